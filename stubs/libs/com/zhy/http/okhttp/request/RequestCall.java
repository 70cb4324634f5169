// Stand-in for okhttputils (hongyang com.zhy:okhttputils, in the fork whose onError gets the Response), not
// served here, on the served OkHttp: runs the request and hands the outcome to the Callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        // Every call here reports id 0, whereas okhttputils passes the id set on the request
        // builder to the callback.
        final int id = 0;
        callback.onBefore(request, id);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, null, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, response, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // Success is judged by isSuccessful() alone here, whereas okhttputils asks the
                    // callback's validateReponse, which a callback may override.
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, response,
                                new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    final T o = callback.parseNetworkResponse(response, id);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(o, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFailResultCallback(call, response, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFailResultCallback(final Call call, final Response response, final Exception e,
                                               final Callback callback, final int id) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e, id);
                callback.onAfter(id);
            }
        });
    }
}
