/*
 * Drives the password reset screen opened from the login screen's forgot link. The full path
 * resets a saved visitor account with an emailed code, then logs in with the new password. The
 * other test checks that empty fields only raise toasts and reach no endpoint.
 */
package com.common.lib.mistmountainsimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.lib.ui.LoginActivity;
import com.common.lib.ui.SdkScreenTest;
import com.dorratia.ninefuncdk.R;

import java.util.Map;

import org.junit.Test;

public class ForgotPasswordTest extends SdkScreenTest {

    @Test
    public void resetWithEmailCodeThenLogin() {
        LoginActivity login = loggedOutWithSavedAccount();
        String name = text(login, "et_user_name");
        // The first login message the game got came from the visitor login, and it gives the
        // openId that the later login must match.
        String openId = received("login").get(0).optJSONObject("data").optString("openId");
        click(login, "tv_forgot_psd");
        HarboringDaubing screen = openStarted(HarboringDaubing.class);
        assertEquals(name, text(screen, "resetpsw_username"));

        type(screen, "resetpsw_emailaddress", "ann@example.com");
        click(screen, "getsmscode_btn");
        // The fake server records the code it mailed, and the test waits for it before waiting for
        // the screen's confirmation toast.
        await("the email code", () -> server.emailCode("ann@example.com") != null);
        await("the toast", () -> screen.getString(R.string.email_send_finsh).equals(
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        type(screen, "et_phonecode", server.emailCode("ann@example.com"));
        type(screen, "ed_confirmpsw", "newpass1");
        click(screen, "confirm_change_btn");

        // A successful reset returns to the login screen with the new password stored in the saved
        // account and prefilled in the form.
        LoginActivity again = openStarted(LoginActivity.class);
        Map<String, String> reset = server.requests("user/resetPwd").get(0);
        assertEquals(name, reset.get("name"));
        assertEquals("newpass1", savedAccounts().get(0).getPassword());
        assertEquals(name, text(again, "et_user_name"));
        assertEquals("newpass1", text(again, "et_user_psd"));

        click(again, "tv_login");
        // This is the game's second login message, because the first came from the visitor login,
        // and it must keep the same openId.
        assertEquals(openId, gameLogin(2));
        assertEquals("newpass1", server.requests("sdk/login").get(0).get("password"));
    }

    @Test
    public void emptyFieldsRefusedWithoutRequest() {
        click(openLoginScreen(), "tv_forgot_psd");
        HarboringDaubing screen = openStarted(HarboringDaubing.class);
        // Checks run email first. With nothing typed, the email toast shows; after an email is
        // typed, the account-name toast shows; confirming with an empty code and password shows
        // the generic empty-input toast.
        click(screen, "getsmscode_btn");
        assertToast(screen, R.string.email_null);
        type(screen, "resetpsw_emailaddress", "ann@example.com");
        click(screen, "getsmscode_btn");
        assertToast(screen, R.string.login_account_null);
        click(screen, "confirm_change_btn");
        assertToast(screen, R.string.The_input_cannot_be_null);
        assertTrue(server.requests("user/sendEmailVcode").isEmpty());
        assertTrue(server.requests("user/resetPwd").isEmpty());
    }
}
