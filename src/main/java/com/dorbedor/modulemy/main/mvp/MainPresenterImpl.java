/*
 * Main-screen presenter that adds nothing beyond its BasePresenter superclass.
 */
package com.dorbedor.modulemy.main.mvp;

import com.example.modulecommon.mvp.BasePresenter;

public class MainPresenterImpl extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {

}
