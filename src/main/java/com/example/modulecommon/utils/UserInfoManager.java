package com.example.modulecommon.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.UserInfoEntity;
import com.example.modulecommon.um.UmengManager;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;

import io.reactivex.functions.Consumer;

public class UserInfoManager {
    private static volatile UserInfoManager INSTANCE;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UserInfoManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserInfoManager();
                }
            }
        }
        return INSTANCE;
    }

    public void clearSettings() {
        SPUtils.k("settings").H("userid");
        SPUtils.k("settings").H("username");
        SPUtils.k("settings").H("photourl");
        SPUtils.k("settings").H("identity");
        SPUtils.k("settings").H("origin");
        SPUtils.k("settings").H("userlevel");
        SPUtils.k("settings").H("signature");
        SPUtils.k("settings").H("osskey");
        SPUtils.k("settings").H("rank");
        SPUtils.k("settings").H("followerqty");
        SPUtils.k("settings").H("integral");
        SPUtils.k("settings").H("gender");
        SPUtils.k("settings").H("isVIP");
        SPUtils.k("settings").H("regtime");
        SPUtils.k("settings").H("vipExpireTime");
        SPUtils.k("settings").H("commentnum");
        SPUtils.k("settings").H("otherfollow");
        SPUtils.k("settings").H("follower");
        SPUtils.k("settings").H("msgrelationid");
        SPUtils.k("settings").H("attnum");
        SPUtils.k("settings").H("articlenum");
        SPUtils.k("settings").H("praisenum");
        SPUtils.k("settings").H("signTimestamp");
        SPUtils.k("settings").H("taskUrl");
        SPUtils.k("settings").H("pendingGroupbuysNum");
        SPUtils.k("settings").H("pendingOrdersNum");
        SPUtils.k("settings").H("newUserWindow");
        SPUtils.k("settings").H("integralPro");
        clearLoginSettings();
    }

    public void clearLoginSettings() {
        SPUtils.k("settings").H("photourl");
        SPUtils.k("settings").H("accessToken"); //旧用户token
        SPUtils.k("settings").H("username");
        SPUtils.k("settings").H("expireTime");
        SPUtils.k("settings").H("identity");
        SPUtils.k("settings").H("userid");
        SPUtils.k("settings").H("new_accessToken"); //新用户token
        SPUtils.k("settings").x("login_type", 0);
    }

    public OldUserInfo loadUserInfo() {
        OldUserInfo oldUserInfo = new OldUserInfo();
        oldUserInfo.userid = SPUtils.k("settings").r("userid", "");
        oldUserInfo.username = SPUtils.k("settings").r("username", "");
        oldUserInfo.photourl = SPUtils.k("settings").r("photourl", "");
        oldUserInfo.identity = SPUtils.k("settings").n("identity", 0);
        oldUserInfo.origin = SPUtils.k("settings").n("origin", 0);
        oldUserInfo.userlevel = SPUtils.k("settings").r("userlevel", "");
        oldUserInfo.signature = SPUtils.k("settings").r("signature", "");
        oldUserInfo.osskey = SPUtils.k("settings").r("osskey", "");
        oldUserInfo.rank = SPUtils.k("settings").n("rank", 0);
        oldUserInfo.followerqty = SPUtils.k("settings").n("followerqty", 0);
        oldUserInfo.integral = SPUtils.k("settings").n("integral", 0);
        oldUserInfo.gender = SPUtils.k("settings").n("gender", 0);
        oldUserInfo.isVIP = SPUtils.k("settings").n("isVIP", 0);
        oldUserInfo.regtime = SPUtils.k("settings").r("regtime", "");
        oldUserInfo.vipExpireTime = SPUtils.k("settings").r("vipExpireTime", "");
        oldUserInfo.commentnum = SPUtils.k("settings").n("commentnum", 0);
        oldUserInfo.otherfollow = SPUtils.k("settings").f("otherfollow", false);
        oldUserInfo.follower = SPUtils.k("settings").f("follower", false);
        oldUserInfo.msgrelationid = SPUtils.k("settings").r("msgrelationid", "");
        oldUserInfo.attnum = SPUtils.k("settings").n("attnum", 0);
        oldUserInfo.articlenum = SPUtils.k("settings").n("articlenum", 0);
        oldUserInfo.praisenum = SPUtils.k("settings").n("praisenum", 0);
        oldUserInfo.signTimestamp = SPUtils.k("settings").p("signTimestamp", 0L);
        oldUserInfo.taskUrl = SPUtils.k("settings").r("taskUrl", "");
        oldUserInfo.pendingGroupbuysNum = SPUtils.k("settings").n("pendingGroupbuysNum", 0);
        oldUserInfo.pendingOrdersNum = SPUtils.k("settings").n("pendingOrdersNum", 0);
        oldUserInfo.newUserWindow = SPUtils.k("settings").m("newUserWindow");
        oldUserInfo.integralPro = SPUtils.k("settings").m("integralPro");

        return oldUserInfo;
    }

    public void saveUserInfo(OldUserInfo userInfo) {
        saveUserInfo(userInfo, SPUtils.k("settings").n("login_type", 0));
    }

    public void saveUserInfo(OldUserInfo userInfo, int loginType) {
        if (userInfo == null)
            return;
        // 登录类型
        SPUtils.k("settings").x("login_type", loginType);
        SPUtils.k("settings").B("username", userInfo.username);
        SPUtils.k("settings").B("photourl", userInfo.photourl);
        SPUtils.k("settings").x("origin", userInfo.origin);
        SPUtils.k("settings").B("userlevel", userInfo.userlevel);
        SPUtils.k("settings").B("signature", userInfo.signature);
        SPUtils.k("settings").B("osskey", userInfo.osskey);
        SPUtils.k("settings").x("rank", userInfo.rank);
        SPUtils.k("settings").x("followerqty", userInfo.followerqty);
        SPUtils.k("settings").x("integral", userInfo.integral);
        SPUtils.k("settings").x("gender", userInfo.gender);
        SPUtils.k("settings").x("isVIP", userInfo.isVIP);
        SPUtils.k("settings").B("regtime", userInfo.regtime);
        SPUtils.k("settings").B("vipExpireTime", userInfo.vipExpireTime);
        SPUtils.k("settings").x("commentnum", userInfo.commentnum);
        SPUtils.k("settings").F("otherfollow", userInfo.otherfollow);
        SPUtils.k("settings").F("follower", userInfo.follower);
        SPUtils.k("settings").B("msgrelationid", userInfo.msgrelationid);
        SPUtils.k("settings").x("attnum", userInfo.attnum);
        SPUtils.k("settings").x("articlenum", userInfo.articlenum);
        SPUtils.k("settings").x("praisenum", userInfo.praisenum);
        SPUtils.k("settings").z("signTimestamp", userInfo.signTimestamp);
        SPUtils.k("settings").B("taskUrl", userInfo.taskUrl);
        SPUtils.k("settings").B("phone", userInfo.phone);
        SPUtils.k("settings").F("bindingWeChat", userInfo.bindingWeChat);
        SPUtils.k("settings").x("noReadMsg", userInfo.noReadMsg);
        SPUtils.k("settings").x("pendingGroupbuysNum", userInfo.pendingGroupbuysNum);  //待支付团购订单数
        SPUtils.k("settings").x("pendingOrdersNum", userInfo.pendingOrdersNum);          // 待支付商品订单数
        SPUtils.k("settings").x("newUserWindow", userInfo.newUserWindow);
        SPUtils.k("settings").x("integralPro", userInfo.integralPro);
        SPUtils.k("settings").B("birthday", TextUtils.isEmpty(userInfo.birthday) ? "" : DateUtil.formatDate(userInfo.birthday)); //用户生日

        if (!TextUtils.isEmpty(SPUtils.k("settings").q("userid"))) {
            UmengManager.getInstance().withContext(BaseApplication.getInstance()).addAlias(SPUtils.k("settings").q("userid"), "NEW_USER_ID");
        }

        ApiClient
                .createEntityService(ApiService2.class)
                .reportChannel(AppConstants.cachedAddress, App.channel)
                .r0(RxSchedulers.ioToMain())
                .E5(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean emptyRequest) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }


    public void saveUserEntity(UserInfoEntity entity) {
        SPUtils.k("settings").B("photourl", entity.photoUrl);
        SPUtils.k("settings").B("accessToken", entity.token);
        SPUtils.k("settings").B("username", entity.userName);
        SPUtils.k("settings").B("expireTime", entity.expireTime);
        SPUtils.k("settings").B("identity", entity.identity);
        SPUtils.k("settings").B("userid", entity.oldUserId);
        SPUtils.k("settings").B("new_accessToken", entity.newToken);
    }
}
