/*
 * Shows a list of image URLs in a full-screen black dialog with a swipeable pager, with one
 * zoomable page per image, opened at a chosen index. show builds every page view up front and
 * hands those same views to an inline PagerAdapter. A tap on any image dismisses the dialog. When
 * saving is allowed, a button takes the drawable shown on the selected page, writes its bitmap to
 * the device gallery through MediaStore and reports the result in a toast.
 */
package cn.com.dorbedor.PicturePreview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.widget.PicturePreviewViewPager;
import cn.com.dorbedor.widget.ZoomImageView;

import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏图片预览（可左右翻页、缩放，单击关闭，可选保存到相册）
 */
public class PicturePreviewBuilder {
    /**
     * Used to inflate layouts, build the dialog, load images, insert into the gallery and show
     * toasts.
     */
    private final Context mContext;

    public PicturePreviewBuilder(Context context) {
        mContext = context;
    }

    /**
     * @param images    图片地址列表
     * @param position  本次点击的图片索引
     * @param isCanSave 是否显示保存按钮
     * @param umengId   友盟id
     */
    public void show(List<String> images, int position, boolean isCanSave, final String umengId) {
        // A null or empty list shows nothing, so the pager always has at least one page.
        if (images == null || images.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = View.inflate(mContext, R.layout.dialog_picture_preview, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // Pages are inflated eagerly, one per URL in list order, so a page index equals an image
        // index; the adapter only attaches and detaches these views and never recreates them.
        final List<View> pages = new ArrayList<>();
        for (String url : images) {
            View page = View.inflate(mContext, R.layout.item_image, null);
            ZoomImageView iv = (ZoomImageView) page.findViewById(R.id.iv_image);
            iv.setMaxZoom(4f);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The save button later reads whatever drawable this view holds at click time.
            ImageLoader.getInstance().displayImage(url, iv, ImageOptions.homeOptions(), mContext);
            pages.add(page);
        }
        final PicturePreviewViewPager vp_picture = (PicturePreviewViewPager) view.findViewById(R.id.vp_picture);
        // A single image has no neighbour to swipe to, so touch interception on the pager is
        // switched off.
        if (images.size() == 1) {
            vp_picture.setTouchIntercept(false);
        }
        vp_picture.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view itself serves as the page key, which is why isViewFromObject
                // compares by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaching leaves the view in pages, so instantiateItem can add the same view
                // back later.
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the pager has pages to move to; position is the tapped
        // image's index in images.
        vp_picture.setCurrentItem(position);

        View tv_dl = view.findViewById(R.id.tv_dl);
        if (isCanSave) {
            tv_dl.setVisibility(View.VISIBLE);
            tv_dl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isBlank(umengId)) {
                        MobclickAgent.onEvent(mContext, umengId, "picture_save_click");
                    }
                    // getCurrentItem indexes pages directly because pages and images share the
                    // same order.
                    View page = pages.get(vp_picture.getCurrentItem());
                    Drawable d = ((ZoomImageView) page.findViewById(R.id.iv_image)).getDrawable();
                    String uri = null;
                    // Only a BitmapDrawable yields a bitmap; any other drawable, or none, leaves
                    // uri null, and insertImage's own null result on failure likewise selects the
                    // failure toast.
                    if (d instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                        uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "kanjian", null);
                    }
                    Toast.makeText(mContext, uri != null ? "已成功保存图片到相册" : "保存图片失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            tv_dl.setVisibility(View.GONE);
        }
        dialog.show();
    }
}
