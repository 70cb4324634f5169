/*
 * Supplies the HTTP layer that the update library calls through its HttpManager interface: a GET
 * with the app's common headers, a version check and a file download. asyncGet and download pass
 * the library's URL through ServerUrl.rewrite and relay OkHttpUtils callbacks to the library's
 * callbacks. asyncPost replaces the library's request with the app's own check-version API and
 * hands the result back as JSON text. The activity given to the constructor is used only by
 * asyncPost.
 */
package com.example.modulecommon.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.api.ServerUrl;
import com.example.modulecommon.entity.CheckVersionEntityBody;
import com.example.modulecommon.entity.VersionInfoEntity;
import com.example.modulecommon.mvp.BasicActivity;
import com.renrivex.modulebase.api.RxSchedulers;

import java.io.File;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UpdateCallbackHelper implements com.vector.update_app.HttpManager {

    /**
     * Supplies the bindToLife transformer for the version-check subscription.
     */
    private BasicActivity activity;

    public UpdateCallbackHelper(BasicActivity activity) {
        this.activity = activity;
    }


    //增加自定义头
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull com.vector.update_app.HttpManager.Callback callBack) {
        // Unlike download, this request carries ApiClient's common headers.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .headers(ApiClient.getCommonHeaders())
                .url(ServerUrl.rewrite(url))
                .params(params)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e, int id) {
                        // Failures reach the library as the text that validateError builds from
                        // the exception and the HTTP response.
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull com.vector.update_app.HttpManager.Callback callBack) {
        // The url and params passed in are ignored; the body is built here with channel 1, type 1
        // and the installed app's version code.
        CheckVersionEntityBody entityBody = new CheckVersionEntityBody();
        entityBody.channel = 1;
        entityBody.type = 1;
        entityBody.version = com.blankj.utilcode.util.AppUtils.getAppVersionCode();
        // Sent through ApiService2 with ApiClient's user-agent, composed with
        // RxSchedulers.ioToMain and the activity's bindToLife before subscribing.
        ApiClient.createEntityService(ApiService2.class)
                .checkVersion(ApiClient.buildUserAgent(), entityBody)
                .compose(RxSchedulers.ioToMain()).compose(activity.bindToLife())
                .subscribe(new io.reactivex.functions.Consumer<VersionInfoEntity>() {
                    @Override
                    public void accept(VersionInfoEntity versionInfoEntity) throws Exception {
                        // The parsed entity is turned back into JSON because the library callback
                        // takes a string.
                        callBack.onResponse(GsonUtils.toJson(versionInfoEntity));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach the library as the throwable's toString, not through
                        // validateError.
                        callBack.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull com.vector.update_app.HttpManager.FileCallback callback) {
        // No common headers are added here; FileCallBack writes the body to fileName inside path.
        com.zhy.http.okhttp.OkHttpUtils.get().url(ServerUrl.rewrite(url))
                .build()
                .execute(new com.zhy.http.okhttp.callback.FileCallBack(path, fileName) {
                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e, int id) {
                        callback.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress and total are forwarded exactly as FileCallBack reports them.
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The base onBefore runs before the library is told the download is
                        // starting.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }
}
