/*
 * Shows one TextView per string in a left-to-right flow, wrapping to a new row when the next view
 * plus its right margin would pass the width. Padding, right margin, row spacing, color and
 * background come from the autoLineChild attributes, read once in the constructor. setData reuses
 * existing TextViews and adds or removes views so their number matches the list. onMeasure
 * computes the wrapped height, and onLayout places children with the same margin and wrap rule. A
 * click on a generated TextView reports its text to the listener set by setListener.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorbedor.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义布局，根据输入的list<String> 和属性自动设置主题 包括控件数量和控件的样式，换行会根据设置的自定
 * 义属性进行换行
 */
public class AutoLineFeedTextLayout extends ViewGroup {

    OnTextClickListener listener;// 点击回调接口监听器
    // 自定义属性
    private int child_paddingTop, child_paddingBottom, child_paddingRight,
            child_paddingLeft,// textview控件四个边的内边距
            child_textMargin,// textview控件的右外边距
            child_lineMargin,// 行间距
            child_textSize = 12;// 字体大小，默认12sp
    private int child_textColor;// 字体颜色
    private int child_textBg;
    // 定义 数据集合以及其对应的textview的软引用list
    List<SoftReference<TextView>> tv_list = new ArrayList<SoftReference<TextView>>();
    private List<String> datas = new ArrayList<String>();

    public AutoLineFeedTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.autoLineChild);
        // 获取自定义属性
        child_paddingTop = (int) array.getDimension(
                R.styleable.autoLineChild_child_paddingTop, 0);
        child_paddingBottom = (int) array.getDimension(
                R.styleable.autoLineChild_child_paddingBottom, 0);
        child_paddingRight = (int) array.getDimension(
                R.styleable.autoLineChild_child_paddingRight, 0);
        child_paddingLeft = (int) array.getDimension(
                R.styleable.autoLineChild_child_paddingLeft, 0);
        child_textMargin = (int) array.getDimension(
                R.styleable.autoLineChild_child_textMargin, 0);
        child_lineMargin = (int) array.getDimension(
                R.styleable.autoLineChild_child_lineMargin, 0);
        child_textColor = array.getColor(
                R.styleable.autoLineChild_child_textColor, 0);
        child_textBg = array.getResourceId(
                R.styleable.autoLineChild_child_textBg, 0);
        array.recycle();
    }

    /**
     * datas becomes null, which setData also accepts and treats like an empty list.
     */
    public void clear() {
        datas = null;
        removeAllViews();
        postInvalidate();
    }

    /**
     * Each row takes the height of its first child, not the tallest one. For example, with width
     * 100, margin 10, row spacing 5 and three children 40 wide and 20 high: child 0 sits at
     * (0,0)-(40,20), child 1 at (50,0)-(90,20), and child 2 pushes the running width to 150, so it
     * wraps to (0,25)-(40,45).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 以布局宽度作为可用宽度
        int width = r - l;
        // 存储当前累计长度和高度总和
        int current_width = 0, current_height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int child_width = view.getMeasuredWidth();
            int child_height = view.getMeasuredHeight();
            // current_width is the right edge of this child plus its margin, so the margin counts
            // when deciding whether it fits.
            current_width += (child_width + child_textMargin);
            // 如果此时宽度和超出，则换行
            if (current_width > width) {
                current_height += child_height + child_lineMargin;
                current_width = child_width + child_textMargin;
            } else// 否则只在第一个控件时累计高度
            {
                // The first row's height is added here. If the first child alone is too wide, the
                // wrap branch adds it instead, so it is still counted exactly once.
                if (i == 0) {
                    current_height += child_height + child_lineMargin;
                }

            }
            // 布局控件
            view.layout(current_width - child_width - child_textMargin,
                    current_height - child_height - child_lineMargin,
                    current_width - child_textMargin, current_height
                            - child_lineMargin);

        }

    }

    /***
     * 使用布局的方式，重构onMeasure方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int specMode = MeasureSpec.getMode(heightMeasureSpec);
        final int specModeW = MeasureSpec.getMode(widthMeasureSpec);

        final int specSize = MeasureSpec.getSize(heightMeasureSpec);
        final int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int heightResult = 0;
        int widthResult = 0;

        int maxHeight = 0;
        int maxWidth = 0;

        int child_width = 0;
        int child_height = 0;

        // 遍历子view 为其设置好值
        int count = getChildCount();
        for (int i = 0; i < count; i++) // 遍历所有子view
        {
            View v = this.getChildAt(i);

            // 如果有查找不到的，return
            if (v == null)
                return;

            // Each child is measured against the parent's own specs, so a TextView can be at most
            // as wide as the layout.
            measureChild(v, widthMeasureSpec, heightMeasureSpec);

            child_width = v.getMeasuredWidth();
            child_height = v.getMeasuredHeight();

            // Follows the same rule as onLayout. With the example above, the widths accumulate to
            // 50 and then 100, and the third child (150 > 100) wraps, adding 20 + 5. The last
            // child then adds maxHeight 20, giving 45, the bottom edge onLayout uses.
            if ((widthResult + child_width + child_textMargin) > specSizeW) // 需要换行
            {
                // 宽度取较大值,自定义变量maxWidth也是在不断取较大值
                maxWidth = Math.max(widthResult, child_width);
                widthResult = child_width + child_textMargin;

                heightResult += child_height + child_lineMargin; // 累加高度
                maxHeight = child_height;
            } else// 不需要换行
            {
                // 计算当前最大高度
                maxHeight = Math.max(maxHeight, child_height);
                // 累计宽度和
                widthResult = (widthResult + child_width + child_textMargin);
            }

            if (i == count - 1) // 已经到最后一个元素，再进行一次累加
            {
                heightResult += maxHeight; // 累加高度
                maxWidth = Math.max(widthResult, maxWidth);
            }

        }

        // 最终设置viewgroup 的高或宽,对于高度本身是wrap_content
        if (specMode != MeasureSpec.EXACTLY) {
            heightResult += 0;
        } else {
            // Under EXACTLY the given height wins; otherwise the computed height is kept.
            heightResult = specSize;
        }
        // The width is always the full spec width, however short the rows are.
        setMeasuredDimension(specSizeW, heightResult);
    }

    // 设置要映射的数据，这里一般都是主题
    public void setData(List<String> d) {
        // A null or empty list removes every child.
        datas = d;
        if (datas == null || datas.size() <= 0) {
            removeAllViews();
            return;
        }
        // 判断增加还是减少view
        int view_count = getChildCount();// 控件现有个数
        int data_count = datas.size();
        int u = Math.max(view_count, data_count);
        // Existing views only get new text; extra views are removed, and missing ones are created.
        // For example, 5 views and 3 strings update views 0-2, then removeViews(3, 2) and stop.
        // With 2 views and 4 strings, views 0-1 are updated and views for items 2-3 are created.
        for (int i = 0; i < u; i++) {
            // 超出现有控件或数据个数时，删除多余控件或创建新控件
            if (i >= view_count || i >= data_count) {
                if (i >= data_count && i < view_count)// 需要删除view
                {
                    this.removeViews(i, view_count - i);
                    break;
                }
                // Only new views get the attribute styling and click listener; reused views keep
                // theirs.
                TextView tv = new TextView(this.getContext());
                tv.setTextColor(child_textColor);
                tv.setTextSize(child_textSize);
                tv.setText(datas.get(i));
                tv.setPadding(child_paddingLeft, child_paddingTop,
                        child_paddingRight, child_paddingBottom);
                tv.setBackgroundResource(child_textBg);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof TextView) {
                            // The listener is read at click time, so setListener can be called
                            // before or after setData.
                            if (listener != null) {
                                listener.onTextClick(((TextView) v).getText()
                                        .toString());
                            }
                        }
                    }
                });
                addView(tv);
                postInvalidate();
            } else {
                TextView tv = (TextView) getChildAt(i);
                tv.setText(datas.get(i));
            }

        }
    }

    public void setListener(OnTextClickListener l) {
        listener = l;
    }

    public interface OnTextClickListener {
        void onTextClick(String text);
    }

}
