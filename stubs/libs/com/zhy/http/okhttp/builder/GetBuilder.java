// Stand-in for okhttputils (hongyang com.zhy:okhttputils, in the fork whose onError gets the Response), not
// served here, on the served OkHttp: a GET request, its params appended to the url.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {

    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .headers(Headers.of(headers == null ? new LinkedHashMap<String, String>() : headers))
                .get()
                .build();
        return new RequestCall(request);
    }
}
