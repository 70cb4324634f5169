/*
 * Defines the contract between the old chat screen's presenter and its view. The presenter takes
 * load and publish requests as raw strings or a request object. The view receives full or appended
 * entity lists, load-more footer states, empty and error states, and the outcome of a comment
 * post.
 */
package com.example.modulevideodetail.old_chat;

import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class OldChatContract {
    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadDetail(String chatJson);
        void loadComments(String params);
        void publishComment(PublishCommentReq req);
    }

    interface View2 extends MvpContract.MvpView {
        void showDetail(List<VideoDetailEntity> entities);
        void appendComments(List<VideoDetailEntity> entities);
        void showError(String msg);
        void showLoadMoreEnd();
        void showLoadMoreFail(String msg);
        void showEmpty();
        void onCommentAdded(TopicCommentInfo result);

        void showCommentError();
    }
}
