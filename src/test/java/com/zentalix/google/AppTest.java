package com.zentalix.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import okhttp3.OkHttpClient;
import server.StandInServer;

/**
 * Base of the tests: the app as the phone runs it (Robolectric), the game's side through the engine
 * stand-in, the servers answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A full order as the game sends it with `pay`. */
    protected static final String ORDER = "{\"areaId\":\"1\",\"areaName\":\"North\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"roleLevel\":10,\"vipGrade\":\"1\",\"productId\":\"gem_499\",\"productName\":\"Gems\","
            + "\"productDescribe\":\"499 gems\",\"gameOrderNo\":\"g1\",\"amount\":499,\"extension\":\"ext\","
            + "\"timestamp\":1700000000,\"sign\":\"s\"}";

    protected StandInServer server;
    protected MainActivity main;

    /** The process-wide state of the app and SDK, back to a fresh start. */
    private static final String[] SINGLETONS = {
            "com.dorratia.cdk.DorratiaHwOpenSDK", "com.child.sdk.ChildApi", "com.common.lib.bean.SdkData",
            "com.common.lib.util.LogoutHelper", "com.common.lib.widget.GiftBagFloat",
            "com.zentalix.google.GameSdkUtils", "com.zentalix.google.UpdateProxy", "com.common.lib.widget.LoadingDialog",
            "com.common.lib.widget.FloatView", "com.dorratia.cdk.EventJsonUtil", "com.zentalix.google.ResourceUtils"};
    private static final Object[][] FRESH = new Object[SINGLETONS.length][];

    @Before
    public void startServerAndResetApp() throws Exception {
        server = StandInServer.start();
        server.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        newProcess();
    }

    /** A new process on the same phone: the app's state reset, its saved preferences and files kept. */
    protected void newProcess() throws Exception {
        if (main != null) {
            drainApp();
            main.finish();
            main = null;
        }
        for (int i = 0; i < SINGLETONS.length; i++) {
            resetStatics(Class.forName(SINGLETONS[i]), i);
        }
        // A fresh process: the application's start runs again on the reset state.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Lets the started app finish its init and calls, so nothing of this test runs into the next. */
    @After
    public void drainApp() throws Exception {
        if (main != null) {
            await("the SDK init", () -> GameSdkUtils.htOpenSDK_Inited);
        }
        settle();
    }

    /** Waits until no call of the app is on its way to the servers. */
    protected static void settle() throws Exception {
        for (Class<?> c : new Class<?>[]{com.common.lib.net.ApiClient.class, ResourceUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == OkHttpClient.class) {
                    f.setAccessible(true);
                    OkHttpClient client = (OkHttpClient) f.get(null);
                    await("calls on the way", () -> client.dispatcher().runningCallsCount() == 0);
                }
            }
        }
    }

    /** Puts every static field back to the value it had when the class was first seen. */
    private static void resetStatics(Class<?> c, int slot) throws Exception {
        List<Object> values = new ArrayList<>();
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
                values.add(f.getName().equals("instance") ? null : f.get(null));
            }
        }
        if (FRESH[slot] == null) {
            FRESH[slot] = values.toArray();
        }
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).set(null, FRESH[slot][i]);
            if (FRESH[slot][i] instanceof java.util.Map) {
                ((java.util.Map<?, ?>) FRESH[slot][i]).clear();
            }
        }
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app: MainActivity created and resumed, then waits for the engine. */
    protected MainActivity startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("the engine start", () -> engine() != null && engine().getInitializedUrl() != null);
        return main;
    }

    /** Starts the app and waits for the silent login (the stand-in's default login mode 1). */
    protected MainActivity startAndLogin() {
        startApp();
        await("the login", () -> GameSdkUtils.loginData != null);
        return main;
    }

    protected static EgretNativeAndroid engine() {
        return GameSdkUtils.egretNative;
    }

    /** The game's side sends a message on sendToNative. */
    protected static void send(String key, String data) {
        engine().callFromGame("sendToNative", "{\"key\":\"" + key + "\"" + (data == null ? "" : ",\"data\":" + data) + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message sent to the game with this key, in order. */
    protected static List<JSONObject> received(String key) {
        List<JSONObject> out = new ArrayList<>();
        for (String msg : engine().sentTo("sendToJS")) {
            try {
                JSONObject json = new JSONObject(msg);
                if (key.equals(json.getString("key"))) {
                    out.add(json);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }

    /** Waits for the n-th message with this key and returns it. */
    protected static JSONObject awaitMessage(String key, int n) {
        await("message " + key, () -> received(key).size() >= n);
        return received(key).get(n - 1);
    }

    /** Waits until the app starts an activity of that type, then opens it as the phone would. */
    public static <T extends Activity> T openStarted(Class<T> type) {
        Intent[] found = new Intent[1];
        await("start of " + type.getSimpleName(), () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
