/*
 * Sends the finished post to the server and reports the outcome to the view, which uses either
 * callback to re-enable its publish button.
 */
package com.welrolor.modulecircle.main.post;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.AddPostBean;

public class PublishPresenter extends BasePresenter<PublishContract.View2>
        implements PublishContract.Presenter {
    @Override
    public void publish(AddPostBean addPostBean) {
        requestData(ApiClient.createNewEntityService(
                CircleApi.class).publishPost(addPostBean), new ApiObserver2<Object>() {
            @Override
            public void onError(Throwable throwable) {
                // The base error handling runs first, and then the view is told so its publish
                // button is enabled again.
                super.onError(throwable);
                mView.onPublishFailed();
            }

            @Override
            public void onNext(Object o) {
                mView.onPublishSuccess();
            }
        });
    }
}
