// Stand-in for okhttputils (hongyang com.zhy:okhttputils, in the fork whose onError gets the Response), not
// served here, on the served OkHttp: the answer's body as a string.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
