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

import g.a.b0;
import g.a.l_2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IntegralApi {

    /**
     * 获取分享的好友列表
     */
    @GET("restapi/user/integral/share")
   l_2<BaseResponseBody<FriendEntity>> getShareFriends();


    /*
     *签到*/
    @POST("restapi/user/integral/signIn/")
    b0<BaseNewBean> signIn();

    @GET("restapi/user/integral/share/{code}")
    b0<InviteEntity> getInviteInfo(@Path("code") String code);

    /*
     * 得到积分明细
     * */
    @GET("restapi/user/integral/log/{pageSize}/{pageIndex}")
    l_2<BaseResponseBody<IntegralDetailEntity>> getIntegralLog(@Path("pageSize") int pageSize, @Path("pageIndex") int pageIndex);

    /*
     *专栏订阅*/
    @POST("https://api.streamhub.example/videocolumn/videoColumnSubscribe.do")
    b0<BaseBean> subscribeVideoColumn(@Header("User-Agent") String string,
                                      @Body SubscibeNewBody subscibeBody);

    @GET("restapi/user/integral/userTask")
    b0<InviteEntity> getUserTask();

    /*
     *获取签到信息*/
    @GET("restapi/user/integral/signInInfo/")
    b0<SignInEntity> getSignInInfo();

    @GET("restapi/user/integral/vip/product")
    l_2<BaseResponseBody<List<IntegralPriceEntity>>> getVipProducts();

    /*获取头部信息*/
    @GET("restapi/user/integral/headInfo")
    l_2<BaseResponseBody<HeadInfoEntity>> getHeadInfo();

    /**
     * 获取好友邀请列表
     */
    @GET("restapi/user/integral/friend/page")
    l_2<BaseResponseBody<FriendPageEntitty>> getFriendPage(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    /**
     * 更新个人信息
     */
    @POST("restapi/user/integral/set/info")
    b0<GainIntegralEntity> updateIntegralInfo(@Body UpdatePersonBody id);

    @POST("https://api.streamhub.example/myself/findColunmSubscribePage.do")
    b0<ColumnEntity> getColumnSubscribePage(@Header("User-Agent") String string,
                                            @Body SubscribeBody body);
}
