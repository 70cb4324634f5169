/*
 * Loads course rows and converts responses into CourseMulEntity lists for the view. A full load
 * requests the VIP index and the first album page together and merges them into one list in a
 * fixed order: banner, free videos, masters, then albums, with the first three albums ranked. A
 * load-more request fetches only the next album page and maps it to album rows. Every request is
 * moved from IO to the main thread and bound to the view's lifecycle, and each response or error
 * leads to one view callback.
 */
package com.renrivex.modulevip.course;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulevip.VipApi;
import com.renrivex.modulevip.bean.CourseMulEntity;
import com.renrivex.modulevip.bean.VipEntity;
import com.renrivex.modulevip.bean.VipEntityBody;
import com.renrivex.modulevip.bean.VipIndexEntity;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends BasePresenter<CourseContract.View2> implements CourseContract.Presenter {

    @Override
    public void loadMoreCourses(VipEntityBody vipEntityBody) {
        ApiClient.createEntityService(VipApi.class)
                .findEssenceAlbums(ApiClient.buildUserAgent(),vipEntityBody)
                .compose(RxSchedulers.<VipEntity>ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<VipEntity>() {
                    @Override
                    public void accept(VipEntity vipEntity) throws Exception {
                        // A non-zero recode counts as a failure, the same as a network error, so
                        // paging can be retried.
                        if (vipEntity.recode == 0) {
                            // A missing or empty result is read as the last page and stops further
                            // load-more requests.
                            if (vipEntity.page.result == null
                                    || vipEntity.page.result.size() == 0) {
                                mView.showLoadMoreEnd();
                            } else {
                                List<CourseMulEntity> list = new ArrayList<>();
                                for (VipEntity.PageBean.ResultBean up : vipEntity.page.result) {
                                    CourseMulEntity courseMulEntity = new CourseMulEntity();
                                    // Appended pages become album rows only and keep the default
                                    // paihang of -1, so they show no rank badge.
                                    courseMulEntity.itemType = CourseMulEntity.Course_TYPE_FOUR;
                                    courseMulEntity.resultBean = up;
                                    list.add(courseMulEntity);
                                }
                                mView.showMoreCourses(list);
                            }
                        } else {
                            mView.showLoadMoreFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadMoreFailed();
                    }
                });

    }

    @Override
    public void loadCourses(VipEntityBody vipEntityBody) {
        // Both requests start only when zip subscribes. Each is already moved to the main thread
        // and bound to the view's lifecycle.
        Observable firstOb = ApiClient.createEntityService(VipApi.class)
                .getVipIndex().compose(RxSchedulers.<VipIndexEntity>ioToMain())
                .compose(mView.bindToLife());

        Observable secondOb = ApiClient.createEntityService(VipApi.class)
                .findEssenceAlbums(ApiClient.buildUserAgent(),vipEntityBody)
                .compose(RxSchedulers.<VipEntity>ioToMain())
                .compose(mView.bindToLife());
        /**
         * 把2个源合并成1个源，两个源都返回后一起回调
         */
        Observable.zip(firstOb, secondOb, new BiFunction<VipIndexEntity, VipEntity, List<CourseMulEntity>>() {
            @Override
            public List<CourseMulEntity> apply(VipIndexEntity indexEntity,
                                               VipEntity vipEntity) throws Exception {

                List<CourseMulEntity> lastEntity = new ArrayList<>();
                // Index rows depend only on code being 0. A failed index still lets album rows
                // through, and the reverse also holds.
                if (indexEntity.code == 0) {
                        if (indexEntity.data!=null&&indexEntity.data.banner != null) {
                            CourseMulEntity courseMulEntity = new CourseMulEntity();
                            courseMulEntity.itemType = CourseMulEntity.Course_TYPE_ONE;
                            courseMulEntity.bannerBeans = indexEntity.data.banner;
                            lastEntity.add(courseMulEntity);
                        }
                        if (indexEntity.data!=null&&indexEntity.data.freeVideo != null) {
                            CourseMulEntity courseMulEntity = new CourseMulEntity();
                            courseMulEntity.itemType = CourseMulEntity.Course_TYPE_TWO;
                            courseMulEntity.freeVideoBeans = indexEntity.data.freeVideo;
                            lastEntity.add(courseMulEntity);
                        }
                    }

                if (vipEntity.recode == 0) {
                    // Masters and albums are each added only when their own list is not null.
                    if ((vipEntity.freeBeans != null ||
                            vipEntity.masterList != null || vipEntity.page.result != null)
                            ) {

                        List<CourseMulEntity> list = new ArrayList<>();

                        if (vipEntity.masterList != null) {
                            CourseMulEntity masterEntity = new CourseMulEntity();
                            masterEntity.itemType = CourseMulEntity.Course_TYPE_THREE;
                            masterEntity.masterBeanList = vipEntity.masterList;
                            list.add(masterEntity);
                        }



                        // For example, five albums get paihang 0, 1, 2, -1, -1, which the adapter
                        // shows as badges 1, 2 and 3 on the first three rows only.
                        for (int i = 0; vipEntity.page.result != null && i < vipEntity.page.result.size(); i++) {
                            CourseMulEntity albumMulEntity = new CourseMulEntity();
                            albumMulEntity.itemType = CourseMulEntity.Course_TYPE_FOUR;
                            albumMulEntity.resultBean = vipEntity.page.result.get(i);
                            if (i < 3) {
                                //只做前3的排行榜
                                albumMulEntity.paihang = i;
                            }
                            list.add(albumMulEntity);
                        }
                        lastEntity.addAll(list);

                    }
                }

                return lastEntity;
            }


        }).compose(RxSchedulers.<List<CourseMulEntity>>ioToMain()).compose(mView.bindToLife()).subscribe(new Consumer<List<CourseMulEntity>>() {
            @Override
            public void accept(List<CourseMulEntity> alist) throws Exception {
                // An empty list shows the empty view rather than the error view, whether both
                // responses failed by code or returned nothing.
                if (alist.size() == 0) {
                    mView.showEmptyView();
                } else {
                    mView.showRefreshedCourses(alist);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showErrorView();
            }
        });

    }

}
