/*
 * Builds Retrofit service proxies for the app's backend, all sharing one lazily created
 * OkHttpClient. Each create method builds a new Retrofit with the same base URL and RxJava2 call
 * adapter, and they differ only in the converter that turns bodies into objects or raw strings. On
 * the shared client each request first passes HeaderInterceptor, which adds the fixed headers from
 * getCommonHeaders plus a token, a User-Agent from buildUserAgent and IP headers, and later
 * serverInterceptor, which hands the URL to ServerUrl.rewrite. The client also keeps a 100 MiB
 * disk cache under the app cache directory.
 */
package com.example.modulecommon.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.utils.DeviceIdHelper;
import com.example.modulecommon.utils.IpUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okio.BufferedSource;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Read only when getOkHttpClient first builds the client, so changing these values afterwards
     * does not affect the shared client; connect allows 60 s, read 30 s and write 10 s.
     */
    private static long CONNECT_TIMEOUT_SECONDS = 60;
    private static long READ_TIMEOUT_SECONDS = 30;
    private static long WRITE_TIMEOUT_SECONDS = 10;

    /**
     * Shared client, set once inside getOkHttpClient; volatile so the unlocked first null check in
     * that method sees a fully built client published by another thread.
     */
    private static volatile OkHttpClient okHttpClient;
    private static volatile OkHttpClient secondaryClient;
    private static final long MAX_STALE_SECONDS = 60 * 60 * 24;

    //对应的请求头&value
    public static final String CACHE_CONTROL_HEADER = "Cache-Control: public, max-age=10";
    private static final String USER_AGENT = "UserInfo-Agent: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11";

    private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtils.isConnected()) {
                request = request.newBuilder()
                        .cacheControl(okhttp3.CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);


            if (NetworkUtils.isConnected()) {
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE_SECONDS)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * 服务器设置（kanjian.server）：把请求地址的协议、主机和端口换成它
     */
    private static final Interceptor serverInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Runs after HeaderInterceptor, since the builder adds it later, so the request given
            // to ServerUrl.rewrite already carries the common headers; only the URL is replaced,
            // while newBuilder keeps method, headers and body.
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(ServerUrl.rewrite(request.url().toString())).build());
        }
    };

    /**
     * log日志拦截
     */
    private static final Interceptor loggingInterceptor = new Interceptor() {
        @SuppressLint("CheckResult")
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            long startTime = System.nanoTime();

            StringBuilder sb = new StringBuilder();

            String method = request.method();
            sb.append(method + "\n");
            if ("GET".equals(method)) {
                sb.append("Sending request" + request.url());
            } else if ("POST".equals(method)) {
                sb.append("Sending request\n" + request.url());
                sb.append("?");
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        sb.append(formBody.name(i) + "=" + formBody.value(i));
                        if (i != formBody.size() - 1) {
                            sb.append("&");
                        }
                    }
                }
            }

            sb.append("\n").append(request.headers());


            Response response = chain.proceed(request);
            sb.append("Received response in " + (System.nanoTime() - startTime) / 1e6d + "ms\n");
            sb.append("code" + response.code() + "\n");

            Log.i("slakjflajf", request.url().encodedPath() + "----------" + request.url().encodedQuery());

            if (response.code() != 200) {
                if (response.code() == ApiCode.CODE_TOKEN_INVALID || response.code() == ApiCode.CODE_LOGGED_OUT) {
                    UserInfoManager.getInstance().clearSettings();
                }
                if (!"/restapi/log/addLog".equals(request.url().encodedPath())) {
                    AddLogBody body = new AddLogBody();
                    List<AddLogBody.DataBean> list = new ArrayList<>();
                    list.add(new AddLogBody.DataBean("api_error", "" + response.code(), request.url().toString()));
                    body.list = list;

                    // 上报结果无需处理
                    ApiClient.createEntityService(ApiService2.class)
                            .addLog(body)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new io.reactivex.functions.Consumer<BaseNewBean>() {
                                @Override
                                public void accept(BaseNewBean newBean) throws Exception {
                                }
                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
            }
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE);
            source.buffer();
            if (BaseApplication.isDebug) {
                Log.i("lumenlumen", sb.toString());
            }
            return response;
        }
    };

    /**
     * Picks the converter by type: ENTITY_TYPE decodes with JsonConverterFactory, JSON_TYPE with
     * Retrofit's scalars converter so responses arrive as raw strings, and NEW_ENTITY_TYPE with
     * EntityConverterFactory. A null type matches no branch, leaving retrofit null, and the create
     * call at the end then throws NullPointerException.
     */
    public static <T> T createService(Class<T> clazz, ConverterType converterType) {
        Retrofit retrofit = null;
        if (converterType == ConverterType.ENTITY_TYPE) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.lumen.example/")
                    .client(getOkHttpClient())
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .build();
        } else if (converterType == ConverterType.JSON_TYPE) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.lumen.example/")
                    .client(getOkHttpClient())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .build();
        } else if (converterType == ConverterType.NEW_ENTITY_TYPE) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.lumen.example/")
                    .client(getOkHttpClient())
                    .addConverterFactory(EntityConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit.create(clazz);
    }

    /**
     * Same result as createService with ENTITY_TYPE: responses go through JsonConverterFactory,
     * which accepts either a code/message or a recode/restr envelope before decoding the target
     * type.
     */
    public static <T> T createEntityService(Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.lumen.example/")
                .client(getOkHttpClient())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Same as createService with JSON_TYPE; the scalars converter hands back the body text
     * unparsed, so none of the envelope checks, toasts or logout handling of the JSON converters
     * happen on this path.
     */
    public static <T> T createJsonService(Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.lumen.example/")
                .client(getOkHttpClient())
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Same as createService with NEW_ENTITY_TYPE; EntityConverterFactory reads the body as a
     * BaseResponseBody envelope first and raises ApiException on unparseable bodies or on codes
     * -57 and 100.
     */
    public static <T> T createNewEntityService(Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.lumen.example/")
                .client(getOkHttpClient())
                .addConverterFactory(EntityConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Returns a new map on each call, but getOkHttpClient calls it once when building the client
     * and HeaderInterceptor keeps that map, so version, api_version and appuuid stay fixed for the
     * client's lifetime. appuuid is the device UUID text with its dashes removed, so 36 characters
     * become 32.
     */
    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("systype", "0");
        headers.put("version", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        headers.put("api_version", AppConstants.appVersion);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("appuuid", DeviceIdHelper.getInstance(BaseApplication.getInstance()).getDeviceUuid().toString().replace("-", ""));
        return headers;
    }

    /**
     * 返回OK okhttpclient 对象, 使用单例
     *
     * @return OK okhttpclient
     */
    public static OkHttpClient getOkHttpClient() {
        // Double-checked locking: the outer check skips the lock once the client exists, and the
        // inner check under the lock stops two threads that both saw null from each building a
        // client.
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                // Disk cache of 100 * 1024 * 1024 = 104,857,600 bytes in the HttpCache folder
                // under the app's internal cache directory.
                okhttp3.Cache cache = new okhttp3.Cache(new File(BaseApplication.getInstance().getCacheDir(), "HttpCache"),
                        100 * 1024 * 1024);  // 设置一个Cache缓存;
                if (null == okHttpClient) {
                    // If building throws, the stack trace is printed and the field stays null, so
                    // this call returns null and the next call tries again.
                    try {
                        // Proxy.NO_PROXY makes the client connect directly and ignore any system
                        // proxy, and retryOnConnectionFailure lets OkHttp retry after a connection
                        // problem. HeaderInterceptor is added first, so it sees each request
                        // before the interceptors added below.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .cache(cache)
                                .retryOnConnectionFailure(true)
                                .proxy(Proxy.NO_PROXY)
                                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS) //设置连接超时
                                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS) //设置读取超时
                                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS) //设置写入超时
                                .addInterceptor(new HeaderInterceptor(getCommonHeaders())); //添加通用请求头拦截器

                        // Only in debug builds; release clients get just the header and server
                        // interceptors.
                        if (BaseApplication.isDebug) {
                            StethoHelper.addStethoInterceptor(builder);
                        }

                        builder.addInterceptor(serverInterceptor);

                        okHttpClient = builder.build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Adds shared headers to each request passing through it. All additions sit inside the
     * non-empty check, so a null or empty map sends the request unchanged, without the token,
     * User-Agent or IP headers either.
     */
    public static class HeaderInterceptor implements Interceptor {

        private Map<String, String> headers;

        public HeaderInterceptor(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            if (headers != null && headers.size() > 0) {
                for (String s : headers.keySet()) {
                    // addHeader appends, keeping any value of the same name the request already
                    // carries; requireNonNull throws NullPointerException, failing the request, if
                    // a map value is null.
                    builder.addHeader(s, Objects.requireNonNull(headers.get(s)));
                }
                // Read from the "settings" preferences on every request, so a token saved after
                // login is sent at once, unlike the map values captured when the client was built.
                builder.addHeader("X-Token", SPUtils.getInstance("settings").getString("new_accessToken"));

                // buildUserAgent runs per request, so its timestamp and stored user fields are
                // current for each call.
                builder.addHeader("User-Agent", buildUserAgent());
                builder.addHeader("Connection", "keep-alive");

                // The same kind of address goes out under two header names, ip and appip, with
                // IpUtils.getIpAddress called once for each.
                builder.addHeader("ip", IpUtils.getIpAddress(BaseApplication.getInstance()));
                builder.addHeader("appip", IpUtils.getIpAddress(BaseApplication.getInstance()));
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Builds semicolon-separated key:value pairs after the prefix "Lumen", which is joined to
     * "$model:android;" with no separator, giving text shaped like
     * Lumen$model:android;systype:0;version:...;appuuid:...; and ending with latitude:value
     * without a trailing semicolon. Channel appears twice, as umchannel and channel, both from
     * App.channel. Token, user id and name come from the "settings" preferences, longitude and
     * latitude from the default preferences.
     */
    public static String buildUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("Lumen");
        userAgent.append("$model:android;");
        userAgent.append("systype").append(":").append("0;");
        userAgent.append("version").append(":").append(com.blankj.utilcode.util.AppUtils.getAppVersionName()).append(";");
        userAgent.append("appuuid").append(":").append(DeviceIdHelper.getInstance(BaseApplication.getInstance()).getDeviceUuid().toString().replace("-", "")).append(";");
        userAgent.append("umchannel").append(":").append(App.channel).append(";");
        userAgent.append("screenw").append(":").append(ScreenUtils.getScreenWidth()).append(";");
        userAgent.append("screenh").append(":").append(ScreenUtils.getScreenHeight()).append(";");
        userAgent.append("accessToken").append(":").append(SPUtils.getInstance("settings").getString("accessToken")).append(";");
        userAgent.append("userid").append(":").append(SPUtils.getInstance("settings").getString("userid")).append(";");

        String username = SPUtils.getInstance("settings").getString("username");
        // The name is percent-encoded because OkHttp rejects header values holding non-ASCII
        // characters; for example "é" becomes "%C3%A9" and a space becomes "+".
        try {
            userAgent.append("username:")
                    .append(URLEncoder.encode(username, "UTF-8"))
                    .append(";");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw-name fallback is
            // not expected to run.
            userAgent.append(username).append(";");
        }

        userAgent.append("channel").append(":").append(App.channel).append(";");
        // Milliseconds since the epoch, taken when the request passes HeaderInterceptor.
        userAgent.append("timestamp").append(":").append(System.currentTimeMillis()).append(";");
        userAgent.append("longitude").append(":").append(SPUtils.getInstance().getString("longitude")).append(";");
        userAgent.append("latitude").append(":").append(SPUtils.getInstance().getString("latitude"));
        return userAgent.toString();
    }
}
