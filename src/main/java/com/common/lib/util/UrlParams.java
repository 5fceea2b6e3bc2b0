/*
 * Turns the common params into an encoded query string to put after a page URL.
 */
package com.common.lib.util;

import android.net.Uri;

import java.util.Map;

/**
 * The common params as a query string ("?gid=…&pid=…").
 */
public class UrlParams {

    public static String build() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : ParamsMapFactory.create().entrySet()) {
            // Params with null values are left out.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // With no scheme or host set, the text starts with "?"; the key order follows the HashMap.
        return builder.build().toString();
    }
}
