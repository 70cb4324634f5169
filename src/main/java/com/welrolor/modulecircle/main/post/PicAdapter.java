/*
 * Binds the post editor's photo grid, choosing either an add tile or a picture tile from each
 * PicItem's item type. Its holders register the add and delete buttons as child clicks, so the
 * activity's child-click listener can act on them.
 */
package com.welrolor.modulecircle.main.post;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.modulecircle.R;

import java.util.List;

public class PicAdapter extends BaseMultiItemQuickAdapter<PicItem, PicAdapter.ViewHolder> {

    public PicAdapter(List<PicItem> data) {
        super(data);
        // Type 0 (TYPE_ADD) uses the add layout and type 1 (TYPE_PIC) uses the picture layout; a
        // PicItem with any other type has no layout registered.
        addItemType(PicItem.TYPE_ADD, R.layout.item_add);
        addItemType(PicItem.TYPE_PIC, R.layout.item_pic);
    }

    @Override
    protected void convert(ViewHolder helper, PicItem item) {
        helper.bindItem(item);

        switch (helper.getItemViewType()){
            case 0:
                break;
            case 1:
                break;
        }
    }

    public class ViewHolder extends BaseViewHolder{
        public ViewHolder(View view) {
            super(view);

            // Both ids are registered on every holder, and the activity tells them apart by view
            // id.
            this.addOnClickListener(R.id.pic_del);
            this.addOnClickListener(R.id.pic_add);
        }

        public void bindItem(PicItem item){
            switch (getItemViewType()){
                case PicItem.TYPE_ADD:
                    this.setImageResource(R.id.pic_add, R.drawable.ic_camera);
                    break;
                case PicItem.TYPE_PIC:
                    // Loads the picked photo's local file path into the picture tile.
                    ImageLoaderFactory.Companion.create(mContext).loadDefault(item.path, (ImageView) getView(R.id.pic_iv));
                    break;
            }
        }
    }

    public void notifyUiByPosition(int position) {
        // Passing a payload asks for a partial rebind of that one row rather than a full redraw.
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }
}
