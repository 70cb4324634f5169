/*
 * Checks both HTTP paths of the app against a loopback HttpServer: the Volley client from
 * AppContext with its NetWorkListener, and the Retrofit services built by ApiClient. Before each
 * test the server starts on a free port and kanjian.server is set to its address. Every incoming
 * request is recorded in received and answered with the JSON in reply, which each test sets before
 * calling. Tests log in by saving a UserInfoEntity, then check the recorded method, path, headers
 * and body and the parsed answer. After each test the login is cleared, the property removed and
 * the server stopped.
 */
package cn.com.dorbedor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.CheckVersionEntityBody;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.UserInfoEntity;
import com.example.modulecommon.entity.VersionInfoEntity;
import com.example.modulecommon.utils.UserInfoManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.util.AppUtils;

/** The two backend stacks, pointed by kanjian.server at a loopback server that records what arrives. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** One request as the server saw it. */
    static final class Received {
        /**
         * Filled from one exchange: each header field is that header's first value, or null if it
         * is absent, and body is the request bytes decoded as UTF-8.
         */
        String method, path, userAgent, xToken, contentType, body;
    }

    private HttpServer server;
    /**
     * Synchronized because the server's handler adds entries on its own thread while the test
     * reads them on the test thread.
     */
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    /**
     * Volatile so a value set by the test is seen by the server thread that writes it out; it must
     * be set before any request arrives, since the handler calls getBytes on it.
     */
    private volatile String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            Received r = new Received();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.userAgent = ex.getRequestHeaders().getFirst("User-Agent");
            r.xToken = ex.getRequestHeaders().getFirst("X-Token");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Copies chunk after chunk until read returns 0 or -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            r.body = out.toString("UTF-8");
            received.add(r);
            // Every path gets status 200 and the same reply, whatever was asked.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length sent is the byte count, not the character count; each Chinese character
            // of "好片" takes three UTF-8 bytes.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.setProperty("kanjian.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        AppUtils.logout(AppContext.instance); // the login is kept in static preferences that outlive the test
        System.clearProperty("kanjian.server");
        server.stop(0);
    }

    /**
     * Saves a user as logged in; newToken is derived from the token, so "tok-2" gives "new-tok-2",
     * which the Retrofit test expects as X-Token.
     */
    private static void logIn(String userId, String token) {
        UserInfoEntity entity = new UserInfoEntity();
        entity.oldUserId = userId;
        entity.userName = "tester";
        entity.token = token;
        entity.newToken = "new-" + token;
        UserInfoManager.getInstance().saveUserEntity(entity);
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 500 rounds of running the main looper and sleeping 10 ms, about five seconds,
        // stopping as soon as an answer is set; the listener is called through the main looper, so
        // without idle() the answer would never arrive.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An answer still missing after the loop fails the test here rather than returning null.
        assertNotNull("no answer delivered", ref.get());
        return ref.get();
    }

    private static FindCommentPageRes post(FindCommentPageReq req) throws InterruptedException {
        AtomicReference<FindCommentPageRes> answer = new AtomicReference<>();
        // The host named here does not decide where the request goes: kanjian.server routes it to
        // the loopback server, as the recorded path shows.
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/comment/findCommentPage.do",
                FindCommentPageRes.class, req, new NetWorkListener<FindCommentPageRes>(AppContext.instance) {
                    @Override
                    public void onLoginResponse(FindCommentPageRes res) {
                        answer.set(res);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error callback fails the test; the -57 reply below arrives through
                        // onLoginResponse, not here.
                        throw new AssertionError(error);
                    }
                });
        return await(answer);
    }

    @Test
    public void legacyRequestThroughAppContextClientAndLogoutOnMinus57() throws Exception {
        logIn("1001", "tok-1");
        FindCommentPageReq req = new FindCommentPageReq();
        req.rid = "42";
        req.rtype = 1;
        reply = "{\"recode\":0,\"restr\":\"\",\"currenttime\":\"1700000000000\",\"currentdate\":\"2023-11-15\","
                + "\"page\":{\"totalcount\":1,\"result\":[{\"content\":\"好片\"}]}}";

        FindCommentPageRes res = post(req);

        // The first request recorded; the list starts empty because JUnit makes a new test
        // instance for each test.
        Received r = received.get(0);
        assertEquals("POST", r.method);
        assertEquals("/comment/findCommentPage.do", r.path);
        assertTrue(r.contentType, r.contentType.startsWith("application/json"));
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        assertEquals("42", body.get("rid").getAsString());
        assertEquals(1, body.get("rtype").getAsInt());
        // The Volley client sends the Dorbedor prefix and an accessToken field, while the Retrofit
        // client below sends Lumen and userid.
        assertTrue(r.userAgent, r.userAgent.startsWith("Dorbedor$model:android;systype:0;"));
        assertTrue(r.userAgent, r.userAgent.contains(";accessToken:"));
        assertEquals(0, res.recode);
        assertEquals(1, res.page.totalcount);
        assertEquals("好片", res.page.result.get(0).content);
        // Still logged in after a reply with recode 0.
        assertNotNull(AppContext.instance.getUserInfo());

        // the server no longer knows the token: the user is logged out and told why
        reply = "{\"recode\":-57,\"restr\":\"登录已失效，请重新登录\",\"currenttime\":\"1700000000001\",\"currentdate\":\"2023-11-15\"}";
        // The -57 reply still reaches the listener, and by then the user info has been cleared and
        // its restr text shown as a toast.
        assertEquals(-57, post(req).recode);
        assertNull(AppContext.instance.getUserInfo());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retrofitCallThroughApiClient() {
        logIn("1002", "tok-2");
        reply = "{\"code\":0,\"message\":\"\",\"success\":true,"
                + "\"data\":{\"update\":true,\"mustUpdate\":false,\"versionNo\":\"9.5.0\",\"updateUrl\":\"/apk\",\"updateLog\":\"修复\"}}";
        CheckVersionEntityBody check = new CheckVersionEntityBody();
        check.channel = 1;
        check.type = 1;
        check.version = 702;

        // blockingFirst waits on this thread for the Observable's first item, so no looper has to
        // be idled.
        VersionInfoEntity info = ApiClient.createEntityService(ApiService2.class)
                .checkVersion(ApiClient.buildUserAgent(), check).blockingFirst();

        Received r = received.get(0);
        assertEquals("POST", r.method);
        assertEquals("/restapi/version/checkVersion", r.path);
        assertTrue(r.contentType, r.contentType.startsWith("application/json"));
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        assertEquals(702, body.get("version").getAsInt());
        assertEquals(1, body.get("channel").getAsInt());
        // X-Token carries newToken, not token.
        assertEquals("new-tok-2", r.xToken);
        assertTrue(r.userAgent, r.userAgent.startsWith("Lumen$model:android;systype:0;"));
        // The userid field is taken from oldUserId, here 1002.
        assertTrue(r.userAgent, r.userAgent.contains(";userid:1002;"));
        assertEquals(0, info.code);
        assertTrue(info.data.update);
        assertEquals("9.5.0", info.data.versionNo);
    }
}
