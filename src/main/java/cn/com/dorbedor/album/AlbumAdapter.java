package cn.com.dorbedor.album;

import android.widget.ImageView;

import cn.com.dorbedor.R;

import com.blankj.utilcode.util.r_2;
import com.blankj.utilcode.util.t0;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.AlbumEntity;

public class AlbumAdapter extends BaseQuickAdapter<AlbumEntity.AlbumBean, BaseViewHolder> {

    public AlbumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumEntity.AlbumBean item) {
        helper.setText(R.id.album_comment_content, item.title);
        ImageView imageView = helper.getView(R.id.album_iv);
        imageView.getLayoutParams().height = (t0.e() - r_2.n(30.0F)) * 533 / 1600;
        ImageLoaderFactory.Companion.getInstance(mContext).loadRoundImage(item.coverImage, imageView, r_2.n(5.0F));
    }
}
