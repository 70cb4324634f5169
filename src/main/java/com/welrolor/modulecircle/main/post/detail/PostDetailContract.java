/*
 * Declares the presenter and view interfaces for a post detail screen. The presenter fetches the
 * post with its comments, fetches more comments, and deletes, praises or posts a comment. The view
 * gets the results back as lists of PostDetailMulEntity, a row removal, a praise toggle, empty
 * states or the newly posted comment.
 */
package com.welrolor.modulecircle.main.post.detail;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.CommentBean;
import com.welrolor.modulecircle.bean.PostDetailMulEntity;

import java.util.List;

public class PostDetailContract {

    interface PostDetailPresenter extends MvpContract.MvpPresenter<PostDetailView> {

        void loadDetail(int type, int commentId, int id);

        void loadComments(int type, int commentId, int id);

        void deleteComment(int type, int commentId);

        void praiseComment(int type, int commentId, int id);

        void postComment(CommentBean bean);
    }


    interface PostDetailView extends MvpContract.MvpView{

        void showDetail(List<PostDetailMulEntity> detailMulEntities);

        void showComments(List<PostDetailMulEntity> detailMulEntities);

        void removeItem(int id);

        void updatePraise(int type,int id);

        void showEmpty();

        void showCommentsEmpty();

        void onCommentPosted(SquareEntity.CommentData data);
    }
}
