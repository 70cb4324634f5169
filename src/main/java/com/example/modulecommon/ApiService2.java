/*
 * Retrofit description of the shared backend calls. Each method maps to a relative path that
 * Retrofit resolves against the client's base URL, and it sends its request either as a converted
 * body or as query parameters. Most methods return RxJava Observables; the last four return
 * Flowables of a BaseResponseBody parameterised with their payload type. Methods that take a
 * userAgent string send it as the User-Agent header for that single request.
 */
package com.example.modulecommon;

import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.AddOrderRes;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.BaseResponseBody;
import com.example.modulecommon.entity.BindPhoneBody;
import com.example.modulecommon.entity.BindWxBody;
import com.example.modulecommon.entity.CheckVersionEntityBody;
import com.example.modulecommon.entity.DanmuListBean;
import com.example.modulecommon.entity.DealBean;
import com.example.modulecommon.entity.DelVideoPlayRecordByUseridReq;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.HistoryBean;
import com.example.modulecommon.entity.HistoryEntityBody;
import com.example.modulecommon.entity.ImmersionVideoBean;
import com.example.modulecommon.entity.IntegralLevelEntity;
import com.example.modulecommon.entity.LoginBean;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.QuestionBean;
import com.example.modulecommon.entity.RecordListDataBody;
import com.example.modulecommon.entity.RsaBean;
import com.example.modulecommon.entity.RsaEntityBody;
import com.example.modulecommon.entity.SearchReq;
import com.example.modulecommon.entity.SearchRes;
import com.example.modulecommon.entity.ShowAdBean;
import com.example.modulecommon.entity.SubmitVIPOrderReq;
import com.example.modulecommon.entity.SyPhoneBeanNew;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.entity.VersionInfoEntity;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.entity.YzmBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 公共模块的接口：旧接口（*.do，recode/restr）与新接口（restapi，code/message[/data]）
 */
public interface ApiService2 {

    // ---------- 旧接口 *.do ----------

    @POST("au/findIWUserInfoById.do")
    Observable<UserInfoBean> getUserInfo(@Header("User-Agent") String userAgent, @Body GetUserInfoBody body);

    /**
     * Fetches a video's details by posting a FindVideoDetailReq body.
     */
    @POST("watch/findVideoDetail.do")
    Observable<FindVideoDetailRes> findVideoDetail(@Header("User-Agent") String userAgent, @Body FindVideoDetailReq body);

    /**
     * Same path as queryCommentPage below, but here the paging fields travel in a POST body
     * instead of the query string.
     */
    @POST("comment/findCommentPage.do")
    Observable<FindCommentPageRes> findCommentPage(@Header("User-Agent") String userAgent, @Body FindCommentPageReq body);

    /**
     * The videoId argument is sent under the query name rid; order, pageNum and pageSize go
     * alongside it.
     */
    @GET("comment/findCommentPage.do")
    Observable<FindCommentPageRes> queryCommentPage(@Header("User-Agent") String userAgent, @Query("order") int order,
                                                    @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                    @Query("rid") int videoId);

    /**
     * Replies under one comment, paged by pageNum and pageSize, with rtype sent as given.
     */
    @GET("comment/findChildCommentPage.do")
    Observable<FindCommentPageRes> findChildCommentPage(@Header("User-Agent") String userAgent, @Query("commentId") int commentId,
                                                        @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                        @Query("rtype") int rtype);

    @POST("comment/publishComment.do")
    Observable<PublishBaseRes> publishComment(@Header("User-Agent") String userAgent, @Body PublishCommentReq body);

    /**
     * Comment praise returns VideoCollectEntity, the same response type as collectVideo.
     */
    @POST("comment/praiseCommentNew.do")
    Observable<VideoCollectEntity> praiseComment(@Header("User-Agent") String userAgent, @Body PraiseCommentBody body);

    /**
     * Unlike the calls above, this method and the next three send no User-Agent header argument.
     */
    @POST("myself/updateResPraise.do")
    Observable<VideoCollectEntity> collectVideo(@Body VideoCollectBody body);

    @POST("myself/delVideoPlayRecordByUserid.do")
    Observable<BaseBean> deleteVideoPlayRecordByUserid(@Body DelVideoPlayRecordByUseridReq body);

    @POST("myself/myselfVideoPlayRecordPage.do")
    Observable<HistoryBean> getHistoryList(@Body HistoryEntityBody body);

    @POST("search/searchAllResPage.do")
    Observable<SearchRes> searchVideo(@Body SearchReq body);

    /**
     * PayDialogFragment calls this with a request built from a pending order. The response
     * supplies recode, restr, an optional new orderId, and chargeInfo, which is handed to
     * PayManager.
     */
    @POST("vip/submitVIPOrder.do")
    Observable<AddOrderRes> submitVIPOrder(@Header("User-Agent") String userAgent, @Body SubmitVIPOrderReq body);

    // ---------- 新接口 restapi ----------

    @POST("restapi/log/addLog")
    Observable<BaseNewBean> addLog(@Body AddLogBody body);

    /**
     * Checks for an app update with the caller's User-Agent and a CheckVersionEntityBody.
     */
    @POST("restapi/version/checkVersion")
    Observable<VersionInfoEntity> checkVersion(@Header("User-Agent") String userAgent, @Body CheckVersionEntityBody body);

    /**
     * Takes no arguments besides the header; ShowAdBean carries the result.
     */
    @GET("restapi/banner/showAd")
    Observable<ShowAdBean> showAd(@Header("User-Agent") String userAgent);

    /** 协议与广告位：2 用户协议，9 隐私政策，6 我的页广告 */
    @GET("restapi/banner/getDeal")
    Observable<DealBean> getDeal(@Query("type") int type);

    /**
     * getRsa and getYzm post the same RsaEntityBody type, each with a timestamp query value
     * supplied by the caller.
     */
    @POST("restapi/user/app/sms/rsa")
    Observable<RsaBean> getRsa(@Query("timestamp") long timestamp, @Body RsaEntityBody body);

    @POST("restapi/user/app/sms/code")
    Observable<YzmBean> getYzm(@Query("timestamp") long timestamp, @Body RsaEntityBody body);

    /**
     * Signs in with the phone data in SyPhoneBeanNew; bindPhone and bindWx below also return
     * LoginBean.
     */
    @POST("restapi/user/app/login/sy")
    Observable<LoginBean> loginBySyPhone(@Body SyPhoneBeanNew body);

    @POST("restapi/user/app/bind/phone")
    Observable<LoginBean> bindPhone(@Body BindPhoneBody body);

    @POST("restapi/user/app/bind/wx")
    Observable<LoginBean> bindWx(@Body BindWxBody body);

    /**
     * reportChannel and reportLogout send the same address and channel query values to different
     * paths.
     */
    @GET("restapi/user/app/channel")
    Observable<BaseNewBean> reportChannel(@Query("address") String address, @Query("channel") String channel);

    @GET("restapi/user/app/logout")
    Observable<BaseNewBean> reportLogout(@Query("address") String address, @Query("channel") String channel);

    /**
     * Sends the device token and channel as query parameters on a GET.
     */
    @GET("restapi/user/app/deviceToken")
    Observable<BaseNewBean> uploadDeviceToken(@Query("deviceToken") String deviceToken, @Query("channel") String channel);

    @POST("restapi/record/addRecord")
    Observable<BaseNewBean> addRecord(@Body RecordListDataBody body);

    @GET("restapi/article/praise/star")
    Observable<BaseNewBean> starVideo(@Query("id") String id);

    /**
     * id and type are sent as integers here, while starVideo above sends id as a string.
     */
    @GET("restapi/documentary/keep/add")
    Observable<BaseNewBean> collect(@Query("id") int id, @Query("type") int type);

    @GET("restapi/question/list")
    Observable<QuestionBean> getQuestions(@Query("id") String id);

    /**
     * Pages through results using only pageIndex, with no page-size parameter.
     */
    @GET("restapi/video/immersion")
    Observable<ImmersionVideoBean> getImmersionVideos(@Query("pageIndex") int pageIndex);

    @GET("restapi/danmu/list")
    Observable<DanmuListBean> getDanmuList(@Query("type") String type, @Query("id") String id);

    /**
     * type and key are passed straight through as query values.
     */
    @GET("restapi/user/integral/gain")
    Observable<GainIntegralEntity> gainIntegral(@Query("type") int type, @Query("key") String key);

    @GET("restapi/user/integral/vip/exchange")
    Observable<GainIntegralEntity> exchangeMember(@Query("id") String id);

    /**
     * Takes no parameters; the result is a BaseResponseBody parameterised with
     * IntegralLevelEntity.LevelBean.
     */
    @GET("restapi/user/integral/level")
    Flowable<BaseResponseBody<IntegralLevelEntity.LevelBean>> getIntegralLevel();

    /**
     * praise and follow declare Object as the payload type, so no specific data shape is parsed
     * for them.
     */
    @GET("restapi/community/praise")
    Flowable<BaseResponseBody<Object>> praise(@Query("type") int type, @Query("id") int id);

    @GET("restapi/community/follow")
    Flowable<BaseResponseBody<Object>> follow(@Query("userId") int userId, @Query("isFollow") int isFollow);

    /**
     * The id argument is substituted into the {id} path segment; for example, 15 gives
     * restapi/community/post/remove/15.
     */
    @GET("restapi/community/post/remove/{id}")
    Flowable<BaseResponseBody<Object>> deletePost(@Path("id") int id);
}
