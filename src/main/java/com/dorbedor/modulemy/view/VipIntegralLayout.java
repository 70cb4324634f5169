/*
 * Horizontal picker built from a list of IntegralPriceEntity items. setData inflates one
 * equal-width cell per item showing its name and its price followed by 积分, tags each cell with its
 * index, and clicks the first cell. onClick marks only the tapped cell selected and passes the
 * matching item to the listener, so the listener must be set before setData to see the default
 * pick.
 */
package com.dorbedor.modulemy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.IntegralPriceEntity;

import java.util.List;

/**
 * 积分兑换会员：会员类型横排，点选一项（默认第一项）
 */
public class VipIntegralLayout extends LinearLayout implements View.OnClickListener {

    public interface OnItemSelectListener {
        void onItemSelected(IntegralPriceEntity dataBean);
    }

    private OnItemSelectListener listener;
    private List<IntegralPriceEntity> data;

    public VipIntegralLayout(Context context) {
        super(context);
    }

    public VipIntegralLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipIntegralLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<IntegralPriceEntity> data) {
        this.data = data;
        // Old cells are cleared before the empty check, so passing null or an empty list leaves
        // the layout blank and notifies nobody.
        removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            IntegralPriceEntity entity = data.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_price, this, false);
            ((TextView) view.findViewById(R.id.vip_type)).setText(entity.name);
            ((TextView) view.findViewById(R.id.vip_price)).setText(entity.price + "积分");
            view.setTag(i);
            view.setOnClickListener(this);
            // Zero width with weight 1 splits the row evenly; three items each take a third.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(view, lp);
        }
        getChildAt(0).performClick();
    }

    @Override
    public void onClick(View v) {
        // The tag is the item's index in data, so data must still be the list the cells were built
        // from.
        int position = (int) v.getTag();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onItemSelected(data.get(position));
        }
    }
}
