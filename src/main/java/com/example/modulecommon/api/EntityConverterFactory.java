/*
 * Retrofit converter factory that serializes request bodies to UTF-8 JSON with
 * GsonRequestBodyConverter and decodes responses with EntityResponseBodyConverter, which checks a
 * BaseResponseBody envelope before reading the declared type.
 */
package com.example.modulecommon.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EntityConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static EntityConverterFactory create() {
        return create(new Gson());
    }

    public static EntityConverterFactory create(Gson gson) {
        return new EntityConverterFactory(gson);
    }

    private EntityConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Looks up the Gson adapter for the parameter's declared type; the unchecked cast lets one
        // converter class serve any type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Only the adapter is passed on; the converter builds its own default Gson for the
        // envelope parse, so options of the Gson given here apply to the adapter alone.
        return new EntityResponseBodyConverter<>((TypeAdapter<Object>) adapter);
    }
}
