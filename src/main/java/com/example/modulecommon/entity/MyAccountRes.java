/*
 * Response extending BaseBean with mychid, wxshareSign, an OldUserInfo and a list of AccountInfo
 * entries.
 */
package com.example.modulecommon.entity;

import java.util.ArrayList;

public class MyAccountRes extends BaseBean {

    /**
     * 我的邀请码
     */
    public String mychid;

    /**
     * 微信分享后调用领取奶瓶的用户的标示
     */
    public String wxshareSign;

    public OldUserInfo userInfo;
    /**
     * title : 充值钱包
     * text : *金额可购买奶瓶兑换一级听课特权、媒体号等资源
     * type : 0
     */

    public ArrayList<AccountInfo> accountConfigs;

}
