/*
 * Receives a request's URL and its body, or null on failure.
 */
package com.zentalix.google;

interface ReqCallback {
    public void callback(String url, byte[] data);
};
