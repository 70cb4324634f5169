package com.dorbedor.community.api;

import com.example.modulecommon.entity.BaseEntityBody;
import com.dorbedor.community.entity.CommunityBean;
import com.dorbedor.community.entity.CommunityNewBean;
import com.dorbedor.community.entity.CommunityShowTipsBean;
import com.dorbedor.community.entity.HistoryEntity;
import com.dorbedor.community.entity.MessageEntity;
import com.dorbedor.community.entity.NoReadMessageBody;

import g.a.b0;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CommunityApiService {

  @POST("appTopic/getTopicList.do")
  b0<HistoryEntity> getTopicList(
          @Header("User-Agent") String user_agent,
          @Body BaseEntityBody baseEntityBody
  );

  //获取topic
  @GET("restapi/community/index")
  b0<CommunityNewBean> getCommunityIndex();

  //获取打卡广播 topic
  @GET("appTopic/getTaDayTopic.do")
  b0<CommunityBean>  getTaDayTopic(
          @Header("User-Agent") String user_agent
  );

  //头部的未读消息标示
  @GET("appTopic/communityShowTips.do")
  b0<CommunityShowTipsBean> getShowTips(
          @Header("User-Agent") String user_agent
  );

  //我的 消息列表
  @POST("appTopic/getNoReadMsg.do")
  b0<MessageEntity> getNoReadMessages(
          @Header("User-Agent") String user_agent,
          @Body NoReadMessageBody entity
  );

}
