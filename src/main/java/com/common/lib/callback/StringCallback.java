/*
 * Delivers a plain text message, or a typed code result with text.
 */
package com.common.lib.callback;

public interface StringCallback {
    void onMessage(String s);
    void onCodeResult(int type, String s);
}
