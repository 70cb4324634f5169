/*
 * Shows subscriptions on two tabs. initView builds the list of two ColumnFragment instances from
 * ARouter, typed "column" and "album", before the pager adapter reads it; TabLayout then follows
 * the ViewPager and takes its titles from getPageTitle. The fragments list is created once per
 * initView and shared with the inner adapter.
 */
package com.dorbedor.modulemy.main;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.mvp.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.main.column.ColumnFragment;
import com.renrivex.moduletools.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moduleMy/MySubscribeActivity")
public class MySubscribeActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_new_subscribe;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.my_tab_layout);
        viewPager = findViewById(R.id.my_view_pager);

        fragments = new ArrayList<>();
        // List order sets the tabs: index 0 is titled "栏目", index 1 "专辑"; navigation() returns
        // Object, hence the cast.
        fragments.add((ColumnFragment)ARouter.getInstance().build("/moduleMy/ColumnFragment").withString("type", "column").navigation());
        fragments.add((ColumnFragment)ARouter.getInstance().build("/moduleMy/ColumnFragment").withString("type", "album").navigation());


        pagerAdapter = new SubscribePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Non-static, so it reads the activity's fragments list directly.
     */
    class SubscribePagerAdapter extends FragmentPagerAdapter{

        public SubscribePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // held by the manager, e.g. after recreation the restored ones are used instead.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the second title, which fits the two-entry list.
            if(position == 0){
                return "栏目";
            }else{
                return "专辑";
            }
        }
    }

    public void back_finish(View view){
        finish();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

}
