/*
 * Runs the comment network calls for the view and turns each response into one view callback.
 * Every call builds a service with ApiClient, sends the user agent with the request, composes
 * RxSchedulers.ioToMain and the view's bindToLife, then subscribes with a success consumer and an
 * error consumer. The first page and later pages use the same findCommentPage call but report
 * empty or failed results through different view methods.
 */
package com.renrivex.moduleimmersion.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.mvp.BasePresenter;
import com.example.modulecommon.api.ApiClient;
import com.google.gson.Gson;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class CommentPresenterImpl extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter{


    @Override
    public void publishComment(PublishCommentReq req) {
        ApiClient.createEntityService(ApiService2.class)
                .publishComment(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<PublishBaseRes>() {
                    @Override
                    public void accept(PublishBaseRes result) throws Exception {
                        // obj carries the created comment as JSON, which is parsed into
                        // TopicCommentInfo. An empty obj or a network error both end in
                        // showCommentFailed.
                        if (!TextUtils.isEmpty(result.obj)) {
                            mView.onCommentPublished(new Gson().fromJson(result.obj, TopicCommentInfo.class));
                        } else {
                            mView.showCommentFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCommentFailed();
                    }
                });
    }


    @SuppressLint("CheckResult")
    @Override
    public void loadMoreComments(FindCommentPageReq req) {

        ApiClient.createEntityService(ApiService2.class)
                .findCommentPage(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes result) throws Exception {
                        // recode 0 with no items means there are no more pages. A nonzero recode
                        // or an error shows the error layout and fails the load-more footer.
                        if (result.recode == 0) {
                            if (result==null||result.page==null||result.page.result==null||result.page.result.size()==0){
                                mView.showLoadMoreEnd();
                            }else {
                                mView.appendComments(result.page.result);
                            }
                        } else {
                            mView.showLoadError();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadError();
                    }
                });
    }


    @Override
    public void loadChildComments(int commentId, int pageNum, int pageSize, int rtype, int position) {
        ApiClient.createEntityService(ApiService2.class)
                .findChildCommentPage(ApiClient.buildUserAgent(), commentId, pageNum, pageSize, rtype)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes result) throws Exception {
                        // The whole response and the position passed in go to the view, which
                        // appends page.result to that row and takes page.totalcount as its child
                        // total.
                        mView.onChildCommentsLoaded(result, position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed child request only calls hideChildLoading. The row and its
                        // stored page number are unchanged, so the next tap asks for the same
                        // page.
                        mView.hideChildLoading();
                    }
                });
    }

    @Override
    public void loadComments(FindCommentPageReq req) {
        ApiClient.createEntityService(ApiService2.class)
                .findCommentPage(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes result) throws Exception {
                        // An empty first page installs the empty view. A nonzero recode or an
                        // error only fails the load-more footer, leaving the loading view in
                        // place.
                        if (result.recode == 0) {
                            if (result==null||result.page==null||result.page.result==null||result.page.result.size()==0){
                                mView.showEmptyView();
                            }else {
                                mView.setComments(result.page.result);
                            }
                        } else {
                            mView.showLoadMoreFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreFail();
                    }
                });
    }
}
