/*
 * Declares the two sides of the circle post list screen: the callbacks the presenter drives
 * (header, labels, refresh and load-more results) and the requests the activity makes with a
 * circle id or label value and a page number.
 */
package com.welrolor.modulecircle.main.circle.circle_list;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.CircleDetailEntity;
import com.welrolor.modulecircle.bean.LabelEntity;

import java.util.List;

public class CircleListContract {
    interface View2 extends MvpContract.MvpView {
        void showCircleDetail(CircleDetailEntity detail);

        void showLabels(List<LabelEntity> labels);

        void showLoadMoreFailed();//失败

        void showLoadMoreEnd();//完毕

        void showRefreshError();//刷新失败

        /**
         * Adds a page to the end of the list, unlike showSquares, which replaces the list.
         */
        void appendSquares(List<SquareEntity> squares);

        void showSquares(List<SquareEntity> squares);//显示界面数据

        void showEmpty();//数据为空
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadHeader(int circleId); //加载圈子信息

        void loadMoreByType(int circleId, int type, int pageIndex);//加载更多列表【请求参数0热门，1最新】

        /**
         * label is a LabelEntity value, not its display text; no circle id is sent.
         */
        void loadMoreByLabel(int label, int pageIndex);

        void refreshByType(int circleId, int type, int pageIndex); //刷新列表

        void refreshByLabel(int label, int pageIndex);//加载标签列表
    }
}
