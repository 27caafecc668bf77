/*
 * Keeps the activity from init in a static field; each later call replaces it.
 */
package org.cocos2dx.pay;

import android.app.Activity;

/**
 * WeChat pay entry. GameSDK.init hands it the activity, which it keeps.
 */
public class WeixingPay {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}
