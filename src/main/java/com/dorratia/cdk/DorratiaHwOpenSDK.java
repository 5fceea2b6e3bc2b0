/*
 * The single entry point the game shell calls. One lazily created instance holds the game's id,
 * its keys and one channel adapter, and passes each call and lifecycle event to that adapter
 * unchanged. onApplication comes first: it stores the keys, whose tsKey signs logins in
 * AbstractSDK, and loads the event table before the adapter's own application setup. init then
 * keeps the game's callback for isGamePay and hands it to the adapter, which reports results
 * through it.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorratia.Channel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform layer the game shell talks to. It holds the game's keys and forwards every call and
 * lifecycle event to the channel adapter.
 */
public class DorratiaHwOpenSDK {
    private static final String TAG = "[DorratiaHwOpenSDK]";

    private static DorratiaHwOpenSDK instance;

    /**
     * The one adapter that every call goes to; it is created with the instance and never replaced.
     */
    private final AbstractSDK channel = new Channel();
    /**
     * Kept from init only for isGamePay; while it is null, isGamePay does nothing.
     */
    private DorratiaCallback callback;
    private int gameId;
    private String zoneKey;
    private String snKey;
    private String tsKey;

    private DorratiaHwOpenSDK() {
    }

    /**
     * synchronized so that two threads asking at once can't create two instances, and with them
     * two adapters.
     */
    public static synchronized DorratiaHwOpenSDK getInstance() {
        if (instance == null) {
            instance = new DorratiaHwOpenSDK();
        }
        return instance;
    }

    /** Called once from the Application: keeps the game's keys and loads the event table. */
    public void onApplication(Application application, int gameId, String zoneKey, String snKey, String tsKey) {
        this.gameId = gameId;
        this.zoneKey = zoneKey;
        this.snKey = snKey;
        this.tsKey = tsKey;
        // The table is loaded before the adapter's application setup, so it is ready by then.
        EventJsonUtil.load(application);
        channel.applicationImplement(application);
    }

    public String getZoneKey() {
        return zoneKey;
    }

    public String getSnKey() {
        return snKey;
    }

    /**
     * Package-private; AbstractSDK.loginSuccess reads it to sign logins.
     */
    String getTsKey() {
        return tsKey;
    }

    public void init(Activity activity, DorratiaCallback callback) {
        this.callback = callback;
        // Only gameId is logged; the keys are not.
        Log.d(TAG, "init gameId=" + gameId);
        channel.init(activity, callback);
    }

    /** normal: whether the game runs its release page; the channel logs in the same way for both. */
    public void login(Activity activity, boolean normal) {
        channel.login(activity);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    public void pay(Activity activity, PayOrder order) {
        JSONObject json;
        try {
            // Only five order fields go into the JSON, and the adapter also receives the whole
            // order.
            json = new JSONObject();
            // put with a null value removes the key, so an unset field is simply left out.
            json.put("roleId", order.getRoleId());
            json.put("roleName", order.getRoleName());
            json.put("areaId", order.getAreaId());
            json.put("extension", order.getExtension());
            json.put("productId", order.getProductId());
        } catch (JSONException e) {
            // If building the JSON fails, the adapter still gets the order, with jsObj null.
            json = null;
        }
        channel.toPay(activity, json, order);
    }

    /** Tells the game through onGamePay whether it may charge: true once the channel's init succeeded. */
    public void isGamePay() {
        if (callback != null) {
            // The adapter's latest init outcome, which stays false until initHtCallSuc runs.
            callback.onGamePay(channel.initSuccess);
        }
    }

    public void report(Activity activity, int type, RoleInfo roleInfo) {
        channel.report(activity, type, roleInfo);
    }

    public void gameEventReport(Activity activity, EventInfo eventInfo, RoleInfo roleInfo) {
        channel.gameEventReport(activity, eventInfo, roleInfo);
    }

    public void showFloatView(Activity activity) {
        channel.showFloatView(activity);
    }

    public void exit(Activity activity) {
        channel.exit(activity);
    }

    /**
     * Feature checks and openers go to the adapter, whose defaults report no support.
     */
    public boolean isSupportSurveyView() {
        return channel.isSupportSurveyView();
    }

    public void openSurveyView(Activity activity) {
        channel.openSurveyView(activity);
    }

    public boolean isSupportFbShare() {
        return channel.isSupportFbShare();
    }

    public void openFbShare(Activity activity) {
        channel.openFbShare(activity);
    }

    public boolean isSupportDianzan() {
        return channel.isSupportDianzan();
    }

    public void openDianzan(Activity activity) {
        channel.openDianzan(activity);
    }

    public boolean isSupportGooglePlayInappReview() {
        return channel.isSupportGooglePlayInappReview();
    }

    public void openGooglePlayInappReview(Activity activity) {
        channel.openGooglePlayInappReview(activity);
    }

    // ---- lifecycle ----

    public void attachBaseContext(Activity activity, Context newBase) {
        // Each lifecycle method passes its arguments to the adapter method of the same name and
        // does nothing else.
        channel.attachBaseContext(activity, newBase);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }
}
