/*
 * Keeps the logged-in user's tokens and profile in the "settings" SharedPreferences store through
 * SPUtils. saveUserEntity writes the login tokens, the identity and the userid. saveUserInfo
 * writes the profile fields, adds a push alias once a userid is stored, and reports the channel.
 * loadUserInfo reads the profile back with defaults, and clearSettings removes it at logout. The
 * class holds no user state itself; everything lives in preferences.
 */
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
    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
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

    /**
     * Removes the profile keys, then calls clearLoginSettings for the token keys. Some keys, such
     * as userid and username, are removed twice, which does no harm. A key added to saveUserInfo
     * is removed at logout only if it is listed here or in clearLoginSettings.
     */
    public void clearSettings() {
        SPUtils.getInstance("settings").remove("userid");
        SPUtils.getInstance("settings").remove("username");
        SPUtils.getInstance("settings").remove("photourl");
        SPUtils.getInstance("settings").remove("identity");
        SPUtils.getInstance("settings").remove("origin");
        SPUtils.getInstance("settings").remove("userlevel");
        SPUtils.getInstance("settings").remove("signature");
        SPUtils.getInstance("settings").remove("osskey");
        SPUtils.getInstance("settings").remove("rank");
        SPUtils.getInstance("settings").remove("followerqty");
        SPUtils.getInstance("settings").remove("integral");
        SPUtils.getInstance("settings").remove("gender");
        SPUtils.getInstance("settings").remove("isVIP");
        SPUtils.getInstance("settings").remove("regtime");
        SPUtils.getInstance("settings").remove("vipExpireTime");
        SPUtils.getInstance("settings").remove("commentnum");
        SPUtils.getInstance("settings").remove("otherfollow");
        SPUtils.getInstance("settings").remove("follower");
        SPUtils.getInstance("settings").remove("msgrelationid");
        SPUtils.getInstance("settings").remove("attnum");
        SPUtils.getInstance("settings").remove("articlenum");
        SPUtils.getInstance("settings").remove("praisenum");
        SPUtils.getInstance("settings").remove("signTimestamp");
        SPUtils.getInstance("settings").remove("taskUrl");
        SPUtils.getInstance("settings").remove("pendingGroupbuysNum");
        SPUtils.getInstance("settings").remove("pendingOrdersNum");
        SPUtils.getInstance("settings").remove("newUserWindow");
        SPUtils.getInstance("settings").remove("integralPro");
        clearLoginSettings();
    }

    /**
     * Removes both the old and the new token. login_type is set to 0 rather than removed, so a
     * later saveUserInfo(userInfo) reads 0.
     */
    public void clearLoginSettings() {
        SPUtils.getInstance("settings").remove("photourl");
        SPUtils.getInstance("settings").remove("accessToken"); //旧用户token
        SPUtils.getInstance("settings").remove("username");
        SPUtils.getInstance("settings").remove("expireTime");
        SPUtils.getInstance("settings").remove("identity");
        SPUtils.getInstance("settings").remove("userid");
        SPUtils.getInstance("settings").remove("new_accessToken"); //新用户token
        SPUtils.getInstance("settings").put("login_type", 0);
    }

    /**
     * Each getter must match the type that was stored. For example, identity is stored as an int
     * by saveUserEntity, so it must be read with getInt, because SharedPreferences throws
     * ClassCastException on a type mismatch. Missing keys give "", 0, false or 0L.
     */
    public OldUserInfo loadUserInfo() {
        OldUserInfo oldUserInfo = new OldUserInfo();
        oldUserInfo.userid = SPUtils.getInstance("settings").getString("userid", "");
        oldUserInfo.username = SPUtils.getInstance("settings").getString("username", "");
        oldUserInfo.photourl = SPUtils.getInstance("settings").getString("photourl", "");
        oldUserInfo.identity = SPUtils.getInstance("settings").getInt("identity", 0);
        oldUserInfo.origin = SPUtils.getInstance("settings").getInt("origin", 0);
        oldUserInfo.userlevel = SPUtils.getInstance("settings").getString("userlevel", "");
        oldUserInfo.signature = SPUtils.getInstance("settings").getString("signature", "");
        oldUserInfo.osskey = SPUtils.getInstance("settings").getString("osskey", "");
        oldUserInfo.rank = SPUtils.getInstance("settings").getInt("rank", 0);
        oldUserInfo.followerqty = SPUtils.getInstance("settings").getInt("followerqty", 0);
        oldUserInfo.integral = SPUtils.getInstance("settings").getInt("integral", 0);
        oldUserInfo.gender = SPUtils.getInstance("settings").getInt("gender", 0);
        oldUserInfo.isVIP = SPUtils.getInstance("settings").getInt("isVIP", 0);
        oldUserInfo.regtime = SPUtils.getInstance("settings").getString("regtime", "");
        oldUserInfo.vipExpireTime = SPUtils.getInstance("settings").getString("vipExpireTime", "");
        oldUserInfo.commentnum = SPUtils.getInstance("settings").getInt("commentnum", 0);
        oldUserInfo.otherfollow = SPUtils.getInstance("settings").getBoolean("otherfollow", false);
        oldUserInfo.follower = SPUtils.getInstance("settings").getBoolean("follower", false);
        oldUserInfo.msgrelationid = SPUtils.getInstance("settings").getString("msgrelationid", "");
        oldUserInfo.attnum = SPUtils.getInstance("settings").getInt("attnum", 0);
        oldUserInfo.articlenum = SPUtils.getInstance("settings").getInt("articlenum", 0);
        oldUserInfo.praisenum = SPUtils.getInstance("settings").getInt("praisenum", 0);
        oldUserInfo.signTimestamp = SPUtils.getInstance("settings").getLong("signTimestamp", 0L);
        oldUserInfo.taskUrl = SPUtils.getInstance("settings").getString("taskUrl", "");
        oldUserInfo.pendingGroupbuysNum = SPUtils.getInstance("settings").getInt("pendingGroupbuysNum", 0);
        oldUserInfo.pendingOrdersNum = SPUtils.getInstance("settings").getInt("pendingOrdersNum", 0);
        // These two calls use SPUtils's getInt without a default, which yields -1 for a missing
        // key. So after clearSettings these two fields load as -1 rather than 0.
        oldUserInfo.newUserWindow = SPUtils.getInstance("settings").getInt("newUserWindow");
        oldUserInfo.integralPro = SPUtils.getInstance("settings").getInt("integralPro");

        return oldUserInfo;
    }

    /**
     * Keeps the stored login_type, or 0 if none is stored, so a profile refresh does not change
     * the login type.
     */
    public void saveUserInfo(OldUserInfo userInfo) {
        saveUserInfo(userInfo, SPUtils.getInstance("settings").getInt("login_type", 0));
    }

    /**
     * A null userInfo returns without writing anything. userid and identity are not written here;
     * they come from saveUserEntity.
     */
    public void saveUserInfo(OldUserInfo userInfo, int loginType) {
        if (userInfo == null)
            return;
        // 登录类型
        SPUtils.getInstance("settings").put("login_type", loginType);
        SPUtils.getInstance("settings").put("username", userInfo.username);
        SPUtils.getInstance("settings").put("photourl", userInfo.photourl);
        SPUtils.getInstance("settings").put("origin", userInfo.origin);
        SPUtils.getInstance("settings").put("userlevel", userInfo.userlevel);
        SPUtils.getInstance("settings").put("signature", userInfo.signature);
        SPUtils.getInstance("settings").put("osskey", userInfo.osskey);
        SPUtils.getInstance("settings").put("rank", userInfo.rank);
        SPUtils.getInstance("settings").put("followerqty", userInfo.followerqty);
        SPUtils.getInstance("settings").put("integral", userInfo.integral);
        SPUtils.getInstance("settings").put("gender", userInfo.gender);
        SPUtils.getInstance("settings").put("isVIP", userInfo.isVIP);
        SPUtils.getInstance("settings").put("regtime", userInfo.regtime);
        SPUtils.getInstance("settings").put("vipExpireTime", userInfo.vipExpireTime);
        SPUtils.getInstance("settings").put("commentnum", userInfo.commentnum);
        SPUtils.getInstance("settings").put("otherfollow", userInfo.otherfollow);
        SPUtils.getInstance("settings").put("follower", userInfo.follower);
        SPUtils.getInstance("settings").put("msgrelationid", userInfo.msgrelationid);
        SPUtils.getInstance("settings").put("attnum", userInfo.attnum);
        SPUtils.getInstance("settings").put("articlenum", userInfo.articlenum);
        SPUtils.getInstance("settings").put("praisenum", userInfo.praisenum);
        SPUtils.getInstance("settings").put("signTimestamp", userInfo.signTimestamp);
        SPUtils.getInstance("settings").put("taskUrl", userInfo.taskUrl);
        SPUtils.getInstance("settings").put("phone", userInfo.phone);
        SPUtils.getInstance("settings").put("bindingWeChat", userInfo.bindingWeChat);
        SPUtils.getInstance("settings").put("noReadMsg", userInfo.noReadMsg);
        SPUtils.getInstance("settings").put("pendingGroupbuysNum", userInfo.pendingGroupbuysNum);  //待支付团购订单数
        SPUtils.getInstance("settings").put("pendingOrdersNum", userInfo.pendingOrdersNum);          // 待支付商品订单数
        SPUtils.getInstance("settings").put("newUserWindow", userInfo.newUserWindow);
        SPUtils.getInstance("settings").put("integralPro", userInfo.integralPro);
        // A null or empty birthday is saved as "" without calling DateUtil.formatDate.
        SPUtils.getInstance("settings").put("birthday", TextUtils.isEmpty(userInfo.birthday) ? "" : DateUtil.formatDate(userInfo.birthday)); //用户生日

        // The alias is added only when a userid is already stored, so saveUserEntity must have run
        // first. logout removes the same NEW_USER_ID alias type.
        if (!TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid"))) {
            UmengManager.getInstance().withContext(BaseApplication.getInstance()).addAlias(SPUtils.getInstance("settings").getString("userid"), "NEW_USER_ID");
        }

        // The same fire-and-forget channel report as in logout; the result and any error are
        // ignored.
        ApiClient
                .createEntityService(ApiService2.class)
                .reportChannel(AppConstants.cachedAddress, App.channel)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean emptyRequest) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }


    /**
     * Writes the keys one at a time, so a failure part way leaves the earlier keys written.
     */
    public void saveUserEntity(UserInfoEntity entity) {
        SPUtils.getInstance("settings").put("photourl", entity.photoUrl);
        SPUtils.getInstance("settings").put("accessToken", entity.token);
        SPUtils.getInstance("settings").put("username", entity.userName);
        SPUtils.getInstance("settings").put("expireTime", entity.expireTime);
        // An empty or null identity is stored as 0, and "3" is stored as 3. A non-numeric value
        // throws NumberFormatException. By then photourl, accessToken, username and expireTime are
        // already written, while userid and new_accessToken are not.
        SPUtils.getInstance("settings").put("identity", TextUtils.isEmpty(entity.identity) ? 0 : Integer.parseInt(entity.identity));
        SPUtils.getInstance("settings").put("userid", entity.oldUserId);
        SPUtils.getInstance("settings").put("new_accessToken", entity.newToken);
    }
}
