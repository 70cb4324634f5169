/*
 * Adapts Glide to ImageWatcher's loader interface. load starts a Glide request for the Uri and
 * relays Glide's started, failed and ready events one-to-one to the ImageWatcher callback, which
 * receives the drawables as they are.
 */
package com.example.modulecommon.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideImageLoader implements ImageWatcher.Loader {

    @Override
    public void load(Context context, Uri url, final ImageWatcher.LoadCallback watcher) {
        // SimpleTarget is not bound to a view, so Glide loads at original size (its default) and
        // the watcher decides where the drawable goes. The anonymous target holds the callback
        // until the request ends.
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                watcher.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                watcher.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The transition argument is dropped; the watcher receives only the drawable.
                watcher.onResourceReady(resource);
            }
        });
    }
}
