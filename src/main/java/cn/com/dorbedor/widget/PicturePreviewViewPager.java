/*
 * ViewPager whose paging can be switched off with setTouchIntercept(false). While it is off, the
 * pager neither intercepts nor handles touches and leaves them to the child views.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览用的ViewPager：只有一张图时关掉翻页拦截，触摸全交给图片（缩放、拖动）
 */
public class PicturePreviewViewPager extends ViewPager {
    /**
     * Defaults to true, which keeps normal ViewPager paging.
     */
    private boolean touchIntercept = true;

    public PicturePreviewViewPager(Context context) {
        super(context);
    }

    public PicturePreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false the super call is skipped, so the pager never takes a gesture
        // from the page.
        return touchIntercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchIntercept && super.onTouchEvent(ev);
    }
}
