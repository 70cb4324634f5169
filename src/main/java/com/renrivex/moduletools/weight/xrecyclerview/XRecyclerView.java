/*
 * Wraps the user's adapter so that position 0 is a pull-to-refresh header, followed by any added
 * header views, the user's rows and, while load-more is enabled, a footer. onTouchEvent grows the
 * header by a third of the finger travel and starts a refresh when it is released past its 50 dp
 * threshold. onScrollStateChanged calls onLoadMore when scrolling stops on the last position.
 * isLoadingData and isNoMore block further load-more calls until the completion methods or
 * setNoMore update them. DataObserver forwards the user adapter's changes with positions shifted
 * past the headers.
 */
package com.renrivex.moduletools.weight.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多和头部 View 的 RecyclerView
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Header views take HEADER_INIT_INDEX plus their index, so the user adapter's own view types
     * must stay below 10000.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * Finger travel is divided by this value, so a 90 px drag grows the header by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final LoadingMoreFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the moment onLoadMore fires until a completion or setNoMore call, so only one page
     * is requested at a time.
     */
    private boolean isLoadingData;
    /**
     * While true, scrolling to the end requests nothing. refreshComplete clears it.
     */
    private boolean isNoMore;
    /**
     * -1 means no gesture position has been recorded yet.
     */
    private float lastY = -1;
    private final DataObserver dataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingMoreFooter(context);
        // The footer stays hidden, with zero height, until a load starts or no-more is reported.
        footer.show(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        // Besides hiding the footer, this drops the footer slot from WrapAdapter's item count,
        // which reads the same flag.
        if (!enabled) {
            footer.show(false);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // Every user row shifts down by one position, so the whole list is rebound.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** 代码触发刷新：显示刷新头并回调 onRefresh */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            // Setting the refreshing state also expands the header to its full 50 dp height.
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // A finished refresh reopens paging by clearing any earlier no-more state.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        // The footer shows the no-more text if setNoMore(true) was called; otherwise it hides.
        footer.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** 刷新或加载更多结束（不知道是哪一种时） */
    public void completeLoad() {
        refreshHeader.refreshComplete();
        loadMoreComplete();
    }

    public void setNoMore(boolean noMore) {
        // This also ends any pending load, so it can stand in for loadMoreComplete.
        isLoadingData = false;
        isNoMore = noMore;
        footer.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // Takes the observer off the previous user adapter so that adapter's changes no longer
            // reach the new wrapper.
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /** 返回使用者设置的 Adapter（不含头尾） */
    @Override
    public Adapter getAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is considered only once scrolling has stopped, and only if no pending load,
        // end of data or disabled state blocks it.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered too. Other layout
        // managers never trigger load-more.
        if (!(layoutManager instanceof LinearLayoutManager) || wrapAdapter == null) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With load-more on, the last position is the footer, so with 9 wrapped items lastVisible
        // must reach 8. No load-more starts while a refresh is running.
        if (layoutManager.getChildCount() > 0 && lastVisible >= wrapAdapter.getItemCount() - 1
                && refreshHeader.state < RefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            footer.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the gesture began without an ACTION_DOWN reaching this view, the first event seeds
        // lastY so the first delta is zero.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is resized only while it is attached, meaning the list is at its top.
                if (pullRefreshEnabled && isOnTop() && loadingListener != null) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        // Returning false while the header is partly shown keeps the list from
                        // scrolling its content under the pull.
                        return false;
                    }
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture. lastY is cleared, and
                // the header either starts refreshing or collapses.
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && loadingListener != null && refreshHeader.releaseAction()) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The refresh header is attached only while position 0 is laid out, and that counts as
        // being at the top.
        return refreshHeader.getParent() != null;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉刷新头：高度随手指变化 */
    private static class RefreshHeader extends TextView {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        /**
         * Serves as both the pull threshold and the refreshing height: 50 dp, which is 150 px at
         * density 3.
         */
        final int measuredHeight;
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            measuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            setGravity(Gravity.CENTER);
            // The height starts at 0, so the header takes no space until it is pulled.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            // The layout height doubles as the pulled distance.
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped so that an upward drag cannot make the height negative.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    setText("正在刷新...");
                    setVisibleHeight(measuredHeight);
                    break;
                case STATE_DONE:
                    setText("刷新完成");
                    break;
                default:
                    setText("下拉刷新");
                    break;
            }
        }

        void onMove(float delta) {
            // A collapsed header opens only on a downward move; once open, it follows moves in
            // both directions.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // While refreshing, the state is left alone, so further drags do not change the
                // text.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** 松手：够高就进入刷新，返回是否开始刷新 */
        boolean releaseAction() {
            boolean refreshing = false;
            // At density 3, a 480 px drag gives 160 px of header, which is above 150 px, so
            // refreshing starts and the height snaps to 150 px.
            if (getVisibleHeight() > measuredHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refreshing = true;
            }
            // A header that is not refreshing collapses; one already refreshing keeps its height
            // until refreshComplete.
            if (state != STATE_REFRESHING) {
                setVisibleHeight(0);
            }
            return refreshing;
        }

        void refreshComplete() {
            // DONE is set and immediately replaced by NORMAL, so the header ends collapsed and
            // ready for the next pull.
            setState(STATE_DONE);
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    }

    /** 加载更多的底部 */
    private static class LoadingMoreFooter extends TextView {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        LoadingMoreFooter(Context context) {
            super(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    setText("正在加载...");
                    show(true);
                    break;
                case STATE_NOMORE:
                    setText("没有更多了");
                    show(true);
                    break;
                default:
                    // STATE_COMPLETE, and any other value, hides the footer.
                    show(false);
                    break;
            }
        }

        /** 隐藏时高度为 0，不占列表空间 */
        void show(boolean show) {
            setVisibility(show ? VISIBLE : GONE);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(lp);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** 在使用者的 Adapter 外包上刷新头、头部 View 和底部 */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // Includes the refresh header, so two added views give 3.
            return headerViews.size() + 1;
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isHeader(int position) {
            return position >= 1 && position < getHeadersCount();
        }

        boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // Two header views, five user rows and load-more on give 3 + 5 + 1 = 9 items. User row
            // 0 sits at position 3 and the footer at position 8.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // The view at position 2 (the second added view) gets type 10003, which
                // onCreateViewHolder maps back to index 1.
                return HEADER_INIT_INDEX + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - getHeadersCount();
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            // Headers and the footer report -1, RecyclerView's value for no id.
            return -1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The single refresh header, header view or footer instance is handed out for its
                // type instead of being inflated.
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - HEADER_INIT_INDEX));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footer);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isRefreshHeader(position) || isHeader(position) || isFooter(position)) {
                // Headers and the footer have nothing to bind; their content is set directly on
                // the views.
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
                // The previous lookup is kept and is asked with user positions. Headers and the
                // footer take the full row.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isRefreshHeader(position) || isHeader(position) || isFooter(position)) {
                            return gridManager.getSpanCount();
                        }
                        return lookup.getSpanSize(position - getHeadersCount());
                    }
                });
            }
        }
    }

    /** 使用者的数据变化时刷新包装后的列表 */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // User positions are shifted by the header count, so an insert at 0 with one header
            // view becomes an insert at 2.
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + wrapAdapter.getHeadersCount(), toPosition + wrapAdapter.getHeadersCount());
        }
    }
}
