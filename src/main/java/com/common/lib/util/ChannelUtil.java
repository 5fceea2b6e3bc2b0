package com.common.lib.util;

import android.content.Context;

/**
 * Binds the channel to the logged-in session: keeps the session token the channel works with.
 */
public class ChannelUtil {

    public static void bind(Context context, String token) {
        SpUtil.put(context, "channel_token", token);
    }
}
