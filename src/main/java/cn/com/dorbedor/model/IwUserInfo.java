/*
 * Holds one user's profile, counters, VIP state and account figures, and can be passed on either
 * by Java serialization or as an Android Parcel. The parcel path is written by hand: writeToParcel
 * writes every field in a fixed order, the protected Parcel constructor reads them back in that
 * same order, and CREATOR calls that constructor. Most fields also have a getter and setter, but
 * some, such as isunlockbase, noReadMsg, taskUrl, bindingWeChat and phone, are reached only
 * through their public fields.
 */
package cn.com.dorbedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IwUserInfo implements Serializable,Parcelable {

    /**
     * Fixed value so Java serialization keeps matching this class across compatible field changes;
     * changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7163339675949700443L;

    public String signature;
    public String username;
    public String userid;
    public String userlevel;
    public String photourl;
    public String osskey;
    public int identity;
    public boolean otherfollow;//是否已经关注该主播
    public boolean follower;
    public int followerqty;//粉丝数
    public int attnum;//关注数
    public String regtime;//注册时间
    public String regtime2;//注册时间2
    public int commentnum;//传递过来的评论总数
    public String vipExpireTime;//vip过期时间
    public int isVIP;
    public String msgrelationid;
    public String isunlockbase;//是否解锁基础课
    public int articlenum;//晒技术数
    public int praisenum;//获赞数
    public int rank;//等级
    public int integral;//积分
    public int gender;//性别
    public int origin;
    public String vipExpireTimeDay;
    public int vipStatus;
    public int vipcount;
    public int viptype;
    public int pendingOrdersNum;//待收货数量
    public int pendingGroupbuysNum;//待成团数量
    public String accountBalance;//账户余额
    public String purchasedAlbumNum;//已购专辑数
    public String colnum_all;//猫粮数

    public String topicNum;//猫狗号件数
    public String orderNum;//我的订单件数

    /**
     * Boxed Long, so unlike the primitive signTimestamp it can hold null.
     */
    public Long expireTime;
    public int noReadMsg;//消息未读数量

    public String taskUrl;//任务页面URL
    public long signTimestamp;

    public boolean bindingWeChat;
    public String phone;


    /**
     * Leaves every field at its Java default (null, 0 or false) until it is set afterwards.
     */
    public IwUserInfo() {
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public int getArticlenum() {
        return articlenum;
    }

    public int getAttnum() {
        return attnum;
    }

    public String getColnum_all() {
        return colnum_all;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public int getFollowerqty() {
        return followerqty;
    }

    public int getGender() {
        return gender;
    }

    public int getIdentity() {
        return identity;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public String getMsgrelationid() {
        return msgrelationid;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getOrigin() {
        return origin;
    }

    public String getOsskey() {
        return osskey;
    }

    public String getPhotourl() {
        return photourl;
    }

    public int getPraisenum() {
        return praisenum;
    }

    public String getPurchasedAlbumNum() {
        return purchasedAlbumNum;
    }

    public int getRank() {
        return rank;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getRegtime2() {
        return regtime2;
    }

    public String getSignature() {
        return signature;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public String getUsername() {
        return username;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public String getVipExpireTimeDay() {
        return vipExpireTimeDay;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getVipcount() {
        return vipcount;
    }

    public int getViptype() {
        return viptype;
    }

    public boolean isFollower() {
        return follower;
    }

    public boolean isOtherfollow() {
        return otherfollow;
    }


    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setArticlenum(int articlenum) {
        this.articlenum = articlenum;
    }

    public void setAttnum(int attnum) {
        this.attnum = attnum;
    }

    public void setColnum_all(String colnum_all) {
        this.colnum_all = colnum_all;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    /**
     * Accepts null, and getExpireTime then returns null too, so a caller that unboxes the result
     * to long must check for null first.
     */
    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }


    public void setFollowerqty(int followerqty) {
        this.followerqty = followerqty;
    }


    public void setGender(int gender) {
        this.gender = gender;
    }


    public void setIdentity(int identity) {
        this.identity = identity;
    }


    public void setIntegral(int integral) {
        this.integral = integral;
    }


    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }


    public void setMsgrelationid(String msgrelationid) {
        this.msgrelationid = msgrelationid;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }


    public void setOsskey(String osskey) {
        this.osskey = osskey;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setOtherfollow(boolean flolow) {
        otherfollow = flolow;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }


    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public void setPurchasedAlbumNum(String purchasedAlbumNum) {
        this.purchasedAlbumNum = purchasedAlbumNum;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setRegtime2(String regtime2) {
        this.regtime2 = regtime2;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipExpireTimeDay(String vipExpireTimeDay) {
        this.vipExpireTimeDay = vipExpireTimeDay;
    }


    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVipcount(int vipcount) {
        this.vipcount = vipcount;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    /**
     * Prints only the first eleven fields, signature through attnum; VIP, account and later fields
     * do not appear in the output.
     */
    @Override
    public String toString() {
        return "IwUserInfo [signature=" + signature + ", username=" + username + ", userid=" + userid + ", userlevel=" + userlevel + ", photourl=" + photourl + ", osskey=" + osskey + ", identity=" + identity + ", otherfollow=" + otherfollow + ", follower=" + follower + ", followerqty=" + followerqty + ", attnum=" + attnum + "]";
    }

    /**
     * Returns 0 because the parcel holds only strings, ints, longs and bytes, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 41 fields in exactly the order the Parcel constructor reads them. A parcel stores
     * no field names, so any added, removed, reordered or retyped write must be mirrored there at
     * the same position, or every later value lands in the wrong field. The order is not the
     * declaration order: for example followerqty and attnum come after orderNum, and
     * pendingGroupbuysNum comes before pendingOrdersNum.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so a null string field survives
        // the round trip.
        dest.writeString(this.signature);
        dest.writeString(this.username);
        dest.writeString(this.userid);
        dest.writeString(this.userlevel);
        dest.writeString(this.photourl);
        dest.writeString(this.osskey);
        dest.writeInt(this.identity);
        // Each boolean is written as one byte, 1 for true and 0 for false, to match the != 0 test
        // on reading.
        dest.writeByte(this.otherfollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.follower ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentnum);
        dest.writeString(this.vipExpireTime);
        dest.writeInt(this.isVIP);
        dest.writeString(this.regtime);
        dest.writeString(this.regtime2);
        dest.writeString(this.msgrelationid);
        dest.writeInt(this.rank);
        dest.writeInt(this.origin);
        dest.writeInt(this.integral);
        dest.writeInt(this.gender);
        dest.writeString(this.isunlockbase);
        dest.writeInt(this.vipStatus);
        dest.writeString(this.vipExpireTimeDay);
        dest.writeInt(this.vipcount);
        dest.writeInt(this.viptype);
        dest.writeString(this.accountBalance);
        dest.writeString(this.colnum_all);
        dest.writeString(this.purchasedAlbumNum);
        dest.writeString(this.topicNum);
        dest.writeString(this.orderNum);
        dest.writeInt(this.followerqty);
        dest.writeInt(this.attnum);
        dest.writeInt(this.articlenum);
        dest.writeInt(this.praisenum);
        dest.writeInt(this.pendingGroupbuysNum);
        dest.writeInt(this.pendingOrdersNum);
        // A null expireTime is written as 0L, so a reader cannot tell null apart from a real 0.
        dest.writeLong(this.expireTime == null ? 0L : this.expireTime);
        dest.writeInt(this.noReadMsg);
        dest.writeString(this.taskUrl);
        dest.writeLong(this.signTimestamp);
        dest.writeByte(this.bindingWeChat ? (byte) 1 : (byte) 0);
        dest.writeString(this.phone);
    }


    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading values in that method's
     * order; it is protected and is reached through CREATOR.
     */
    protected IwUserInfo(Parcel in) {
        this.signature = in.readString();
        this.username = in.readString();
        this.userid = in.readString();
        this.userlevel = in.readString();
        this.photourl = in.readString();
        this.osskey = in.readString();
        this.identity = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true.
        this.otherfollow = in.readByte() != 0;
        this.follower = in.readByte() != 0;
        this.commentnum = in.readInt();
        this.vipExpireTime = in.readString();
        this.isVIP = in.readInt();
        this.regtime = in.readString();
        this.regtime2 = in.readString();
        this.msgrelationid = in.readString();
        this.rank = in.readInt();
        this.origin = in.readInt();
        this.integral = in.readInt();
        this.gender = in.readInt();
        this.isunlockbase = in.readString();
        this.vipStatus = in.readInt();
        this.vipExpireTimeDay = in.readString();
        this.vipcount = in.readInt();
        this.viptype = in.readInt();
        this.accountBalance = in.readString();
        this.colnum_all = in.readString();
        this.purchasedAlbumNum = in.readString();
        this.topicNum = in.readString();
        this.orderNum = in.readString();
        this.followerqty = in.readInt();
        this.attnum = in.readInt();
        this.articlenum = in.readInt();
        this.praisenum = in.readInt();
        this.pendingGroupbuysNum = in.readInt();
        this.pendingOrdersNum = in.readInt();
        // readLong returns a primitive that autoboxes into the Long field, so expireTime is never
        // null after unparceling; a null that was written as 0L comes back as 0L.
        this.expireTime = in.readLong();
        this.noReadMsg = in.readInt();
        this.taskUrl = in.readString();
        this.signTimestamp = in.readLong();
        this.bindingWeChat = in.readByte() != 0;
        this.phone = in.readString();
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Parcelable.Creator<IwUserInfo> CREATOR = new Parcelable.Creator<IwUserInfo>() {
        @Override
        public IwUserInfo createFromParcel(Parcel source) {
            return new IwUserInfo(source);
        }

        @Override
        public IwUserInfo[] newArray(int size) {
            return new IwUserInfo[size];
        }
    };
}
