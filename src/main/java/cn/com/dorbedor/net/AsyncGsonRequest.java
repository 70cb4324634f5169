/*
 * Sends a Volley GsonRequest on behalf of subclasses that fix a concrete T. The response class is
 * read from the subclass's generic superclass. execute POSTs with a User-Agent header through the
 * app's shared HTTP client and its retry policy. Both outcomes close the optional progress dialog
 * before reaching onPostExecute or onPostError. progess must be called before execute for the
 * dialog to show.
 */
package cn.com.dorbedor.net;

import android.app.Dialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import cn.com.dorbedor.AppContext;

/**
 * 异步的 Gson 请求：子类声明返回类型 T，execute() 发出 POST，
 * 结果交给 onPostExecute，出错交给 onPostError
 */
public abstract class AsyncGsonRequest<T> {

    private final String url;
    private final Object req;
    private Dialog progress;

    public AsyncGsonRequest(String url, Object req, Object context) {
        this.url = url;
        this.req = req;
    }

    @SuppressWarnings("unchecked")
    private Class<T> responseClass() {
        // Needs a direct subclass with a concrete type argument, such as an anonymous new
        // AsyncGsonRequest<Foo>(…){…}; otherwise the cast to ParameterizedType throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            // A generic argument like List<Foo> is reduced to List, so Gson parses into a raw list
            // and the element types are lost.
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class<T>) type;
    }

    /** 请求期间显示的进度框，有结果时关闭 */
    public AsyncGsonRequest<T> progess(Dialog dialog) {
        this.progress = dialog;
        return this;
    }

    private void dismissProgress() {
        // The isShowing check skips dismiss when the dialog is already closed.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void execute() {
        if (progress != null) {
            progress.show();
        }
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", VolleyHttpClient.getUserAgent());
        // Each callback closes the progress dialog first and then hands the result or the error to
        // the subclass.
        GsonRequest<T> request = new GsonRequest<T>(Request.Method.POST, url, header, req, responseClass(),
                res -> { dismissProgress(); onPostExecute(res); },
                err -> { dismissProgress(); onPostError(err); });
        request.setRetryPolicy(AppContext.instance.getHttpClient().retryPolicy);
        AppContext.instance.getHttpClient().addToRequestQueue(request);
    }

    protected abstract void onPostExecute(T obj);

    protected abstract void onPostError(VolleyError error);
}
