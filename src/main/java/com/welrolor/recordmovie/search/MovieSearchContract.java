/*
 * The screen and its presenter talk only through these two interfaces. The presenter reports first
 * pages, appended pages, empty, error and end states, and the filter options, back through View2.
 */
package com.welrolor.recordmovie.search;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

public class MovieSearchContract {

    interface View2 extends MvpContract.MvpView {

        void showMovies(List<HomeSpecialEntity.SpecialBean.SpecialListBean> movies);

        void showEmpty();

        void showError();

        void appendMovies(List<HomeSpecialEntity.SpecialBean.SpecialListBean> movies);

        void showNoMore();

        void showLoadMoreError();

        void showSearchTypes(List<MovieSearchPresenter.FilterOption> types, List<MovieSearchPresenter.FilterOption> years, List<MovieSearchPresenter.FilterOption> sorts);
    }


    interface Presenter extends MvpContract.MvpPresenter<View2> {

        /**
         * Each query takes the page number to fetch, which starts at 1, plus the type, year and
         * sort values that are forwarded to the server.
         */
        void refreshMovies(int pageIndex, String type, String year, String sort);

        void loadMoreMovies(int pageIndex, String type, String year, String sort);

        void loadSearchTypes();
    }
}
