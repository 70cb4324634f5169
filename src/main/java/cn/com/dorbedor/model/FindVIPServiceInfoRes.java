/*
 * Response bean bundling the current user, recommended albums, two StudyDescArrayInfo lists and
 * the account configs. The configs field is declared as ArrayList while the others use List, so
 * any value assigned to it must be a concrete ArrayList.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AccountConfig;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.OldUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FindVIPServiceInfoRes extends BaseBean {

    public OldUserInfo userInfo;//当前用户信息

    public List<AlbumDetailInfo> albums;//vip推荐课目

    public List<StudyDescArrayInfo> vipPrivilege;//vip特权介绍

    public List<StudyDescArrayInfo> vipPrivilegeDetail;//vip特权详情

    public ArrayList<AccountConfig> accountConfigs;//余额充值配置
}
