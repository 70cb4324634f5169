package cn.com.dorbedor.host.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's content: the collections of stubs/host/data/*.json (albums, videos, users ...), the routes
 * (routes*.json), and what the app writes, kept in memory: records added to the collections and relations
 * (praise, collect, follow, subscribe ...) between a user and a record.
 * A collection file is {"key": id field, "alias": {name: source field}, "join": {field: "collection field [local [one]]"},
 * "flags": {field: "REL[:int|:str]"}, "counts": {field: "REL"}, "items": [...]}; aliases give one record the several
 * field names the app's classes read it by; flags and counts show the relations (praised by me, praise count; a count
 * "@REL" counts the record's own relations, whom a user follows, and "C.field" the records of C naming it there);
 * a join lists the records whose field holds the local field's value (or one of its list), "one" gives the first.
 * Keys don't repeat across collections, so a relation's target names one record. rels.json seeds relations.
 */
final class Store {

    static final class Coll {
        final String name;
        String key = "id";
        final Map<String, String> alias = new LinkedHashMap<>();
        final Map<String, String> join = new LinkedHashMap<>();
        final Map<String, String> flags = new LinkedHashMap<>();
        final Map<String, String> counts = new LinkedHashMap<>();
        final List<JsonObject> items = new ArrayList<>();

        Coll(String name) {
            this.name = name;
        }

        String id(JsonObject o) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** One relation entry: user → target (a record key), with the time it was set. */
    static final class Rel {
        final String user;
        final String target;
        final String type;
        final long time;

        Rel(String user, String target, String type, long time) {
            this.user = user;
            this.target = target;
            this.type = type;
            this.time = time;
        }
    }

    private static final Pattern PLACE = Pattern.compile("\\{(base|now|today|today-\\d+|today\\+\\d+|lunar|lunar-\\d+)(/?)}");

    final String base;
    final Map<String, Coll> colls = new LinkedHashMap<>();
    final Map<String, JsonObject> routes = new LinkedHashMap<>();
    final Map<String, List<Rel>> rels = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(900000);

    Store(File dir, String base) throws IOException {
        this.base = base;
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no data in " + dir);
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            String name = f.getName().substring(0, f.getName().length() - 5);
            if (name.startsWith("routes")) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (!e.getKey().startsWith("//")) {
                        routes.put(e.getKey(), e.getValue().getAsJsonObject());
                    }
                }
                continue;
            }
            Coll c = new Coll(name);
            if (o.has("key")) {
                c.key = o.get("key").getAsString();
            }
            if (o.has("alias")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("alias").entrySet()) {
                    c.alias.put(e.getKey(), e.getValue().getAsString());
                }
            }
            for (String m : new String[]{"flags", "counts"}) {
                if (o.has(m)) {
                    for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(m).entrySet()) {
                        (m.equals("flags") ? c.flags : c.counts).put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            if (o.has("join")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("join").entrySet()) {
                    c.join.put(e.getKey(), e.getValue().getAsString());
                }
            }
            for (JsonElement e : o.getAsJsonArray("items")) {
                c.items.add(e.getAsJsonObject());
            }
            colls.put(name, c);
        }
        Coll seeded = colls.remove("rels"); // rels.json: relations a seed user already holds {rel, user, target[, type]}
        if (seeded != null) {
            for (int i = seeded.items.size() - 1; i >= 0; i--) {
                JsonObject r = seeded.items.get(i);
                relate(r.get("rel").getAsString(), r.get("user").getAsString(), r.get("target").getAsString(),
                        r.has("type") ? r.get("type").getAsString() : null, true);
            }
        }
    }

    synchronized Coll coll(String name) {
        Coll c = colls.get(name);
        if (c == null) {
            c = new Coll(name);
            colls.put(name, c);
        }
        return c;
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    synchronized JsonObject find(String coll, String id) {
        if (id == null) {
            return null;
        }
        Coll c = coll(coll);
        for (JsonObject o : c.items) {
            if (id.equals(c.id(o))) {
                return o;
            }
        }
        return null;
    }

    /** The record with this key in any collection (keys don't repeat across collections). */
    synchronized JsonObject anyRecord(String key) {
        for (String c : colls.keySet()) {
            JsonObject o = find(c, key);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    synchronized List<JsonObject> items(String coll) {
        return new ArrayList<>(coll(coll).items);
    }

    synchronized void add(String coll, JsonObject o) {
        coll(coll).items.add(0, o);
    }

    synchronized int remove(String coll, String field, List<String> keys, String owner) {
        Coll c = coll(coll);
        int n = 0;
        for (int i = c.items.size() - 1; i >= 0; i--) {
            JsonObject o = c.items.get(i);
            JsonElement v = field == null ? null : o.get(field);
            String k = field == null ? c.id(o) : v == null || v.isJsonNull() ? null : v.getAsString();
            if (keys.contains(k) && (owner == null || !o.has("userid") || owner.equals(o.get("userid").getAsString()))) {
                c.items.remove(i);
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- relations

    /** Sets (on=true), clears (on=false) or flips (on=null) user → target in relation rel; returns the new state. */
    synchronized boolean relate(String rel, String user, String target, String type, Boolean on) {
        List<Rel> list = rels.computeIfAbsent(rel, k -> new ArrayList<>());
        boolean had = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).user.equals(user) && list.get(i).target.equals(target)) {
                list.remove(i);
                had = true;
            }
        }
        boolean now = on == null ? !had : on;
        if (now) {
            list.add(0, new Rel(user, target, type, System.currentTimeMillis()));
        }
        return now;
    }

    synchronized boolean related(String rel, String user, String target) {
        for (Rel r : rels.getOrDefault(rel, new ArrayList<Rel>())) {
            if (r.user.equals(user) && r.target.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /** Targets of a user's relation, newest first (user null: every user's). */
    synchronized List<String> targets(String rel, String user) {
        List<String> out = new ArrayList<>();
        for (Rel r : rels.getOrDefault(rel, new ArrayList<Rel>())) {
            if ((user == null || r.user.equals(user)) && !out.contains(r.target)) {
                out.add(r.target);
            }
        }
        return out;
    }

    /** Users related to a target (e.g. followers of a user). */
    synchronized List<String> sources(String rel, String target) {
        List<String> out = new ArrayList<>();
        for (Rel r : rels.getOrDefault(rel, new ArrayList<Rel>())) {
            if (r.target.equals(target)) {
                out.add(r.user);
            }
        }
        return out;
    }

    synchronized int count(String rel, String target) {
        if (rel.startsWith("@")) {
            return targets(rel.substring(1), target).size();
        }
        if (rel.contains(".")) {
            String[] cf = rel.split("\\.");
            int n = 0;
            for (JsonObject o : coll(cf[0]).items) {
                n += o.has(cf[1]) && o.get(cf[1]).isJsonPrimitive() && target.equals(o.get(cf[1]).getAsString()) ? 1 : 0;
            }
            return n;
        }
        return sources(rel, target).size();
    }

    // ---------------------------------------------------------------- output

    /** The collection (of a union "a+b") that holds this record. */
    synchronized Coll collOf(String union, JsonObject item) {
        String[] names = union.split("\\+");
        if (names.length > 1) {
            for (String n : names) {
                for (JsonObject o : coll(n).items) {
                    if (o == item) {
                        return coll(n);
                    }
                }
            }
        }
        return coll(names[0]);
    }

    /**
     * A record as one user sees it: "flags" fields say whether the user holds the relation to it (praised,
     * collected ...), "counts" fields add the relation's count to the record's own number.
     */
    JsonObject emitAny(String union, JsonObject item, String user) {
        Coll c = collOf(union, item);
        JsonObject o = emit(c.name, item, true);
        String id = c.id(item);
        for (Map.Entry<String, String> f : c.flags.entrySet()) { // REL is a boolean, REL:int 1/0, REL:str "1"/"0"
            String[] rt = f.getValue().split(":");
            boolean on = user != null && id != null && related(rt[0], user, id);
            if (rt.length > 1 && rt[1].equals("int")) {
                o.addProperty(f.getKey(), on ? 1 : 0);
            } else if (rt.length > 1) {
                o.addProperty(f.getKey(), on ? "1" : "0");
            } else {
                o.addProperty(f.getKey(), on);
            }
        }
        for (Map.Entry<String, String> f : c.counts.entrySet()) {
            JsonElement was = o.get(f.getKey());
            int base = was != null && was.isJsonPrimitive() ? (int) was.getAsDouble() : 0;
            o.addProperty(f.getKey(), base + (id == null ? 0 : count(f.getValue(), id)));
        }
        return o;
    }

    /** A record as sent: its fields, its aliases, its joins (one level) and placeholders filled in. */
    JsonObject emit(String coll, JsonObject item, boolean joins) {
        Coll c = coll(coll);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), fill(e.getValue()));
            }
        }
        for (Map.Entry<String, String> a : c.alias.entrySet()) {
            if (!o.has(a.getKey()) && o.has(a.getValue())) {
                o.add(a.getKey(), o.get(a.getValue()));
            }
        }
        if (joins) {
            for (Map.Entry<String, String> j : c.join.entrySet()) {
                if (o.has(j.getKey())) {
                    continue;
                }
                String[] spec = j.getValue().split(" ");
                String local = spec.length > 2 ? spec[2] : spec[1];
                JsonElement v = o.get(local);
                JsonArray keys = v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray(); // a list: each key's, in order
                if (v != null && !v.isJsonNull() && !v.isJsonArray()) {
                    keys.add(v);
                }
                JsonArray arr = new JsonArray();
                for (JsonElement k : keys) {
                    for (JsonObject x : items(spec[0])) {
                        JsonElement xv = x.get(spec[1]);
                        if (xv != null && !xv.isJsonNull() && xv.getAsString().equals(k.getAsString())) {
                            arr.add(emit(spec[0], x, false));
                        }
                    }
                }
                o.add(j.getKey(), spec.length > 3 ? (arr.size() > 0 ? arr.get(0) : null) : arr);
            }
        }
        return o;
    }

    /** Replaces {base}, {now}, {today}, {today-N} (and {today-N/}, written with slashes), {lunar}, {lunar-N} in strings. */
    JsonElement fill(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.indexOf('{') < 0) {
                return e;
            }
            Matcher m = PLACE.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String k = m.group(1);
                String v;
                if (k.equals("base")) {
                    v = base;
                } else if (k.equals("now")) {
                    v = String.valueOf(System.currentTimeMillis());
                } else {
                    int days = k.length() > 5 ? Integer.parseInt(k.substring(5)) : 0;
                    v = k.startsWith("lunar") ? lunar(days) : day(days);
                    if (!m.group(2).isEmpty()) { // {today/}: the date as yyyy/MM/dd
                        v = v.replace('-', '/');
                    }
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(fill(x));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), fill(x.getValue()));
            }
            return o;
        }
        return e;
    }

    /** The server keeps China's time (the app reads its dates as GMT+08), whatever the machine's zone. */
    static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08");

    /** Today plus an offset, yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance(CHINA);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return format("yyyy-MM-dd").format(c.getTime());
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(CHINA);
        return f;
    }

    /** Today plus an offset in the Chinese calendar, as 农历十一月初三. */
    static String lunar(int offset) {
        Calendar c = Calendar.getInstance(CHINA);
        c.add(Calendar.DAY_OF_MONTH, offset);
        com.ibm.icu.text.SimpleDateFormat f = new com.ibm.icu.text.SimpleDateFormat("农历MMMd", "d=hanidays", new com.ibm.icu.util.ULocale("zh_CN@calendar=chinese"));
        f.setTimeZone(com.ibm.icu.util.TimeZone.getTimeZone(CHINA.getID()));
        return f.format(c.getTime());
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
