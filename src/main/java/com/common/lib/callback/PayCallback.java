package com.common.lib.callback;

/**
 * Result of verifying a purchase with the SDK server.
 */
public interface PayCallback {
    void onSuccess(String paymentmessage);

    void onFailed(int errorCode, String errorMessage);
}
