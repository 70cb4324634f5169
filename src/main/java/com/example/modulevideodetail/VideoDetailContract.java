/*
 * Defines the MVP pair that VideoDetailPresenter implements: each presenter request ends in one of
 * the view's show callbacks, for success or for error. The interfaces have package access, so
 * implementers must live in com.example.modulevideodetail.
 */
package com.example.modulevideodetail;

import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class VideoDetailContract {

    /**
     * 视图接口
     */
    interface ViewContract extends MvpContract.MvpView {
        void showPublishedComment(TopicCommentInfo value);

        void showPublishError();

        void showDetailError();

        void showVideoDetail(FindVideoDetailRes res, List<VideoDetailEntity> comments);

        /**
         * Reached from loadComments on a nonzero recode or a failed request.
         */
        void showCommentError();

        void showCommentList(List<VideoDetailEntity> value);

        void showEmptyComments();

        void showCommentPageError();

        /**
         * Receives the response as returned, with no recode check.
         */
        void showCommentPage(FindCommentPageRes value);

        void showMoreComments(FindCommentPageRes value);

        /**
         * Sent by loadMoreComments when a page comes back with no results.
         */
        void showNoMoreComments();

        /**
         * Sent by VideoDetailPresenter when a loadMoreComments request fails.
         */
        void showReplyError();
    }

    /**
     * 逻辑层接口
     */
    interface PresenterContract extends MvpContract.MvpPresenter<ViewContract> {

        void loadVideoDetail(FindVideoDetailReq detailReq, FindCommentPageReq commentReq);

        void publishComment(PublishCommentReq value);


        void loadCommentPage(int order, int page, int size, int videoId);

        void loadMoreComments(int order, int page, int size, int videoId);

        void loadComments(FindCommentPageReq value);
    }

}
