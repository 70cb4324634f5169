/*
 * Makes a Gallery move exactly one item per fling, whatever the fling's speed, by replaying the
 * fling as a single left or right d-pad key press.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class OnePageGallery extends Gallery {

    public OnePageGallery(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnePageGallery(Context context) {
        super(context);
    }

    /**
     * A positive velocityX sends a left key, which moves to the previous item; zero or negative
     * sends a right key. The Gallery's own onFling is never called, so no momentum scroll follows.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(velocityX > 0){
            super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        }else{
            super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return false;
    }

}
