/*
 * Binds special-list entries into movie rows showing name, title text and cover image. A tap goes
 * to the adapter's OnItemClickListener when one is set. With no listener, the tap is reported
 * through LogReporter if statistics are enabled, and the item's url is opened through the
 * UmPushUriActivity route. setStatParams sets whether that report is sent and which tag it
 * carries.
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
import com.example.modulecommon.utils.LogReporter;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

public class ItemMovieAdapter extends BaseQuickAdapter<HomeSpecialEntity.SpecialBean.SpecialListBean, ItemMovieAdapter.ItemViewHolder> {

    private boolean active = false;
    private String statTag;
    private boolean statEnabled = false;

    public ItemMovieAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ItemMovieAdapter(int layoutResId, @Nullable List<HomeSpecialEntity.SpecialBean.SpecialListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(final ItemViewHolder helper, final HomeSpecialEntity.SpecialBean.SpecialListBean item) {
        helper.setText(R.id.tv_movie_name, item.name);
        helper.setText(R.id.tv_movie_desc, item.title);
        ImageView imageView = helper.getView(R.id.iv_movie_cover);
        ImageLoaderFactory.Companion.create(imageView)
                .loadPlaceholder(item.pic, imageView, R.drawable.video_default_bkg);
        // This row listener takes over item clicks. When an OnItemClickListener is set, the else
        // branch below calls it directly.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default handling runs only when no OnItemClickListener is set on the
                // adapter.
                if (getOnItemClickListener() == null) {
                    if (statEnabled) {
                        // The "" + concatenation turns a null statTag into "null", and
                        // String.valueOf does the same for a null url. getAdapterPosition gives
                        // the row's position at click time.
                        LogReporter.reportAlbumClick("" + statTag, String.valueOf(item.url), helper.getAdapterPosition(), item.sourceType);
                    }
                    // A click is still reported for an empty url; only the navigation is skipped.
                    if (!TextUtils.isEmpty(item.url)) {
                        ARouter.getInstance()
                                .build("/moduleCommon/UmPushUriActivity")
                                .withString("uriStr", item.url)
                                .navigation();
                    }
                } else {
                    // The position is read at click time, so a row that moved after binding passes
                    // its current index.
                    getOnItemClickListener().onItemClick(ItemMovieAdapter.this, helper.itemView, helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Both values are read at click time, so a call also affects rows already on screen.
     */
    public void setStatParams(boolean enable, String tag) {
        statTag = tag;
        statEnabled = enable;
    }

    public class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
