/*
 * Declares the contract between the comment list view and its presenter. The presenter takes
 * requests for the first page, later pages, one comment's child replies and publishing. It answers
 * each request through the view with data to set or append, or with an empty, end or failure
 * state.
 */
package com.renrivex.moduleimmersion.dialog;

import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class CommentContract {

    interface CommentView extends MvpContract.MvpView {

        void showCommentFailed();
        void showEmptyView();

        void hideChildLoading();

        void showChildLoadError();

        void setComments(List<TopicCommentInfo> comments);

        void showLoadError();

        void showLoadMoreEnd();

        void onChildCommentsLoaded(FindCommentPageRes res, int position);

        void showLoadMoreFail();

        void onCommentPublished(TopicCommentInfo result);

        void appendComments(List<TopicCommentInfo> appendComments);
    }
    interface CommentPresenter extends MvpContract.MvpPresenter<CommentView> {

        void loadComments(FindCommentPageReq req);
        void loadMoreComments(FindCommentPageReq req);
        /**
         * position is handed back unchanged to onChildCommentsLoaded to pick the row to update.
         */
        void loadChildComments(int commentId, int pageNum, int pageSize, int rtype, int position);
        void publishComment(PublishCommentReq req);
    }
}
