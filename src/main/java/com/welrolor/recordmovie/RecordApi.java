/*
 * Declares the Retrofit endpoints for the record and documentary screens. Each method maps to one
 * relative REST path and returns an RxJava Flowable of a BaseResponseBody that wraps its data. The
 * paths are relative, so the base URL comes from the Retrofit instance that creates the service.
 * Lists come in pages through pageIndex and pageSize, or through page and limit for comments, and
 * the comment calls take an id plus an int type.
 */
package com.welrolor.recordmovie;

import com.example.modulecommon.entity.BaseResponseBody;
import com.example.modulecommon.entity.SquareEntity;
import com.welrolor.recordmovie.bean.CardListEntity;
import com.welrolor.recordmovie.bean.CommentReqEntity;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.bean.MovieCommentEntity;
import com.welrolor.recordmovie.bean.MovieDetailEntity;
import com.welrolor.recordmovie.bean.RankListEntity;
import com.welrolor.recordmovie.bean.SearchTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecordApi {
    @GET("restapi/record/recordHome")
    Flowable<BaseResponseBody<HomeSpecialEntity>> getRecordHome();

    @GET("restapi/record/homePost")
    Flowable<BaseResponseBody<List<SquareEntity>>> getHomePost();

    @GET("restapi/record/page")
    Flowable<BaseResponseBody<HomeSpecialEntity.PageData>> getRecordPage(@Query("pageIndex") int index, @Query("pageSize") int pageSize,@Query("type") String type,@Query("year") String year,@Query("sort") String sort);

    @GET("restapi/record/special")
    Flowable<BaseResponseBody<HomeSpecialEntity.DataBean>> getSpecial(@Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);

    /**
     * specialId fills the {specialId} path segment, which Retrofit URL-encodes.
     */
    @GET("restapi/record/specialAlbum/{specialId}")
    Flowable<BaseResponseBody<HomeSpecialEntity.PageData>> getSpecialAlbum(@Path("specialId") String specialId, @Query("pageIndex") int index, @Query("pageSize") int pageSize);

    @GET("restapi/record/query")
    Flowable<BaseResponseBody<SearchTypeEntity>> getQuery();

    @GET("restapi/documentary/comment/{id}")
    Flowable<BaseResponseBody<MovieCommentEntity.CommentBean>> getDocumentaryComment(@Path("id") String id, @Query("type") int type);

    @GET("restapi/banner/getCardList")
    Flowable<BaseResponseBody<CardListEntity>> getCardList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("restapi/record/detail/{id}")
    Flowable<BaseResponseBody<MovieDetailEntity>> getRecordDetail(@Path("id") String recordId);

    /**
     * The CommentReqEntity is serialized as the request body by the converter registered on the
     * Retrofit instance; commentChild sends the same type.
     */
    @POST("restapi/documentary/commentMain/")
    Flowable<BaseResponseBody<MovieCommentEntity.CommentBean>> commentMain(@Body CommentReqEntity data);

    @POST("restapi/documentary/commentChild/")
    Flowable<BaseResponseBody<MovieCommentEntity.CommentBean>> commentChild(@Body CommentReqEntity requestEntity);

    @GET("restapi/documentary/comment/page/")
    Flowable<BaseResponseBody<MovieCommentEntity>> getCommentPage(@Query("page") int page,@Query("limit") int limit, @Query("id") String id, @Query("childLimit") int childLimit,@Query("type") int type);

    //获取上榜记录
    @GET("restapi/record/rank/")
    Flowable<BaseResponseBody<List<RankListEntity>>> getRecordRank();

    /**
     * The praise and remove calls are both GET requests with the id in the path, and both return
     * an untyped Object payload.
     */
    @GET("restapi/documentary/comment/praise/{id}")
    Flowable<BaseResponseBody<Object>> praiseComment(@Path("id") String id, @Query("type") int type);

    @GET("restapi/documentary/comment/remove/{id}")
    Flowable<BaseResponseBody<Object>> removeComment(@Path("id") String id, @Query("type") int type);
}
