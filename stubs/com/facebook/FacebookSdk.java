// Stand-in for the Facebook SDK's settings (an ad and sign-in service, not rebuilt): it opens no
// connection and only logs, under the tag "FacebookSdk", what it was given.
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }

    /**
     * The real SDK initializes itself when the app starts, so the stand-in always is.
     */
    public static boolean isInitialized() {
        return true;
    }
}
