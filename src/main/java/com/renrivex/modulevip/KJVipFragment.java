/*
 * Builds the VIP tab screen. initView looks up the indicator and the ViewPager, then loads two
 * child fragments through ARouter routes into the pager. initNavigator then fills the title list
 * and attaches a CommonNavigator to the MagicIndicator. Titles and fragments share positions, so
 * title 0 pairs with the course route's fragment and title 1 with the member route's.
 * ViewPagerHelper.bind links the two both ways: scrolling the pager moves the indicator, and
 * tapping a title sets the pager's current item.
 */
package com.renrivex.modulevip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.adapter.ViewPagerAdapter;
import com.example.modulecommon.mvp.BaseFragment;
import com.renrivex.moduletools.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 首页"会员"tab：课程、会员两页
 */
@Route(path = "/moduleVip/KJVipFragment")
public class KJVipFragment extends BaseFragment {

    private MagicIndicator indicator;
    private ViewPager pager;
    private List<Fragment> fragments;
    /**
     * Filled in initNavigator. Its size becomes the navigator's tab count, so it has to stay in
     * step with the two fragments.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kj_vip;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView(@NonNull View view) {
        indicator = (MagicIndicator) mRootView.findViewById(R.id.magic_indicator);
        pager = (ViewPager) mRootView.findViewById(R.id.vp_vip);
        fragments = new ArrayList<>();
        // The order of these two adds fixes which pages titles 0 and 1 name. The cast throws if a
        // route yields something other than a Fragment.
        fragments.add((Fragment) ARouter.getInstance().build("/moduleVip/CourseFragment").navigation());
        fragments.add((Fragment) ARouter.getInstance().build("/moduleVip/MemberFragment").navigation());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // host activity.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
        StatusBarUtils.fitStatusBar(getActivity(), indicator);
        initNavigator();
    }

    private void initNavigator() {
        titles.add("课程");
        titles.add("会员");
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from titles, so both titles must be added before
                // setNavigator asks for it.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next, 10dp converted to
                // pixels, instead of spanning the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                linePagerIndicator.setColors(Color.parseColor("#e0c187"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends between the normal grey and the selected dark colour as
                // the pager scrolls between pages.
                ColorTransitionPagerTitleView tv = new ColorTransitionPagerTitleView(context);
                tv.setText(titles.get(index));
                tv.setNormalColor(Color.parseColor("#999999"));
                tv.setSelectedColor(Color.parseColor("#333333"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each click handler sets the page its own title was
                        // built for.
                        pager.setCurrentItem(index);
                    }
                });
                return tv;
            }
        });
        indicator.setNavigator(commonNavigator);
        // bind registers a page-change listener on the pager that forwards scroll and selection to
        // the indicator, which passes them to the navigator set just above.
        ViewPagerHelper.bind(indicator, pager);
    }
}
