/*
 * Carries a login reply: a code, a message and a UserInfo with the account, token and flags. Every
 * field has a getter but no setter.
 */
package com.common.lib.model;

/**
 * Reply of the login calls (sdk/login, sdk/register, sdk/refreshToken, sdk/tokensignin, ...).
 */
public class UserLoginResult {
    private int code;
    private String msg;
    /**
     * May be null, so callers check it before reading the user fields.
     */
    private UserInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        private String user_id;
        private String account;
        private String token;
        /**
         * In Unix seconds, so compare it with System.currentTimeMillis() / 1000, not with
         * milliseconds.
         */
        private long token_expire;
        /**
         * These int flags read 0 when unset. Of them, only show_bind has a value given a meaning
         * here, 1.
         */
        private int register_flag;
        private int login_day;
        private int show_bind;
        private String email;

        public String getUserId() {
            return user_id;
        }

        public String getAccount() {
            return account;
        }

        public String getToken() {
            return token;
        }

        /** Unix seconds. */
        public long getTokenExpire() {
            return token_expire;
        }

        public int getRegisterFlag() {
            return register_flag;
        }

        public int getLoginDay() {
            return login_day;
        }

        /** 1 when the user should be asked to bind an email. */
        public int getShowBind() {
            return show_bind;
        }

        public String getEmail() {
            return email;
        }
    }
}
