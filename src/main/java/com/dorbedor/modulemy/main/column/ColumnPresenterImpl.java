/*
 * Fetches a page of subscribed columns or albums for the column view and converts the results into
 * multi-type list entries. Both methods call the same endpoint with the given body and differ only
 * in which view callbacks they use. loadColumns reports to showColumns, showEmpty or showError.
 * loadMoreColumns reports to appendColumns, showLoadMoreEnd or showLoadMoreError. Each request is
 * composed with the view's bindToLife.
 */
package com.dorbedor.modulemy.main.column;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.bean.ColumnEntity;
import com.dorbedor.modulemy.bean.SubscribeBody;
import com.dorbedor.modulemy.bean.SubscribeMulEntity;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ColumnPresenterImpl extends BasePresenter<ColumnContract.ColumnView> implements ColumnContract.ColumnPresenter {

    /**
     * 加载专栏或专辑
     */
    @Override
    public void loadColumns(SubscribeBody body) {
        ApiClient.createEntityService(IntegralApi.class).getColumnSubscribePage(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<ColumnEntity>() {
                    @Override
                    public void accept(ColumnEntity entity) throws Exception {
                        // A nonzero recode sends the server's restr text to showError, and the
                        // page is not read.
                        if (entity.recode != 0) {
                            mView.showError(entity.restr);
                            return;
                        }
                        // A null page, a null result list or an empty result all count as empty
                        // and go to showEmpty.
                        if (entity.page != null && entity.page.result != null && entity.page.result.size() != 0) {
                            List<SubscribeMulEntity> entities = new ArrayList<>();
                            for (ColumnEntity.PageBean.ColumnInfo columnInfo : entity.page.result) {
                                SubscribeMulEntity subscribeNewMulEntity = new SubscribeMulEntity();
                                // The item type comes from the request, not the response: a body
                                // built with rtype "2" gives type 2 (album layout), and any other
                                // rtype, including none, gives type 1.
                                if ("2".equals(body.rtype)) {
                                    subscribeNewMulEntity.itemType = 2;
                                } else {
                                    subscribeNewMulEntity.itemType = 1;
                                }
                                subscribeNewMulEntity.columnEntity = columnInfo;
                                entities.add(subscribeNewMulEntity);
                            }
                            mView.showColumns(entities);
                        } else {
                            mView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse failures show a fixed message instead of a server
                        // text.
                        mView.showError("网络穿越失败，请检查网络");
                    }
                });
    }

    /**
     * 加载更多专栏专辑
     */
    @Override
    public void loadMoreColumns(SubscribeBody body) {
        ApiClient.createEntityService(IntegralApi.class).getColumnSubscribePage(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<ColumnEntity>() {
                    @Override
                    public void accept(ColumnEntity entity) throws Exception {
                        // A nonzero recode marks the load-more as failed and does not change the
                        // current list.
                        if (entity.recode != 0) {
                            mView.showLoadMoreError(entity.restr);
                            return;
                        }
                        // An empty or missing result here ends paging through showLoadMoreEnd, and
                        // the rows already shown are kept.
                        if (entity.page != null && entity.page.result != null && entity.page.result.size() != 0) {
                            List<SubscribeMulEntity> entities = new ArrayList<>();
                            for (ColumnEntity.PageBean.ColumnInfo columnInfo : entity.page.result) {
                                SubscribeMulEntity subscribeNewMulEntity = new SubscribeMulEntity();
                                if ("2".equals(body.rtype)) {
                                    subscribeNewMulEntity.itemType = 2;
                                } else {
                                    subscribeNewMulEntity.itemType = 1;
                                }
                                subscribeNewMulEntity.columnEntity = columnInfo;
                                entities.add(subscribeNewMulEntity);
                            }
                            mView.appendColumns(entities);
                        } else {
                            mView.showLoadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreError("网络穿越失败，请检查网络");
                    }
                });
    }

}
