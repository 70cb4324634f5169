package com.example.modulecommon.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.bumptech.glide.s.l.n_2;
import com.bumptech.glide.s.m.f_2;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideImageLoader implements ImageWatcher.l_2 {

    @Override
    public void a(Context context, Uri url, final ImageWatcher.k_2 watcher) {
        d_2.D(context).f(url).n1(new n_2<Drawable>() {
            @Override
            public void a(@Nullable Drawable placeholder) {
                watcher.a(placeholder);
            }

            @Override
            public void b(@Nullable Drawable errorDrawable) {
                watcher.b(errorDrawable);
            }

            @Override
            public void k(@NonNull Drawable resource, @Nullable f_2<? super Drawable> transition) {
                watcher.c(resource);
            }
        });
    }
}
