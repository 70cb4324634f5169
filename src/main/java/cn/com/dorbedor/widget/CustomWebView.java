/*
 * WebView that keeps pinch zoom while hiding the on-screen zoom buttons. It wraps onPause and
 * onResume so they can also be called on old API levels, and it detaches itself from its parent
 * before being destroyed. Each constructor calls disableControls, and destroy calls it again
 * before tearing down.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

public class CustomWebView extends WebView {
    private ZoomButtonsController zoom_controll = null;

    public CustomWebView(Context context) {
        super(context);
        disableControls();
    }

    private void disableControls() {
        // From API 11, built-in zoom is enabled for gestures but its buttons are not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//API 11+
            getSettings().setBuiltInZoomControls(true);
            // Use this in later builds of Android to hide controls.
            getSettings().setDisplayZoomControls(false);
        } else {//<11 API
            getControlls();
            if (zoom_controll != null)
                zoom_controll.setVisible(false);
        }
    }

    private void getControlls() {
    }

    public void c_onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//API 11+
            super.onPause();
        } else {
            // Below API 11 the method is looked up and invoked reflectively on WebView. Any
            // failure is printed and swallowed, so the caller gets no error.
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void c_onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//API 11+
            super.onResume();
        } else {
            // Same reflective path as c_onPause, here for onResume.
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume", (Class[]) null)
                        .invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {

        // Cleanup errors are caught so that super.destroy() below still runs after the view has
        // been removed from its parent and hidden.
        try {
            disableControls();

            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null)
                parent.removeView(this);

            setVisibility(View.GONE);
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (zoom_controll != null)
            zoom_controll.setVisible(false);

        // Reports every event as consumed, whatever super returned, so touches are not passed on
        // to parent views.
        return true;
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableControls();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableControls();
    }
}
