/*
 * Connects the game to the AppsFlyer attribution SDK. init registers a conversion listener and
 * starts tracking, and each static track method builds a parameter map and logs one in-app event.
 * When conversion data arrives, the listener flattens eleven chosen fields into one '#'-separated
 * string and hands it to conversionDataToLua, which posts it to the Cocos2d-x GL thread for the
 * Lua side. All methods share the activity stored by init, so init must run before any track call
 * or callback.
 */
package com.belvanix.sdk;

import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;

public class Appsflyer {

	private static final String TAG = "Appsflyer";

	private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

	/**
	 * Set once by init and used as the context for every logEvent call and for runOnGLThread; it
	 * stays null until init runs.
	 */
	private static AppActivity nAppActivity = null;

	public static void init(AppActivity appActivity) {
		// Stored before the listener is registered because the listener's success callback reaches
		// conversionDataToLua, which dereferences this field.
		Appsflyer.nAppActivity = appActivity;

		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> conversionData) {
				for (String attrName : conversionData.keySet())
					Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
				StringBuilder sb = new StringBuilder();
				// Each string field missing from the map is replaced with an empty string, so its
				// slot in the message is still written and the field count stays fixed.
				String af_siteid = (String) conversionData.get("af_siteid");
				if (af_siteid == null) {
					af_siteid = "";
				}
				String adgroup_id = (String) conversionData.get("adgroup_id");
				if (adgroup_id == null) {
					adgroup_id = "";
				}

				// Read with String.valueOf rather than a cast, so a Boolean value becomes "true"
				// or "false", and a missing key becomes the text "null" instead of an empty slot.
				String is_first_launch = String.valueOf(conversionData.get("is_first_launch"));
				String campaign_id = (String) conversionData.get("campaign_id");
				if (campaign_id == null) {
					campaign_id = "";
				}

				String af_status = (String) conversionData.get("af_status");
				if (af_status == null) {
					af_status = "";
				}
				String af_sub1 = (String) conversionData.get("af_sub1");
				if (af_sub1 == null) {
					af_sub1 = "";
				}
				String af_sub2 = (String) conversionData.get("af_sub2");
				if (af_sub2 == null) {
					af_sub2 = "";
				}
				String af_sub3 = (String) conversionData.get("af_sub3");
				if (af_sub3 == null) {
					af_sub3 = "";
				}
				String adset_id = (String) conversionData.get("adset_id");
				if (adset_id == null) {
					adset_id = "";
				}
				String campaign = (String) conversionData.get("campaign");
				if (campaign == null) {
					campaign = "";
				}

				// Fields follow in a fixed order after the "converData" prefix, 11 in all with 10
				// '#' separators; with only is_first_launch true and af_status "Organic", the
				// result is "converData###true##Organic#####".
				sb.append("converData").append("#");
				sb.append(af_siteid).append("#");
				sb.append(adgroup_id).append("#");
				sb.append(is_first_launch).append("#");
				sb.append(campaign_id).append("#");
				sb.append(af_status).append("#");
				sb.append(af_sub1).append("#");
				sb.append(af_sub2).append("#");
				sb.append(af_sub3).append("#");
				sb.append(adset_id).append("#");
				sb.append(campaign);

				String convertData = sb.toString();
				conversionDataToLua(convertData);
			}

			@Override
			public void onConversionDataFail(String errorMessage) {
				Log.d(TAG, "error getting conversion data: " + errorMessage);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData) {
				for (String attrName : attributionData.keySet())
					Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
			}

			@Override
			public void onAttributionFailure(String errorMessage) {
				Log.d(TAG, "error onAttributionFailure : " + errorMessage);
			}
		};
		// init binds the key and the listener before start begins the session, since start needs
		// the SDK already initialised.
		AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, Appsflyer.nAppActivity);
		AppsFlyerLib.getInstance().start(Appsflyer.nAppActivity);
	}

	public static void trackEventLogin(String logintype, String uid) {
		Log.d(TAG, "trackEventLogin：" + uid + ",eLoginType:" + logintype);
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("userID", uid);
		eventValue.put("eLoginType", logintype);
		AppsFlyerLib.getInstance().logEvent(nAppActivity, "af_login", eventValue);
	}

	public static void trackEventRegister(String registertype, String uid) {
		Log.d(TAG, "trackEventRegister：" + uid + ",eRegisterType:" + registertype);
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_registration_method", registertype);
		eventValue.put("userID", uid);
		AppsFlyerLib.getInstance().logEvent(nAppActivity, AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
	}

	/**
	 * Revenue is sent as the price string exactly as given, and quantity as a boxed int.
	 */
	public static void trackEventBuy(String currency, String price, String itemId, String orderId, String iapReceiptID, String payType, String itemName, int nCount) {
		Log.d(TAG, "trackEventBuy");
		String logstr = "Buy revenue：" + price + ",num:" + nCount + ",currency:" + currency + ",goodID:" + itemId +
				",orderID:" + orderId + ",receiptID:" + iapReceiptID + ",payType:" + payType + ",goodname:" + itemName;
		Log.d(TAG, logstr);

		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put(AFInAppEventParameterName.REVENUE, price);
		eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
		eventValue.put(AFInAppEventParameterName.QUANTITY, nCount);
		eventValue.put(AFInAppEventParameterName.CONTENT_ID, itemId);
		eventValue.put("order_id", orderId);
		eventValue.put(AFInAppEventParameterName.RECEIPT_ID, iapReceiptID);
		eventValue.put("payType", payType);
		eventValue.put("goodname", itemName);

		AppsFlyerLib.getInstance().logEvent(nAppActivity, AFInAppEventType.PURCHASE, eventValue);
	}

	public static void trackEventAchieved(int nLevel, int nScore) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put(AFInAppEventParameterName.LEVEL, nLevel);
		eventValue.put(AFInAppEventParameterName.SCORE, nScore);
		AppsFlyerLib.getInstance().logEvent(nAppActivity, AFInAppEventType.LEVEL_ACHIEVED, eventValue);
	}

	public static void trackEventOther(String strEventName, String strEventContent1, String StrEventValue1, String uid) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("userID", uid);
		// The caller chooses the single custom key; if it is "userID", this put replaces the uid
		// written just above.
		eventValue.put(strEventContent1, StrEventValue1);
		AppsFlyerLib.getInstance().logEvent(nAppActivity, strEventName, eventValue);
	}

	/**
	 * Event code sent along with the conversion string to AppActivity.javaToEvent.
	 */
	static final int CONVERSION_DATA_RESULT = -4988; //返回给lua的返回值

	static void conversionDataToLua(final String dataTbStr) {
		// runOnGLThread queues the call on the Cocos2d-x GL thread, so javaToEvent runs on the
		// engine's thread rather than on the SDK callback thread.
		nAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.javaToEvent(CONVERSION_DATA_RESULT, dataTbStr);
			}
		});
	}
}
