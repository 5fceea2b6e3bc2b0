/*
 * Wraps a UrlData whose snake_case fields are read through camelCase getters. There are no
 * setters, so the values are whatever the object was filled with.
 */
package com.common.lib.model;

/**
 * Reply of sdk/getSs: the server's settings for this game.
 */
public class UrlResult {
    private UrlData data;

    public UrlData getData() {
        return data;
    }

    public static class UrlData {
        /**
         * Unset int fields read 0 and unset strings read null. Under getLoginMode's rule, 0 means
         * the login screen rather than silent login.
         */
        private int login_mode;
        private int float_show;
        private String notice_url;
        /**
         * Kept apart from notice_url, so a URL can be present while this flag is 0.
         */
        private int notice_show;
        private int pay_report;
        private String report_key;
        private int init_data;
        private String protocol_url;
        private String service_protocol_url;

        /** 1: silent login, else the login screen. */
        public int getLoginMode() {
            return login_mode;
        }

        public int getFloatShow() {
            return float_show;
        }

        public String getNoticeUrl() {
            return notice_url;
        }

        public int getNoticeShow() {
            return notice_show;
        }

        public int getPayReport() {
            return pay_report;
        }

        public String getReportKey() {
            return report_key;
        }

        public int getInitData() {
            return init_data;
        }

        public String getProtocolUrl() {
            return protocol_url;
        }

        public String getServiceProtocolUrl() {
            return service_protocol_url;
        }
    }
}
