/*
 * Drives the web page activity OnlookersStarve under Robolectric. open() starts it with a URL
 * extra, and web() finds its WebView by resource name. The tests check three things: the URL the
 * WebView loaded, that the top bar's first child finishes the page, and that the page's JavaScript
 * calls finish it. jsBridge runs those calls on their own thread and waits them out with await.
 * The password-change test also checks the switchAccount message to the game and a single logout
 * request.
 */
package com.common.lib.votshellimmpweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.lib.util.ResourceUtil;
import com.zentalix.google.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebPageTest extends AppTest {
    private static final String URL = "https://cdn.gamehost.example/help.html";

    private static OnlookersStarve open() {
        // setup() takes the activity through create, start and resume, so the WebView has already
        // been asked to load the address when get() returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlookersStarve.class).putExtra("extra_url", URL);
        return Robolectric.buildActivity(OnlookersStarve.class, intent).setup().get();
    }

    private static WebView web(OnlookersStarve page) {
        return page.findViewById(ResourceUtil.getId(page, "web_view"));
    }

    /** The page's JavaScript calls arrive on the WebView's bridge thread, not the main thread. */
    private static void jsBridge(Runnable call) {
        // A one-element array lets the lambda hand its throwable back to this thread, because
        // captured locals must be effectively final.
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        t.start();
        // await idles the main looper while it waits, so work the bridge call posts to the main
        // thread runs while the thread is still alive.
        await("the bridge call", () -> !t.isAlive());
        if (failure[0] != null) {
            // Rethrowing here makes an exception inside the call fail the test, instead of ending
            // only with the bridge thread.
            throw new AssertionError(failure[0]);
        }
    }

    @Test
    public void loadsUrlAndTopBarBackFinishes() {
        OnlookersStarve page = open();
        assertEquals(URL, shadowOf(web(page)).getLastLoadedUrl());
        ((ViewGroup) page.findViewById(ResourceUtil.getId(page, "topbar"))).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageCallsSdkBack() {
        OnlookersStarve page = open();
        jsBridge(() -> page.sdkBack(""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageChangedPasswordSwitchesAccount() {
        startAndLogin();
        send("login", null);
        OnlookersStarve page = open();
        jsBridge(() -> page.sdkChangePsd("{}"));
        assertTrue(page.isFinishing());
        awaitMessage("switchAccount", 1);
        assertEquals(1, server.requests("sdk/logout").size());
    }

    @Test
    public void noticePageAfterLogin() {
        server.settings.put("notice_url", "https://cdn.gamehost.example/notice.html");
        startAndLogin();
        // The app opens the notice page itself after login, so the test picks up the started
        // intent rather than building its own.
        OnlookersStarve page = openStarted(OnlookersStarve.class);
        assertEquals("https://cdn.gamehost.example/notice.html", shadowOf(web(page)).getLastLoadedUrl());
    }
}
