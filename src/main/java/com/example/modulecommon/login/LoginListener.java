/*
 * Gives each login outcome a shared reaction: a toast, a saved or cleared user record in
 * UserInfoManager, and a "yes" or "no" report through LogReporter. Success and cancel detach the
 * LoginNavigator, while both error paths clear stored settings and leave the navigator attached.
 * The class is abstract, so it is only used through subclasses.
 */
package com.example.modulecommon.login;

import android.text.TextUtils;

import cn.com.dorbedor.AppContext;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.UserInfoManager;

public abstract class LoginListener implements LoginCallback {

    @Override
    public void loginCancel(int requestCode) {
        LogReporter.reportLogin(requestCode, "no");
        LoginNavigator.getInstance().detach();
    }

    @Override
    public void loginError(int requestCode) {
        ToastUtils.showLong("登录失败");
        UserInfoManager.getInstance().clearSettings();
        LogReporter.reportLogin(requestCode, "no");
    }

    @Override
    public void loginSuccess(int requestCode, OldUserInfo data) {
        ToastUtils.showLong("登录成功");
        UserInfoManager.getInstance().saveUserInfo(data, requestCode);
        // Runs after the user is saved under requestCode, passing the same user and true.
        AppContext.instance.userInfoSaved(data, true);
        LogReporter.reportLogin(requestCode, "yes");
        LoginNavigator.getInstance().detach();
    }

    @Override
    public void loginError(int requestCode, String errMsg) {
        // TextUtils.isEmpty turns a null or empty errMsg into an empty toast text, so a null never
        // reaches ToastUtils.
        ToastUtils.showLong(TextUtils.isEmpty(errMsg) ? "" : errMsg);
        UserInfoManager.getInstance().clearSettings();
        LogReporter.reportLogin(requestCode, "no");
    }

    @Override
    public void onLoginStart() {
        // Hands this listener to LoginHelper.launchLogin as the callback.
        LoginHelper.launchLogin(this);
    }

}
