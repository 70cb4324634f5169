/*
 * Retrofit converter factory that writes request bodies with JsonRequestBodyConverter and decodes
 * responses with JsonResponseBodyConverter, which accepts either a code/message or a recode/restr
 * envelope before reading the declared type.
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

public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The type adapter comes from the factory's Gson, but writer options such as null
        // serialization come from a new default Gson.
        return new JsonRequestBodyConverter<>(new Gson(), (TypeAdapter<Object>) adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // As with requests, only the adapter carries the factory's Gson; the response converter
        // makes its own default Gson for building the reader.
        return new JsonResponseBodyConverter<>((TypeAdapter<Object>) adapter);
    }
}
