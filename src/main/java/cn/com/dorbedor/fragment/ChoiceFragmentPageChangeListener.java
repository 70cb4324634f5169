/*
 * Tracks vertical paging in ChoiceFragment. Coming to rest on the last loaded page requests more
 * entries. Each selected page logs an analytics event with its index. Pull-to-refresh on the host
 * activity is enabled only on page 0.
 */
package cn.com.dorbedor.fragment;

import cn.com.dorbedor.widget.VerticalViewPager;

import com.umeng.analytics.MobclickAgent;

class ChoiceFragmentPageChangeListener implements VerticalViewPager.OnPageChangeListener {
    final ChoiceFragment fragment;

    ChoiceFragmentPageChangeListener(ChoiceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 停在最后一页时加载更多
        if (position == fragment.videoInfos.size() - 1 && positionOffset == 0.0F) {
            fragment.reqEntryData();
        }
    }

    public void onPageSelected(int position) {
        MobclickAgent.onEvent(fragment.mContext, "chioceFragment", "video_pageShow_" + position);
        // 只有第一页允许下拉刷新
        if (position == 0) {
            fragment.mContext.openRefresh();
        } else {
            fragment.mContext.banRefresh();
        }
    }

    public void onPageScrollStateChanged(int state) {
        switch (state) {
            default:
                return;
        }
    }
}
