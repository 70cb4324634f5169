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

import g.a.l_2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecordApi {
    @GET("restapi/record/recordHome")
    l_2<BaseResponseBody<HomeSpecialEntity>> getRecordHome();

    @GET("restapi/record/homePost")
    l_2<BaseResponseBody<List<SquareEntity>>> getHomePost();

    @GET("restapi/record/page")
    l_2<BaseResponseBody<HomeSpecialEntity.PageData>> getRecordPage(@Query("pageIndex") int index, @Query("pageSize") int pageSize,@Query("type") String type,@Query("year") String year,@Query("sort") String sort);

    @GET("restapi/record/special")
    l_2<BaseResponseBody<HomeSpecialEntity.DataBean>> getSpecial(@Query("pageSize") int pageSize,@Query("pageIndex") int pageIndex);

    @GET("restapi/record/specialAlbum/{specialId}")
    l_2<BaseResponseBody<HomeSpecialEntity.PageData>> getSpecialAlbum(@Path("specialId") String specialId, @Query("pageIndex") int index, @Query("pageSize") int pageSize);

    @GET("restapi/record/query")
    l_2<BaseResponseBody<SearchTypeEntity>> getQuery();

    @GET("restapi/documentary/comment/{id}")
    l_2<BaseResponseBody<MovieCommentEntity.CommentBean>> getDocumentaryComment(@Path("id") String id, @Query("type") int type);

    @GET("restapi/banner/getCardList")
    l_2<BaseResponseBody<CardListEntity>> getCardList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("restapi/record/detail/{id}")
    l_2<BaseResponseBody<MovieDetailEntity>> getRecordDetail(@Path("id") String recordId);

    @POST("restapi/documentary/commentMain/")
    l_2<BaseResponseBody<MovieCommentEntity.CommentBean>> commentMain(@Body CommentReqEntity data);

    @POST("restapi/documentary/commentChild/")
    l_2<BaseResponseBody<MovieCommentEntity.CommentBean>> commentChild(@Body CommentReqEntity requestEntity);

    @GET("restapi/documentary/comment/page/")
    l_2<BaseResponseBody<MovieCommentEntity>> getCommentPage(@Query("page") int page,@Query("limit") int limit, @Query("id") String id, @Query("childLimit") int childLimit,@Query("type") int type);

    //获取上榜记录
    @GET("restapi/record/rank/")
    l_2<BaseResponseBody<List<RankListEntity>>> getRecordRank();

    @GET("restapi/documentary/comment/praise/{id}")
    l_2<BaseResponseBody<Object>> praiseComment(@Path("id") String id, @Query("type") int type);

    @GET("restapi/documentary/comment/remove/{id}")
    l_2<BaseResponseBody<Object>> removeComment(@Path("id") String id, @Query("type") int type);
}
