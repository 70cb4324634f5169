/*
 * Binds each album's title and rounded cover image into a row, with the image height derived from
 * the screen width.
 */
package cn.com.dorbedor.album;

import android.widget.ImageView;

import cn.com.dorbedor.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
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
        // Keeps a 1600:533 ratio against the screen width minus 30dp. For example, a 1080px screen
        // at 3x density gives (1080 − 90) × 533 / 1600 = 329px, using integer division.
        imageView.getLayoutParams().height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F)) * 533 / 1600;
        ImageLoaderFactory.Companion.create(mContext).loadRounded(item.coverImage, imageView, ConvertUtils.dp2px(5.0F));
    }
}
