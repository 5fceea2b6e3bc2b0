package com.child.sdk;

import com.common.lib.base.GameBaseCommonApi;

/**
 * The one SDK instance the channel and the login screen share.
 */
public class RecapturedMutiny extends GameBaseCommonApi {

    private static RecapturedMutiny instance;

    private RecapturedMutiny() {
    }

    public static synchronized RecapturedMutiny getInstance() {
        if (instance == null) {
            instance = new RecapturedMutiny();
        }
        return instance;
    }
}
