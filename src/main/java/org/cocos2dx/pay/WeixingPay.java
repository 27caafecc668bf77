package org.cocos2dx.pay;

import android.app.Activity;

/**
 * WeChat pay entry. GameSDK.init hands it the activity; it keeps it for the pay calls.
 */
public class WeixingPay {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }
}
