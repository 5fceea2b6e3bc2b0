// Stand-in for the Adjust SDK's Adjust (com.adjust.sdk): events are written to the log under tag
// "Adjust"; the device's adid is a random id made once per process.
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static final String ADID = UUID.randomUUID().toString().replace("-", "");

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event.eventToken
                + " revenue " + (event.revenue != null ? event.revenue + " " + event.currency : "none")
                + " params " + event.callbackParameters);
    }

    public static String getAdid() {
        return ADID;
    }
}
