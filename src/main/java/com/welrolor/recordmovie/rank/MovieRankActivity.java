/*
 * Shows a tabbed ranking screen whose tabs come from the server. initView binds the header, tab
 * strip and pager, pads the header for the status bar, and then requests the rank list. For a
 * non-empty result, onNext builds one tab title and one MovieRankFragment per rank, in the same
 * order, and binds both lists to the pager through the sliding tab layout, starting on the first
 * tab. A null or empty result leaves the tab strip and pager unbound.
 */
package com.welrolor.recordmovie.rank;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.RxUtils;
import com.google.android.material.tabs.TabLayout;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.SlidingTabLayout;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.RankListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path, so the screen can be opened by route string instead of by
 * class.
 */
@Route(path = "/moduleRecordMovie/MovieRankActivity")
public class MovieRankActivity extends BaseActivity {

    private LinearLayout headLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in onNext in the same order as the tab titles, so index i of both belongs to rank i.
     */
    private List<Fragment> fragments;


    /**
     * Styles a tab's custom view: bold and #947D61 when selected, normal and white otherwise, and
     * sets the tab text again in both cases. The cast fails unless the tab's custom view is a
     * TextView.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (selected) {
            TextView titleTextView = (TextView) tab.getCustomView();
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTextView.setTextColor(Color.parseColor("#947D61"));
            titleTextView.setText(tab.getText());
        } else {
            TextView titleTextView = (TextView) tab.getCustomView();
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
            titleTextView.setText(tab.getText());
        }
    }

    /**
     * The public void (View) signature is the shape an android:onClick layout attribute calls; the
     * method just closes the screen.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rank_act;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        // Sets the shared AppConstants.documentHomeTab marker to this page as soon as the view is
        // built.
        AppConstants.documentHomeTab = "documentRank_page";
        viewPager = findViewById(R.id.rank_vp);
        tabLayout = findViewById(R.id.rank_tab);
        headLayout = findViewById(R.id.ll_rank_head);
        StatusBarUtils.fitStatusBar(this, headLayout);
        fragments = new ArrayList<>();
        // applySchedulers sets the threads and unwrapData strips the response wrapper, so onNext
        // receives the rank list directly.
        ApiClient.createNewEntityService(RecordApi.class).getRecordRank()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<List<RankListEntity>>() {
                    @Override
                    public void onNext(List<RankListEntity> rankListBeans) {
                        // With no ranks there is nothing to build, so the tabs and pager stay
                        // empty.
                        if (rankListBeans == null || rankListBeans.size() == 0) {
                            return;
                        }
                        String[] tabs = new String[rankListBeans.size()];
                        for (int i = 0; i < rankListBeans.size(); i++) {
                            tabs[i] = rankListBeans.get(i).name;

                        }
                        for (int i = 0; i < rankListBeans.size(); i++) {
                            // Each fragment is built through its ARouter route, with the rank id
                            // passed as the string argument "id", which the fragment's injector
                            // copies into movieId. The cast assumes the route resolves to a
                            // MovieRankFragment.
                            fragments.add((MovieRankFragment) ARouter.getInstance().build("/moduleRecordMovie/MovieRankFragment")
                                    .withString("id", String.valueOf(rankListBeans.get(i).id)).navigation());
                        }

                        // Titles and fragments must have equal length here; with three ranks both
                        // hold three entries, and tab i shows fragment i.
                        tabLayout.setViewPager(viewPager, tabs, MovieRankActivity.this, fragments);
                        tabLayout.setSnapOnTabClick(true);
                        // Starts on the first rank.
                        tabLayout.setCurrentTab(0, false);
                    }
                });

    }
}
