/*
 * Shows the items of a GridAdapter as a grid of child views with a fixed number of columns and a
 * fixed gap between cells, both read from XML attributes. Setting an adapter registers a
 * DataSetObserver on it and then rebuilds the children; later adapter notifications rebuild or
 * clear them through that observer. onMeasure sizes every cell to the largest child and caches the
 * child count, which onLayout then uses to split the layout's own bounds into equal cells. Click
 * listeners on the children report the adapter position to an optional OnItemClickListener.
 */
package com.renrivex.moduletools.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renrivex.moduletools.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyGridLayout extends ViewGroup {
    private final String TAG = "MyGridLayout";
    /**
     * Gap between cells, added straight into pixel coordinates; layout also puts one gap above
     * each row.
     */
    int itemMargin = 2;
    int numColumns = 2;
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;
    /**
     * Cached by onMeasure and read by onLayout to count rows, so layout relies on a measure pass
     * having run first.
     */
    int childCount = 0;

    private GridAdapter adapter;
    private OnItemClickListener itemClickListener;

    /**
     * Both attributes default to 2; with null attrs the field initial values stay.
     */
    public MyGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray localTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyGridLayout);
            numColumns = localTypedArray.getInteger(R.styleable.MyGridLayout_numColumns,2);
            itemMargin = localTypedArray.getInteger(R.styleable.MyGridLayout_itemMargin,2);
        }
    }

    /**
     * The adapter field is set before the null check, so a null argument is stored and then
     * rejected. The observer must be registered before populateViews, because populateViews clears
     * the old children through it.
     */
    public void setGridAdapter(GridAdapter adapter){
        this.adapter = adapter;
        if (adapter == null){
            throw new RuntimeException("adapter != null");
        }

        adapter.setObserver(dataObserver);

        populateViews();
    }

    /**
     * Single observer shared with the current adapter: a change rebuilds all children, an
     * invalidation only removes them.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateViews();
        }

        @Override
        public void onInvalidated() {
            removeAllViews();
        }
    };

    private void populateViews() {
        // removes the current children through the observer before adding new ones
        adapter.notifyInvalidated();
        int countVal = adapter.getCount();
        for (int i = 0; i < countVal; i++) {
            // Copied into a final local so each listener reports its own position;
            // itemClickListener is read at click time, so a listener set later still takes effect.
            final int position = i;
            View view = adapter.getView(this, i, adapter.getItem(i));
            // Items whose view is null get no child.
            if (view != null) {
                addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v,position);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Despite its name, this local holds the layout's width.
        final int childCount = r - l;
        final int childHeight = b - t;

        // Ceiling division; for example 5 children in 2 columns gives 2 rows plus 1 for the
        // remainder, so 3.
        int rows = this.childCount / numColumns;
        int modRow = this.childCount % numColumns;
        rows = modRow == 0 ? rows : rows + 1;

        if (this.childCount == 0) return;
        // Example: width 300, 2 columns and gap 2 give (300 - 2) / 2 = 149 per cell.
        int childWidth = (childCount - (numColumns - 1) * itemMargin) / numColumns;
        // Example: height 200, 2 rows and gap 2 give (200 - 4) / 2 = 98 per cell.
        int cellHeight = (childHeight - (rows * itemMargin)) / rows;
        int childLeft = 0;
        int childTop = 0;
        for (int row = 0; row < rows; row++) {
            // With gap 2 and cell height 98, row 0 starts at 2 and row 1 at 2 + 2 + 98 = 102.
            childTop = itemMargin + row * itemMargin + row * cellHeight;
            for (int column = 0; column < numColumns; column++) {
                View child = getChildAt(row * numColumns + column);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                // With width 149 and gap 2, column 1 starts at 151.
                childLeft = column * childWidth + column * itemMargin;

                // A child is re-measured EXACTLY to the cell only when its measured size differs,
                // so its content fits the stretched or shrunk cell.
                if (childWidth != child.getMeasuredWidth() || cellHeight != child.getMeasuredHeight()) {
                    int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                    int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);
                }
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + cellHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's sizes with UNSPECIFIED mode, so each reports its natural size.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
        maxChildWidth = 0;
        maxChildHeight = 0;
        childCount = getChildCount();

        if (childCount == 0) {
            super.onMeasure(childWidthSpec, childHeightSpec);
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);

            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Counts GONE children too, matching the row count in onLayout.
        int rows = (childCount + numColumns - 1) / numColumns;
        // Example: widest child 100, 2 columns, gap 2 give 202; tallest 50 over 3 rows gives 156;
        // resolveSize then fits each to the parent's spec.
        setMeasuredDimension(resolveSize(maxChildWidth * numColumns + (numColumns - 1) * itemMargin, widthMeasureSpec),
                resolveSize((maxChildHeight + itemMargin) * rows, heightMeasureSpec));
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridLayout(Context context) {
        this(context, null);
    }

    /**
     * 适配器基类
     */
    public static abstract class GridAdapter<T>  {

        /**
         * Must be non-null for getItem; getCount treats null as empty.
         */
        public List<T> items;
        /**
         * Only one observer is held; setting another replaces it.
         */
        private DataSetObserver observer;
        public GridAdapter() {
        }
        public GridAdapter(List<T> items) {
            this.items = items;
        }
        /**
         * The array is copied into a new ArrayList, so later list changes do not write into the
         * array.
         */
        public GridAdapter(T[] items) {
            this.items = new ArrayList<>(Arrays.asList(items));
        }
        public abstract View getView(ViewGroup parent, int position, T item);

        public T getItem(int position) {
            return items.get(position);
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public void notifyChanged(){
            if (observer != null) {
                observer.onChanged();
            }
        }

        public void notifyInvalidated() {
            if (observer != null) {
                observer.onInvalidated();
            }
        }

        public void setObserver(DataSetObserver observer) {
            this.observer = observer;
        }

        /**
         * Does not notify; call notifyChanged afterwards to rebuild the grid.
         */
        public void setItems(List<T> items) {
            this.items = items;
        }

        public void clearObserver() {
            this.observer = null;
        }
    }

    /**
     * Child z is paired with adapter position z, so every item must have produced a child for this
     * loop to work.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;

        if (adapter == null) return;

        for (int z = 0; z < adapter.getCount(); z++) {
            final int position = z;
            getChildAt(z).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * pos is the adapter position of the clicked item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
