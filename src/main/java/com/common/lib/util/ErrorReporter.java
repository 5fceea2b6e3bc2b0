package com.common.lib.util;

import android.util.Log;

/**
 * Logs caught errors and timing events under their tag.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(String msg, String tag) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void reportEvent(String msg, String tag) {
        Log.i(TAG, tag + ": " + msg);
    }
}
