/*
 * Wraps one static Volley RequestQueue. The constructor creates the queue, and each request URL
 * passes through ServerUrl.rewrite before it is sent. get and post build a GsonRequest with a
 * User-Agent header describing the app, device, user and location. They apply a shared retry
 * policy and enqueue the request under the default tag. Requests added before any instance exists
 * are dropped, because the queue is still null. cancelRequests cancels queued requests by tag.
 */
package cn.com.dorbedor.net;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.UserPrefs;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.example.modulecommon.api.ServerUrl;
import com.example.modulecommon.base.App;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * volley客户端
 * <p>
 * Volley的封装
 */
public class VolleyHttpClient {

    private static final String CLIENT_ID = "";
    private static final String CLIENT_SECRET = "";

    /**
     * Static, so every instance shares it, and each new instance replaces the queue.
     */
    public static RequestQueue httpQueue;

    public static String DEFAULT_HTTP_TAG = "DEFAULT HTTP REQUEST";

    public VolleyHttpClient(Context ctx) {
        VolleyHttpClient.httpQueue = Volley.newRequestQueue(ctx, new HurlStack(ServerUrl::rewrite));
    }

    /**
     * get请求
     * 
     * @param url
     * @param clazz
     * @param handler
     */
    public void get(String url, Class clazz, NetWorkListener handler) {
        Request request = null;

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", getUserAgent());

        // The same handler is passed once, because NetWorkListener implements both the Volley
        // success and error listener interfaces.
        request = new GsonRequest<BaseBean>(Request.Method.GET, url, header, "", clazz, handler);

        request.setRetryPolicy(retryPolicy);
        addToRequestQueue(request);
    }

    private static final Gson gson = new Gson();

    /**
     * post请求
     * 
     * @param url 地址
     * @param clazz 用于解析结果的类
     * @param params 参数
     * @param handler 处理返回结果的handler
     */
    public void post(String url, Class<? extends BaseBean> clazz, Object params, NetWorkListener handler) {
        Request request;

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", getUserAgent());

        request = new GsonRequest<BaseBean>(Request.Method.POST, url, header, params, clazz, handler);
        request.setRetryPolicy(retryPolicy);
        addToRequestQueue(request);
    }

    /**
     * 15 s timeout with one retry. With multiplier 1.0 the retry waits 15000 + 15000 × 1.0 = 30000
     * ms.
     */
    RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);

    /**
     * 获取request带上特定的header
     * 
     * @return
     */
    public static String getUserAgent() {
        String appName = "Dorbedor";
        String client = "android";
        StringBuilder userAgent = new StringBuilder();
        // Produces "Dorbedor$" followed by key:value pairs, each ended by ";". The last field,
        // latitude, has no trailing ";".
        userAgent.append(appName).append("$").append("model:" + client + ";").append("systype:0;")
                .append("version:" + AppUtils.getVersionName(AppContext.instance) + ";").append("appuuid:" + AppUtils.getDeviceId() + ";")
                .append("umchannel:" + AppUtils.getMetaDataString(AppContext.instance.getContext(), "UMENG_CHANNEL") + ";")
                .append("screenw:" + AppContext.instance.getScreenWidth() + ";").append("screenh:" + AppContext.instance.getScreenHeight() + ";");
        // The access token is appended as it is, unlike the username, which is encoded below.
        userAgent.append("accessToken:" + UserPrefs.getAccessToken() + ";");

        userAgent.append("userid:" + StringUtils.blankToEmpty(UserPrefs.getUserId()) + ";");
        String username = StringUtils.blankToEmpty(UserPrefs.getUsername());
        try {
            // Encoding keeps characters such as ";" or spaces from breaking the key:value format.
            // For example, "a b" becomes "a+b". UTF-8 is always supported, so the raw fallback
            // should not run.
            userAgent.append("username:" + URLEncoder.encode(username, "UTF-8") + ";");
        } catch (UnsupportedEncodingException e) {
            userAgent.append("username:" + username + ";");
        }
        userAgent.append("channel:" + App.channel + ";");
        // The timestamp changes with every call, so the header is rebuilt for each request.
        userAgent.append("timestamp:" + System.currentTimeMillis() + ";");

        userAgent.append("longitude:" + AppContext.instance.getLongitude() + ";");
        userAgent.append("latitude:" + AppContext.instance.getLatitude());

        return userAgent.toString();
    }

    /**
     * 将qeust请求放入请求队列
     * 
     * @param request
     * @param tag 标识，用于取消请求
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to DEFAULT_HTTP_TAG.
        request.setTag(TextUtils.isEmpty(tag) ? DEFAULT_HTTP_TAG : tag);
        if (httpQueue != null) {
            httpQueue.add(request);
        }
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, DEFAULT_HTTP_TAG);
    }

    /**
     * 取消某一个请求
     * 
     * @param tag
     */
    public void cancelRequests(Object tag) {
        if (httpQueue != null) {
            // Volley's cancelAll cancels every queued request whose tag equals the given one.
            // Passing DEFAULT_HTTP_TAG therefore cancels all requests made through get and post.
            httpQueue.cancelAll(tag);
        }
    }

}
