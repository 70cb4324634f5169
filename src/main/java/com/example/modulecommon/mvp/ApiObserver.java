/*
 * Base RxJava Observer that turns errors into a message, and server errors carried as JSON in the
 * exception message into a code/message pair. onError separates three groups: timeouts and
 * connection failures, malformed JSON, and all other throwables. Only the last group is parsed,
 * and a code found under code or recode goes to catchApiException for subclasses to handle.
 * onSubscribe, onComplete and catchApiException do nothing by default.
 */
package com.example.modulecommon.mvp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public abstract class ApiObserver<D> implements Observer<D> {
    /**
     * Holds the text for the most recent error, set on every onError; package-private.
     */
    String errorMsg;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {
            errorMsg = "超时了";
        } else if (e instanceof JsonSyntaxException) {
            errorMsg = "Json格式出错了";
        } else {
            // Example: a message of {"code":401,"message":null} leads to catchApiException(401,
            // "").
            errorMsg = e.getMessage();
            // Any failure is swallowed and leaves only errorMsg set: a null message, text that is
            // not a JSON object, or a missing message or restr field.
            try {
                JsonParser parser =new JsonParser();
                JsonObject jsonObj = (JsonObject) parser.parse(errorMsg);
                if (jsonObj.has("code")) {
                    int code = jsonObj.get("code").getAsInt();
                    String msg = jsonObj.get("message").isJsonNull()?"":jsonObj.get("message").getAsString();
                    catchApiException(code, msg);
                }
                else if(jsonObj.has("recode")){//部分接口的错误码字段为recode
                    int code = jsonObj.get("recode").getAsInt();
                    String msg = jsonObj.get("restr").isJsonNull()?"":jsonObj.get("restr").getAsString();
                    catchApiException(code, msg);
                }
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onComplete() {

    }

    public void catchApiException(int code, String msg){
    }
}
