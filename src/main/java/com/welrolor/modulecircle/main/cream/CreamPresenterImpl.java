/*
 * Runs the network requests for the cream feed and turns the results into view calls. refresh and
 * loadMore use the same post-list request with the same fixed first argument. They differ in how a
 * null or empty page and a failure are reported: refresh shows the empty view or error view, while
 * loadMore ends or fails paging. likePost sends the like request and, on success, reports back the
 * row position it was given.
 */
package com.welrolor.modulecircle.main.cream;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.CircleMapper;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.PostEntity;

public class CreamPresenterImpl extends BasePresenter<CreamContract.CreamView> implements CreamContract.CreamPresenter {


    @Override
    public void likePost(int likeChoice, int postId, int position) {

        // Only onNext is overridden here, so the view's like state changes only after the request
        // succeeds.
        requestData(ApiClient.createNewEntityService(ApiService2.class).praise(likeChoice, postId), new ApiObserver2<Object>() {
            @Override
            public void onNext(Object o) {
                mView.updateStarState(position);

            }
        });


    }

    @Override
    public void loadMore(int pageNum) {

        // The page number comes from the fragment's pageNum. The presenter keeps no paging state
        // of its own.
        requestData(ApiClient.createNewEntityService(CircleApi.class).postList(-4, pageNum), new ApiObserver2<PostEntity>(mView, false) {
            @Override
            public void onNext(PostEntity postEntity) {
                // A null response, a null list or an empty list all mean there are no more pages.
                if (postEntity == null || postEntity.data == null || postEntity.data.size() == 0) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.showMoreData(CircleMapper.mapSquareList(postEntity.data));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadMoreError();
            }
        });

    }

    @Override
    public void refresh(int pageNum) {

        // The fragment always passes 1 here.
        requestData(ApiClient.createNewEntityService(CircleApi.class).postList(-4, pageNum), new ApiObserver2<PostEntity>(mView, false) {


            @Override
            public void onNext(PostEntity postEntity) {
                // On refresh, a null or empty first page shows the empty view instead of ending
                // paging.
                if (postEntity == null || postEntity.data == null || postEntity.data.size() == 0) {
                    mView.showEmpty();
                } else {
                    mView.showRefreshData(CircleMapper.mapSquareList(postEntity.data));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError();
            }
        });


    }
}
