/*
 * Implements the video detail presenter on top of BasePresenter's mView. Each request builds an
 * ApiService2 through ApiClient, sends ApiClient.buildUserAgent() with it, passes the Observable
 * through RxSchedulers.ioToMain() and mView.bindToLife(), and turns the outcome into one view
 * callback. The presenter itself keeps no request state; loadVideoDetail holds its partial results
 * inside its own observer. Where comments are wrapped as VideoDetailEntity rows, they get type 3.
 */
package com.example.modulevideodetail;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.BasePresenter;
import com.google.gson.Gson;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoDetailPresenter extends BasePresenter<VideoDetailContract.ViewContract> implements VideoDetailContract.PresenterContract {

    /**
     * 加载评论
     *
     * @param req
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadComments(FindCommentPageReq req) {
        // The Disposable returned by subscribe is not kept; the CheckResult suppression above
        // silences the lint warning about that.
        ApiClient.createEntityService(ApiService2.class)
                .findCommentPage(ApiClient.buildUserAgent(),
                        req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new io.reactivex.functions.Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes findCommentPageRes) throws Exception {
                        // Outcomes: recode 0 with, say, two results gives two type-3 rows and
                        // showCommentList; recode 0 with a missing or empty page gives
                        // showEmptyComments; any other recode gives showCommentError.
                        if (findCommentPageRes.recode == 0) {
                            List<VideoDetailEntity> videoDetailEntities = new ArrayList<>();
                            if (findCommentPageRes != null && findCommentPageRes.page != null && findCommentPageRes.page.result != null && findCommentPageRes.page.result.size() != 0) {
                                for (TopicCommentInfo commentInfo : findCommentPageRes.page.result) {
                                    VideoDetailEntity videoDetailEntity = new VideoDetailEntity();
                                    videoDetailEntity.type = 3;
                                    videoDetailEntity.commentInfo = commentInfo;
                                    videoDetailEntities.add(videoDetailEntity);
                                }
                                mView.showCommentList(videoDetailEntities);
                            } else {
                                mView.showEmptyComments();
                            }
                        } else {
                            mView.showCommentError();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request ends the same way as a nonzero recode.
                        mView.showCommentError();
                    }
                });
    }

    /**
     * 发表评论
     * @param req
     */
    @Override
    public void publishComment(PublishCommentReq req) {
        // Success is judged only by whether obj carries text.
        ApiClient.createEntityService(ApiService2.class)
                .publishComment(ApiClient.buildUserAgent(),
                        req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new io.reactivex.functions.Consumer<PublishBaseRes>() {
                    @Override
                    public void accept(PublishBaseRes publishBaseRes) throws Exception {
                        // TextUtils.isEmpty treats null and an empty string alike, and both end in
                        // showPublishError; otherwise obj is parsed as JSON into the posted
                        // TopicCommentInfo.
                        if(!TextUtils.isEmpty(publishBaseRes.obj)){
                            // If Gson throws while parsing, RxJava's lambda observer passes the
                            // exception to the error consumer below, so the view still gets
                            // showPublishError.
                            mView.showPublishedComment(new Gson().fromJson(publishBaseRes.obj, TopicCommentInfo.class));
                        }else{
                            mView.showPublishError();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPublishError();
                    }
                });
    }

    @Override
    public void loadCommentPage(int order, int page, int size, int videoId) {
        // Queries by separate order, page, size and videoId values rather than a request object,
        // and forwards the response untouched whatever its recode or contents.
        ApiClient.createEntityService(ApiService2.class)
                .queryCommentPage(ApiClient.buildUserAgent(), order, page, size, videoId)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new io.reactivex.functions.Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes findCommentPageRes) throws Exception {
                        mView.showCommentPage(findCommentPageRes);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCommentPageError();
                    }
                });
    }

    /**
     * Requests the detail and the first comment page at once and shows them together. The view
     * gets showVideoDetail only when both requests complete and the detail has recode 0. The
     * comment response's recode is never checked, so a bad comment reply still shows the detail
     * with whatever rows it carried.
     */
    @Override
    public void loadVideoDetail(final FindVideoDetailReq detailReq, FindCommentPageReq commentReq) {

        // Fetch the video detail and its comments together; results are collected until both complete
        Observable.merge(ApiClient.createEntityService(ApiService2.class).findVideoDetail(ApiClient.buildUserAgent(), detailReq).compose(RxSchedulers.ioToMain()).compose(this.mView.bindToLife()), ApiClient.createEntityService(ApiService2.class).findCommentPage(ApiClient.buildUserAgent(), commentReq).compose(RxSchedulers.ioToMain()).compose(this.mView.bindToLife())).compose(RxSchedulers.ioToMain()).compose(this.mView.bindToLife()).subscribe(new Observer<Object>() {
            // Per-call state: merge delivers each response in arrival order, so onNext sorts them
            // by type into these two fields, which onComplete reads once both sources finish.
            FindVideoDetailRes detailRes;
            FindCommentPageRes commentRes;

            // The Disposable is ignored, so this observer never cancels the requests itself.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                // A response of any other type is dropped without notice.
                if (o instanceof FindVideoDetailRes) {
                    this.detailRes = (FindVideoDetailRes) o;
                    Log.i("dataSource", "视频详情");
                } else if (o instanceof FindCommentPageRes) {
                    this.commentRes = (FindCommentPageRes) o;
                    Log.i("dataSource", "普通评论");
                }
            }

            // merge fails on the first error from either request, so a failed comment fetch also
            // hides a detail that already arrived; onComplete does not run afterwards.
            public void onError(Throwable throwable) {
                mView.showDetailError();
                throwable.toString();
            }

            public void onComplete() {
                // Rows are built with nice comments first, then the page's results; for example, 2
                // nice comments and 3 page results give 5 type-3 rows in that order.
                List<VideoDetailEntity> videoDetailEntities = new ArrayList();
                if (mView == null) {
                    return;
                }

                // Each block is skipped when its list is null or empty, so a comment response with
                // no comments still yields an empty list.
                if (this.commentRes != null && this.commentRes.niceComment != null && this.commentRes.niceComment.size() > 0) {
                    Iterator iterator = this.commentRes.niceComment.iterator();

                    while (iterator.hasNext()) {
                        TopicCommentInfo commentInfo = (TopicCommentInfo) iterator.next();
                        VideoDetailEntity videoItem = new VideoDetailEntity();
                        videoItem.type = 3;
                        videoItem.commentInfo = commentInfo;
                        videoDetailEntities.add(videoItem);
                    }
                }

                if (this.commentRes != null && this.commentRes.page != null && this.commentRes.page.result != null && this.commentRes.page.result.size() > 0) {
                    Iterator iterator = this.commentRes.page.result.iterator();

                    while (iterator.hasNext()) {
                        TopicCommentInfo commentInfo = (TopicCommentInfo) iterator.next();
                        VideoDetailEntity videoItem = new VideoDetailEntity();
                        videoItem.type = 3;
                        videoItem.commentInfo = commentInfo;
                        videoDetailEntities.add(videoItem);
                    }
                }

                // A missing detail, for example when its request completed without emitting, or a
                // nonzero recode gives showDetailError even if comment rows were built.
                if (this.detailRes != null && this.detailRes.recode == 0) {
                    // The row list may be empty here.
                    mView.showVideoDetail(this.detailRes, videoDetailEntities);
                } else {
                    mView.showDetailError();
                }

            }
        });
    }

    /**
     * 加载更多评论
     *
     * @param order
     * @param page
     * @param size
     * @param videoId
     */
    @Override
    public void loadMoreComments(int order, int page, int size, int videoId) {
        // Works like loadCommentPage, but the response is shown only if its page holds at least
        // one result; a missing page, a missing list or an empty list gives showNoMoreComments.
        // The recode is not checked.
        ApiClient.createEntityService(ApiService2.class)
                .queryCommentPage(ApiClient.buildUserAgent(), order, page, size, videoId)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new io.reactivex.functions.Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes findCommentPageRes) throws Exception {
                        if (findCommentPageRes.page != null && findCommentPageRes.page.result != null
                                && findCommentPageRes.page.result.size() > 0) {
                            mView.showMoreComments(findCommentPageRes);
                        } else {
                            mView.showNoMoreComments();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is reported through showReplyError, not through
                        // showCommentPageError as in loadCommentPage.
                        mView.showReplyError();
                    }
                });
    }
}
