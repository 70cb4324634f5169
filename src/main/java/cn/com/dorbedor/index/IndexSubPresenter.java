/*
 * Loads feed items for the view through the entity API service. loadTopic zips the video list
 * request with the pinned-video request and reports the merged list, an empty state or an error.
 * loadMoreTopic requests the same list endpoint and passes the page's results to addTopic for
 * appending. A recode of 0 marks success in every response.
 */
package cn.com.dorbedor.index;

import android.annotation.SuppressLint;

import cn.com.dorbedor.model.TabIndexRes;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class IndexSubPresenter extends BasePresenter<IndexSubContract.View> implements IndexSubContract.Presenter {

    @Override
    public void loadMoreTopic(final IndexReq req) {
        Observable<TabIndexRes> observable = ApiClient.createEntityService(ApiService.class)
                .index_sub_videos(ApiClient.buildUserAgent(), req);
        // Unlike loadTopic, this chain is not bound to the view's lifecycle.
        observable.compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<TabIndexRes>() {
                    @Override
                    public void accept(TabIndexRes res) throws Exception {
                        if (res.recode == 0) {
                            mView.addTopic(res.page.result);
                        } else {
                            mView.loadMoreTopicError(res.restr);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.loadMoreTopicError("网络穿越失败，请检查网络");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadTopic(final IndexReq req) {
        Observable<TabIndexRes> topic_list_Observable = ApiClient.createEntityService(ApiService.class)
                .index_sub_videos(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain());

        Observable<HomeTopVideoBean> top_videoObservable = ApiClient.createEntityService(ApiService.class).get_home_top_video(ApiClient.buildUserAgent())
                .compose(RxSchedulers.ioToMain());

        // zip waits for both responses; if either request fails, the error consumer runs and the
        // pinned videos are lost as well.
        Observable.zip(topic_list_Observable, top_videoObservable, new BiFunction<TabIndexRes, HomeTopVideoBean, List<DailylearningItem>>() {
            @Override
            public List<DailylearningItem> apply(TabIndexRes res, HomeTopVideoBean homeTopVideoBean) throws Exception {
                List<DailylearningItem> items = new ArrayList<>();
                // Pinned videos are added only for rid "1" and placed before the list items; a
                // non-zero recode or null data drops them without an error.
                if ("1".equals(req.rid)) {
                    //加入置顶课程
                    if (homeTopVideoBean.recode == 0) {
                        if (homeTopVideoBean.data != null) {
                            items.addAll(homeTopVideoBean.data);
                        }
                    }
                }
                if (res.recode == 0 && res.page != null && res.page.result != null) {
                    items.addAll(res.page.result);
                } else {
                    // The error is reported but the list is still returned, e.g. rid "1" with two
                    // pinned items and list recode 1 gives loadTopicError and then setTopic with
                    // those two items.
                    if (res.recode != 0) {
                        mView.loadTopicError("网络穿越失败，请检查网络");
                    }
                }
                return items;
            }
        }).compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<List<DailylearningItem>>() {
                    @Override
                    public void accept(List<DailylearningItem> item) throws Exception {
                        // Empty also covers a successful response whose page or result is null
                        // when no pinned items were added.
                        if (item.size() == 0) {
                            mView.setTopicEmpty();
                        } else {
                            mView.setTopic(item);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Catches failures from either request and exceptions thrown inside the
                        // zip function.
                        mView.loadTopicError("网络穿越失败，请检查网络");
                    }
                });
    }
}
