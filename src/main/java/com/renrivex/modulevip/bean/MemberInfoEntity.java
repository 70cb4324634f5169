/*
 * Response model for member information, extending BaseBean with the user, account settings, focus
 * status, albums and two lists of VIP privilege entries.
 */
package com.renrivex.modulevip.bean;

import com.example.modulecommon.entity.AccountConfig;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.OldUserInfo;

import java.util.List;

public class MemberInfoEntity extends BaseBean {
    public OldUserInfo userInfo;
    public List<AccountConfig> accountConfigs;
    public Object mychid;
    public Object wxshareSign;
    public int focusStatus;
    public List<VipPrivilegeBean> vipPrivilege;
    public List<VipPrivilegeDetailBean> vipPrivilegeDetail;
    public List<AlbumDetailInfo> albums;

    /**
     * VipPrivilegeBean and VipPrivilegeDetailBean have the same two fields, an image reference and
     * a description text.
     */
    public static class VipPrivilegeBean {

        public String img;
        public String desc;

    }

    public static class VipPrivilegeDetailBean {

        public String img;
        public String desc;

    }
}
