/*
 * Binds card items into page cells showing title, description and an image. Unlike
 * CardListAdapter, it sets no click handling.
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

public class CardPageAdapter extends BaseQuickAdapter<HomeSpecialEntity.CardBean, BaseViewHolder> {

    public CardPageAdapter(int layoutResId, @Nullable List<HomeSpecialEntity.CardBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeSpecialEntity.CardBean item) {
        helper.setText(R.id.card_page_title, item.title);
        helper.setText(R.id.card_page_content, item.description);


        ImageView imageView = helper.getView(R.id.card_page_iv);
        // loadDefault takes no placeholder argument, so any placeholder comes from the loader's
        // own settings.
        ImageLoaderFactory.Companion.create(imageView)
                .loadDefault(item.imageUrl, imageView);
    }

}
