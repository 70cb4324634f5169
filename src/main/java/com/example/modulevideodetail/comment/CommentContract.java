/*
 * Groups the comment screen's MVP interfaces: Presenter takes request parameters as maps, and
 * View2 receives praise counts, deletions, reply counts, loading state and errors.
 */
package com.example.modulevideodetail.comment;

import com.example.modulecommon.mvp.MvpContract;

import java.util.Map;

public class CommentContract {


    /**
     * Presenter and View2 are nested without a modifier, so they are package-private and only code
     * in this package can implement or reference them.
     */
    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadCommentsPage(Map<String, Object> param, int page);

        /**
         * 发表评论
         */
        void publishComment(Map<String, Object> param);

        // 点赞评论
        void praiseComment(Map<String, Object> param);

        // 删除评论
        void deleteComment(Map<String, Object> param, int position);

        // 回复评论
        void replyComment(Map<String, Object> param);

        // 加载评论数
        void loadCommentCount(Map<String, Object> param);

    }

    interface View2 extends MvpContract.MvpView {
        /**
         * 显示点赞信息
         *
         * @param praiseCount 点赞数量
         */
        void showPraiseCount(int position, int praiseCount);

        void showError(String message);

        void showLoading2();

        void hideLoading2();

        void showEmpty();

        void showNetworkError();

        /**
         * @param position 已删除评论的位置
         * @param comment_id   已删除评论的ID
         */
        void showCommentDeleted(int position, String comment_id);

        void showReplyCount(int count);
    }
}
