/*
 * Base class that each channel adapter extends. DorratiaHwOpenSDK forwards lifecycle events and
 * game calls to the abstract methods, and the adapter reports outcomes through the protected
 * helpers. The helpers turn those outcomes into DorratiaCallback calls with this class's fixed
 * codes, and each one does nothing beyond logging while dorratiaCallback is null. initSuccess
 * keeps the latest init outcome for DorratiaHwOpenSDK.isGamePay. loginSuccess signs the user id
 * with the tsKey that was given to DorratiaHwOpenSDK.onApplication.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Base of a channel adapter. DorratiaHwOpenSDK forwards the game's calls to it; the channel reports
 * back through the helpers below, which turn its results into DorratiaCallback calls.
 */
public abstract class AbstractSDK {
    private static final String TAG = "[AbstractSDK]";

    /**
     * Result codes handed to DorratiaCallback: 0 and -1 for init, and the negative values below
     * for login and pay outcomes.
     */
    public static final int CODE_INIT_SUCCESS = 0;
    public static final int CODE_INIT_FAIL = -1;
    public static final int CODE_PAY_SUCCESS = -996;
    public static final int CODE_PAY_FAIL = -995;
    public static final int CODE_LOGIN_SUCCESS = -997;
    public static final int CODE_LOGIN_FAIL = -998;

    /** Set by the channel in init. */
    protected DorratiaCallback dorratiaCallback;

    /** True once the channel's init succeeded. */
    boolean initSuccess = false;

    public abstract void attachBaseContext(Activity activity, Context newBase);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onStop(Activity activity);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void onRestart(Activity activity);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Called from DorratiaHwOpenSDK.onApplication after the event table has been loaded.
     */
    protected abstract void applicationImplement(Application application);

    /** jsObj holds roleId, roleName, areaId, extension and productId of the order. */
    protected abstract void toPay(Activity activity, JSONObject jsObj, PayOrder payOrder);

    /**
     * Receives the same callback the game gave to DorratiaHwOpenSDK.init; the result helpers
     * report only through dorratiaCallback.
     */
    public abstract void init(Activity activity, DorratiaCallback callback);

    public abstract void login(Activity activity);

    public abstract void report(Activity activity, int type, RoleInfo info);

    public abstract void logout(Activity activity);

    /**
     * The event-report form that DorratiaHwOpenSDK forwards to; info may carry no token of its
     * own, see EventInfo.isIssueEvent.
     */
    public abstract void gameEventReport(Activity activity, EventInfo info, RoleInfo roleInfo);

    @Deprecated
    public abstract void gameEventReport(Activity activity, String gameEventToken, String gameEventName, String gameEventValue);

    @Deprecated
    public abstract void gameEventReport(Activity activity, String gameEventToken, RoleInfo info);

    public abstract void gameEventReport(Activity activity, String gameEventName, String eventToken);

    public abstract void exit(Activity activity);

    public abstract void showFloatView(Activity activity);

    /**
     * Optional features come in pairs of a check and an action. By default the check returns false
     * and the action does nothing, so a channel overrides both to offer a feature.
     */
    public boolean isSupportSurveyView() {
        return false;
    }

    public void openSurveyView(Activity activity) {
    }

    public boolean isSupportFbShare() {
        return false;
    }

    public void openFbShare(Activity activity) {
    }

    public boolean isSupportDianzan() {
        return false;
    }

    public void openDianzan(Activity activity) {
    }

    public boolean isSupportGooglePlayInappReview() {
        return false;
    }

    public void openGooglePlayInappReview(Activity activity) {
    }

    // ---- the channel's results ----

    protected void initHtCallSuc() {
        // Set before the callback, so a game that calls isGamePay from inside onInitResult already
        // sees true.
        initSuccess = true;
        if (dorratiaCallback != null) {
            dorratiaCallback.onInitResult(CODE_INIT_SUCCESS, "init success");
        }
    }

    protected void initHtCallFail(String msg) {
        // Reset on failure, so a later failed init turns isGamePay back to false.
        initSuccess = false;
        if (dorratiaCallback != null) {
            dorratiaCallback.onInitResult(CODE_INIT_FAIL, msg);
        }
    }

    /**
     * The channel logged a user in. json is the channel's login JSON with its user_id; switching
     * tells a switch of account from a first login.
     */
    protected void loginSuccess(JSONObject json, boolean switching) {
        // optString gives an empty string when user_id is absent, so openId is never null.
        String openId = json.optString("user_id");
        // In seconds, not milliseconds; it goes into the sign and into LoginParams.
        long timestamp = System.currentTimeMillis() / 1000;
        // Example: user id "10001" at timestamp 1000 signs the text "100011000" followed by the
        // tsKey, and md5 turns that into 32 lowercase hex characters.
        String sign = md5(openId + timestamp + DorratiaHwOpenSDK.getInstance().getTsKey());
        // The user id fills both openId and snOpenId, and the full login JSON goes along as text.
        LoginParams params = new LoginParams(openId, openId, timestamp, sign, json.toString());
        // Checked after signing, so with no callback the work is done and the login is then
        // dropped.
        if (dorratiaCallback == null) {
            return;
        }
        if (switching) {
            dorratiaCallback.onSwitchAccount(params);
        } else {
            dorratiaCallback.onLoginResult(CODE_LOGIN_SUCCESS, params);
        }
    }

    /** type: the channel's own failure kind, logged with the message. */
    protected void loginHtCallFail(String msg, int type) {
        Log.e(TAG, "login failed (" + type + "): " + msg);
        if (dorratiaCallback != null) {
            // A failed login carries no LoginParams; the message and type go only to the log.
            dorratiaCallback.onLoginResult(CODE_LOGIN_FAIL, null);
        }
    }

    protected void payHtCallSuc(String msg) {
        if (dorratiaCallback != null) {
            dorratiaCallback.onPayResult(CODE_PAY_SUCCESS, msg);
        }
    }

    /** type: the channel's own failure kind, logged with the message. */
    protected void payHtCallFail(String msg, int type) {
        Log.e(TAG, "pay failed (" + type + "): " + msg);
        if (dorratiaCallback != null) {
            dorratiaCallback.onPayResult(CODE_PAY_FAIL, msg);
        }
    }

    protected void onLogoutHtCall() {
        if (dorratiaCallback != null) {
            dorratiaCallback.onLogout();
        }
    }

    protected void onExitHtCall() {
        if (dorratiaCallback != null) {
            dorratiaCallback.onExit();
        }
    }

    /**
     * Only logs; nothing reaches the game.
     */
    protected void eventHttpLog(String msg, int code) {
        Log.e(TAG, "event " + code + ": " + msg);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -1 prints as "ff". Two
                // digits per byte keep leading zeros, which gives 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 is a required algorithm on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
