package com.dorbedor.login;

import android.view.View;

/**
 * One handler shared by several views; implementations branch on view.getId().
 */
public interface ViewClickListener {
    /**
     *多个View采用统一的点击事件
     * @param view 点击的View
     */
    void onClick(View view);
}
