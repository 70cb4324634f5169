/*
 * Base activity that implements the MVP view contract and hides the soft keyboard on tap. Each
 * MvpView callback shows a short fixed toast through the application context, and bindToLife uses
 * RxLifecycle's activity binding. dispatchTouchEvent checks each ACTION_DOWN before normal
 * dispatch. Touches inside views from filterViewByIds pass straight through. Otherwise, if the
 * focused view is an EditText whose id is listed by hideSoftByEditViewIds, the keyboard is hidden
 * and that field loses focus. Both hooks return null here, so keyboard handling stays off until a
 * subclass overrides them.
 */
package com.example.modulecommon.mvp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.renrivex.modulebase.base.BaseApplication;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * Description:Activity的基类
 */
public class BasicActivity extends RxAppCompatActivity implements MvpContract.MvpView {

    ///////////////////////////////////////////////////////////////////////////
    // 实现基类规范
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return bindToLifecycle();
    }

    @Override
    public void onRetry() {
        Toast.makeText(BaseApplication.getInstance(), "重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        Toast.makeText(BaseApplication.getInstance(), "loading", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        Toast.makeText(BaseApplication.getInstance(), "取消loading", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoNet() {
        Toast.makeText(BaseApplication.getInstance(), "无网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFaild(String errorMessage) {
        // errorMessage is not shown; the toast text is always the same.
        Toast.makeText(BaseApplication.getInstance(), "失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess(String successMessage) {
        Toast.makeText(BaseApplication.getInstance(), "成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startLoginActivity() {
        Toast.makeText(BaseApplication.getInstance(), "登录", Toast.LENGTH_SHORT).show();
    }
    ///////////////////////////////////////////////////////////////////////////
    // 键盘隐藏
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 点击时需要隐藏软键盘的输入框id
     */
    public int[] hideSoftByEditViewIds() {
        // A non-empty result turns hiding on. It is fetched up to four times per touch, so an
        // override should be cheap and return the same ids each time.
        return null;
    }

    /**
     * 配合 {@link #hideSoftByEditViewIds()} 一起使用，触摸这些view时不隐藏软键盘
     */
    public View[] filterViewByIds() {
        // Views whose on-screen bounds exempt a touch from keyboard hiding. Null or empty exempts
        // nothing.
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event decides; moves and ups go straight to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 1.判断是否是过滤的view
            if (isTouchView(filterViewByIds(), event)) {
                return super.dispatchTouchEvent(event);
            }

            // 2.判断是否设置了需要隐藏键盘的输入框
            if (hideSoftByEditViewIds() == null || hideSoftByEditViewIds().length == 0)
                return super.dispatchTouchEvent(event);

            // 3.隐藏
            View v = getCurrentFocus();
            // Example: with ids listing field A and focus on A, the keyboard is hidden and A loses
            // focus. With focus on a button or an unlisted EditText, nothing happens.
            if (isFocusEditText(v, hideSoftByEditViewIds())) {
                KeyboardUtils.hideSoftInput(this);
                // 清除EditText的焦点
                clearViewFocus(v, hideSoftByEditViewIds());
            }
        }

        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);

    }

    /**
     * 是否触摸在指定view上面,对某个控件过滤
     *
     * @param views 要过滤的控件
     * @param ev    MotionEvent对象
     * @return 是否触摸在指定view上面
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) return false;
        // One buffer is reused for every view's screen position.
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (ev.getX() > x && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y && ev.getY() < (y + view.getHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除editView的焦点
     *
     * @param v        v
     * @param ignoreId ignoreId
     */
    public void clearViewFocus(View v, int... ignoreId) {
        // Focus is cleared only when v's id is in the list. A null view or an empty id list does
        // nothing.
        if (v != null && ignoreId != null && ignoreId.length > 0) {
            for (int id : ignoreId) {
                if (v.getId() == id) {
                    v.clearFocus();
                    break;
                }
            }
        }

    }


    /**
     * 是否焦点在 EditText上面
     *
     * @param v        v
     * @param ignoreId ignoreId
     * @return boolean
     */
    public boolean isFocusEditText(View v, int... ignoreId) {
        if (v instanceof EditText) {
            EditText tmp_view = (EditText) v;
            // ignoreId must not be null here, or the loop throws NullPointerException.
            for (int id : ignoreId) {
                if (tmp_view.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

}
