/*
 * Holds one page of history records on top of the fields inherited from BaseBean. page carries the
 * paging counters and a result list, and each ResultBean may carry a list of VideoInfoBean entries
 * in upyunVideos. There are no methods, and every field stays null, zero or false until something
 * assigns it.
 */
package com.example.modulecommon.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HistoryBean
 * @Description 历史记录
 */
public class HistoryBean extends BaseBean {

    /**
     * Null until assigned, so check it before reaching page.result.
     */
    public PageBean page;

    public static class PageBean {

        public int currentpagenum;
        public int pagesize;
        public int totalpagecount;
        public int totalcount;
        /**
         * Null until assigned, so check it before iterating.
         */
        public List<ResultBean> result;

        public static class VideoInfoBean {
            public String videoid;
            public String videotitle;
            public String playurl;
            public String res_str;
            public String definitiondesc;
            public int definitionlevel;
            public String filemd5;
            public long filesize;
            public String currenttime;
            public int terminaltype;
            public String videoDetailId;
        }

        public static class ResultBean {

            public String id;
            public String intime;
            public int itemType;
            public String playnum;
            public double price;
            public String pv;
            public String columnName;
            public String photov;
            public String title;
            public String uptime;
            public String summary;
            public String ptitle;
            public int opetype;
            public String playurl;
            /**
             * resouceid and resourceid are two separate fields, and a value assigned to one is not
             * visible through the other.
             */
            public String resouceid;
            public String url;
            public int isBuy;
            public String commentNum;
            public String commentPraise;
            public String praisenum;
            public String praiseid;
            public String duration;
            public String resourceid;
            public String suggestReadTime;
            public String thumbUrl;
            public String topicId;
            /**
             * isTry and needshare are Integer, so unlike the int fields they can be null when no
             * value was set.
             */
            public Integer isTry;
            public ArrayList<VideoInfoBean> upyunVideos;
            public Integer needshare;
            public List<String> thumbUrlList;

        }

    }

}
