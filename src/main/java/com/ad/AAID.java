/*
 * Fetches the Google advertising ID on a background thread and passes it to the Lua side as an
 * event. init must run first to store the activity. getAAID runs tryAAID in an AsyncTask, and
 * tryAAID sends the result to the GL thread through gaidResultToLua, tagged with GAID_RESULT. If
 * the info cannot be obtained, the ID stays an empty string, which is still delivered and
 * returned.
 */
package com.ad;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.cocos2dx.lua.AppActivity;

public class AAID {
    private static AppActivity  mAppActivity;
    /**
     * Event code passed with the ID to AppActivity.javaToEvent, so the Lua side can tell this
     * result apart from other Java events.
     */
    static final int                    GAID_RESULT       = -4987;//获取GAIDの结果

    public static void init(AppActivity activity) {
        mAppActivity = activity;
    }

    /**
     * Blocks while talking to Play services, which is why getAAID calls it from a background
     * thread rather than the UI thread.
     */
    public static String tryAAID() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppActivity.getApplicationContext());
        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services (e.g.,
            // the old version of the service doesn't support getting AdvertisingId).

        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.

        } catch ( GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        // Stays empty when Play services threw or returned no info, so both the Lua event and the
        // caller always get a string.
        String id = "";
        if( adInfo != null ){
            try{
                id = adInfo.getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        android.util.Log.d( "AAID", "------->GAID:" + id );
        gaidResultToLua( id );
        return id;
    }

    // 获取AAID
    public static void getAAID() {
        android.util.Log.d( "AAID", "------->GAID:00x" );
        // Only the background step matters for the result; onPostExecute just logs the ID, which
        // tryAAID has already sent to Lua.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return tryAAID();
            }

            @Override
            protected void onPostExecute(String token) {
                android.util.Log.i( "AAID", "1AAID Access token retrieved:" + token );
            }
        }.execute();

    }

    static void gaidResultToLua( final String gaid )
    {
        // Lua callbacks are run on the GL thread, so the event is queued there instead of being
        // fired from the AsyncTask worker thread.
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.javaToEvent( GAID_RESULT, gaid );
            }
        });
    }

}
