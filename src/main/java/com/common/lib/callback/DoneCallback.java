/*
 * No-argument callback a caller implements to learn that work finished.
 */
package com.common.lib.callback;

public interface DoneCallback {

    void onDone();
}
