package com.renrivex.moduleimmersion;

import com.blankj.utilcode.util.c1;
import com.blankj.utilcode.util.s0;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.ImmersionVideoBean;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;

import g.a.x0.g_2;

import java.util.List;

public class ImmersionPresenter extends BasePresenter<ImmersionContract.View2> implements ImmersionContract.Presenter{
    @Override
    public void loadVideos(int page) {
        ApiClient.createEntityService(ApiService2.class)
                .getImmersionVideos(page)
                .r0(RxSchedulers.ioToMain())
                .r0(mView.bindToLife())
                .E5(new g_2<ImmersionVideoBean>() {
                    @Override
                    public void accept(ImmersionVideoBean bean) throws Exception {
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
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       throwable.toString();
                       c1.C("网络错误");
                    }
                });
    }

    @Override
    public void loadMoreVideos(int page) {
        ApiClient.createEntityService(ApiService2.class)
                .getImmersionVideos(page)
                .r0(RxSchedulers.ioToMain())
                .r0(mView.bindToLife())
                .E5(new g_2<ImmersionVideoBean>() {
                    @Override
                    public void accept(ImmersionVideoBean bean) throws Exception {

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
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       throwable.toString();
                       c1.C("网络错误");


                    }
                });
    }

    @Override
    public void collectVideo(int id, String collection, int position) {
        ApiClient.createEntityService(ApiService2.class)
                .collectVideo(new VideoCollectBody(0, id, s0.k("settings").q("userid"),collection))
                .r0(RxSchedulers.ioToMain())
                .r0(mView.bindToLife())
                .E5(new g_2<VideoCollectEntity>() {
                    @Override
                    public void accept(VideoCollectEntity entity) throws Exception {
                        if (entity.recode ==0){
                            mView.onCollectSuccess(position);
                        }else {
                            mView.showCollectError(entity.restr);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       throwable.toString();
                       c1.C("网络错误");


                    }
                });
    }
}
