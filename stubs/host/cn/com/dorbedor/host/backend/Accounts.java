/*
 * Serves the account ops that the route templates name as Java ops. handle picks the op by name,
 * reads the request's params, checks them against codes held in memory and changes the user
 * objects in the Store. It answers through ctx.override, or puts a message in ctx.error and
 * returns early. Ops such as signIn, gain, invite and bindPhone read req.me, which identify fills
 * from the request's tokens. Tokens and SMS codes are kept only in this object's maps. Unlike a
 * real SMS gateway, the codes reach no phone and only show on the console.
 */
package cn.com.dorbedor.host.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts of the backend stand-in: users live in the "users" collection (data/users.json, the password in
 * "_pwd", never sent); registration keeps the user, password login checks the password, SMS codes are issued
 * here and printed on the console as "[backend] SMS code for <phone>: <code>" (the SMS the phone would get).
 * Tokens handed out at login are checked on every request that sends one (X-Token header, accessToken in the
 * User-Agent); an unknown token gets the logout code. VIP changes only through {@link Backend#setVip}.
 */
final class Accounts {

    private static final Pattern UA_TOKEN = Pattern.compile("accessToken:([^;]*)");

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** msgId → {phone, code}; the legacy flow keys codes by phone. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    /** timestamp of an SMS request → the key index handed out for it. */
    private final Map<String, Integer> keys = new ConcurrentHashMap<>();

    Accounts(Store store) {
        this.store = store;
    }

    /** Finds the user of the request's tokens; marks a token the stand-in never issued. */
    void identify(Backend.Req req) {
        check(req, req.headers.getFirst("X-Token"));
        List<String> uas = req.headers.get("User-Agent");
        if (uas != null) {
            for (String ua : uas) {
                Matcher m = UA_TOKEN.matcher(ua);
                if (m.find()) {
                    check(req, m.group(1));
                }
            }
        }
    }

    private void check(Backend.Req req, String token) {
        if (token == null || token.trim().isEmpty() || token.equals("null")) {
            return;
        }
        String user = tokens.get(token.trim());
        if (user == null) {
            req.tokenInvalid = true;
        } else if (req.me == null) {
            req.me = store.find("users", user);
        }
    }

    void setVip(String userId, boolean vip) {
        JsonObject u = store.find("users", userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        synchronized (store) {
            u.addProperty("isVIP", vip ? 1 : 0);
            u.addProperty("vipStatus", vip ? 1 : 0);
            u.addProperty("viptype", vip ? 1 : 0);
            u.addProperty("vipExpireTime", vip ? Store.day(365) : "");
            u.addProperty("vipExpireTimeDay", vip ? "365" : "0");
        }
    }

    /** The Java-side ops of routes-*.json ("java NAME"). */
    void handle(String name, Template.Ctx ctx) {
        Backend.Req req = ctx.req;
        JsonObject out = new JsonObject();
        switch (name) {
            case "rsa": { // step 1 of the SMS flow: str = CryptoUtils.encrypt(2, phone, timestamp); answers a key index ×10
                String ts = req.param("timestamp|time");
                if (decrypt(req.param("str"), 2, ts) == null) {
                    ctx.error = "参数错误";
                    return;
                }
                int key = 1 + random.nextInt(9);
                keys.put(ts, key);
                out.addProperty("data", key * 10);
                break;
            }
            case "sms": { // step 2: str = CryptoUtils.encrypt(key, phone, timestamp); the code is "sent"
                String ts = req.param("timestamp|time");
                Integer key = ts == null ? null : keys.remove(ts);
                String phone = key == null ? null : decrypt(req.param("str"), key, ts);
                if (phone == null) {
                    ctx.error = "参数错误";
                    return;
                }
                String msgId = String.valueOf(100000 + random.nextInt(900000));
                // the bind screens (signed in) take 4 digits, the login screen 6; the find-password screen, which
                // sends the same request signed out, takes the first 4 of those 6
                String code = code(req.me != null ? 4 : 6);
                codes.put(msgId, new String[]{phone, code});
                System.out.println("[backend] SMS code for " + phone + ": " + code
                        + (code.length() > 4 ? " (找回密码: " + code.substring(0, 4) + ")" : ""));
                out.addProperty("data", Integer.parseInt(msgId));
                break;
            }
            case "legacyCode": { // /sys/findCheckCode.do
                String phone = req.param("loginname");
                if (phone == null) {
                    ctx.error = "请输入手机号";
                    return;
                }
                String code = code(4);
                phoneCodes.put(phone, code);
                System.out.println("[backend] SMS code for " + phone + ": " + code);
                break;
            }
            case "verifyCode": // /sys/verifyCheckCode.do
                if (!legacyCodeOk(req)) {
                    ctx.error = "验证码错误";
                    return;
                }
                verified.put(req.param("loginname"), true);
                break;
            case "register": { // /sys/addUser.do
                String phone = req.param("loginname");
                if (!legacyCodeOk(req)) {
                    ctx.error = "验证码错误";
                    return;
                }
                if (userByPhone(phone) != null) {
                    ctx.error = "该手机号已注册";
                    return;
                }
                JsonObject u = newUser(phone, req.param("username"));
                u.addProperty("_pwd", req.param("pwd"));
                phoneCodes.remove(phone);
                break;
            }
            case "setNewPwd": { // /sys/setnewpwd.do, after verifyCode
                String phone = req.param("loginname");
                JsonObject u = userByPhone(phone);
                if (u == null || verified.remove(phone) == null) {
                    ctx.error = u == null ? "该手机号未注册" : "请先验证手机号";
                    return;
                }
                u.addProperty("_pwd", req.param("pwd"));
                break;
            }
            case "changePwd": { // /sys/changepwd.do
                JsonObject u = req.me != null ? req.me : userByPhone(req.param("loginname"));
                if (u == null || !pwdOk(u, req.param("oldpwd"))) {
                    ctx.error = "原密码错误";
                    return;
                }
                u.addProperty("_pwd", req.param("newpwd"));
                break;
            }
            case "loginPwd": {
                JsonObject u = userByPhone(req.param("mobile"));
                if (u == null) {
                    ctx.error = "该手机号未注册";
                    return;
                }
                if (!pwdOk(u, req.param("pwd"))) {
                    ctx.error = "密码错误";
                    return;
                }
                out.add("data", login(u));
                break;
            }
            case "loginCode": {
                String phone = req.param("mobile");
                if (!smsOk(req, phone)) {
                    ctx.error = "验证码错误";
                    return;
                }
                JsonObject u = userByPhone(phone);
                if (u == null) {
                    u = newUser(phone, null);
                }
                out.add("data", login(u));
                break;
            }
            case "resetPwd": {
                String phone = req.param("mobile");
                JsonObject u = userByPhone(phone);
                if (!smsOk(req, phone, 4)) {
                    ctx.error = "验证码错误";
                    return;
                }
                if (u == null) {
                    ctx.error = "该手机号未注册";
                    return;
                }
                u.addProperty("_pwd", req.param("pwd"));
                out.add("data", login(u));
                break;
            }
            case "bindPhone": {
                String phone = req.param("mobile");
                if (!smsOk(req, phone)) {
                    ctx.error = "验证码错误";
                    return;
                }
                JsonObject other = userByPhone(phone);
                if (other != null && other != req.me) {
                    ctx.error = "该手机号已绑定其他账号";
                    return;
                }
                req.me.addProperty("phone", phone);
                out.add("data", login(req.me));
                break;
            }
            case "logout": // the tokens of the user who logs out stop working
                if (req.me != null) {
                    tokens.values().removeIf(u -> u.equals(uid(req)));
                }
                break;
            case "noThirdParty": // WeChat / QQ / one-click login: their SDK stand-ins never hand out credentials
                ctx.error = "第三方登录不可用";
                return;
            case "signIn": {
                String today = Store.day(0);
                if (store.related("signin", uid(req), today)) {
                    ctx.error = "今天已签到";
                    return;
                }
                store.relate("signin", uid(req), today, null, true);
                points(ctx, 5, "每日签到");
                break;
            }
            case "signInfo": { // the week's sign-in days
                JsonObject d = new JsonObject();
                com.google.gson.JsonArray days = new com.google.gson.JsonArray();
                int done = 0;
                for (int i = -6; i <= 0; i++) {
                    boolean signed = store.related("signin", uid(req), Store.day(i));
                    done += signed ? 1 : 0;
                    JsonObject day = new JsonObject();
                    day.addProperty("day", i + 7);
                    day.addProperty("complete", signed);
                    day.addProperty("canSign", i == 0 && !signed);
                    day.addProperty("integral", "5");
                    days.add(day);
                }
                d.addProperty("day", done);
                d.add("list", days);
                out.add("data", d);
                break;
            }
            case "gain": { // ApiService2.gainIntegral(type, id): points once per (type, id)
                String key = req.param("type|'0'") + ":" + req.param("id|videoId|key|'0'");
                int n = 0;
                if (!store.related("gained", uid(req), key)) {
                    store.relate("gained", uid(req), key, null, true);
                    n = points(ctx, 2, "观看奖励");
                }
                out.addProperty("data", n);
                break;
            }
            case "invite": { // 填写邀请码: the code is another user's id (his inviteCode), taken once per user
                String code = req.param("code");
                if (code == null || code.equals(uid(req)) || store.find("users", code) == null) {
                    ctx.error = "邀请码无效";
                    return;
                }
                if (store.related("invited", uid(req), "any")) {
                    ctx.error = "已填写过邀请码";
                    return;
                }
                store.relate("invited", uid(req), "any", null, true);
                JsonObject d = new JsonObject();
                d.addProperty("userIntegral", points(ctx, 50, "填写邀请码"));
                out.add("data", d);
                break;
            }
            case "subscribePage": { // 我的订阅: the user's subscribed columns, or albums (rtype 2), as the list's ColumnInfo rows
                boolean albums = "2".equals(req.param("rtype"));
                com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
                for (String id : store.targets("subscribe", uid(req))) {
                    JsonObject o = store.find(albums ? "albums" : "columns", id);
                    if (o == null) {
                        continue;
                    }
                    o = store.emit(albums ? "albums" : "columns", o, false);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("columnId", id);
                    row.add("columnName", o.get(albums ? "albumname" : "columnname"));
                    row.add("profile", o.get(albums ? "summary" : "profile"));
                    row.add("columnLogo", o.get(albums ? "photourl" : "columimg"));
                    rows.add(row);
                }
                int size = Math.max(1, Integer.parseInt(req.param("pagesize|pageSize|'10'")));
                int page = Math.max(1, Integer.parseInt(req.param("pageNum|currentpagenum|page|'1'")));
                com.google.gson.JsonArray result = new com.google.gson.JsonArray();
                for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                    result.add(rows.get(i));
                }
                JsonObject p = new JsonObject();
                p.add("result", result);
                p.addProperty("currentpagenum", page);
                p.addProperty("pagesize", size);
                p.addProperty("totalcount", rows.size());
                p.addProperty("totalpagecount", (rows.size() + size - 1) / size);
                out.add("page", p);
                break;
            }
            case "exchange": { // points for a VIP term: the VIP state is not changed here
                JsonObject price = store.find("integralPrices", req.param("id|productId"));
                int need = price == null ? Integer.MAX_VALUE : price.get("integral").getAsInt();
                ctx.error = req.me.get("integral").getAsInt() < need ? "积分不足" : "兑换暂不可用";
                return;
            }
            default:
                throw new IllegalArgumentException("unknown java op " + name);
        }
        ctx.override = out;
    }

    private int points(Template.Ctx ctx, int n, String why) {
        JsonObject u = ctx.req.me;
        synchronized (store) {
            u.addProperty("integral", u.get("integral").getAsInt() + n);
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", store.newId());
        log.addProperty("userid", uid(ctx.req));
        log.addProperty("description", why);
        log.addProperty("integral", n);
        log.addProperty("type", 1);
        log.addProperty("createTime", Store.now());
        store.add("integralLog", log);
        return n;
    }

    private static String uid(Backend.Req req) {
        return req.me.get("userid").getAsString();
    }

    /** An SMS code of n digits. */
    private String code(int n) {
        int low = (int) Math.pow(10, n - 1);
        return String.valueOf(low + random.nextInt(9 * low));
    }

    private boolean legacyCodeOk(Backend.Req req) {
        String phone = req.param("loginname");
        String code = req.param("checkcode");
        return phone != null && code != null && code.equals(phoneCodes.get(phone));
    }

    /** The code sent under msgId, to this phone. */
    private boolean smsOk(Backend.Req req, String phone) {
        return smsOk(req, phone, 6);
    }

    /** The same, for a screen that takes the first {@code digits} digits of the code. */
    private boolean smsOk(Backend.Req req, String phone, int digits) {
        String msgId = req.param("msgId");
        String[] sent = msgId == null ? null : codes.get(msgId);
        if (sent == null || phone == null || !sent[1].substring(0, Math.min(digits, sent[1].length())).equals(req.param("msgCode"))) {
            return false;
        }
        if (!sent[0].equals(phone)) {
            return false;
        }
        codes.remove(msgId);
        return true;
    }

    /**
     * Reverses CryptoUtils.encrypt(key, text, timestamp) of the app: hex of (text + "|" + timestamp) XOR the bytes of
     * String.valueOf(timestamp * 31 + key). Null when str doesn't decrypt to that form.
     */
    static String decrypt(String str, int key, String timestamp) {
        if (str == null || timestamp == null || str.length() % 2 != 0 || !str.matches("[0-9a-fA-F]*")) {
            return null;
        }
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return null;
        }
        byte[] k = String.valueOf(ts * 31 + key).getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16) ^ k[i % k.length]);
        }
        String plain = new String(b, StandardCharsets.UTF_8);
        String end = "|" + timestamp;
        return plain.endsWith(end) ? plain.substring(0, plain.length() - end.length()) : null;
    }

    private JsonObject userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (JsonObject u : store.items("users")) {
            JsonElement p = u.get("phone");
            if (p != null && phone.equals(p.getAsString())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String phone, String name) {
        JsonObject u = new JsonObject();
        String id = store.newId();
        u.addProperty("userid", id);
        u.addProperty("username", name == null || name.isEmpty() ? "看鉴用户" + phone.substring(phone.length() - 4) : name);
        u.addProperty("phone", phone);
        u.addProperty("photourl", "{base}/media/avatar.png");
        u.addProperty("regtime", Store.now());
        u.addProperty("isVIP", 0);
        u.addProperty("vipStatus", 0);
        u.addProperty("integral", 0);
        u.addProperty("userlevel", "1");
        u.addProperty("signature", "");
        store.add("users", u);
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = hex(16);
        String newToken = hex(16);
        String id = u.get("userid").getAsString();
        tokens.put(token, id);
        tokens.put(newToken, id);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("newToken", newToken);
        d.addProperty("oldUserId", id);
        d.add("userName", u.get("username"));
        d.add("photoUrl", store.fill(u.get("photourl")));
        d.addProperty("expireTime", Store.day(30));
        d.addProperty("identity", u.has("identity") ? u.get("identity").getAsString() : "0");
        return d;
    }

    private String hex(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The app sends the password through a digest it doesn't show (DigestUtil / PwdEncryptUtils): plain or a usual digest. */
    static boolean pwdOk(JsonObject u, String sent) {
        JsonElement p = u.get("_pwd");
        if (sent == null || p == null || p.isJsonNull()) {
            return false;
        }
        String stored = p.getAsString();
        if (sent.equals(stored)) {
            return true;
        }
        for (String alg : new String[]{"MD5", "SHA-1", "SHA-256"}) {
            try {
                byte[] d = MessageDigest.getInstance(alg).digest(stored.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte x : d) {
                    sb.append(String.format("%02x", x));
                }
                if (sent.equalsIgnoreCase(sb.toString()) || sent.equals(Base64.getEncoder().encodeToString(d))) {
                    return true;
                }
            } catch (Exception ignored) {
                // every JDK has these
            }
        }
        return sent.equals(Base64.getEncoder().encodeToString(stored.getBytes(StandardCharsets.UTF_8)));
    }
}
