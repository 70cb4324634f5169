/*
 * Declares the Retrofit endpoints for the points features: sign-in and sign-in info, the points
 * log, the invite and friend lists, head info, VIP products, the personal info update and column
 * subscriptions. Retrofit generates the implementation. Most paths are relative to the base URL of
 * the Retrofit instance that builds it, and two use absolute URLs. Each call returns an RxJava
 * Flowable or Observable, and no request is sent until that stream is subscribed.
 */
package com.dorbedor.modulemy;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.BaseResponseBody;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.entity.SubscibeNewBody;
import com.dorbedor.modulemy.bean.ColumnEntity;
import com.dorbedor.modulemy.bean.FriendEntity;
import com.dorbedor.modulemy.bean.FriendPageEntitty;
import com.dorbedor.modulemy.bean.HeadInfoEntity;
import com.dorbedor.modulemy.bean.IntegralDetailEntity;
import com.dorbedor.modulemy.bean.IntegralPriceEntity;
import com.dorbedor.modulemy.bean.InviteEntity;
import com.dorbedor.modulemy.bean.SignInEntity;
import com.dorbedor.modulemy.bean.SubscribeBody;
import com.dorbedor.modulemy.bean.UpdatePersonBody;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Methods that return Flowable wrap their payload in BaseResponseBody, while the Observable ones
 * are parsed straight into their entity types, so callers unwrap the two groups differently.
 */
public interface IntegralApi {

    /**
     * 获取分享的好友列表
     */
    @GET("restapi/user/integral/share")
   Flowable<BaseResponseBody<FriendEntity>> getShareFriends();


    /*
     *签到*/
    @POST("restapi/user/integral/signIn/")
    Observable<BaseNewBean> signIn();

    /**
     * The code argument fills the {code} path segment; Retrofit percent-encodes it, so a slash in
     * the value does not add an extra segment.
     */
    @GET("restapi/user/integral/share/{code}")
    Observable<InviteEntity> getInviteInfo(@Path("code") String code);

    /*
     * 得到积分明细
     * */
    @GET("restapi/user/integral/log/{pageSize}/{pageIndex}")
    Flowable<BaseResponseBody<IntegralDetailEntity>> getIntegralLog(@Path("pageSize") int pageSize, @Path("pageIndex") int pageIndex);

    /*
     *专栏订阅*/
    @POST("https://api.streamhub.example/videocolumn/videoColumnSubscribe.do")
    Observable<BaseBean> subscribeVideoColumn(@Header("User-Agent") String string,
                                      @Body SubscibeNewBody subscibeBody);

    /**
     * Uses the same InviteEntity response type as getInviteInfo, so both responses are parsed into
     * one shape.
     */
    @GET("restapi/user/integral/userTask")
    Observable<InviteEntity> getUserTask();

    /*
     *获取签到信息*/
    @GET("restapi/user/integral/signInInfo/")
    Observable<SignInEntity> getSignInInfo();

    /**
     * The payload is a list of IntegralPriceEntity inside the BaseResponseBody wrapper.
     */
    @GET("restapi/user/integral/vip/product")
    Flowable<BaseResponseBody<List<IntegralPriceEntity>>> getVipProducts();

    /*获取头部信息*/
    @GET("restapi/user/integral/headInfo")
    Flowable<BaseResponseBody<HeadInfoEntity>> getHeadInfo();

    /**
     * 获取好友邀请列表
     */
    @GET("restapi/user/integral/friend/page")
    Flowable<BaseResponseBody<FriendPageEntitty>> getFriendPage(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    /**
     * 更新个人信息
     */
    @POST("restapi/user/integral/set/info")
    Observable<GainIntegralEntity> updateIntegralInfo(@Body UpdatePersonBody id);

    /**
     * As with subscribeVideoColumn, the absolute URL replaces the base URL for this call; the
     * caller supplies the User-Agent value, and the converter serializes SubscribeBody as the
     * request body.
     */
    @POST("https://api.streamhub.example/myself/findColunmSubscribePage.do")
    Observable<ColumnEntity> getColumnSubscribePage(@Header("User-Agent") String string,
                                            @Body SubscribeBody body);
}
