package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically. The transformer cancels the horizontal slide and moves pages
 * along Y. Touch coordinates are swapped so vertical drags drive paging.
 */
public class VerticalViewPager extends ViewPager {

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]

                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                // At position -1 the page sits one full height above; at 0.5 it sits half a height
                // below.
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        setPageTransformer(true, new VerticalPageTransformer());

        // The majority of the page transformation takes place in VerticalViewPager.VerticalPageTransformer.

        // Disable the overscroll effect
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Rescales the y fraction onto x and the x fraction onto y, changing the event in place.
     * Example: in a 1080x1920 view, (108, 1536) becomes (864, 192).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping twice restores the original coordinates. The same event is then passed on to
        // children, which would otherwise see swapped positions.
        swapXY(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

}
