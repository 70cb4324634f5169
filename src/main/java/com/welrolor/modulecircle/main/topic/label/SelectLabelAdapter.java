/*
 * Binds a list of SelCircleBean items, where each row gets an image, a name and a description,
 * through a custom ViewHolder. A single row can also be refreshed with a payload, which rebinds it
 * straight from the data list.
 */
package com.welrolor.modulecircle.main.topic.label;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.SelCircleBean;

import java.util.List;

public class SelectLabelAdapter extends BaseQuickAdapter<SelCircleBean, SelectLabelAdapter.ViewHolder> {
    public SelectLabelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, SelCircleBean item) {
        helper.bind(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the base class does the full bind through convert. With a payload, the
        // data index is the adapter position minus the header count: position 3 with one header
        // reads mData.get(2).
        if (payloads.isEmpty()) onBindViewHolder(holder, position);
        else
            holder.bind(mData.get(position - getHeaderLayoutCount()));
    }

    //通知ui更新
    public void notifyUiByPosition(int position){
        // Passes TAG as the payload so the change reaches the payload branch of onBindViewHolder
        // instead of a full rebind.
        notifyItemChanged(position,TAG);
    }

    public class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public void bind(SelCircleBean item) {
            // mContext comes from the enclosing adapter, which is why ViewHolder is an inner class
            // and not a static one.
            ImageLoaderFactory.Companion.create(mContext).loadDefault(item.image, (ImageView) getView(R.id.iv_attr));
            setText(R.id.name_tv, item.name);
            setText(R.id.desc_tv, item.description);


        }

    }
}
