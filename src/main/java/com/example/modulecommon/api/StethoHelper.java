package com.example.modulecommon.api;

import android.content.Context;

import m.w;
import m.z;

public class StethoHelper {
    @SuppressWarnings("unchecked")
    public static z.b_2 addStethoInterceptor(z.b_2 builder) {
        try {
            Class interceptor = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            return builder.b((w) interceptor.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
            return builder;
        }
    }

    public static void initStetho(Context context) {
        try {
            Class stetho = Class.forName("com.facebook.stetho.Stetho");
            stetho.getMethod("initializeWithDefaults", Context.class).invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
