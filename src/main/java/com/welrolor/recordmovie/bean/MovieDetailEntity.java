/*
 * Detail data for one movie: info uses the shared movie item type, video lists episodes and
 * recommend lists related movies. Each VideoBean holds ChannelBean sources, and each source has a
 * url and a urlList of VideoUrlBean.
 */
package com.welrolor.recordmovie.bean;

import com.example.modulecommon.entity.VideoUrlBean;

import java.util.List;

public class MovieDetailEntity {
    public HomeSpecialEntity.SpecialBean.SpecialListBean info;
    public List<VideoBean> video;
    public List<HomeSpecialEntity.SpecialBean.SpecialListBean> recommend;


    public static class VideoBean {
        public int id;
        public String name;
        public String pic;
        public int videoIndex;
        public String miniAppUrl;
        //分享链接
        public String shareUrl;
        public List<ChannelBean> channel;
    }

    public static class ChannelBean {

        public int channel;
        public String channelName;
        public String channelIcon;
        public String url;                 //视频链接
        public int type;
        public int videoId;
        public List<VideoUrlBean> urlList;
    }
}
