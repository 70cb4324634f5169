/*
 * Circle-crops to the output size and, when borderWidth is positive, strokes a white ring of that
 * many pixels around the edge. The width is taken as raw pixels, with no density conversion.
 * equals, hashCode and the disk cache key depend only on the width.
 */
package cn.com.dorbedor.imageloader.BitmapTransformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆形裁剪并加白色边框（边框宽度为像素）
 */
public class GlideRoundBorderTransform extends BitmapTransformation {

    private final int borderWidth;

    public GlideRoundBorderTransform(Context context, int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A width of zero or less skips the ring and returns the plain circle crop.
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.WHITE);
            float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            // borderWidth / 2f uses float division. A 5 px border on a 100 px output draws at
            // radius 47.5, so the stroke spans 45 to 50 and stays inside the circle.
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundBorderTransform && ((GlideRoundBorderTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        // The hash combines the class hash with the width; for example, widths 2 and 3 differ by
        // exactly 1 in the result.
        return GlideRoundBorderTransform.class.hashCode() * 31 + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The width is appended to the key text, so transforms with different widths are cached
        // separately.
        messageDigest.update(("cn.com.dorbedor.GlideRoundBorderTransform" + borderWidth).getBytes(StandardCharsets.UTF_8));
    }
}
