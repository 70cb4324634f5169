/*
 * Retrofit description of the community endpoints. Each one wraps its payload in BaseResponseBody
 * and returns an RxJava Flowable. Reads are GETs that put ids and paging in the query string, or
 * in the path where a {name} placeholder appears. Comment add and post add send a bean as the POST
 * body. Several paged calls share PostEntity as their page type, so one mapping serves the post,
 * circle, label, topic and user feeds.
 */
package com.welrolor.modulecircle.api;

import com.example.modulecommon.entity.BaseResponseBody;
import com.example.modulecommon.entity.SquareEntity;
import com.welrolor.modulecircle.bean.AddPostBean;
import com.welrolor.modulecircle.bean.CircleDetailEntity;
import com.welrolor.modulecircle.bean.CircleEntity;
import com.welrolor.modulecircle.bean.CommentBean;
import com.welrolor.modulecircle.bean.FollowUserBean;
import com.welrolor.modulecircle.bean.LabelEntity;
import com.welrolor.modulecircle.bean.PostCommentBean;
import com.welrolor.modulecircle.bean.PostEntity;
import com.welrolor.modulecircle.bean.SelCircleBean;
import com.welrolor.modulecircle.bean.TopicDetailEntity;
import com.welrolor.modulecircle.bean.TopicSearchBean;
import com.welrolor.modulecircle.bean.UserPostInfo;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 社区（圈子）接口，返回 code/message/data
 */
public interface CircleApi {

    @GET("restapi/community/square/list")
    Flowable<BaseResponseBody<List<SquareEntity>>> squareList(@Query("circleId") int circleId, @Query("pageIndex") int pageIndex);

    @GET("restapi/community/post/list")
    Flowable<BaseResponseBody<PostEntity>> postList(@Query("circleId") int circleId, @Query("pageIndex") int pageIndex);

    @GET("restapi/community/tag/hot")
    Flowable<BaseResponseBody<CircleEntity>> hotTags();

    @GET("restapi/community/circle/list")
    Flowable<BaseResponseBody<CircleEntity>> getCircles();

    @GET("restapi/community/circle/select")
    Flowable<BaseResponseBody<List<SelCircleBean>>> getSelectCircles();

    @GET("restapi/community/circle/{circleId}")
    Flowable<BaseResponseBody<CircleDetailEntity>> getCircleDetail(@Path("circleId") int circleId);

    @GET("restapi/community/circle/post/list")
    Flowable<BaseResponseBody<PostEntity>> getCirclePosts(@Query("circleId") int circleId, @Query("type") int type,
                                                          @Query("pageIndex") int pageIndex);

    @GET("restapi/community/label/list")
    Flowable<BaseResponseBody<List<LabelEntity>>> getLabels(@Query("type") int type, @Query("circleId") int circleId);

    @GET("restapi/community/label/post/list")
    Flowable<BaseResponseBody<PostEntity>> getLabelPosts(@Query("labelId") int labelId, @Query("pageIndex") int pageIndex);

    @GET("restapi/community/topic/{tagId}")
    Flowable<BaseResponseBody<TopicDetailEntity>> getTopicDetail(@Path("tagId") int tagId);

    @GET("restapi/community/topic/post/list")
    Flowable<BaseResponseBody<PostEntity>> getTopicPosts(@Query("tagId") int tagId, @Query("pageIndex") int pageIndex);

    /**
     * This call pages with both pageIndex and pageSize; the other paged calls send only pageIndex.
     */
    @GET("restapi/community/topic/search")
    Flowable<BaseResponseBody<TopicSearchBean>> searchTopics(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                              @Query("keyword") String keyword);

    @GET("restapi/community/post/{id}")
    Flowable<BaseResponseBody<SquareEntity>> getPostDetail(@Path("id") int id);

    @GET("restapi/community/comment/list")
    Flowable<BaseResponseBody<PostCommentBean>> getComments(@Query("type") int type, @Query("commentId") int commentId,
                                                            @Query("id") int id);

    @GET("restapi/community/comment/{commentId}")
    Flowable<BaseResponseBody<SquareEntity.CommentData>> getCommentDetail(@Path("commentId") int commentId);

    @POST("restapi/community/comment/add")
    Flowable<BaseResponseBody<SquareEntity.CommentData>> postComment(@Body CommentBean bean);

    /**
     * Removal is a GET with the id in the path. Its data is typed Object, so callers get no typed
     * payload, only the wrapper.
     */
    @GET("restapi/community/comment/remove/{commentId}")
    Flowable<BaseResponseBody<Object>> deleteComment(@Path("commentId") int commentId);

    @POST("restapi/community/post/add")
    Flowable<BaseResponseBody<Object>> publishPost(@Body AddPostBean bean);

    /**
     * userId is a String here, unlike the int ids used for posts, circles and comments.
     */
    @GET("restapi/community/user/follow")
    Flowable<BaseResponseBody<Object>> follow(@Query("userId") String userId);

    @GET("restapi/community/user/follow/list")
    Flowable<BaseResponseBody<List<FollowUserBean>>> getFollowUsers(@Query("type") int type, @Query("userId") String userId);

    @GET("restapi/community/user/info")
    Flowable<BaseResponseBody<UserPostInfo>> getUserPostInfo(@Query("userId") String userId);

    @GET("restapi/community/user/post/list")
    Flowable<BaseResponseBody<PostEntity>> getUserPosts(@Query("pageIndex") int pageIndex, @Query("userId") String userId);
}
