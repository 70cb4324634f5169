/*
 * Links the circle list screen to its presenter: refresh and loadMore fetch circles, and the view
 * receives a new list, an appended page, or an empty, error, end or failed-page state.
 */
package com.welrolor.modulecircle.main.circle;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.CircleEntity;

import java.util.List;

public class CircleContract {

    interface CircleView extends MvpContract.MvpView{
        void setCircles(List<CircleEntity.DataBean> data);
        void appendCircles(List<CircleEntity.DataBean> data);
        void showEmpty();
        void showError();
        void showLoadMoreEnd();
        void showLoadMoreFailed();
    }

    interface CirclePresenter extends MvpContract.MvpPresenter<CircleView> {
        void loadMore(int page);
        void refresh(int page);
    }
}
