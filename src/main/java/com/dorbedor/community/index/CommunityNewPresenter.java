/*
 * Fetches pages of the community index from the API service and passes each result to the view.
 * loadData requests page 1, and loadMore requests the page after the last one loaded. Both
 * requests run on an IO scheduler, deliver their results on the main thread, and are bound to the
 * view's lifecycle. The page counter is the only state the two methods share.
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
     * Holds the last page that loaded successfully. loadMore asks for pageIndex + 1, so after a
     * refresh it requests page 2.
     */
    private int pageIndex = 1;


    @Override
    public void loadMore() {
        ApiClient.createEntityService(CommunityApiService.class)
                .getCommunityIndex(pageIndex + 1)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<CommunityNewBean>() {
                    @Override
                    public void accept(CommunityNewBean bean) throws Exception {
                        // The counter advances only on success, so a failed loadMore retries the
                        // same page next time.
                        pageIndex++;
                        mView.appendData(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreError();
                    }
                });

    }

    @Override
    public void loadData() {
        ApiClient.createEntityService(CommunityApiService.class)
                .getCommunityIndex(1)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<CommunityNewBean>() {
                    @Override
                    public void accept(CommunityNewBean bean) throws Exception {
                        // The reset happens after the response arrives, so a failed refresh leaves
                        // the existing counter unchanged.
                        pageIndex = 1;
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
