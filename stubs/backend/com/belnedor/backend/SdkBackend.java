/*
 * STAND-IN: a small local replacement for the SDK's backend server (sdkapi.php) and for the QQ and
 * Weibo sign-in services, which are outside servers that can't be had here. It answers each action
 * the SDK sends (see ../shared/PROTOCOL.md) from the request, with the reply shapes the SDK's code
 * reads, and keeps accounts, sessions, verification codes, real-name results, roles and orders in
 * memory. There is no SMS or mail: sentCode() tells the code it "sent". Orders are never paid
 * unless markPaid() is called. Run: see README.md.
 */
package com.belnedor.backend;

import com.belnedor.sdk.util.ToolsUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class SdkBackend {
    private static final String KEY_RESOURCE = "/backend_private_key.pem";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The init config (action 23); a test may change it. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** Role reports (action 6), newest last. */
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    /** Accounts that logged out (action 4). */
    public final List<String> logouts = new CopyOnWriteArrayList<>();
    /** Every sdkapi.php command received, in order. */
    public final List<String> commands = new CopyOnWriteArrayList<>();

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    private final Map<String, Boolean> paidOrders = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final PrivateKey privateKey;
    private HttpServer server;
    private int nextUid = 10001;

    static class Account {
        String username;
        String password;
        String phone = "";
        boolean disabled;
        boolean verified;
        String birthday = "";
        double balance;
        int uid;
    }

    public SdkBackend() {
        privateKey = loadKey();
        resetConfig();
    }

    public void resetConfig() {
        config.clear();
        Object[][] defaults = {
                {"bbs", 1}, {"kefu", "400-000-0000"}, {"oneregister", 1}, {"phoneregister", 0},
                {"manage", 1}, {"moreapp", 1}, {"pack", 1}, {"paylog", 1},
                {"qq_appid", "101000001"}, {"qq_appsecret", "qqsecret"},
                {"sina_appid", "200000001"}, {"sina_appsecret", "sinasecret"},
                {"thirdstatus", 1}, {"qqlogin", 1}, {"weibologin", 1}, {"weixinlogin", 1},
                {"closelogin", 0}, {"closepay", 0}, {"closereg", 0},
                {"isshiming", 0}, {"isopenshiming", 0}, {"gonggaostatus", 0}, {"gonggaourl", ""},
                {"isbandingphone", 0}, {"isShowCustomerServiceCenter", true}, {"gversion", "1.0"},
                {"suspensionBall", "1"}, {"isUseUnionId", "0"},
                {"qqloginurl", "https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=101000001&state=1"},
                {"letternum", 0}, {"latestVersion", ""}};
        for (Object[] d : defaults) {
            config.put((String) d[0], d[1]);
        }
    }

    // ---------------------------------------------------------------- calls for tests and runners

    public static SdkBackend start(int port) throws IOException {
        SdkBackend backend = new SdkBackend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addAccount(String username, String password) {
        account(username, password);
    }

    public void setDisabled(String username, boolean disabled) {
        accounts.get(username).disabled = disabled;
    }

    public void setBalance(String username, double balance) {
        accounts.get(username).balance = balance;
    }

    public String passwordOf(String username) {
        Account a = accounts.get(username);
        return a == null ? null : a.password;
    }

    public String phoneOf(String username) {
        return accounts.get(username).phone;
    }

    public boolean isVerified(String username) {
        return accounts.get(username).verified;
    }

    public void bindPhone(String username, String phone) {
        accounts.get(username).phone = phone;
    }

    /** The last verification code "sent" to a phone number or e-mail address. */
    public String sentCode(String address) {
        return codes.get(address);
    }

    public void markPaid(String cporderid) {
        paidOrders.put(cporderid, true);
    }

    public boolean hasOrder(String cporderid) {
        return paidOrders.containsKey(cporderid);
    }

    public static void main(String[] args) throws IOException {
        SdkBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SDK backend stand-in on " + backend.baseUrl()
                + " (run the SDK with -Dsdk.backend.url=" + backend.baseUrl() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        String reply;
        try {
            reply = route(path, p);
        } catch (Exception e) {
            reply = null;
        }
        byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/oauth2/access_token": // Weibo token
                // Any request gets a token here; the code, app id and secret are not checked,
                // unlike Weibo's own endpoint, which refuses an authorization code it did not
                // issue.
                String wbToken = issueToken("sina");
                return new JSONObject().put("access_token", wbToken).put("expires_in", "157679999")
                        .put("uid", "5" + Math.abs(p.getOrDefault("code", "").hashCode())).toString();
            case "/2/users/show.json":
                // Every token issued here gets the same fixed name, whatever uid is asked for,
                // whereas Weibo returns the profile of the requested user.
                return known(p.get("access_token")) ? new JSONObject().put("name", "微博玩家").toString() : null;
            case "/oauth2.0/token": // QQ token
                // As with Weibo, the authorization code is never checked, unlike QQ's own token
                // endpoint, which refuses a code it did not issue.
                return "access_token=" + issueToken("qq") + "&expires_in=7776000&refresh_token=r"
                        + RANDOM.nextInt(100000);
            case "/oauth2.0/me":
                String token = p.get("access_token");
                if (!known(token)) {
                    return "callback( {\"error\":100016} );";
                }
                JSONObject me = new JSONObject().put("client_id", config.get("qq_appid"))
                        .put("openid", "OPENID" + Math.abs(token.hashCode()) + "0000000000");
                if (p.containsKey("unionid")) {
                    me.put("unionid", "UNION" + Math.abs(token.hashCode()));
                }
                return "callback( " + me + " );";
            case "/user/get_user_info":
                // Every token issued here gets the same fixed nickname, whereas QQ returns the
                // signed-in user's own profile.
                return known(p.get("access_token")) ? new JSONObject().put("ret", 0).put("nickname", "QQ玩家").toString() : null;
            case "/download/game.apk":
                byte[] apk = new byte[64 * 1024];
                return new String(apk, StandardCharsets.ISO_8859_1);
            default:
                return path.endsWith("sdkapi.php") ? api(p) : null;
        }
    }

    private String api(Map<String, String> p) throws Exception {
        String ac = p.getOrDefault("ac", "");
        JSONObject params = p.containsKey("params") ? new JSONObject(decrypt(p.get("params"))) : new JSONObject();
        String command = params.optString("command", ac);
        commands.add(command);
        switch (command) {
            case "getloginkey":
                JSONObject cfg = new JSONObject();
                for (Map.Entry<String, Object> e : config.entrySet()) {
                    cfg.put(e.getKey(), e.getValue());
                }
                return cfg.toString();
            case "login": case "sinalogin": case "qqlogin": case "wxlogin":
                return encrypt(login(command, params).toString());
            case "reg":
                return encrypt(register(params).toString());
            case "reg_phone":
                return encrypt(registerPhone(params).toString());
            case "checkcode":
                return encrypt(new JSONObject().put("code", sendCode(params)).toString());
            case "reset":
                return encrypt(new JSONObject().put("code", resetPassword(p)).toString());
            case "bindaccount":
                return encrypt(new JSONObject().put("code", bind(p)).toString());
            case "shiming":
                return shiming(params).toString();
            case "quickRegister":
                String name;
                do {
                    name = "yk" + (100000 + RANDOM.nextInt(900000));
                } while (accounts.containsKey(name));
                return new JSONObject().put("code", 1).put("username", name)
                        .put("password", Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 8)).toString();
            case "logout":
                logouts.add(p.get("username"));
                return "{\"code\":1}";
            case "barurl":
                return new JSONObject().put("code", 1).put("bbsUrl", baseUrl() + "/bbs")
                        .put("moreappUrl", baseUrl() + "/moreapp").put("paylogUrl", baseUrl() + "/paylog").toString();
            case "roleinfo":
                Map<String, String> role = new HashMap<>(p);
                role.put("username", sessions.get(p.getOrDefault("sessionid", "")));
                roles.add(role);
                return "{\"code\":1}";
            case "version":
                String latest = (String) config.get("latestVersion");
                return new JSONObject().put("code", 1).put("version", latest.isEmpty() ? p.get("version") : latest)
                        .put("url", baseUrl() + "/download/game.apk").put("info", "修复若干问题").toString();
            case "getyue":
                Account a = bySession(p.get("sessionid"));
                return a == null ? "{\"code\":0}" : new JSONObject().put("code", 1).put("money", a.balance).toString();
            case "pay_order":
                return payOrder(p);
            case "chkorder":
                String cp = p.getOrDefault("cporderid", "");
                return new JSONObject().put("code", Boolean.TRUE.equals(paidOrders.get(cp)) ? 1 : 0)
                        .put("orderid", cp).toString();
            default:
                return "{\"code\":0}";
        }
    }

    // ---------------------------------------------------------------- accounts

    private Account account(String username, String password) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.uid = nextUid++;
        accounts.put(username, a);
        return a;
    }

    private Account bySession(String sessionid) {
        String user = sessionid == null ? null : sessions.get(sessionid);
        return user == null ? null : accounts.get(user);
    }

    private JSONObject login(String command, JSONObject params) throws Exception {
        String username = params.optString("username");
        String password = params.optString("password");
        Account a = accounts.get(username);
        if (!"login".equals(command)) {
            // third-party sign-in: Weibo and QQ send the token the sign-in service issued
            boolean ok = "wxlogin".equals(command) ? !params.optString("thirdPartId").isEmpty() : known(password);
            if (!ok) {
                return new JSONObject().put("code", -1);
            }
            if (a == null) {
                a = account(username, password);
            }
            a.password = password;
        }
        if (a == null || !a.password.equals(password)) {
            return new JSONObject().put("code", -1);
        }
        if (a.disabled) {
            return new JSONObject().put("code", -10);
        }
        String sessionid = Long.toHexString(RANDOM.nextLong());
        sessions.put(sessionid, a.username);
        return new JSONObject().put("code", 1).put("uid", a.uid).put("sessionid", sessionid)
                .put("username", a.username).put("ischeck", a.phone.isEmpty() ? 0 : 1)
                .put("isshiming", a.verified ? 1 : 0).put("birthday", a.birthday);
    }

    private JSONObject register(JSONObject params) throws Exception {
        String username = params.optString("username");
        String password = params.optString("password");
        if (accounts.containsKey(username)) {
            return new JSONObject().put("code", -3);
        }
        if (!ToolsUtil.checkAccount(username) || password.length() < 6) {
            return new JSONObject().put("code", 0);
        }
        account(username, password);
        String sessionid = Long.toHexString(RANDOM.nextLong());
        sessions.put(sessionid, username);
        return new JSONObject().put("code", 1).put("sessionid", sessionid);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone) || a.username.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject registerPhone(JSONObject params) throws Exception {
        String phone = params.optString("phone");
        if (accounts.containsKey(phone)) {
            return new JSONObject().put("code", -1);
        }
        if (byPhone(phone) != null) {
            return new JSONObject().put("code", -1112);
        }
        if (!params.optString("checkcode").equals(codes.get(phone))) {
            return new JSONObject().put("code", -1111);
        }
        codes.remove(phone);
        account(phone, params.optString("password")).phone = phone;
        return new JSONObject().put("code", 1);
    }

    /** type 3: phone register, 2: bind phone (username holds the session), empty: reset password */
    private int sendCode(JSONObject params) {
        String address = params.optString("phone");
        String type = params.optString("type");
        boolean phone = address.matches("1[3-9]\\d{9}|09\\d{8}");
        if ("3".equals(type) || "2".equals(type)) {
            if (!phone) {
                return -4;
            }
            if (byPhone(address) != null) {
                return -1;
            }
        } else if (byPhone(address) == null) {
            return -1;
        }
        codes.put(address, String.format("%06d", RANDOM.nextInt(1000000)));
        return 1;
    }

    private int resetPassword(Map<String, String> p) {
        String address = p.getOrDefault("email", "");
        Account a = byPhone(address);
        if (a == null || !p.getOrDefault("checkcode", "").equals(codes.get(address))) {
            return 0;
        }
        String password = p.getOrDefault("password", "");
        if (!password.equals(p.get("password2"))) {
            return 0;
        }
        if (password.equals(a.password)) {
            return -2;
        }
        codes.remove(address);
        a.password = password;
        return 1;
    }

    private int bind(Map<String, String> p) {
        Account a = bySession(p.get("sessionid"));
        String phone = p.getOrDefault("email", "");
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return -2;
        }
        if (a == null || !p.getOrDefault("code", "").equals(codes.get(phone))) {
            return 0;
        }
        codes.remove(phone);
        a.phone = phone;
        return 1;
    }

    /** 1 ok, 0 no such session, 4 bad name, 5 bad id number, 6 id number used with another name */
    private JSONObject shiming(JSONObject params) throws Exception {
        String name = params.optString("realname");
        String sfz = params.optString("sfz").toUpperCase();
        Account a = bySession(params.optString("sessionid"));
        int code;
        if (a == null) {
            code = 0;
        } else if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            code = 4;
        } else if (!ToolsUtil.checkSfz(sfz)) {
            code = 5;
        } else if (identities.containsKey(sfz) && !identities.get(sfz).equals(name)) {
            code = 6;
        } else {
            identities.put(sfz, name);
            a.verified = true;
            a.birthday = sfz.substring(6, 10) + "-" + sfz.substring(10, 12) + "-" + sfz.substring(12, 14);
            code = 1;
        }
        return new JSONObject().put("code", code).put("birthday", a == null ? "" : a.birthday);
    }

    // ---------------------------------------------------------------- pay

    /** payway is the pay page's own field: heepaywx, heepayzfb, alipay or 18zfwx */
    private String payOrder(Map<String, String> p) throws Exception {
        String cp = p.getOrDefault("cporderid", "");
        Account a = bySession(p.get("sessionid"));
        String billno = "B" + System.nanoTime();
        if (a == null || cp.isEmpty()) {
            return new JSONObject().put("code", 0).put("token_id", "error").toString();
        }
        paidOrders.putIfAbsent(cp, false);
        String way = p.getOrDefault("payway", "");
        switch (way) {
            case "heepaywx": case "heepayzfb":
                Object gatewayToken = config.get("gateway_token");
                return new JSONObject().put("token_id", gatewayToken != null ? gatewayToken : way + "_" + billno)
                        .put("agent_id", "1664502").put("billno", billno)
                        .put("paytype", "heepaywx".equals(way) ? "30" : "22").put("cporderid", cp).toString();
            case "alipay":
                return "partner=\"2088000000000000\"&out_trade_no=\"" + billno + "\"&subject=\""
                        + p.getOrDefault("productname", "") + "\"&total_fee=\"" + p.getOrDefault("money", "")
                        + "\"&cporderid=\"" + cp + "\"&sign=\"" + Long.toHexString(RANDOM.nextLong()) + "\"";
            case "18zfwx":
                return new JSONObject().put("code", 200).put("url", baseUrl() + "/wxpay?billno=" + billno).toString();
            default:
                return new JSONObject().put("code", 0).toString();
        }
    }

    // ---------------------------------------------------------------- helpers

    private String issueToken(String kind) {
        String token = kind + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, kind);
        return token;
    }

    private boolean known(String token) {
        return token != null && tokens.containsKey(token);
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static PrivateKey loadKey() {
        try (InputStream in = SdkBackend.class.getResourceAsStream(KEY_RESOURCE)) {
            String pem = new String(readAll(in), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + KEY_RESOURCE, e);
        }
    }

    /** Reads a request's params: Base64 of 128-byte blocks encrypted with the public key. */
    public String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] in = Base64.getMimeDecoder().decode(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 128) {
            out.write(cipher.doFinal(in, i, Math.min(128, in.length - i)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Encrypts a reply with the private key in 117-byte pieces, as the SDK's jsonDecoder reads it. */
    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 117) {
            out.write(cipher.doFinal(in, i, Math.min(117, in.length - i)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
