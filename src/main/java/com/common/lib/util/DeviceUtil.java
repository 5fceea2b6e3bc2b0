/*
 * Gives the device facts the SDK sends: a device id, plus the maker, model, OS release and SDK
 * level read straight from Build. The id falls back to a stored UUID so it stays the same across
 * calls.
 */
package com.common.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts sent with the SDK calls.
 */
public class DeviceUtil {

    /** ANDROID_ID, or else a UUID made once and kept in the preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // Where ANDROID_ID is empty, the UUID stored on an earlier call is reused so the id
            // does not change.
            id = (String) SpUtil.get(context, "device_uuid", "");
            if (TextUtils.isEmpty(id)) {
                // First call without ANDROID_ID: a new random UUID is made and saved for every
                // later call.
                id = UUID.randomUUID().toString();
                SpUtil.put(context, "device_uuid", id);
            }
        }
        return id;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }
}
