/*
 * An image view that draws through its own matrix. A base matrix fits the picture centered in the
 * view, and a second matrix on top holds the user's pinch zoom and drag. Every change rebuilds the
 * image matrix as base followed by zoom. Touches go to the scale detector first; one-finger moves
 * pan only while zoomed, and a touch with no move and no second finger is passed on, so clicks
 * still fire.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、放大后可拖动的图片（图片预览用）；未放大时单击照常触发点击
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Fit-center transform from drawable size to view size; fitCenter rebuilds it whenever the
     * image or the view size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix; identity means no zoom.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    /**
     * Current zoom factor, kept between 1 and maxZoom by onScale.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private boolean moved;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom and scales the matrix only by the ratio to the old value:
                // at scale 2.5 with factor 1.5 and maxZoom 3, target is 3 and the matrix grows by
                // 1.2.
                float target = Math.max(1f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // Back at 1 the pan is dropped too, so the image returns to fit-center.
                if (scale == 1f) {
                    drawMatrix.reset();
                } else {
                    drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // This override can run inside the superclass constructor before field initializers, when
        // drawMatrix is still null.
        if (drawMatrix != null) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    /** 图片居中铺满视图，缩放复位 */
    private void fitCenter() {
        Drawable d = getDrawable();
        scale = 1f;
        drawMatrix.reset();
        // Without a drawable, a laid-out view or a positive image size, the base is identity;
        // otherwise a 2000×1000 image in a 1000×1000 view is scaled by 0.5 and moved 250 px down.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            baseMatrix.reset();
        } else {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // A new matrix each time so baseMatrix itself never takes on the zoom.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // moved decides whether the touch counts as a tap: a second finger or a pan sets
                // it, and each new touch clears it.
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // No pan while a pinch is running; lastX/lastY still update, so the next pan step
                // starts from the current position instead of jumping.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    drawMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                    moved = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // 放大时由自己处理拖动，不让外层翻页
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Only single-finger touches that never panned or pinched reach ImageView's handling, so a
        // plain tap still clicks.
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && !moved) {
            super.onTouchEvent(event);// 单击
        }
        // Always consumed, so the rest of the gesture keeps coming here.
        return true;
    }
}
