/*
 * Installs one process-wide handler for uncaught exceptions. It logs each crash with the thread
 * and package name, then passes it to the handler that was the default before init.
 */
package com.zentalix.google;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the crash, then hands it on to the handler that was
 * the default before.
 */
public class UnCatchExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "UnCatchExceptionHandler";

    private static UnCatchExceptionHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    private UnCatchExceptionHandler() {
    }

    public static synchronized UnCatchExceptionHandler getInstance() {
        if (instance == null) {
            instance = new UnCatchExceptionHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Application context, so a passed Activity isn't kept alive by this singleton.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips itself on a repeat init; otherwise it would hand crashes to itself without end.
        if (current != this) {
            previousHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName() + " of "
                + (context != null ? context.getPackageName() : "?"), ex);
        // With no earlier handler, the crash is only logged and the method returns.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
