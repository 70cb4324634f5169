/*
 * A TextView rotated 45 degrees as a whole when it is built.
 */
package com.renrivex.moduletools.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 斜放的文字标签（评论右上角的“获得奖励”斜条）：整体顺时针转 45 度
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = 45f;

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rotation turns around the view's pivot, its center by default, and does not change the
        // space it takes in layout.
        setRotation(DEGREES);
    }
}
