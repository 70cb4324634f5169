/*
 * A movie search screen with three rows of filter tabs (type, year, sort) in a header above a
 * three-column movie grid, with pull-to-refresh and load-more paging. initView builds the views
 * and asks the presenter for the filter options. showSearchTypes fills the tabs, preselects the
 * values that arrived as extras, attaches the header and starts the first load. Each refresh or
 * tab change starts again at page 1 with the values under the selected tabs. The presenter answers
 * through the View2 callbacks, which swap the list data or the placeholder view and advance
 * pageIndex.
 */
package com.welrolor.recordmovie.search;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.index.ItemMovieAdapter;

import java.util.List;

/**
 * 搜索页
 */
@Route(path = "/moduleRecordMovie/MovieSearchActivity")
public class MovieSearchActivity extends BaseActivity<MovieSearchPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MovieSearchContract.View2, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView movieRecycler;
    private ItemMovieAdapter adapter;
    private TabLayout typeTab, yearTab, sortTab;
    LinearLayout headView;

    /**
     * These stay null until showSearchTypes runs. Their indexes match the tab positions, because
     * tabs are added in list order, so a selected position indexes straight into its list.
     */
    private List<MovieSearchPresenter.FilterOption> typeOptions;
    private List<MovieSearchPresenter.FilterOption> yearOptions;
    private List<MovieSearchPresenter.FilterOption> sortOptions;

    /**
     * These are initial selections that may be overwritten by extras, possibly with null.
     * showSearchTypes reads null as "" for type and year and as "1" for sort.
     */
    @Autowired
    String selectedType = "";
    @Autowired
    String selectedYear = "";
    @Autowired
    String selectedSort = "1";

    /**
     * This is the page number the next request asks for. onRefresh resets it to 1, and it only
     * grows after a successful page.
     */
    private int pageIndex = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.act_movie_search;
    }

    @Override
    protected void initInjector() {
        mPresenter = new MovieSearchPresenter();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        movieRecycler = findViewById(R.id.search_rv);
        movieRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ItemMovieAdapter(R.layout.item_movie);
        movieRecycler.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, movieRecycler);
        // The loading animation stands in for the grid while the filter options and the first page
        // are fetched.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        ImageView imageView = emptyView.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(com.welrolor.recordmovie.R.drawable.jiazaiing).into(imageView);
        adapter.setEmptyView(emptyView);

        // The header is inflated here but attached to the adapter only in showSearchTypes, after
        // its tabs exist.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_search_head, null, false);
        typeTab = headView.findViewById(R.id.type_tab);
        yearTab = headView.findViewById(R.id.year_tab);
        sortTab = headView.findViewById(R.id.sort_tab);

        mPresenter.loadSearchTypes();

    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    public void showSearchTypes(List<MovieSearchPresenter.FilterOption> types, List<MovieSearchPresenter.FilterOption> years, List<MovieSearchPresenter.FilterOption> sorts) {
        typeOptions = types;
        yearOptions = years;
        sortOptions = sorts;

        if (types != null && types.size() != 0) {
            for (MovieSearchPresenter.FilterOption type : types) {
                addFilterTab(typeTab, type, selectedType == null ? "" : selectedType);
            }
        }
        if (years != null && years.size() != 0) {
            for (MovieSearchPresenter.FilterOption year : years) {
                addFilterTab(yearTab, year, selectedYear == null ? "" : selectedYear);
            }
        }

        if (sorts != null && sorts.size() != 0) {
            for (MovieSearchPresenter.FilterOption sort : sorts) {
                addFilterTab(sortTab, sort, selectedSort == null ? "1" : selectedSort);
            }
        }
        // This runs when no option matched the incoming value, for example a year extra that is
        // missing from the server's list. It guarantees that each non-empty row has a selection,
        // which onRefresh needs for its list lookups.
        selectFirstIfNone(typeTab);
        selectFirstIfNone(yearTab);
        selectFirstIfNone(sortTab);

        typeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // onRefresh reads the selected positions from the tab layouts directly. This field
                // only keeps the chosen value in step.
                selectedType = types.get(tab.getPosition()).value;
                onRefresh(refreshLayout);
                View tabTv = tab.getCustomView();
                if (tabTv == null) return;
                if (tabTv instanceof TextView) {
                    ((TextView) tabTv).setTextColor(Color.parseColor("#AF7E58"));
                    tabTv.setBackgroundResource(R.drawable.shape_tab_sel);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabTv = tab.getCustomView();
                if (tabTv == null) return;
                if (tabTv instanceof TextView) {
                    ((TextView) tabTv).setTextColor(Color.parseColor("#333333"));
                    tabTv.setBackgroundResource(R.drawable.shape_tab_unsel);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        yearTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedYear = years.get(tab.getPosition()).value;
                onRefresh(refreshLayout);
                View tabTv = tab.getCustomView();
                if (tabTv == null) return;
                if (tabTv instanceof TextView) {
                    ((TextView) tabTv).setTextColor(Color.parseColor("#AF7E58"));
                    tabTv.setBackgroundResource(R.drawable.shape_tab_sel);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabTv = tab.getCustomView();
                if (tabTv == null) return;
                if (tabTv instanceof TextView) {
                    ((TextView) tabTv).setTextColor(Color.parseColor("#333333"));
                    tabTv.setBackgroundResource(R.drawable.shape_tab_unsel);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        sortTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedSort = sorts.get(tab.getPosition()).value;
                onRefresh(refreshLayout);
                View tabTv = tab.getCustomView();
                if (tabTv == null) return;
                if (tabTv instanceof TextView) {
                    ((TextView) tabTv).setTextColor(Color.parseColor("#AF7E58"));
                    tabTv.setBackgroundResource(R.drawable.shape_tab_sel);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabTv = tab.getCustomView();
                if (tabTv == null) return;
                if (tabTv instanceof TextView) {
                    ((TextView) tabTv).setTextColor(Color.parseColor("#333333"));
                    tabTv.setBackgroundResource(R.drawable.shape_tab_unsel);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        adapter.setHeaderView(headView);
        // This keeps the filter header visible while the empty, loading or error view is shown, so
        // filters can still be changed with no results.
        adapter.setHeaderAndEmpty(true);

        onRefresh(refreshLayout);
    }


    /**
     * The tab is added as selected and highlighted only when its value equals selectVal. For
     * example, with sort options "1" and "2" and the default selectedSort "1", only the first sort
     * tab starts selected. The custom view is the TextView itself, which is what the listeners'
     * instanceof checks expect.
     */
    private void addFilterTab(TabLayout tabLayout, MovieSearchPresenter.FilterOption option, String selectVal) {
        TabLayout.Tab tab = tabLayout.newTab();
        View tabTv = LayoutInflater.from(this).inflate(R.layout.layout_tab_text, null);
        TextView tv = tabTv.findViewById(R.id.tv);
        tv.setText(option.label);
        if (TextUtils.equals(option.value, selectVal)) {
            tv.setTextColor(Color.parseColor("#AF7E58"));
            tv.setBackgroundResource(R.drawable.shape_tab_sel);
        }
        tab.setCustomView(tv);
        tabLayout.addTab(tab, TextUtils.equals(option.value, selectVal));
    }

    private void selectFirstIfNone(TabLayout tabLayout) {
        // The method returns early if a tab is already selected or if the row is empty.
        if (tabLayout.getSelectedTabPosition() != -1 || tabLayout.getTabCount() == 0) return;
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();
        View tabTv = tab.getCustomView();
        if (tabTv instanceof TextView) {
            ((TextView) tabTv).setTextColor(Color.parseColor("#AF7E58"));
            tabTv.setBackgroundResource(R.drawable.shape_tab_sel);
        }
    }


    public void back_finish(View view) {
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (typeOptions == null || yearOptions == null || sortOptions == null) {
            refreshLayout.finishRefresh();
            return;
        }
        pageIndex = 1;

        // Every query starts from page 1 with the values of the currently selected tabs.
        mPresenter.refreshMovies(pageIndex, typeOptions.get(typeTab.getSelectedTabPosition()).value, yearOptions.get(yearTab.getSelectedTabPosition()).value, sortOptions.get(sortTab.getSelectedTabPosition()).value);

        // A fresh loading view replaces any earlier empty or error view while the request runs.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        ImageView imageView = emptyView.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        adapter.setEmptyView(emptyView);

    }

    @Override
    public void showMovies(List<HomeSpecialEntity.SpecialBean.SpecialListBean> movies) {
        // Replacing the data, rather than appending it, discards earlier pages. The page number
        // then moves on, for example from 1 to 2, so the next load-more asks for page 2.
        refreshLayout.finishRefresh();
        adapter.setNewData(movies);
        ++pageIndex;
    }

    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        // Clearing the data makes the adapter show the empty view set next.
        adapter.setNewData(null);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showError() {
        refreshLayout.finishRefresh();
        adapter.setNewData(null);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex is not advanced here, so a failed request asks for the same page again next
        // time.
        mPresenter.loadMoreMovies(pageIndex, typeOptions.get(typeTab.getSelectedTabPosition()).value, yearOptions.get(yearTab.getSelectedTabPosition()).value, sortOptions.get(sortTab.getSelectedTabPosition()).value);
    }

    @Override
    public void appendMovies(List<HomeSpecialEntity.SpecialBean.SpecialListBean> movies) {
        // After page 2 is appended, the counter becomes 3 for the following request.
        ++pageIndex;
        adapter.addData(movies);
        adapter.loadMoreComplete();
    }

    @Override
    public void showNoMore() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }
}
