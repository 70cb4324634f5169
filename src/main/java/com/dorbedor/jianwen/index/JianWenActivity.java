/*
 * Routed screen that hosts one tab fragment in fragment_container through TabFragmentSwitcher and
 * shows it on start; it has nothing to inject.
 */
package com.dorbedor.jianwen.index;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorbedor.jianwen.R;
import com.dorbedor.jianwen.index.sub_index.JianwenSubFragment;
import com.example.modulecommon.adapter.TabFragmentSwitcher;
import com.example.modulecommon.mvp.BaseActivity;

/**
 * 见闻
 */
@Route(path = "/modulejianwen/JianWenActivity")
public class JianWenActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jianwen;
    }

    @Override
    protected void initView() {
        // Tabs are indexed in the order they are added, so showTab(0) shows the single 推荐 tab
        // added just below.
        TabFragmentSwitcher switcher = new TabFragmentSwitcher(getSupportFragmentManager(), R.id.fragment_container, this);
        switcher.addTab(JianwenSubFragment.newInstance("推荐", "推荐"));
        switcher.showTab(0);
    }

    @Override
    protected void initInjector() {
    }
}
