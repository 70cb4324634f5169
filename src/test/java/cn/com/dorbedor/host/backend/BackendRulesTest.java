package cn.com.dorbedor.host.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.modulecommon.utils.DigestUtil;
import com.example.modulecommon.utils.crypto.CryptoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules of the backend stand-in the login and write jobs rest on, spoken to as the app speaks. */
public class BackendRulesTest {

    private Backend backend;

    @Before
    public void start() {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private JsonObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
        }
    }

    private String pwd(String plain) {
        return DigestUtil.encode(plain.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void passwordLoginChecksThePasswordAndUnknownTokensGetTheLogoutCode() throws Exception {
        JsonObject wrong = call("POST", "/restapi/user/app/login/pwd", "{\"mobile\":\"13800000001\",\"pwd\":\"" + pwd("nope") + "\"}", null);
        assertEquals(1, wrong.get("code").getAsInt());
        assertEquals("密码错误", wrong.get("message").getAsString());

        JsonObject ok = call("POST", "/restapi/user/app/login/pwd", "{\"mobile\":\"13800000001\",\"pwd\":\"" + pwd("kanjian123") + "\"}", null);
        assertEquals(0, ok.get("code").getAsInt());
        String token = ok.getAsJsonObject("data").get("newToken").getAsString();
        JsonObject me = call("POST", "/au/findIWUserInfoById.do", "{\"userid\":\"10001\",\"iwuserid\":\"10001\"}", token);
        assertEquals("鉴史君", me.getAsJsonObject("iwUserInfo").get("username").getAsString());

        assertEquals(-57, call("POST", "/au/findIWUserInfoById.do", "{}", "forged").get("recode").getAsInt());
        assertEquals(100, call("GET", "/restapi/user/integral/headInfo", null, "forged").get("code").getAsInt());
    }

    @Test
    public void smsCodeIsPrintedAndOnlyThatCodeLogsIn() throws Exception {
        String phone = "13900000009";
        long ts = 1700000000000L;
        int key = call("POST", "/restapi/user/app/sms/rsa?timestamp=" + ts, "{\"str\":\"" + CryptoUtils.encrypt(2, phone, ts) + "\"}", null)
                .get("data").getAsInt() / 10;
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        int msgId;
        try {
            msgId = call("POST", "/restapi/user/app/sms/code?timestamp=" + ts, "{\"str\":\"" + CryptoUtils.encrypt(key, phone, ts) + "\"}", null)
                    .get("data").getAsInt();
        } finally {
            System.setOut(console);
        }
        Matcher m = Pattern.compile("\\[backend] SMS code for " + phone + ": (\\d+)").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), m.find());

        String login = "{\"mobile\":\"" + phone + "\",\"msgId\":" + msgId + ",\"msgCode\":\"%s\"}";
        assertEquals("验证码错误", call("POST", "/restapi/user/app/login/mobile", String.format(login, "000000"), null).get("message").getAsString());
        JsonObject ok = call("POST", "/restapi/user/app/login/mobile", String.format(login, m.group(1)), null);
        assertEquals(0, ok.get("code").getAsInt());
        assertTrue(ok.getAsJsonObject("data").get("userName").getAsString().endsWith("0009"));
    }

    @Test
    public void anOrderIsNeverPaidAndOnlySetVipOpensAVipVideo() throws Exception {
        String token = call("POST", "/restapi/user/app/login/pwd", "{\"mobile\":\"13800000003\",\"pwd\":\"" + pwd("mogao1900") + "\"}", null)
                .getAsJsonObject("data").get("newToken").getAsString();
        String vipVideo = "{\"videoid\":\"1003\"}";
        assertEquals(0, call("POST", "/watch/findVideoDetail.do", vipVideo, token).get("canPlayVideo").getAsInt());

        String orderId = call("POST", "/vip/submitVIPOrder.do", "{\"payType\":\"alipay\",\"goodsId\":\"vip_year\",\"amount\":298.0}", token)
                .get("orderId").getAsString();
        assertEquals("订单未支付", call("POST", "/store/checkOrderPaySuccess.do", "{\"orderId\":\"" + orderId + "\"}", token).get("restr").getAsString());
        assertEquals(orderId, call("POST", "/myself/findMyPendingPaymentOrder.do", "{\"pageNum\":1,\"pageSize\":10}", token)
                .getAsJsonObject("page").getAsJsonArray("page").get(0).getAsJsonObject().get("orderId").getAsString());
        assertEquals(0, call("POST", "/watch/findVideoDetail.do", vipVideo, token).get("canPlayVideo").getAsInt());

        backend.setVip("10003", true);
        assertEquals(1, call("POST", "/watch/findVideoDetail.do", vipVideo, token).get("canPlayVideo").getAsInt());
    }

    @Test
    public void aCommentNeedsALoginAndIsReadBackFirst() throws Exception {
        String comment = "{\"rid\":\"1001\",\"rtype\":\"2\",\"pid\":\"\",\"content\":\"纵目面具像外星人\"}";
        assertEquals("请先登录", call("POST", "/comment/publishComment.do", comment, null).get("restr").getAsString());

        String token = call("POST", "/restapi/user/app/login/pwd", "{\"mobile\":\"13800000002\",\"pwd\":\"" + pwd("changan88") + "\"}", null)
                .getAsJsonObject("data").get("newToken").getAsString();
        assertEquals(0, call("POST", "/comment/publishComment.do", comment, token).get("recode").getAsInt());
        JsonObject first = call("POST", "/comment/findCommentPage.do", "{\"rid\":\"1001\",\"rtype\":2,\"pageNum\":1,\"pageSize\":10}", null)
                .getAsJsonObject("page").getAsJsonArray("page").get(0).getAsJsonObject();
        assertEquals("纵目面具像外星人", first.get("content").getAsString());
        assertEquals("长安旧客", first.get("username").getAsString());
    }
}
