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

import m.c0;
import m.e0;
import m.f0;
import m.s;
import m.w;
import m.z;

import okio.BufferedSource;

import p.n_2;

public class ApiClient {
    private static long CONNECT_TIMEOUT_SECONDS = 60;
    private static long READ_TIMEOUT_SECONDS = 30;
    private static long WRITE_TIMEOUT_SECONDS = 10;

    private static volatile z okHttpClient;
    private static volatile z secondaryClient;
    private static final long MAX_STALE_SECONDS = 60 * 60 * 24;

    //对应的请求头&value
    public static final String CACHE_CONTROL_HEADER = "Cache-Control: public, max-age=10";
    private static final String USER_AGENT = "UserInfo-Agent: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11";

    private static final w cacheInterceptor = new w() {
        @Override
        public e0 intercept(w.a_2 chain) throws IOException {
            c0 request = chain.S();
            if (!NetworkUtils.q()) {
                request = request.h()
                        .c(m.d_2.o)
                        .b();
            }
            e0 response = chain.c(request);


            if (NetworkUtils.q()) {
                String cacheControl = request.b().toString();
                return response.s()
                        .i("Cache-Control", cacheControl)
                        .p("Pragma")
                        .c();
            } else {
                return response.s()
                        .i("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE_SECONDS)
                        .p("Pragma")
                        .c();
            }
        }
    };

    /**
     * log日志拦截
     */
    private static final w loggingInterceptor = new w() {
        @SuppressLint("CheckResult")
        @Override
        public e0 intercept(w.a_2 chain) throws IOException {
            c0 request = chain.S();
            long startTime = System.nanoTime();

            StringBuilder sb = new StringBuilder();

            String method = request.g();
            sb.append(method + "\n");
            if ("GET".equals(method)) {
                sb.append("Sending request" + request.j());
            } else if ("POST".equals(method)) {
                sb.append("Sending request\n" + request.j());
                sb.append("?");
                if (request.a() instanceof s) {
                    s formBody = (s) request.a();
                    for (int i = 0; i < formBody.d(); i++) {
                        sb.append(formBody.c(i) + "=" + formBody.e(i));
                        if (i != formBody.d() - 1) {
                            sb.append("&");
                        }
                    }
                }
            }

            sb.append("\n").append(request.e());


            e0 response = chain.c(request);
            sb.append("Received response in " + (System.nanoTime() - startTime) / 1e6d + "ms\n");
            sb.append("code" + response.g() + "\n");

            Log.i("slakjflajf", request.j().h() + "----------" + request.j().j());

            if (response.g() != 200) {
                if (response.g() == ApiCode.CODE_TOKEN_INVALID || response.g() == ApiCode.CODE_LOGGED_OUT) {
                    UserInfoManager.getInstance().logout();
                }
                if (!"/restapi/log/addLog".equals(request.j().h())) {
                    AddLogBody body = new AddLogBody();
                    List<AddLogBody.DataBean> list = new ArrayList<>();
                    list.add(new AddLogBody.DataBean("api_error", "" + response.g(), request.j().toString()));
                    body.list = list;

                    // 上报结果无需处理
                    ApiClient.createEntityService(ApiService2.class)
                            .addLog(body)
                            .r0(RxSchedulers.ioToMain())
                            .E5(new g.a.x0.g_2<BaseNewBean>() {
                                @Override
                                public void accept(BaseNewBean newBean) throws Exception {
                                }
                            }, new g.a.x0.g_2<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
            }
            f0 responseBody = response.a();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE);
            source.buffer();
            if (BaseApplication.isDebug) {
                Log.i("lumenlumen", sb.toString());
            }
            return response;
        }
    };

    public static <T> T createService(Class<T> clazz, ConverterType converterType) {
        n_2 retrofit = null;
        if (converterType == ConverterType.ENTITY_TYPE) {
            retrofit = new n_2.b_2()
                    .c("https://api.lumen.example/")
                    .i(getOkHttpClient())
                    .b(JsonConverterFactory.create())
                    .a(p.q.a.h_2.d())
                    .e();
        } else if (converterType == ConverterType.JSON_TYPE) {
            retrofit = new n_2.b_2()
                    .c("https://api.lumen.example/")
                    .i(getOkHttpClient())
                    .b(p.r.b.c_2.f())
                    .a(p.q.a.h_2.d())
                    .e();
        } else if (converterType == ConverterType.NEW_ENTITY_TYPE) {
            retrofit = new n_2.b_2()
                    .c("https://api.lumen.example/")
                    .i(getOkHttpClient())
                    .b(EntityConverterFactory.create())
                    .a(p.q.a.h_2.d())
                    .e();
        }

        return retrofit.g(clazz);
    }

    public static <T> T createEntityService(Class<T> clazz) {
        n_2 retrofit = new n_2.b_2()
                .c("https://api.lumen.example/")
                .i(getOkHttpClient())
                .b(JsonConverterFactory.create())
                .a(p.q.a.h_2.d())
                .e();
        return retrofit.g(clazz);
    }

    public static <T> T createJsonService(Class<T> clazz) {
        n_2 retrofit = new n_2.b_2()
                .c("https://api.lumen.example/")
                .i(getOkHttpClient())
                .b(p.r.b.c_2.f())
                .a(p.q.a.h_2.d())
                .e();
        return retrofit.g(clazz);
    }

    public static <T> T createNewEntityService(Class<T> clazz) {
        n_2 retrofit = new n_2.b_2()
                .c("https://api.lumen.example/")
                .i(getOkHttpClient())
                .b(EntityConverterFactory.create())
                .a(p.q.a.h_2.d())
                .e();
        return retrofit.g(clazz);
    }

    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("systype", "0");
        headers.put("version", com.blankj.utilcode.util.d_2.y());
        headers.put("api_version", AppConstants.appVersion);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("appuuid", DeviceIdHelper.getInstance(BaseApplication.getContext()).getDeviceUuid().toString().replace("-", ""));
        return headers;
    }

    /**
     * 返回OK okhttpclient 对象, 使用单例
     *
     * @return OK okhttpclient
     */
    public static z getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                m.c_2 cache = new m.c_2(new File(BaseApplication.getContext().getCacheDir(), "HttpCache"),
                        100 * 1024 * 1024);  // 设置一个Cache缓存;
                if (null == okHttpClient) {
                    try {
                        z.b_2 builder = new z.b_2()
                                .e(cache)
                                .z(true)
                                .v(Proxy.NO_PROXY)
                                .g(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS) //设置连接超时
                                .y(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS) //设置读取超时
                                .E(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS) //设置写入超时
                                .a(new HeaderInterceptor(getCommonHeaders())); //添加通用请求头拦截器

                        if (BaseApplication.isDebug) {
                            StethoHelper.addStethoInterceptor(builder);
                        }

                        builder.a(new e.b.a.d.e.c.b_2());
                        builder.a(new e.b.a.d.e.c.a_2());

                        okHttpClient = builder.d();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return okHttpClient;
    }

    public static class HeaderInterceptor implements w {

        private Map<String, String> headers;

        public HeaderInterceptor(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public e0 intercept(w.a_2 chain) throws IOException {
            c0.a_2 builder = chain.S().h();
            if (headers != null && headers.size() > 0) {
                for (String s : headers.keySet()) {
                    builder.a(s, Objects.requireNonNull(headers.get(s)));
                }
                builder.a("X-Token", SPUtils.k("settings").q("new_accessToken"));

                builder.a("User-Agent", buildUserAgent());
                builder.a("Connection", "keep-alive");

                builder.a("ip", IpUtils.getIpAddress(BaseApplication.getContext()));
                builder.a("appip", IpUtils.getIpAddress(BaseApplication.getContext()));
            }
            return chain.c(builder.b());
        }
    }

    public static String buildUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("Lumen");
        userAgent.append("$model:android;");
        userAgent.append("systype").append(":").append("0;");
        userAgent.append("version").append(":").append(com.blankj.utilcode.util.d_2.y()).append(";");
        userAgent.append("appuuid").append(":").append(DeviceIdHelper.getInstance(BaseApplication.getContext()).getDeviceUuid().toString().replace("-", "")).append(";");
        userAgent.append("umchannel").append(":").append(App.channel).append(";");
        userAgent.append("screenw").append(":").append(ScreenUtils.e()).append(";");
        userAgent.append("screenh").append(":").append(ScreenUtils.c()).append(";");
        userAgent.append("accessToken").append(":").append(SPUtils.k("settings").q("accessToken")).append(";");
        userAgent.append("userid").append(":").append(SPUtils.k("settings").q("userid")).append(";");

        String username = SPUtils.k("settings").q("username");
        try {
            userAgent.append("username:")
                    .append(URLEncoder.encode(username, "UTF-8"))
                    .append(";");
        } catch (UnsupportedEncodingException e) {
            userAgent.append(username).append(";");
        }

        userAgent.append("channel").append(":").append(App.channel).append(";");
        userAgent.append("timestamp").append(":").append(System.currentTimeMillis()).append(";");
        userAgent.append("longitude").append(":").append(SPUtils.i().q("longitude")).append(";");
        userAgent.append("latitude").append(":").append(SPUtils.i().q("latitude"));
        return userAgent.toString();
    }
}
