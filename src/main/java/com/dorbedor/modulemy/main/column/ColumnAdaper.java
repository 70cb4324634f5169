/*
 * Binds subscribed columns or albums into two row layouts, keyed by item type 1 and 2. Each row
 * shows a name, a profile text, a logo image and a subscribe toggle image. convert first redraws
 * the toggle from isOpen, then fills the text and logo for that row's layout. The holder registers
 * the toggle ids as child-click targets so the host receives toggle taps. notifyUiByPosition sends
 * a payload that routes into the payload overload of onBindViewHolder, which redraws only the
 * toggle and leaves the logo alone.
 */
package com.dorbedor.modulemy.main.column;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.SubscribeMulEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivex.moduletools.weight.CircleImageView;

import java.util.List;

/**
 * <p>文件描述：专栏列表适配器
 */
public class ColumnAdaper extends BaseMultiItemQuickAdapter<SubscribeMulEntity, ColumnAdaper.ColumnViewHolder> {
    /**
     * Set only by the three-argument constructor and not read anywhere in this class.
     */
    private String type;
    private String name;

    public ColumnAdaper(List<SubscribeMulEntity> data, String type, String name) {
        super(data);
        this.type = type;
        this.name = name;
        // These ids must match the itemType values the presenter assigns: 1 uses
        // item_subscribe_one and 2 uses item_subscribe_two, and no layout is registered for any
        // other value.
        addItemType(1, R.layout.item_subscribe_one);
        addItemType(2, R.layout.item_subscribe_two);
    }

    public ColumnAdaper(List<SubscribeMulEntity> data) {
        super(data);
        addItemType(1, R.layout.item_subscribe_one);
        addItemType(2, R.layout.item_subscribe_two);
    }

    @Override
    protected void convert(ColumnViewHolder helper, SubscribeMulEntity item) {
        // Redrawing the toggle first keeps its image in step with isOpen on every full bind.
        helper.refreshSwitch(item);
        // Each case reads views by its own layout's ids (column_* for type 1, album_* for type 2),
        // so a row must be bound by the case that matches its layout.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_column_author_name, item.columnEntity.columnName);
                helper.setText(R.id.tv_column_author_desc, item.columnEntity.profile);
                CircleImageView iv_column_auth=helper.getView(R.id.iv_column_author);
                ImageLoaderFactory.Companion.create(iv_column_auth).loadDefault(item.columnEntity.columnLogo,iv_column_auth);
                break;
            case 2:
                helper.setText(R.id.tv_album_author_name, item.columnEntity.columnName);
                helper.setText(R.id.tv_album_author_desc, item.columnEntity.profile);
                RoundedImageView iv_album_auth=helper.getView(R.id.iv_album_author);
                ImageLoaderFactory.Companion.create(iv_album_auth).loadDefault(item.columnEntity.columnLogo,iv_album_auth);
                break;
        }
    }

    public class ColumnViewHolder extends BaseViewHolder {

        public ColumnViewHolder(View view) {
            super(view);
            // Both toggle ids are registered on every holder, so a tap on the toggle in either
            // layout reaches the item-child click listener.
            addOnClickListener(R.id.sw_colum_sub);
            addOnClickListener(R.id.sw_alnum_sub);
        }

        /**
         * 订阅/取消订阅
         */
        public void refreshSwitch(SubscribeMulEntity item) {
            // Chooses the toggle id by view type and shows subscribe_open when isOpen is true,
            // otherwise subscribe_close.
            switch (getItemViewType()) {
                case 1:
                    if (item.columnEntity.isOpen) {
                        ((ImageView) getView(R.id.sw_colum_sub)).setImageResource(R.mipmap.subscribe_open);
                    } else {
                        ((ImageView) getView(R.id.sw_colum_sub)).setImageResource(R.mipmap.subscribe_close);
                    }
                    break;
                case 2:
                    if (item.columnEntity.isOpen) {
                        ((ImageView) getView(R.id.sw_alnum_sub)).setImageResource(R.mipmap.subscribe_open);
                    } else {
                        ((ImageView) getView(R.id.sw_alnum_sub)).setImageResource(R.mipmap.subscribe_close);
                    }
                    break;
            }
        }

    }

    /**
     * 获取某一项数据
     */
    public SubscribeMulEntity getSubscribeAt(int position) {
        // The position is an index into the data list, not an adapter position that counts
        // headers.
        return getItem(position);
    }

    /**
     * 优化刷新，只刷新订阅按钮
     */
    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads go to the two-argument bind, which runs convert. Any payload skips that
        // and redraws only the toggle. The adapter position is turned into a data index by
        // subtracting headers: with one header, adapter position 3 reads mData index 2.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.refreshSwitch(mData.get(position - getHeaderLayoutCount()));
        }
    }

    /**
     * 获取item中的控件
     */
    public View getViewInItem(int position, @IdRes int id) {
        // This is the reverse mapping: data index plus header count gives the adapter position, so
        // data index 2 with one header looks up position 3.
        return getViewByPosition(position + getHeaderLayoutCount(), id);
    }

    /**
     * BaseQuickAdapter为我们提供了notifyItemChanged()方法，
     * 方法体中支持传入一个payLoad参数，
     * 这是adapter刷新部分界面所使用的方法，
     * 我们在payloads.isEmpty为false中处理部分界面的刷新。
     */
    public void notifyUiByPosition(int position) {
        // The payload value only needs to be non-null, so that onBindViewHolder takes the
        // toggle-only branch.
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }
}
