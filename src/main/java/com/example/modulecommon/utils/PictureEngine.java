/*
 * Loads pictures for the picture selector through Glide, as the library's ImageEngine. The plain,
 * folder and grid loads hand the URL and target view straight to Glide, and the folder and grid
 * loads centre-crop the picture. The loader that takes a callback first decodes a bitmap, then
 * shows it in exactly one of two views. A long picture goes to the subsampling view and any other
 * picture goes to the plain ImageView. One shared instance is handed out through getInstance.
 */
package com.example.modulecommon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器用的 Glide 加载引擎
 */
public class PictureEngine implements ImageEngine {

    /**
     * Created on the first getInstance call and reused after that; the constructor is private, so
     * it can be obtained in no other way.
     */
    private static PictureEngine instance;

    private PictureEngine() {
    }

    public static PictureEngine getInstance() {
        // The first check skips the lock once the instance exists; the second check, made under
        // the lock, keeps two threads that both saw null from each creating an engine.
        if (instance == null) {
            synchronized (PictureEngine.class) {
                if (instance == null) {
                    instance = new PictureEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView,
                          final OnImageCompleteCallback callback) {
        // The loading indicator is shown before the request starts. It is hidden again on failure
        // and on a non-null bitmap, but not when setResource gets null.
        callback.onShowLoading();
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The super call lets ImageViewTarget put the error drawable on the plain view
                // before the indicator is hidden.
                super.onLoadFailed(errorDrawable);
                callback.onHideLoading();
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Glide can call setResource with null, for example when the target is cleared;
                // that case is ignored and neither view is changed.
                if (resource == null) {
                    return;
                }
                callback.onHideLoading();
                // 长图用 longImageView 显示，其余用 imageView
                boolean longImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                if (longImage) {
                    // The bitmap is passed to the subsampling view as a cached bitmap source,
                    // rather than being set on the plain ImageView.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails load exactly like folder covers, so a change to one crop should usually
        // be made to both.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
