/*
 * Receives a download's relative path and whether its file was saved.
 */
package com.zentalix.google;

interface ResCallback {
    public void callback(String url, Boolean ret);
};
