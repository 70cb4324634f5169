/*
 * Implements the post detail presenter by sending network calls through ApiClient services and
 * routing each response to the view. loadDetail joins two requests, the post and a page of
 * comments, into one flat list of PostDetailMulEntity rows. loadComments maps a further page to
 * comment rows. The delete, praise and post calls each report back through a single view callback
 * once the server succeeds.
 */
package com.welrolor.modulecircle.main.post.detail;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.CommentBean;
import com.welrolor.modulecircle.bean.PostCommentBean;
import com.welrolor.modulecircle.bean.PostDetailMulEntity;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class PostDetailPresenterImpl extends BasePresenter<PostDetailContract.PostDetailView> implements PostDetailContract.PostDetailPresenter {


    @Override
    public void loadDetail(int type, int commentId, int id) {
        // Both requests go to requestMulData together, and the BiFunction merges their two results
        // into one list before the observer sees anything, so the view is updated once for the
        // whole screen.
        requestMulData(ApiClient.createNewEntityService(CircleApi.class).getPostDetail(type),
                ApiClient.createNewEntityService(CircleApi.class).getComments(type, commentId, id),
                (BiFunction<SquareEntity, PostCommentBean, List<PostDetailMulEntity>>) (squareEntity, postCommentBean) -> {
                    List<PostDetailMulEntity> list = new ArrayList<>();

                    if(squareEntity != null)
                    {
                        // The post itself becomes the first row, tagged with itemType 0; every
                        // comment row below it uses itemType 1.
                        PostDetailMulEntity mulEntity = new PostDetailMulEntity();
                        mulEntity.squareEntity = squareEntity;
                        mulEntity.itemType = 0;
                        list.add(mulEntity);
                    }

                    if(squareEntity.comments != null && squareEntity.comments.size() != 0)
                    {
                        // only the first comment of a group carries the group's comment type
                        boolean topIndex = true;
                        // Comments carried inside the post entity form the first group; the first
                        // of them gets commentType 0 and the rest keep their default.
                        for(SquareEntity.CommentData commentData : squareEntity.comments)
                        {
                            PostDetailMulEntity mulEntity = new PostDetailMulEntity();
                            mulEntity.commentData = commentData;
                            mulEntity.itemType = 1;
                            if(topIndex)
                            {
                                mulEntity.commentType = 0;
                                topIndex = false;
                            }
                            list.add(mulEntity);
                        }
                    }

                    if(postCommentBean != null && postCommentBean.data != null && postCommentBean.data.size() != 0)
                    {
                        boolean topIndex = true;
                        // Comments from the second request form the second group, and its first
                        // row is marked with commentType 1. Example: a post with 2 embedded
                        // comments and a response of 3 comments yields 6 rows: post, comment (type
                        // 0), comment, comment (type 1), comment, comment.
                        for(SquareEntity.CommentData commentData : postCommentBean.data)
                        {
                            PostDetailMulEntity mulEntity = new PostDetailMulEntity();
                            mulEntity.commentData = commentData;
                            mulEntity.itemType = 1;
                            if(topIndex)
                            {
                                mulEntity.commentType = 1;
                                topIndex = false;
                            }
                            list.add(mulEntity);
                        }
                    }

                    return list;
                }, new ApiObserver2<List<PostDetailMulEntity>>() {
                    @Override
                    public void onNext(List<PostDetailMulEntity> commentData) {
                        // A list with no rows calls showEmpty instead of showDetail.
                        if(commentData.size() != 0)
                        {
                            mView.showDetail(commentData);
                        }
                        else
                        {
                            mView.showEmpty();
                        }

                    }

                });
    }

    @Override
    public void loadComments(int type, int commentId, int id) {
        requestData(ApiClient.createNewEntityService(CircleApi.class).getComments(type,commentId,id), new ApiObserver2<PostCommentBean>(mView,false) {
            @Override
            public void onNext(PostCommentBean commentBean) {
                // A null response, null data or empty data all end in showCommentsEmpty, as does a
                // request error; rows built here carry no commentType.
                if(commentBean != null && commentBean.data != null && commentBean.data.size() != 0)
                {
                    List<PostDetailMulEntity> list = new ArrayList<>();
                    for(SquareEntity.CommentData commentData : commentBean.data)
                    {
                        PostDetailMulEntity mulEntity = new PostDetailMulEntity();
                        mulEntity.commentData = commentData;
                        mulEntity.itemType = 1;
                        list.add(mulEntity);
                    }

                    mView.showComments(list);
                }
                else
                {
                    mView.showCommentsEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showCommentsEmpty();
            }
        });
    }

    @Override
    public void deleteComment(int position,int commentId) {
        requestData(ApiClient.createNewEntityService(CircleApi.class).deleteComment(commentId), new ApiObserver2<Object>() {
            @Override
            public void onFailed(int errorCode, String msg) {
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
        // Only success is handled: the view then flips the praise state itself, using the same
        // type and id that were passed in.
        requestData(ApiClient.createNewEntityService(ApiService2.class).praise(type,commentId), new ApiObserver2<Object>() {
            @Override
            public void onNext(Object o) {
                mView.updatePraise(type,id);
            }
        });

    }

    @Override
    public void postComment(CommentBean bean) {
        // On success the server's copy of the new comment is passed to the view; on failure the
        // base handling runs before the failure toast.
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
