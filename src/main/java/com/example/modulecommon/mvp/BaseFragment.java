/*
 * Base fragment that ties a lazy-loading fragment to the MVP view contract. onCreate runs ARouter
 * injection, then initInjector, then attaches mPresenter to this view. The root view is inflated
 * once from getLayoutId and reused if onCreateView runs again, and initView then runs on it.
 * onDestroy detaches the presenter, which also disposes its subscriptions. The remaining MvpView
 * callbacks are empty hooks for subclasses.
 */
package com.example.modulecommon.mvp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrivex.modulebase.base.BaseLazyFragment;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * Description:Fragment的基类
 */
public abstract class BaseFragment<T extends MvpContract.MvpPresenter> extends BaseLazyFragment
        implements MvpContract.MvpView {

    /**
     * Kept for the fragment's lifetime; a later onCreateView returns this same instance.
     */
    protected View mRootView;
    protected View mEmptyView;
    protected View mErrorView;

    @Nullable
    protected T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Order matters: initInjector must set mPresenter before attachView runs, or the presenter
        // is never attached.
        initInjector();
        attachView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        inflaterView(inflater, container);

        // Inflated without attaching to the container, so the framework can add it itself.
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        // Detaching drops the presenter's view reference and disposes its pending requests.
        detachView();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initInjector();

    protected abstract void initView(@NonNull View rootView);


    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Delegates to the bindToLifecycle inherited from the base fragment.
        return bindToLifecycle();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void showFaild(String errorMessage) {
        TextUtils.isEmpty(errorMessage);
    }

    @Override
    public void showSuccess(String successMessage) {

    }

    @Override
    public void startLoginActivity() {

    }


    ///////////////////////////////////////////////////////////////////////////
    // presenter相关
    ///////////////////////////////////////////////////////////////////////////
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

    private void inflaterView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Keeps the first inflated view; later calls change nothing.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
    }
}
