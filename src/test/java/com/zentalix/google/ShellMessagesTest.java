package com.zentalix.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The shell's side of the game's messages, and the resource cache. */
public class ShellMessagesTest extends AppTest {

    private static final String CDN = "https://cdn.gamehost.example/";
    /**
     * Role info sent with every event report. The last event test swaps createTime for a
     * millisecond value.
     */
    private static final String ROLE = "{\"areaId\":\"1\",\"areaName\":\"North%20Zone\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"roleLevel\":3,\"vipGrade\":0,\"createTime\":\"86400\",\"moneyNum\":5,"
            + "\"roleTurnup\":0,\"rolePower\":100,\"familyID\":\"f\",\"familyName\":\"F\"}";

    private File onCdn(String path, String text) throws Exception {
        // The path under the server's file root is the one the CDN address carries; for example
        // "resource/a.json" is fetched as CDN + "resource/a.json".
        File f = new File(server.fileRoot, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static File cached(String path) {
        // This is plain string concatenation, so it relies on rootPath ending in a separator for
        // "resource/x" to land inside it.
        return new File(UpdateProxy.rootPath + path);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static JSONObject data(String key, int n) throws Exception {
        return awaitMessage(key, n).getJSONObject("data");
    }

    @Test
    public void chargeOpenAnswersGamePay() throws Exception {
        startAndLogin();
        send("chargeopen", null);
        assertEquals(1, data("chargeopen", 1).getInt("isGamePay"));
    }

    @Test
    public void cleanEmptiesTheCache() throws Exception {
        startAndLogin();
        File f = cached("resource/old.json");
        f.getParentFile().mkdirs();
        // Any content will do; the file only has to exist before "clean" is sent.
        Files.write(f.toPath(), new byte[]{1});
        send("clean", null);
        assertFalse(f.exists());
        assertEquals("OK!", data("clean", 1).getString("clean"));
    }

    @Test
    public void cacheSetupFetchesTheMd5File() throws Exception {
        onCdn("resource/native_md5_1.json", "{\"a\":\"1\"}");
        startAndLogin();
        send("cache_setup", "{\"filename\":\"native_md5_1.json\"}");
        // r is 1 once the md5 file has been fetched and saved into the cache.
        assertEquals(1, data("cache_setup", 1).getInt("r"));
        assertEquals("{\"a\":\"1\"}", read(cached("resource/native_md5_1.json")));
    }

    @Test
    public void cacheSetupWithoutFilenameAnswersR0AndASecondSetupFetchesNothing() throws Exception {
        onCdn("resource/native_md5_2.json", "{}");
        startAndLogin();
        // With no filename the reply is r 0. The later setup that does name a file then also
        // answers 0 and sends no request to the server.
        send("cache_setup", "{}");
        assertEquals(0, data("cache_setup", 1).getInt("r"));
        send("cache_setup", "{\"filename\":\"native_md5_2.json\"}");
        assertEquals(0, data("cache_setup", 2).getInt("r"));
        assertEquals(0, server.requests("resource/native_md5_2.json").size());
    }

    @Test
    public void resUpdateFetchesIntoTheCache() throws Exception {
        onCdn("resource/a.json", "A");
        startAndLogin();
        send("res_update", "{\"url\":\"" + CDN + "resource/a.json\"}");
        JSONObject answer = data("res_update", 1);
        // The reply's url is the path relative to the CDN root, not the full address.
        assertEquals("resource/a.json", answer.getString("url"));
        assertEquals(1, answer.getInt("r"));
        assertEquals("A", read(cached("resource/a.json")));
        send("res_update", "{\"url\":\"" + CDN + "resource/missing.json\"}");
        assertEquals(0, data("res_update", 2).getInt("r"));
    }

    @Test
    public void fifthFailedSaveTurnsCachingOff() throws Exception {
        onCdn("resource/b.json", "B");
        startAndLogin();
        // a folder where the file should go: every save fails
        assertTrue(cached("resource/b.json/keep").mkdirs());
        for (int i = 1; i <= 5; i++) {
            // Checked before each of the five tries, so cache_change can only come after the fifth
            // failure.
            assertEquals(0, received("cache_change").size());
            send("res_update", "{\"url\":\"" + CDN + "resource/b.json\"}");
            assertEquals(0, data("res_update", i).getInt("r"));
        }
        assertEquals(0, data("cache_change", 1).getInt("r"));
        send("res_update", "{\"url\":\"" + CDN + "resource/b.json\"}");
        assertEquals(0, data("res_update", 6).getInt("r"));
        // The sixth res_update fetches nothing, so the server sees only five requests.
        assertEquals(5, server.requests("resource/b.json").size());
    }

    @Test
    public void saveFileRefusesPathsOutsideTheCacheRoot() {
        startAndLogin();
        byte[] bytes = {1};
        // The first path climbs out of the root. The second names a sibling whose name only
        // extends the host folder's, which a string-prefix check alone would not catch.
        assertFalse(ResourceUtils.saveFile("../escape.json", bytes));
        assertFalse(ResourceUtils.saveFile("../cdn.gamehost.exampleX/f.json", bytes));
        assertFalse(cached("../escape.json").exists());
        assertFalse(cached("../cdn.gamehost.exampleX/f.json").exists());
        assertTrue(ResourceUtils.saveFile("resource/in.json", bytes));
    }

    @Test
    public void sendToSaveWritesLocalMd5() throws Exception {
        startAndLogin();
        // sendToSave is called on the engine directly, not through sendToNative. The file is
        // awaited because it may be written after this call returns.
        engine().callFromGame("sendToSave", "{\"v\":\"2\"}");
        File f = cached("resource/local_md5.json");
        await("the saved file", () -> {
            try {
                return f.exists() && read(f).equals("{\"v\":\"2\"}");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void surveySupportComesFromTheChannel() throws Exception {
        startAndLogin();
        send("isSupportSurveyView", null);
        assertFalse(data("isSupportSurveyView", 1).getBoolean("data"));
    }

    private static int logs(String tag, String text) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return (int) items.stream().filter(l -> l.msg.contains(text)).count();
    }

    private static void event(String eventInfo) {
        send("eventreport", "{\"EventInfo\":" + eventInfo + ",\"RoleInfo\":" + ROLE + "}");
    }

    @Test
    public void eventReportGoesToAdjustAndFirebase() {
        startAndLogin();
        event("{\"pointName\":\"create_role\"}");
        // create_role goes to Adjust as token ex0001, while Firebase logs the point name itself.
        assertEquals(1, logs("Adjust", "event ex0001 "));
        assertEquals(1, logs("FirebaseAnalytics", "create_role"));
        int adjust = ShadowLog.getLogsForTag("Adjust").size();
        int firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        // An unknown point name logs nothing to either tag.
        event("{\"pointName\":\"no_such_event\"}");
        assertEquals(adjust, ShadowLog.getLogsForTag("Adjust").size());
        assertEquals(firebase, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        // With pointType "adjust", the given pointToken is sent to Adjust as it stands, and
        // Firebase still gets the name.
        event("{\"pointType\":\"adjust\",\"pointName\":\"boss_down\",\"pointToken\":\"tk77\"}");
        assertEquals(1, logs("Adjust", "event tk77 "));
        assertEquals(1, logs("FirebaseAnalytics", "boss_down"));
        send("eventreport", "{\"EventInfo\":{\"pointName\":\"create_role\"},\"RoleInfo\":"
                + ROLE.replace("\"86400\"", "\"1700000000000\"") + "}");
        // The count of 2 includes the first create_role; a millisecond createTime still produces a
        // report.
        assertEquals("a creation time in milliseconds", 2, logs("Adjust", "event ex0001 "));
    }
}
