/*
 * Defines both sides of the sub-list screen: the presenter runs refresh and load-more requests for
 * a category page, and the view receives the mapped rows or an empty, error, failure or end state.
 */
package com.dorbedor.jianwen.index.sub_index;

import com.example.modulecommon.mvp.MvpContract;
import com.dorbedor.jianwen.entity.JianwenMulEntity;

import java.util.List;

public class JianwenSubContract {
    interface View2 extends MvpContract.MvpView {
        void showEmpty();

        void showError(String msg);

        void showNewData(List<JianwenMulEntity> data);

        void showMoreData(List<JianwenMulEntity> data);

        void showLoadMoreFail(String msg);

        void showLoadMoreEnd();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadMore(String classify, int page, int pageSize);

        void loadRefresh(String classify, int page, int pageSize);
    }
}
