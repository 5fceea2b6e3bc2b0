/*
 * Covers the register screen reached from the login screen's register link. A valid form with the
 * protocol box checked registers and hands the game its login. Invalid forms and an unchecked box
 * only raise toasts. The protocol link and the back button lead to the web activity and to the
 * login screen.
 */
package com.common.lib.mistmountainsimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.common.lib.ui.LoginActivity;
import com.common.lib.ui.SdkScreenTest;
import com.common.lib.votshellimmpweb.OnlookersStarve;
import com.dorratia.ninefuncdk.R;

import java.util.Map;

import org.junit.Test;

public class RegisterScreenTest extends SdkScreenTest {

    /**
     * Clicks the register link on a fresh login screen and returns the activity that click
     * started.
     */
    private IncautiousLodging openRegisterScreen() {
        click(openLoginScreen(), "ll_register");
        return openStarted(IncautiousLodging.class);
    }

    /**
     * Sets all three fields, so each case replaces whatever the previous one left behind.
     */
    private static void fill(IncautiousLodging screen, String name, String password, String again) {
        type(screen, "et_user_name", name);
        type(screen, "et_user_psd", password);
        type(screen, "et_user_psd2", again);
    }

    @Test
    public void registerLogsIn() {
        IncautiousLodging screen = openRegisterScreen();
        fill(screen, "player01", "secret1", "secret1");
        ((CheckBox) view(screen, "cb_protocol")).setChecked(true);
        // The register request must carry both password fields, and the new account is saved with
        // the same user id the game receives as openId.
        click(screen, "tv_register");

        // Fetches the first login message the game receives, which follows the registration.
        String openId = gameLogin(1);
        Map<String, String> sent = server.requests("sdk/register").get(0);
        assertEquals("player01", sent.get("name"));
        assertEquals("secret1", sent.get("password"));
        assertEquals("secret1", sent.get("password_2"));
        assertEquals("player01", savedAccounts().get(0).getName());
        assertEquals(savedAccounts().get(0).getUserId(), openId);
    }

    @Test
    public void checksRefuseWithoutRequest() {
        IncautiousLodging screen = openRegisterScreen();
        fill(screen, "player01", "secret1", "secret1");
        // The privacy agreement is checked before the fields, so a valid form with the box
        // unchecked is refused.
        click(screen, "tv_register");
        assertToast(screen, R.string.Please_agree_to_the_privacy_agreement);

        ((CheckBox) view(screen, "cb_protocol")).setChecked(true);
        // Each row holds a name, a password, the repeated password and the expected toast. The
        // rows cover an empty name, a 3-character name, a 5-character password, and two passwords
        // that differ.
        Object[][] cases = {{"", "secret1", "secret1", R.string.login_account_null},
                {"abc", "secret1", "secret1", R.string.login_account_less6},
                {"player01", "12345", "12345", R.string.login_psd_less6},
                {"player01", "secret1", "secret2", R.string.login_psd_not_equals}};
        for (Object[] c : cases) {
            fill(screen, (String) c[0], (String) c[1], (String) c[2]);
            click(screen, "tv_register");
            assertToast(screen, (Integer) c[3]);
        }
        assertTrue(server.requests("sdk/register").isEmpty());
    }

    @Test
    public void protocolPageAndBackToLogin() {
        IncautiousLodging screen = openRegisterScreen();
        click(screen, "tv_service_protocol");
        Intent web = lastStarted();
        assertEquals(OnlookersStarve.class.getName(), web.getComponent().getClassName());
        // The link URL is the server's service_protocol_url setting with a language query
        // appended.
        assertTrue(web.getStringExtra("extra_url").startsWith(server.settings.get("service_protocol_url") + "?language="));

        // Going back must start the login screen and finish the register screen.
        click(screen, "iv_login_back_rl");
        assertEquals(LoginActivity.class.getName(), lastStartedClass());
        assertTrue(screen.isFinishing());
    }
}
