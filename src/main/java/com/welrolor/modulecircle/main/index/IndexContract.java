/*
 * Declares the two sides of the square-list screen: the presenter is asked for a page of squares
 * for a list type, for more pages, for hot tags or for a praise toggle, and it answers through the
 * view callbacks (show, append, empty, error and the load-more states).
 */
package com.welrolor.modulecircle.main.index;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.CircleEntity;

import java.util.List;

public class IndexContract {

    interface View2 extends MvpContract.MvpView {

        void showError();

        void appendSquares(List<SquareEntity> list);

        void loadMoreFailed();

        void toggleStar(int type, int position);

        void showHotTags(List<CircleEntity.HotTag> hot_tags);

        void loadMoreEnd();

        void showSquares(List<SquareEntity> list);

        void showEmpty();

        void showLoading();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void requestSquares(int type,int page);

        void togglePraise(int type,int id,int pos);

        void requestHotTags();

        void loadMoreSquares(int type,int page);
    }
}
