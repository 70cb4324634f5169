/*
 * Empty presenter for the login contract; all behaviour comes from BasePresenter.
 */
package com.dorbedor.login.main;

import com.example.modulecommon.mvp.BasePresenter;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
}
