package com.dorbedor.community.message.news;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.MessageEntity;
import com.dorbedor.community.entity.NewsMulEntity;
import com.dorbedor.community.entity.NoReadMessageBody;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Both loads hit the same unread-messages endpoint and differ only in which view callbacks they
 * call. Rows get type 2 when the request's msgType is "3", otherwise type 1.
 */
public class NewsPresenter extends BasePresenter<NewsContract.View2> implements NewsContract.Presenter {
    @Override
    public void loadMessages(NoReadMessageBody messageBody) {
        ApiClient.createEntityService(CommunityApiService.class)
                .getNoReadMessages(ApiClient.buildUserAgent(), messageBody)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<MessageEntity>() {
                    @Override
                    public void accept(MessageEntity messageEntity) throws Exception {
                        // Only recode 0 is treated as a result. Any other code, like a thrown
                        // error, shows the error state.
                        if (messageEntity.recode == 0) {
                            // A missing or empty list on the first page shows the empty state
                            // rather than an error.
                            if (messageEntity.data != null && messageEntity.data.data != null && messageEntity.data.data.size() != 0) {
                                List<NewsMulEntity> messageList = new ArrayList<>();
                                for (MessageEntity.MessageBean.DataBean dataBean : messageEntity.data.data) {
                                    NewsMulEntity newsMulEntity = new NewsMulEntity();
                                    if ("3".equals(messageBody.msgType)) {//系统通知
                                        newsMulEntity.itemType = 2;
                                    } else {
                                        newsMulEntity.itemType = 1;
                                    }
                                    newsMulEntity.messageBean = dataBean;
                                    messageList.add(newsMulEntity);
                                }
                                mView.showMessages(messageList);
                                // Returning here skips the showEmpty call below.
                                return;
                            }
                            mView.showEmpty();
                        } else {
                            mView.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError();
                    }
                });
    }

    @Override
    public void loadMoreMessages(NoReadMessageBody messageBody) {
        ApiClient.createEntityService(CommunityApiService.class)
                .getNoReadMessages(ApiClient.buildUserAgent(), messageBody)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<MessageEntity>() {
                    @Override
                    public void accept(MessageEntity messageEntity) throws Exception {
                        if (messageEntity.recode == 0) {
                            // An empty page ends load-more. Non-zero codes and failures report a
                            // load-more failure, and the same page is requested again on retry.
                            if (messageEntity.data.data.size() == 0) {
                                mView.showNoMoreData();
                            } else {
                                List<NewsMulEntity> messageList = new ArrayList<>();
                                for (MessageEntity.MessageBean.DataBean dataBean : messageEntity.data.data) {
                                    NewsMulEntity newsMulEntity = new NewsMulEntity();
                                    if ("3".equals(messageBody.msgType)) {//系统通知
                                        newsMulEntity.itemType = 2;
                                    } else {
                                        newsMulEntity.itemType = 1;
                                    }
                                    newsMulEntity.messageBean = dataBean;
                                    messageList.add(newsMulEntity);
                                }
                                mView.appendMessages(messageList);
                            }
                        } else {
                            mView.showLoadMoreError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreError();
                    }
                });
    }
}
