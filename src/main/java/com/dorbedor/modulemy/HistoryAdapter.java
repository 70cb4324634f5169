/*
 * Binds watch-history items into list rows. Each row gets the item's title and its image, loaded
 * through ImageLoaderFactory into a rounded image view. Every row gets a 7 dp right margin except
 * the last, which gets none, so there is no gap after the final item.
 */
package com.dorbedor.modulemy;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.HistoryBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 观看历史列表适配器
 */
public class HistoryAdapter extends BaseQuickAdapter<HistoryBean.PageBean.ResultBean, BaseViewHolder> {
    public HistoryAdapter(int layoutResId, @Nullable List<HistoryBean.PageBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean.PageBean.ResultBean item) {
        helper.setText(R.id.history_tv, item.title);
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.photov, (RoundedImageView) helper.getView(R.id.history_iv));
        // indexOf returns the first item that is equal to this one and scans the list on each
        // bind. Example: with 5 items, only the item found at index 4 gets a zero margin.
        if (getData().indexOf(item) == getData().size() - 1) {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).setMargins(0, 0, ConvertUtils.dp2px(7), 0);
        }
    }
}
