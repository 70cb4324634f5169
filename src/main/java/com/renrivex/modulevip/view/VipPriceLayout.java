/*
 * Lays out one equal-width tile per AccountConfig, showing its name and price, and tracks which
 * tile is selected. setConfigs rebuilds the tiles, tags each with its list index and clicks the
 * first, so a selection and a listener callback happen at once. onClick reports the tapped tile's
 * config and gives only that tile the checked background.
 */
package com.renrivex.modulevip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.entity.AccountConfig;
import com.renrivex.modulevip.R;

import java.util.List;

public class VipPriceLayout extends LinearLayout implements View.OnClickListener {

    public interface PriceSelectListener {
        void onPriceSelected(AccountConfig config);
    }

    private PriceSelectListener listener;

    private List<AccountConfig> configs;

    private Context context;

    public VipPriceLayout(Context context) {
        super(context);

        this.context = context;
    }

    public void setOnPriceSelectListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reassigned for every tile, so after setConfigs these point at the last tile's views.
     */
    private TextView typeTv, priceTv;

    public VipPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public VipPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    public void setConfigs(List<AccountConfig> configs) {
        this.configs = configs;

        removeAllViews();

        for (AccountConfig config : configs) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_price, null, false);

            typeTv = view.findViewById(R.id.vip_type);
            priceTv = view.findViewById(R.id.vip_price);

            typeTv.setText(config.name);
            priceTv.setText(SpanUtils.with(priceTv).append("¥ ").setFontSize(15, true).append(String.valueOf(config.currentPrice)).setFontSize(23, true).create());

            view.setTag(configs.indexOf(config));
            view.setOnClickListener(this);

            addView(view);

            // addView without params gives LinearLayout params, so the cast holds. Width 0 with
            // weight 1 splits the row evenly among the tiles.
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.weight = 1;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.width = 0;
            lp.leftMargin = ConvertUtils.dp2px(5.0F);
            lp.rightMargin = ConvertUtils.dp2px(5.0F);

        }

        // Selects the first config by default. performClick runs onClick, so a listener set before
        // setConfigs is notified.
        if (getChildCount() > 0)
            getChildAt(0).performClick();
    }

    @Override
    public void onClick(View v) {
        // The tag set in setConfigs is an index into configs. It picks both the config to report
        // and the child to highlight.
        if (listener != null)
            listener.onPriceSelected(configs.get((int) v.getTag()));

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(R.drawable.vip_unchecked);

            if ((int) v.getTag() == i)
                getChildAt(i).setBackgroundResource(R.drawable.vip_checked);
        }
    }
}
