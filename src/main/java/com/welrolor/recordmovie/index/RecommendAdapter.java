/*
 * Binds quick-entry cards to BaseQuickAdapter rows. For each HomeSpecialEntity.CardBean, convert
 * puts the title in quick_tv and loads imageUrl into quick_iv through an image loader created for
 * that ImageView. The row layout is the layoutResId passed in, and it must contain both ids.
 */
package com.welrolor.recordmovie.index;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

/**
 * 纪录片首页的快捷入口：图标加标题
 */
public class RecommendAdapter extends BaseQuickAdapter<HomeSpecialEntity.CardBean, BaseViewHolder> {

    public RecommendAdapter(int layoutResId, @Nullable List<HomeSpecialEntity.CardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSpecialEntity.CardBean item) {
        helper.setText(R.id.quick_tv, item.title);
        ImageView imageView = helper.getView(R.id.quick_iv);
        ImageLoaderFactory.Companion.create(imageView).loadDefault(item.imageUrl, imageView);
    }
}
