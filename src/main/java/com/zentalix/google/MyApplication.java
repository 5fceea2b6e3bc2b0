/*
 * Application entry that, after the base application starts, registers with the Dorratia SDK using
 * ComConst keys and installs a crash handler.
 */
package com.zentalix.google;

import com.dorratia.DorratiaApplication;
import com.dorratia.cdk.DorratiaHwOpenSDK;

public class MyApplication extends DorratiaApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        DorratiaHwOpenSDK.getInstance().onApplication(this, Integer.valueOf(ComConst.gameId), ComConst.zoneKey, ComConst.snKey, ComConst.tsKey);
        UnCatchExceptionHandler.getInstance().init(this);
    }
}
