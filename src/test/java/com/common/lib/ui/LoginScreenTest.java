/*
 * Tests the name-and-password login screen reached in login mode 2. The tests cover a visitor
 * login followed by a password login, a visitor reply that is not JSON, the form checks with the
 * password visibility toggle, picking and deleting saved accounts from the drop-down list, and the
 * protocol, forgot-password and register links. Each test drives views by resource name through
 * SdkScreenTest. It then checks the requests recorded by the fake server and the messages sent
 * back to the game.
 */
package com.common.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.lib.bean.SdkData;
import com.common.lib.model.ResultItem;
import com.common.lib.mistmountainsimmpui.HarboringDaubing;
import com.common.lib.mistmountainsimmpui.IncautiousLodging;
import com.common.lib.util.SpUtil;
import com.common.lib.votshellimmpweb.OnlookersStarve;
import com.dorratia.ninefuncdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends SdkScreenTest {

    @Test
    public void visitorLoginThenNameAndPasswordLogin() {
        LoginActivity login = loggedOutWithSavedAccount();
        // The visitor login asks for a device name exactly once and then registers. The registered
        // name is what the screen prefills after the account switch.
        assertEquals(1, server.requests("sdk/getNameByDevice").size());
        Map<String, String> visitor = server.requests("sdk/register").get(0);
        String openId = received("login").get(0).optJSONObject("data").optString("openId");
        assertEquals(visitor.get("name"), text(login, "et_user_name"));

        // The saved password is kept so it can be retyped after the wrong one.
        String savedPassword = text(login, "et_user_psd");
        type(login, "et_user_psd", "wrong-pw");
        click(login, "tv_login");
        // A wrong password shows the server's refusal as a toast and gives the game no new login
        // message, so the count stays at one.
        await("the refusal", () -> "wrong name or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, received("login").size());

        type(login, "et_user_psd", savedPassword);
        click(login, "tv_login");
        assertEquals(openId, gameLogin(2));
        // Index 1 is used because the refused attempt was the first sdk/login request. The
        // accepted request must send the visitor's registered name and password.
        Map<String, String> sent = server.requests("sdk/login").get(1);
        assertEquals(visitor.get("name"), sent.get("name"));
        assertEquals(visitor.get("password"), sent.get("password"));
    }

    @Test
    public void visitorLoginWithAReplyThatIsNotJsonStaysOnTheScreen() throws Exception {
        // The garbled setting names the endpoint whose reply the fake server turns into non-JSON,
        // here the visitor registration.
        server.settings.put("garbled", "sdk/register");
        LoginActivity login = openLoginScreen();
        click(login, "visitor_login");
        await("the register reply", () -> !server.requests("sdk/register").isEmpty());
        // Lets pending work and the reply's handling run before the test checks that the screen
        // stays open and no session is logged in.
        settle();
        await("the reply handled", () -> true);
        assertFalse(login.isFinishing());
        assertFalse(SdkData.getInstance().isLogin());
    }

    @Test
    public void formChecksRefuseWithoutRequestAndPasswordToggles() {
        LoginActivity login = openLoginScreen();
        // Each row holds a name, a password and the expected toast. The rows cover an empty name,
        // an empty password, a 3-character name and a 5-character password, and none of them may
        // send a login request.
        Object[][] cases = {{"", "secret1", R.string.login_account_null}, {"player1", "", R.string.login_psd_null},
                {"abc", "secret1", R.string.login_account_less6}, {"player1", "12345", R.string.login_psd_less6}};
        for (Object[] c : cases) {
            type(login, "et_user_name", (String) c[0]);
            type(login, "et_user_psd", (String) c[1]);
            click(login, "tv_login");
            assertToast(login, (Integer) c[2]);
        }
        assertTrue(server.requests("sdk/login").isEmpty());

        EditText password = view(login, "et_user_psd");
        // The toggle alternates: the first click shows the password as plain text, and the second
        // hides it again.
        click(login, "fr_select");
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, "fr_select");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void savedAccountsPickAndDelete() {
        List<ResultItem> saved = new ArrayList<>();
        for (String name : new String[]{"first01", "second02"}) {
            ResultItem item = new ResultItem();
            item.setName(name);
            item.setPassword(name + "pw");
            item.setUserId(name);
            saved.add(item);
        }
        // Stores two accounts under the same preference key that savedAccounts reads, so the
        // screen starts with them and prefills the first one.
        SpUtil.putList(RuntimeEnvironment.getApplication(), saved, "selectphone");
        LoginActivity login = openLoginScreen();
        assertEquals("first01", text(login, "et_user_name"));

        ListView rows = openAccountList(login);
        // Clicking row 1 must fill both the name and the password from the second account.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals("second02", text(login, "et_user_name"));
        assertEquals("second02pw", text(login, "et_user_psd"));

        rows = openAccountList(login);
        ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(1).performClick();
        assertEquals(1, savedAccounts().size());
        assertEquals("second02", savedAccounts().get(0).getName());
        assertEquals("second02", text(login, "et_user_name"));
    }

    /**
     * Opens the drop-down with the list button and returns the list inside the newest popup
     * window, failing if that popup is not showing.
     */
    private static ListView openAccountList(LoginActivity login) {
        click(login, "iv_login_name_list");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView();
    }

    @Test
    public void linksToProtocolForgotPasswordAndRegister() {
        LoginActivity login = openLoginScreen();
        // Drains the starts made while opening the app, so the next lastStarted call returns the
        // activity the link opened.
        lastStarted();
        click(login, "tv_service_protocol");
        android.content.Intent web = lastStarted();
        assertEquals(OnlookersStarve.class.getName(), web.getComponent().getClassName());
        // The login screen uses the protocol_url setting, whereas the register screen uses
        // service_protocol_url.
        assertTrue(web.getStringExtra("extra_url").startsWith(server.settings.get("protocol_url") + "?language="));
        click(login, "tv_forgot_psd");
        assertEquals(HarboringDaubing.class.getName(), lastStartedClass());
        click(login, "ll_register");
        assertEquals(IncautiousLodging.class.getName(), lastStartedClass());
    }
}
