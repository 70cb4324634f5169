/*
 * Single-line text view whose marquee scrolls without end; a repeat limit of -1 means no limit.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯标题：不需要获得焦点也一直滚动
 */
public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context) {
        this(context, null);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Reporting focus at all times lets the marquee run even when the view never gains real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
