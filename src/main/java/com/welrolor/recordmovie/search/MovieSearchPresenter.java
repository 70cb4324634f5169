/*
 * The presenter turns the server's record and query endpoints into calls on the search view.
 * refreshMovies and loadMoreMovies request one page of 12 movies, then report either data or an
 * empty result or failure. The two methods differ only in which view callbacks they use.
 * loadSearchTypes builds the three filter option lists that the activity turns into tabs.
 */
package com.welrolor.recordmovie.search;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.bean.SearchTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MovieSearchPresenter extends BasePresenter<MovieSearchContract.View2> implements MovieSearchContract.Presenter {

    /**
     * Each option pairs a label shown on a tab with the value sent in queries. Note that the
     * constructor takes the value first.
     */
    public class FilterOption {
        public String label;
        public String value;

        public FilterOption(String value, String label) {
            this.label = label;
            this.value = value;
        }
    }

    @Override
    public void refreshMovies(int pageIndex, String type, String year, String sort) {
        requestData(ApiClient.createNewEntityService(RecordApi.class).getRecordPage(pageIndex, 12, type, year, sort), new ApiObserver2<HomeSpecialEntity.PageData>(mView, false) {
            @Override
            public void onNext(HomeSpecialEntity.PageData entityData) {
                // A null response or an empty list on the first page counts as no results.
                if (entityData != null && entityData.data != null && entityData.data.size() != 0) {
                    mView.showMovies(entityData.data);
                } else {
                    mView.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.showError();
            }
        });
    }

    @Override
    public void loadMoreMovies(int pageIndex, String type, String year, String sort) {
        requestData(ApiClient.createNewEntityService(RecordApi.class).getRecordPage(pageIndex, 12, type, year, sort), new ApiObserver2<HomeSpecialEntity.PageData>(mView, false) {
            @Override
            public void onNext(HomeSpecialEntity.PageData entityData) {
                // An empty later page means the list has ended, not that nothing matched.
                if (entityData != null && entityData.data != null && entityData.data.size() != 0) {
                    mView.appendMovies(entityData.data);
                } else {
                    mView.showNoMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // This only marks the load-more footer as failed, so items already shown stay on
                // screen.
                mView.showLoadMoreError();
            }
        });
    }

    @Override
    public void loadSearchTypes() {
        requestData(ApiClient.createNewEntityService(RecordApi.class).getQuery(), new ApiObserver2<SearchTypeEntity>(mView, false) {
            @Override
            public void onNext(SearchTypeEntity entity) {
                // The sort choices are fixed locally rather than taken from the server. The value
                // "1" matches the activity's default selectedSort.
                List<FilterOption> sorts = new ArrayList<>();
                FilterOption allSort = new FilterOption("1", "最多播放");
                FilterOption newSort = new FilterOption("2", "最新更新");
                sorts.add(allSort);
                sorts.add(newSort);

                List<FilterOption> types = new ArrayList<>();
                // The leading option has an empty value, which matches the activity's default
                // selectedType of "". This puts at least one tab in the row even when the server
                // sends no types. Each server string is then used as both its label and its value.
                FilterOption type = new FilterOption("", "全部分类");
                types.add(0,type);
                for (String s : entity.type) {
                    FilterOption ty = new FilterOption(s, s);
                    types.add(ty);
                }

                List<FilterOption> years = new ArrayList<>();
                FilterOption year = new FilterOption("", "上映时间");
                years.add(0, year);
                for (String s : entity.year) {
                    FilterOption yr = new FilterOption(s, s);
                    years.add(yr);
                }
                mView.showSearchTypes(types, years, sorts);
            }

            @Override
            public void onError(Throwable e) {
                // On failure showSearchTypes is never called, so the activity's option lists stay
                // null and its refreshes stop early.
                mView.showError();
            }
        });
    }

}
