/*
 * Decodes a response whose JSON object may wrap its status in either code/message or recode/restr
 * fields. The body is read once into a string, parsed as a JsonObject to find the status, then
 * read again with the adapter for the declared type. A non-zero status with a message is shown as
 * a toast but still decoded; -57 and 100 throw ApiException carrying the whole raw body as data; a
 * body with neither key is decoded without any check.
 */
package com.example.modulecommon.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.gson = new Gson();
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String responseJson = value.string();
        JsonObject user = null;
        try {
            // The cast fails for anything but a JSON object, so an array, a bare value or an empty
            // body, which parses to JsonNull, all become ApiException(-1).
            user = (JsonObject) new JsonParser().parse(responseJson);// 将该字符串转化为JsonObject对象
        } catch (Exception e) {
            value.close();
            throw new ApiException(ApiCode.CODE_PARSE_ERROR, "数据解析错误", "");
        }
        // Defaults kept when neither envelope key exists: status 0 and no message, so no toast and
        // no exception.
        int code = 0;
        String message = "";
        // code takes precedence, and recode is examined only when there is no code key. Example:
        // {"recode":-57,"restr":"expired"} shows a toast "expired" and throws ApiException(-57,
        // "expired", raw body), which clears the user settings.
        if (user.has("code")) {
            code = user.get("code").getAsInt();
            if (!user.get("message").isJsonNull()) {
                message = user.get("message").getAsString();
            }
            if (code != 0 && !TextUtils.isEmpty(message)) {
                ToastUtils.showLong(message);
            }
            if (code == ApiCode.CODE_TOKEN_INVALID || code == ApiCode.CODE_LOGGED_OUT) {
                value.close();
                throw new ApiException(code, message, responseJson);
            }
        } else if (user.has("recode")) {
            code = user.get("recode").getAsInt();
            if (!user.get("restr").isJsonNull()) {
                message = user.get("restr").getAsString();
            }
            if (code != 0 && !TextUtils.isEmpty(message)) {
                ToastUtils.showLong(message);
            }
            if (code == ApiCode.CODE_TOKEN_INVALID || code == ApiCode.CODE_LOGGED_OUT) {
                value.close();
                throw new ApiException(code, message, responseJson);
            }
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
        // Re-read from memory since value.string() has already consumed the body.
        ByteArrayInputStream bis = new ByteArrayInputStream(responseJson.getBytes());
        InputStreamReader reader = new InputStreamReader(bis, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
