/*
 * Declares the MVP pair for the community screen: a view that renders a loaded CommunityBean or an
 * error state, and a presenter that loads it.
 */
package com.dorbedor.community.main;

import com.example.modulecommon.mvp.MvpContract;
import com.dorbedor.community.entity.CommunityBean;

public class CommunityContract {
    interface View2 extends MvpContract.MvpView {
        void showCommunity(CommunityBean community);

        void showError();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {

        void loadCommunity();
    }
}
