/*
 * Declares the presenter and view interfaces for a single comment's detail screen. The presenter
 * loads the comment, deletes, praises and posts replies; the view shows the comment, removes or
 * re-renders a row, reports load errors and receives a posted reply.
 */
package com.welrolor.modulecircle.main.post.detail.comment;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.CommentBean;

public class CommentContract {

    interface CommentPresenter extends MvpContract.MvpPresenter<CommentView> {

        void loadCommentDetail(int commentId);

        void deleteComment(int type, int commentId);

        void praiseComment(int type, int commentId, int id);

        void postComment(CommentBean bean);
    }


    interface CommentView extends MvpContract.MvpView{

        void showCommentDetail(SquareEntity.CommentData commentData);


        void removeItem(int id);

        void updatePraise(int type, int id);

        void showError();

        void onCommentPosted(SquareEntity.CommentData data);
    }

}
