// Stand-in for android-wheel (kankan.wheel, in the customised copy this app had), not served here: a wheel of
// items (from its adapter) with the current one in the middle of the visible ones; dragging turns it item by
// item, and the scrolling listeners hear when turning starts and when it stops. Items are built (by the
// adapter) when the current item or the adapter changes.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private int itemHeight;
    private int scrollingOffset;
    private float lastTouchedY;
    private boolean isScrollingPerformed;
    private LinearLayout itemsLayout;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // An index out of range is clamped to the first or last item here, whereas android-wheel,
        // when not cyclic, ignores such a call and keeps the current item.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            currentItem = index;
            scrollingOffset = 0;
            rebuildItems();
        }
    }

    private int firstItem() {
        return currentItem - visibleItems / 2;
    }

    private void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        if (viewAdapter != null) {
            for (int i = firstItem(); i < firstItem() + visibleItems; i++) {
                View view = viewAdapter.getItem(i, null, itemsLayout);
                if (view == null) {
                    view = new View(getContext());
                }
                itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        layoutItems(getWidth());
        requestLayout();
        invalidate();
    }

    private void layoutItems(int width) {
        if (itemsLayout == null) {
            return;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        int tallest = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            tallest = Math.max(tallest, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        if (tallest > 0) {
            itemHeight = tallest;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layoutItems(width);
        int height = itemHeight > 0 ? itemHeight * visibleItems : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout == null || itemHeight == 0) {
            return;
        }
        canvas.save();
        canvas.translate(0, (getHeight() - itemHeight * visibleItems) / 2f + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        float top = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                scroll((int) (event.getY() - lastTouchedY));
                lastTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops the partial offset at once, with no fling and no animated settling
                // onto an item as in android-wheel, so onScrollingFinished comes on the release
                // itself.
                scrollingOffset = 0;
                invalidate();
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
        }
        return true;
    }

    /** moves the items by delta pixels; past half an item the next one becomes the current */
    private void scroll(int delta) {
        scrollingOffset += delta;
        int count = viewAdapter.getItemsCount();
        int item = currentItem;
        while (scrollingOffset > itemHeight / 2 && item > 0) {
            item--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2 && item < count - 1) {
            item++;
            scrollingOffset += itemHeight;
        }
        if (item == 0 && scrollingOffset > 0 || item == count - 1 && scrollingOffset < 0) {
            scrollingOffset = 0;
        }
        if (item != currentItem) {
            currentItem = item;
            rebuildItems();
        } else {
            invalidate();
        }
    }
}
