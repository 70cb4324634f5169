/*
 * Loads the circle feed for an index screen and pushes the results to its view. A circle id of 0
 * selects the square feed; on a first load that feed is fetched together with the hot tags. Any
 * other id loads that circle's post list instead. First loads replace the list or show an empty
 * state, while load-more calls append items or signal the end of paging. Praise toggling sends the
 * request and, on success, flips the star at the given list position.
 */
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
    public void requestSquares(int circleId, final int page) {
        if (circleId == 0) {
            // Both requests are combined through the BiFunction below, so the observer receives a
            // single list once the pair has completed.
            requestMulData(
                    ApiClient.createNewEntityService(CircleApi.class).hotTags(),
                    ApiClient.createNewEntityService(CircleApi.class).squareList(
                            circleId, page),
                    new BiFunction<CircleEntity, List<SquareEntity>, List<SquareEntity>>() {
                        @Override
                        public List<SquareEntity> apply(CircleEntity entity,
                                                        List<SquareEntity> squareEntities) throws Exception {
                            // Hot tags are shown only when present and non-empty, and the square
                            // list is passed through unchanged either way, so a missing tag block
                            // never hides the feed.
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
                            // A null or empty first page shows the empty state rather than an
                            // empty list.
                            if (squareEntity == null || squareEntity.size() == 0)
                                mView.showEmpty();
                            else mView.showSquares(CircleMapper.mapSquareList(squareEntity));
                        }

                    });
        } else {
            requestData(ApiClient.createNewEntityService(CircleApi.class).postList(circleId,
                    page),
                    new ApiObserver2<PostEntity>(mView, false) {
                        @Override
                        public void onNext(PostEntity postEntity) {
                            // The post response wraps its items in data; null at either level, or
                            // zero items, is treated as an empty feed.
                            if (postEntity == null || postEntity.data == null ||
                                    postEntity.data.size() == 0) {
                                mView.showEmpty();
                            } else {
                                mView.showSquares(CircleMapper.mapSquareList(postEntity.data));
                            }
                        }

                        // Replaces the observer's error handling so that a failed first load shows
                        // the view's error state.
                        @Override
                        public void onError(Throwable throwable) {
                            mView.showError();
                        }
                    });
        }
    }

    @Override
    public void togglePraise(final int type, int id, final int position) {
        requestData(ApiClient.createNewEntityService(ApiService2.class).praise(type, id), new ApiObserver2<Object>() {
            @Override
            public void onNext(Object o) {
                mView.toggleStar(type, position);
            }
        });
    }

    @Override
    public void requestHotTags() {
        requestData(ApiClient.createNewEntityService(CircleApi.class).hotTags(),
                new ApiObserver2<CircleEntity>(mView, false) {
            @Override
            public void onNext(CircleEntity o) {
                if (o != null && o.hotTags != null && o.hotTags.size() != 0) {
                    mView.showHotTags(o.hotTags);
                }
            }
        });
    }

    @Override
    public void loadMoreSquares(int circleId, int page) {
        if (circleId == 0) {
            requestData2(
                    ApiClient.createNewEntityService(CircleApi.class).squareList(
                            circleId, page),
                    new ApiObserver2<List<SquareEntity>>(mView, false) {
                        @Override
                        public void onNext(List<SquareEntity> squareEntity) {
                            if (squareEntity == null || squareEntity.size() == 0) {
                                mView.loadMoreEnd();
                            } else {
                                mView.appendSquares(CircleMapper.mapSquareList(squareEntity));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mView.loadMoreFailed();
                        }
                    });
        } else {
            requestData(
                    ApiClient.createNewEntityService(CircleApi.class).postList(
                            circleId, page),
                    new ApiObserver2<PostEntity>(mView, false) {
                        @Override
                        public void onError(Throwable throwable) {
                            mView.loadMoreFailed();
                        }

                        @Override
                        public void onNext(PostEntity o) {
                            if (o == null || o.data == null || o.data.size() == 0)
                                mView.loadMoreEnd();
                            else mView.appendSquares(CircleMapper.mapSquareList(o.data));
                        }
                    });
        }
    }
}
