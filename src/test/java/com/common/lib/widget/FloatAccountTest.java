package com.common.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bean.SdkData;
import com.common.lib.ui.AccountCenterView;
import com.common.lib.ui.BindAccountTip;
import com.common.lib.ui.LoginActivity;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;
import com.zentalix.google.AppTest;
import com.zentalix.google.R;

import org.junit.Test;

public class FloatAccountTest extends AppTest {

    /** The view over the activity that shows this text, or null. */
    static View shown(Activity a, int text) {
        return find(a.getWindow().getDecorView(), a.getString(text));
    }

    private static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so a styled text still matches where
        // String.equals would return false.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The first match in child order wins; a subtree with no such TextView gives null
                // and the search goes on to the next child.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void floatBallSwitchesAccount() {
        startAndLogin();
        send("login", null);
        shown(main, R.string.float_account).performClick();
        AccountCenterView page = openStarted(AccountCenterView.class);
        assertEquals(server.requests("sdk/register").get(0).get("name"),
                ((TextView) page.findViewById(ResourceUtil.getId(page, "tv_account_name"))).getText().toString());
        page.findViewById(ResourceUtil.getId(page, "tv_bind_email")).performClick();
        openStarted(BindAccountTip.class);
        page.findViewById(ResourceUtil.getId(page, "tv_switch_account")).performClick();
        awaitMessage("switchAccount", 1);
        assertEquals(1, server.requests("sdk/logout").size());
        // After the switch the ball must be gone from the main activity.
        assertNull(shown(main, R.string.float_account));
        openStarted(LoginActivity.class);
    }

    @Test
    public void noFloatBallWhenServerSaysSo() {
        server.settings.put("float_show", "0");
        startAndLogin();
        send("login", null);
        assertNull(shown(main, R.string.float_account));
    }

    @Test
    public void giftBagShownAtMostShowCountTimes() throws Exception {
        for (int login = 1; login <= 3; login++) {
            if (login > 1) {
                // Each later round resets the app's state but keeps its preferences, so the shown
                // count carries over. Rounds 1 and 2 show the bag; round 3 does not.
                newProcess();
            }
            server.settings.put("show_count", "2");
            startAndLogin();
            // Waiting for the gift info makes the view check run after the app has had the
            // server's answer.
            await("the gift bag answer", () -> SdkData.getInstance().getGiftInfo() != null);
            View gift = shown(main, R.string.gift_bag);
            assertEquals("login " + login, login <= 2, gift != null);
            // The "giftcode" counter reads 1, 2, 2 over the three rounds, which is min(login, 2).
            assertEquals(Math.min(login, 2), SpUtil.get(main, "giftcode", 0));
        }
    }
}
