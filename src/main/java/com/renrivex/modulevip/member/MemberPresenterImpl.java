/*
 * Fetches essence albums through VipApi.findEssenceAlbums and turns each response into
 * MemberMulEntity rows for the view. A first-page request yields a banner row followed by one
 * album row per result, or reports empty or error; a further-page request yields album rows only,
 * or reports end or failure. Both pass the stream through RxSchedulers.ioToMain and the view's
 * bindToLife transformer before subscribing, so mView must be attached before either is called.
 */
package com.renrivex.modulevip.member;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulevip.VipApi;
import com.renrivex.modulevip.bean.MemberMulEntity;
import com.renrivex.modulevip.bean.VipEntity;
import com.renrivex.modulevip.bean.VipEntityBody;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MemberPresenterImpl extends BasePresenter<MemberContract.MemberView>
        implements MemberContract.MemberPresenter {

    public MemberPresenterImpl() {
    }

    @Override
    public void requestMembers(VipEntityBody body) {
        ApiClient.createEntityService(VipApi.class).findEssenceAlbums(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<VipEntity>() {
                    @Override
                    public void accept(VipEntity vipEntity) throws Exception {
                        // recode 0 marks success; any other code is treated like a thrown error
                        // and shows the error state.
                        if (vipEntity.recode == 0) {
                            // Empty only when freeBeans, masterList and page.result are all null;
                            // if any is non-null the list is built, though only ads and
                            // page.result feed rows.
                            if (vipEntity.freeBeans == null && vipEntity.masterList == null && vipEntity.page.result == null) {
                                mView.showEmpty();
                            } else {
                                List<MemberMulEntity> memberMulEntities = new ArrayList<>();
                                // The banner row is added first even when ads is null, and the
                                // adapter then hides it. Example: three results give four rows,
                                // the banner and then three album rows.
                                MemberMulEntity mulEntityAd = new MemberMulEntity();
                                mulEntityAd.itemType = 1;
                                mulEntityAd.adsList = vipEntity.ads;
                                memberMulEntities.add(mulEntityAd);
                                // The null check sits in the loop condition, so a null result
                                // leaves only the banner row.
                                for (int i = 0; vipEntity.page.result != null && i < vipEntity.page.result.size(); i++) {
                                    VipEntity.PageBean.ResultBean resultBean = vipEntity.page.result.get(i);
                                    MemberMulEntity mulEntity = new MemberMulEntity();
                                    mulEntity.itemType = 2;
                                    mulEntity.resultBean = resultBean;
                                    memberMulEntities.add(mulEntity);
                                }
                                mView.showMemberList(memberMulEntities);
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

    @Override
    public void loadMoreMembers(VipEntityBody body) {
        ApiClient.createEntityService(VipApi.class).findEssenceAlbums(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<VipEntity>() {
                    @Override
                    public void accept(VipEntity vipEntity) throws Exception {
                        if (vipEntity.recode == 0) {
                            //根据页面业务需要，添加数据
                            if (vipEntity.page.result != null && vipEntity.page.result.size() != 0) {
                                List<MemberMulEntity> memberMulEntities = new ArrayList<>();
                                for (VipEntity.PageBean.ResultBean resultBean : vipEntity.page.result) {
                                    MemberMulEntity mulEntity = new MemberMulEntity();
                                    mulEntity.itemType = 2;
                                    mulEntity.resultBean = resultBean;
                                    memberMulEntities.add(mulEntity);
                                }
                                mView.appendMembers(memberMulEntities);
                            } else {
                                mView.showLoadMoreEnd();
                            }
                        } else {
                            mView.showLoadMoreFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreFail();
                    }
                });

    }
}
