/*
 * Holds serializable album detail data through public fields and plain accessors. Several setters
 * that take Integer or Double replace null with 0 before storing, so the int fields can be filled
 * from nullable input without unboxing failures. The getters that return int from an Integer field
 * rely on that field not being null.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * Title: AlbumDetailInfo.java
 * <p/>
 * Description: 专辑首页 的专辑详情
 */
public class AlbumDetailInfo implements Serializable {
    public String albumid;
    public String albumname;
    public String playnum;
    public int articleCount;
    public int subscribenum;
    public int audioCount;
    public int videoCount;
    public String summary;
    public String feedback;
    public int star;
    public String star_words;
    public int playcount;
    /**
     * Kept as Integer, so it can still be null if assigned directly. Only setSalesNum turns null
     * into 0, and the getter returns it unchanged.
     */
    public Integer salesNum;
    public String bigurl;
    public String summaryUrl;
    public int refcount;
    public String photourl;
    public String intime;
    public int issubscribe;
    public int needshare;
    public String detail_h5;
    public int release_status;
    public String release_time;
    public String release_time_unit;
    public String shareMaxFreeCount;//最新免费次数
    public int isBuy; // 该课程是否购买

    /**
     * Boxed field whose getter unboxes it to int. It therefore has to be non-null before
     * getIsAlbumVIP is called, which the setter ensures.
     */
    public Integer isAlbumVIP; // 是否是VIP专辑

    public int isShowApp;// 0不显示,1显示

    /**
     * Both prices are boxed, and their setters store 0.0 in place of null.
     */
    public Double price;

    public Double price_vip;// 多少钱


    public String photo_vip;// VIP 相关
    public String photo_detail_top;//课程  头部入口

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public String getDetail_h5() {
        return detail_h5;
    }

    public void setDetail_h5(String detail_h5) {
        this.detail_h5 = detail_h5;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public Integer getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(Integer salesNum) {
        if (salesNum == null) {
            salesNum = 0;
        }
        this.salesNum = salesNum;
    }

    public String getPhoto_detail_top() {
        return photo_detail_top;
    }

    public void setPhoto_detail_top(String photo_detail_top) {
        this.photo_detail_top = photo_detail_top;
    }


    public String getPhoto_vip() {
        return photo_vip;
    }

    public void setPhoto_vip(String photo_vip) {
        this.photo_vip = photo_vip;
    }


    public int getIsBuy() {
        return isBuy;
    }

    /**
     * Takes an Integer so a null input becomes 0 instead of failing when stored into the int
     * field.
     */
    public void setIsBuy(Integer isBuy) {
        if (isBuy == null) {
            isBuy = 0;
        }
        this.isBuy = isBuy;
    }

    /**
     * Unboxes isAlbumVIP, so a field never set through setIsAlbumVIP and left null throws
     * NullPointerException here.
     */
    public int getIsAlbumVIP() {
        return isAlbumVIP;
    }

    /**
     * Stores 0 for null and 1 for any non-null value, including 0, so the stored value keeps none
     * of the input beyond whether it was null.
     */
    public void setIsAlbumVIP(Integer isAlbumVIP) {
        this.isAlbumVIP = isAlbumVIP == null ? 0 : 1;
    }


    public int getIsShowApp() {
        return isShowApp;
    }

    /**
     * Null becomes 0, so the stored value is 0, 1 or whatever integer was passed.
     */
    public void setIsShowApp(Integer isShowApp) {
        if (isShowApp == null) {
            isShowApp = 0;
        }
        this.isShowApp = isShowApp;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        if (price == null) {
            price = 0.0;
        }
        this.price = price;
    }

    public Double getPrice_vip() {
        return price_vip;
    }

    public void setPrice_vip(Double price_vip) {
        if (price_vip == null) {
            price_vip = 0.0;
        }
        this.price_vip = price_vip;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getBigurl() {
        return bigurl;
    }

    public void setBigurl(String bigurl) {
        this.bigurl = bigurl;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public int getIssubscribe() {
        return issubscribe;
    }

    /**
     * Like setIsBuy, this turns null into 0 before storing into the primitive field.
     */
    public void setIssubscribe(Integer issubscribe) {
        if (issubscribe == null) {
            issubscribe = 0;
        }
        this.issubscribe = issubscribe;
    }

    public int getNeedshare() {
        return needshare;
    }

    public void setNeedshare(Integer needshare) {
        if (needshare == null) {
            needshare = 0;
        }
        this.needshare = needshare;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public int getRefcount() {
        return refcount;
    }

    public void setRefcount(int refcount) {
        this.refcount = refcount;
    }

    /**
     * Null becomes 0. This is one of the few count setters taking Integer; the other counts take
     * int directly.
     */
    public void setSubscribenum(Integer subscribenum) {
        if (subscribenum == null) {
            subscribenum = 0;
        }
        this.subscribenum = subscribenum;
    }

    public int getSubscribenum() {
        return subscribenum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }


    public String getShareMaxFreeCount() {
        return shareMaxFreeCount;
    }

    public void setShareMaxFreeCount(String shareMaxFreeCount) {
        this.shareMaxFreeCount = shareMaxFreeCount;
    }
}
