/*
 * A daily learning feed item that travels between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor handle the fields from title through ptitle
 * in one fixed order, and each nullable Integer is prefixed by a presence byte. The remaining
 * fields are not parceled and come back null, 0 or false. CREATOR rebuilds instances through that
 * constructor, which is the class's only constructor.
 */
package com.example.modulecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DailylearningItem implements Parcelable {

    public String title;  //标题
    public String rid; //资讯id
    public String image;//图片标题
    public String images;//图片url
    public String sharenum;//分享数
    public String summary;//腰封
    public int rtype;//资讯类型   1:文章 2:视频 4:专辑 5: 音频
    public Integer imagew;//图片原始宽度
    public Integer imageh;//图片原始高度
    public String pubtime;//上传时间
    public String endtime;
    public String username;    //作者
    public Integer isTry;//是否可试用 0：不是 1：是
    public int iscollection;//收藏
     public String isAlbumVIP; /** 是否是VIP专辑        1：是   0:不是,0原会员专辑类型   1改为用于支付的价格模式key  1 单本模式  2 拼团模式  3 会员免费模式  4 倒计时模式*/
    public String collectionnum;//收藏数量
    public String playnum;//播放数
    public String commentnum;//评论数
    public int duration;
    public String  columnname;//栏目名字
    public String columnimg;//栏目图片
    public String columnid;//栏目id
    public String columnDescription;//栏目简介
    public String intime;//入库时间（毫秒）
    public String  ptitle;//腰封标题
    public List<TopicCommentInfo> topComment;   //热门评论（热评）
    public int ispraise;//点赞
    public int praisenum;//点赞数
    public List<VideoDownDeiatlInfo> upyunVideos;/*视频链接*/
    public String currenttime;/*当前时间*/
    public boolean  start;//点赞
    public int startCount;//点赞数量
    public boolean  question;//是否展示答题卡
    public long runningtime;//剩余答题时间
    public boolean isPlaying;

    /**
     * Both start false and are not parceled, so a copy rebuilt from a Parcel always has both
     * false.
     */
    public boolean isInserted = false;
    public boolean insertSuccess = false;

    /*分享信息*/
    public ShareInfo shareinfo;

    public List<QuestionBean.QuestionItem> questionItems;//问题列表
    /*弹幕列表*/
    public DanmuListBean danMuList;
    /*话题信息*/
    public TopicBean topic;


    /**
     * Reads in exactly the order writeToParcel writes. A field added, removed or moved on one side
     * must change on the other too, or every later value is read from the wrong position.
     */
    protected DailylearningItem(Parcel in) {
        this.title = in.readString();
        this.rid = in.readString();
        this.image = in.readString();
        this.images = in.readString();
        this.sharenum = in.readString();
        this.summary = in.readString();
        this.rtype = in.readInt();
        // A presence byte of 0 means the writer had null; any other value means an int follows.
        if (in.readByte() == 0) {
            this.imagew = null;
        } else {
            this.imagew = in.readInt();
        }
        if (in.readByte() == 0) {
            this.imageh = null;
        } else {
            this.imageh = in.readInt();
        }
        this.pubtime = in.readString();
        this.endtime = in.readString();
        this.username = in.readString();
        if (in.readByte() == 0) {
            this.isTry = null;
        } else {
            this.isTry = in.readInt();
        }
        this.iscollection = in.readInt();
        this.isAlbumVIP = in.readString();
        this.collectionnum = in.readString();
        this.playnum = in.readString();
        this.commentnum = in.readString();
        this.duration = in.readInt();
        this.columnname = in.readString();
        this.columnimg = in.readString();
        // Reading stops at ptitle, so columnid through topic keep their defaults.
        this.ptitle = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title through ptitle in the order the constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.rid);
        dest.writeString(this.image);
        dest.writeString(this.images);
        dest.writeString(this.sharenum);
        dest.writeString(this.summary);
        dest.writeInt(this.rtype);
        // A null Integer writes only a 0 byte; a value such as 640 writes 1, then 640, which the
        // constructor turns back into 640.
        if (this.imagew == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.imagew);
        }
        if (this.imageh == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.imageh);
        }
        dest.writeString(this.pubtime);
        dest.writeString(this.endtime);
        dest.writeString(this.username);
        if (this.isTry == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isTry);
        }
        dest.writeInt(this.iscollection);
        dest.writeString(this.isAlbumVIP);
        dest.writeString(this.collectionnum);
        dest.writeString(this.playnum);
        dest.writeString(this.commentnum);
        dest.writeInt(this.duration);
        dest.writeString(this.columnname);
        dest.writeString(this.columnimg);
        // This is the last field written, so columnid and everything after it stay out of the
        // Parcel.
        dest.writeString(this.ptitle);

    }



    /**
     * Android uses this to rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<DailylearningItem> CREATOR = new Creator<DailylearningItem>() {
        @Override
        public DailylearningItem createFromParcel(Parcel source) {
            return new DailylearningItem(source);
        }

        @Override
        public DailylearningItem[] newArray(int size) {
            return new DailylearningItem[size];
        }
    };
}
