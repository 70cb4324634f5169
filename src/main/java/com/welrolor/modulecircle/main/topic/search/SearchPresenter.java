/*
 * Sends a keyword to the topic search endpoint and passes the keyword back to the view with the
 * outcome. The view can use that keyword to tell which query the current results belong to.
 */
package com.welrolor.modulecircle.main.topic.search;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.TopicSearchBean;

public class SearchPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {
    @Override
    public void search(String keyword) {
        // searchTopics always gets the fixed values 1 and 100 before the keyword. ApiObserver2 is
        // built on the view with a false flag.
        requestData(ApiClient.createNewEntityService(CircleApi.class).searchTopics(1, 100, keyword), new ApiObserver2<TopicSearchBean>(mView, Boolean.FALSE) {
            @Override
            public void onNext(TopicSearchBean topicSearchBean) {
                // A null response, null data or an empty list all lead to showEmpty, so
                // showResults always gets at least one item.
                if (topicSearchBean == null || topicSearchBean.data == null || topicSearchBean.data.size() == 0){
                    mView.showEmpty(keyword);
                }else {
                    mView.showResults(keyword,topicSearchBean.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError();
            }
        });
    }
}
