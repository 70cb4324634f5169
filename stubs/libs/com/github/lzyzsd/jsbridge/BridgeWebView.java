// Stand-in for JsBridge 1.0 (com.github.lzyzsd:jsbridge), not served here: a WebView with a message bridge to
// the page's JavaScript (WebViewJavascriptBridge): registerHandler() answers the page's calls by name,
// callHandler() calls the page's handlers; answers come back to the CallBackFunction by callback id.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike JsBridge's own BridgeWebView, which also has constructors taking an AttributeSet and
 * send() methods for messages to the page's default handler, this stub has just the Context
 * constructor, so it cannot be inflated from a layout file and has to be created in code.
 */
public class BridgeWebView extends WebView {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    private static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    private static final String JS_HANDLE_MESSAGE_FROM_JAVA =
            "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";

    /** the page's half of the bridge (the library's WebViewJavascriptBridge.js) */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var iframe,sendQueue=[],receiveQueue=[],handlers={},callbacks={},uniqueId=1;"
            + "function init(h){if(B._messageHandler){throw new Error('WebViewJavascriptBridge.init called twice');}"
            + "B._messageHandler=h;var r=receiveQueue;receiveQueue=null;for(var i=0;i<r.length;i++){dispatch(r[i]);}}"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();callbacks[id]=cb;"
            + "m.callbackId=id;}sendQueue.push(m);iframe.src='yy://__QUEUE_MESSAGE__/';}"
            + "function dispatch(json){setTimeout(function(){var m=JSON.parse(json),cb;if(m.responseId){"
            + "cb=callbacks[m.responseId];if(!cb){return;}cb(m.responseData);delete callbacks[m.responseId];}else{"
            + "if(m.callbackId){var rid=m.callbackId;cb=function(d){doSend({responseId:rid,responseData:d});};}"
            + "var h=B._messageHandler;if(m.handlerName){h=handlers[m.handlerName];}"
            + "try{h(m.data,cb);}catch(e){if(typeof console!='undefined'){console.log(e);}}}});}"
            + "var B=window.WebViewJavascriptBridge={init:init,"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(sendQueue);sendQueue=[];"
            + "iframe.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(json){if(receiveQueue){receiveQueue.push(json);}else{dispatch(json);}}};"
            + "iframe=document.createElement('iframe');iframe.style.display='none';"
            + "document.documentElement.appendChild(iframe);"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=B;"
            + "document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            if (!TextUtils.isEmpty(data)) {
                m.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
            m.put("handlerName", handlerName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(m);
    }

    private void queueMessage(JSONObject m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(JSONObject m) {
        String messageJson = m.toString().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                .replaceAll("(?<=[^\\\\])(')", "\\\\'");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(String.format(JS_HANDLE_MESSAGE_FROM_JAVA, messageJson));
        }
    }

    /** the page has the bridge now: the messages kept until then go out */
    void onBridgeLoaded() {
        if (startupMessage != null) {
            List<JSONObject> messages = startupMessage;
            startupMessage = null;
            for (JSONObject m : messages) {
                dispatchMessage(m);
            }
        }
    }

    /** yy://return/<function>/<data>: the answer of the page to a call of ours */
    void handlerReturnData(String url) {
        String functionAndData = url.startsWith(YY_FETCH_QUEUE) ? "_fetchQueue/" + url.substring(YY_FETCH_QUEUE.length())
                : url.substring(YY_RETURN_DATA.length());
        int split = functionAndData.indexOf('/');
        String functionName = split < 0 ? functionAndData : functionAndData.substring(0, split);
        String data = split < 0 ? null : functionAndData.substring(split + 1);
        CallBackFunction f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(data);
        }
    }

    /** the page has messages for us: fetch them and hand each to its handler or its waiting callback */
    void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        responseCallbacks.put("_fetchQueue", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JSONArray list;
                try {
                    list = new JSONArray(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject m = list.optJSONObject(i);
                    if (m != null) {
                        handleMessage(m);
                    }
                }
            }
        });
        loadUrl(JS_FETCH_QUEUE_FROM_JAVA);
    }

    private void handleMessage(JSONObject m) {
        String responseId = m.optString("responseId", null);
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.optString("responseData", null));
            }
            return;
        }
        final String callbackId = m.optString("callbackId", null);
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                queueMessage(response);
            }
        };
        String handlerName = m.optString("handlerName", null);
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.handler(m.optString("data", null), responseFunction);
        }
    }
}
