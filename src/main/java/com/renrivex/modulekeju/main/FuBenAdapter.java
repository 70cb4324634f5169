/*
 * Draws one side stage per row: its title on a background chosen by lock state, plus a row of star
 * icons rebuilt from the star count on every bind.
 */
package com.renrivex.modulekeju.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.bean.FuBenBean;

public class FuBenAdapter extends BaseQuickAdapter<FuBenBean.FuBenData, BaseViewHolder> {

    public FuBenAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, FuBenBean.FuBenData item) {
        holder.setText(R.id.fuben_tv, item.title);
        // A stage looks open only when unlock is true and state is 0; then fuben_bkg_iv is shown.
        // Any other case draws the locked background and hides that image, even if unlock is set.
        if (item.unlock && item.state==0) {
            holder.setBackgroundRes(R.id.fuben_tv, R.mipmap.fuben_unlock);
            holder.setGone(R.id.fuben_bkg_iv, true);
        } else {
            holder.setBackgroundRes(R.id.fuben_tv, R.mipmap.fuben_lock);
            holder.setGone(R.id.fuben_bkg_iv, false);
        }
        LinearLayout starLayout = holder.getView(R.id.star_ll);

        if (item.star != 0 && item.state == 0) {
            starLayout.setVisibility(View.VISIBLE);
            // Rows are recycled, so old stars are cleared first; without this, a row rebound from
            // 3 stars to 2 would show five icons. Each icon is 19dp square, so 3 stars take 57dp.
            starLayout.removeAllViews();
            for (int i = 0; i < item.star; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.mipmap.xingxing_fb);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        ConvertUtils.dp2px(19.0F),
                        ConvertUtils.dp2px(19.0F)));
                starLayout.addView(imageView);
            }
        } else {
            starLayout.setVisibility(View.GONE);
        }
    }
}
