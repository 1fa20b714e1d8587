package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the sign-in service that AccountAPI talks to ({pass}/v1.1 on the pass hosts of each environment,
 * the captcha and the avatar upload hosts). It keeps the users it registers (password as the client hashes it),
 * their tokens, cookies, bindings and flags; logs a user in with the right password and refuses a wrong one with a
 * message; answers the user it holds for a token or a cookie; refreshes tokens; and keeps what the other calls change.
 * Answers are HTTP 200 with {"code", "message", "data"}: code 0 is success, 50000 an unknown or expired token, -1
 * any other refusal.
 */
public final class AccountModule implements StubModule {

    private static final String[] PASS_HOSTS = {"qa-pass.example", "beta-pass.example", "pass.example",
            "qa-pass-cdn.example", "beta-pass-cdn.example", "pass-cdn.example"};
    private static final String[] CAPTCHA_HOSTS = {"qa-captcha.example", "captcha.example"};
    private static final String[] UPLOAD_HOSTS = {"qa-upload.example", "beta-upload.example", "upload.example"};
    private static final String BASE = "/v1.1";
    private static final String LOGIN_PAGE = "/co/pass/0.4.5-4app/login.html";
    public static final int CODE_INVALID_TOKEN = 50000;

    /** A user as the service keeps it. */
    public static final class User {
        public final long id;
        public String userName;
        public String password;
        public String email;
        public String mobile;
        public String nickName;
        public String avatar;
        public String signature;
        public String birthday;
        public int gender;
        public boolean guest;
        public boolean renamed;
        public boolean changedPassword;
        public boolean payPassword;
        public boolean realName;
        /** Bound third parties: platform value to open id. */
        public final Map<Integer, String> thirdParties = new LinkedHashMap<>();

        User(long id) {
            this.id = id;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    /** Live tokens and cookies, each to its user's id. */
    public final Map<String, Long> accessTokens = new HashMap<>();
    public final Map<String, Long> refreshTokens = new HashMap<>();
    public final Map<String, Long> cookies = new HashMap<>();
    /** The last SMS code sent to each mobile, and the reset tokens handed out. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Long> validTokens = new HashMap<>();
    /** Captcha token to its code, and the avatar files uploaded (by stored name). */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, byte[]> avatars = new LinkedHashMap<>();
    /** The access_token header of the last call to the pass hosts (the app's current token; null if none came). */
    public volatile String lastAccessTokenHeader;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 100001;

    @Override
    public void install(StubServer server) {
        for (String host : PASS_HOSTS) {
            server.on(host, BASE + "/", ex -> {
                lastAccessTokenHeader = ex.header("access_token");
                synchronized (this) {
                    pass(ex, ex.path.substring(BASE.length()));
                }
            });
        }
        for (String host : CAPTCHA_HOSTS) {
            server.on(host, "/api_v2", this::captcha);
            server.on(host, "/verify.php", this::verifyCaptcha);
        }
        // The sign-in service's login page, at the address the app opens when it has no offline package.
        server.on("res.example", LOGIN_PAGE, ex -> {
            if (ex.path.equals(LOGIN_PAGE)) ex.respond(200, "text/html; charset=utf-8", StubServer.data("accountui/login.html"));
            else ex.text(404, "no page " + ex.path);
        });
        for (String host : UPLOAD_HOSTS) {
            server.on(host, "/upload", this::upload);
            server.on(host, "/avatar/", ex -> {
                byte[] data = avatars.get(ex.path.substring("/avatar/".length()));
                if (data == null) ex.text(404, "no avatar");
                else ex.respond(200, "image/jpeg", data);
            });
        }
    }

    public synchronized User user(String account) {
        for (User u : users.values()) {
            if (account.equals(u.userName) || account.equals(u.email) || account.equals(u.mobile)) return u;
        }
        return null;
    }

    /** The avatar file that a user uploaded last (null when none was). */
    public synchronized byte[] avatarOf(long userId) {
        User u = users.get(userId);
        return u == null || u.avatar == null ? null : avatars.get(u.avatar.substring(u.avatar.lastIndexOf('/') + 1));
    }

    /** Whether a user has this user name (field 0), email (1) or mobile (2). */
    private boolean taken(String value, int field) {
        for (User u : users.values()) {
            String held = field == 0 ? u.userName : field == 1 ? u.email : u.mobile;
            if (value != null && value.equals(held)) return true;
        }
        return false;
    }

    private void pass(Exchange ex, String path) throws Exception {
        Map<String, String> p = params(ex);
        String m = ex.method;
        switch (path) {
            case "/account/login": login(ex, p); return;
            case "/account/web_login": webLogin(ex, p); return;
            case "/account": register(ex, p); return;
            case "/account/": {
                User u = byToken(ex, p);
                if (u == null) return;
                String name = p.get("user_name");
                boolean rename = name != null && !name.equals(u.userName);
                if (rename && (u.renamed || user(name) != null)) {
                    fail(ex, -1, "This user name can't be used");
                    return;
                }
                if (rename) {
                    u.userName = name;
                    u.renamed = true;
                }
                if (p.get("email") != null) u.email = p.get("email");
                JsonObject d = new JsonObject();
                d.addProperty("update_user_name", rename);
                ok(ex, d);
                return;
            }
            case "/account/username/validation": valid(ex, !taken(p.get("user_name"), 0)); return;
            case "/account/email/validation": valid(ex, !taken(p.get("email"), 1)); return;
            case "/account/mobile/validation": valid(ex, !taken(p.get("mobile"), 2)); return;
            case "/account/canmodifyusername": {
                User u = byToken(ex, p);
                if (u != null) valid(ex, !u.renamed);
                return;
            }
            case "/account/nickname": {
                User u = byToken(ex, p);
                if (u == null) return;
                if (p.get("nick_name") == null) {
                    fail(ex, -1, "No nick name given");
                    return;
                }
                u.nickName = p.get("nick_name");
                ok(ex, null);
                return;
            }
            case "/account/changepassword": {
                User u = byToken(ex, p);
                if (u == null) return;
                if (!u.password.equals(p.get("old_password"))) {
                    fail(ex, -1, "The old password is wrong");
                    return;
                }
                u.password = p.get("new_password");
                u.changedPassword = true;
                ok(ex, newTokens(u, true));
                return;
            }
            case "/password/quick/set": {
                User u = byToken(ex, p);
                if (u == null) return;
                u.password = p.get("password");
                u.changedPassword = true;
                ok(ex, newTokens(u, true));
                return;
            }
            case "/account/resetpassword": {
                User u = user(nonNull(p.get("account")));
                if (u == null) {
                    fail(ex, -1, "No such account");
                    return;
                }
                String valid = token();
                validTokens.put(valid, u.id);
                JsonObject d = new JsonObject();
                d.addProperty("valid_token", valid);
                d.addProperty("mobile", u.mobile);
                d.addProperty("email", u.email);
                ok(ex, d);
                return;
            }
            case "/account/resetpassword/email":
            case "/sms/resetpassword": {
                User u = byValidToken(ex, p);
                if (u == null) return;
                if (path.startsWith("/sms") && u.mobile != null) smsCodes.put(u.mobile, code());
                ok(ex, null);
                return;
            }
            case "/account/resetpassword/mobile": {
                User u = byValidToken(ex, p);
                if (u == null || !smsCode(ex, u.mobile, p.get("sms_code"))) return;
                u.password = p.get("password");
                validTokens.remove(p.get("valid_token"));
                ok(ex, null);
                return;
            }
            case "/sms": {
                String mobile = p.get("mobile");
                if (mobile == null || mobile.isEmpty()) {
                    fail(ex, -1, "No mobile number given");
                    return;
                }
                smsCodes.put(mobile, code());
                ok(ex, null);
                return;
            }
            case "/mobile": {
                User u = byToken(ex, p);
                if (u == null) return;
                if (m.equals("DELETE")) {
                    if (p.containsKey("sms_code") && !smsCode(ex, u.mobile, p.get("sms_code"))) return;
                    u.mobile = null;
                } else {
                    String mobile = p.get("mobile");
                    if (!smsCode(ex, mobile, p.get("sms_code"))) return;
                    User other = user(mobile);
                    if (other != null && other != u) {
                        fail(ex, -1, "This mobile number is bound to another account");
                        return;
                    }
                    u.mobile = mobile;
                }
                ok(ex, null);
                return;
            }
            case "/thirdparty/login": thirdPartyLogin(ex, p); return;
            case "/thirdparty": {
                User u = byToken(ex, p);
                if (u == null) return;
                if (m.equals("DELETE")) {
                    u.thirdParties.remove(intParam(p.get("third_party")));
                    ok(ex, null);
                    return;
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> e : u.thirdParties.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("third_party", e.getKey());
                    o.addProperty("open_id", e.getValue());
                    list.add(o);
                }
                ok(ex, list);
                return;
            }
            case "/thirdparty/bind": {
                User u = byToken(ex, p);
                if (u == null) return;
                if (m.equals("POST")) {
                    User own = user(nonNull(p.get("user_name")));
                    if (own == null || !own.password.equals(p.get("password"))) {
                        fail(ex, -1, "Wrong user name or password");
                        return;
                    }
                    u = own;
                }
                int platform = intParam(p.get("third_party"));
                String openId = p.get("open_id");
                for (User other : users.values()) {
                    if (other != u && openId != null && openId.equals(other.thirdParties.get(platform)) && !other.guest) {
                        fail(ex, -1, "This account is bound to another user");
                        return;
                    }
                }
                u.thirdParties.put(platform, openId);
                ok(ex, m.equals("POST") ? userJson(u, newTokens(u, false)) : null);
                return;
            }
            case "/user/security": {
                User u = byToken(ex, p);
                if (u == null) return;
                JsonObject d = new JsonObject();
                d.addProperty("is_changed_password", u.changedPassword);
                d.addProperty("mobile_num", u.mobile);
                d.addProperty("email", u.email);
                d.addProperty("real_name_auth", u.realName);
                d.addProperty("set_pay_password", u.payPassword);
                d.addProperty("isAuthenticate", u.realName);
                d.addProperty("user_id", String.valueOf(u.id));
                d.addProperty("user_name", u.userName);
                d.addProperty("nick_name", u.nickName);
                d.addProperty("avatar", u.avatar);
                ok(ex, d);
                return;
            }
            case "/user/finace/status": {
                User u = byToken(ex, p);
                if (u == null) return;
                JsonObject d = new JsonObject();
                d.addProperty("pay_password", u.payPassword);
                d.addProperty("real_name", u.realName);
                d.addProperty("bind_bank_card", false);
                d.addProperty("artificial", false);
                ok(ex, d);
                return;
            }
            case "/user/basic_info": basicInfo(ex, p); return;
            case "/access_token/transfer/": {
                User u = byToken(ex, p);
                if (u == null) return;
                JsonObject d = new JsonObject();
                d.addProperty("club_auth_cookie", cookieFor(u.id));
                ok(ex, d);
                return;
            }
            case "/access_token/convert/": {
                String cookie = p.get("club_auth_cookie");
                Long id = cookie == null ? null : cookies.get(cookie);
                if (id == null) {
                    fail(ex, CODE_INVALID_TOKEN, "The login cookie is not valid");
                    return;
                }
                User u = users.get(id);
                ok(ex, userJson(u, newTokens(u, false)));
                return;
            }
            case "/access_token": {
                User u = byToken(ex, p);
                if (u == null) return;
                User own = user(nonNull(p.get("account")));
                if (own != u || !u.password.equals(p.get("password"))) {
                    fail(ex, -1, "Wrong user name or password");
                    return;
                }
                accessTokens.remove(p.get("access_token"));
                ok(ex, null);
                return;
            }
            case "/Anonymous": {
                User u = add();
                u.guest = true;
                u.userName = "guest" + u.id;
                ok(ex, userJson(u, newTokens(u, false)));
                return;
            }
            case "/refresh_token": {
                Long id = p.get("refresh_token") == null ? null : refreshTokens.remove(p.get("refresh_token"));
                if (id == null) {
                    fail(ex, CODE_INVALID_TOKEN, "The refresh token is not valid");
                    return;
                }
                ok(ex, newTokens(users.get(id), true));
                return;
            }
            default:
                ex.text(404, "no account stub for " + path);
        }
    }

    private void login(Exchange ex, Map<String, String> p) throws Exception {
        User u = user(nonNull(p.get("account")));
        boolean bySms = "1001".equals(p.get("login_type"));
        if (u == null || u.guest) {
            fail(ex, -1, "This account does not exist");
        } else if (bySms ? !nonNull(p.get("sms_code")).equals(smsCodes.get(u.mobile)) : !u.password.equals(p.get("password"))) {
            fail(ex, -1, bySms ? "The SMS code is wrong" : "Wrong password");
        } else {
            if (bySms) smsCodes.remove(u.mobile);
            loggedIn(ex, u);
        }
    }

    /** The login page's login: the password as typed, hashed here as the app hashes it; answers the login cookie. */
    private void webLogin(Exchange ex, Map<String, String> p) throws Exception {
        User u = user(nonNull(p.get("account")));
        String password = com.quavivik.common.util.SecurityUtils.MD5.get16MD5String(nonNull(p.get("password")));
        if (u == null || u.guest || !u.password.equals(password)) {
            fail(ex, -1, "Wrong user name or password");
            return;
        }
        String cookie = cookieFor(u.id);
        ex.setHeader("Set-Cookie", "ClubAuth=" + cookie + "; Path=/");
        JsonObject d = new JsonObject();
        d.addProperty("club_auth_cookie", cookie);
        ok(ex, d);
    }

    private void register(Exchange ex, Map<String, String> p) throws Exception {
        String name = p.get("user_name");
        String password = p.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            fail(ex, -1, "A user name and a password are needed");
            return;
        }
        if (user(name) != null || (p.get("email") != null && user(p.get("email")) != null)) {
            fail(ex, -1, "This user name is already taken");
            return;
        }
        String mobile = p.get("mobile");
        if (mobile != null && !mobile.isEmpty()) {
            if (user(mobile) != null) {
                fail(ex, -1, "This mobile number is already registered");
                return;
            }
            if (!smsCode(ex, mobile, p.get("sms_code"))) return;
        }
        User u = add();
        u.userName = name;
        u.password = password;
        u.email = p.get("email");
        u.mobile = mobile == null || mobile.isEmpty() ? null : mobile;
        loggedIn(ex, u);
    }

    private void thirdPartyLogin(Exchange ex, Map<String, String> p) throws Exception {
        int platform = intParam(p.get("third_party"));
        String openId = p.get("open_id");
        if (openId == null || openId.isEmpty()) {
            fail(ex, -1, "No open id given");
            return;
        }
        for (User u : users.values()) {
            if (openId.equals(u.thirdParties.get(platform))) {
                loggedIn(ex, u);
                return;
            }
        }
        if (!"1".equals(p.get("is_register"))) {
            fail(ex, -1, "No account is bound to this login");
            return;
        }
        String name = p.get("user_name");
        if (name == null || name.isEmpty() || user(name) != null) name = "user" + nextId;
        User u = add();
        u.userName = name;
        u.password = "";
        u.thirdParties.put(platform, openId);
        loggedIn(ex, u);
    }

    /** GET: the token's user (mobile Base64-encoded); POST: several users by id, or the profile update. */
    private void basicInfo(Exchange ex, Map<String, String> p) throws Exception {
        if (ex.method.equals("GET")) {
            User u = byToken(ex, p);
            if (u == null) return;
            JsonObject d = userJson(u, null);
            if (u.mobile != null) {
                d.addProperty("mobile", Base64.getEncoder().encodeToString(u.mobile.getBytes(StandardCharsets.UTF_8)));
            }
            ok(ex, d);
            return;
        }
        JsonObject body = jsonBody(ex);
        if (body != null && body.has("user_id")) {
            JsonArray list = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("user_id")) {
                User u = users.get(id.getAsLong());
                if (u != null) {
                    JsonObject o = userJson(u, null);
                    o.remove("email");
                    o.remove("mobile");
                    list.add(o);
                }
            }
            ok(ex, list);
            return;
        }
        User u = byToken(ex, p);
        if (u == null) return;
        if (p.get("nick_name") != null) u.nickName = p.get("nick_name");
        if (p.get("birthday") != null) u.birthday = p.get("birthday");
        if (p.get("gender") != null) u.gender = intParam(p.get("gender"));
        if (p.get("signature") != null) u.signature = p.get("signature");
        ok(ex, userJson(u, null));
    }

    /** The seven segments (top, upper right, lower right, bottom, lower left, upper left, middle) of each digit. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** format=image: the picture of the token's code, its digits drawn in segments; otherwise a new token. */
    private void captcha(Exchange ex) throws Exception {
        if ("image".equals(ex.param("format"))) {
            String shown;
            synchronized (this) {
                shown = captchas.get(ex.param("token"));
            }
            if (shown == null) {
                ex.text(404, "no captcha");
                return;
            }
            BufferedImage image = new BufferedImage(20 * shown.length() + 8, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.DARK_GRAY);
            int[][] bars = {{2, 0, 12, 3}, {13, 2, 3, 14}, {13, 16, 3, 14}, {2, 29, 12, 3}, {0, 16, 3, 14}, {0, 2, 3, 14}, {2, 14, 12, 3}};
            for (int i = 0; i < shown.length(); i++) {
                for (int s = 0; s < 7; s++) {
                    if ((SEGMENTS[shown.charAt(i) - '0'] >> s & 1) != 0) g.fillRect(6 + 20 * i + bars[s][0], 2 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ex.respond(200, "image/png", png.toByteArray());
            return;
        }
        String token = token();
        String code = String.valueOf(1000 + random.nextInt(9000));
        synchronized (this) {
            captchas.put(token, code);
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("img", "//" + ex.host + "/api_v2?format=image&token=" + token);
        ex.json(o.toString());
    }

    private void verifyCaptcha(Exchange ex) throws Exception {
        String code;
        synchronized (this) {
            code = captchas.get(ex.param("token"));
        }
        ex.text(200, code != null && code.equals(ex.param("code")) ? "1" : "0");
    }

    /** The avatar upload: keeps the file and answers its address in "data" (status 0), or status -1. */
    private void upload(Exchange ex) throws Exception {
        byte[] file = ex.multipart().get("file");
        JsonObject o = new JsonObject();
        if (file == null || file.length == 0 || ex.param("uid") == null || ex.param("token") == null) {
            o.addProperty("status", -1);
            o.addProperty("code", -1);
            o.addProperty("content", "no file");
        } else {
            String name = ex.param("uid") + "-" + ex.param("once") + ".jpg";
            String url = "https://" + ex.host + "/avatar/" + name;
            synchronized (this) {
                avatars.put(name, file);
                for (User u : users.values()) {
                    if (String.valueOf(u.id).equals(ex.param("uid"))) u.avatar = url;
                }
            }
            o.addProperty("status", 0);
            o.addProperty("code", 0);
            o.addProperty("content", "success");
            o.addProperty("data", url);
        }
        ex.json(o.toString());
    }

    // ---- helpers

    private User add() {
        User u = new User(nextId++);
        users.put(u.id, u);
        return u;
    }

    private void loggedIn(Exchange ex, User u) throws Exception {
        JsonObject tokens = newTokens(u, false);
        ex.setHeader("Set-Cookie", "ClubAuth=" + cookieFor(u.id) + "; Path=/");
        ok(ex, userJson(u, tokens));
    }

    /** A new token pair for the user; the old pair stops working when asked (refresh, password change). */
    private JsonObject newTokens(User u, boolean replaceOld) {
        if (replaceOld) {
            accessTokens.values().removeIf(id -> id == u.id);
            refreshTokens.values().removeIf(id -> id == u.id);
        }
        String access = token();
        String refresh = token();
        accessTokens.put(access, u.id);
        refreshTokens.put(refresh, u.id);
        JsonObject d = new JsonObject();
        d.addProperty("access_token", access);
        d.addProperty("refresh_token", refresh);
        d.addProperty("expire_in", 7 * 24 * 3600L);
        return d;
    }

    public synchronized String cookieFor(long userId) {
        for (Map.Entry<String, Long> e : cookies.entrySet()) {
            if (e.getValue() == userId) return e.getKey();
        }
        String cookie = token();
        cookies.put(cookie, userId);
        return cookie;
    }

    private JsonObject userJson(User u, JsonObject tokens) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.id);
        d.addProperty("user_name", u.userName);
        d.addProperty("nick_name", u.nickName);
        d.addProperty("email", u.email);
        d.addProperty("mobile", u.mobile);
        d.addProperty("avatar", u.avatar);
        d.addProperty("signature", u.signature);
        d.addProperty("is_guest", u.guest);
        if (tokens != null) {
            for (Map.Entry<String, JsonElement> e : tokens.entrySet()) d.add(e.getKey(), e.getValue());
        }
        return d;
    }

    /** The user of the call's access_token (a parameter, or the JSON body's); answers 50000 when there is none. */
    private User byToken(Exchange ex, Map<String, String> p) throws Exception {
        String token = p.get("access_token");
        Long id = token == null ? null : accessTokens.get(token);
        if (id == null) {
            fail(ex, CODE_INVALID_TOKEN, "The access token is not valid");
            return null;
        }
        return users.get(id);
    }

    private User byValidToken(Exchange ex, Map<String, String> p) throws Exception {
        String token = p.get("valid_token");
        Long id = token == null ? null : validTokens.get(token);
        if (id == null) {
            fail(ex, -1, "The reset token is not valid");
            return null;
        }
        return users.get(id);
    }

    private boolean smsCode(Exchange ex, String mobile, String code) throws Exception {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            fail(ex, -1, "The SMS code is wrong");
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private void valid(Exchange ex, boolean valid) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("is_valid", valid);
        ok(ex, d);
    }

    /** The call's parameters: query, form body, and the members of a JSON body. */
    private static Map<String, String> params(Exchange ex) {
        Map<String, String> p = new HashMap<>(ex.params);
        JsonObject body = jsonBody(ex);
        if (body != null) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonPrimitive() && !p.containsKey(e.getKey())) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        for (String header : new String[] {"club_auth_cookie"}) {
            if (!p.containsKey(header) && ex.header(header) != null) p.put(header, ex.header(header));
        }
        return p;
    }

    private static JsonObject jsonBody(Exchange ex) {
        String text = ex.bodyText().trim();
        if (!text.startsWith("{")) return null;
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void ok(Exchange ex, JsonElement data) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        if (data != null) o.add("data", data);
        ex.json(o.toString());
    }

    private static void fail(Exchange ex, int code, String message) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        ex.json(o.toString());
    }

    private String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(Integer.toHexString(random.nextInt(256) | 0x100).substring(1));
        return sb.toString();
    }

    private String code() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int intParam(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
