/*
 * Glide bitmap transformation that circle-crops an image to the output size and then strokes a
 * ring around its edge. The border width is given in dp and converted to pixels once, at
 * construction. The short constructor uses a width of 1 dp and the color white. equals, hashCode
 * and updateDiskCacheKey all depend on both the pixel width and the color, so instances with equal
 * values count as the same transformation for Glide's caches.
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
 * 圆形裁剪并加一圈边框（默认 1dp 白色）
 */
public class GlideCircleFrameTransform extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;

    public GlideCircleFrameTransform(Context context) {
        this(context, 1f, Color.WHITE);
    }

    /**
     * @param borderSize 边框宽度（dp）
     */
    public GlideCircleFrameTransform(Context context, float borderSize, int borderColor) {
        // The dp value is multiplied by the screen density; for example, borderSize 2 on a
        // density-3 screen gives 6 px.
        this.borderWidth = borderSize * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // The radius is half the shorter side of the cropped bitmap, so a 100×100 output gives a
        // radius of 50.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centred on its path, so drawing at radius − width/2 keeps the whole ring
        // inside the circle. With a 6 px border on a 100 px bitmap, the path is at 47 and the ring
        // spans 44 to 50. The ring is painted directly onto the bitmap that circleCrop returned.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        // The pixel widths are compared exactly as floats, so the same dp value only matches
        // across instances built with the same density.
        return o instanceof GlideCircleFrameTransform && ((GlideCircleFrameTransform) o).borderWidth == borderWidth
                && ((GlideCircleFrameTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (GlideCircleFrameTransform.class.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text includes the pixel width and the color, so the same dp value on different
        // densities produces separate disk-cache entries.
        messageDigest.update(("cn.com.dorbedor.GlideCircleFrameTransform" + borderWidth + "," + borderColor)
                .getBytes(StandardCharsets.UTF_8));
    }
}
