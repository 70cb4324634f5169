/*
 * Shows the posts inside one circle row as grid cells with a cover, author avatar, author name,
 * post text and a like button with its count. A full bind sets every field. A payload bind,
 * triggered by notifyUiByPosition after a like changes, calls only bindData, so just the like icon
 * and count are redrawn.
 */
package com.welrolor.modulecircle.main.circle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.welrolor.modulecircle.R;

import java.util.List;

public class CircleSubAdapter extends BaseQuickAdapter<SquareEntity, CircleSubAdapter.ViewHolder> {

    public CircleSubAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(ViewHolder helper, SquareEntity item) {
        helper.bindData(item);
        // Uses the first post image as the cover and falls back to an empty path when the list is
        // null or empty.
        ImageLoaderFactory.Companion.create(mContext).loadLand(item.postImages != null && item.postImages.size() != 0 ? item.postImages.get(0) : "", (ImageView) helper.getView(R.id.iv_sub_cover));
        ImageLoaderFactory.Companion.create(mContext).loadAvatar(item.userPhoto, (ImageView) helper.getView(R.id.iv_user_head));
        helper.setText(R.id.tv_sub_name, item.userName);
        helper.setText(R.id.tv_sub_title, item.post);
    }

    public class ViewHolder extends BaseViewHolder {

        Drawable likedIcon;
        Drawable unlikedIcon;

        public ViewHolder(View view) {
            super(view);
            // Registers the like button so its taps reach the item child click listener that
            // CircleAdapter sets.
            addOnClickListener(R.id.tv_star);
            likedIcon = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            // setCompoundDrawables draws with each drawable's current bounds, so the bounds are
            // set here to the minimum size once per holder.
            likedIcon.setBounds(0, 0, likedIcon.getMinimumWidth(), likedIcon.getMinimumHeight());
            unlikedIcon = mContext.getResources().getDrawable(R.mipmap.icon_dianzan_jin);
            unlikedIcon.setBounds(0, 0, unlikedIcon.getMinimumWidth(), unlikedIcon.getMinimumHeight());
        }

        /**
         * Picks the filled or plain like icon from item.star and shows likeNum beside it; this is
         * the only part rerun on a payload bind.
         */
        public void bindData(SquareEntity item) {
            if (item.star) {
                ((TextView) getView(R.id.tv_star)).setCompoundDrawables(likedIcon, null, null, null);
            } else {
                ((TextView) getView(R.id.tv_star)).setCompoundDrawables(unlikedIcon, null, null, null);
            }
            setText(R.id.tv_star, String.valueOf(item.likeNum));
        }

    }

    public void notifyUiByPosition(int position) {
        // Turns a data index into an adapter position by adding the header count, which
        // onBindViewHolder subtracts again; with no headers, index 3 stays 3.
        notifyItemChanged(position + getHeaderLayoutCount(), TAG);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SquareEntity recommendBean = mData.get(position - getHeaderLayoutCount());
            holder.bindData(recommendBean);
        }
    }
}
