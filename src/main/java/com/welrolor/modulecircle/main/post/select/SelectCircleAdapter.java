/*
 * Binds each circle's image, name and description into a list row and supports redrawing a single
 * row by payload. The full bind through convert and the payload bind in onBindViewHolder both go
 * through ViewHolder.bind, so they always draw the same three fields.
 */
package com.welrolor.modulecircle.main.post.select;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.SelCircleBean;

import java.util.List;

public class SelectCircleAdapter extends BaseQuickAdapter<SelCircleBean, SelectCircleAdapter.ViewHolder> {

    public SelectCircleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, SelCircleBean item) {
        helper.bind(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base class performs the normal bind, which ends in convert. With a
        // payload, the row is rebound straight from the data list, shifted by the header count.
        // For example, with one header, adapter position 3 reads data index 2.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SelCircleBean square = getData().get(position - getHeaderLayoutCount());
            holder.bind(square);
        }
    }

    public void notifyUiByPosition(int position) {
        // Passing the non-null TAG as a payload sends the redraw through the payload branch of
        // onBindViewHolder for just that row.
        notifyItemChanged(position, TAG);
    }

    /**
     * It is an inner class so that bind can use the adapter's mContext for image loading.
     */
    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(SelCircleBean item) {
            ImageLoaderFactory.Companion.create(mContext).loadDefault(item.image, getView(R.id.iv_attr));
            setText(R.id.name_tv, item.name);
            setText(R.id.desc_tv, item.description);
        }
    }
}
