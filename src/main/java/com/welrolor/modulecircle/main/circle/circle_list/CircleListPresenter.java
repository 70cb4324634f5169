/*
 * Fetches circle posts and header data through CircleApi and reports each outcome to the view. The
 * four list methods share one pattern: an error goes to a failure callback, and a null or empty
 * page either ends paging (load-more) or shows the empty layout (refresh). Otherwise, posts are
 * converted with CircleMapper and either appended or used to replace the list. loadHeader combines
 * the detail and label requests, so the detail is shown and only the labels reach the observer.
 */
package com.welrolor.modulecircle.main.circle.circle_list;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.CircleMapper;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.CircleDetailEntity;
import com.welrolor.modulecircle.bean.LabelEntity;
import com.welrolor.modulecircle.bean.PostEntity;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * @describe：帖子列表
 */
public class CircleListPresenter extends BasePresenter<CircleListContract.View2> implements CircleListContract.Presenter {

    @Override
    public void loadMoreByType(int circleId, int type, int pageIndex) {
        requestData(ApiClient.createNewEntityService(CircleApi.class)
                .getCirclePosts(circleId, type, pageIndex), new ApiObserver2<PostEntity>(mView, false) {
            @Override
            public void onError(Throwable e) {
                // The view turns this into the adapter's load-more failure state, keeping the
                // items already shown.
                mView.showLoadMoreFailed();//显示失败
            }

            @Override
            public void onNext(PostEntity result) {
                // A null result, null data and zero items are all treated the same way, so an
                // empty page ends paging.
                if (result == null ||
                        result.data == null || result.data.size() == 0) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.appendSquares(CircleMapper.mapSquareList(result.data));
                }
            }
        });
    }

    @Override
    public void refreshByType(int circleId, int type, int pageIndex) {
        requestData(ApiClient.createNewEntityService(CircleApi.class)
                .getCirclePosts(circleId, type, pageIndex), new ApiObserver2<PostEntity>(mView, false) {
            @Override
            public void onError(Throwable e) {
                // The view stops the refresh spinner and shows the error layout.
                mView.showRefreshError();//显示失败
            }

            @Override
            public void onNext(PostEntity result) {
                if (result == null ||
                        result.data == null || result.data.size() == 0) {
                    // The view stops the spinner and shows the empty layout instead of the list.
                    mView.showEmpty();
                } else {
                    mView.showSquares(CircleMapper.mapSquareList(result.data));
                }
            }
        });
    }

    /**
     * Both requests are passed to requestMulData with a combiner, so the view gets the circle
     * detail and the labels from one call.
     */
    @Override
    public void loadHeader(int circleId) {
        //合并请求：圈子详情 + 标签列表
        requestMulData(ApiClient.createNewEntityService(CircleApi.class)
                        .getCircleDetail(circleId),
                ApiClient.createNewEntityService(CircleApi.class)
                        .getLabels(2, circleId),
                new BiFunction<CircleDetailEntity, List<LabelEntity>, List<LabelEntity>>() {
                    // Shows the detail as a side effect and returns the labels unchanged, so the
                    // observer only deals with labels.
                    @Override
                    public List<LabelEntity> apply(CircleDetailEntity circleDetailEntity, List<LabelEntity> labelEntityList) throws Exception {
                        //显示圈子详情
                        mView.showCircleDetail(circleDetailEntity);
                        return labelEntityList;
                    }
                },
                new ApiObserver2<List<LabelEntity>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The base failure handling runs first; then showLabels(null) still builds
                        // the two default tags, so the first list load starts even without server
                        // labels.
                        super.onFailed(code, msg);
                        mView.showLabels(null);
                    }

                    @Override
                    public void onNext(List<LabelEntity> result) {
                        //显示标签列表
                        mView.showLabels(result);
                    }
                });
    }

    @Override
    public void loadMoreByLabel(int label, int pageIndex) {
        requestData(ApiClient.createNewEntityService(CircleApi.class)
                .getLabelPosts(label, pageIndex), new ApiObserver2<PostEntity>(mView, false) {
            @Override
            public void onError(Throwable e) {
                mView.showLoadMoreFailed();//显示失败
            }

            @Override
            public void onNext(PostEntity result) {
                if (result == null ||
                        result.data == null || result.data.size() == 0) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.appendSquares(CircleMapper.mapSquareList(result.data));
                }
            }
        });
    }

    @Override
    public void refreshByLabel(int label, int pageIndex) {
        // Same result handling as refreshByType, but requested by label value.
        requestData(ApiClient.createNewEntityService(CircleApi.class)
                .getLabelPosts(label, pageIndex), new ApiObserver2<PostEntity>(mView, false) {
            @Override
            public void onError(Throwable e) {
                mView.showRefreshError();//显示失败
            }

            @Override
            public void onNext(PostEntity result) {
                if (result == null ||
                        result.data == null || result.data.size() == 0) {
                    mView.showEmpty();
                } else {
                    mView.showSquares(CircleMapper.mapSquareList(result.data));
                }
            }
        });
    }
}
