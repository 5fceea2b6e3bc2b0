package com.common.lib.util;

import android.content.Context;

/**
 * Records the start of a login session: its token and when it started.
 */
public class SessionUtil {

    public static void start(String token, Context context) {
        SpUtil.put(context, "session_token", token);
        SpUtil.put(context, "session_start", System.currentTimeMillis());
    }
}
