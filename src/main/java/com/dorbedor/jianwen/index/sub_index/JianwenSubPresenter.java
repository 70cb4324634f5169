/*
 * Fetches one page of articles for a category and turns each server bean into a list entity whose
 * item type picks its row layout. loadRefresh sends the mapped list to showNewData, an empty or
 * missing page to showEmpty, and a non-zero code or a network error to showError. loadMore sends
 * its results to showMoreData, showLoadMoreEnd and showLoadMoreFail in the same way. Both pass the
 * request through RxSchedulers.ioToMain and the view's bindToLife before subscribing, so the
 * callbacks need mView to be attached when the load is called.
 */
package com.dorbedor.jianwen.index.sub_index;

import android.annotation.SuppressLint;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.dorbedor.jianwen.api.JianwenApiService;
import com.dorbedor.jianwen.entity.JianwenEntity;
import com.dorbedor.jianwen.entity.JianwenMulEntity;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JianwenSubPresenter extends BasePresenter<JianwenSubContract.View2> implements JianwenSubContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void loadMore(String classify, int pageNum, int pageSize) {
        ApiClient.createEntityService(JianwenApiService.class)
                .getJianwenList(classify, pageNum, pageSize)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<JianwenEntity>() {
                    @Override
                    public void accept(JianwenEntity newBaseBean) throws Exception {
                        // Code 0 means success; any other code passes the server message to the
                        // failure callback.
                        if (newBaseBean.code == 0) {
                            // A missing or empty page is treated as the end of the list, not as an
                            // error.
                            if (newBaseBean.data != null && newBaseBean.data.data != null && newBaseBean.data.data.size() != 0) {

                                List<JianwenMulEntity> temp = new ArrayList<>();
                                for (JianwenEntity.JianwenBean bean : newBaseBean.data.data) {
                                    JianwenMulEntity jianwenMulEntity = new JianwenMulEntity();
                                    jianwenMulEntity.url = bean.url;
                                    List<String> list;
                                    if (pageNum==1&&bean.isTop == 1) {
                                        list = Arrays.asList(bean.thumbUrl.split(","));
                                        jianwenMulEntity.itemType = 1;
                                        jianwenMulEntity.title = bean.title;
                                        jianwenMulEntity.id = bean.id;
                                        jianwenMulEntity.thumbUrlList = list;
                                        continue;
                                    }

                                    // Thumbnails come as one comma-separated string: "a,b" splits
                                    // into two URLs and gives type 2, while "a,b,c,d" splits into
                                    // four and gives type 3, which shows only the first three.
                                    list = Arrays.asList(bean.thumbUrl.split(","));
                                    if (list.size() < 3) {
                                        jianwenMulEntity.itemType = 2;
                                    } else {
                                        jianwenMulEntity.itemType = 3;
                                    }

                                    jianwenMulEntity.thumbUrlList = list;
                                    jianwenMulEntity.title = bean.title;
                                    jianwenMulEntity.commentPraise = bean.commentPraise;
                                    jianwenMulEntity.commentNum = bean.commentNum;
                                    jianwenMulEntity.pv = bean.pv;
                                    jianwenMulEntity.id = bean.id;
                                    temp.add(jianwenMulEntity);
                                }

                                mView.showMoreData(temp);
                            } else {
                                mView.showLoadMoreEnd();
                            }
                        } else {
                            mView.showLoadMoreFail(newBaseBean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors use a fixed message because there is no server message to
                        // show.
                        mView.showLoadMoreFail("网络穿越失败，请检查网络");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadRefresh(String classify, int pageNum, int pageSize) {
        ApiClient.createEntityService(JianwenApiService.class)
                .getJianwenList(classify, pageNum, pageSize)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<JianwenEntity>() {
                    @Override
                    public void accept(JianwenEntity newBaseBean) throws Exception {
                        if (newBaseBean.code == 0) {

                            // An empty first page shows the empty view rather than an error.
                            if (newBaseBean.data != null && newBaseBean.data.data != null && newBaseBean.data.data.size() != 0) {
                                List<JianwenMulEntity> temp = new ArrayList<>();
                                for (JianwenEntity.JianwenBean bean : newBaseBean.data.data) {

                                    JianwenMulEntity jianwenMulEntity = new JianwenMulEntity();
                                    jianwenMulEntity.url = bean.url;
                                    List<String> list;

                                    // Pinned items get type 1 only on page 1, and each is inserted
                                    // at index 0, so if the response has pinned A and then pinned
                                    // B, the list starts with B, A.
                                    if (pageNum==1&&bean.isTop == 1) {
                                        list = Arrays.asList(bean.thumbUrl.split(","));
                                        jianwenMulEntity.itemType = 1;
                                        jianwenMulEntity.thumbUrlList = list;
                                        jianwenMulEntity.title = bean.title;
                                        jianwenMulEntity.id = bean.id;
                                        // 置顶条目放到列表最前
                                        temp.add(0, jianwenMulEntity);
                                        continue;
                                    }

                                    // Pinned items on pages other than 1 match neither branch and
                                    // are not added.
                                    if (bean.isTop != 1) {
                                        list = Arrays.asList(bean.thumbUrl.split(","));
                                        // Fewer than three URLs gives the single-image layout;
                                        // three or more gives the three-image layout.
                                        if (list.size() < 3) {
                                            jianwenMulEntity.itemType = 2;
                                        } else {
                                            jianwenMulEntity.itemType = 3;
                                        }

                                        jianwenMulEntity.thumbUrlList = list;
                                        jianwenMulEntity.title = bean.title;
                                        jianwenMulEntity.commentNum = bean.commentNum;
                                        jianwenMulEntity.commentPraise = bean.commentPraise;
                                        jianwenMulEntity.pv = bean.pv;
                                        jianwenMulEntity.id = bean.id;
                                        temp.add(jianwenMulEntity);
                                    }
                                }

                                // Pinned items come first, followed by the others in response
                                // order.
                                mView.showNewData(temp);
                            } else {
                                mView.showEmpty();
                            }

                        } else {
                            mView.showError(newBaseBean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError("网络穿越失败，请检查网络");
                    }
                });
    }
}
