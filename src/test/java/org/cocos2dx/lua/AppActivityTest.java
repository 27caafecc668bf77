/*
 * Checks the launcher start path: the manifest's launch intent must open AppActivity, startup must
 * reach Facebook, Firebase, billing and Lua, and each lifecycle step must reach GameSDK once, in
 * order. It also checks that GameSDK.showToast always logs but shows a toast only while bShwoToast
 * is true.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belvanix.sdk.GameSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherIntentStartsEveryPartAndHandsOnTheLifecycle() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("AppEventsLogger").contains("fb_mobile_activate_app"));
        assertTrue(Logs.of("FirebaseAnalytics").contains("app_open {activate=activate app}"));
        assertTrue(Logs.of("GooglePayUtils").contains("连接Google play OK"));
        // Startup conversion data for event -4988; TrackingTest shows this true field turning
        // false on a second start.
        assertTrue(Logs.of("Lua").contains("javaToEvent <- -4988#converData###true##Organic#####"));

        controller.saveInstanceState(new Bundle()).pause().stop().restart().newIntent(intent).destroy();
        assertTrue(Logs.of("GooglePayUtils").contains("断开Google Play连接"));
        // setup already ran onStart and onResume, and restart triggers a second onStart, so
        // SDKOnStart appears twice.
        assertEquals(Arrays.asList("SDKOnStart成功", "SDKOnResume成功", "onSaveInstanceState成功", "SDKOnPause成功",
                "SDKOnStop成功", "SDKOnRestart成功", "SDKOnStart成功", "SDKOnNewIntent成功", "SDKOnDestroy成功"), Logs.of("sdk"));
    }

    @Test
    public void showToastAlwaysLogsAndToastsOnlyWhenAsked() {
        Robolectric.buildActivity(AppActivity.class).setup();
        GameSDK.showToast("quiet");
        assertNull(ShadowToast.getLatestToast());
        // The flag is static, so finally puts it back even if showToast throws, keeping later
        // tests quiet.
        GameSDK.bShwoToast = true;
        try {
            GameSDK.showToast("loud");
        } finally {
            GameSDK.bShwoToast = false;
        }
        assertEquals("loud", ShadowToast.getTextOfLatestToast());
        // Both messages are logged under sdk whatever the flag, after the two startup entries.
        assertEquals(Arrays.asList("SDKOnStart成功", "SDKOnResume成功", "quiet", "loud"), Logs.of("sdk"));
    }
}
