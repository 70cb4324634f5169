/*
 * Defines the topic screen's contract. The presenter can load the topic detail, a refreshed first
 * page of posts, or a further page. The view has separate callbacks for refresh outcomes and for
 * load-more outcomes.
 */
package com.welrolor.modulecircle.main.topic;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.TopicDetailEntity;

import java.util.List;

public class TopicContract {

    interface View2 extends MvpContract.MvpView{
        void showTopicDetail(TopicDetailEntity topic);
        void showPosts(List<SquareEntity> posts);
        void showEmpty();
        void showLoadError();

        void appendPosts(List<SquareEntity> mData);
        void showLoadMoreFailed();
        void showLoadMoreEnd();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2>{
        void loadTopic(int tagId);
        void refreshPosts(int tagId, int pageNumber);
        void loadPosts(int tagId, int page);
    }
}
