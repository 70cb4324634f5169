package cn.com.dorbedor.host.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Answers a request from its route in data/routes*.json:
 * {"env": "legacy"|"new"|"own"|"raw", "auth": true, "do": [write ops], "body": template, "names": [...]}.
 * env legacy = recode/restr/currenttime/currentdate + body fields; new = code/message/errorMsg/success + body
 * fields (body {"data": ...} for BaseResponseBody); own = the body alone; raw = the body as text.
 * Template strings starting with '$' are filled from the data and the request:
 * $page / $npage / $list / $plist / $one / $first / $count C filters: a legacy page, a new page, a list, a paged
 * list, one record (or the error "内容不存在"), one record or null, a number; C may be a union a+b.
 * $me [field], $user filters, $has / $hasb REL params (1/0, true/false), $param names, $new / $new.id / $new.json
 * (the record a write added), $relcount [field] (after a rel op), $relon, $now, $date, $base, $md5 / $size FILE,
 * $gate C filters (1, or 0 when the record is for VIPs only and the user is not one), $trial C filters (as $gate, 1 when it has a try),
 * $locked C filters (会员才能观看 when $trial is 0, else ""), $sys NAME DEFAULT (a -D setting).
 * Filters: field=param|param ('lit' for a literal, 'a'+'b' either, %C.f:param the field f of the record of C named by param, %C.f:%D.g:param chained), ? or ?=params (search words), me (own records), @REL[:param]
 * (records the user related to by REL), ^REL[:param] (users related to the target), n=K (limit), when=param:v:filter (only when param is v),
 * as=name (the page's list under that name too), by=param:v>field,... (when param is v: highest field first), pick=field ($list of one field), pg=param sz=param (paging),
 * sub=LIST.field:param (a record's joined LIST keeps the items whose field is the param).
 * Write ops: add C f=param f=[param] -f, save C (upsert by key), del C [field=]params [me], upd C key=param f=param
 * | upd me f=param, set C f=param filters (that field of every record kept), rel REL target=params on=params|off=params, unrel REL params, fail MESSAGE, java NAME; any op
 * [if|unless=param:v1,v2] runs only when the request's param is (is not) one of the values.
 * Params: a|b the first present, a+b both, ~me the user of the token. A template object's "..." key spreads a record's fields into it.
 */
final class Template {

    private static final String PAGE = "pageNum|pageIndex|page|currentpagenum|pagenum|pageNo|currentPage";
    private static final String SIZE = "pageSize|pagesize|limit|size|rows";
    private static final String WORDS = "keyword|keyWord|key|searchword|searchWord|searchKey|word|words|title|name";
    private static final List<String> PROTECTED = Arrays.asList("isVIP", "vipStatus", "viptype", "vipExpireTime",
            "vipExpireTimeDay", "pwd", "token", "newToken", "userid", "phone", "integral");

    /** State of one request while it is answered. */
    static final class Ctx {
        final Backend.Req req;
        String error;
        JsonObject added;
        String addedColl;
        String relName;
        String relTarget;
        boolean relOn;
        JsonElement override;

        Ctx(Backend.Req req) {
            this.req = req;
        }
    }

    private final Backend backend;
    private final Store store;
    private final Map<String, JsonObject> byName = new HashMap<>();
    private final List<Object[]> patterns = new ArrayList<>();

    Template(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        for (Map.Entry<String, JsonObject> e : store.routes.entrySet()) {
            String key = e.getKey();
            if (key.contains("{")) {
                List<String> names = new ArrayList<>();
                StringBuilder rx = new StringBuilder();
                for (String seg : key.substring(1).split("/")) {
                    rx.append('/');
                    if (seg.startsWith("{")) {
                        names.add(seg.substring(1, seg.length() - 1));
                        rx.append("([^/]*)"); // an empty last segment is this route's, not the route without it
                    } else {
                        rx.append(Pattern.quote(seg));
                    }
                }
                patterns.add(new Object[]{Pattern.compile(rx.toString()), names, e.getValue(), key});
            }
            if (e.getValue().has("names")) {
                for (JsonElement n : e.getValue().getAsJsonArray("names")) {
                    byName.put(n.getAsString().toLowerCase(), e.getValue());
                }
            }
        }
    }

    JsonObject route(Backend.Req req) {
        JsonObject r = store.routes.get(req.path);
        if (r != null) {
            return r;
        }
        for (Object[] p : patterns) {
            java.util.regex.Matcher m = ((Pattern) p[0]).matcher(req.path);
            if (m.matches()) {
                @SuppressWarnings("unchecked")
                List<String> names = (List<String>) p[1];
                for (int i = 0; i < names.size(); i++) {
                    req.params.addProperty(names.get(i), Backend.decode(m.group(i + 1)));
                }
                return (JsonObject) p[2];
            }
        }
        if (req.path.endsWith("/")) { // a trailing slash that no route has: the path without it
            req.path = req.path.substring(0, req.path.length() - 1);
            return route(req);
        }
        String last = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".do", "").toLowerCase();
        return byName.get(last);
    }

    String answer(Backend.Req req) {
        JsonObject route = route(req);
        String env;
        if (route == null) {
            System.out.println("[backend] no route for " + req.method + " " + req.path + " (answered empty)");
            env = req.path.endsWith(".do") ? "legacy" : "new";
            route = new JsonObject();
        } else {
            env = route.has("env") ? route.get("env").getAsString() : "legacy";
        }
        if (req.tokenInvalid && !"raw".equals(env)) {
            System.out.println("[backend] unknown token on " + req.path + ": logout code");
            return envelope(env, "legacy".equals(env) ? -57 : 100, "登录已失效，请重新登录", null).toString();
        }
        Ctx ctx = new Ctx(req);
        if (route.has("auth") && route.get("auth").getAsBoolean() && req.me == null) {
            return envelope(env, 1, "请先登录", null).toString();
        }
        if (route.has("do")) {
            JsonElement ops = route.get("do");
            for (JsonElement op : ops.isJsonArray() ? ops.getAsJsonArray() : single(ops)) {
                run(op.getAsString(), ctx);
                if (ctx.error != null) {
                    break;
                }
            }
        }
        JsonElement spec = route.get("body");
        if (route.has("by")) { // "by": PARAM, "bodies": {value: body}: the body the request's PARAM names, else "body"
            String by = req.param(route.get("by").getAsString());
            if (by != null && route.getAsJsonObject("bodies").has(by)) {
                spec = route.getAsJsonObject("bodies").get(by);
            }
        }
        JsonElement body = ctx.override != null ? ctx.override
                : spec != null ? eval(spec, ctx) : new JsonObject();
        if ("raw".equals(env)) { // text: a string, JSON, or the pieces of an array joined (an H5 page)
            return body.isJsonPrimitive() ? body.getAsString() : body.isJsonArray() ? join(body) : body.toString();
        }
        if (ctx.error != null) {
            return envelope(env, 1, ctx.error, null).toString();
        }
        return envelope(env, 0, "", body).toString();
    }

    private static String join(JsonElement e) {
        if (e.isJsonArray()) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement x : e.getAsJsonArray()) {
                sb.append(join(x));
            }
            return sb.toString();
        }
        return e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonElement envelope(String env, int code, String msg, JsonElement body) {
        JsonObject o;
        if ("legacy".equals(env)) {
            o = Backend.legacy(code, msg);
        } else if ("own".equals(env)) {
            o = new JsonObject();
            if (code != 0) {
                o.addProperty("code", code);
                o.addProperty("message", msg);
            }
        } else {
            o = Backend.fresh(code, msg);
        }
        if (body != null && body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- writes

    private void run(String op, Ctx ctx) {
        String[] t = op.trim().split("\\s+");
        Backend.Req req = ctx.req;
        String user = req.me == null ? null : req.me.get("userid").getAsString();
        for (String g : t) { // if=param:v1,v2 / unless=param:v1,v2: the op runs only when the request says so
            if (g.startsWith("if=") || g.startsWith("unless=")) {
                String[] pv = g.substring(g.indexOf('=') + 1).split(":", 2);
                if (Arrays.asList(pv[1].split(",")).contains(req.param(pv[0])) != g.startsWith("if=")) {
                    return;
                }
            }
        }
        switch (t[0]) {
            case "java":
                backend.accounts.handle(t[1], ctx);
                return;
            case "add": {
                JsonObject rec = new JsonObject();
                for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
                    rec.add(e.getKey(), e.getValue());
                }
                for (int i = 2; i < t.length; i++) {
                    if (t[i].startsWith("-")) {
                        rec.remove(t[i].substring(1));
                        continue;
                    }
                    int eq = t[i].indexOf('=');
                    String src = t[i].substring(eq + 1);
                    if (src.startsWith("[")) {
                        JsonArray arr = new JsonArray();
                        for (String v : values(req, src.substring(1, src.length() - 1))) {
                            arr.add(v);
                        }
                        rec.add(t[i].substring(0, eq), arr);
                    } else {
                        String v = src.startsWith("%") ? lookup(req, src) : req.param(src);
                        if (v != null) {
                            rec.addProperty(t[i].substring(0, eq), v);
                        }
                    }
                }
                rec.addProperty(store.coll(t[1]).key, store.newId());
                rec.addProperty("intime", Store.now());
                if (req.me != null) {
                    rec.addProperty("userid", user);
                    rec.add("username", req.me.get("username"));
                    rec.add("photourl", req.me.get("photourl"));
                }
                store.add(t[1], rec);
                ctx.added = rec;
                ctx.addedColl = t[1];
                return;
            }
            case "del": { // del C [field=]params [me]
                String spec = t.length > 2 ? t[2] : "id|ids";
                int eq = spec.indexOf('=');
                List<String> keys = values(req, spec.substring(eq + 1));
                store.remove(t[1], eq > 0 ? spec.substring(0, eq) : null, keys, t.length > 3 && t[3].equals("me") ? user : null);
                return;
            }
            case "unrel": // unrel REL params: clears the user's relation to each id
                for (String k : values(req, t[2])) {
                    store.relate(t[1], user, k, null, false);
                }
                return;
            case "fail":
                ctx.error = op.trim().substring(5);
                return;
            case "set": { // set C f=param filters: the field of each record of C that passes the filters
                String[] kv = t[2].split("=", 2);
                List<String> spec = new ArrayList<>(Arrays.asList(t));
                spec.remove(2);
                synchronized (store) {
                    for (JsonObject o : select(spec.toArray(new String[0]), 1, ctx)) {
                        o.addProperty(kv[0], req.param(kv[1]));
                    }
                }
                return;
            }
            case "save": { // update the record named by the key param, else add one
                String key = store.coll(t[1]).key;
                String keyParams = key + "|" + key.toLowerCase(); // orderId is sent as orderid too
                JsonObject rec = store.find(t[1], req.param(keyParams));
                if (rec == null) {
                    run("add" + op.trim().substring(4), ctx);
                } else {
                    run("upd " + t[1] + " " + key + "=" + keyParams, ctx);
                    ctx.added = rec;
                    ctx.addedColl = t[1];
                }
                return;
            }
            case "upd": {
                JsonObject rec;
                if (t[1].equals("me")) {
                    rec = req.me;
                } else {
                    String[] kv = t[2].split("=", 2);
                    rec = store.find(t[1], req.param(kv[1]));
                }
                if (rec == null) {
                    ctx.error = "内容不存在";
                    return;
                }
                synchronized (store) {
                    for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
                        if (!PROTECTED.contains(e.getKey()) && !e.getKey().startsWith("_") && !e.getValue().isJsonNull()) {
                            rec.add(e.getKey(), e.getValue());
                        }
                    }
                    for (int i = t[1].equals("me") ? 2 : 3; i < t.length; i++) { // f=param: the app's name for a field
                        String[] kv = t[i].split("=", 2);
                        String v = req.param(kv[1]);
                        if (v != null && !PROTECTED.contains(kv[0]) && !kv[0].startsWith("_")) {
                            rec.addProperty(kv[0], v);
                        }
                    }
                }
                return;
            }
            case "rel": {
                if (user == null) {
                    ctx.error = "请先登录";
                    return;
                }
                String target = null;
                String type = null;
                Boolean on = null;
                for (int i = 2; i < t.length; i++) {
                    String[] kv = t[i].split("=", 2);
                    String v = req.param(kv[1]);
                    if (kv[0].equals("target")) {
                        target = v;
                    } else if (kv[0].equals("type")) {
                        type = v;
                    } else if (kv[0].equals("on") && v != null) {
                        on = v.equals("1") || v.equalsIgnoreCase("true") || v.equals("add");
                    } else if (kv[0].equals("off") && v != null) {
                        on = !(v.equals("1") || v.equalsIgnoreCase("true"));
                    } else if (kv[0].equals("if") || kv[0].equals("unless")) { // if=param:v1,v2: only when the request says so
                        String[] pv = kv[1].split(":", 2);
                        String sent = req.param(pv[0]);
                        if (Arrays.asList(pv[1].split(",")).contains(sent) != kv[0].equals("if")) {
                            return;
                        }
                    }
                }
                if (target == null) {
                    ctx.error = "参数错误";
                    return;
                }
                ctx.relName = t[1];
                ctx.relTarget = target;
                ctx.relOn = store.relate(t[1], user, target, type, on);
                return;
            }
            default:
                throw new IllegalArgumentException("unknown op " + op);
        }
    }

    /** %C.field:params: the field of the record of C that the params (or another %C.field:params) name (null when there is none or it is empty). */
    private String lookup(Backend.Req req, String spec) {
        String[] cf = spec.substring(1).split(":", 2);
        int dot = cf[0].indexOf('.');
        JsonObject rec = store.find(cf[0].substring(0, dot), cf[1].startsWith("%") ? lookup(req, cf[1]) : req.param(cf[1]));
        JsonElement fv = rec == null ? null : rec.get(cf[0].substring(dot + 1));
        return fv == null || fv.isJsonNull() || fv.getAsString().isEmpty() ? null : fv.getAsString();
    }

    /** The values of the first present param, split on commas (JSON arrays too); 'lit' is a literal. */
    static List<String> values(Backend.Req req, String names) {
        List<String> out = new ArrayList<>();
        if (names.contains("+")) {
            for (String part : names.split("\\+")) {
                out.addAll(values(req, part));
            }
            return out;
        }
        for (String n : names.split("\\|")) {
            if (n.startsWith("'")) {
                out.add(n.substring(1, n.length() - 1));
                break;
            }
            JsonElement v = n.equals("~me") && req.param(n) != null ? new JsonPrimitive(req.param(n)) : req.params.get(n);
            if (v == null || v.isJsonNull()) {
                continue;
            }
            if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) {
                    JsonElement id = x.isJsonObject() ? x.getAsJsonObject().get("id") : x;
                    if (id != null && id.isJsonPrimitive()) {
                        out.add(id.getAsString());
                    }
                }
            } else if (v.isJsonPrimitive()) {
                for (String s : v.getAsString().split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
            if (!out.isEmpty()) {
                break;
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- templates

    JsonElement eval(JsonElement t, Ctx ctx) {
        if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString() && t.getAsString().startsWith("$")) {
            return directive(t.getAsString(), ctx);
        }
        if (t.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
                JsonElement v = eval(e.getValue(), ctx);
                if (e.getKey().equals("...")) { // the fields of a record, at this level
                    if (v.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> x : v.getAsJsonObject().entrySet()) {
                            o.add(x.getKey(), x.getValue());
                        }
                    }
                } else {
                    o.add(e.getKey(), v);
                }
            }
            return o;
        }
        if (t.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : t.getAsJsonArray()) {
                a.add(eval(e, ctx));
            }
            return a;
        }
        return store.fill(t);
    }

    private JsonElement directive(String d, Ctx ctx) {
        String[] t = d.substring(1).trim().split("\\s+");
        Backend.Req req = ctx.req;
        String user = req.me == null ? null : req.me.get("userid").getAsString();
        switch (t[0]) {
            case "page":
            case "npage":
            case "plist": {
                List<JsonObject> all = select(t, 1, ctx);
                List<JsonObject> shown = null;
                String sub = token(t, "sub"); // sub=LIST.field:param: a record's joined LIST keeps the items whose field is the param; a record left with none is dropped
                String want = sub == null ? null : req.param(sub.substring(sub.indexOf(':') + 1));
                if (want != null) {
                    String[] lf = sub.substring(0, sub.indexOf(':')).split("\\.");
                    shown = new ArrayList<>();
                    for (JsonObject o : all) {
                        JsonObject e = store.emitAny(t[1], o, user);
                        JsonArray in = new JsonArray();
                        for (JsonElement x : e.getAsJsonArray(lf[0])) {
                            if (want.equals(x.getAsJsonObject().get(lf[1]).getAsString())) {
                                in.add(x);
                            }
                        }
                        e.add(lf[0], in);
                        if (in.size() > 0) {
                            shown.add(e);
                        }
                    }
                    all = shown;
                }
                String pg = token(t, "pg"); // pg=param: the page's param
                String sz = token(t, "sz");
                int size = intOr(req.param(sz != null ? sz : SIZE), 10);
                int page = Math.max(1, intOr(req.param(pg != null ? pg : PAGE), 1));
                if (size <= 0) {
                    size = 10;
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    list.add(shown != null ? all.get(i) : store.emitAny(t[1], all.get(i), user));
                }
                if (t[0].equals("plist")) {
                    return list;
                }
                int pages = (all.size() + size - 1) / size;
                JsonObject o = new JsonObject();
                if (t[0].equals("page")) {
                    o.add("page", list);
                    o.add("result", list);
                    o.addProperty("currentpagenum", page);
                    o.addProperty("pagesize", size);
                    o.addProperty("totalcount", all.size());
                    o.addProperty("totalpagecount", pages);
                } else {
                    o.add("list", list);
                    o.add("data", list);
                    o.addProperty("pageNum", page);
                    o.addProperty("pageIndex", page);
                    o.addProperty("pageSize", size);
                    o.addProperty("size", list.size());
                    o.addProperty("total", all.size());
                    o.addProperty("totalCount", all.size());
                    o.addProperty("pages", pages);
                    o.addProperty("totalPage", pages);
                    o.addProperty("isFirstPage", page == 1);
                    o.addProperty("isLastPage", page >= pages);
                    o.addProperty("hasNextPage", page < pages);
                }
                String as = token(t, "as");
                if (as != null) {
                    o.add(as, list);
                }
                return o;
            }
            case "list": {
                JsonArray a = new JsonArray();
                String pick = token(t, "pick");
                String ms = token(t, "ms"); // ms=FIELD: that date field sent as epoch milliseconds
                for (JsonObject o : select(t, 1, ctx)) {
                    JsonObject e = store.emitAny(t[1], o, user);
                    if (ms != null && e.has(ms)) {
                        e.addProperty(ms, String.valueOf(java.sql.Timestamp.valueOf(e.get(ms).getAsString()).getTime()));
                    }
                    a.add(pick == null ? e : e.get(pick));
                }
                return a;
            }
            case "one":
            case "first":
            case "user": {
                String[] spec = t;
                if (t[0].equals("user")) {
                    spec = new String[t.length + 1];
                    spec[0] = "first";
                    spec[1] = "users";
                    System.arraycopy(t, 1, spec, 2, t.length - 1);
                }
                List<JsonObject> found = select(spec, 1, ctx);
                if (found.isEmpty()) {
                    if (t[0].equals("one") && filtered(spec, ctx)) {
                        ctx.error = "内容不存在";
                    }
                    return JsonNull.INSTANCE;
                }
                return store.emitAny(spec[1], found.get(0), user);
            }
            case "gate": // $gate C key=param: 0 when the record is for VIP only (isAlbumVIP 1) and the user isn't VIP
            case "trial": // $trial C key=param: as $gate, and 1 too when the record has a try (tryduration > 0)
            case "locked": { // $locked C key=param: why $trial is 0 (会员才能观看), else ""
                List<JsonObject> found = select(t, 1, ctx);
                JsonElement vipOnly = found.isEmpty() ? null : found.get(0).get("isAlbumVIP");
                boolean open = vipOnly == null || !vipOnly.getAsString().equals("1")
                        || req.me != null && req.me.has("isVIP") && req.me.get("isVIP").getAsInt() == 1
                        || !t[0].equals("gate") && found.get(0).has("tryduration") && found.get(0).get("tryduration").getAsInt() > 0;
                return t[0].equals("locked") ? new JsonPrimitive(open ? "" : "会员才能观看") : new JsonPrimitive(open ? 1 : 0);
            }
            case "count":
                return new JsonPrimitive(select(t, 1, ctx).size());
            case "me":
                if (t.length > 1) {
                    JsonElement f = req.me == null ? null : req.me.get(t[1]);
                    return f == null ? new JsonPrimitive(0) : f;
                }
                return req.me == null ? JsonNull.INSTANCE : store.emitAny("users", req.me, user);
            case "has":
            case "hasb": {
                String target = req.param(t[2]);
                boolean has = user != null && target != null && store.related(t[1], user, target);
                return t[0].equals("has") ? new JsonPrimitive(has ? 1 : 0) : new JsonPrimitive(has);
            }
            case "param": {
                String v = req.param(t[1]);
                return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
            }
            case "new":
            case "new.id":
            case "new.json": {
                if (ctx.added == null) {
                    return JsonNull.INSTANCE;
                }
                if (t[0].equals("new")) {
                    return store.emitAny(ctx.addedColl, ctx.added, user);
                }
                if (t[0].equals("new.json")) {
                    return new JsonPrimitive(store.emit(ctx.addedColl, ctx.added, true).toString());
                }
                return ctx.added.get(store.coll(ctx.addedColl).key);
            }
            case "relcount": { // users related to the target, plus the target's own count field when named
                int n = ctx.relTarget == null ? 0 : store.count(ctx.relName, ctx.relTarget);
                JsonObject target = t.length > 1 && ctx.relTarget != null ? store.anyRecord(ctx.relTarget) : null;
                JsonElement base = target == null ? null : target.get(t[1]);
                return new JsonPrimitive(n + (base != null && base.isJsonPrimitive() ? (int) base.getAsDouble() : 0));
            }
            case "relon":
                return new JsonPrimitive(ctx.relOn);
            case "sys": { // $sys NAME DEFAULT: a setting of the stand-in (-DNAME=...), a number when it is one
                String v = System.getProperty(t[1], t.length > 2 ? t[2] : "");
                return v.matches("-?\\d+") ? new JsonPrimitive(Integer.parseInt(v)) : new JsonPrimitive(v);
            }
            case "now":
                return new JsonPrimitive(System.currentTimeMillis());
            case "date":
                return new JsonPrimitive(Store.day(0));
            case "base":
                return new JsonPrimitive(store.base);
            case "md5":
                return new JsonPrimitive(backend.media.md5(t[1]));
            case "size":
                return new JsonPrimitive(backend.media.bytes(t[1]).length);
            default:
                throw new IllegalArgumentException("unknown directive " + d);
        }
    }

    private static String token(String[] t, String name) {
        for (String s : t) {
            if (s.startsWith(name + "=")) {
                return s.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static int intOr(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Whether any of a spec's field filters found its param in the request. */
    private boolean filtered(String[] t, Ctx ctx) {
        for (int i = 2; i < t.length; i++) {
            int eq = t[i].indexOf('=');
            if (eq > 0 && !t[i].matches("(n|as|pick|pg|sz|by|sub)=.*") && ctx.req.param(t[i].substring(eq + 1)) != null) {
                return true;
            }
        }
        return false;
    }

    /** The records of t[at] that pass the filters t[at+1..]. */
    List<JsonObject> select(String[] t, int at, Ctx ctx) {
        Backend.Req req = ctx.req;
        String user = req.me == null ? null : req.me.get("userid").getAsString();
        List<JsonObject> items = new ArrayList<>();
        for (String c : t[at].split("\\+")) {
            items.addAll(store.items(c));
        }
        int limit = Integer.MAX_VALUE;
        for (int i = at + 1; i < t.length; i++) {
            String f = t[i];
            if (f.startsWith("when=")) { // when=param:v:filter: the filter applies only when the param is v
                String[] w = f.substring(5).split(":", 3);
                if (!w[1].equals(req.param(w[0]))) {
                    continue;
                }
                f = w[2];
            }
            List<JsonObject> kept = new ArrayList<>();
            if (f.startsWith("n=")) {
                limit = Integer.parseInt(f.substring(2));
                continue;
            } else if (f.startsWith("as=") || f.startsWith("pick=") || f.startsWith("ms=") || f.startsWith("pg=") || f.startsWith("sz=") || f.startsWith("sub=")) {
                continue;
            } else if (f.startsWith("by=")) {
                String[] bp = f.substring(3).split(":", 2);
                for (String vf : bp[1].split(",")) {
                    final String[] kf = vf.split(">");
                    if (kf[0].equals(req.param(bp[0]))) {
                        items.sort((a, b) -> a.get(kf[1]).getAsJsonPrimitive().isNumber()
                                ? Double.compare(b.get(kf[1]).getAsDouble(), a.get(kf[1]).getAsDouble())
                                : b.get(kf[1]).getAsString().compareTo(a.get(kf[1]).getAsString()));
                    }
                }
                continue;
            } else if (f.equals("me")) {
                for (JsonObject o : items) {
                    if (user != null && o.has("userid") && user.equals(o.get("userid").getAsString())) {
                        kept.add(o);
                    }
                }
            } else if (f.startsWith("@") || f.startsWith("^")) {
                String[] rp = f.substring(1).split(":", 2);
                String who = rp.length > 1 ? req.param(rp[1]) : null;
                if (who == null) {
                    who = user;
                }
                List<String> keys = who == null ? new ArrayList<String>()
                        : f.startsWith("@") ? store.targets(rp[0], who) : store.sources(rp[0], who);
                for (String k : keys) {
                    for (JsonObject o : items) {
                        if (k.equals(store.collOf(t[at], o).id(o))) {
                            kept.add(o);
                        }
                    }
                }
            } else if (f.startsWith("?")) {
                String w = req.param(f.length() > 2 ? f.substring(2) : WORDS);
                if (w == null) {
                    continue;
                }
                for (JsonObject o : items) {
                    if (matches(o, w)) {
                        kept.add(o);
                    }
                }
            } else {
                int eq = f.indexOf('=');
                String field = f.substring(0, eq);
                List<String> vals = new ArrayList<>();
                String p = f.substring(eq + 1);
                if (p.startsWith("%")) {
                    String fv = lookup(req, p);
                    if (fv == null) {
                        items = new ArrayList<>();
                        continue;
                    }
                    vals.add(fv);
                } else {
                    vals = values(req, p);
                }
                if (vals.isEmpty()) {
                    continue;
                }
                for (JsonObject o : items) {
                    Store.Coll coll = store.collOf(t[at], o);
                    JsonElement v = o.get(field);
                    if (v == null && coll.alias.containsKey(field)) {
                        v = o.get(coll.alias.get(field));
                    }
                    v = v == null ? null : store.fill(v);
                    if (v != null && v.isJsonArray()) {
                        for (JsonElement x : v.getAsJsonArray()) {
                            if (vals.contains(x.getAsString())) {
                                kept.add(o);
                                break;
                            }
                        }
                    } else if (v != null && !v.isJsonNull() && vals.contains(v.getAsString())) {
                        kept.add(o);
                    }
                }
            }
            items = kept;
        }
        return items.size() > limit ? items.subList(0, limit) : items;
    }

    private static boolean matches(JsonObject o, String words) {
        for (String w : words.trim().split("\\s+")) {
            boolean hit = false;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !v.getAsString().startsWith("{base}")
                        && v.getAsString().contains(w)) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }
}
