/*
 * Turns a RecyclerView into a pager that shows one page at a time: a PagerSnapHelper snaps
 * scrolling to single items, and the manager reports page changes to a PageChangeListener. When
 * the manager attaches to a window it installs the snap helper and a child-attach listener; the
 * listener reports the first page when that page is the only child. After each scroll settles, the
 * first visible position is compared with the last reported one, and a difference fires
 * onPageSelected. Horizontal scrolling always returns 0, so only a vertical orientation moves.
 */
package com.example.modulecommon.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private static final String TAG = "ViewPagerLayoutManager";
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Position last reported to the listener. It is set on the first attach and after each
     * reported change, and it is passed to onPageDetached.
     */
    private int prePosition;
    private int newPosition;
    /**
     * View of the last reported page. It stays null until the first page change is reported, so
     * the listener receives null as prevView that first time.
     */
    private View prevView;

    private PageChangeListener listener;//页面切换的回调
    private View snapView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    //设置RecyclerView页面切换的回调
    public void setPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping is installed here because the helper needs the RecyclerView. The view is kept
        // for the adapter lookup when scrolling stops.
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);

    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Only the child listener is removed; onAttachedToWindow adds it again on the next attach.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        Log.i("zljdflajf", state + "state");

        // Only IDLE is handled. Dragging and settling do nothing.
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                //获取到了当前显示的View
                snapView = snapHelper.findSnapView(this);
                //回调
                if (listener != null) {
                    //获取当前显示的View的位置
                    newPosition = findFirstVisibleItemPosition();
                    Log.i("zljdflajf", prePosition + "prePosition");
                    Log.i("zljdflajf", newPosition + "newPosition");

                    // Equal positions mean the scroll settled back on the same page, so nothing is
                    // reported.
                    if (prePosition != newPosition) {
                        // The adapter must be a BaseQuickAdapter, or this cast throws
                        // ClassCastException. Example: with 5 items, landing on position 4 passes
                        // true as the last flag.
                        int itemCount = ((BaseQuickAdapter) recyclerView.getAdapter()).getData().size();
                        listener.onPageSelected(
                                prevView,
                                snapView, prePosition, newPosition,
                                newPosition == itemCount - 1);
                        // State is updated after the call, so the listener sees the old and new
                        // positions together.
                        prePosition = newPosition;
                        prevView = snapView;
                    }
                    break;
                }
        }
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }


    //水平方向禁止滑动
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reporting zero pixels scrolled means a horizontal manager can never move by touch.
        return 0;
    }


    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            int childCount = getChildCount();
            // Fires only while exactly one child is attached, that is, for the first view added to
            // an empty layout.
            if (listener != null && childCount == 1) {
                prePosition = getPosition(view);
                listener.onPageAttached(view, prePosition);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (listener != null) {
                // Passes prePosition, the last reported page, not the detaching view's own adapter
                // position.
                listener.onPageDetached(view, prePosition);
            }
        }
    };
}
