/*
 * Three login kinds as strings: Facebook, Google and platform accounts.
 */
package com.common.lib.config;

public class LoginType {

    public static final String FACEBOOK = "FaceBook";

    public static final String GOOGLE = "Google";

    public static final String PLATFORM = "Platform";

}
