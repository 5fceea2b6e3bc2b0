package com.zentalix.google;

import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.lib.dialog.ExitDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start, low memory, the back key and the permission result. */
public class StartTest extends AppTest {

    @Test
    public void releasePageForNative5() {
        startAndLogin();
        assertEquals(1, server.requests("ver/get").size());
        // Without a native setting, the release page index_dis.html is loaded.
        assertEquals("https://cdn.gamehost.example/index_dis.html", engine().getInitializedUrl());
    }

    @Test
    public void testPageForNative4() {
        server.settings.put("native", "4");
        startAndLogin();
        assertEquals("https://dev.gamehost.example/index_dev.html", engine().getInitializedUrl());
    }

    @Test
    public void malformedVersionReplyRetriedLikeAFailedOne() {
        server.settings.put("garbled", "ver/get");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A malformed reply counts as a failure: four ver/get requests in all. Login still
        // completes, but no engine is started.
        await("the retries", () -> server.requests("ver/get").size() == 4);
        await("the login", () -> GameSdkUtils.loginData != null);
        assertNull(engine());
    }

    @Test
    public void versionReplyAfterDestroyStartsNoEngine() throws Exception {
        server.settings.put("down", "sdk/getSs");
        synchronized (server) { // the stand-in answers only once the activity is gone
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        }
        await("the version reply", () -> !server.requests("ver/get").isEmpty());
        settle();
        // A condition that is already true only idles the main looper once more, running whatever
        // the late reply posted.
        await("the reply handled", () -> true);
        assertNull(engine());
    }

    @Test
    public void launchImageLiesOverTheEngineUntilLogin() {
        startApp();
        FrameLayout root = engine().getRootFrameLayout();
        // Before login the root holds only the launch image, laid over the engine's view.
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof ImageView);
        await("the login", () -> GameSdkUtils.loginData != null);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void lowMemorySentOnceAndNotBeforeInit() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(GameSdkUtils.htOpenSDK_Inited);
        // A trim before the SDK is initialised sends nothing to the game.
        main.onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
        await("the engine and login", () -> engine() != null && GameSdkUtils.loginData != null);
        // These three trims give a single message, and it carries MODERATE (5), not LOW (10) or
        // CRITICAL (15).
        main.onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
        main.onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);
        main.onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(1, received("memoryToGame").size());
        JSONObject data = received("memoryToGame").get(0).getJSONObject("data");
        assertEquals(TRIM_MEMORY_RUNNING_MODERATE, data.getInt("onLowMemory"));
        assertTrue(data.getString("availMen").endsWith("M"));
    }

    @Test
    public void backKeyAsksThenExits() {
        startAndLogin();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        // The back key only opens the dialog; the activity finishes after the positive button is
        // clicked.
        assertFalse(main.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the exit", () -> main.isFinishing());
    }

    @Test
    public void sdcardPermissionResultAsksVersionAgain() throws Exception {
        startAndLogin();
        // Of these two results only one brings a new ver/get, making two in all with the one from
        // the start.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        main.onRequestPermissionsResult(10000, new String[0], new int[0]);
        await("the second version request", () -> server.requests("ver/get").size() >= 2);
        // The pause gives any third request time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(2, server.requests("ver/get").size());
    }
}
