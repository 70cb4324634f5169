/*
 * Declares the presenter and view roles for a message list. The presenter loads a first page or a
 * further page for a NoReadMessageBody. The view receives full lists, appended pages, and the
 * empty, error and end-of-data states.
 */
package com.dorbedor.community.message.news;

import com.example.modulecommon.mvp.MvpContract;
import com.dorbedor.community.entity.NewsMulEntity;
import com.dorbedor.community.entity.NoReadMessageBody;

import java.util.List;

public class NewsContract {
    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadMessages(NoReadMessageBody messageBody);

        void loadMoreMessages(NoReadMessageBody messageBody);
    }

    interface View2 extends MvpContract.MvpView {
        void showMessages(List<NewsMulEntity> messageList);

        void appendMessages(List<NewsMulEntity> messageList);

        void showNoMoreData();

        void showError();

        void showLoadMoreError();

        void showEmpty();
    }
}
