/*
 * Holds one list entry as a flat Serializable record of public mutable fields with no methods, so
 * the code that fills and reads it decides every value and how the overlapping identifier fields
 * relate.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PraiseInfo implements Serializable {

    public int itemType;
    public String uptime;
    public String resourceid;
    public String columnName; //合集专栏名
    public String intime;
    public String duration;
    public String suggestReadTime;
    public String photov;
    /**
     * Kept as a primitive int, so an entry whose source gives no value reads as 0.
     */
    public int isBuy;
    public String ptitle;  //ptitle 不为空时，在页面上显示columnName   ，否则，显示title
    public String praiseid;
    public String commentNum;
    public String commentPraise;
    public String playurl;// 有播放路径 赋值urlplay
    public String praisenum;

    public String title;

    public int opetype; //	操作类型， 1：点赞，2：评论， 3：收藏，4：订阅，5合集

    /**
     * A separate field from resourceid and id; nothing in this class copies one into another.
     */
    public String resouceid;

    public String id; // resouceid类似id


    public double price;
    public String pv;
    public String topicId;
    public String playnum;
    /**
     * Java serialization of this object also writes each list element, so every element must
     * itself be serializable when written.
     */
    public ArrayList<VideoDownDeiatlInfo> upyunVideos;

    public Integer isTry;   //如果不是空值的话，0：需要分享 1：直接 不需要分享（试听专享）
    public Integer needshare;   //是否需要分享才能试听：0：直接观看，1：需要分享

    //在专题，合集页面显示专栏信息 矩形图片及右上角文案
    public String source;

    public String img;
    public List<String> thumbUrlList;
    //在页面 根据列表上登记判断
    //1 合集和专题（ColumnCode）(来源于day_subject_info中socType) 4合集 3 专栏
    //1：文章专题  2:非文章专题
    public String area;
    //在专题，合集页面显示专栏信息 矩形图片及右上角文案
    public String summary;

    //在专题，合集页面显示专栏信息 矩形图片及右上角文案
    public String time; //需传递到专栏中展示

    public int videoCount;

    public String type;

    public String year;

    public String url;
    public String thumbUrl;

}
