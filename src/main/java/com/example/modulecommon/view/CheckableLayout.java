/*
 * A TextView implementing Checkable whose checked flag becomes part of its drawable state.
 * State-list backgrounds and text colors keyed on state_checked follow setChecked and toggle.
 */
package com.example.modulecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 可选中的文字标签（圈子标签、关注按钮）：选中状态进 drawable state，背景与文字颜色随之切换
 */
public class CheckableLayout extends TextView implements Checkable {

    /**
     * One shared array merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableLayout(Context context) {
        super(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes drawable state, so setting the same value again costs
        // nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot so mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
