/*
 * Sends SDK log lines to android.util.Log under one shared switch. The one-argument forms write
 * under the tag "SDK". debug and print only forward to log, so every form except error checks the
 * same flag.
 */
package com.common.lib.util;

import android.util.Log;

/**
 * The SDK's log; setShowLog(false) (manifest SHOW_LOG 0) silences all but errors.
 */
public class Logger {

    private static final String TAG = "SDK";
    /**
     * Static and on by default, so logging happens until setShowLog(false) is called.
     */
    private static boolean showLog = true;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void log(String msg) {
        if (showLog) {
            // String.valueOf turns a null message into the text "null" rather than passing null
            // on.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (showLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        // Not checked against showLog, so errors are written even when logging is off.
        Log.e(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(msg);
    }
}
