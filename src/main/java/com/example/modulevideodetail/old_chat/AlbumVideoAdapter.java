/*
 * Binds PraiseInfo items into a layout chosen by the caller, showing each title and photo. Items
 * are spaced with a right margin that the last item leaves out.
 */
package com.example.modulevideodetail.old_chat;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulevideodetail.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AlbumVideoAdapter extends BaseQuickAdapter<PraiseInfo, BaseViewHolder> {


    public AlbumVideoAdapter(int layoutResId, @Nullable List<PraiseInfo> data) {
        super(layoutResId, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, PraiseInfo item) {
        helper.setText(R.id.album_video_tv,item.title);
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.photov, (RoundedImageView) helper.getView(R.id.album_video_iv));
        // indexOf finds the first equal item, and only the last index gets zero margins while
        // others get a 5dp right gap. Both branches set margins, so recycled views are reset; the
        // cast needs MarginLayoutParams on the item view.
        int position=getData().indexOf(item);
        if(position==getData().size()-1){
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).setMargins(0,0,0,0);
        }else{
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).setMargins(0,0,ConvertUtils.dp2px(5),0);
        }
    }
}
