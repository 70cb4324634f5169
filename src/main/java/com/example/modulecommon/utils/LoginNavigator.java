/*
 * Singleton that starts the login flow by router navigation and holds the callback for the current
 * login attempt. It also keeps a stack of activities that detach finishes together. startLogin
 * replaces the stored callback and then picks a login route by network state. logout clears stored
 * user data, removes the push alias and reports the channel to the server.
 */
package com.example.modulecommon.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.login.LoginCallback;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.um.UmengManager;
import com.renrivex.modulebase.ActivityStack;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class LoginNavigator {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile LoginNavigator INSTANCE;
    private LoginCallback callback;
    /**
     * Created together with INSTANCE inside the lock. Because attach and detach are instance
     * methods, getInstance has always run first, so helper is non-null there.
     */
    private static ActivityStack helper;

    private LoginNavigator() {
    }

    public static LoginNavigator getInstance() {
        if (INSTANCE == null) {
            synchronized (LoginNavigator.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginNavigator();
                    helper = new ActivityStack();
                }
            }
        }
        return INSTANCE;
    }

    public void attach(Activity activity) {
        helper.addActivity(activity);
    }

    /**
     * Finishes every activity registered through attach.
     */
    public void detach() {
        helper.finishAllActivities();
    }

    /**
     * Never returns null: when no callback is stored, an empty LoginListener is created and kept.
     * login(context) stores null, so the next call here yields a fresh default.
     */
    public LoginCallback getCallback() {
        if (callback == null) {
            callback = new LoginListener() {};
        }
        return callback;
    }

    public void login(Context context) {
        startLogin(context, true, null);
    }

    public void login(Context context, LoginCallback callback) {
        startLogin(context, true, callback);
    }


    /**
     * The callback is stored even when null, replacing any earlier one. Offline, it routes
     * straight to the login activity with page animations. Online, it routes to the LoginHelper
     * path with login_type "sy".
     */
    public void startLogin(Context context, boolean useLoginDialog, LoginCallback callback) {
        setCallback(callback);
        if (!NetworkUtils.isConnected()) {
            ARouter.getInstance().build("/moduleLogin/NewLoginActivity")
                    .withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation();
        } else {
            ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type", "sy").navigation();
        }

    }

    /**
     * 登出时调用
     */

    public void logout(Context context) {
        // Removes the stored profile and token keys and resets login_type to 0.
        UserInfoManager.getInstance().clearSettings();
        UmengManager.getInstance().withContext(context).deleteAlias(SPUtils.getInstance("settings").getString("userid"), "NEW_USER_ID");
        // Reports the channel as a fire-and-forget call; both the result and any error are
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

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
