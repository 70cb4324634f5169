/*
 * Asks the server for the labels of a circle and tells the view which of three states to show. It
 * uses requestData2 with an ApiObserver2 built on the view, and overrides both the result and the
 * error callbacks.
 */
package com.welrolor.modulecircle.main.topic.label;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.LabelEntity;

import java.util.List;

public class LabelPresenter extends BasePresenter<LabelContract.View2> implements LabelContract.Presenter {
    @Override
    public void loadLabels(int circleId) {
        // The first argument to getLabels is always the fixed value 2; only the circle id changes
        // between calls.
        requestData2(ApiClient.createNewEntityService(CircleApi.class).getLabels(2, circleId), new ApiObserver2<List<LabelEntity>>(mView,false) {
            @Override
            public void onNext(List<LabelEntity> labelEntity) {
                // A null list and an empty list are treated the same and both lead to the empty
                // state, so showLabels never gets an empty list.
                if (labelEntity == null || labelEntity.size() == 0){
                    mView.showEmpty();
                }else {
                    mView.showLabels(labelEntity);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadError();
            }
        });
    }

}
