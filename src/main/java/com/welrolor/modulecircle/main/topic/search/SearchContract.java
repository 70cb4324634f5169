/*
 * Declares the view and presenter interfaces for topic search. The view gets back the keyword each
 * result belongs to, together with the results, an empty state or an error.
 */
package com.welrolor.modulecircle.main.topic.search;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.TopicSearchBean;

import java.util.List;

public class SearchContract {
    interface View2 extends MvpContract.MvpView {
        void showResults(String keyword,List<TopicSearchBean.DataBean> results);

        void showEmpty(String keyword);

        void showError();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void search(String keyword);
    }
}
