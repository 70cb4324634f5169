/*
 * Shows a swipeable carousel of poster images and lets the user share the centred poster to two
 * social platforms or save it to the device gallery. initView sets up a ViewPager whose adapter
 * reports an effectively endless count and maps each position onto the posters by modulo. It
 * starts deep in that range so the user can swipe in both directions. The adapter records the
 * centred page in currentPageView, which captureShareImageBytes renders to PNG bytes when onClick
 * runs. A row of indicator dots follows the selected poster, and a page transformer shrinks the
 * side pages slightly.
 */
package com.dorbedor.modulemy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.mvp.BaseActivity;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享海报页面
 * 1.包含三种分享形式： 分享到微信，朋友圈和本地
 * 2.分享到本地需要读写权限
 * 3.分享的本质是分享Viewpager当前展示的View
 */
@Route(path = "/moduleMy/ShareDorbeDorActivity")
public class ShareDorbeDorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Drawable ids of the posters, assigned in initView; its length sets how many distinct pages
     * the pager cycles through and how many dots setPageIndicator creates.
     */
    private int[] imageResIds;
    // 导航点
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    private LinearLayout indicatorLayout;
    /**
     * Holds two drawables: index 0 is the normal dot and index 1 the highlighted dot, as both
     * setPageIndicator and onPageSelected use them.
     */
    private int[] indicatorResIds;
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private ArrayList<ViewGroup> pageViews = new ArrayList<>();

    private ImageView backButton;
    private TextView shareToWxView;
    private TextView shareToPyqView;
    private TextView shareToLocalView;
    /**
     * Written by the adapter's setPrimaryItem and read by captureShareImageBytes, so a capture
     * needs the pager to have set a primary page first.
     */
    private View currentPageView;   //当前显示的页面View


    /**
     * view转bitmap
     */
    private Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 保存截图到本地
     */
    public static void saveImageToGallery(Context context, byte[] b) {
        //建立不存在的文件目录
        File upload_file = new File(Environment.getExternalStorageDirectory(), "KJShareImg");
        // mkdir creates only this last folder level; if the folder cannot be made, opening the
        // output stream below fails and lands in the FileNotFoundException branch.
        if (!upload_file.exists()) {
            upload_file.mkdir();
        }

        // 首先保存图片
        String fileName = System.currentTimeMillis() + ".jpg";
        // The name is the current time in milliseconds, so two saves within the same millisecond
        // would target the same file.
        File file = new File(upload_file, fileName);
        FileOutputStream fos = null;
        try {
            // Any failure while opening or writing shows the failure toast and returns, so the
            // gallery insert and the scan broadcast run only after the whole array was written.
            fos = new FileOutputStream(file);
            fos.write(b);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            return;
        }

        // insertImage adds the saved file to the MediaStore with fileName as its title; if the
        // file cannot be found there, the method stops before broadcasting.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            return;
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
        // Reached only when both the file write and the MediaStore insert succeeded.
        ToastUtils.showLong("成功保存到本地");
    }

    /**
     * 截取当前页面的海报区域，转为PNG字节
     */
    public byte[] captureShareImageBytes() {
        // Requires currentPageView, which the adapter sets in setPrimaryItem; only the cache_rl
        // region of that page is rendered, not the whole page.
        View viewRL = currentPageView.findViewById(R.id.cache_rl);
        viewRL.setDrawingCacheEnabled(true);
        viewRL.buildDrawingCache();
        Bitmap bitmap = viewRL.getDrawingCache();

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Compression runs before the drawing cache is disabled and destroyed because the bitmap
        // from getDrawingCache belongs to that cache; PNG is lossless, so the quality value 100
        // has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        viewRL.setDrawingCacheEnabled(false);
        viewRL.destroyDrawingCache();

        // The byte array does not depend on the view, so it can be kept after the cache is gone,
        // as the save path does while the permission request is pending.
        byte[] bytes = o.toByteArray();
        return bytes;
    }


    /**
     * Inflates one item_share_img page per entry of imageResIds, in order, and appends each to
     * pageViews; imageResIds must be assigned first, which initView does just before calling this.
     */
    public void buildPageViews() {
        for (int i = 0; i < imageResIds.length; i++) {
            ViewGroup page = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_share_img, null, false);
            ImageView iv = (ImageView) page.findViewById(R.id.share_iv);
            iv.setImageResource(imageResIds[i]);
            pageViews.add(page);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_dorbedor;
    }

    @Override
    protected void initInjector() {

    }

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each outcome callback shows a long toast; onError also appends the Throwable's
            // message.
            Toast.makeText(ShareDorbeDorActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareDorbeDorActivity.this,"失败" + t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareDorbeDorActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.share_img_vp);

        //待分享的图片
        imageResIds = new int[] {R.mipmap.poster_1, R.mipmap.poster_2, R.mipmap.poster_3, R.mipmap.poster_4};
        buildPageViews();

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The effectively endless count lets the pager loop: each position picks its
                // poster by position modulo imageResIds.length, so with four posters position 4001
                // shows the second one.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough here.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes a page when the pager drops it beyond the offscreen limit, undoing the
                // addView in instantiateItem.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this with the centred page's key, which is the page view, so
                // currentPageView always holds what the share buttons will capture.
                currentPageView = (View) object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ViewGroup page = (ViewGroup) LayoutInflater.from(ShareDorbeDorActivity.this).inflate(R.layout.item_share_img, null, false);
                ImageView iv = (ImageView) page.findViewById(R.id.share_iv);
                iv.setImageResource(imageResIds[position % imageResIds.length]);
                TextView yaoqing_han = (TextView) page.findViewById(R.id.yaoqinghan_tv);
                TextView user_name = (TextView) page.findViewById(R.id.user_name);
                CircleImageView user_head = (CircleImageView) page.findViewById(R.id.user_head);
                TextView dorbedor_desc = (TextView) page.findViewById(R.id.dorbedor_desc);
                TextView dorbedor_app = (TextView) page.findViewById(R.id.dorbedor_app);
                // Only positions that map to the first poster show the invitation header, user
                // name and avatar; every other poster hides those views and puts the user name in
                // the app-name text instead.
                if (position % imageResIds.length == 0){
                    yaoqing_han.setVisibility(View.VISIBLE);
                    user_name.setVisibility(View.VISIBLE);
                    user_head.setVisibility(View.VISIBLE);
                    // The name and photo URL are read from the settings preferences each time a
                    // page is created, so a change shows up on the next page that is created.
                    user_name.setText(SPUtils.getInstance("settings").getString("username"));
                    ImageLoaderFactory.Companion.create(user_head).loadDefault(SPUtils.getInstance("settings").getString("photourl"), user_head);
                    dorbedor_app.setText("云览·APP");
                    dorbedor_desc.setText("长按识别二维码");
                }else {
                    yaoqing_han.setVisibility(View.GONE);
                    user_name.setVisibility(View.GONE);
                    user_head.setVisibility(View.GONE);
                    dorbedor_app.setText(SPUtils.getInstance("settings").getString("username"));
                    dorbedor_desc.setText("推荐你加入云览");
                }
                // The page must be added to the container before it is returned, because the pager
                // shows only children that the adapter adds.
                container.addView(page);
                return page;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks the dot at position modulo the dot count as focused and resets the others;
                // for position 4002 with four dots, dot 2 is highlighted and dots 0, 1 and 3 get
                // the normal drawable.
                for (int i = 0; i < imageResIds.length; i++) {
                    indicatorViews.get(position % indicatorViews.size()).setImageResource(indicatorResIds[1]);
                    if(position % indicatorViews.size() != i){
                        indicatorViews.get(i).setImageResource(indicatorResIds[0]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_ll);
        // Keeping two pages alive on each side, together with disabled child clipping on the pager
        // and its root layout and an 8dp margin, lets the neighbouring posters draw outside the
        // pager's bounds instead of being cut off.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(ConvertUtils.dp2px(8.0f));
        rootLayout.setClipChildren(false);
        backButton = (ImageView) findViewById(R.id.back_finish);
        backButton.setOnClickListener(this);
        // The true argument reverses the drawing order of the pages, while PageScaleTransformer
        // scales each page by its offset from the centre.
        viewPager.setPageTransformer(true, new PageScaleTransformer());

        indicatorLayout = (LinearLayout) findViewById(R.id.banner_point);
        indicatorResIds = new int[] {R.drawable.page_indicator, R.drawable.page_indicator_focused};
        // The dots are built once indicatorResIds is assigned, with the first dot focused to match
        // the starting page set next.
        setPageIndicator(indicatorResIds);

        // Starts at position 4000 (4 posters × 1000). That is a multiple of the poster count, so
        // the first poster and the first dot line up, and it leaves thousands of pages to swipe in
        // either direction.
        viewPager.setCurrentItem(imageResIds.length * 1000);

        shareToWxView = (TextView) findViewById(R.id.share_to_wx);
        shareToWxView.setOnClickListener(this);
        shareToPyqView = (TextView) findViewById(R.id.share_to_pyq);
        shareToPyqView.setOnClickListener(this);
        shareToLocalView = (TextView) findViewById(R.id.share_to_local);
        shareToLocalView.setOnClickListener(this);

    }

    /**
     * Scales each page linearly from 0.95 at one page away to 1.0 when centred; position is the
     * offset from centre in page widths, so -0.5 or 0.5 gives 0.975, and anything beyond ±1 stays
     * at 0.95.
     */
    class PageScaleTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.95f;
        private static final float MAX_SCALE = 1f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 0) {
                float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else if (position < 1) {
                float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);

            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_finish) {
            finish();
        } else if (v.getId() == R.id.share_to_wx) {  //发送到微信
            // Captures the poster at tap time and uses the same PNG bytes for the shared image and
            // its thumbnail; shareListener receives the outcome and shows a toast.
            final byte[] bytes = captureShareImageBytes();
            UMImage umImage = new UMImage(this, bytes);
            UMImage thumb = new UMImage(this, bytes);
            umImage.setThumb(thumb);
            //分享
            new ShareAction(this).withMedia(umImage).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();

        } else if (v.getId() == R.id.share_to_pyq) {  //发送到朋友圈
            // Same capture as the previous branch; only the target platform given to ShareAction
            // differs.
            final byte[] bytes = captureShareImageBytes();
            UMImage umImage = new UMImage(this, bytes);
            UMImage thumb = new UMImage(this, bytes);
            umImage.setThumb(thumb);
            //分享
            new ShareAction(this).withMedia(umImage).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
        } else if (v.getId() == R.id.share_to_local) {  //保存到本地
            // The bytes are captured before the permission prompt, so the saved poster is the one
            // shown at the tap even if the pager moves while the dialog is open; final lets the
            // callbacks below use them.
            final byte[] bytes = captureShareImageBytes();
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Runs only once both storage permissions are granted; the save method
                            // reports its own success or failure with a toast.
                            saveImageToGallery(ShareDorbeDorActivity.this, bytes);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> data) {
                            Toast.makeText(ShareDorbeDorActivity.this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        }
    }

    public void setPageIndicator(int[] res) {
        // Clears any old dots from the layout, then adds one per poster with 2.5dp horizontal
        // padding, with the first one focused.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < imageResIds.length; i++) {
            ImageView dot = new ImageView(this);
            dot.setPadding(ConvertUtils.dp2px(2.5f), 0, ConvertUtils.dp2px(2.5f), 0);
            if (i == 0) {
                // 默认选择第一页
                dot.setImageResource(res[1]);
            } else {
                dot.setImageResource(res[0]);
            }
            indicatorLayout.addView(dot);
            indicatorViews.add(dot);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
