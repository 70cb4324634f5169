/*
 * Abstract RxJava subscriber built with a view and a progress flag. Its only behaviour is in
 * onError: an ApiException with code -57 or 100 clears the stored user settings through
 * UserInfoManager, and every other error is ignored.
 */
package com.example.modulecommon.mvp;

import com.example.modulecommon.api.ApiException;
import com.example.modulecommon.utils.UserInfoManager;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Description:带有加载框的请求观察者
 */
public abstract class ProgressObserver<D> extends ResourceSubscriber<D> {

    private MvpContract.MvpView view;

    private boolean showProgress = true;

    public ProgressObserver(MvpContract.MvpView view, Boolean showProgress) {
        this.view = view;
        // The argument is unboxed, so passing a null Boolean throws NullPointerException.
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }




    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            int code = ((ApiException) e).code;
            if (code == -57
                    || code == 100
            ) {
                UserInfoManager.getInstance().clearSettings();
            }
        }

    }


}
