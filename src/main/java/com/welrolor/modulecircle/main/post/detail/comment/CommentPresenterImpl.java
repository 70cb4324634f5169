/*
 * Runs the comment detail screen's network calls through ApiClient services and reports each
 * outcome to CommentView. Loading the comment, deleting, praising and posting each make one
 * request, and success goes to one view callback. Failures of load, delete and post run the base
 * handling before the screen's own reaction.
 */
package com.welrolor.modulecircle.main.post.detail.comment;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.CommentBean;

public class CommentPresenterImpl extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter {


    @Override
    public void loadCommentDetail(int commentId) {

        // A failed load ends the view's refresh and shows the error layout via showError.
        requestData(ApiClient.createNewEntityService(CircleApi.class).getCommentDetail(commentId), new ApiObserver2<SquareEntity.CommentData>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                mView.showError();
            }

            @Override
            public void onNext(SquareEntity.CommentData commentData) {
                mView.showCommentDetail(commentData);
            }
        });

    }

    @Override
    public void deleteComment(int position,int commentId) {
        requestData(ApiClient.createNewEntityService(CircleApi.class).deleteComment(commentId), new ApiObserver2<Object>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                ToastUtils.showLong("删除失败");
            }

            @Override
            public void onNext(Object o) {

                mView.removeItem(position);
            }
        });
    }

    @Override
    public void praiseComment(int type,int commentId,int id) {
        // Praise has no failure handler of its own, so the view changes only after the server
        // accepts it.
        requestData(ApiClient.createNewEntityService(ApiService2.class).praise(type,commentId), new ApiObserver2<Object>() {
            @Override
            public void onNext(Object o) {
                mView.updatePraise(type,id);
            }
        });

    }

    @Override
    public void postComment(CommentBean bean) {
        // The posted bean is the activity's reusable replyBean; the comment returned by the server
        // is what the view inserts.
        requestData(ApiClient.createNewEntityService(CircleApi.class).postComment(bean), new ApiObserver2<SquareEntity.CommentData>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                ToastUtils.showLong("评论失败");
            }

            @Override
            public void onNext(SquareEntity.CommentData data) {
                mView.onCommentPosted(data);
            }
        });
    }

}
