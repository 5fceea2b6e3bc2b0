/*
 * Robolectric tests that drive the SDK as the game would, through AppTest's helpers. They start
 * the app, send game messages, wait for replies, and check which requests the test server recorded
 * for each path and with which parameters. Server settings such as login_mode, down, pay_report
 * and report_key are set before a flow starts. newProcess followed by startApp replays a restart,
 * so the saved-token paths run. Private helpers at the end check the launch image, log lines and
 * the MD5 sign.
 */
package com.common.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.child.sdk.ChildApi;
import com.common.lib.bean.SdkData;
import com.common.lib.ui.LoginActivity;
import com.common.lib.util.SpUtil;
import com.zentalix.google.AppTest;
import com.zentalix.google.MainActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The SDK's core flows as the game drives them: init and login, pay, switch account, reports, saved token. */
public class SdkCoreTest extends AppTest {

    /**
     * %d takes the report type and %% becomes a literal %, so String.format(REPORT, 2) yields type
     * 2 with areaName North%20Zone.
     */
    private static final String REPORT = "{\"type\":%d,\"paramData\":{\"areaId\":\"1\",\"areaName\":\"North%%20Zone\","
            + "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":10,\"vipGrade\":1,\"moneyNum\":5,\"rolePower\":100}}";

    @Test
    public void initThenSilentLoginHeldUntilGameAsks() throws Exception {
        startAndLogin();
        // Startup makes each of these four requests exactly once.
        for (String path : new String[]{"sdk/getSs", "sdk/active", "sdk/getNameByDevice", "sdk/register"}) {
            assertEquals(path, 1, server.requests(path).size());
        }
        // The silent login's result waits until the game sends login.
        assertTrue("held until the game asks", received("login").isEmpty());
        send("login", null);
        JSONObject login = awaitMessage("login", 1).getJSONObject("data");
        String openId = login.getString("openId");
        assertEquals("10001", openId);
        assertEquals("hw046", login.getString("snKey"));
        assertEquals("gh_eng", login.getString("zoneKey"));
        assertEquals(openId, login.getString("snOpenId"));
        // Same recipe as the sign in LoginParams: the MD5 of openId, timestamp and the test's key,
        // joined as text.
        assertEquals(md5(openId + login.getLong("timestamp") + "9377Android"), login.getString("sign"));
        assertEquals("android", login.getString("nat_device"));
        assertTrue(login.has("dev_model") && login.has("dev_sdk") && login.has("dev_version") && login.has("dev_firm"));
        assertFalse("launch image gone after the login", launchShown());
    }

    @Test
    public void initFailsAfterThreeFailedActivations() {
        server.settings.put("down", "sdk/getSs");
        Robolectric.buildActivity(MainActivity.class).setup();
        await("the init failure", () -> {
            // Each poll moves the main looper's clock one second ahead, so delayed retries come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return logged("[PlatformBridge]", "初始化失败");
        });
        // Three activation attempts are made before the failure is logged.
        assertEquals(3, server.requests("sdk/getSs").size());
    }

    @Test
    public void loginScreenInLoginMode2() {
        server.settings.put("login_mode", "2");
        startApp();
        openStarted(LoginActivity.class);
        // Mode 2 opens the login screen instead of registering silently.
        assertTrue(server.requests("sdk/register").isEmpty());
    }

    @Test
    public void payUnpaidAndIncompleteOrder() throws Exception {
        loggedIn();
        // Two bad orders go first: one without productId and one with an empty vipGrade.
        send("pay", ORDER.replace("\"productId\":\"gem_499\",", ""));
        send("pay", ORDER.replace("\"vipGrade\":\"1\"", "\"vipGrade\":\"\""));
        shortWait();
        assertTrue("an order without productId or vipGrade goes nowhere",
                server.requests("sdk/discountPop").isEmpty() && received("pay").isEmpty());
        send("pay", ORDER);
        // resCode 0 while the order is still unpaid.
        assertEquals(0, awaitMessage("pay", 1).getJSONObject("data").getInt("resCode"));
        assertEquals(1, server.requests("sdk/discountPop").size());
        Map<String, String> order = server.requests("purchase/orderCheckPay").get(0);
        assertEquals("gem_499", order.get("product_id"));
        assertEquals("r1", order.get("role_id"));
        assertEquals("1", order.get("cp_sid"));
        assertEquals(1, server.requests("PlatformCoin/getSwitch").size());
    }

    @Test
    public void paidPurchaseVerifiedAndReported() throws Exception {
        server.settings.put("pay_report", "1");
        server.settings.put("report_key", "adjpay");
        loggedIn();
        send("pay", ORDER);
        awaitMessage("pay", 1);
        // Counts the pay messages so far, so the next wait is for the purchase's own message.
        int before = received("pay").size();
        ((GameBaseCommonApi) ChildApi.getInstance()).purchasesUpdatedListener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\"}", "sig")));
        // The billing listener, fed response code 0 and one purchase, sends pay with resCode 1.
        JSONObject paid = awaitMessage("pay", before + 1);
        assertEquals(1, paid.getJSONObject("data").getInt("resCode"));
        await("the verify", () -> !server.requests("purchase/googlePayVerify").isEmpty());
        Map<String, String> verify = server.requests("purchase/googlePayVerify").get(0);
        // The verify request carries the purchase's signature and SdkData's developer payload.
        assertEquals("sig", verify.get("inapp_data_signature"));
        assertFalse(verify.get("developer_payload").isEmpty());
        assertEquals(SdkData.getInstance().getDeveloperPayload(), verify.get("developer_payload"));
        // Logged only when the server accepted the order's pay token.
        await("firebase purchase", () -> logged("FirebaseAnalytics", "purchase {"));
        assertTrue(logged("FirebaseAnalytics", "pay_499"));
        // The event key comes from the report_key setting.
        assertTrue(logged("Adjust", "event adjpay revenue 4.99 USD"));
    }

    @Test
    public void switchAccountLogsOutAndLogsInAgain() throws Exception {
        loggedIn();
        // The saved token is read before switching, because the logout request should carry it.
        String token = (String) SpUtil.get(main, "token", "");
        send("switchAccount", null);
        awaitMessage("switchAccount", 1);
        assertEquals(token, server.requests("sdk/logout").get(0).get("token"));
        // Switching brings the launch image back and reopens the login screen.
        assertTrue("launch image back", launchShown());
        openStarted(LoginActivity.class);
    }

    @Test
    public void gameReportTypes() {
        loggedIn();
        // Four report types are sent; the await and the later recheck allow exactly two
        // serverLogin requests and one updateGameUserInfo request.
        send("gamereport", String.format(REPORT, 2));
        send("gamereport", String.format(REPORT, 3));
        send("gamereport", String.format(REPORT, 6));
        send("gamereport", String.format(REPORT, 4));
        await("the reports", () -> server.requests("sdk/serverLogin").size() == 2
                && server.requests("sdk/updateGameUserInfo").size() == 1);
        // Waits again, so a late extra request would fail the counts below.
        shortWait();
        assertEquals(2, server.requests("sdk/serverLogin").size());
        assertEquals(1, server.requests("sdk/updateGameUserInfo").size());
        for (Map<String, String> p : new Map[]{server.requests("sdk/serverLogin").get(1),
                server.requests("sdk/updateGameUserInfo").get(0)}) {
            // sid matches the report's areaId 1, and the role fields come from REPORT.
            assertEquals("1", p.get("sid"));
            assertEquals("r1", p.get("role_id"));
            assertEquals("Hero", p.get("role_name"));
            assertEquals("10", p.get("role_level"));
        }
    }

    @Test
    public void savedTokenRefreshedOnNextStart() throws Exception {
        loggedIn();
        String token = (String) SpUtil.get(main, "token", "");
        newProcess();
        startApp();
        await("the refresh", () -> !server.requests("sdk/refreshToken").isEmpty());
        // The refresh sends the token saved by the previous run.
        assertEquals(token, server.requests("sdk/refreshToken").get(0).get("token"));
        send("login", null);
        assertEquals("10001", awaitMessage("login", 1).getJSONObject("data").getString("openId"));
        // Still one register: the refreshed token served the login, and no screen was opened.
        assertEquals(1, server.requests("sdk/register").size());
        assertTrue(nextStarted() == null);
    }

    @Test
    public void failedTokenRefreshLogsInAgain() throws Exception {
        loggedIn();
        newProcess();
        server.settings.put("down", "sdk/refreshToken");
        startAndLogin();
        // One refresh attempt, then a fresh silent register, which makes two registers in all.
        assertEquals(1, server.requests("sdk/refreshToken").size());
        assertEquals(2, server.requests("sdk/register").size());
    }

    @Test
    public void expiredTokenOpensLoginScreen() throws Exception {
        loggedIn();
        // The expiry is in seconds and is set one minute in the past.
        SpUtil.put(main, "token_expire", System.currentTimeMillis() / 1000 - 60);
        newProcess();
        server.settings.put("login_mode", "2");
        startApp();
        openStarted(LoginActivity.class);
        // An expired token is not refreshed.
        assertTrue(server.requests("sdk/refreshToken").isEmpty());
    }

    @Test
    public void expiredTokenSilentLoginAgainInMode1() throws Exception {
        loggedIn();
        SpUtil.put(main, "token_expire", System.currentTimeMillis() / 1000 - 60);
        newProcess();
        startAndLogin();
        send("login", null);
        assertEquals("10001", awaitMessage("login", 1).getJSONObject("data").getString("openId"));
        // With login_mode left unset, an expired token leads to a second silent register.
        assertEquals(2, server.requests("sdk/register").size());
    }

    // ---- helpers ----

    private void loggedIn() {
        startAndLogin();
        send("login", null);
        awaitMessage("login", 1);
    }

    private static Intent nextStarted() {
        // The next Activity started on the shadow application; null means none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits about 700 ms of wall-clock time, used before asserting that something did not happen.
     */
    private static void shortWait() {
        long end = System.currentTimeMillis() + 700;
        await("a while", () -> System.currentTimeMillis() > end);
    }

    /**
     * Counts any ImageView child of the root frame as the launch image being shown.
     */
    private boolean launchShown() {
        await("the UI", () -> true);
        ViewGroup root = engine().getRootFrameLayout();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ImageView) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any captured log line under tag contains text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 reads the digest as positive, and %032x pads leading zeros, which matches
        // AbstractSDK's per-byte hex.
        return String.format("%032x", new BigInteger(1, d));
    }
}
