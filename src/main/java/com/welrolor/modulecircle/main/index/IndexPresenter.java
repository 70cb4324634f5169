package com.welrolor.modulecircle.main.index;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.CircleMapper;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.CircleEntity;
import com.welrolor.modulecircle.bean.PostEntity;

import java.util.List;

import io.reactivex.functions.BiFunction;

public class IndexPresenter extends BasePresenter<IndexContract.View2> implements IndexContract.Presenter {
    @Override
    public void loadPosts(int circleId, final int page) {
        if (circleId == 0) {
            requestMulData(
                    ApiClient.createNewEntityService(CircleApi.class).hotTags(),
                    ApiClient.createNewEntityService(CircleApi.class).squareList(
                            circleId, page),
                    new BiFunction<CircleEntity, List<SquareEntity>, List<SquareEntity>>() {
                        @Override
                        public List<SquareEntity> apply(CircleEntity entity,
                                                        List<SquareEntity> squareEntities) throws Exception {
                            if (entity != null &&
                                    entity.hotTags != null && entity.hotTags.size() != 0) {
                                mView.showHotTags(entity.hotTags);
                            }
                            return squareEntities;
                        }
                    },
                    new ApiObserver2<List<SquareEntity>>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                        }

                        @Override
                        public void onNext(List<SquareEntity> squareEntity) {
                            if (squareEntity == null || squareEntity.size() == 0)
                                mView.showEmpty();
                            else mView.showPosts(CircleMapper.map(squareEntity));
                        }

                    });
        } else {
            requestData(ApiClient.createNewEntityService(CircleApi.class).postList(circleId,
                    page),
                    new ApiObserver2<PostEntity>(mView, false) {
                        @Override
                        public void onNext(PostEntity postEntity) {
                            if (postEntity == null || postEntity.data == null ||
                                    postEntity.data.size() == 0) {
                                mView.showEmpty();
                            } else {
                                mView.showPosts(CircleMapper.map(postEntity.data));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mView.showLoadError();
                        }
                    });
        }
    }

    @Override
    public void follow(final int userId, int isFollow, final int position) {
        requestData(ApiClient.createNewEntityService(ApiService2.class).follow(userId, isFollow), new ApiObserver2<Object>() {
            @Override
            public void onNext(Object o) {
                mView.onFollowed(userId, position);
            }
        });
    }

    @Override
    public void loadHotTags() {
        requestData(ApiClient.createNewEntityService(CircleApi.class).hotTags(),
                new ApiObserver2<CircleEntity>(mView, false) {
            @Override
            public void onNext(CircleEntity o) {
                if (o == null || o.hotTags == null || o.hotTags.size() == 0) {
                    mView.showHotTagsEmpty();
                } else {
                    mView.showHotTags(o.hotTags);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mView.showHotTagsEmpty();
            }
        });
    }

    @Override
    public void refreshPosts(int circleId, int page) {
        if (circleId == 0) {
            requestData2(
                    ApiClient.createNewEntityService(CircleApi.class).squareList(
                            circleId, page),
                    new ApiObserver2<List<SquareEntity>>(mView, false) {
                        @Override
                        public void onNext(List<SquareEntity> squareEntity) {
                            if (squareEntity == null || squareEntity.size() == 0) {
                                mView.showRefreshEmpty();
                            } else {
                                mView.showRefreshedPosts(CircleMapper.map(squareEntity));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mView.showRefreshError();
                        }
                    });
        } else {
            requestData(
                    ApiClient.createNewEntityService(CircleApi.class).postList(
                            circleId, page),
                    new ApiObserver2<PostEntity>(mView, false) {
                        @Override
                        public void onError(Throwable throwable) {
                            mView.showRefreshError();
                        }

                        @Override
                        public void onNext(PostEntity o) {
                            if (o == null || o.data == null || o.data.size() == 0)
                                mView.showRefreshEmpty();
                            else mView.showRefreshedPosts(CircleMapper.map(o.data));
                        }
                    });
        }
    }
}
