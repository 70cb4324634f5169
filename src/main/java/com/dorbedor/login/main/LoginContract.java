/*
 * Pairs an empty login view interface with a presenter interface bound to that view.
 */
package com.dorbedor.login.main;

import com.example.modulecommon.mvp.MvpContract;

public class LoginContract {
    interface LoginView extends MvpContract.MvpView {

    }

    interface LoginPresenter extends MvpContract.MvpPresenter<LoginView> {

    }
}
