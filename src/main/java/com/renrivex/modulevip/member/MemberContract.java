/*
 * Declares the MVP pair for the member list: the view shows a first page, appends later pages, or
 * reports empty, error, load-more failure and end, and the presenter requests first or further
 * pages.
 */
package com.renrivex.modulevip.member;

import com.example.modulecommon.mvp.MvpContract;
import com.renrivex.modulevip.bean.MemberMulEntity;
import com.renrivex.modulevip.bean.VipEntityBody;

import java.util.List;

public class MemberContract {
    interface MemberView extends MvpContract.MvpView {
        void showMemberList(List<MemberMulEntity> ents);

        void appendMembers(List<MemberMulEntity> ents);

        void showLoadMoreFail();

        void showLoadMoreEnd();

        void showEmpty();

        void showError();
    }

    interface MemberPresenter extends MvpContract.MvpPresenter<MemberView> {
        void requestMembers(VipEntityBody body);

        void loadMoreMembers(VipEntityBody body);
    }
}
