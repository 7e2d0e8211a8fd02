/*
 * Writes debug logs only while the static isDebug flag is on, joining the shared constant and the
 * given tag with an underscore.
 */
package com.velrilio.ptg;

import android.util.Log;

public class PtgLogUtils {

    public static boolean isDebug = false;
    public static final String TAG = "TBFancyAd";

    public static void d(String log) {
        d(TAG, log);
    }

    public static void d(String tag, String log) {
        if (isDebug) {
            Log.d(TAG + "_" + tag, log);
        }
    }
}
