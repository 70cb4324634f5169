/*
 * Declares main-screen view and presenter interfaces that extend the shared MVP contract types and
 * add no methods.
 */
package com.dorbedor.modulemy.main.mvp;

import com.example.modulecommon.mvp.MvpContract;

/**
 * <p>文件描述：Model/View/Presenter大管家，包含每个分享需要抽象和接口的汇总
 */
public class MainContract {

    interface MainView extends MvpContract.MvpView {

    }

    interface MainPresenter extends MvpContract.MvpPresenter<MainView> {

    }

}
