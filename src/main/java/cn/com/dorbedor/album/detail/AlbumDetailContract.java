/*
 * Declares the single album-detail request, loadTopic, and the view callbacks that receive header
 * data, the video list, an empty state or an error message.
 */
package cn.com.dorbedor.album.detail;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

public class AlbumDetailContract {

    interface Presenter extends MvpContract.MvpPresenter<View> {
        void loadTopic(int topicId);
    }

    interface View extends MvpContract.MvpView {

        void setHead(AlbumDetailBean.AlbumDetailData data);

        void setTopic(List<DailylearningItem> videoInfoList);

        void setTopicEmpty();

        void loadTopicError(String message);
    }
}
