/*
 * Declares both sides of the history screen's MVP pair. The presenter fetches pages and answers
 * through the view's callbacks: showHistory, showEmpty and showError for a first page, and
 * showMoreHistory, showLoadMoreEnd and showLoadMoreError for later pages.
 */
package com.dorbedor.community.history;

import com.example.modulecommon.entity.BaseEntityBody;
import com.example.modulecommon.mvp.MvpContract;
import com.dorbedor.community.entity.HistoryEntity;

import java.util.List;

public class HistoryContract {

    interface HistoryView extends MvpContract.MvpView {
        void showMoreHistory(List<HistoryEntity.HistoryBean.DataBean> swiperBeanList);

        void showHistory(List<HistoryEntity.HistoryBean.DataBean> articleBeanList);

        void showLoadMoreEnd();

        void showLoadMoreError();

        void showEmpty();

        void showError();


    }


    interface  HistoryPresenter extends MvpContract.MvpPresenter<HistoryView> {
        void loadMore(BaseEntityBody baseEntityBody);

        void refresh(BaseEntityBody baseEntityBody);

    }

}
