/*
 * Each method builds a RecordApi service through ApiClient and hands the call, with an
 * ApiObserver2, to the inherited requestData. The observer then turns the response into a callback
 * on mView. loadComments and loadMoreComments send the same request and differ only in the
 * callbacks they fire, so the view can tell a first page from a following one. No state is kept
 * here, and release does nothing.
 */
package com.welrolor.recordmovie.detail;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.MovieCommentEntity;
import com.welrolor.recordmovie.bean.MovieDetailEntity;

public class MovieDetailPresenterImpl extends BasePresenter<MovieDetailContract.MovieDetailView> implements MovieDetailContract.MovieDetailPresenter {
    @Override
    public void loadDetail(String recordId) {
        requestData(ApiClient.createNewEntityService(RecordApi.class).getRecordDetail(recordId)
                , new ApiObserver2<MovieDetailEntity>(mView, false) {
                    // A null result is reported as a detail error, the same way as a thrown error.
                    @Override
                    public void onNext(MovieDetailEntity result) {
                        if (result != null) {
                            mView.onDetailLoaded(result);
                        } else {
                            mView.onDetailError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.onDetailError();
                    }
                });
    }

    @Override
    public void loadComments(int page,String type) {

        requestData(ApiClient.createNewEntityService(RecordApi.class).getCommentPage(page, 10, type,3,2)
                , new ApiObserver2<MovieCommentEntity>(mView, false) {

                    // Runs the base failure handling first, then tells the view the first comment
                    // page failed.
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        mView.onCommentsError();
                    }

                    // Only a non-null result with a non-empty list counts as loaded. A null
                    // result, a null list and an empty list all end in onCommentsEmpty.
                    @Override
                    public void onNext(MovieCommentEntity result) {
                        if (result != null && result.list != null && result.list.size() != 0) {
                            mView.onCommentsLoaded(result.list);
                        } else {
                            mView.onCommentsEmpty();
                        }
                    }


                });
    }

    @Override
    public void loadMoreComments(int page,String type) {

        requestData(ApiClient.createNewEntityService(RecordApi.class).getCommentPage(page, 10, type,3,2)
                , new ApiObserver2<MovieCommentEntity>(mView, false) {

                    // Same as for the first page, but the failure goes to the more-comments error
                    // callback.
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        mView.onMoreCommentsError();
                    }

                    // Same emptiness check as the first page, but an empty page goes to
                    // onMoreCommentsEmpty instead of onCommentsEmpty.
                    @Override
                    public void onNext(MovieCommentEntity result) {
                        if (result != null && result.list != null && result.list.size() != 0) {
                            mView.onMoreCommentsLoaded(result.list);
                        } else {
                            mView.onMoreCommentsEmpty();
                        }
                    }


                });
    }


    @Override
    public void release() {

    }

    @Override
    public void collectMovie(String recordId) {
        requestData(ApiClient.createNewEntityService(RecordApi.class).praiseComment(recordId,2)
                , new ApiObserver2<Object>(mView, false) {

                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        mView.onCommentsError();
                    }

                    // The response body is ignored, so any delivered value counts as a successful
                    // collect.
                    @Override
                    public void onNext(Object result) {

                        mView.onCollectSuccess();


                    }

                });
    }
}
