/*
 * Contract for showing a view that a web page asks to display full screen, hiding it again, and
 * reporting whether one is currently shown.
 */
package cn.com.dorbedor.web;

import android.view.View;
import android.webkit.WebChromeClient;

public interface CustomViewHandler {
    /**
     *
     * @param view 显示这个CustomView。
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * 检查是否进入全屏模式
     */
    boolean isCustomViewShowing();

    /**
     * 隐藏全屏播放的视图
     */
    void hideCustomView();
}
