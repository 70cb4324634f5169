// Stand-in for okhttputils (hongyang com.zhy:okhttputils, in the fork whose onError gets the Response), not
// served here, on the served OkHttp: what becomes of a request's answer.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** on the main thread, before the request goes out */
    public void onBefore(Request request, int id) {
    }

    /** on the main thread, after onResponse or onError */
    public void onAfter(int id) {
    }

    /** on the main thread: the share of the answer read so far (0..1) of total bytes */
    public void inProgress(float progress, long total, int id) {
    }

    /** on OkHttp's thread */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** a message for the failure: the http status when there was an answer, else the exception's message */
    public String validateError(Exception e, Response response) {
        if (response != null) {
            return "code: " + response.code() + ", " + response.message();
        }
        return e == null ? "unknown error" : e.getMessage();
    }
}
