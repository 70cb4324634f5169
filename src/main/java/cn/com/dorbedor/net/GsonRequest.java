/*
 * Volley request that turns its params object into a JSON body and parses the response into clazz
 * with one shared static Gson. getBody sends string params as they are and serialises any other
 * object. parseNetworkResponse decodes using the response's charset, or UTF-8 when none is given,
 * and turns encoding or JSON errors into a ParseError, which the error listener receives.
 * deliverResponse passes successful results to listener.
 */
package cn.com.dorbedor.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 以 JSON 发送请求对象、用 Gson 把返回解析成 clazz 的 Volley 请求
 */
public class GsonRequest<T> extends Request<T> {

    private static final Gson gson = new Gson();
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private final Map<String, String> headers;
    private final Object params;
    private final Class<? extends T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Map<String, String> headers, Object params, Class<? extends T> clazz,
                       NetWorkListener listener) {
        // The same NetWorkListener is passed as both the success listener and the error listener.
        this(method, url, headers, params, clazz, listener, listener);
    }

    public GsonRequest(int method, String url, Map<String, String> headers, Object params, Class<? extends T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // This content type describes the UTF-8 JSON bytes produced by getBody.
        return CONTENT_TYPE;
    }

    /** 请求体：字符串参数本身就是 JSON，其它对象由 Gson 转成 JSON */
    @Override
    public byte[] getBody() {
        // Null params send no body at all.
        if (params == null) {
            return null;
        }
        // A String is taken as ready-made JSON and is not run through Gson. For example,
        // "{\"a\":1}" is sent as written.
        String json = params instanceof String ? (String) params : gson.toJson(params);
        return json.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset falls back to UTF-8 when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty body parses to null, which is then delivered as a successful null result.
            T result = gson.fromJson(json, clazz);
            // parseCacheHeaders builds the cache entry from the response headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
