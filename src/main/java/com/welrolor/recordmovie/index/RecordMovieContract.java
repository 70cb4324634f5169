/*
 * Defines the MVP pair for the record-movie home feed: the presenter loads the first page or a
 * given page, and the view receives full data, appended pages, empty, error and load-more end or
 * failure states.
 */
package com.welrolor.recordmovie.index;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.recordmovie.bean.RecordMovieMulEntity;

import java.util.List;

public class RecordMovieContract {
    interface Presenter extends MvpContract.MvpPresenter<View2> {

        void requestFirstPage();

        void loadMoreData(int page, int pageSize);

    }

    interface View2 extends MvpContract.MvpView {
        void showLoadMoreEnd();

        void showMessage(String title, String msg);

        void showEmptyView();

        void appendData(List<RecordMovieMulEntity> data);

        void showErrorView();

        void showLoadMoreFailed();

        void showData(List<RecordMovieMulEntity> data);

    }
}
