/*
 * Loads a video's detail and its comments from ApiService2 and hands each outcome to the view
 * through one of its show callbacks. Every request runs on an IO thread, delivers on the main
 * thread and is tied to the view's lifecycle through bindToLife. Comment lists that are mapped
 * here are wrapped one by one in VideoDetailEntity items of type -3. loadVideoDetail fires the
 * detail and comment requests together and renders only once both have finished, while the other
 * methods each own a single request and share no state beyond mView.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPresenter2 extends BasePresenter<AltVideoDetailContract.AltViewContract>
        implements AltVideoDetailContract.AltPresenterContract {

    @SuppressLint("CheckResult")
    @Override
    public void loadComments(FindCommentPageReq commentPageReq) {
        ApiClient.createEntityService(ApiService2.class).findCommentPage(ApiClient.buildUserAgent(), commentPageReq)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes res) throws Exception {

                        // A recode of 0 is the only success value here; any other code goes
                        // straight to showCommentError without looking at the page.
                        if (res.recode == 0) {
                            List<VideoDetailEntity> datas = new ArrayList<>();

                            // A successful response with no page, no result list or an empty list
                            // counts as "no comments" rather than as an error.
                            if (res != null &&
                                    res.page != null &&
                                    res.page.result != null &&
                                    res.page.result.size() != 0) {

                                for (TopicCommentInfo topicCommentInfo : res.page.result) {
                                    VideoDetailEntity child = new VideoDetailEntity();
                                    // Each comment is wrapped as a type -3 entity, so a page of 10
                                    // comments becomes 10 list entries in the same order.
                                    child.type = -3;
                                    child.commentInfo = topicCommentInfo;
                                    datas.add(child);
                                }

                                mView.showCommentList(datas);
                            } else {
                                mView.showEmptyComments();
                            }

                        } else {
                            mView.showCommentError();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCommentError();
                    }
                });
    }

    @Override
    public void publishComment(final PublishCommentReq commentReq) {

        ApiClient.createEntityService(ApiService2.class).publishComment(ApiClient.buildUserAgent(), commentReq)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<PublishBaseRes>() {
                    @Override
                    public void accept(PublishBaseRes publishBaseRes) throws Exception {
                        // The server returns the newly created comment as a JSON string in obj, so
                        // an empty obj is treated as a failed publish.
                        if (!TextUtils.isEmpty(publishBaseRes.obj)) {
                            // obj is parsed with Gson into a TopicCommentInfo so the view can
                            // insert the new comment without reloading the page.
                            TopicCommentInfo comment = new Gson().fromJson(publishBaseRes.obj,
                                    TopicCommentInfo.class);
                            mView.showPublishedComment(comment);
                        } else
                            mView.showPublishError();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPublishError();
                    }
                });
    }

    @Override
    public void loadCommentPage(int order, int page, int size, int videoId) {
        ApiClient.createEntityService(ApiService2.class)
                .queryCommentPage(ApiClient.buildUserAgent(), order, page, size, videoId)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes findCommentPageRes) throws Exception {
                        // The raw page response is handed over unchecked, so the view must handle
                        // a null or empty page itself.
                        mView.showCommentPage(findCommentPageRes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCommentPageError();
                    }
                });
    }

    @Override
    public void loadVideoDetail(FindVideoDetailReq videoDetailReq, FindCommentPageReq commentPageReq) {
        // 两个请求的结果汇总后统一展示
        Observable.merge(ApiClient.createEntityService(ApiService2.class)
                        .findVideoDetail(ApiClient.buildUserAgent(), videoDetailReq)
                        .compose(RxSchedulers.ioToMain())
                        .compose(mView.bindToLife()),
                ApiClient.createEntityService(ApiService2.class)
                        .findCommentPage(ApiClient.buildUserAgent(), commentPageReq)
                        .compose(RxSchedulers.ioToMain())
                        .compose(mView.bindToLife()))
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Observer<Object>() {
                    // Each result is kept here when it arrives in onNext, and both are read
                    // together in onComplete once both requests have finished.
                    FindVideoDetailRes videoDetailRes;
                    FindCommentPageRes commentPageRes;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // merge interleaves the two sources, so the detail and the comment page
                        // can arrive in either order and are told apart by their runtime type.
                        if (o instanceof FindVideoDetailRes) {
                            videoDetailRes = (FindVideoDetailRes) o;
                            Log.i("dataSource", "视频详情");

                        } else if (o instanceof FindCommentPageRes) {
                            commentPageRes = (FindCommentPageRes) o;
                            Log.i("dataSource", "普通评论");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from either request ends the merged stream, so onComplete never
                        // runs and nothing partial is shown.
                        mView.showDetailError();
                        e.toString();
                    }

                    @Override
                    public void onComplete() {
                        List<VideoDetailEntity> datas = new ArrayList<>();

                        if (null == mView) return;

                        // Featured (niceComment) entries are added first and regular page results
                        // after them, so 2 featured plus 10 regular comments give 12 entries with
                        // the featured two on top.
                        if (commentPageRes != null && commentPageRes.niceComment != null && commentPageRes.niceComment.size() > 0) {
                            for (TopicCommentInfo topicCommentInfo : commentPageRes.niceComment) {
                                VideoDetailEntity child = new VideoDetailEntity();
                                child.type = -3;
                                child.commentInfo = topicCommentInfo;
                                datas.add(child);
                            }
                        }

                        if (commentPageRes != null && commentPageRes.page != null && commentPageRes.page.result != null && commentPageRes.page.result.size() > 0) {


                            for (TopicCommentInfo topicCommentInfo : commentPageRes.page.result) {
                                VideoDetailEntity child = new VideoDetailEntity();
                                child.type = -3;
                                child.commentInfo = topicCommentInfo;
                                datas.add(child);
                            }
                        }

                        // The detail is shown whenever it arrived and its recode is not 1, even if
                        // the comment list ended up empty; otherwise the whole screen falls back
                        // to showDetailError.
                        if (videoDetailRes != null && videoDetailRes.recode != 1)
                            mView.showVideoDetail(videoDetailRes, datas);
                        else
                            mView.showDetailError();

                    }
                });
    }

    @Override
    public void loadMoreComments(int order, int page, int size, int videoId) {
        ApiClient.createEntityService(ApiService2.class)
                .queryCommentPage(ApiClient.buildUserAgent(), order, page, size, videoId)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindCommentPageRes>() {
                    @Override
                    public void accept(FindCommentPageRes findCommentPageRes) throws Exception {
                        // An empty or missing result list means paging has reached the end, which
                        // the view shows as "no more" rather than as an error.
                        if (findCommentPageRes.page != null && findCommentPageRes.page.result != null && findCommentPageRes.page.result.size() > 0)
                            mView.showMoreComments(findCommentPageRes);
                        else
                            mView.showNoMoreComments();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showReplyError();
                    }
                });
    }
}
