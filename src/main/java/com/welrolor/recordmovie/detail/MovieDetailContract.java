/*
 * Defines the contract between the movie detail screen and its presenter. The presenter fetches
 * the detail, a first or a further page of comments, and a collect action. It reports each outcome
 * through its own view callback, so loaded, empty and error cases reach the view separately.
 */
package com.welrolor.recordmovie.detail;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.recordmovie.bean.MovieCommentEntity;
import com.welrolor.recordmovie.bean.MovieDetailEntity;

import java.util.List;

public class MovieDetailContract {
    interface MovieDetailView extends MvpContract.MvpView {
        void onDetailLoaded(MovieDetailEntity detail);

        void onDetailError();
        void onCommentsLoaded(List<MovieCommentEntity.CommentBean> comments);

        void onCommentsEmpty();

        void onCommentsError();


        void onMoreCommentsLoaded(List<MovieCommentEntity.CommentBean> comments);

        void onMoreCommentsEmpty();

        void onMoreCommentsError();

        void onCommentPosted(MovieCommentEntity.CommentBean comment);
        void hideLoading4();

        void showLoading3();

        void onCollectSuccess();
    }

    interface MovieDetailPresenter extends MvpContract.MvpPresenter<MovieDetailView> {
        void loadDetail(String recordId);

        /**
         * The implementation passes page and type straight into the comment-page request.
         */
        void loadComments(int page,String type);

        void loadMoreComments(int page,String type);

        void release();

        void collectMovie(String recordId);
    }
}
