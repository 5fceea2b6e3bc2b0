package com.common.lib.util;

import android.content.Context;

/**
 * The SDK language chosen by the game ("zh_CN", "zh_TW", "en_US"), kept in the preferences; "" when
 * none was chosen.
 */
public class LanguageUtil {

    public static String getLanguage(Context context) {
        return (String) SpUtil.get(context, "language", "");
    }

    public static void setLanguage(Context context, String language) {
        SpUtil.put(context, "language", language);
    }
}
