/*
 * Stores the login token in the SDK preferences under "token", replacing the earlier one.
 */
package com.common.lib.util;

import android.content.Context;

/**
 * Keeps the login token.
 */
public class TokenStore {

    public static void save(Context context, String token) {
        SpUtil.put(context, "token", token);
    }
}
