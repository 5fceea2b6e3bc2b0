package com.common.lib.util;

import java.security.SecureRandom;

/**
 * Random names and passwords for visitor accounts.
 */
public class PasswordUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 8 letters and digits. */
    public static String randomName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            name.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return name.toString();
    }

    /** A number of 6 to 8 digits. */
    public static int randomPassword() {
        return 100000 + RANDOM.nextInt(100000000 - 100000);
    }
}
