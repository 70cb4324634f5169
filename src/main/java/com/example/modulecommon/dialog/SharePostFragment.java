/*
 * Builds an image card for a post off screen and offers three ways to share it. initView inflates
 * one of two card layouts, picked by whether postImg is empty, and fills it with the injected
 * author, text and circle name. The card is never attached to a window, so captureShareLayout
 * measures and lays it out itself before drawing it to a bitmap. onClick captures that bitmap and
 * then does one of three things: shares a mini program to WEIXIN, shares the image to
 * WEIXIN_CIRCLE, or saves it once storage permission is granted. shareListener shows a loading
 * dialog while a share runs, then closes it, shows a toast and dismisses on every outcome.
 */
package com.example.modulecommon.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.ImageSaver;
import com.example.modulecommon.view.NetImageView;
import com.renrivex.moduletools.weight.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.utils.SocializeUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

@Route(path = "/moduleCommon/SharePostFragment")
public class SharePostFragment extends BaseDialogFragment implements View.OnClickListener{

    public static final int TYPE_WX = 0;
    public static final int TYPE_PYQ = 1;
    public static final int TYPE_LOCAL = 2;
    /**
     * Each field is filled from the arguments under its own name and read in initView and the
     * share methods, so injection has to happen before initView runs.
     */
    @Autowired
    String userHead;
    @Autowired
    String userName;
    @Autowired
    String postContent;
    @Autowired
    String postImg;
    @Autowired
    String circleName;
    @Autowired
    String shareUrl;
    private TextView shareWxTv;
    private TextView sharePyqTv;
    private TextView shareLocalTv;
    private TextView cancelTv;
    /**
     * Kept in a field so the asynchronous permission callback in onClick can still save the bitmap
     * after onClick has returned.
     */
    private Bitmap shareBitmap;
    private Dialog loadingDialog;
    /**
     * Inflated without a parent in initView and used only to be drawn into a bitmap.
     */
    private ConstraintLayout shareLayout;
    private CircleImageView headImage;
    private NetImageView bkgImage;
    private TextView headNameTv;
    private TextView shareContentTv;
    private TextView quanziTv;

    /**
     * Draws view onto a new white-filled bitmap of its current size and returns it. bkgImage must
     * be non-null and hold a BitmapDrawable or the cast throws, so this works only with the image
     * card layout.
     */
    private Bitmap captureWithBackground(View view) {
        Bitmap rBitmap;
        // 获取布局的宽高
        int width = view.getWidth();
        int height = view.getHeight();

        Drawable bkgDrawable = bkgImage.getDrawable();
        //强转
        Bitmap bkgBitmap = ((BitmapDrawable) bkgDrawable).getBitmap();
        rBitmap = bkgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Canvas canvas1 = new Canvas(rBitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0,0, width, height);
        view.draw(canvas);
        view.draw(canvas1);
        return bitmap;
    }
    /**
     * Uses the view's current size, so the view must already be laid out; a width or height of 0
     * makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    private Bitmap captureView(View view){
        // 获取布局的宽高
        int width = view.getWidth();
        int height = view.getHeight();
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0,0, width, height);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Builds the dialog through this class's ARouter route, passing each value as a string extra
     * that the injector reads back into the field of the same name. navigation() returns the
     * fragment, and the caller still has to show it.
     */
    public static SharePostFragment create(String shareUrl,String userHead, String userName, String postContent, String postImg, String circleName) {
        return (SharePostFragment)ARouter.getInstance().build("/moduleCommon/SharePostFragment")
                .withString("shareUrl",shareUrl)
                .withString("userHead",userHead)
                .withString("userName",userName)
                .withString("postContent",postContent)
                .withString("postImg",postImg)
                .withString("circleName",circleName)
                .navigation();
    }

    /**
     * Width is exactly the screen width and height is at most the screen height. For example, on a
     * 1080 x 2340 screen a card needing 1500 pixels of height is laid out at 1080 x 1500.
     * Measuring and layout must come before buildDrawingCache, since a view never laid out has
     * zero size.
     */
    private Bitmap captureShareLayout() {
        shareLayout.setDrawingCacheEnabled(true);
        int widthMeasureWd = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST);
        shareLayout.measure(widthMeasureWd, height);
        shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());
        shareLayout.buildDrawingCache(true);
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
        Canvas canvas = new Canvas(bitmap);
        // Filling white first and drawing the layout over it makes transparent areas of the card
        // come out white.
        canvas.drawColor(Color.WHITE);
        shareLayout.draw(canvas);
        shareLayout.setDrawingCacheEnabled(false);
        shareLayout.destroyDrawingCache();
        return bitmap;
    }
    /**
     * Same capture without measuring, so it relies on shareLayout already having a size from an
     * earlier layout pass.
     */
    private Bitmap captureDrawingCache() {
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.buildDrawingCache();
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        shareLayout.draw(canvas);
        shareLayout.setDrawingCacheEnabled(false);
        shareLayout.destroyDrawingCache();
        return bitmap;
    }
    /**
     * Static measuring capture for any view: width exactly the screen width, height at most the
     * screen height, drawn onto a white bitmap of the measured size.
     */
    public static Bitmap measureAndCaptureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 获取布局的宽高
        int width = view.getWidth();
        int height = view.getHeight();
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0,0, width, height);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Shares a WEIXIN mini program whose path and link are both shareUrl and whose title and
     * description are both postContent. The outcome arrives through shareListener.
     */
    public void shareMiniProgram() {
        UMMin umMin = new UMMin(shareUrl);
        // With no post image, the thumbnail falls back to the bundled mipmap; otherwise it is
        // built from postImg.
        if (TextUtils.isEmpty(postImg)) {
            umMin.setThumb(new UMImage(getActivity(), R.mipmap.minapp_share_thumb));
        } else {
            umMin.setThumb(new UMImage(getActivity(), postImg));
        }
        umMin.setTitle(postContent);//标题
        umMin.setDescription(postContent);//描述
        umMin.setPath(shareUrl);

        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        new ShareAction(getActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_post_share;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView(@NonNull View view) {
        loadingDialog = LoginUtils.createLoadingDialog(getActivity(), "请稍后...");
        shareWxTv = view.findViewById(R.id.share_to_wx);
        shareWxTv.setOnClickListener(this);
        sharePyqTv = view.findViewById(R.id.share_to_pyq);
        sharePyqTv.setOnClickListener(this);
        shareLocalTv = view.findViewById(R.id.share_to_local);
        shareLocalTv.setOnClickListener(this);
        cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        // A non-empty postImg selects the layout with a background image, loaded as a bitmap into
        // bkgImage; otherwise the plain layout is used. Both layouts must contain head_iv,
        // head_name, share_content_tv and tv_quanzi, because those are looked up unconditionally
        // below.
        if(!TextUtils.isEmpty(postImg)){
            shareLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.share_post_2, null);
            bkgImage = shareLayout.findViewById(R.id.bkg_iv);
            bkgImage.loadAsBitmap = true;
            bkgImage.setImageURL(postImg);
        }else{
            shareLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.share_post_1, null);
        }
        headImage = shareLayout.findViewById(R.id.head_iv);
        ImageLoaderFactory.Companion.create(getActivity()).loadDefault(userHead,headImage);
        headNameTv = shareLayout.findViewById(R.id.head_name);
        shareContentTv = shareLayout.findViewById(R.id.share_content_tv);
        quanziTv = shareLayout.findViewById(R.id.tv_quanzi);
        headNameTv.setText(userName);
        shareContentTv.setText(postContent);
        quanziTv.setText(circleName);
    }
    /**
     * Every end state (success, error or cancel) closes the loading dialog, shows a toast and
     * dismisses this dialog.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(loadingDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功");
            SocializeUtils.safeCloseDialog(loadingDialog);
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showShort("分享失败");
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showShort("分享取消");
            dismiss();
        }
    };

    @Override
    public void onClick(View view) {
        // The card is captured on every click, cancel included, before the id is checked.
        shareBitmap = captureShareLayout();
        int id = view.getId();
        if (id == R.id.share_to_wx) {
            // This branch does not use the captured bitmap; the mini program card is built from
            // the post fields.
            shareMiniProgram();
        } else if (id == R.id.share_to_pyq) {
            UMImage image = new UMImage(getActivity(), shareBitmap);
            image.setThumb(new UMImage(getActivity(), shareBitmap));
            new ShareAction(getActivity())
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .share();
        } else if (id == R.id.share_to_local) {
            // Saving waits for the runtime storage permissions. If they are denied, only a toast
            // is shown and nothing is written.
            AndPermission.with(getActivity())
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            ImageSaver.getInstance().saveBitmap(shareBitmap);
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> data) {
                    ToastUtils.showShort("请先开启读写权限");
                }
            }).start();
        }
        // Runs for every button right after a share or permission request is started, so the
        // dialog closes without waiting for the result.
        dismiss();
    }

    @Override
    protected void initInjector() {

    }
}
