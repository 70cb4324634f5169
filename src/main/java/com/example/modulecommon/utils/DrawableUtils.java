/*
 * Loads a drawable resource through the application context and returns a tinted copy, or null
 * when no drawable comes back.
 */
package com.example.modulecommon.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.renrivex.modulebase.base.BaseApplication;

public class DrawableUtils {

    /** 按颜色着色的图标（着色不影响同一资源的其他使用处） */
    public static Drawable getTintedDrawable(@DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), resId);
        if (drawable == null) {
            return null;
        }
        // The tint is applied to the wrapper DrawableCompat returns, so the wrapper, not the
        // original drawable, is what callers must use.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
