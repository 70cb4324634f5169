/*
 * The two sides of the MVP pair used by BasePresenter, BaseFragment and BasicActivity. Views
 * expose lifecycle binding and status-display hooks; presenters are attached to a view and later
 * detached from it.
 */
package com.example.modulecommon.mvp;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * Description:MVP模式的顶层接口
 */
public interface MvpContract {

    /**
     * view 层
     */
    interface MvpView {

        <T> LifecycleTransformer<T> bindToLife();

        void onRetry();

        void showLoading();

        void hideLoading();

        void showNoNet();

        void showFaild(String errorMessage);

        void showSuccess(String successMessage);

        void startLoginActivity();
    }

    /**
     * presenter 层
     */
    interface MvpPresenter<T extends MvpView> {

        void attachView(T view);

        void detachView();

    }
}
