/*
 * Fetches the selectable circles from CircleApi through the base presenter's requestData. It
 * reports the result to the view as exactly one of three callbacks. A list of circles goes to
 * showCircles, a null or empty list goes to showEmpty, and a failure goes to showLoadError.
 */
package com.welrolor.modulecircle.main.post.select;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.SelCircleBean;

import java.util.List;

public class SelectCirclePresenter extends BasePresenter<SelectCircleContract.View2>
        implements SelectCircleContract.Presenter {

    @Override
    public void loadCircles() {
        requestData(ApiClient.createNewEntityService(CircleApi.class).getSelectCircles(),
                new ApiObserver2<List<SelCircleBean>>(mView, false) {

            @Override
            public void onNext(List<SelCircleBean> list) {
                // A null list is treated like an empty one, so showCircles only ever receives a
                // list with at least one circle.
                if (list == null || list.size() == 0) {
                    mView.showEmpty();
                } else {
                    mView.showCircles(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError is not called here, so failures reach the view only through
                // showLoadError.
                mView.showLoadError();
            }
        });
    }
}
