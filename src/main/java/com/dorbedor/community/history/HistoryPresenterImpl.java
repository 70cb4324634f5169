/*
 * Fetches history pages from the topic list endpoint and routes each outcome to one HistoryView
 * callback. loadMore and refresh send the same request with the body the activity built and differ
 * only in which callbacks they call. Each request passes through RxSchedulers.ioToMain and the
 * view's bindToLife transformer before subscribing, and both callbacks read mView.
 */
package com.dorbedor.community.history;

import com.example.modulecommon.entity.BaseEntityBody;
import com.example.modulecommon.mvp.BasePresenter;
import com.example.modulecommon.api.ApiClient;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.HistoryEntity;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class HistoryPresenterImpl extends BasePresenter<HistoryContract.HistoryView> implements HistoryContract.HistoryPresenter {
    @Override
    public void loadMore(BaseEntityBody baseEntityBody) {
        ApiClient.createEntityService(CommunityApiService.class)
                .getTopicList(ApiClient.buildUserAgent(), baseEntityBody)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<HistoryEntity>() {
                    @Override
                    public void accept(HistoryEntity IPWhitelistModel) throws Exception {
                        // A recode of 0 counts as success. Any other code is handled like a thrown
                        // error and goes to showLoadMoreError, which leaves the rows already
                        // loaded in place.
                        if (IPWhitelistModel.recode == 0) {
                            // An empty page on load more means nothing follows the rows already
                            // shown, so the list is told to stop asking.
                            if (IPWhitelistModel.data.data.size() == 0) {
                                mView.showLoadMoreEnd();
                            } else {
                                mView.showMoreHistory(IPWhitelistModel.data.data);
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

    @Override
    public void refresh(BaseEntityBody baseEntityBody) {
        ApiClient.createEntityService(CommunityApiService.class)
                .getTopicList(ApiClient.buildUserAgent(), baseEntityBody)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<HistoryEntity>() {
                    @Override
                    public void accept(HistoryEntity IPWhitelistModel) throws Exception {
                        // On refresh, an empty first page shows the empty view, and a non-zero
                        // recode or a thrown error shows the error view. Neither outcome moves the
                        // activity's page counter.
                        if (IPWhitelistModel.recode == 0) {
                            if (IPWhitelistModel.data.data.size() == 0) {
                                mView.showEmpty();
                            } else {
                                mView.showHistory(IPWhitelistModel.data.data);
                            }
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
}
