/*
 * Holds one saved account's name, password and user id as strings, each null until its setter is
 * called.
 */
package com.common.lib.model;

/**
 * A saved account of the "selectphone" list.
 */
public class ResultItem {
    private String name;
    /**
     * Kept as the plain string it was given; this class does no encoding or masking.
     */
    private String password;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
