/*
 * Turns chat data into calls on the attached view. publishComment posts a request through the API
 * client, runs it on an IO thread, delivers the result on the main thread and binds it to the
 * view's lifetime. loadDetail and loadComments instead parse a JSON array of VideoDetailEntity on
 * the calling thread. Every path uses the inherited mView, so a view must be attached before any
 * call.
 */
package com.example.modulevideodetail.old_chat;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.BasePresenter;
import com.google.gson.reflect.TypeToken;
import com.renrivex.modulebase.api.RxSchedulers;

import java.lang.reflect.Type;
import java.util.List;

public class OldChatPresenter extends BasePresenter<OldChatContract.View2> implements OldChatContract.Presenter {

    @Override
    public void publishComment(PublishCommentReq req) {
        ApiClient.createEntityService(ApiService2.class)
                .publishComment(ApiClient.buildUserAgent(),req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(publishBaseRes -> {
                    // A null or empty obj is treated as failure and shows the same error as a
                    // network exception.
                    if (!TextUtils.isEmpty(publishBaseRes.obj)){
                        // obj carries a JSON string, parsed here into the single comment the view
                        // should add.
                        TopicCommentInfo topicCommentInfo = GsonUtils.fromJson(publishBaseRes.obj, TopicCommentInfo.class);
                        mView.onCommentAdded(topicCommentInfo);
                    }else
                       mView.showCommentError();
                },throwable -> {
                    mView.showCommentError();
                });
    }

    @Override
    public void loadDetail(String s) {
        Type type = new TypeToken<List<VideoDetailEntity>>(){}.getType();
        List<VideoDetailEntity> list = GsonUtils.fromJson(s, type);
        mView.showDetail(list);
    }

    @Override
    public void loadComments(String s) {
        Type type = new TypeToken<List<VideoDetailEntity>>(){}.getType();
        List<VideoDetailEntity> list = GsonUtils.fromJson(s,type);
        // A null parse result is ignored, and an empty array ends paging instead of appending
        // nothing.
        if (list!=null){
            if (list.size()==0){
                mView.showLoadMoreEnd();
            }else
               mView.appendComments(list);
        }
    }
}
