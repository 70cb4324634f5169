/*
 * Holds user profile, VIP, level, counter and account fields as public values with no logic.
 */
package com.example.modulecommon.entity;

public class OldUserInfo {

    /**
     * follower : 用户是否有粉丝
     * integralPro : 当前等级经验
     * isVIP : 是否是VIP 0否，1是,2开通中，3即将过期
     * newUserWindow : 用来判断iOS新人引导页是否弹出过0.没弹出过  非0.弹出过
     * origin : 1ios 2android
     * vipStatus : 判断是不是vip :1永久 2 普通的vip  3vip已经过期 4vip终身
     */

    public String userid;
    public String username;
    public String photourl;
    public String phone;
    public String msgrelationid;

    public int newUserWindow;

    public int pendingOrdersNum;
    public int pendingGroupbuysNum;
    public int noReadMsg;
    /**
     * colnum_all, topicNum and purchasedAlbumNum are Strings while the neighbouring counters are
     * ints, so they need parsing before any arithmetic.
     */
    public String colnum_all;
    public String topicNum;
    public String taskUrl;
    public String purchasedAlbumNum;
    public String regtime;

    public String regtime2;

    public String vipExpireTime;
    public String vipExpireTimeDay;
    /**
     * vipStatus and isVIP are separate fields with different codes, as listed in the note above,
     * and each must be set on its own.
     */
    public int vipStatus;
    public int vipcount;
    public String osskey;
    /**
     * accountBalance and orderNum are also held as Strings.
     */
    public String accountBalance;
    public String orderNum;

    public int isVIP;
    public int identity;
    public int integral;
    public String isunlockbase;
    public int articlenum;
    public int praisenum;
    public int commentnum;
    public int followerqty;
    public int attnum;
    public int rank;
    public int viptype;
    public int integralPro;
    public int integralProLevel;

    /**
     * 认证标识
     * 0：普通用户；2：作者；4：讲师
     */
    public String userlevel;

    public int origin;//1ios 2android
    /**
     * signTimestamp and expireTime are long, so values beyond the int range fit.
     */
    public long signTimestamp;
    public long expireTime;
    public int gender;
    public boolean bindingWeChat;
    public boolean otherfollow;
    public boolean follower;
    public String signature;
    public String birthday;

}
