/*
 * Checks Google and Facebook sign-in from the login screen. A click starts an activity for result,
 * and the test answers it with a result intent carrying token and profile extras. It expects a
 * token sign-in request and a game login whose openId is the saved account's user id. Cancelled
 * results must only show toasts.
 */
package com.common.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorratia.ninefuncdk.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SocialLoginTest extends SdkScreenTest {

    /** The newest activity the login screen started for a result. */
    private static IntentForResult lastForResult(Activity a) {
        // Takes the next queued start-for-result from the activity's shadow and removes it from
        // the queue.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void googleLogin() {
        LoginActivity login = openLoginScreen();
        click(login, "google_login");
        IntentForResult signIn = lastForResult(login);
        // The Google click must start the standard Google sign-in action.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        Intent account = new Intent().putExtra("idToken", "g-id-token-1").putExtra("email", "ann@example.com")
                .putExtra("displayName", "Ann Lee").putExtra("givenName", "Ann");
        // Delivering the result as if the sign-in had returned leads the screen to post the token
        // to sdk/tokensignin.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, account);

        String openId = gameLogin(1);
        Map<String, String> sent = server.requests("sdk/tokensignin").get(0);
        assertEquals("g-id-token-1", sent.get("id_token"));
        assertEquals("ann@example.com", sent.get("email"));
        // Google sign-ins carry channel_id 1, while Facebook ones carry 2.
        assertEquals("1", sent.get("channel_id"));
        assertEquals(savedAccounts().get(0).getUserId(), openId);
    }

    @Test
    public void facebookLogin() {
        LoginActivity login = openLoginScreen();
        click(login, "facebook_login");
        IntentForResult fb = lastForResult(login);
        // The Facebook click must start its activity with request code 64206.
        assertEquals(64206, fb.requestCode);
        Intent user = new Intent().putExtra("token", "fb-token-1").putExtra("userId", "fb42").putExtra("name", "Bo");
        shadowOf(login).receiveResult(fb.intent, Activity.RESULT_OK, user);

        String openId = gameLogin(1);
        Map<String, String> sent = server.requests("sdk/tokensignin").get(0);
        assertEquals("fb-token-1", sent.get("id_token"));
        // Only the user id from the result goes into user_info, as a one-field JSON object, and
        // the name extra is left out.
        assertEquals("{\"id\":\"fb42\"}", sent.get("user_info"));
        assertEquals("2", sent.get("channel_id"));
        assertEquals(savedAccounts().get(0).getUserId(), openId);
    }

    @Test
    public void cancelledSignInsGoNowhere() {
        LoginActivity login = openLoginScreen();
        click(login, "google_login");
        // A cancelled Google result shows the missing-service toast, while a cancelled Facebook
        // result shows the cancel toast.
        shadowOf(login).receiveResult(lastForResult(login).intent, Activity.RESULT_CANCELED, null);
        assertToast(login, R.string.google_service_null);
        click(login, "facebook_login");
        shadowOf(login).receiveResult(lastForResult(login).intent, Activity.RESULT_CANCELED, null);
        assertToast(login, R.string.account_login_cancel);

        // Asking for a login after both cancels must neither reach the token endpoint nor give the
        // game any login message.
        send("login", null);
        await("a moment", () -> true);
        assertTrue(server.requests("sdk/tokensignin").isEmpty());
        assertTrue(received("login").isEmpty());
    }
}
