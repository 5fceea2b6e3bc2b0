/*
 * Holds the shipped event table in static memory. load reads the asset into a map from id to
 * GameEvent plus a pointType, and the getters read them later. All three methods lock the class,
 * so a lookup never sees a half-finished load.
 */
package com.dorratia.cdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The event table shipped in assets/dorratia_event.json:
 * {"pointType":"…","events":{"<id>":{"eventName":"…","eventToken":"…","eventValue":"…"}}}.
 */
public class EventJsonUtil {
    private static final String TAG = "EventJsonUtil";
    private static final String FILE_NAME = "dorratia_event.json";

    private static String pointType = "";
    private static final Map<String, GameEvent> events = new HashMap<>();

    /** Reads the table from the assets; a missing or bad file leaves it empty. */
    public static synchronized void load(Context context) {
        // Cleared first, so a second load replaces the table rather than merging into it.
        events.clear();
        pointType = "";
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole file is buffered before it is decoded, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // Missing keys read as empty strings through optString, never as null.
            pointType = json.optString("pointType");
            JSONObject table = json.optJSONObject("events");
            if (table != null) {
                Iterator<String> ids = table.keys();
                while (ids.hasNext()) {
                    String id = ids.next();
                    // An entry that is not an object throws here and ends the loop; entries put
                    // before it stay in the map.
                    JSONObject event = table.getJSONObject(id);
                    events.put(id, new GameEvent(event.optString("eventName"),
                            event.optString("eventToken"), event.optString("eventValue")));
                }
            }
        } catch (Exception e) {
            // The failure is only logged, and callers see whatever was read, possibly nothing.
            Log.e(TAG, "读取" + FILE_NAME + "失败：" + e.getMessage());
        }
    }

    /** The event with this id, or null. */
    public static synchronized GameEvent getGameEventById(String id) {
        return events.get(id);
    }

    public static synchronized String getPointType() {
        return pointType;
    }
}
