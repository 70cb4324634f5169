package com.dorbedor.community.api;

import com.example.modulecommon.entity.BaseEntityBody;
import com.dorbedor.community.entity.CommunityBean;
import com.dorbedor.community.entity.CommunityNewBean;
import com.dorbedor.community.entity.CommunityShowTipsBean;
import com.dorbedor.community.entity.HistoryEntity;
import com.dorbedor.community.entity.MessageEntity;
import com.dorbedor.community.entity.NoReadMessageBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommunityApiService {

  @POST("appTopic/getTopicList.do")
  Observable<HistoryEntity> getTopicList(
          @Header("User-Agent") String user_agent,
          @Body BaseEntityBody baseEntityBody
  );

  //获取topic
  @GET("restapi/community/index")
  Observable<CommunityNewBean> getCommunityIndex(@Query("pageIndex") int pageIndex);

  //获取打卡广播 topic
  @GET("appTopic/getTaDayTopic.do")
  Observable<CommunityBean>  getTaDayTopic(
          @Header("User-Agent") String user_agent
  );

  //头部的未读消息标示
  @GET("appTopic/communityShowTips.do")
  Observable<CommunityShowTipsBean> getShowTips(
          @Header("User-Agent") String user_agent
  );

  //我的 消息列表
  @POST("appTopic/getNoReadMsg.do")
  Observable<MessageEntity> getNoReadMessages(
          @Header("User-Agent") String user_agent,
          @Body NoReadMessageBody entity
  );

}
