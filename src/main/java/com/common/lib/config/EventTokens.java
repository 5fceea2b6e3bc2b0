/*
 * Holds the event token string used to report in-app purchases.
 */
package com.common.lib.config;

public class EventTokens {

    public static final String IN_APP_PURCHASE            = "YOUR_ADJUST_EVENT_TOKEN"; // 内购

}
