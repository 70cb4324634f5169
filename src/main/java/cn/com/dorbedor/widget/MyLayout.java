/*
 * A RelativeLayout that, when a bitmap is set, fills its whole area with a centre-cropped copy of
 * it, keeping the aspect ratio. It then always paints a translucent colour over the background
 * (alpha 153 of 255), with or without a bitmap.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyLayout extends RelativeLayout {
    private Bitmap bmp=null;
    private Rect rect = new Rect();
    private Rect client = new Rect();
    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // ViewGroups skip onDraw by default, so without this neither the bitmap nor the tint would
        // be drawn.
        this.setWillNotDraw(false);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (bmp != null) {
            int vw = this.getWidth();
            int vh = this.getHeight();

            client.set(0, 0, vw, vh);
            calculateRect(vw, vh);

            canvas.drawBitmap(bmp, rect, client, null);
        }
        canvas.drawARGB(153, 49, 50, 79);
    }

    /**
     * Picks the centred part of the bitmap with the view's aspect ratio. With a zero view size,
     * rect keeps its last value.
     */
    private void calculateRect(int vw, int vh) {
        if (bmp == null) {
            return;
        }

        if (vw != 0 && vh != 0) {
            int bw = bmp.getWidth();
            int bh = bmp.getHeight();
            /*view长边匹配还是短边匹配*/
            if ((long) vh * bw - (long) bh * vw > 0) {
                /*View比Bitmap更窄，裁掉Bitmap左右两边*/
                int w = vw * bh / vh;
                rect.left = (bw - w) / 2;
                rect.top = 0;
                rect.right = rect.left + w;
                rect.bottom = rect.top + bh;
            } else {
                /*View比Bitmap更宽，裁掉Bitmap上下两边*/
                int h = vh * bw / vw;
                rect.left = 0;
                rect.top = (bh - h) / 2;
                rect.right = rect.left + bw;
                rect.bottom = rect.top + h;
            }
        }
    }

    /**
     * 设置背景图
     * */
    public void setBitmap(Bitmap bmp) {
        this.bmp=bmp;
        // postInvalidate allows the bitmap to be set from a non-UI thread.
        postInvalidate();
    }
}
