/*
 * Fetches the community index for the view and routes the result to it: loadData for the initial
 * load or a refresh, loadMore for paging. Each request is composed with ioToMain and the view's
 * bindToLife transformer before subscribing. The view must be attached, because mView is used
 * without a check.
 */
package com.dorbedor.community.index;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.CommunityNewBean;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class CommunityNewPresenter extends BasePresenter<CommunityNewContract.View2> implements CommunityNewContract.Presenter {



    /**
     * Requests the same index endpoint as loadData, with no page argument. A result is appended to
     * the list, and any error becomes showLoadMoreError.
     */
    @Override
    public void loadMore() {
        ApiClient.createEntityService(CommunityApiService.class)
                .getCommunityIndex()
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<CommunityNewBean>() {
                    @Override
                    public void accept(CommunityNewBean bean) throws Exception {
                        mView.appendData(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreError();
                    }
                });

    }

    /**
     * A response goes to showHome, which replaces the header and the list; any error goes to
     * showError.
     */
    @Override
    public void loadData() {
        ApiClient.createEntityService(CommunityApiService.class)
                .getCommunityIndex()
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<CommunityNewBean>() {
                    @Override
                    public void accept(CommunityNewBean bean) throws Exception {
                        mView.showHome(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError();
                    }
                });


    }

    @Override
    public void release() {

    }
}
