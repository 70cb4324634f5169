/*
 * Sends the topic screen's requests to CircleApi through requestData. Post responses arrive as a
 * PostEntity whose data list CircleMapper.mapSquareList turns into SquareEntity items for the
 * shared square adapter. refreshPosts and loadPosts call the same endpoint but report outcomes
 * differently. An empty refresh means showEmpty and a failed one means showLoadError. An empty
 * later page ends load-more and a failed one marks load-more as failed. loadTopic feeds only the
 * header.
 */
package com.welrolor.modulecircle.main.topic;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.CircleMapper;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.PostEntity;
import com.welrolor.modulecircle.bean.TopicDetailEntity;

public class TopicPresenter extends BasePresenter<TopicContract.View2>
        implements TopicContract.Presenter {

    @Override
    public void loadPosts(int tagId, int page) {
        requestData(ApiClient.createNewEntityService(CircleApi.class).getTopicPosts(tagId, page),
                new ApiObserver2<PostEntity>(mView, false) {

            @Override
            public void onNext(PostEntity squareList) {
                // A null response, null data or an empty list all count as the end of the topic's
                // posts, so the view stops requesting more pages.
                if (squareList == null || squareList.data == null || squareList.data.size() == 0) {
                    mView.showLoadMoreEnd();
                } else {
                    // The raw post data is mapped to SquareEntity, because that is the type the
                    // view and its adapter take.
                    mView.appendPosts(CircleMapper.mapSquareList(squareList.data));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadMoreFailed();
            }
        });
    }

    @Override
    public void loadTopic(int tagId) {
        requestData(ApiClient.createNewEntityService(CircleApi.class).getTopicDetail(tagId),
                new ApiObserver2<TopicDetailEntity>() {
                    @Override
                    public void onNext(TopicDetailEntity topicDetailEntity) {
                        mView.showTopicDetail(topicDetailEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void refreshPosts(int tagId, int pageNumber) {
        // The page number comes from the view, which always passes 1 on refresh.
        requestData(ApiClient.createNewEntityService(CircleApi.class).getTopicPosts(tagId, pageNumber),
                new ApiObserver2<PostEntity>(mView, false) {

                    @Override
                    public void onNext(PostEntity squareList) {
                        // The empty check matches loadPosts, but here it leads to the empty-state
                        // view instead of ending load-more.
                        if (squareList == null || squareList.data == null || squareList.data.size() == 0) {
                            mView.showEmpty();
                        } else {
                            mView.showPosts(CircleMapper.mapSquareList(squareList.data));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoadError();
                    }
                });
    }
}
