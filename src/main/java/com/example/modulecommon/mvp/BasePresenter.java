package com.example.modulecommon.mvp;

import com.example.modulecommon.entity.BaseResponseBody;

import g.a.b0;
import g.a.l_2;
import g.a.u0.b_2;
import g.a.u0.c_2;

import java.util.List;

/**
 * Description:Presenter层的基类
 */
public class BasePresenter<T extends MvpContract.MvpView> implements MvpContract.MvpPresenter<T> {

    protected T mView;

    private b_2 mCompositeDisposable;

    private void addDisposable(c_2 disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new b_2();
        }
        mCompositeDisposable.c(disposable);
    }

    private void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.g();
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

    public <D> void requestData(l_2<BaseResponseBody<D>> apiCall
            , ApiObserver2<D> baseObserver) {
        addDisposable(apiCall.A0(RxUtils.applySchedulers())
                .A0(RxUtils.unwrapData())
                .q6(baseObserver));
    }


    /**
     * 用于解析集合的实体类的方法
     */
    public <D> void requestData2(l_2<BaseResponseBody<List<D>>> apiCall,
                                 ApiObserver2<List<D>> baseObserver) {
        addDisposable(apiCall.A0(RxUtils.applySchedulers())
                .A0(RxUtils.unwrapListData())
                .q6(baseObserver));

    }


    /**
     * 不经过BaseResponseBody解析的请求
     */
    public <D> void requestData3(l_2<D> apiCall, ApiObserver2<D> baseObserver) {
        addDisposable(apiCall.A0(RxUtils.applySchedulers())
                .A0(RxUtils.toObservable())
                .q6(baseObserver));
    }

    public <D, E, F> void requestMulData(l_2<BaseResponseBody<D>> apiCallD
            , l_2<BaseResponseBody<E>> apiCallE
            , g.a.x0.c_2<D, E, F> zipper,
                                         ApiObserver2<F> baseObserver) {
        addDisposable(l_2.z8(
                apiCallD.A0(RxUtils.applySchedulers()).A0(RxUtils.unwrapData()),
                apiCallE.A0(RxUtils.applySchedulers()).A0(RxUtils.unwrapData()),
                zipper
        ).q6(baseObserver));
    }

    public b0 filterStatus(b0 no) {
        return ApiResultHelper.getInstance().checkResult(no);
    }

}
