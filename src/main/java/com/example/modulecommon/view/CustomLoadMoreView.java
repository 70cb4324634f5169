/*
 * Tells the adapter library's load-more footer which layout to inflate and which view ids in it
 * show the loading, failed and end states.
 */
package com.example.modulecommon.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.modulecommon.R;

/**
 * 列表底部“加载更多”：加载中、加载失败、没有更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.post_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.post_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.post_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.post_end_view;
    }
}
