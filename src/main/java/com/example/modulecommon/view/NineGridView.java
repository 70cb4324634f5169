/*
 * Lays out up to nine adapter-supplied views in a three-column grid of square cells with 4dp gaps.
 * setAdapter rebuilds all children, offers old ones back for reuse, attaches click callbacks that
 * carry each index, and collects ImageView children. onMeasure derives the cell size from the
 * width, and onLayout places the children row by row.
 */
package com.example.modulecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多九张，每行三张方格，图片由 Adapter 提供，点击回调 OnImageClickListener
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    public interface Adapter<T> {
        View getView(int index, View convertView);

        T getItem(int index);

        int getCount();
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    private Adapter<?> adapter;
    private OnImageClickListener onImageClickListener;
    /**
     * Lists only children that are ImageViews, so an index here can differ from a click position
     * when the adapter returns other views.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private final int spacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, for example 12 at density 3.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        // A null adapter or a count of 0 leaves the grid empty with height 0. Counts over nine are
        // cut to nine.
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_COUNT);
        // Old children are saved before removal and passed back by index as convertView. Old views
        // beyond the new count are dropped.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, i < old.size() ? old.get(i) : null);
            final int position = i;
            // position is fixed per child, while the listener field is read at click time, so
            // setOnImageClickListener works before or after setAdapter.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position, v);
                    }
                }
            });
            if (view instanceof ImageView) {
                imageViews.add((ImageView) view);
            }
            addView(view);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // With width 330, no padding and spacing 12, cell = (330 − 24) / 3 = 102.
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
        // Rounds up, so 4 items give 2 rows and 9 give 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height spec is not consulted. Two rows of 102 with a 12 gap give 216 plus vertical
        // padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child's measured width is the cell size from onMeasure. Index i goes to column
            // i % 3 and row i / 3, so index 4 sits in the middle of the second row.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
