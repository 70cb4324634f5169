/*
 * A share dialog for a post that renders an offscreen card of the post and sends it to WeChat or
 * saves it locally. newInstance builds the fragment through its ARouter route with six strings,
 * which land in the autowired fields. initView picks one of two card layouts depending on whether
 * there is a post image, and fills it. Each click draws that card into shareBitmap, acts on the
 * chosen target and dismisses the dialog. The shared listener drives the loading dialog and result
 * toasts for both WeChat paths.
 */
package com.welrolor.modulecircle.main.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.utils.DialogUtils;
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

import java.util.List;

/****************
 *
 * 帖子分享弹窗
 ****************/
@Route(path = "/moduleCircle/SharePostFragment")
public class SharePostFragment extends BaseDialogFragment implements View.OnClickListener {

    //分享到微信好友
    public static final int TYPE_WECHAT = 0x00;
    //分享到微信朋友圈
    public static final int TYPE_WECHAT_CIRCLE = 0x01;
    //分享到本地
    public static final int TYPE_LOCAL = 0x02;

    /**
     * Filled by the generated injector from argument keys with the same names; they must be set
     * before initView reads them.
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
     * Inflated with no parent and never attached to a window, so it has no size until
     * captureShareLayout measures and lays it out.
     */
    private ConstraintLayout shareLayout;
    /**
     * Replaced on every click; the local-save permission callback reads it later, after the click
     * handler has returned.
     */
    private Bitmap shareBitmap;

    private CircleImageView headImage;
    private NetImageView bkgImage;
    private TextView headName;
    private TextView contentTv;
    private TextView circleNameTv;

    /**
     * Shown when a share starts and closed on result, error or cancel.
     */
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return com.welrolor.modulecircle.R.layout.dialog_post_share;
    }

    @Override
    protected void initInjector() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(@NonNull View view) {
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "请稍后...");

        shareWxTv = view.findViewById(com.welrolor.modulecircle.R.id.share_to_wx);
        shareWxTv.setOnClickListener(this);
        sharePyqTv = view.findViewById(com.welrolor.modulecircle.R.id.share_to_pyq);
        sharePyqTv.setOnClickListener(this);
        shareLocalTv = view.findViewById(com.welrolor.modulecircle.R.id.share_to_local);
        shareLocalTv.setOnClickListener(this);
        cancelTv = view.findViewById(com.welrolor.modulecircle.R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        //分享布局绘制
        if (!TextUtils.isEmpty(postImg)) {
            // The image variant uses share_post_2, whose background view loads the post image.
            shareLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(com.welrolor.modulecircle.R.layout.share_post_2, null);
            bkgImage = shareLayout.findViewById(com.welrolor.modulecircle.R.id.bkg_iv);
            bkgImage.loadAsBitmap = true;
            bkgImage.setImageURL(postImg);
        } else {
            shareLayout = (ConstraintLayout) getLayoutInflater().inflate(com.welrolor.modulecircle.R.layout.share_post_1, null);
        }
        // Both card layouts must contain head_iv, head_name, share_content_tv and tv_quanzi,
        // because these lookups run whichever layout was inflated.
        headImage = shareLayout.findViewById(com.welrolor.modulecircle.R.id.head_iv);
        ImageLoaderFactory.Companion.create(getActivity()).loadDefault(userHead, headImage);
        headName = shareLayout.findViewById(com.welrolor.modulecircle.R.id.head_name);
        contentTv = shareLayout.findViewById(com.welrolor.modulecircle.R.id.share_content_tv);
        circleNameTv = shareLayout.findViewById(com.welrolor.modulecircle.R.id.tv_quanzi);
        headName.setText(userName);
        contentTv.setText(postContent);
        circleNameTv.setText(circleName);

    }

    /**
     * The keys written here must match the ones the generated injector reads; shareUrl is used for
     * both the mini-program web address and its path.
     */
    public static SharePostFragment newInstance(String shareUrl, String userHead, String userName, String postContent, String postImg, String circleName) {
        return (SharePostFragment) ARouter.getInstance().build("/moduleCircle/SharePostFragment")
                .withString("shareUrl", shareUrl)
                .withString("userHead", userHead)
                .withString("userName", userName)
                .withString("postContent", postContent)
                .withString("postImg", postImg)
                .withString("circleName", circleName)
                .navigation();
    }

    @Override
    public void onClick(View view) {
        // The capture runs before the id check, so it also happens for the cancel button and for
        // the friend share, which does not use the bitmap.
        shareBitmap = captureShareLayout();
        int id = view.getId();
        if (id == com.welrolor.modulecircle.R.id.share_to_wx) {
            // Friends get a mini-program card rather than the rendered image.
            shareToWeChat();
        } else if (id == com.welrolor.modulecircle.R.id.share_to_pyq) {
            //微信朋友圈
            UMImage image = new UMImage(getActivity(), shareBitmap);
            // The full card bitmap also serves as its own thumbnail.
            image.setThumb(new UMImage(getActivity(), shareBitmap));
            new ShareAction(getActivity())
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .share();
        } else if (id == com.welrolor.modulecircle.R.id.share_to_local) {
            // The save runs only if both storage permissions are granted; otherwise a toast asks
            // the user to enable them.
            com.yanzhenjie.permission.AndPermission.with(getActivity())
                    .runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                ImageSaver.getInstance().saveBitmap(shareBitmap);
                        }
                    }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> data) {

                                ToastUtils.showLong("请先开启读写权限");
                            }
                    }).start();
        }
        // Runs as soon as a share or permission request has been started, not when it finishes, so
        // the listener's own dismiss calls may find the dialog already closed.
        dismiss();
    }

    /**
     * 截取视图，并同时绘制到背景图的副本上
     *
     * @param view 视图View
     * @return Bitmap
     */
    private Bitmap captureViewWithBackground(View view) {
        // Reads the view's current size; the view must already have been laid out, since
        // createBitmap throws for a zero width or height.
        int w = view.getWidth();
        int h = view.getHeight();
        // The cast requires the background image to hold a BitmapDrawable, and bkgImage is only
        // set when the image layout was used. The copy is made mutable because a Canvas can only
        // draw into a mutable bitmap.
        Bitmap background = ((BitmapDrawable) bkgImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Canvas backgroundCanvas = new Canvas(background);
        // White first, so transparent parts of the view come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        view.draw(backgroundCanvas);
        // Only the white-backed capture is returned; the background copy receives the same drawing
        // but is not returned.
        return bitmap;
    }

    /**
     * 按视图当前尺寸截取
     *
     * @param view 视图View
     * @return Bitmap
     */
    private Bitmap captureView(View view) {
        // Captures at the current size, so the view needs an earlier layout pass.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 按屏幕宽度测量分享布局后截取
     *
     * @return Bitmap
     */
    private Bitmap captureShareLayout() {

        shareLayout.setDrawingCacheEnabled(true);
        // The width is fixed at the screen width, and the height may be at most the screen height.
        // For example, a card that wants 3000 px on a 2340 px screen is measured at 2340, so the
        // lower part is cut off.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST);
        shareLayout.measure(widthSpec, heightSpec);

        // The offscreen layout never gets a system layout pass, so without this it would stay 0×0
        // and the drawing cache would have nothing to capture.
        shareLayout.layout(0, 0, shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight());
        shareLayout.buildDrawingCache(true);
        // The cache contents are copied into a new bitmap, then covered with white and redrawn, so
        // the result has a white background.
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        shareLayout.draw(canvas);

        // The cache is turned off and freed after each capture, so the next click rebuilds it from
        // the current content.
        shareLayout.setDrawingCacheEnabled(false);
        shareLayout.destroyDrawingCache();

        return bitmap;
    }

    /**
     * 直接截取
     *
     * @return Bitmap
     */
    private Bitmap captureShareLayoutSimple() {
        // There is no measure or layout here, so this relies on shareLayout already having a size
        // from an earlier captureShareLayout call.
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        shareLayout.draw(canvas);
        shareLayout.setDrawingCacheEnabled(false);
        shareLayout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 重新设置视图的尺寸
     *
     * @param requiredView 视图View
     * @return Bitmap
     *
     */
    public static Bitmap captureMeasuredView(View requiredView) {
        // Uses the same measuring rule as captureShareLayout: exactly the screen width, and at
        // most the screen height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST);
        requiredView.measure(widthSpec, heightSpec);

        requiredView.layout(0, 0, requiredView.getMeasuredWidth(), requiredView.getMeasuredHeight());
        // The cache quality and background settings apply only to the drawing cache; the pixels
        // returned below come from drawing straight into a new bitmap.
        requiredView.setDrawingCacheEnabled(true);

        //设置绘制缓存质量为高
        requiredView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        //设置绘制缓存背景颜色为白色
        requiredView.setDrawingCacheBackgroundColor(Color.WHITE);

        // After the layout call above, these equal the measured size.
        int w = requiredView.getWidth();
        int h = requiredView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        requiredView.layout(0, 0, w, h);
        requiredView.draw(canvas);

        return bitmap;
    }


    public void shareToWeChat() {
        // The mini-program card is built from shareUrl, which is also set as its path below.
        UMMin umMin = new UMMin(shareUrl);
        // The thumbnail is the bundled image when the post has no picture, otherwise the post
        // image loaded from its URL.
        if (TextUtils.isEmpty(postImg)) {
            umMin.setThumb(new UMImage(getActivity(), R.mipmap.minapp_share_thumb));
        } else {
            umMin.setThumb(new UMImage(getActivity(), postImg));
        }

        //标题
        umMin.setTitle(postContent);
        //描述
        umMin.setDescription(postContent);
        //默认小程序地址
        umMin.setPath(shareUrl);
        //原始ID
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");

        new ShareAction(getActivity()).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).share();
    }

    /**
     * Shared by the friend and moments shares, so both show the same loading dialog and toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {

        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shows the dialog created in initView through the share library's guarded helper.
            SocializeUtils.safeShowDialog(loadingDialog);
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showLong("分享成功");
            SocializeUtils.safeCloseDialog(loadingDialog);
            // A second dismiss, after the one in onClick.
            dismiss();
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showLong("分享失败");
            // The dialog is closed before the toast, the reverse of the success path.
            dismiss();
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showLong("分享取消");
            // Cancelling also ends the dialog, so the user must reopen it to try again.
            dismiss();
        }
    };
}
