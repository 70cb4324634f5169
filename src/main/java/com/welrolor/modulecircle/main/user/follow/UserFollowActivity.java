/*
 * Hosts two FollowFragment pages for one user in a ViewPager, with a tab strip above it. initView
 * creates the fragments with types 1 and 2 and sets the pager adapter before building the tabs, so
 * viewPager exists when initMagicIndicator uses it. The tabs and the pager drive each other:
 * tapping a title moves the pager, and page changes move the indicator through
 * FragmentContainerHelper. The routed type picks the starting tab.
 */
package com.welrolor.modulecircle.main.user.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.adapter.ViewPagerAdapter;
import com.example.modulecommon.mvp.BaseActivity;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 用户关注和粉丝
 */
@Route(path = "/moduleCircle/UserFollowActivity")
public class UserFollowActivity extends BaseActivity {

    @Autowired
    String userId;
    /**
     * Starting tab, one-based, matching the types given to the fragments in initView.
     */
    @Autowired
    int type;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ViewPagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;

    private void initMagicIndicator() {
        final List<String> titles = new ArrayList<>();
        titles.add("他关注的");
        titles.add("他的粉丝");

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the titles list, which stays in step with the two fragments
                // made in initView.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next, 10 dp, instead of the
                // width of the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                linePagerIndicator.setColors(Color.parseColor("#e0c187"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#AEAEAE"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#262626"));
                colorTransitionPagerTitleView.setText(titles.get(index));
                // index is final so the click listener can capture it. A tap moves the pager to
                // that page, and the pager's page listener then moves the indicator.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A plain ColorDrawable has no intrinsic width and draws transparent, so this override
        // only puts a 15 dp gap between the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(UserFollowActivity.this, 15);
            }
        });

        // The helper animates the indicator to the selected page over 300 ms with an overshoot;
        // the pager's selection events feed it below.
        final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        helper.setInterpolator(new OvershootInterpolator(2.0f));
        helper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.handlePageSelected(position);
            }
        });
        // Indicator and pager both start at the tab for the routed type: type 1 gives index 0,
        // type 2 gives index 1.
        helper.handlePageSelected(type - 1);
        viewPager.setCurrentItem(type - 1);
    }

    /**
     * Public with a single View parameter, the form Android requires for a method named in a
     * layout's onClick attribute; it closes the screen.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_follow;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp_follow);
        fragments = new ArrayList<>();
        // Both pages get the same user id; types 1 and 2 follow the order of the titles in
        // initMagicIndicator.
        fragments.add(FollowFragment.newInstance(userId,1));
        fragments.add(FollowFragment.newInstance(userId,2));

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
