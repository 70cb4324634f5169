/*
 * Callbacks for a login flow: start, success with the user, cancel, and two error forms, each
 * carrying a requestCode.
 */
package com.example.modulecommon.login;

import com.example.modulecommon.entity.OldUserInfo;

public interface LoginCallback {

    void loginError(int requestCode);

    void loginCancel(int requestCode);

    void loginError(int requestCode, String errMsg);

    void loginSuccess(int requestCode, OldUserInfo data);

    void onLoginStart();
}
