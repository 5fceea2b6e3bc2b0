package com.common.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.util.ResourceUtil;
import com.zentalix.google.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SDK's screens: the login screen reached the way the app reaches it (server login mode 2). */
public abstract class SdkScreenTest extends AppTest {

    protected LoginActivity openLoginScreen() {
        server.settings.put("login_mode", "2");
        startApp();
        return openStarted(LoginActivity.class);
    }

    /** A visitor login (sdk/getNameByDevice, sdk/register, the game's login), then the game's switchAccount:
     * the login screen again, the visitor account saved. */
    protected LoginActivity loggedOutWithSavedAccount() {
        click(openLoginScreen(), "visitor_login");
        gameLogin(1);
        send("switchAccount", null);
        return openStarted(LoginActivity.class);
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity a, String name) {
        return (V) a.findViewById(ResourceUtil.getId(a, name));
    }

    protected static void type(Activity a, String name, String text) {
        ((TextView) view(a, name)).setText(text);
    }

    protected static void click(Activity a, String name) {
        view(a, name).performClick();
        await("main looper", () -> true);
    }

    protected static void assertToast(Activity a, int stringId) {
        assertEquals(a.getString(stringId), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The game asks for its login and gets the n-th one; returns its openId. */
    protected static String gameLogin(int n) {
        send("login", null);
        return awaitMessage("login", n).optJSONObject("data").optString("openId");
    }

    protected static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    /** The newest activity the app started (the older ones dropped). */
    protected static Intent lastStarted() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    protected static String lastStartedClass() {
        Intent i = lastStarted();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    protected static java.util.List<com.common.lib.model.ResultItem> savedAccounts() {
        return com.common.lib.util.SpUtil.getList(RuntimeEnvironment.getApplication(), "selectphone");
    }
}
