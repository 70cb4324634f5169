/*
 * Builds the rows of a record-movie home list from two requests, and pages in more specials.
 * requestFirstPage builds the home-data call and the post-list call and passes them to
 * requestMulData together with a BiFunction. That function merges the two results into at most
 * four rows, in the order banner, special, entrance banner, posts, each tagged with an itemType.
 * Its observer then shows the list or an empty view. loadMoreData fetches one page of specials and
 * appends each one as an itemType 2 row, or signals the end of paging or a failure. Every result
 * reaches the screen only through mView.
 */
package com.welrolor.recordmovie.index;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.bean.RecordMovieMulEntity;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialPresenter extends BasePresenter<RecordMovieContract.View2> implements RecordMovieContract.Presenter {
    @Override
    public void requestFirstPage() {
        // The combiner below takes the home entity and the post list as its two inputs, in the
        // same order as these two service calls.
        requestMulData(
                ApiClient.createNewEntityService(RecordApi.class).getRecordHome(),
                ApiClient.createNewEntityService(RecordApi.class).getHomePost(),
                new BiFunction<HomeSpecialEntity, List<SquareEntity>, List<RecordMovieMulEntity>>() {
                    @Override
                    public List<RecordMovieMulEntity> apply(HomeSpecialEntity homeSpecialEntity, List<SquareEntity> list1) throws Exception {

                        // The date and lunar calendar text go to the view before the rows are
                        // built, so the header is set even when every section below turns out
                        // empty.
                        if (homeSpecialEntity != null)
                            mView.showMessage(homeSpecialEntity.date, homeSpecialEntity.lunarCalendar);

                        List<RecordMovieMulEntity> allBeanList = new ArrayList<>();

                        // item types: 1 banner, 2 special, 3 entrance banner, 4 posts
                        List<HomeSpecialEntity.CardBean> bannerList = homeSpecialEntity.card;
                        // A banner row is added only for a non-empty card list, and it also
                        // carries the date and lunar text. For example, two cards, no special, one
                        // entrance banner and three posts give three rows with itemTypes 1, 3 and
                        // 4.
                        if (bannerList != null && bannerList.size() > 0) {
                            RecordMovieMulEntity bannerBean = new RecordMovieMulEntity();
                            bannerBean.bannerList = homeSpecialEntity.card;
                            bannerBean.date = homeSpecialEntity.date;
                            bannerBean.lunarCalendar = homeSpecialEntity.lunarCalendar;
                            bannerBean.itemType = 1;
                            allBeanList.add(bannerBean);
                        }

                        // The special section is added whenever the object exists, with no check
                        // on its contents.
                        if (homeSpecialEntity.special != null) {
                            RecordMovieMulEntity specialBean = new RecordMovieMulEntity();
                            specialBean.specialBean = homeSpecialEntity.special;
                            specialBean.itemType = 2;
                            allBeanList.add(specialBean);
                        }
                        List<HomeSpecialEntity.CardBean> entranceBannerList = homeSpecialEntity.newEntranceBanner;
                        // All entrance banners go into one itemType 3 row that holds the whole
                        // list.
                        if (entranceBannerList != null && entranceBannerList.size() != 0) {
                            RecordMovieMulEntity hotRecommendBean = new RecordMovieMulEntity();
                            hotRecommendBean.entranceBanner = homeSpecialEntity.newEntranceBanner;
                            hotRecommendBean.itemType = 3;
                            allBeanList.add(hotRecommendBean);
                        }

                        // All posts share one row rather than one row per post, and a null or
                        // empty post list adds nothing.
                        if (list1 != null && list1.size() > 0) {
                            RecordMovieMulEntity postBean = new RecordMovieMulEntity();
                            postBean.postList = list1;
                            postBean.itemType = 4;
                            allBeanList.add(postBean);
                        }

                        // This list can be empty if every section was missing, and onNext turns
                        // that into the empty view.
                        return allBeanList;
                    }
                },
                new ApiObserver2<List<RecordMovieMulEntity>>() {
                    @Override
                    public void onNext(List<RecordMovieMulEntity> recordMovieMulEntityList) {
                        if (recordMovieMulEntityList != null && recordMovieMulEntityList.size() != 0) {
                            mView.showData(recordMovieMulEntityList);
                        } else {
                            mView.showEmptyView();
                        }
                    }
                });
    }

    /**
     * The service takes pageSize before page. Each special on the page becomes its own itemType 2
     * row, while the first page holds a single special row.
     */
    @Override
    public void loadMoreData(int page, int pageSize) {
        requestData(ApiClient.createNewEntityService(RecordApi.class).getSpecial(pageSize, page), new ApiObserver2<HomeSpecialEntity.DataBean>(mView, Boolean.FALSE) {
            @Override
            public void onNext(HomeSpecialEntity.DataBean recordMovieDataBean) {
                List<HomeSpecialEntity.SpecialBean> specialList = recordMovieDataBean.data;
                // A missing or empty page counts as the end of paging, not as an error.
                if (specialList != null && specialList.size() != 0) {
                    ArrayList<RecordMovieMulEntity> beans = new ArrayList<>();
                    for (HomeSpecialEntity.SpecialBean specialBean : recordMovieDataBean.data) {
                        RecordMovieMulEntity bean = new RecordMovieMulEntity();
                        bean.specialBean = specialBean;
                        bean.itemType = 2;
                        beans.add(bean);
                    }
                    mView.appendData(beans);
                } else {
                    mView.showLoadMoreEnd();
                }
            }


            @Override
            public void onError(Throwable t) {
                // Errors only mark the load-more as failed; this override shows no message and no
                // empty view.
                mView.showLoadMoreFailed();
            }
        });
    }
}
