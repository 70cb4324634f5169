/*
 * Detects the soft keyboard by watching the height of the activity's content view during global
 * layout passes. The first non-zero height becomes the baseline. After that, each height change is
 * reported: shown, with a height of baseline minus current, or hidden when the baseline height
 * comes back. Listening starts in the constructor and lasts until unregisterLayoutListener is
 * called.
 */
package cn.com.dorbedor.listener;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听Activity里面的软键盘变化
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler";
    private KeyboardChangeListener listener;
    private View contentView;
    /**
     * Taken once, at the first non-zero layout, and never updated afterwards.
     */
    private int initialHeight;
    /**
     * 0 means no height has been recorded yet; otherwise it holds the height from the previous
     * pass, used to detect changes.
     */
    private int lastHeight;

    public SoftKeyboardHelper(Activity activity) {
        // With a null activity or no content view, nothing is registered and no change is ever
        // reported.
        if (activity == null) {
            return;
        }

        contentView = findContentView(activity);
        if (contentView != null) {
            registerLayoutListener();
        }
    }

    /**
     * 注册布局变化监听
     */
    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 查找内容View
     */
    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * 移除布局变化监听
     */
    public void unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the listener
        // stays registered.
        if (contentView != null && Build.VERSION.SDK_INT >= 16) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void setKeyboardListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = contentView.getHeight();
        // A zero height means the view is not laid out yet, so the pass is skipped and no baseline
        // is recorded.
        if (currentHeight == 0) {
            return;
        }

        boolean isChanged = false;

        if (lastHeight == 0) {
            lastHeight = currentHeight;
            initialHeight = currentHeight;
        } else {
            if (lastHeight != currentHeight) {
                isChanged = true;
                lastHeight = currentHeight;
            }
        }

        if (isChanged) {
            boolean isShow = false;
            int keyboardHeight = 0;
            // Example: with a baseline of 1920 and a current height of 1200, the keyboard is
            // reported shown with height 720; returning to 1920 reports hidden with 0.
            if (initialHeight == currentHeight) {
                keyboardHeight = 0;
                isShow = false;
            } else {
                keyboardHeight = initialHeight - currentHeight;
                isShow = true;
            }

            if (listener != null) {
                listener.onKeyboardChange(isShow, keyboardHeight);
            }
        }
    }

    public interface KeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
