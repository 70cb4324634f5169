/*
 * Activity base that creates a SwipeBackLayout in onCreate and attaches it to the activity in
 * onPostCreate.
 */
package com.renrivex.moduletools.weight.SwipeBackLayout.app;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renrivex.moduletools.weight.SwipeBackLayout.SwipeBackLayout;

/**
 * 可从左边缘右滑关闭的 Activity
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching in onPostCreate runs after a subclass's onCreate has set its content view.
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * Call this only after onCreate, because the layout is created there.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
