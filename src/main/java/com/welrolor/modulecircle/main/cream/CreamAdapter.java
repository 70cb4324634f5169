/*
 * Binds post entities to the cream grid cells: the like count with a starred or unstarred icon,
 * the title, the author's name and avatar, and the cover image. Like changes are redrawn through a
 * payload refresh: notifyUiByPosition sends a payload, and the payload branch of onBindViewHolder
 * re-binds only the affected row. It also registers the like view for child clicks so the fragment
 * can handle like taps.
 */
package com.welrolor.modulecircle.main.cream;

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

public class CreamAdapter extends BaseQuickAdapter<SquareEntity, CreamAdapter.ViewHolder> {

    public CreamAdapter(int resId) {
        super(resId);
    }


    @Override
    protected void convert(ViewHolder helper, SquareEntity item) {
        helper.bind(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the full base-adapter bind runs. With a payload, the entity is looked
        // up directly and bind is rerun on the existing holder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            // mData does not contain header views, so the header count is subtracted from the
            // adapter position to get the data index.
            SquareEntity squareEntity = mData.get(position - getHeaderLayoutCount());
            holder.bind(squareEntity);


        }
    }

    /**
     * The position argument is a data index. Adding the header count gives the adapter position,
     * which the payload branch above reverses.
     */
    public void notifyUiByPosition(int position) {
        // 带payload局部刷新，位置要加上头部数量
        notifyItemChanged(position + getHeaderLayoutCount(), BaseQuickAdapter.TAG);
    }


    public class ViewHolder extends BaseViewHolder {

        Drawable starDrawable;
        Drawable unstarDrawable;

        public ViewHolder(View view) {
            super(view);
            // Registering the like view makes taps on it go to the adapter's
            // OnItemChildClickListener instead of the whole-item click.
            addOnClickListener(R.id.item_cream_star);
            //图片数据的
            starDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            // setCompoundDrawables draws a drawable only within its bounds, so bounds are set to
            // its natural size here. Without them the icon would have zero size.
            starDrawable.setBounds(0, 0, starDrawable.getMinimumWidth(), starDrawable.getMinimumHeight());

            unstarDrawable = mContext.getResources().getDrawable(R.mipmap.icon_dianzan_jin);
            unstarDrawable.setBounds(0, 0, unstarDrawable.getMinimumWidth(), unstarDrawable.getMinimumHeight());
        }


        public void bind(SquareEntity squareEntity) {

            setText(R.id.item_cream_star, String.valueOf(squareEntity.likeNum));
            if (squareEntity.star) {
                ((TextView) getView(R.id.item_cream_star)).setCompoundDrawables(starDrawable, null, null, null);
            } else {
                ((TextView) getView(R.id.item_cream_star)).setCompoundDrawables(unstarDrawable, null, null, null);
            }

            int position = getAdapterPosition();

            setText(R.id.item_cream_title, squareEntity.post);
            setText(R.id.item_cream_name, squareEntity.userName);
            ImageLoaderFactory.Companion.create(mContext).loadAvatar(squareEntity.userPhoto, (ImageView) getView(R.id.item_cream_head));
            setText(R.id.item_cream_star, String.valueOf(squareEntity.likeNum));
            if (squareEntity.star) {
                ((TextView) getView(R.id.item_cream_star)).setCompoundDrawables(starDrawable, null, null, null);
            } else {
                ((TextView) getView(R.id.item_cream_star)).setCompoundDrawables(unstarDrawable, null, null, null);
            }


            MyRoundIV imageView = (MyRoundIV) getView(R.id.item_cream_cover);

            // The cover's pixel size must be set before loading the image, so MyRoundIV can
            // compute its height from the aspect ratio. Sizes left at 0 make it use normal
            // measuring.
            imageView.setImageSize(squareEntity.imgWidth, squareEntity.imgHeight);

            // Only the first post image is shown. Each bound entity needs at least one entry in
            // postImages.
            ImageLoaderFactory.Companion.create(mContext).loadDefault(squareEntity.postImages.get(0), imageView);



        }
    }


}
