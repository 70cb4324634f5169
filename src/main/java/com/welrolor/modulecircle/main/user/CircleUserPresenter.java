/*
 * Sends this screen's network requests through ApiClient services and reports the results to the
 * View2 callbacks. loadFirstPage joins the profile-info request and the first posts page with
 * requestMulData: the combiner pushes the profile to the view and turns the posts into a list,
 * which the observer then shows or reports as empty. loadMorePosts, praise and follow each make
 * one request and report success through one callback. Of the four, only the first-page and
 * load-more paths tell the view about failures.
 */
package com.welrolor.modulecircle.main.user;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.CircleMapper;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.PostEntity;
import com.welrolor.modulecircle.bean.UserPostInfo;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class CircleUserPresenter extends BasePresenter<CircleUserContract.View2> implements CircleUserContract.Presenter {
    @Override
    public void loadFirstPage(String userId, int page) {
        requestMulData(
                ApiClient
                        .createNewEntityService(CircleApi.class)
                        .getUserPostInfo(userId),
                ApiClient
                        .createNewEntityService(CircleApi.class)
                        .getUserPosts(page, userId),
                new BiFunction<UserPostInfo, PostEntity, List<SquareEntity>>() {

                    @Override
                    public List<SquareEntity> apply(UserPostInfo userPostInfo, PostEntity postEntity) throws Exception {
                        // The profile reaches the view from inside the combiner, before the
                        // observer gets the post list; a null profile leaves the header as it was.
                        if (userPostInfo != null) {
                            mView.showUserInfo(userPostInfo);
                        }
                        // A missing or empty post list becomes a new empty list, so onNext gets a
                        // list it can check instead of null.
                        if (postEntity != null && postEntity.data != null && postEntity.data.size() != 0) {
                            return postEntity.data;
                        } else {
                            return new ArrayList<SquareEntity>();
                        }
                    }
                },
                new ApiObserver2<List<SquareEntity>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        mView.showError();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showEmpty();
                    }

                    @Override
                    public void onNext(List<SquareEntity> datas) {
                        if (datas == null || datas.size() == 0) {
                            mView.showEmpty();
                        } else {
                            mView.showPosts(CircleMapper.mapSquareList(datas));
                        }
                    }
                });
    }

    @Override
    public void praise(final int type, int id, final int position) {
        requestData(
                ApiClient
                        .createNewEntityService(ApiService2.class)
                        .praise(type, id),
                new ApiObserver2<Object>() {
                    @Override
                    public void onNext(Object object) {
                        mView.onPraised(type, position);
                    }
                }
        );
    }

    @Override
    public void loadMorePosts(final String userId, int page) {
        requestData(
                ApiClient
                        .createNewEntityService(CircleApi.class)
                        .getUserPosts(page, userId),
                new ApiObserver2<PostEntity>() {
                    @Override
                    public void onNext(PostEntity postEntity) {
                        // A missing or empty page means there are no more posts, so load-more ends
                        // instead of appending.
                        if (postEntity == null || postEntity.data == null || postEntity.data.size() == 0) {
                            mView.showLoadMoreEnd();
                        } else {
                            mView.appendPosts(CircleMapper.mapSquareList(postEntity.data));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showLoadMoreFail();
                    }
                }
        );

    }

    @Override
    public void follow(String userId) {
        requestData(
                ApiClient
                        .createNewEntityService(CircleApi.class)
                        .follow(userId),
                new ApiObserver2<Object>() {
                    @Override
                    public void onNext(Object object) {
                        mView.onFollowChanged();
                    }
                }
        );
    }
}
