/*
 * Binds article entities into three row layouts, picked per entity by its item type: 1 shows a
 * title and one image, 2 adds reading, comment and like counts beside one image, and 3 shows three
 * images above the same counts. A full bind goes through convert. A change notified with a payload
 * goes through onBindViewHolder to JianwenSubViewHolder.bindStats, which rewrites only the three
 * count texts and does not touch the images. getViewInItem takes data positions and adds the
 * header count before looking up a view.
 */
package com.dorbedor.jianwen.index.sub_index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.dorbedor.jianwen.R;
import com.dorbedor.jianwen.entity.JianwenMulEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class JianwenSubAdapter extends BaseMultiItemQuickAdapter<JianwenMulEntity, JianwenSubAdapter.JianwenSubViewHolder> {

    private String labelKey;
    private String pageKey;
    public JianwenSubAdapter(List<JianwenMulEntity> dataList, String labelKey, String pageKey) {
        super(dataList);
        this.labelKey = labelKey;
        this.pageKey = pageKey;
        // Item types 1, 2 and 3 each get their own row layout; the presenter sets these values on
        // each entity it builds.
        addItemType(1, R.layout.item_jw_one);
        addItemType(2, R.layout.item_jw_two);
        addItemType(3, R.layout.item_jw_three);
    }

    @Override
    protected void convert(JianwenSubViewHolder helper, JianwenMulEntity bean) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.jw_ont_tv, bean.title);
                RoundedImageView roundedImageView = helper.getView(R.id.jw_ont_iv);
                // Only the first thumbnail URL is shown in this layout.
                ImageLoaderFactory.Companion.create(roundedImageView).loadDefault(bean.thumbUrlList.get(0), roundedImageView);
                break;
            case 2:
                helper.setText(R.id.jw_two_tv, bean.title);
                RoundedImageView roundedImageView2 = helper.getView(R.id.jw_two_iv);
                ImageLoaderFactory.Companion.create(mContext).loadDefault(bean.thumbUrlList.get(0), roundedImageView2);
                helper.setText(R.id.jw_two_yuedu, bean.pv);
                helper.setText(R.id.jw_two_xiaoxi, bean.commentNum);
                helper.setText(R.id.jw_two_dianzan, bean.commentPraise);
                break;
            case 3:
                helper.setText(R.id.jw_three_tv, bean.title);
                // Rows are recycled, so images added on an earlier bind are cleared first; without
                // this, each rebind would append three more.
                LinearLayout ll = helper.getView(R.id.jw_three_ivs);
                if (ll.getChildCount() != 0) {
                    ll.removeAllViews();
                }

                // One params object is shared by all three images: width 0 with weight 1 splits
                // the row into equal thirds, each 75 dp high with 1.5 dp gaps on both sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ConvertUtils.dp2px(75f));
                layoutParams.weight = 1;
                layoutParams.leftMargin = ConvertUtils.dp2px(1.5f);
                layoutParams.rightMargin = ConvertUtils.dp2px(1.5f);

                // Reads thumbUrlList entries 0 to 2; the presenter gives type 3 only to lists of
                // three or more, and any URLs past the third are not shown.
                for (int i = 0; i < 3; i++) {
                    RoundedImageView iv = new RoundedImageView(mContext);
                    iv.setLayoutParams(layoutParams);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setOval(true);
                    iv.setCornerRadius(ConvertUtils.dp2px(5f));
                    ImageLoaderFactory.Companion.create(mContext).loadDefault(bean.thumbUrlList
                            .get(i), iv);
                    ll.addView(iv);
                }

                helper.setText(R.id.jw_three_yuedu, bean.pv);
                helper.setText(R.id.jw_three_xiaoxi, bean.commentNum);
                helper.setText(R.id.jw_three_dianzan, bean.commentPraise);

                break;
        }
    }

    public JianwenMulEntity getEntity(int position) {
        return this.getItem(position);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull JianwenSubViewHolder holder, int position, @androidx.annotation.NonNull List<Object> payloads) {
        // A non-empty payload, as sent by notifyUiByPosition, means only the counts changed, and
        // the adapter position is shifted back by the header count to index the data list. An
        // empty payload falls back to the full bind that ends in convert.
        if (!payloads.isEmpty()) {
            holder.bindStats(mData.get(position - getHeaderLayoutCount()));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public class JianwenSubViewHolder extends BaseViewHolder {
        public JianwenSubViewHolder(View view) {
            super(view);
        }

        /**
         * Type 1 rows show no counts, so there is nothing to refresh for them.
         */
        public void bindStats(JianwenMulEntity bean) {
            switch (this.getItemViewType()) {
                case 1:
                    break;
                case 2:
                    this.setText(R.id.jw_two_yuedu, bean.pv);
                    this.setText(R.id.jw_two_xiaoxi, bean.commentNum);
                    this.setText(R.id.jw_two_dianzan, bean.commentPraise);
                    break;
                case 3:
                    this.setText(R.id.jw_three_yuedu, bean.pv);
                    this.setText(R.id.jw_three_xiaoxi, bean.commentNum);
                    this.setText(R.id.jw_three_dianzan, bean.commentPraise);
                    break;
            }
        }
    }

    /**
     * Converts a data position to an adapter position by adding the header rows, then finds the
     * view with that id in the bound row.
     */
    public View getViewInItem(int position, @IdRes int viewId) {
        return getViewByPosition(position + getHeaderLayoutCount(), viewId);
    }

    /**
     * Sends the library TAG as a payload so the partial bind path runs instead of a full rebind;
     * the position is passed on unchanged.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }
}
