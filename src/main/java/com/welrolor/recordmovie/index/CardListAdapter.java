/*
 * Binds card items into rows showing title, publish date and image. Each row opens the item's url
 * through the ARouter route /moduleCommon/UmPushUriActivity.
 */
package com.welrolor.recordmovie.index;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

/**
 * Rows use the layout id given to the constructor; CardListAct passes item_history_recommend.
 */
public class CardListAdapter extends BaseQuickAdapter<HomeSpecialEntity.CardBean, CardListAdapter.ItemViewHolder> {

    private boolean active = false;
    private String statTag;
    private boolean statEnabled = false;

    public CardListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CardListAdapter(int layoutResId, @Nullable List<HomeSpecialEntity.CardBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(ItemViewHolder helper, final HomeSpecialEntity.CardBean item) {
        helper.setText(R.id.card_title, item.title);
        helper.setText(R.id.card_date, item.pubDateStr);

        ImageView imageView = helper.getView(R.id.card_iv);
        // video_default_bkg is shown as the placeholder while imageUrl loads.
        ImageLoaderFactory.Companion.create(imageView)
                .loadPlaceholder(item.imageUrl, imageView, R.drawable.video_default_bkg);
        // The listener is set again on every bind because holders are recycled, so the item it
        // captures is always the one currently bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(item.url)) {
                    ARouter.getInstance()
                            .build("/moduleCommon/UmPushUriActivity")
                            .withString("uriStr", item.url)
                            .navigation();
                }
            }
        });
    }

    public void setStatParams(boolean enable, String tag) {
        statTag = tag;
        statEnabled = enable;
    }

    /**
     * Used as the adapter's holder type and adds nothing to BaseViewHolder.
     */
    public class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
