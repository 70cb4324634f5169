/*
 * Binds each history DataBean into one list row: the title and participant count go into text
 * views, and the cover image is loaded with a placeholder once its height is fixed from the screen
 * width. The view with id mengceng_iv gets the same computed height. HistoryListActivity creates
 * the adapter with the row layout and supplies the pages.
 */
package com.dorbedor.community.history;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.dorbedor.community.R;
import com.dorbedor.community.entity.HistoryEntity;
import com.makeramen.roundedimageview.RoundedImageView;

public class HistoryAdapter extends BaseQuickAdapter<HistoryEntity.HistoryBean.DataBean, BaseViewHolder> {

    public HistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryEntity.HistoryBean.DataBean item) {
        helper.setText(R.id.item_community_tv, item.title);
        RoundedImageView imageView = helper.getView(R.id.item_community_iv);
        // cover keeps a 345:175 ratio of the available width
        imageView.getLayoutParams().height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F)) * 175 / 345;
        // The cover's height is set before the image load starts. For example, a 1080 px screen at
        // density 3 has 30 dp = 90 px, so the height is (1080 - 90) * 175 / 345 = 502 px, with
        // integer division dropping the remainder.
        ImageLoaderFactory.Companion.create(mContext).loadPlaceholder(item.imageUrl, imageView, R.mipmap.default_placeholder);
        helper.setText(R.id.item_community_uv, item.uv + "人已参与");
        ((RoundedImageView) helper.getView(R.id.mengceng_iv)).getLayoutParams().height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F)) * 175 / 345;

    }

}
