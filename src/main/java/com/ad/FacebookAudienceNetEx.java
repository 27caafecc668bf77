/*
 * Drives one rewarded video ad from Facebook Audience Network for Lua and reports its progress
 * through a single stored Lua callback. init sets up the SDK and one shared listener. loadAD then
 * replaces any earlier ad, records the callback and starts the load through the handler. When the
 * load succeeds, the listener shows the ad at once. Later events send status strings to Lua on the
 * GL thread: "0" for failure, "2" when showing starts, "1" on completion and "3" on close. The
 * callback is released after "0" or "3". Load errors, invalidated ads and closing also destroy the
 * ad.
 */
package com.ad;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FacebookAudienceNetEx {
    static private Cocos2dxActivity  nAppActivity;
    private static RewardedVideoAdListener rewardVideoADListener;
    private static RewardedVideoAd rewardedVideoAd;
    private static boolean sInit;
    private static String TAG = "FaceBookRewardVideo";
    private static final int HANDLER_HINT_MSG = 1;
    /**
     * Handle of the Lua callback for the current ad; set by loadAD and released by the paths that
     * send "0" or "3".
     */
    private static int LuaFunc = -100;
    private static final int HANDLER_LOAD_AD = 2;
    /**
     * Set by onAdLoaded and cleared by loadAD; showAD calls show only while it is true.
     */
    private static boolean adLoaded;
    private static String posId = "", userId = "";

    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HINT_MSG:
                    String txt = (String) msg.obj;
                    hintMsg(txt);
                    break;
                case HANDLER_LOAD_AD:
                    loadVideoAd();
                    break;
            }
        }
    };


    /**
     * Must run before loadAD, showAD or hintMsg, since they all use nAppActivity and loadAD
     * attaches the listener built here.
     */
    public static void init(Cocos2dxActivity activity) {
        nAppActivity = activity;
        AudienceNetworkAds.initialize(nAppActivity);

        rewardVideoADListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(TAG, "Rewarded video ad failed to load onError: " + error.getErrorMessage());
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                LuaFunc,
                                "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunc);
                    }
                });

                // Drops the failed ad so that the next loadAD builds a fresh one.
                onDestroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be played
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                adLoaded = true;
                // Showing is chained straight onto the load, so a single loadAD call plays the
                // video as soon as it arrives.
                showAD();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                Log.d(TAG, "Rewarded video completed!");
                // Call method to give reward
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // "1" marks the reward as earned; the callback is not released here
                        // because the close event still calls it with "3".
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString( LuaFunc,"1" );
                    }
                });
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.d(TAG, "Rewarded video ad closed!");
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString( LuaFunc,"3" );
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunc);
                    }
                });
                // Closing ends the ad's life; the next loadAD creates a new RewardedVideoAd.
                onDestroy();
            }
        };
    }

    /**
     * Any value other than 1 turns test mode off. In test mode the advertising ID is also fetched,
     * which needs AAID.init to have run.
     */
    public static void isOpenTest(int OpenTest) {
        boolean isTest = OpenTest == 1;
        if(isTest){
            AAID.getAAID();
        }

        AdSettings.setTestMode(isTest);
    }

    /**
     * Destroys any earlier ad, stores the callback and builds a new ad. The load itself is started
     * through the handler, and showing happens later from onAdLoaded.
     */
    public static void loadAD(String appid, String posId, String userid,int nLuaFunc) {
        // Destroying first keeps at most one ad alive at a time.
        onDestroy();
        LuaFunc = nLuaFunc;
        userId = userid;
        FacebookAudienceNetEx.posId = posId;
        Log.d(TAG, "Rewarded video ad begin loadAD! appid:" + appid);
        // appid is passed to the SDK as the ad's placement ID.
        rewardedVideoAd = new RewardedVideoAd(nAppActivity, appid);
        rewardedVideoAd.setAdListener(rewardVideoADListener);

        // Reset before loading so showAD waits for this ad's own onAdLoaded.
        adLoaded = false;

        Runnable runnable = new Runnable() {

            @Override

            public void run() {

                Message msg = new Message();
                msg.what = HANDLER_LOAD_AD;
                handler.sendMessage(msg);
            }

        };

        // The worker only posts HANDLER_LOAD_AD, so loadAd itself runs on the handler's thread,
        // not on this caller's thread.
        new Thread(runnable).start();


    }

    /**
     * Checks run in this order: a missing or unloaded ad, then an invalidated ad, then the loaded
     * flag. Each failing check sends "0" and releases the callback before returning.
     */
    public static void showAD() {
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            Log.e(TAG, "Ads 为空或没有加载！");
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                            LuaFunc,
                            "0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunc);
                }
            });
            return;
        }
        // An invalidated ad can no longer be shown, so it is destroyed as well.
        if (rewardedVideoAd.isAdInvalidated()) {
            Log.e(TAG, "Ads 初始化无效");
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString( LuaFunc,"0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunc);
                }
            });
            onDestroy();

            return;
        }
        // "2" tells Lua that playback is starting; the callback stays registered for the
        // completion and close events.
        if (adLoaded) {
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString( LuaFunc,"2" );
                }
            });
            rewardedVideoAd.show();
        }
    }

    /**
     * Precondition: loadAD has set rewardedVideoAd; results arrive through the listener attached
     * there.
     */
    public static void loadVideoAd(){
        rewardedVideoAd.loadAd();
    }


    /**
     * Posts the hint to the handler so the toast is shown on the handler's thread; the worker
     * prepares its own looper before sending and then runs it.
     */
    private static void showToast(String hint) {
        Runnable runnable = new Runnable() {

            @Override

            public void run() {

                Looper.prepare();

                Message msg = new Message();
                msg.what = HANDLER_HINT_MSG;
                msg.obj = hint;

                handler.sendMessage(msg);

                Looper.loop();
            }

        };

        new Thread(runnable).start();
    }

    /**
     * Calling this again is a no-op, because the field is nulled after destroy.
     */
    protected static void onDestroy() {
        if(rewardedVideoAd != null){
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    /**
     * Uses nAppActivity as the context, so init must already have run.
     */
    private static void hintMsg(String txt) {
        Toast.makeText(nAppActivity, txt, Toast.LENGTH_SHORT).show();
    }
}
