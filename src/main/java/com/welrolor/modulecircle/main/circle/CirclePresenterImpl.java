/*
 * Fetches the circle list for the screen and maps each outcome to a view callback. Both methods
 * send their request through requestData. refresh treats a missing or empty list as an empty
 * screen and a failure as an error screen. loadMore treats the same cases as the end of the list
 * and as a failed page.
 */
package com.welrolor.modulecircle.main.circle;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.CircleEntity;

public class CirclePresenterImpl extends BasePresenter<CircleContract.CircleView> implements CircleContract.CirclePresenter {

    @Override
    public void loadMore(int page) {
        requestData(ApiClient.createNewEntityService(CircleApi.class)
                .getCircles(), new ApiObserver2<CircleEntity>(mView, Boolean.FALSE) {
            @Override
            public void onNext(CircleEntity result) {
                // The checks short-circuit in order, so a null result or null list is never
                // dereferenced; all three cases mean there is nothing more to append.
                if (result == null || result.allCircles == null || result.allCircles.size() == 0) {
                    mView.showLoadMoreEnd();
                    return;
                }
                mView.appendCircles(result.allCircles);
            }

            @Override
            public void onError(Throwable errorMsg) {
                mView.showLoadMoreFailed();
            }
        });
    }

    @Override
    public void refresh(int page) {
        requestData(ApiClient.createNewEntityService(CircleApi.class)
                .getCircles(), new ApiObserver2<CircleEntity>(mView, Boolean.FALSE) {
            @Override
            public void onNext(CircleEntity result) {
                // Uses the same null and empty checks as loadMore, but on a refresh they mean the
                // screen has nothing to show at all.
                if (result == null || result.allCircles == null || result.allCircles.size() == 0) {
                    mView.showEmpty();
                    return;
                }
                mView.setCircles(result.allCircles);
            }

            @Override
            public void onError(Throwable errorMsg) {
                mView.showError();
            }
        });
    }
}
