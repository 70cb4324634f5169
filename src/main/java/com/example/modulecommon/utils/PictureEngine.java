/*
 * Acts as the picture selector's ImageEngine, with every load done by Glide. One shared instance
 * is created lazily by getInstance. Full images load as given, while folder covers and grid
 * thumbnails are center-cropped to fill their views.
 */
package com.example.modulecommon.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器用的 Glide 加载引擎
 */
public class PictureEngine implements ImageEngine {

    private static PictureEngine instance;

    private PictureEngine() {
    }

    /**
     * Double-checked creation under the class lock, so every caller gets the same engine.
     */
    public static PictureEngine getInstance() {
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
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // Loads url into imageView exactly as the three-argument overload does.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
