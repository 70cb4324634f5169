/*
 * Binds each ranking entry to a row showing its name, level, star count and photo. The row also
 * shows either a medal image for ranks 1 to 3 or the rank as text for any other value. Every
 * branch sets the visibility of both views, so a recycled row never keeps an earlier row's state.
 */
package com.renrivex.modulekeju.main;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.bean.PaiHangBangBean;

public class PaiHangBangAdapter extends BaseQuickAdapter<PaiHangBangBean.RankDtoBean, BaseViewHolder> {


    /**
     * Only the row layout is set here; items arrive later through setNewData.
     */
    public PaiHangBangAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaiHangBangBean.RankDtoBean item) {
        helper.setText(R.id.phb_name, item.userName);
        helper.setText(R.id.phb_level_name, item.levelName);
        // The + "" makes it text; an int passed to setText would be taken as a resource id.
        helper.setText(R.id.phb_star_num, item.star + "");
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.userPhoto, (ImageView) helper.getView(R.id.phb_head_iv));
        if (item.rankNum == 1) {
            // Here setGone's flag means visible: true shows the view and false removes it. For
            // ranks 1 to 3, the medal is shown and the text is hidden.
            helper.setGone(R.id.phb_rank_iv, true);
            helper.setGone(R.id.phb_rank_tv, false);
            helper.setImageResource(R.id.phb_rank_iv, R.mipmap.rank_1);
        } else if (item.rankNum == 2) {
            helper.setGone(R.id.phb_rank_iv, true);
            helper.setGone(R.id.phb_rank_tv, false);
            helper.setImageResource(R.id.phb_rank_iv, R.mipmap.rank_2);

        } else if (item.rankNum == 3) {
            helper.setGone(R.id.phb_rank_iv, true);
            helper.setGone(R.id.phb_rank_tv, false);
            helper.setImageResource(R.id.phb_rank_iv, R.mipmap.rank_3);

        } else {
            helper.setGone(R.id.phb_rank_iv, false);
            helper.setGone(R.id.phb_rank_tv, true);
            helper.setText(R.id.phb_rank_tv, item.rankNum + "");
        }

    }
}
