// Stand-in for the Chartboost SDK (an ad service, not rebuilt): it shows no ad, opens no connection,
// and only logs, under the tag "Chartboost", each call with the activity's class name.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {
    private static final String TAG = "Chartboost";

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId + " " + appSignature + " " + name(activity));
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + name(activity));
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart " + name(activity));
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + name(activity));
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + name(activity));
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + name(activity));
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + name(activity));
    }

    /**
     * @return true only when an ad is showing and takes the back press; the stand-in shows none
     */
    public static boolean onBackPressed() {
        Log.i(TAG, "onBackPressed");
        return false;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "setLoggingLevel " + level);
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
