package com.google.inapp;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lua.AppActivity;

/**
 * Static wrapper around the FirebaseAnalytics instance. init must run first; otherwise every track
 * method throws NullPointerException on the null field.
 */
public class FirebaseHelper {

    private static final String TAG = "FirebaseHelper";
    public static AppActivity nAppActivity;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static int loginCallbackId;

    public static void init(final AppActivity ac) {
        nAppActivity = ac;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(nAppActivity);
        Bundle params = new Bundle();
        // App open is logged once per init call, with a fixed "activate" parameter.
        params.putString("activate", "activate app");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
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
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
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
        mFirebaseAnalytics.logEvent("register", params);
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
     * @param quantity 商品数量
     */
    public static void trackEventBuy(String currency, String money, String goodID, String orderID, String receiptID, String payType, String goodname, int quantity) {
        Log.d(TAG, "trackEventBuy");
        Log.d(TAG, "Buy revenue：" + money + ",num:" + quantity + ",currency:" + currency + ",goodID:" + goodID + ",orderID:" + orderID + ",receiptID:" + receiptID + ",payType:" + payType + ",goodname:" + goodname);

        Bundle params = new Bundle();
        // Quantity and price go out as numbers, and money is also the value that records the
        // revenue, so it must parse as a decimal. receiptID is only logged and is not sent.
        params.putLong(FirebaseAnalytics.Param.QUANTITY, quantity);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(money));
        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(money));
        // A null orderID is stored as the string "null".
        params.putString("order_id", String.valueOf(orderID));
        //自定义参数
        params.putString("payType", payType);
        params.putString("good_id", goodID);
        params.putString("goodname", goodname);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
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
        Bundle bundle = new Bundle();
        bundle.putString("userID", userID);
        // A key of "userID" overwrites the user id put just above.
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
