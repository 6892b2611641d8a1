// Stand-in for AdWords conversion tracking (an ad service, not rebuilt): it opens no connection and
// only logs, under the tag "AdWords", the conversion it was given.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
            String value, boolean isRepeatable) {
        Log.i("AdWords", "reportWithConversionId " + conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
