/*
 * Checks which payment popup the pay call brings up, depending on a setting the fake server hands
 * out. Each test sets the setting, runs the pay flow, and waits until the latest dialog is of the
 * expected class. It then reads or clicks that dialog's views by resource name.
 */
package com.common.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.common.lib.util.ResourceUtil;
import com.common.lib.votshellimmpweb.OnlookersStarve;
import com.zentalix.google.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayPopupTest extends AppTest {
    /**
     * Payment runs on a logged-in session, so the game's login is requested before the pay message
     * that carries ORDER.
     */
    private void pay() {
        startAndLogin();
        send("login", null);
        send("pay", ORDER);
    }

    /**
     * Resolves the view name to an id through ResourceUtil with the dialog's own context, then
     * returns the text shown.
     */
    private static String text(Dialog d, String id) {
        return ((TextView) d.findViewById(ResourceUtil.getId(d.getContext(), id))).getText().toString();
    }

    @Test
    public void discountPopupOnPay() {
        server.settings.put("discount_show", "1");
        pay();
        await("the discount popup", () -> ShadowDialog.getLatestDialog() instanceof DiscountDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // Pressing the go button must close the popup and open the activity with the discount page
        // in extra_url, and no purchase/orderCheckPay request may follow.
        d.findViewById(ResourceUtil.getId(d.getContext(), "tv_discount_go")).performClick();
        assertTrue(!d.isShowing());
        OnlookersStarve page = openStarted(OnlookersStarve.class);
        assertEquals("https://cdn.gamehost.example/discount/index.html", page.getIntent().getStringExtra("extra_url"));
        assertTrue(server.requests("purchase/orderCheckPay").isEmpty());
    }

    @Test
    public void coinConfirmDialog() {
        server.settings.put("coin_type", "2");
        pay();
        await("the coin dialog", () -> ShadowDialog.getLatestDialog() instanceof CoinConfirmDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Pay with coins", text(d, "tv_title"));
        // The content line embeds the product id, the price with its currency and the order number
        // taken from ORDER.
        assertEquals("Pay 120 coins for gem_499 (4.99 USD, order GP00000001)?", text(d, "tv_content"));
    }

    @Test
    public void coinGuideDialog() {
        server.settings.put("coin_type", "2");
        // With coin_pop also set to 2, the same coin payment shows the guide dialog instead of the
        // confirm dialog.
        server.settings.put("coin_pop", "2");
        pay();
        await("the coin dialog", () -> ShadowDialog.getLatestDialog() instanceof CoinGuideDialog);
        assertEquals("Top up platform coins to buy gem_499 (4.99 USD, order GP00000001).",
                text(ShadowDialog.getLatestDialog(), "tv_content"));
    }
}
