/*
 * Implements CommentContract.Presenter on BasePresenter, with View2 as its view type.
 */
package com.example.modulevideodetail.comment;

import android.annotation.SuppressLint;

import com.example.modulecommon.mvp.BasePresenter;

import java.util.Map;

@SuppressLint("CheckResult")
public class CommentPresenterImpl extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {


    @Override
    public void loadCommentsPage(Map<String, Object> param, int page) {
    }


    @Override
    public void publishComment(Map<String, Object> param) {
    }


    @Override
    public void praiseComment(Map<String, Object> param) {
    }

    @Override
    public void deleteComment(Map<String, Object> param, int position) {
    }

    @Override
    public void replyComment(Map<String, Object> param) {
    }

    @Override
    public void loadCommentCount(Map<String, Object> param) {
    }
}
