/*
 * Rounded image view whose height follows the image's aspect ratio, capped at 4/3 of the width,
 * once a pixel size has been set with setImageSize. Without a positive size it measures like its
 * parent class.
 */
package com.welrolor.modulecircle.main.cream;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class MyRoundIV extends RoundedImageView {
    private int imageWidth;
    private int imageHeight;

    public MyRoundIV(Context context) {
        super(context);
    }

    public MyRoundIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundIV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call before the image is loaded, so the next measure pass uses these dimensions.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive. A zero size means unmeasured and keeps the default
        // behavior.
        if (imageWidth > 0 && imageHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // 按图片宽高比计算高度，最高为宽度的4/3
            float ir = (float) imageHeight / (float) imageWidth;
            // With a width of 300: a 400x600 image gives ratio 1.5, which is capped to 4/3, so the
            // height is 400. An 800x600 image gives ratio 0.75, so the height is 225. If the width
            // spec is 0, the given height is kept.
            setMeasuredDimension(width, width > 0 ? (int) ((float) width * (ir < 1.3333334F ? ir : 1.3333334F)) : height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
