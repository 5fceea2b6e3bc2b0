package com.common.lib.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object to JSONObject through Gson (the object's fields become the keys).
 */
public class JsonUtil {

    public static JSONObject toJson(Object object) {
        try {
            return new JSONObject(new Gson().toJson(object));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
