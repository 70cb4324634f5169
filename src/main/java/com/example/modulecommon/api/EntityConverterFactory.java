package com.example.modulecommon.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.d0;
import m.f0;

import p.e_2;
import p.n_2;

public class EntityConverterFactory extends e_2.a_2 {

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
    public e_2<?, d0> c(Type type, Annotation[] annotations, Annotation[] methodAnnotations, n_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }

    @Override
    public e_2<f0, ?> d(Type type, Annotation[] annotations, n_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EntityResponseBodyConverter<>((TypeAdapter<Object>) adapter);
    }
}
