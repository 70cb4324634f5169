/*
 * A presenter-based activity base whose onCreate runs a fixed sequence: set the layout, inject
 * ARouter arguments, style the status bar, let the subclass create mPresenter in initInjector,
 * attach the view, then initView. onDestroy detaches the presenter before the superclass runs.
 */
package com.example.modulecommon.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrivex.moduletools.utils.StatusBarUtils;

/**
 * Description:MVP Activity的基类
 */
public abstract class BaseActivity<T extends MvpContract.MvpPresenter> extends BasicActivity {

    @Nullable
    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs before initInjector and initView, so subclasses find their @Autowired fields
        // already filled.
        ARouter.getInstance().inject(this);
        setStatusBar();
        initInjector();
        // Must follow initInjector: a presenter created later is never attached.
        attachView();
        initView();
    }

    @Override
    protected void onDestroy() {
        detachView();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initInjector();

    protected abstract void initView();

    /**
     * 状态栏样式，子类可覆盖
     */
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // presenter相关
    ///////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    private void attachView() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    private void detachView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
