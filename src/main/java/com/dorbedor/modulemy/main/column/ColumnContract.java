/*
 * Defines the contract for the column list. The presenter loads a first page or a following page
 * from a request body. The view then shows a fresh list, an empty or error state, an appended
 * page, the end of paging, or a paging failure.
 */
package com.dorbedor.modulemy.main.column;

import com.example.modulecommon.mvp.MvpContract;
import com.dorbedor.modulemy.bean.SubscribeBody;
import com.dorbedor.modulemy.bean.SubscribeMulEntity;

import java.util.List;

/**
 * <p>文件描述：专栏管理
 */
public class ColumnContract {

    interface ColumnView extends MvpContract.MvpView {

        public void showColumns(List<SubscribeMulEntity> entities);

        public void showEmpty();

        public void showError(String msg);

        public void appendColumns(List<SubscribeMulEntity> entities);

        public void showLoadMoreEnd();

        public void showLoadMoreError(String s);

    }

    interface ColumnPresenter extends MvpContract.MvpPresenter<ColumnView> {

        public void loadColumns(SubscribeBody body);

        public void loadMoreColumns(SubscribeBody body);

    }
}
