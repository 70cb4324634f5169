package cn.com.dorbedor.host.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (看鉴 backend), which can't be had here.
 * A plain JDK HttpServer on 127.0.0.1: it answers the paths the app calls (the legacy *.do paths, the /restapi
 * paths and the paths given to the Retrofit methods written without a known path) in the envelope each path uses, with
 * content read from stubs/host/data/ (routes-*.json say what each path answers, the other files hold the
 * records). Writes are kept in memory and read back by the lists; accounts, SMS codes and tokens are real
 * (see Accounts). Routing is by path only: the app's network layer swaps scheme+host+port of every backend
 * URL for the value of the system property {@code kanjian.server}, which starters set to {@link #url()}.
 * Media URLs it hands out point back at it and are served from small files made at start (see Media).
 */
public final class Backend {

    /** One request as received. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Recorded(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private ExecutorService pool;
    private final String url;
    final Store store;
    final Accounts accounts;
    final Media media;
    private final Template template;
    private final List<Recorded> recorded = Collections.synchronizedList(new ArrayList<Recorded>());

    private Backend(HttpServer server, File dataDir) throws IOException {
        this.server = server;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort();
        this.store = new Store(dataDir, url);
        this.accounts = new Accounts(store);
        this.media = new Media();
        this.template = new Template(this);
    }

    /** Starts the stand-in on a free loopback port, with the data of stubs/host/data. */
    public static Backend start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            final Backend backend = new Backend(server, dataDir());
            server.createContext("/", ex -> backend.handle(ex));
            backend.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(backend.pool);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    static File dataDir() {
        String prop = System.getProperty("kanjian.data");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/host/data");
            if (new File(data, "users.json").isFile()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/host/data not found; set -Dkanjian.data");
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Every request received so far, in order. */
    public List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    /** Test hook: the only way a user's VIP state changes (orders are never paid). */
    public void setVip(String userId, boolean vip) {
        accounts.setVip(userId, vip);
    }

    /** Test hook: what a payment service's notice of payment would do (never called in a run, where nothing is
     *  paid): the order is marked paid and its album bought by the order's user. */
    public void setPaid(String orderId) {
        JsonObject order = store.find("orders", orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        synchronized (store) {
            order.addProperty("ispaid", "1");
        }
        if (order.has("albumid")) {
            store.relate("bought", order.get("userid").getAsString(), order.get("albumid").getAsString(), null, true);
        }
    }

    // ---------------------------------------------------------------- request handling

    /** What a handler sees of a request. */
    static final class Req {
        String method;
        String path;
        JsonObject params = new JsonObject();
        String body;
        Headers headers;
        JsonObject me;
        boolean tokenInvalid;

        String param(String names) {
            for (String n : names.split("\\|")) {
                if (n.startsWith("'")) {
                    return n.substring(1, n.length() - (n.endsWith("'") ? 1 : 0));
                }
                if (n.equals("~me")) { // the user of the token
                    if (me != null) {
                        return me.get("userid").getAsString();
                    }
                    continue;
                }
                String[] path = n.split("\\.", 2); // list.field: that field of the list's first record
                JsonElement v = params.get(path[0]);
                if (v != null && v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonPrimitive()) {
                    v = v.getAsJsonArray().get(0); // a list of ids: its first
                } else if (path.length > 1 && v != null && v.isJsonArray() && v.getAsJsonArray().size() > 0) {
                    v = v.getAsJsonArray().get(0).getAsJsonObject().get(path[1]);
                }
                if (v != null && !v.isJsonNull()) {
                    String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    if (!s.isEmpty()) {
                        return s;
                    }
                }
            }
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, List<String>> heads = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                heads.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            recorded.add(new Recorded(ex.getRequestMethod(), rawPath, query, heads, body));

            String path = normalise(decode(rawPath));
            if ("PUT".equals(ex.getRequestMethod())) { // an upload to the OSS bucket (util.KJOSSClient): kept, served back
                media.keep(path.substring(1), raw);
                ex.sendResponseHeaders(200, -1);
                return;
            }
            if (media.has(path.substring(1))) {
                media.serve(ex, path.substring(1));
                return;
            }
            if (path.startsWith("/media/")) {
                media.serve(ex, path.substring("/media/".length()));
                return;
            }
            if (path.endsWith(".html") || path.endsWith(".htm")) { // H5 pages of the app's web views
                media.serve(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = path;
            req.body = body;
            req.headers = ex.getRequestHeaders();
            readParams(req, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
            accounts.identify(req);

            String answer = template.answer(req);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer.startsWith("{") || answer.startsWith("[")
                    ? "application/json; charset=UTF-8" : answer.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Throwable t) {
            status = 500;
            System.out.println("[backend] error on " + ex.getRequestURI() + ": " + t);
            t.printStackTrace(System.out);
            byte[] out = ("{\"recode\":1,\"restr\":\"服务器出错\",\"code\":1,\"message\":\"服务器出错\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " " + status);
        }
    }

    /** Drops the old context roots and doubled slashes. */
    static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.startsWith("/kjserver_1.3.0/")) {
            p = p.substring("/kjserver_1.3.0".length());
        } else if (p.startsWith("/kjserver/")) {
            p = p.substring("/kjserver".length());
        }
        return p;
    }

    private static void readParams(Req req, String query, String body, String contentType) {
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    req.params.addProperty(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                } else if (!kv.isEmpty()) {
                    req.params.addProperty(decode(kv), "");
                }
            }
        }
        String b = body.trim();
        if (b.isEmpty() || b.equals("null")) {
            return;
        }
        if (b.startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(b);
                // a JSON text sent as a JSON string ("{\"id\":1}") is unwrapped once
                if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) {
                    e = JsonParser.parseString(e.getAsString());
                }
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    req.params.add(en.getKey(), en.getValue());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: kept as the raw body only
            }
        } else if (b.startsWith("\"")) {
            try {
                String inner = JsonParser.parseString(b).getAsString();
                readParams(req, null, inner, contentType);
            } catch (RuntimeException ignored) {
                // a plain string body
            }
        } else if (contentType != null && contentType.contains("form")) {
            readParams(req, b, "", null);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- envelopes

    /** The legacy envelope of the *.do paths: recode/restr/currenttime/currentdate. */
    static JsonObject legacy(int recode, String restr) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", recode);
        o.addProperty("restr", restr);
        o.addProperty("success", recode == 0);
        o.addProperty("currenttime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("currentdate", Store.now());
        return o;
    }

    /** The new envelope of /restapi: code/message/errorMsg/success (data added by the route). */
    static JsonObject fresh(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("errorMsg", code == 0 ? null : new JsonPrimitive(message));
        o.addProperty("success", code == 0);
        return o;
    }

    /** Prints the URL and keeps running: {@code java -cp ... cn.com.dorbedor.host.backend.Backend}. */
    public static void main(String[] args) throws InterruptedException {
        Backend b = start();
        System.out.println("[backend] listening on " + b.url());
        Thread.currentThread().join();
    }
}
