// Stand-in for the Egret Native engine (org.egret.egretnativeandroid.EgretNativeAndroid). It runs no
// game: it keeps the page it was started on, the interfaces the app registers (so the game side can
// call them through callFromGame) and every message the app sends to the game.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    /** Engine options the app sets before initialize. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();

    private final Context context;
    private FrameLayout rootLayout;
    private String initializedUrl;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    /** (name, message) pairs sent by callExternalInterface, in order. */
    private final List<String[]> sent = new ArrayList<>();

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        initializedUrl = url;
        Log.d(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
        }
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        synchronized (interfaces) {
            interfaces.put(name, callback);
        }
    }

    public void callExternalInterface(String name, String msg) {
        Log.d(TAG, "callExternalInterface " + name + " " + msg);
        synchronized (sent) {
            sent.add(new String[]{name, msg});
        }
    }

    /** The stand-in runs no render loop, so there is nothing to stop. */
    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    // ---- game side and tests ----

    /** The page the engine was initialized with, or null before initialize. */
    public String getInitializedUrl() {
        return initializedUrl;
    }

    /** Delivers a message from the game to the interface registered under name. */
    public void callFromGame(String name, String msg) {
        INativePlayer.INativeInterface callback;
        synchronized (interfaces) {
            callback = interfaces.get(name);
        }
        if (callback == null) {
            Log.d(TAG, "no interface registered for " + name);
            return;
        }
        callback.callback(msg);
    }

    /** Messages sent so far to the game under name, oldest first. */
    public List<String> sentTo(String name) {
        List<String> result = new ArrayList<>();
        synchronized (sent) {
            for (String[] pair : sent) {
                if (pair[0].equals(name)) {
                    result.add(pair[1]);
                }
            }
        }
        return result;
    }
}
