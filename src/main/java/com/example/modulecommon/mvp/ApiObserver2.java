/*
 * Base RxJava Flowable subscriber for API calls that turns every error into one onFailed(code,
 * message) callback, which subclasses override. onError sorts the throwable into timeout or
 * connection failure, HTTP error, malformed JSON, or anything else. For anything else it tries to
 * read the exception message as a JSON error body. errorMessage is set before onFailed runs, so an
 * override can read it.
 */
package com.example.modulecommon.mvp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public abstract class ApiObserver2<D> extends ResourceSubscriber<D> {

    private boolean showLoading = true;
    private MvpContract.MvpView view;
    String errorMessage;

    public ApiObserver2(MvpContract.MvpView view, Boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    public ApiObserver2() {

    }


    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and refused connections share the failure code -1000.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
            errorMessage = "超时了";
            onFailed(-1000, "超时了");
        } else if (e instanceof HttpException) {
            errorMessage = e.toString();
            // The HTTP status code becomes the failure code, so a 404 response gives onFailed(404,
            // ...).
            onFailed(((HttpException) e).code(), e.toString());
        } else if (e instanceof JsonSyntaxException) { // json格式错误
            errorMessage = "Json格式出错了";
            onFailed(-2000, "Json格式出错了");
        } else {
            errorMessage = e.getMessage();
            try {
                JsonParser jsonParser = new JsonParser();
                // The message is expected to be a JSON object: {"recode":5,"restr":"busy"} gives
                // onFailed(5, "busy"). A null or non-object message, or a code with no message
                // field, throws and ends in the catch below with code -1.
                JsonObject jsonObject = (JsonObject) jsonParser.parse(errorMessage);
                if (jsonObject.has("code")) {
                    onFailed(jsonObject.get("code").getAsInt(), jsonObject.get("message").isJsonNull() ? "" : jsonObject.get("message").getAsString());
                } else if (jsonObject.has("recode")) {
                    onFailed(jsonObject.get("recode").getAsInt(), jsonObject.get("restr").isJsonNull() ? "" : jsonObject.get("restr").getAsString());
                } else {
                    onFailed(-1, errorMessage);
                }
            } catch (Exception ex) {
                // message is not a JSON error body; reported as a generic failure
                onFailed(-1, errorMessage);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The default does nothing; subclasses override it to react to failures.
     */
    public void onFailed(int code, String message) {

    }

}
