/*
 * Defines the view and presenter interfaces for the community index screen. The presenter loads
 * the first data or more pages, and the view receives home data, appended rows, or an empty, end
 * or error state.
 */
package com.dorbedor.community.index;

import com.example.modulecommon.mvp.MvpContract;
import com.dorbedor.community.entity.CommunityHeadBean;
import com.dorbedor.community.entity.CommunityNewBean;

public class CommunityNewContract {

    interface View2 extends MvpContract.MvpView {


        void showHome(CommunityNewBean bean);

        void showLoadMoreError();

        void showEmpty();

        void showLoadMoreEnd();

        void appendData(CommunityNewBean bean);


        void showHead(CommunityHeadBean bean);

        void showError();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadMore();
        void loadData();

        void release();
    }

}
