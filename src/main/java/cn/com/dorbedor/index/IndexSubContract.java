/*
 * Contract between the sub-index list view and its presenter: the presenter loads a first page or
 * further pages, and the view receives the list, appended items, an empty state or errors.
 */
package cn.com.dorbedor.index;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class IndexSubContract {

    interface View extends MvpContract.MvpView {
        void setTopic(List<DailylearningItem> items);
        void setTopicEmpty();
        void addTopic(List<DailylearningItem> items);
        void loadTopicError(String msg);
        void loadTopicEnd();
        void loadMoreTopicError(String msg);
    }

    interface Presenter extends MvpContract.MvpPresenter<IndexSubContract.View> {
        void loadTopic(IndexReq req);
        void loadMoreTopic(IndexReq req);
    }
}
