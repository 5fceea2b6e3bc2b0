package com.common.lib.util;

import android.content.Context;

/**
 * Records the logged-in account: its token and user id.
 */
public class AccountUtil {

    public static void login(Context context, String token, String userId) {
        TokenStore.save(context, token);
        SpUtil.put(context, "user_id", userId);
    }
}
