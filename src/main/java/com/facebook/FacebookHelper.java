package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import org.cocos2dx.lua.AppActivity;

/**
 * Static wrapper around one AppEventsLogger. init must run before any track method; otherwise
 * logger is null and every call throws NullPointerException.
 */
public class FacebookHelper {

    private static final String TAG = "FacebookHelper";
    public static AppActivity nAppActivity;
    private static int loginCallbackId;
    private static AppEventsLogger logger;

    public static void init(final AppActivity ac) {
        nAppActivity = ac;
        logger = AppEventsLogger.newLogger(nAppActivity);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
    }

    /**
     * 登录事件
     *
     * @param eLoginType 登录类型
     * @param userID     用户id
     */
    public static void trackEventLogin(String eLoginType, String userID) {
        Log.d(TAG, "trackEventLogin：" + userID + ",eLoginType:" + eLoginType);
        Bundle params = new Bundle();
        params.putString("userID", userID);
        params.putString("eLoginType", eLoginType);
        logger.logEvent("user_login", params);
    }

    /**
     * 注册事件
     *
     * @param eRegisterType 注册类型
     * @param userID        用户id
     */
    public static void trackEventRegister(String eRegisterType, String userID) {
        Log.d(TAG, "trackEventRegister：" + userID + ",eRegisterType:" + eRegisterType);
        Bundle params = new Bundle();
        params.putString("eRegisterType", eRegisterType);
        params.putString("userID", userID);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    /**
     * 充值事件
     *
     * @param currency 货币
     * @param money    金额
     * @param goodID   商品id
     * @param orderID  订单id
     * @param receiptID 收据id
     * @param payType  支付方式类型
     * @param goodname 商品名称
     * @param quantity 数量
     */
    public static void trackEventBuy(String currency, String money, String goodID, String orderID, String receiptID, String payType, String goodname, final int quantity) {
        Log.d(TAG, "trackEventBuy");
        Log.d(TAG, "Buy revenue：" + money + ",num:" + quantity + ",currency:" + currency + ",goodID:" + goodID + ",orderID:" + orderID + ",receiptID:" + receiptID + ",payType:" + payType + ",goodname:" + goodname);
        // receiptID is only written to the log and is not sent with the purchase event. A null
        // orderID becomes the string "null".
        Bundle params = new Bundle();
        params.putString("price", money);
        params.putString("quantity", String.valueOf(quantity));
        params.putString("good_id", goodID);
        params.putString("order_id", String.valueOf(orderID));
        params.putString("payType", payType);
        params.putString("goodname", goodname);
        // money must parse as a decimal, e.g. "4.99", and currency must be an ISO 4217 code such
        // as "USD"; otherwise BigDecimal or Currency.getInstance throws and no event is logged.
        logger.logPurchase(new BigDecimal(money), Currency.getInstance(currency), params);
    }

    /**
     * 自定义事件
     *
     * @param eventName 事件名
     * @param key       键
     * @param value     参数
     * @param userID    用户id
     */
    public static void trackEventOther(String eventName, String key, String value, String userID) {
        Log.d(TAG, "trackEventOther");
        Bundle params = new Bundle();
        params.putString("userID", userID);
        // A key of "userID" replaces the user id put just above.
        params.putString(key, value);
        logger.logEvent(eventName, params);
    }
}
