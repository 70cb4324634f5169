/*
 * Fills the horizontal hot-topic strip: each row shows the tag's image and its title prefixed with
 * "#". Updates that carry a payload skip the default bind and rebind the item directly, and
 * notifyUiByPosition sends such an update.
 */
package com.welrolor.modulecircle.main.index;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CircleEntity;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<CircleEntity.HotTag, TopicAdapter.ViewHolder> {

    public TopicAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull ViewHolder viewHolder, CircleEntity.HotTag e) {
        viewHolder.bind(e);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload this is a full bind through the base adapter, which ends in convert.
            onBindViewHolder(holder, position);
        } else {
            // Adapter positions count header rows, so the header count is subtracted to index the
            // data list. With one header, position 3 maps to item 2.
            holder.bind(mData.get(position - getHeaderLayoutCount()));

        }
    }

    public View getViewInItem(int position, @IdRes int id) {
        // Turns a data index into an adapter position by adding the header count, the reverse of
        // the subtraction above.
        return getViewByPosition(position + getHeaderLayoutCount(), id);
    }

    public void notifyUiByPosition(int pos) {
        // The TAG payload routes the bind through the payload path above instead of a full rebind.
        notifyItemChanged(pos, BaseQuickAdapter.TAG);
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(CircleEntity.HotTag e) {
            ImageLoaderFactory.Companion.create(mContext).loadDefault(e.image,(ImageView) getView(R.id.item_hot_iv));
            setText(R.id.item_hot_tv, "#" + e.tagTitle);
        }
    }
}
