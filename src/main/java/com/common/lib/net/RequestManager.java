package com.common.lib.net;

/**
 * Holds the callback type of the SDK's HTTP calls.
 */
public class RequestManager {

    /**
     * Called on the main thread.
     */
    public interface DataCallback {
        /** code: the HTTP status, or -1 when the call did not get through. */
        void onFailureData(int code, String msg);

        void onResponseData(String response);
    }
}
