/*
 * A FrameLayout that adds nothing of its own, so its children overlap, each later child drawn
 * above the ones before it.
 */
package com.renrivex.moduletools.weight.stackview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 卡片叠放的容器：子视图一层压一层地叠在一起
 */
public class StackLayout extends FrameLayout {

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
