// Stand-in for the AppsFlyer SDK (an ad-tracking service, not rebuilt): it opens no connection and
// only logs, under the tag "AppsFlyer", what the SDK was given.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + application.getPackageName() + " " + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
