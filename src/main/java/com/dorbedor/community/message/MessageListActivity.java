/*
 * Shows two message lists as swipeable tabs. One NewsFragment shows interaction messages and one
 * shows notices; both are built through ARouter with their message type as an argument. A
 * FragmentPagerAdapter serves them to a ViewPager, and a TabLayout takes its tab labels from that
 * adapter. The injected messageType picks the tab that opens first.
 */
package com.dorbedor.community.message;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.mvp.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.dorbedor.community.R;
import com.dorbedor.community.message.news.NewsFragment;
import com.renrivex.moduletools.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moduleCommunity/MessageListActivity")
public class MessageListActivity extends BaseActivity {
    @Autowired
    String messageType;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    /**
     * Closes the activity; the View parameter gives it the signature of a click handler.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.my_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.my_view_pager);
        // Fragment集合
        fragments = new ArrayList<>();
        // The order of adds sets each fragment's page position, and getPageTitle labels pages by
        // position. This first fragment must stay at index 0 to get the interaction title.
        fragments.add((NewsFragment) ARouter.getInstance()
                .build("/moduleCommunity/NewsFragment")
                .withString(NewsFragment.EXTRA_MESSAGE_TYPE, NewsFragment.MSG_TYPE_NEWS)
                .setTag("互动消息")
                .navigation());
        fragments.add((NewsFragment) ARouter.getInstance()
                .build("/moduleCommunity/NewsFragment")
                .withString(NewsFragment.EXTRA_MESSAGE_TYPE, NewsFragment.MSG_TYPE_NOTICE)
                .setTag("通知")
                .navigation());
        // 初始化ViewPager适配器
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the position, not from the fragment tags. Every position other
                // than 0 gets the notice title, so a third page would need its own case here.
                if (position == 0) {
                    return "互动消息";
                }
                return "通知";
            }
        };
        // 将FragmentPagerAdapter设置给Vp
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so that the tabs are built from the adapter's page count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        // For example, messageType "1" opens page 1, the notices. Null, "" or "0" open page 0, the
        // interaction messages.
        if (!TextUtils.isEmpty(messageType) && "1".equals(messageType)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
