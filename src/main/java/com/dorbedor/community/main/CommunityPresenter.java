/*
 * Loads the community topic through CommunityApiService and reports the outcome to the attached
 * view: the parsed CommunityBean goes to showCommunity, and any error goes to showError.
 */
package com.dorbedor.community.main;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.CommunityBean;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class CommunityPresenter extends BasePresenter<CommunityContract.View2> implements CommunityContract.Presenter {


    @Override
    public void loadCommunity() {
        // mView must be attached before this call, since it supplies the bindToLife transformer
        // applied after scheduling and receives both callbacks.
        ApiClient.createEntityService(CommunityApiService.class)
                .getTaDayTopic(ApiClient.buildUserAgent())
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<CommunityBean>() {
                    @Override
                    public void accept(CommunityBean communityBean) throws Exception {
                        mView.showCommunity(communityBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError();
                    }
                });
    }
}
