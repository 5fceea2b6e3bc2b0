package com.child.sdk;

import com.common.lib.base.GameBaseCommonApi;

/**
 * The one SDK instance the channel and the login screen share.
 */
public class ChildApi extends GameBaseCommonApi {

    private static ChildApi instance;

    private ChildApi() {
    }

    public static synchronized ChildApi getInstance() {
        if (instance == null) {
            instance = new ChildApi();
        }
        return instance;
    }
}
