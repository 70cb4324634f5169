/*
 * Presenter for the chat screen that turns server responses and JSON strings into calls on
 * ChatContract.ChatView. publishComment sends its request on an IO thread and handles the result
 * on the main thread. It then reports either the parsed TopicCommentInfo or a failure.
 * loadComments and loadMoreComments parse a JSON array of VideoDetailEntity on the calling thread
 * and pass it to the view. Every method dereferences mView from BasePresenter.
 */
package com.example.modulevideodetail.chat;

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

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

public class ChatPresenterImpl extends BasePresenter<ChatContract.ChatView> implements ChatContract.ChatPresenter {


    @Override
    public void publishComment(PublishCommentReq req) {
        ApiClient.createEntityService(ApiService2.class)
                .publishComment(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<PublishBaseRes>() {
                    @Override
                    public void accept(PublishBaseRes result) throws Exception {
                        // A blank obj counts as failure even though the request completed, so the
                        // view gets showCommentFailed here as well as in the error branch below.
                        if (!TextUtils.isEmpty(result.obj)) {
                            TopicCommentInfo info = GsonUtils.fromJson(result.obj, TopicCommentInfo.class);
                            mView.onCommentPublished(info);
                        } else {
                            mView.showCommentFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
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
        // Parsed synchronously on the caller's thread, and the list goes to the view exactly as
        // returned.
        List<VideoDetailEntity> result = GsonUtils.fromJson(json, type);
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
        List<VideoDetailEntity> result = GsonUtils.fromJson(json, type);
        // A non-empty list is appended, an empty one marks the end of paging, and a null result
        // calls neither view method.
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
