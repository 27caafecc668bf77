/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here. Nothing is drawn, so
 * there is no GL thread: work meant for it runs on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
