/*
 * Binds hot-type entries into item_hot_img cells. Each cell shows the type name with a '#' prefix
 * and the entry's image.
 */
package com.welrolor.recordmovie.index;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

public class ItemHotAdapter extends BaseQuickAdapter<HomeSpecialEntity.HotTypeBean, ItemHotAdapter.HotViewHolder> {

    public ItemHotAdapter(@Nullable List<HomeSpecialEntity.HotTypeBean> data) {
        // The layout is fixed here, so callers pass only the data list, which may be null.
        super(R.layout.item_hot_img, data);
    }

    @Override
    protected void convert(HotViewHolder helper, HomeSpecialEntity.HotTypeBean item) {
        // A null name shows as "#null", since string concatenation writes null as text.
        helper.setText(R.id.tv_type, "#" + item.name);
        ImageView imageView = helper.getView(R.id.iv_hot_img);
        // ic_placeholder is shown while img loads.
        ImageLoaderFactory.Companion.create(imageView)
                .loadPlaceholder(item.img, imageView, R.drawable.ic_placeholder);
    }

    public class HotViewHolder extends BaseViewHolder {

        public HotViewHolder(View itemView) {
            super(itemView);
        }
    }

}
