/*
 * An ImageView that loads an image from a URL with Glide, tied to this view. Setting loadAsBitmap
 * before setImageURL makes Glide decode a Bitmap.
 */
package com.example.modulecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 按网址加载图片的 ImageView；loadAsBitmap 为 true 时以 Bitmap 加载，getDrawable() 得到 BitmapDrawable
 */
public class NetImageView extends ImageView {

    public boolean loadAsBitmap = false;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        if (loadAsBitmap) {
            Glide.with(this).asBitmap().load(url).into(this);
        } else {
            Glide.with(this).load(url).into(this);
        }
    }
}
