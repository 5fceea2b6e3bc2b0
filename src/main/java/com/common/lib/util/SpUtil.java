/*
 * Wraps the SDK's private preferences file. put and get choose the typed SharedPreferences call
 * from the value's class, with String as the last case. putList and getList keep a list of
 * ResultItem as one Gson JSON string, which RegisterUtil reads, changes and writes back.
 */
package com.common.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.lib.model.ResultItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's SharedPreferences. put/get pick the type from the value (String, Integer, Long,
 * Boolean, Float); get returns the stored value or the default.
 */
public class SpUtil {

    /**
     * Every method of this class reads and writes this one file.
     */
    private static final String FILE_NAME = "sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text; a null value is stored as null, which
            // the preferences treat as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a get made right after already sees the new
        // value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // The default's class picks the typed getter, so it must match the stored type;
        // SharedPreferences throws ClassCastException on a mismatch.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default falls through to the string getter.
        return sp.getString(key, (String) defaultValue);
    }

    /** Stores the list as JSON under key. */
    public static void putList(Context context, List<ResultItem> list, String key) {
        // The whole list is written again each time, replacing the earlier JSON.
        sp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /** The list stored under key, empty when there is none. */
    public static List<ResultItem> getList(Context context, String key) {
        String json = sp(context).getString(key, null);
        List<ResultItem> list = json == null ? null
                : new Gson().<List<ResultItem>>fromJson(json, new TypeToken<List<ResultItem>>() { }.getType());
        // A missing key or null JSON gives an empty list that the caller can add to.
        return list == null ? new ArrayList<ResultItem>() : list;
    }
}
