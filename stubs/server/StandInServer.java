// Stand-in for the game's version server (login.gamehost.example), its resource CDN (cdn.gamehost.example)
// and the SDK API server (api.sdk.example). One in-memory HTTPS server on 127.0.0.77:443: accounts, tokens,
// orders and email codes are kept in memory; CDN files are served from fileRoot.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final String ADDRESS = "127.0.0.77";
    private static final int PORT = 443;
    static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60;

    private static final Gson GSON = new Gson();
    private static StandInServer instance;

    /** Server-side switches (all values are strings; numeric ones are sent as numbers where spec.md says so).
     * "down" names a path answered 404; "garbled" one answered with a page that is not JSON. */
    public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Folder the CDN hosts serve from. */
    public File fileRoot;

    private HttpsServer https;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> log = new LinkedHashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, Account> bySocial = new HashMap<>();
    private final Map<String, String> deviceName = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, String> emailOfName = new HashMap<>();
    private int nextUserId;
    private int nextOrderId;

    static class Account {
        String userId, name, password, email = "";
        long created = System.currentTimeMillis();
        int orders, paidOrders;
        final Map<String, String> role = new HashMap<>();
    }

    static class Token {
        String userId;
        long expire;
    }

    static class Order {
        String orderId, payToken, userId, productId, price, roleName;
        boolean paid;
    }

    private StandInServer() {
        restoreDefaults();
    }

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        StandInServer s = new StandInServer();
        try {
            s.fileRoot = Files.createTempDirectory("standin-cdn").toFile();
            s.https = HttpsServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.https.createContext("/", s::handle);
            s.https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.https.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        instance = s;
        return s;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Forgets accounts, tokens, orders, codes and the request log; restores the default settings. */
    public synchronized void reset() {
        for (Map<?, ?> m : List.of(log, byName, byId, bySocial, deviceName, tokens, orders, emailCodes, emailOfName)) {
            m.clear();
        }
        restoreDefaults();
    }

    private void restoreDefaults() {
        nextUserId = 10001;
        nextOrderId = 1;
        settings.clear();
        String[] defaults = {"native", "5", "login_mode", "1", "float_show", "1", "notice_url", "",
                "notice_show", "1", "pay_report", "0", "report_key", "", "init_data", "1",
                "protocol_url", "https://cdn.gamehost.example/protocol.html",
                "service_protocol_url", "https://cdn.gamehost.example/service.html",
                "discount_show", "0", "coin_type", "1", "coin_pop", "1", "coin", "120", "gift_show", "1",
                "show_count", "3", "delay_time", "5", "show_bind", "0"};
        for (int i = 0; i < defaults.length; i += 2) {
            settings.put(defaults[i], defaults[i + 1]);
        }
    }

    /** Form (or query) params of every request received on that path, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = log.get(strip(path));
        List<Map<String, String>> copy = new ArrayList<>();
        if (list != null) {
            for (Map<String, String> m : list) {
                copy.add(new LinkedHashMap<>(m));
            }
        }
        return copy;
    }

    /** The last code sent to that email, or null. */
    public synchronized String emailCode(String email) {
        return emailCodes.get(email);
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = strip(ex.getRequestURI().getPath());
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            byte[] body = null;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                log.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
                if (path.equals(settings.get("down"))) {
                    body = null;
                } else if (path.equals(settings.get("garbled"))) {
                    body = utf8("<html>Bad gateway</html>");
                } else if (host.startsWith("cdn.")) {
                    body = file(path);
                    type = "application/octet-stream";
                } else if (host.startsWith("login.")) {
                    body = path.equals("ver/get") ? utf8(GSON.toJson(map("native", intSetting("native")))) : null;
                } else {
                    body = utf8(GSON.toJson(api(path, params)));
                }
            }
            int status = body == null ? 404 : 200;
            if (body == null) {
                body = utf8("not found");
                type = "text/plain";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private byte[] file(String path) {
        try {
            File root = fileRoot.getCanonicalFile();
            File f = new File(root, path).getCanonicalFile();
            if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
                return null;
            }
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String strip(String path) {
        return path == null ? "" : path.replaceFirst("^/+", "");
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- SDK API ----

    private Map<String, Object> api(String path, Map<String, String> p) {
        switch (path) {
            case "sdk/getSs": return ok(map("login_mode", intSetting("login_mode"),
                    "float_show", intSetting("float_show"), "notice_url", settings.get("notice_url"),
                    "notice_show", intSetting("notice_show"), "pay_report", intSetting("pay_report"),
                    "report_key", settings.get("report_key"), "init_data", intSetting("init_data"),
                    "protocol_url", settings.get("protocol_url"),
                    "service_protocol_url", settings.get("service_protocol_url")));
            case "sdk/active": return ok(null);
            case "sdk/getNameByDevice": return ok(deviceName.getOrDefault(p.getOrDefault("device_id", ""), ""));
            case "sdk/register": return register(p);
            case "sdk/login": return login(p);
            case "sdk/refreshToken": return refreshToken(p);
            case "sdk/tokensignin": return tokenSignIn(p);
            case "sdk/logout":
                return tokens.remove(p.getOrDefault("token", "")) != null ? ok(null) : fail("token invalid");
            case "sdk/serverLogin":
            case "sdk/updateGameUserInfo": return role(p);
            case "sdk/discountPop": return discount(p);
            case "sdk/iosComment": return ok(map("is_show", settings.get("gift_show"),
                    "showCount", settings.get("show_count"), "delayTime", settings.get("delay_time"), "reset", "0"));
            case "purchase/orderCheckPay": return orderCheckPay(p);
            case "PlatformCoin/getSwitch": return ok(map("type", intSetting("coin_type")));
            case "PlatformCoin/getCoinInfo": return ok(map("pop", intSetting("coin_pop"), "coin", settings.get("coin")));
            case "PlatformCoin/coinConfirmPop": return coinPop(p, true);
            case "PlatformCoin/coinGuidePop": return coinPop(p, false);
            case "purchase/googlePayVerify": return payVerify(p);
            case "user/sendEmailVcode": return sendEmailCode(p);
            case "sdk/bindEmail": return bindEmail(p);
            case "user/resetPwd": return resetPwd(p);
            default: return fail("unknown");
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        String name = p.getOrDefault("name", ""), pwd = p.getOrDefault("password", "");
        if (name.isEmpty() || pwd.isEmpty()) {
            return fail("name and password required");
        }
        if (!pwd.equals(p.get("password_2"))) {
            return fail("passwords differ");
        }
        String device = p.getOrDefault("device_id", "");
        if (byName.containsKey(name)) {
            // Quick play (channel_id 4) with the device's own account and its saved password logs in again.
            Account known = byName.get(name);
            return "4".equals(p.get("channel_id")) && name.equals(deviceName.get(device)) && known.password.equals(pwd)
                    ? ok(loginData(known, 0)) : fail("name already taken");
        }
        Account a = newAccount(name, pwd);
        if (!device.isEmpty() && "4".equals(p.get("channel_id"))) {
            deviceName.put(device, name);
        }
        return ok(loginData(a, 1));
    }

    private Map<String, Object> login(Map<String, String> p) {
        Account a = byName.get(p.getOrDefault("name", ""));
        if (a == null || !a.password.equals(p.get("password"))) {
            return fail("wrong name or password");
        }
        return ok(loginData(a, 0));
    }

    private Map<String, Object> refreshToken(Map<String, String> p) {
        Account a = user(p.get("token"));
        if (a == null || !a.userId.equals(p.get("user_id"))) {
            return fail("token expired");
        }
        tokens.remove(p.get("token"));
        return ok(loginData(a, 0));
    }

    private Map<String, Object> tokenSignIn(Map<String, String> p) {
        String channel = p.getOrDefault("channel_id", "");
        String id = socialId(p.getOrDefault("user_info", ""), p.getOrDefault("id_token", ""));
        if (id.isEmpty()) {
            return fail("id_token required");
        }
        String key = channel + ":" + id;
        Account a = bySocial.get(key);
        int registered = 0;
        if (a == null) {
            String name = "user" + nextUserId;
            String pwd = p.getOrDefault("password", "");
            a = newAccount(name, pwd.isEmpty() ? token() : pwd);
            a.email = p.getOrDefault("email", "");
            bySocial.put(key, a);
            registered = 1;
        }
        return ok(loginData(a, registered));
    }

    /** The social user's id: user_info's "id" (Facebook), else the id_token itself. */
    private static String socialId(String userInfo, String idToken) {
        Matcher m = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(userInfo);
        return m.find() ? m.group(1) : idToken;
    }

    private Map<String, Object> role(Map<String, String> p) {
        Account a = user(p.get("token"));
        if (a == null) {
            return fail("token invalid");
        }
        for (String k : new String[]{"sid", "role_id", "role_name", "role_level"}) {
            if (p.containsKey(k)) {
                a.role.put(k, p.get(k));
            }
        }
        return ok(null);
    }

    private Map<String, Object> discount(Map<String, String> p) {
        String cdn = "https://cdn.gamehost.example/discount/";
        return ok(map("is_show", intSetting("discount_show"), "go_away_url", cdn + "index.html",
                "bg_img", cdn + "bg.png", "l_icon", cdn + "logo.png", "close_icon", cdn + "close.png"));
    }

    private Map<String, Object> orderCheckPay(Map<String, String> p) {
        Account a = user(p.get("token"));
        String productId = p.getOrDefault("product_id", "");
        if (a == null || productId.isEmpty()) {
            return fail(a == null ? "token invalid" : "product_id required");
        }
        Order o = new Order();
        o.orderId = "GP" + String.format("%08d", nextOrderId++);
        o.payToken = token();
        o.userId = a.userId;
        o.productId = productId;
        o.price = price(productId);
        o.roleName = p.getOrDefault("role_name", "");
        orders.put(o.payToken, o);
        a.orders++;
        return ok(map("order_id", o.orderId, "pay_token", o.payToken, "first_pay", a.orders == 1 ? 1 : 0,
                "product_price", o.price));
    }

    /** Price of a product: the digits in its id read as cents ("gem_499" → "4.99"); no digits → "0.99". */
    private static String price(String productId) {
        String digits = productId.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return "0.99";
        }
        long cents = Long.parseLong(digits);
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private Map<String, Object> coinPop(Map<String, String> p, boolean confirm) {
        Order o = null;
        for (Order each : orders.values()) {
            if (each.orderId.equals(p.get("order_id"))) {
                o = each;
            }
        }
        if (o == null) {
            return fail("order not found");
        }
        String what = o.productId + " (" + o.price + " USD, order " + o.orderId + ")";
        return confirm
                ? ok(map("title", "Pay with coins", "content", "Pay " + settings.get("coin") + " coins for " + what + "?"))
                : ok(map("title", "Platform coins", "content", "Top up platform coins to buy " + what + "."));
    }

    private Map<String, Object> payVerify(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("developer_payload", ""));
        if (o == null) {
            return fail("order not found");
        }
        if (o.paid) {
            return fail("order already paid");
        }
        o.paid = true;
        Account a = byId.get(o.userId);
        a.paidOrders++;
        return ok(map("pay_three", 0, "user_purchase_3", a.paidOrders == 3 ? 1 : 0));
    }

    private Map<String, Object> sendEmailCode(Map<String, String> p) {
        String email = p.getOrDefault("email", ""), name = p.getOrDefault("name", "");
        if (email.isEmpty() || name.isEmpty()) {
            return fail("email and name required");
        }
        if ("1".equals(p.get("check_is_match"))) {
            Account a = byName.get(name);
            if (a == null) {
                return fail("account not found");
            }
            if (!a.email.isEmpty() && !a.email.equalsIgnoreCase(email)) {
                return fail("email does not match the account");
            }
        }
        emailCodes.put(email, String.format("%06d", random.nextInt(1_000_000)));
        emailOfName.put(name, email);
        return ok(null);
    }

    private Map<String, Object> bindEmail(Map<String, String> p) {
        String email = p.getOrDefault("email", ""), code = emailCodes.get(email);
        if (email.isEmpty() || code == null || !code.equals(p.get("vcode"))) {
            return fail("wrong verification code");
        }
        String token = p.getOrDefault("token", "");
        Account a;
        if (!token.isEmpty()) {
            a = user(token);
        } else {
            a = byName.get(p.getOrDefault("name", ""));
            if (a != null && !a.password.equals(p.get("password"))) {
                a = null;
            }
        }
        if (a == null) {
            return fail(token.isEmpty() ? "wrong name or password" : "token invalid");
        }
        a.email = email;
        return ok(loginData(a, 0));
    }

    private Map<String, Object> resetPwd(Map<String, String> p) {
        String name = p.getOrDefault("name", ""), pwd = p.getOrDefault("pwd_new", "");
        Account a = byName.get(name);
        if (a == null) {
            return fail("account not found");
        }
        if (pwd.isEmpty() || !pwd.equals(p.get("pwd_new2"))) {
            return fail("passwords differ");
        }
        if (!"2".equals(p.get("verify_type"))) {
            return fail("unsupported verify_type");
        }
        String code = emailCodes.get(emailOfName.get(name));
        if (code == null || !code.equals(p.get("verify_value"))) {
            return fail("wrong verification code");
        }
        a.password = pwd;
        return ok(loginData(a, 0));
    }

    // ---- accounts and tokens ----

    private Account newAccount(String name, String pwd) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.name = name;
        a.password = pwd;
        byName.put(name, a);
        byId.put(a.userId, a);
        return a;
    }

    /** The account of an unexpired token, or null. */
    private Account user(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.expire <= System.currentTimeMillis() / 1000) {
            return null;
        }
        return byId.get(t.userId);
    }

    /** A fresh token for the account plus the login result data. show_bind asks unbound accounts only. */
    private Map<String, Object> loginData(Account a, int registerFlag) {
        Token t = new Token();
        t.userId = a.userId;
        t.expire = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
        String token = token();
        tokens.put(token, t);
        int days = (int) ((System.currentTimeMillis() - a.created) / 86_400_000L) + 1;
        int showBind = "1".equals(settings.get("show_bind")) && a.email.isEmpty() ? 1 : 0;
        return map("user_id", a.userId, "account", a.name, "token", token, "token_expire", t.expire,
                "register_flag", registerFlag, "login_day", days, "show_bind", showBind, "email", a.email);
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private int intSetting(String key) {
        return Integer.parseInt(settings.get(key));
    }

    // ---- JSON ----

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = map("code", 1, "msg", "ok");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg, "data", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
