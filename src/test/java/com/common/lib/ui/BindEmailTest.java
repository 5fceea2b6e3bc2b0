/*
 * Runs the email binding flow that follows login when the server's show_bind setting is 1. The tip
 * screen takes an address, requests a code, closes, and opens EngageRoof with the account name.
 * Entering the mailed code binds the address and opens PinpnicksDistributive, which shows it. A
 * second test checks the refusals for an empty address and for a wrong code.
 */
package com.common.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.mistmountainsimmpui.EngageRoof;
import com.common.lib.mistmountainsimmpui.PinpnicksDistributive;
import com.common.lib.util.ResourceUtil;
import com.zentalix.google.AppTest;
import com.zentalix.google.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindEmailTest extends AppTest {

    /**
     * The view type is inferred from the caller, so call sites assigning to a typed variable need
     * no cast.
     */
    static <T extends android.view.View> T view(Activity a, String id) {
        return a.findViewById(ResourceUtil.getId(a, id));
    }

    @Test
    public void bindEmailAfterLogin() {
        server.settings.put("show_bind", "1");
        startAndLogin();
        send("login", null);
        BindAccountTip tip = openStarted(BindAccountTip.class);
        ((EditText) view(tip, "et_email")).setText("me@mail.example");
        view(tip, "tv_send").performClick();
        await("the code sent", tip::isFinishing);
        EngageRoof roof = openStarted(EngageRoof.class);
        // The account being bound is the one created by the registration request. Its name links
        // the register request, the intent extra and the bind request.
        String name = server.requests("sdk/register").get(0).get("name");
        assertEquals(name, roof.getIntent().getStringExtra("name"));
        assertEquals("me@mail.example", ((TextView) view(roof, "text_verifyemailcode")).getText().toString());
        ((EditText) view(roof, "et_verifyemailcode")).setText(server.emailCode("me@mail.example"));
        view(roof, "verifyemailcode_btn").performClick();
        await("the bind", roof::isFinishing);
        PinpnicksDistributive done = openStarted(PinpnicksDistributive.class);
        assertEquals("me@mail.example", ((TextView) view(done, "tv_bound_email")).getText().toString());
        assertEquals(name, server.requests("sdk/bindEmail").get(0).get("name"));
    }

    @Test
    public void emptyEmailAndWrongCodeRefused() {
        server.settings.put("show_bind", "1");
        startAndLogin();
        BindAccountTip tip = openStarted(BindAccountTip.class);
        // With the email field empty, the send button only shows a toast and no code request
        // reaches the server.
        view(tip, "tv_send").performClick();
        assertEquals(tip.getString(R.string.email_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("user/sendEmailVcode").isEmpty());
        ((EditText) view(tip, "et_email")).setText("me@mail.example");
        view(tip, "tv_send").performClick();
        await("the code sent", tip::isFinishing);
        EngageRoof roof = openStarted(EngageRoof.class);
        ((EditText) view(roof, "et_verifyemailcode")).setText("x" + server.emailCode("me@mail.example"));
        view(roof, "verifyemailcode_btn").performClick();
        await("the answer", () -> !server.requests("sdk/bindEmail").isEmpty() && ShadowToast.getTextOfLatestToast().equals("wrong verification code"));
    }
}
