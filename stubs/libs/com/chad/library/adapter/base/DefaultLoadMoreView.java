// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad, com.chad.library), not served here:
// the library's SimpleLoadMoreView (loading / "load failed, tap to retry" / "no more data"), its views built in
// code because the library's layout is not at hand.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

final class DefaultLoadMoreView extends LoadMoreView {

    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    /**
     * This returns 0, where the library's SimpleLoadMoreView names a layout resource; this stub
     * builds the views in createView instead.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }

    View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar loading = new ProgressBar(context);
        loading.setId(LOADING_ID);
        root.addView(loading, new FrameLayout.LayoutParams(height * 2 / 3, height * 2 / 3, Gravity.CENTER));
        root.addView(label(context, FAIL_ID, "加载失败，请点我重试"), center());
        root.addView(label(context, END_ID, "没有更多数据"), center());
        return root;
    }

    private static TextView label(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setVisibility(View.GONE);
        return view;
    }

    private static FrameLayout.LayoutParams center() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
    }
}
