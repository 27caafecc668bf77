/* Stand-in for Audience Network's settings: the test mode is logged under "AdSettings". */
package com.facebook.ads;

import android.util.Log;

public class AdSettings {

    public static void setTestMode(boolean isTestMode) {
        Log.d("AdSettings", "test mode " + (isTestMode ? "on" : "off"));
    }
}
