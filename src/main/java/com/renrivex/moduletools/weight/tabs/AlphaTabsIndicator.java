/*
 * A LinearLayout bottom bar whose children act as tabs. After inflation each child gets a click
 * handler that calls setTabCurrenItem with its index, and the first child starts selected.
 * setTabCurrenItem marks only the matching child as selected, then notifies the one stored
 * OnTabChangedListener. User clicks and calls from code therefore follow the same path.
 */
package com.renrivex.moduletools.weight.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部导航：子 View 各为一个标签，点击或 setTabCurrenItem 选中并回调
 */
public class AlphaTabsIndicator extends LinearLayout {

    private OnTabChangedListener listener;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each click handler captures its own final copy of the index. Children added after
        // inflation get no handler.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabCurrenItem(index);
                }
            });
        }
        // This sets only the view state of child 0; no listener callback fires for this first
        // selection.
        if (getChildCount() > 0) {
            getChildAt(0).setSelected(true);
        }
    }

    public void setOnTabChangedListner(OnTabChangedListener listener) {
        this.listener = listener;
    }

    /**
     * An index outside 0..childCount-1 leaves every child unselected but still reaches the
     * listener; e.g. index 3 with three children clears all three and reports 3.
     */
    public void setTabCurrenItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        // The listener is called even when index is already the selected tab.
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }
}
