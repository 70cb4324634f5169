/*
 * A WebView that can report whether its content can still scroll up or down.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollVertical(int direction) {

        final int offset = computeVerticalScrollOffset();// 垂直方向滚动的偏移量

        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();// 可以滚动的范围
        // A zero range means the content fits, so no direction can scroll.
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // For example, range 1000 - 800 = 200; offset 199 returns false, so the last pixel
            // counts as the bottom.
            return offset < range - 1;
        }

    }
}
