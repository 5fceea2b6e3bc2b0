package com.dorratia.cdk;

/**
 * Results the platform layer reports back to the game shell.
 */
public interface DorratiaCallback {

    /** code 0: the channel's init succeeded; any other code: it failed, msg says why. */
    void onInitResult(int code, String msg);

    /** code -997: logged in, loginParams holds the user; any other code: failed, loginParams is null. */
    void onLoginResult(int code, LoginParams loginParams);

    void onSwitchAccount(LoginParams loginParams);

    void onLogout();

    /** code -996: paid; any other code: not paid. */
    void onPayResult(int code, String msg);

    void onExit();

    void onGamePay(Boolean isGamePay);
}
