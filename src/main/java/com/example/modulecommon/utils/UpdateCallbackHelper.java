package com.example.modulecommon.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.a0;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.CheckVersionEntityBody;
import com.example.modulecommon.entity.VersionInfoEntity;
import com.example.modulecommon.mvp.BasicActivity;
import com.renrivex.modulebase.api.RxSchedulers;

import java.io.File;
import java.util.Map;

import m.c0;
import m.e0;

public class UpdateCallbackHelper implements com.vector.update_app.b_2 {

    private BasicActivity activity;

    public UpdateCallbackHelper(BasicActivity activity) {
        this.activity = activity;
    }


    //增加自定义头
    @Override
    public void D(@NonNull String url, @NonNull Map<String, String> params, @NonNull com.vector.update_app.b_2.a_2 callBack) {
        e.l.a.a.b_2.g()
                .e(ApiClient.getCommonHeaders())
                .h(url)
                .a(params)
                .d()
                .e(new e.l.a.a.e.f_2() {
                    @Override
                    public void d(m.e_2 call, e0 response, Exception e, int id) {
                        callBack.onError(g(e, response));
                    }

                    @Override
                    public void e(String response, int id) {
                        callBack.a(response);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void m0(@NonNull String url, @NonNull Map<String, String> params, @NonNull com.vector.update_app.b_2.a_2 callBack) {
        CheckVersionEntityBody entityBody = new CheckVersionEntityBody();
        entityBody.channel = 1;
        entityBody.type = 1;
        entityBody.version = com.blankj.utilcode.util.d_2.w();
        ApiClient.createEntityService(ApiService2.class)
                .checkVersion(ApiClient.buildUserAgent(), entityBody)
                .r0(RxSchedulers.ioToMain()).r0(activity.bindToLife())
                .E5(new g.a.x0.g_2<VersionInfoEntity>() {
                    @Override
                    public void accept(VersionInfoEntity versionInfoEntity) throws Exception {
                        callBack.a(a0.m(versionInfoEntity));
                    }
                }, new g.a.x0.g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void n0(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull com.vector.update_app.b_2.b_3 callback) {
        e.l.a.a.b_2.g().h(url)
                .d()
                .e(new e.l.a.a.e.c_2(path, fileName) {
                    @Override
                    public void d(m.e_2 call, e0 response, Exception e, int id) {
                        callback.onError(g(e, response));
                    }

                    @Override
                    public void e(File response, int id) {
                        callback.b(response);
                    }

                    @Override
                    public void a(float progress, long total, int id) {
                        callback.a(progress, total);
                    }

                    @Override
                    public void c(c0 request, int id) {
                        super.c(request, id);
                        callback.c();
                    }
                });
    }
}
