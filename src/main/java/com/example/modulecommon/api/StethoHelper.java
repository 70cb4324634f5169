/*
 * Wires the Stetho debugging library in through reflection, so the code compiles and runs whether
 * or not Stetho is on the classpath. When a class or method cannot be found, each method prints
 * the stack trace and carries on.
 */
package com.example.modulecommon.api;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class StethoHelper {
    @SuppressWarnings("unchecked")
    public static OkHttpClient.Builder addStethoInterceptor(OkHttpClient.Builder builder) {
        try {
            Class interceptor = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            // newInstance needs a public no-arg constructor. On any failure the builder comes back
            // unchanged, so callers can always chain on the result.
            return builder.addNetworkInterceptor((Interceptor) interceptor.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
            return builder;
        }
    }

    public static void initStetho(Context context) {
        try {
            Class stetho = Class.forName("com.facebook.stetho.Stetho");
            // The method is static, hence the null receiver.
            stetho.getMethod("initializeWithDefaults", Context.class).invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
