/*
 * Turns feed and collect requests into view callbacks. Each method creates the ApiService2 client,
 * composes RxSchedulers.ioToMain and the view's bindToLife transformer, and then splits the
 * response into success, empty or error callbacks. loadVideos and loadMoreVideos send the same
 * request and differ only in which callbacks receive the outcomes, so the view can treat a first
 * page and an appended page differently. Network failures always show a toast, and on the two load
 * paths they also reach the view's error callback.
 */
package com.renrivex.moduleimmersion;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.ImmersionVideoBean;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ImmersionPresenter extends BasePresenter<ImmersionContract.View2> implements ImmersionContract.Presenter{
    @Override
    public void loadVideos(int page) {
        ApiClient.createEntityService(ApiService2.class)
                .getImmersionVideos(page)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<ImmersionVideoBean>() {
                    @Override
                    public void accept(ImmersionVideoBean bean) throws Exception {
                        // A code of 0 is success; any other code passes the server message to
                        // showLoadError. Null and empty data both go to showEmpty, so showVideos
                        // only ever receives a non-empty list.
                        if (bean.code == 0){
                            List<DailylearningItem> list = bean.data;
                            if (list ==null || list.size()==0){
                                mView.showEmpty();
                            }else {
                                mView.showVideos(bean.data);
                            }
                        }else {
                            mView.showLoadError(bean.message);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       throwable.toString();
                       ToastUtils.showLong("网络错误");
                       mView.showLoadError("网络错误");
                    }
                });
    }

    @Override
    public void loadMoreVideos(int page) {
        ApiClient.createEntityService(ApiService2.class)
                .getImmersionVideos(page)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<ImmersionVideoBean>() {
                    @Override
                    public void accept(ImmersionVideoBean bean) throws Exception {

                        // Same rules as the first-page load, but the outcomes go to showMoreEmpty,
                        // appendVideos or showMoreError, so an empty later page ends paging
                        // instead of emptying the screen.
                        if (bean.code == 0){
                            List<DailylearningItem> list = bean.data;
                            if (list ==null || list.size()==0){
                                mView.showMoreEmpty();
                            }else {
                                mView.appendVideos(bean.data);
                            }
                        }else {
                            mView.showMoreError(bean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       throwable.toString();
                       ToastUtils.showLong("网络错误");
                       mView.showMoreError("网络错误");


                    }
                });
    }

    @Override
    public void collectVideo(int id, String collection, int position) {
        // The body carries a leading 0, the video id, the user id read from the "settings"
        // preferences under "userid", and the collection string as given.
        ApiClient.createEntityService(ApiService2.class)
                .collectVideo(new VideoCollectBody(0, id, SPUtils.getInstance("settings").getString("userid"),collection))
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<VideoCollectEntity>() {
                    @Override
                    public void accept(VideoCollectEntity entity) throws Exception {
                        // recode 0 means the collect succeeded; any other value shows restr
                        // through showCollectError.
                        if (entity.recode ==0){
                            mView.onCollectSuccess(position);
                        }else {
                            mView.showCollectError(entity.restr);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On failure only the toast appears; no view callback runs, so the view gets
                    // neither success nor error for this position.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       throwable.toString();
                       ToastUtils.showLong("网络错误");


                    }
                });
    }
}
