/*
 * Declares the two sides of the circle picker: the view gets one callback per load outcome, and
 * the presenter exposes a single load request.
 */
package com.welrolor.modulecircle.main.post.select;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.SelCircleBean;

import java.util.List;

public class SelectCircleContract {

    interface View2 extends MvpContract.MvpView{

        void showCircles(List<SelCircleBean> circles);

        void showEmpty();

        void showLoadError();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2>{
        void loadCircles();
    }
}
