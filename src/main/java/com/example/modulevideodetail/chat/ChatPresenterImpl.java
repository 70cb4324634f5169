package com.example.modulevideodetail.chat;

import android.text.TextUtils;

import com.blankj.utilcode.util.a0;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.BasePresenter;
import com.google.gson.reflect.TypeToken;
import com.renrivex.modulebase.api.RxSchedulers;

import g.a.x0.g_2;

import java.lang.reflect.Type;
import java.util.List;

public class ChatPresenterImpl extends BasePresenter<ChatContract.ChatView> implements ChatContract.ChatPresenter {


    @Override
    public void publishComment(PublishCommentReq req) {
        ApiClient.createEntityService(ApiService2.class)
                .publishComment(ApiClient.buildUserAgent(), req)
                .r0(RxSchedulers.ioToMain())
                .r0(mView.bindToLife())
                .E5(new g_2<PublishBaseRes>() {
                    @Override
                    public void accept(PublishBaseRes result) throws Exception {
                        if (!TextUtils.isEmpty(result.obj)) {
                            TopicCommentInfo info = a0.d(result.obj, TopicCommentInfo.class);
                            mView.onCommentPublished(info);
                        } else {
                            mView.showCommentFailed();
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCommentFailed();
                    }
                });
    }

    @Override
    public void loadComments(String json) {
        Type type = new TypeToken<List<VideoDetailEntity>>() {
        }.getType();
        List<VideoDetailEntity> result = a0.e(json, type);
        mView.showVideoDetail(result);
    }

    /**
     * 加载更多数据
     *
     * @param json 数据列表的JSON
     */
    @Override
    public void loadMoreComments(String json) {
        Type type = new TypeToken<List<VideoDetailEntity>>() {
        }.getType();
        List<VideoDetailEntity> result = a0.e(json, type);
        if (result != null) {
            if (result.size() != 0) {
                // 成功获得更多的数据
                mView.appendComments(result);
            } else {
                // 没有更多数据
                mView.showLoadMoreEnd();
            }
        }
    }


}
