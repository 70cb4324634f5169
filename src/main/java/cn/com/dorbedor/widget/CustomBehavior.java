/*
 * Extends the app bar behaviour so that a new nested scroll stops an app-bar fling that is still
 * running. The context constructor creates an OverScroller and, through reflection, stores it into
 * the mScroller field declared by the grandparent class, so this class and the base behaviour
 * share one scroller. onNestedPreScroll then aborts that shared scroller before delegating to the
 * base class.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * This constructor skips getParentScroller, so mScroller stays null and onNestedPreScroll
     * never aborts anything.
     */
    public CustomBehavior() {
    }

    private void getParentScroller(Context context) {
        if (mScroller != null) return;
        //重新创建一个Scroller对象，并赋值给父类的重新赋值给父类
        mScroller = new OverScroller(context);
        // Any reflection failure is swallowed; the local scroller then exists but the base class
        // never uses it, so aborting it has no effect on the app bar.
        try {
            Class<?> parent = this.getClass().getSuperclass();//获得父类的class
            Class<?> superParent = parent.getSuperclass();//获得父父类的class
            Field field = superParent.getDeclaredField("mScroller");//获得mScroller域
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception e) {
        }
    }


    public CustomBehavior(Context context, AttributeSet attr) {
        super(context, attr);
        getParentScroller(context);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true while a fling is still running, so only an active fling
        // is stopped before the base class handles the scroll.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    private OverScroller mScroller;

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }
}
