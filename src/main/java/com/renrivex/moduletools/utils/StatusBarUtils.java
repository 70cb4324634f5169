/*
 * Static helpers for the activity window's status bar: making it transparent with content drawn
 * beneath it, switching its icon color, setting a solid color, and pushing a title view down by
 * the status bar height. fitStatusBar goes with applyStatusBar, since only then does content start
 * under the bar.
 */
package com.renrivex.moduletools.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：透明状态栏、状态栏文字颜色、标题栏让出状态栏高度
 */
public class StatusBarUtils {

    /**
     * 透明状态栏，内容延伸到状态栏下，深色文字
     */
    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared, otherwise the system draws its own tint and the
        // transparent color has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Replaces all system UI flags with these three, so any set earlier are dropped.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏文字是否用深色
     */
    public static void setStatusBarTextDark(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        // Reading the current flags first keeps the layout flags that applyStatusBar set.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 给透明状态栏下的标题栏加上状态栏高度的顶部间距
     */
    public static void fitStatusBar(Activity activity, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; wrap and match sizes are negative constants and stay, relying
        // on the padding alone. A 48 px bar under a 24 px status bar becomes 72 px with 24 px more
        // top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // Calling this twice on one view adds the height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension cannot be found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
