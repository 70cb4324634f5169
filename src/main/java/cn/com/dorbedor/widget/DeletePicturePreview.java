/*
 * Shows a list of image URLs as a full-screen, swipeable pager inside a dialog, lets the user
 * delete the image on the current page, and on close reports whether anything was deleted. The
 * first previewPicture call builds the dialog, views and listeners; later calls only refill the
 * page views and URL list. PictureAdapter serves each page from viewArray and imageUrlArray.
 * getCount follows imageUrlArray, while views are fetched by position from viewArray, which is
 * never shortened. Decoded bitmaps go into a URL-keyed cache of soft references guarded by
 * cacheLocker, and the dismiss handler empties and drops that cache before calling the close
 * listener.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import com.example.modulecommon.utils.DigestUtil;
import cn.com.dorbedor.util.ApiUrls;
import cn.com.dorbedor.imageloader.ImageLoader;

public class DeletePicturePreview {

    String UmengID = "DeletePicturePreview";

    /**
     * An Activity rather than a plain Context is required because load callbacks switch to the UI
     * thread with runOnUiThread.
     */
    private Activity mContext;
    private Dialog picDialog;
    /**
     * One inflated page per image, reused by position each time the adapter instantiates a page.
     */
    private ArrayList<View> viewArray;
    private View root_View;
    /**
     * This is the same list object the caller passed in, so deletions made by showOk also remove
     * entries from the caller's list.
     */
    private List<String> data;
    /**
     * Copy of data that the adapter counts and indexes; showOk removes the same index from both
     * lists to keep them aligned.
     */
    private List<String> imageUrlArray;
    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, and a
     * cleared entry counts as a miss that triggers a fresh load. The cache is set to null on
     * dismiss, after which every lookup and put is skipped.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Guards bitmapCache between the UI-thread put in the load callback and the dismiss handler
     * that clears it.
     */
    private Lock cacheLocker;
    onDelPicPreviewCloseListener closeListener;
    /**
     * Set by showOk and passed to closeListener on dismiss; nothing here resets it to false.
     */
    boolean isDel = false;

    PagerAdapter adapter;

    private RelativeLayout rl_title;
    PicturePreviewViewPager vp_picture;
    int count;

    /**
     * Only stores collaborators; no views exist until the first previewPicture call.
     */
    public DeletePicturePreview(Activity context, onDelPicPreviewCloseListener closeListener) {
        this.mContext = context;
        this.cacheLocker = new ReentrantLock();
        this.closeListener = closeListener;
    }

    /**
     * Shows the dialog opened at position. A null or empty list returns without showing anything;
     * position must be a valid index into mData because it is read with get before the pager is
     * set up.
     */
    public void previewPicture(List<String> mData, int position) {
        // 数据一定要不为null
        if (mData == null || mData.size() < 1) {
            return;
        }
        this.data = mData;
        // The first call builds the dialog, views and listeners; later calls take the else branch
        // and reuse them.
        if (picDialog == null) {
            picDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
            Window window = picDialog.getWindow();
            // 设置显示动画
            window.setWindowAnimations(R.style.picture_preview_dialog_style);
            root_View = View.inflate(mContext, R.layout.dialog_delete_picture_preview, null);
            // Lets content draw under the status bar, which is why the title bar gets a top margin
            // equal to the status bar height below.
            root_View.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            picDialog.setContentView(root_View);

            // Runs however the dialog closes: the back view, deletion of the last image, or a
            // system dismissal.
            picDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    cacheLocker.lock();
                    if (bitmapCache != null) {
                        for (String key : bitmapCache.keySet()) {
                            // Each soft reference is cleared before the map is emptied, so the
                            // cache stops pointing at the bitmaps immediately.
                            bitmapCache.get(key).clear();
                        }
                        bitmapCache.clear();
                        // After this, page loads see a null cache and neither read from nor write
                        // to it.
                        bitmapCache = null;
                    }
                    cacheLocker.unlock();

                    if (closeListener != null) {
                        // Reports true if at least one image was deleted since isDel was last
                        // false, which includes earlier showings of this instance.
                        closeListener.onClose(isDel);
                    }
                }
            });

            ColorDrawable cd = new ColorDrawable(0xff000000);
            window.setBackgroundDrawable(cd);

            // The two lists are built in step: the URL at index i of imageUrlArray is shown in the
            // view at index i of viewArray.
            viewArray = new ArrayList<View>();
            imageUrlArray = new ArrayList<String>();

            for (int i = 0; i < data.size(); i++) {
                imageUrlArray.add(data.get(i));
                viewArray.add(getView());
            }

            rl_title = (RelativeLayout) root_View.findViewById(R.id.rl_title);

            int topHeight = AppContext.instance.getStatusBarHeight(mContext);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            // Example: with a 24-pixel status bar, the title bar starts 24 pixels from the top
            // instead of being drawn under the status bar.
            lp.setMargins(0, topHeight, 0, 0);

            View back_new = root_View.findViewById(R.id.back_new);

            TextView tv_pic_delete = (TextView) root_View.findViewById(R.id.tv_pic_delete);
            tv_pic_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOk();
                }

            });

            int index = position;
            final String key = data.get(position);

            back_new.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    picDialog.dismiss();
                }
            });

            vp_picture = (PicturePreviewViewPager) root_View.findViewById(R.id.vp_picture);
            // With a single image there is nothing to swipe to, so touch interception is turned
            // off for that case only; with more images the pager keeps its default.
            if (data.size() == 1) {
                vp_picture.setTouchIntercept(false);
            }
            vp_picture.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int paramInt) {

                    String key = data.get(paramInt);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            adapter = new PictureAdapter();
            vp_picture.setAdapter(adapter);
            // Called after setAdapter so the pager already has pages to move to.
            vp_picture.setCurrentItem(index);
        } else {
            // Builds fresh page views instead of reusing the old ones; because the adapter returns
            // POSITION_NONE, notifyDataSetChanged then recreates every page.
            viewArray = new ArrayList<View>();
            imageUrlArray = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                imageUrlArray.add(data.get(i));
                viewArray.add(getView());
            }
            adapter.notifyDataSetChanged();

            vp_picture.setCurrentItem(position);
        }
        picDialog.show();
    }

    class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count comes from imageUrlArray, so a deletion in showOk shrinks the pager even
            // though viewArray keeps its old size.
            return imageUrlArray.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the bitmap from the page before detaching it, so an off-screen page does not
            // hold it; the cache keeps only a soft reference.
            View view = (View) object;
            ImageHolder holder = (ImageHolder) view.getTag();
            holder.imageView.setImageBitmap(null);
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as changed, so notifyDataSetChanged destroys and
            // re-instantiates all pages; this is what shifts later pages left after a deletion.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are taken by position, so after deleting index 1 of three images, page 1
            // reuses view 1 to show the former third URL.
            View view = viewArray.get(position);
            container.addView(view);
            final ImageHolder holder = (ImageHolder) view.getTag();

            final String imageUrl = imageUrlArray.get(position);

            // A cache hit needs the key to be present, the soft reference not yet cleared and the
            // bitmap not recycled; any other case falls through to an asynchronous load.
            Bitmap bm = null;
            if (bitmapCache != null) {
                SoftReference<Bitmap> softRef = null;
                if (bitmapCache.containsKey(imageUrl)) {
                    softRef = bitmapCache.get(imageUrl);
                }
                if (softRef != null) {
                    bm = softRef.get();
                }
            }
            if (bm != null && !bm.isRecycled()) {
                holder.pb_progress.setVisibility(View.GONE);
                holder.tv_progress.setVisibility(View.GONE);

                holder.imageView.setImageBitmap(bm);
            } else {
                holder.pb_progress.setVisibility(View.GONE);
                holder.tv_progress.setVisibility(View.GONE);

                // The listener is not assumed to run on the UI thread, so the view update and the
                // cache put are posted with runOnUiThread.
                ImageLoader.getInstance().loadBitmapAsync(imageUrl, holder.imageView, new ImageLoader.OnBitmapLoadedListener() {

                    @Override
                    public void onBitmapLoaded(String imageUri, final ImageView view, final Bitmap loadedImage) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.pb_progress.setVisibility(View.GONE);
                                holder.tv_progress.setVisibility(View.GONE);
                                ((ZoomImageView) view).setImageBitmap(loadedImage);

                                // Locked so the put cannot interleave with the dismiss handler's
                                // clear-and-null; if the dialog was already dismissed, the bitmap
                                // is shown but not cached.
                                cacheLocker.lock();
                                if (bitmapCache != null) {
                                    bitmapCache.put(imageUrl, new SoftReference<Bitmap>(loadedImage));
                                }
                                cacheLocker.unlock();
                            }
                        });
                    }
                }, mContext);
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    private String saveImageToGallery(Context context, String url, Bitmap bmp) {

        if (bmp == null) {
            return null;
        }
        String result = null;
        if (bmp.isRecycled()) {
            return result;
        }
        File file = null;
        FileOutputStream fos = null;
        try {
            File appDir = new File(ApiUrls.appDir);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File picDir = new File(ApiUrls.picDir);
            String fileName = DigestUtil.encode(url.getBytes("utf-8")) + ".jpg";
            if (picDir.exists()) {
                file = new File(picDir, fileName);
            } else {
                file = new File(appDir, fileName);
            }
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            result = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Inflates one page with a zoomable image and hidden progress views, and stores the child
     * references in an ImageHolder tag so the adapter can reach them without further lookups.
     */
    private View getView() {
        View view = View.inflate(mContext, R.layout.item_image, null);
        ImageHolder holder = new ImageHolder();
        holder.imageView = (ZoomImageView) view.findViewById(R.id.iv_image);
        holder.pb_progress = (ProgressBar) view.findViewById(R.id.pb_load_progress);
        holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        holder.pb_progress.setVisibility(View.GONE);
        holder.tv_progress.setVisibility(View.GONE);

        view.setTag(holder);

        // Caps zoom at four times the fitted size.
        holder.imageView.setMaxZoom(4f);

        return view;
    }

    /**
     * Deletes the image on the current page. It must run only after previewPicture has created
     * vp_picture and adapter. Example: with three images and page 2 showing, index 2 is removed
     * from both lists and the pager rebuilds with two pages.
     */
    public void showOk() {
        isDel = true;
        int i = vp_picture.getCurrentItem();
        // Removes the same index from imageUrlArray and data so both keep describing the same
        // images.
        imageUrlArray.remove(i);
        data.remove(i);
        adapter.notifyDataSetChanged();
        // Deleting the last image closes the dialog, which runs the dismiss handler and reports
        // true.
        if (data.size()==0){
            picDialog.dismiss();
        }
    }

    /**
     * Per-page view references, kept as the page view's tag.
     */
    static class ImageHolder {
        ZoomImageView imageView;
        ProgressBar pb_progress;
        TextView tv_progress;
    }

    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = picDialog.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            picDialog.getWindow().setAttributes(lp);
            picDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = picDialog.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            picDialog.getWindow().setAttributes(attr);
            picDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Receives isDel when the preview dialog closes.
     */
    public interface onDelPicPreviewCloseListener {
        public void onClose(boolean isDel);
    }
}
