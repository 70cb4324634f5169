/*
 * Application subclass that, at startup, sets up crash handling, the image loader, the Volley
 * client and the unread-message manager, and exposes them through the static instance. The current
 * user is cached in userInfo and checked against the "userid" key of the "settings" preferences on
 * every getUserInfo call. saveUserInfo stores a user through UserInfoManager, then hands it to
 * userInfoSaved, which updates the cache and can post RefreshUserInfoEvent. refreshUserInfo
 * fetches the user from the server and feeds a successful result back through saveUserInfo.
 */
package cn.com.dorbedor;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.utils.UserInfoManager;
import com.renrivex.modulebase.api.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.net.VolleyHttpClient;

/**
 * 看鉴的 Application：全局的网络客户端、当前用户、屏幕尺寸、服务器时间、未读消息数
 */
public class AppContext extends App {

    /**
     * Assigned in onCreate, so it is null for any code that runs before the Application's
     * onCreate.
     */
    public static AppContext instance;

    private VolleyHttpClient httpClient;
    private MsgCountManager msgCountManager;
    private OldUserInfo userInfo;
    private long serverTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        httpClient = new VolleyHttpClient(this);
        msgCountManager = new MsgCountManager();
    }

    /** 旧接口（*.do）的 Volley 客户端 */
    public VolleyHttpClient getHttpClient() {
        return httpClient;
    }

    public Context getContext() {
        return this;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight(Context context) {
        // Looks the platform's status_bar_height dimension up by name; getIdentifier returns 0
        // when there is no such resource, and then the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 当前登录用户，未登录时为 null */
    public OldUserInfo getUserInfo() {
        // The stored id decides the result. If the cache holds user "A" and preferences now say
        // "B", the user is reloaded. If preferences hold no id, the cache is cleared and null is
        // returned, even if a user was cached.
        String userid = SPUtils.getInstance("settings").getString("userid");
        if (TextUtils.isEmpty(userid)) {
            userInfo = null;
        } else if (userInfo == null || !userid.equals(userInfo.userid)) {
            // Reloads only when nothing is cached or the id changed; a matching id returns the
            // cached object without reading storage.
            userInfo = UserInfoManager.getInstance().loadUserInfo();
        }
        return userInfo;
    }

    /**
     * 保存当前用户的信息
     *
     * @param refresh 是否通知各页面刷新用户信息
     */
    public void saveUserInfo(OldUserInfo info, boolean refresh) {
        UserInfoManager.getInstance().saveUserInfo(info);
        // Stores first, then updates the in-memory copy and, if asked, notifies pages.
        userInfoSaved(info, refresh);
    }

    /**
     * 用户信息已由 UserInfoManager 存好之后：记作当前用户
     *
     * @param refresh 是否通知各页面刷新用户信息
     */
    public void userInfoSaved(OldUserInfo info, boolean refresh) {
        // A null info leaves the cached user as it is and posts nothing, even when refresh is
        // true.
        if (info == null) {
            return;
        }
        userInfo = info;
        if (refresh) {
            // The same event goes to both the org.greenrobot bus and the older de.greenrobot bus,
            // so subscribers on either bus receive it.
            EventBus.getDefault().post(new RefreshUserInfoEvent(true));
            de.greenrobot.event.EventBus.getDefault().post(new RefreshUserInfoEvent(true));
        }
    }

    /** 从服务器重新取当前用户的信息 */
    public void refreshUserInfo() {
        final String userid = SPUtils.getInstance("settings").getString("userid");
        // With no stored user id there is nothing to fetch, so the method returns without a
        // request.
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        // The request carries the current id twice, and the response arrives in subscribe. recode
        // 0 saves the user with refresh true; errors are only printed.
        ApiClient.createEntityService(ApiService2.class)
                .getUserInfo(ApiClient.buildUserAgent(), new GetUserInfoBody(userid, userid, null, true))
                .compose(RxSchedulers.<UserInfoBean>ioToMain())
                .subscribe(bean -> {
                    // Any non-zero recode is ignored, so the cached and stored user stay as they
                    // were.
                    if (bean.recode == 0) {
                        saveUserInfo(bean.iwUserInfo, true);
                    }
                }, Throwable::printStackTrace);
    }

    public void setServerTime(long time) {
        serverTime = time;
    }

    public String getLongitude() {
        // Longitude and latitude come from the default preferences file, not from "settings",
        // where the user id is kept.
        return SPUtils.getInstance().getString("longitude");
    }

    public String getLatitude() {
        return SPUtils.getInstance().getString("latitude");
    }

    public MsgCountManager getMsgCountManager() {
        return msgCountManager;
    }

    public void onHomeCreated() {
        // Re-reads the unread count from preferences when the home screen is created.
        msgCountManager.refreshMsgCount();
    }

    /** 首页关闭时是否结束进程：不结束，退出应用走 getActivityStack().exitApp() */
    public boolean shouldKillProcess() {
        return false;
    }
}
