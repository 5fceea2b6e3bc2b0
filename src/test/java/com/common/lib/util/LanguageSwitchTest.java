/*
 * Checks that languageSwitch stores a language code, announces it with a refresh broadcast, and
 * that later requests carry the code.
 */
package com.common.lib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.child.sdk.ChildApi;
import com.zentalix.google.AppTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LanguageSwitchTest extends AppTest {

    /**
     * Counts, among all broadcasts the application has sent, those with the refresh action and the
     * refresh message extra.
     */
    private static long refreshes(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.stream().filter(i -> "com.example.action".equals(i.getAction())
                && "EVENT_REFRESH_LANGUAGE".equals(i.getStringExtra("msg"))).count();
    }

    @Test
    public void switchSetsLanguageAndBroadcastsRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        ChildApi.getInstance().languageSwitch(app, "zh_TW");
        assertEquals("zh_TW", LanguageUtil.getLanguage(app));
        assertEquals(1, refreshes(app));
        // Neither fr_FR nor an empty code may change the stored zh_TW or send a second refresh.
        ChildApi.getInstance().languageSwitch(app, "fr_FR");
        ChildApi.getInstance().languageSwitch(app, "");
        assertEquals("zh_TW", LanguageUtil.getLanguage(app));
        assertEquals(1, refreshes(app));
        startAndLogin();
        // The stored code goes out as the language parameter of the registration request sent
        // during login.
        assertEquals("zh_TW", server.requests("sdk/register").get(0).get("language"));
    }
}
