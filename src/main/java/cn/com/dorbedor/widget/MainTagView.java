/*
 * A plain LinearLayout subclass with only the two standard constructors; it adds no behavior of
 * its own.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页顶部的入口标签（经典看、精华、分类、今天、已购、商城），点击由 MainHeaderViewHolder 设置
 */
public class MainTagView extends LinearLayout {

    public MainTagView(Context context) {
        super(context);
    }

    public MainTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
