/*
 * Formats the device's default locale as language_COUNTRY for the SDK.
 */
package com.common.lib.util;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {

    /** The device's language as language_COUNTRY, e.g. "en_US". */
    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // With no country part only the language is returned, e.g. "en".
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
