/*
 * Android entry activity for the Cocos2d-x Lua game. onCreate starts each SDK bridge once, in a
 * fixed order after the engine's own setup. Each later lifecycle callback calls the base class
 * first and then the matching GameSDK hook, except onDestroy, which stops billing and GameSDK
 * before the base class tears the activity down. Events for the Lua side go out through
 * javaToEvent.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.ad.AAID;
import com.ad.FacebookAudienceNetEx;
import com.belvanix.sdk.Appsflyer;
import com.belvanix.sdk.GameSDK;
import com.facebook.FacebookHelper;
import com.google.inapp.FirebaseHelper;
import com.google.inapp.GooglePayUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity: starts every SDK bridge and hands the lifecycle to GameSDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDK.init(this);
        Appsflyer.init(this);
        FacebookHelper.init(this);
        FirebaseHelper.init(this);
        FacebookAudienceNetEx.init(this);
        AAID.init(this);
        // Only the new instance's createGooglePay call starts billing; the object is not kept, and
        // the static destroy in onDestroy ends the connection.
        new GooglePayUtils(this).createGooglePay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSDK.SDKOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDK.SDKOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDK.SDKOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDK.SDKOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDK.SDKOnStop();
    }

    @Override
    protected void onDestroy() {
        GooglePayUtils.destroy();
        GameSDK.SDKOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDK.SDKOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDK.SDKOnNewIntent(intent);
    }

    /**
     * Hands an event to the Lua global javaToEvent as "event#data".
     */
    public static void javaToEvent(int event, String data) {
        // Event -4988 with data "converData###true##Organic#####" gives
        // "-4988#converData###true##Organic#####"; since the data may itself hold '#', only the
        // first '#' marks where the number ends.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaToEvent", event + "#" + data);
    }
}
