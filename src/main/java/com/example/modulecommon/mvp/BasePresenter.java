/*
 * Base presenter holding the attached view and every subscription it starts. Each request method
 * applies RxUtils' scheduler transform and, except requestData3, a BaseResponseBody unwrap step to
 * a Flowable. It then subscribes an ApiObserver2 and adds that observer to a lazily created
 * CompositeDisposable. detachView clears the view and disposes the composite, cancelling requests
 * still in flight. Because a disposed composite disposes anything added later, a request made
 * after detachView is cancelled at once.
 */
package com.example.modulecommon.mvp;

import com.example.modulecommon.entity.BaseResponseBody;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Description:Presenter层的基类
 */
public class BasePresenter<T extends MvpContract.MvpView> implements MvpContract.MvpPresenter<T> {

    /**
     * Null before attachView and after detachView, so callbacks must check it before use.
     */
    protected T mView;

    private CompositeDisposable mCompositeDisposable;

    private void addDisposable(Disposable disposable) {
        // Created on the first request, so a presenter that never requests allocates none.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void unDisposable() {
        if (mCompositeDisposable != null) {
            // dispose, unlike clear, leaves the composite permanently disposed.
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void attachView(T view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;

        }
        unDisposable();
    }

    /**
     * 只用于解析单个的实体类
     */

    public <D> void requestData(Flowable<BaseResponseBody<D>> apiCall
            , ApiObserver2<D> baseObserver) {
        // subscribeWith returns baseObserver itself, so the ApiObserver2 is the Disposable that
        // detachView later cancels.
        addDisposable(apiCall.compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribeWith(baseObserver));
    }


    /**
     * 用于解析集合的实体类的方法
     */
    public <D> void requestData2(Flowable<BaseResponseBody<List<D>>> apiCall,
                                 ApiObserver2<List<D>> baseObserver) {
        // Same path as requestData, using unwrapListData for list bodies.
        addDisposable(apiCall.compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapListData())
                .subscribeWith(baseObserver));

    }


    /**
     * 不经过BaseResponseBody解析的请求
     */
    public <D> void requestData3(Flowable<D> apiCall, ApiObserver2<D> baseObserver) {
        // Skips the BaseResponseBody unwrap the other variants apply.
        addDisposable(apiCall.compose(RxUtils.applySchedulers())
                .compose(RxUtils.toObservable())
                .subscribeWith(baseObserver));
    }

    public <D, E, F> void requestMulData(Flowable<BaseResponseBody<D>> apiCallD
            , Flowable<BaseResponseBody<E>> apiCallE
            , BiFunction<D, E, F> zipper,
                                         ApiObserver2<F> baseObserver) {
        // zip emits once both calls have produced an item and combines them with zipper. If either
        // call errors, the observer gets that error and the other call is cancelled.
        addDisposable(Flowable.zip(
                apiCallD.compose(RxUtils.applySchedulers()).compose(RxUtils.unwrapData()),
                apiCallE.compose(RxUtils.applySchedulers()).compose(RxUtils.unwrapData()),
                zipper
        ).subscribeWith(baseObserver));
    }

    public Observable filterStatus(Observable no) {
        // Delegates to the ApiResultHelper singleton.
        return ApiResultHelper.getInstance().checkResult(no);
    }

}
