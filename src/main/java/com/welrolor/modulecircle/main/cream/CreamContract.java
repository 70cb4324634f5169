/*
 * Defines the MVP contract for the cream feed. The presenter takes page requests and like
 * requests. The view gets back the refreshed or appended lists, the empty, error and end-of-paging
 * states, and a per-position like update.
 */
package com.welrolor.modulecircle.main.cream;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class CreamContract {

    interface CreamView extends MvpContract.MvpView{
        void showMoreData(List<SquareEntity> data);
        void showRefreshData(List<SquareEntity> data);
        void  showEmpty();
        void showError();
        void showLoadMoreError();
        void showLoadMoreEnd();
        /**
         * position is the adapter data index of the row whose like state changed.
         */
        void updateStarState(int position);
    }
    interface CreamPresenter extends MvpContract.MvpPresenter<CreamView>{
        void refresh(int pageNum);
        void loadMore(int pageNum);

        /**
         * position is carried through the request unchanged, so the view can update the row that
         * was tapped.
         */
        void likePost(int likeChoice,int postId,int position);

    }
}
