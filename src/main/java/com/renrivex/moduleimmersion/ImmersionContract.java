/*
 * Declares the view and presenter pair for the immersion video feed: the presenter loads a first
 * page, further pages or a collect request, and reports each outcome through the matching view
 * callback.
 */
package com.renrivex.moduleimmersion;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class ImmersionContract {
    interface View2 extends MvpContract.MvpView {
        void showVideos(List<DailylearningItem> list);

        void appendVideos(List<DailylearningItem> list);

        void showLoadError(String errMsg);

        void showMoreError(String errMsg);

        void showEmpty();

        void showMoreEmpty();

        void onCollectSuccess(int position);

        void showCollectError(String errMsg);
    }


    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadVideos(int page);

        void loadMoreVideos(int page);

        /**
         * position is not sent to the server; it is only handed back to onCollectSuccess so the
         * view knows which row to update.
         */
        void collectVideo(int id, String collection, int position);
    }
}
