/*
 * Pairs the daily study list view with its presenter: refreshTopics answers through setTopic or
 * loadTopicError, and loadMoreTopics through addTopic, loadTopicEnd or loadMoreTopicError.
 */
package cn.com.dorbedor.daily_album;

import cn.com.dorbedor.model.FindDailyLearningsReq;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class DailyStudyContract {
    interface View2 extends MvpContract.MvpView {

        void setTopic(List<DailylearningItem> topics);

        void setTopicEmpty();
        void addTopic(List<DailylearningItem> topics);


        void loadTopicEnd();

        void loadTopicError(String errorMessage);
        void loadMoreTopicError(String errorMessage);
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {

        void refreshTopics(FindDailyLearningsReq req);
        void loadMoreTopics(FindDailyLearningsReq req);
    }
}
