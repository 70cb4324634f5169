/*
 * Binds the rows of a ranked album list. Each row shows the album's name, a line of area, type and
 * year joined by LoginUtils.joinNonEmptyArray with " | ", and a cover with a placeholder. Tapping
 * a row opens the detail screen by the album's id. The rank badge comes from the row's adapter
 * position, so the ranking follows list order and not any field of the item.
 */
package com.welrolor.recordmovie.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.utils.LoginUtils;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

public class RankItemAdapter extends BaseQuickAdapter<HomeSpecialEntity.SpecialBean.SpecialListBean, RankItemAdapter.RankViewHolder> {

    public RankItemAdapter(@Nullable List<HomeSpecialEntity.SpecialBean.SpecialListBean> data) {
        // Every row uses the item_rank layout, and data may be null, as the fragment passes at
        // first.
        super(R.layout.item_rank, data);
    }

    @Override
    protected void convert(RankViewHolder holder, HomeSpecialEntity.SpecialBean.SpecialListBean item) {
        holder.setText(R.id.movie_title, item.name);
        String[] strings = {item.area, item.type, item.year};
        holder.setText(R.id.movie_type, LoginUtils.joinNonEmptyArray(strings, " | "));
        ImageView ivCover = holder.getView(R.id.movie_cover);
        ImageLoaderFactory.Companion.create(ivCover).loadPlaceholder(item.pic, ivCover, R.drawable.ic_placeholder);
        // A new listener is set on each bind and captures this item, so a recycled view opens the
        // album it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/moduleRecordMovie/MovieDetailActivity")
                        .withString("id", String.valueOf(item.id)).navigation();
            }
        });
        // the first three ranks show a medal image, the rest show their number
        int pos = holder.getAdapterPosition();
        ImageView ivRank = holder.getView(R.id.iv_rank);
        TextView tvRank = holder.getView(R.id.tv_rank);
        // For example, position 0 shows the first medal image, while position 4 hides the image
        // and shows the text 5.
        if (pos == 0) {
            ivRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            ivRank.setImageResource(R.mipmap.diyi);
        } else if (pos == 1) {
            ivRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            ivRank.setImageResource(R.mipmap.dier);
        } else if (pos == 2) {
            ivRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            ivRank.setImageResource(R.mipmap.disan);
        } else {
            ivRank.setVisibility(View.GONE);
            tvRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.mipmap.diyi);
            tvRank.setText(String.valueOf(pos + 1));
        }
    }

    /**
     * The holder type named as the adapter's second type parameter; it adds nothing to
     * BaseViewHolder.
     */
    public class RankViewHolder extends BaseViewHolder {
        public RankViewHolder(View view) {
            super(view);
        }
    }
}
