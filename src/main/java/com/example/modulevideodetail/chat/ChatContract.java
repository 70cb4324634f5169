/*
 * Defines the MVP pair for the video-detail comment list: the presenter takes initial load,
 * load-more and publish requests, and the view exposes the callbacks through which list data,
 * empty and error states, paging outcomes and publish results reach the screen.
 */
package com.example.modulevideodetail.chat;

import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class ChatContract {
    interface ChatPresenter extends MvpContract.MvpPresenter<ChatView> {
        void loadComments(String chatJson);

        /**
         * The fragment passes the label carried by a DetailItem event when it asks for the next
         * page.
         */
        void loadMoreComments(String label);

        void publishComment(PublishCommentReq req);
    }

    interface ChatView extends MvpContract.MvpView {
        void showVideoDetail(List<VideoDetailEntity> list);

        void showError(String errorMsg);

        void appendComments(List<VideoDetailEntity> list);

        void showLoadMoreEnd();

        void showEmpty();

        void showCommentFailed();

        void onCommentPublished(TopicCommentInfo info);

        void showLoadMoreFail(String message);
    }
}
