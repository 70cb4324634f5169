/*
 * Decodes a response body in two passes over the same text. The body is read once into a string,
 * which consumes the stream, then parsed as a BaseResponseBody envelope to inspect code and
 * message; only after those checks is the string read again with the adapter for the declared
 * type. A non-zero code with a message is shown as a toast but still decoded, while codes -57 and
 * 100 throw ApiException instead.
 */
package com.example.modulecommon.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.entity.BaseResponseBody;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Converter;

public class EntityResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    EntityResponseBodyConverter(TypeAdapter<T> adapter) {
        this.gson = new Gson();
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String responseJson = value.string();
        BaseResponseBody resultEntity = null;
        // Gson returns null for an empty body and throws on malformed JSON; both end in the null
        // check below, so an empty 200 response becomes ApiException(-1).
        try {
            resultEntity = gson.fromJson(responseJson, BaseResponseBody.class);
        } catch (Exception e) {
            // 解析失败时 resultEntity 为 null，下面统一处理
        }
        if (resultEntity == null) {
            value.close();
            throw new ApiException(ApiCode.CODE_PARSE_ERROR, "数据解析错误", "");
        }
        if (resultEntity.code != 0 && !TextUtils.isEmpty(resultEntity.message)) {
            ToastUtils.showLong(resultEntity.message);
        }
        if (resultEntity.code == ApiCode.CODE_TOKEN_INVALID || resultEntity.code == ApiCode.CODE_LOGGED_OUT) {
            value.close();
            // The exception's data is the envelope serialized back to JSON only when errorMsg is
            // non-empty, otherwise an empty string; building the exception also clears the user
            // settings.
            throw new ApiException(resultEntity.code, resultEntity.message, !TextUtils.isEmpty(resultEntity.errorMsg) ? gson.toJson(resultEntity) : "");
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
        // The text is re-read from memory because value.string() has already consumed the body.
        ByteArrayInputStream bis = new ByteArrayInputStream(responseJson.getBytes());
        InputStreamReader reader = new InputStreamReader(bis, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closes the body whether the adapter succeeds or throws.
            value.close();
        }
    }
}
