/*
 * A view laid over content to round its corners. It paints white only in the four corner pieces
 * between its bounds and a rounded rectangle of 6dp radius.
 */
package com.example.modulecommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 盖在视频上的圆角遮罩：把四个角涂成背景色，小屏播放时视频显示为圆角
 */
public class CircularCoverView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius = ConvertUtils.dp2px(6f);

    public CircularCoverView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shape is rebuilt on every draw, so a change in size is always followed.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // EVEN_ODD leaves the overlap of the two shapes unfilled, so only the corners outside the
        // rounded rectangle get painted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(rect, Path.Direction.CW);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
