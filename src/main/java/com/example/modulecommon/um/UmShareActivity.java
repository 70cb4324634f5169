/*
 * A share activity, opened by route, that takes its share parameters through ARouter injection and
 * never shows a window of its own. It either shares straight to one platform picked by `channel`
 * or opens a bottom sheet of share targets. onCreate shrinks the window to zero size, injects the
 * fields and registers with EventBus, then picks the direct path or one of two panel builders.
 * Each panel builder appends item views to menuContainer and keys to menuKeys in the same order,
 * so onClick can turn a tapped view's index into a key. The share helpers all read the shared
 * `platform` field, so it must be set before any of them runs, and their ShareActions report to
 * shareCallback, which finishes the activity on every outcome.
 */
package com.example.modulecommon.um;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.event.ShareEvent;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginUtils;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.utils.SocializeUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/moduleCommon/UmShareActivity")
public class UmShareActivity extends Activity implements View.OnClickListener {

    /**
     * Row that holds the panel items. onClick calls indexOfChild on it, so its child order must
     * match menuKeys entry for entry.
     */
    private ViewGroup menuContainer;

    /**
     * Shown when a share starts and closed by each shareCallback outcome. Its dismiss listener,
     * set in onCreate, also finishes the activity.
     */
    private Dialog loadingDialog;

    @LayoutRes
    @Autowired
    int layoutRes = 0;

    /**
     * Target platform for every ShareAction here. onCreate sets it for a direct channel and
     * onClick sets it for a tapped item before any share helper runs, so an injected value does
     * not reach a share on those paths.
     */
    @Autowired
    SHARE_MEDIA platform;

    /**
     * Only read when groupType is -1. Accepted values are "weixin", "circle", "qzone" and "weibo"
     * for a direct share, and "panel", which becomes the five-target panel. Any other value shares
     * nothing and shows no panel.
     */
    @Autowired
    String channel;

    /**
     * Compared against ShareContentType ordinals. TEXT_IMAGE, the default, sends a web page or a
     * poster, and MIN_APP sends a mini program card. Only the WEIXIN paths act on MIN_APP.
     */
    @Autowired
    int shareType = ShareContentType.TEXT_IMAGE.ordinal();

    /**
     * Initial state of the collect item. It picks the item's label and icon and is stored as the
     * item's tag.
     */
    @Autowired
    boolean collected = false;
    /**
     * Initial state of the like item. It picks the item's icon and is stored as its Boolean tag,
     * which onMessageEvent later flips.
     */
    @Autowired
    boolean liked = false;

    /**
     * -1 means no panel: the activity either shares directly by channel or does nothing. Any other
     * value is a ShareMediaGroup ordinal that decides which panel builder runs and which items it
     * adds.
     */
    @Autowired
    int groupType = -1;

    /**
     * Bottom sheet created by either panel builder. onClick dismisses it, so it must exist before
     * any cancel or item tap arrives.
     */
    private AlertDialog shareDialog;

    TextView cancelText; // 取消

    /**
     * Item views are inflated fresh every time a panel is built and overwrite these fields. Only
     * the items added to the current panel are valid afterwards.
     */
    View collectItem; // 收藏
    View likeItem; // 点赞
    View wechatItem; // 微信
    View momentsItem; // 朋友圈
    View qqItem; // QQ
    View qzoneItem; // QQ空间
    View sinaItem; // 新浪


    /**
     * title and description fill the web page or mini program card. thumbUrl, when given, replaces
     * the bundled thumbnail. shareUrl is the web link and is also the mini program path.
     */
    @Autowired
    String title;
    @Autowired
    String extraText;
    @Autowired
    String description;
    @DrawableRes
    @Autowired
    int thumbResId;
    @Autowired
    String thumbUrl;
    @Autowired
    String shareUrl;
    @Autowired
    ShareBody api;
    /**
     * The injected value is replaced whenever a panel builder adds items. The new list's i-th key
     * names the i-th child of menuContainer.
     */
    @Autowired
    ArrayList<String> menuKeys;
    /**
     * Passed as the first ShareEvent constructor argument when collect or like is tapped.
     */
    @Autowired
    String eventId;
    /**
     * When true, shareWebOrPoster sends a generated poster image instead of a web link.
     */
    @Autowired
    boolean posterMode;

    /**
     * Shared by every ShareAction in this class. Success, error and cancel all close the loading
     * dialog and finish, so one activity instance handles a single share.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override//分享开始的回调
        public void onStart(SHARE_MEDIA media) {
            SocializeUtils.safeShowDialog(loadingDialog);
        }

        @Override//分享成功的回调
        public void onResult(SHARE_MEDIA platform) {
            // Success is the only outcome that also reports points, using AppConstants.currentUrl
            // as the fixed argument.
            Toast.makeText(UmShareActivity.this, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(loadingDialog);
            // 固定的积分上报
            LogReporter.fetchGainIntegral(AppConstants.currentUrl);
            finish();
        }

        @Override//分享失败的回调
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            Toast.makeText(UmShareActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override//分享取消的回调
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            Toast.makeText(UmShareActivity.this, "取消了", Toast.LENGTH_LONG).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs before
        // super.onCreate and before any layout work.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉信息栏

        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // A zero-by-zero window keeps the activity itself out of sight, so only the dialogs it
        // opens are visible.
        lp.height = 0;
        lp.width = 0;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);


        // Must run before any @Autowired field below is read. Until then the fields hold their
        // declared defaults, such as -1 for groupType.
        ARouter.getInstance().inject(this);

        // Paired with the unregister call in onDestroy. While registered, onMessageEvent receives
        // every ShareEvent posted on the default bus.
        EventBus.getDefault().register(this);

        // Created before any share can start, because shareCallback shows and closes it.
        // Dismissing it for any reason finishes the activity.
        loadingDialog = LoginUtils.createLoadingDialog(this, "请稍后...");
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // A direct share by channel happens only when no panel was requested. The "panel" value
        // converts into a group instead, so the dispatch below still shows a sheet.
        if(groupType == -1){
            if ("weixin".equals(channel)) {
                platform = SHARE_MEDIA.WEIXIN;
                // For WEIXIN, a shareType other than MIN_APP or TEXT_IMAGE shares nothing.
                // groupType stays -1, so no panel opens either.
                if (shareType == ShareContentType.MIN_APP.ordinal()) {
                    shareMiniProgram();
                } else if (shareType == ShareContentType.TEXT_IMAGE.ordinal()) {
                    shareWebOrPoster();
                }
            } else if ("circle".equals(channel)) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                // Moments ignores shareType and always sends the web page or poster.
                shareWebOrPoster();
            } else if ("qzone".equals(channel)) {
                platform = SHARE_MEDIA.QZONE;
                // QZONE first asks for storage read and write permission. The share runs only in
                // onGranted, and a denial just shows a toast.
                com.yanzhenjie.permission.AndPermission.with(UmShareActivity.this).runtime().
                        permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                shareWebOrPoster();
                            }
                        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Toast.makeText(UmShareActivity.this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();

            } else if ("weibo".equals(channel)) {
                platform = SHARE_MEDIA.SINA;
                shareWebOrPoster();
            } else if ("panel".equals(channel)) {
                // Turns the channel request into the five-target panel that has no collect or like
                // item.
                groupType = ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP_NO_ELSE.ordinal();
            }
        }

        // The three five-item groups share one builder, which checks the ordinal again to decide
        // on collect and like. Every other value goes to showWeightedPanel, including -1 after a
        // direct share, and that method returns at once for -1.
        if (groupType == ShareMediaGroup.DEFAULT_JIANWEN_SHARE_MEDIA_GROUP.ordinal()) {
            showFiveGroupPanel(ShareMediaGroup.DEFAULT_JIANWEN_SHARE_MEDIA_GROUP.ordinal());
        } else if (groupType == ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP.ordinal()) {
            showFiveGroupPanel(ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP.ordinal());
        } else if (groupType == ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP_NO_ELSE.ordinal()) {
            showFiveGroupPanel(ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP_NO_ELSE.ordinal());
        } else {
            showWeightedPanel(groupType);
        }
    }

    /**
     * Logs a click with the given pgac code and the fixed cur value "index_h5_page". The call runs
     * asynchronously through ioToMain, and both the response and any error are dropped, so the
     * share flow never waits on it.
     */
    private void reportClick(String pgac) {
        AddLogBody addLogBody = new AddLogBody();

        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac", pgac));
        list.add(new AddLogBody.DataBean("cur", "index_h5_page"));
        addLogBody.list = list;

        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody)
                .compose(RxSchedulers.<BaseNewBean>ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

//    图片合成
    public static Bitmap overlayBitmap(Bitmap bottomBitmap, Bitmap topBitmap) {
        // Draws topBitmap onto the result with its left edge 9dp in and its top 95dp above the
        // bottom edge; the base passed in is a mutable copy. For example, with a 1000px-tall base
        // at density 2, the top image lands at x 18px and y 1000 − 190 = 810px.
        Bitmap outBitmap = Bitmap.createBitmap(bottomBitmap);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        int bottomWidth = bottomBitmap.getWidth();
        int bottomHeight = bottomBitmap.getHeight();
        int topWidth = topBitmap.getWidth();
        int topHeight = topBitmap.getHeight();
        canvas.drawBitmap(topBitmap, ConvertUtils.dp2px(9.0F), bottomHeight - ConvertUtils.dp2px(95.0F), paint);
        canvas.save();
        canvas.restore();
        return outBitmap;
    }

    /**
     * Builds the bottom sheet for the three five-item groups. Collect is added unless the group is
     * NO_ELSE, and like is added only for JIANWEN. WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA are
     * always added, in that order.
     */
    private void showFiveGroupPanel(int groupType) {
        // A -1 group means no panel, so nothing is shown.
        if (groupType == -1) {
            return;
        }

        // 168dp serves both as the sheet height and as each item's height.
        int panelHeight = ConvertUtils.dp2px(150F + 18F);

        shareDialog = new AlertDialog.Builder(this, R.style.shareDialogStyle).create();
        // Shown before its window is configured, because an AlertDialog installs its own content
        // on first show, which would replace the layout set below.
        shareDialog.show();

        shareDialog.setCanceledOnTouchOutside(true);

        // 设置Dialog弹出的位置大小
        Window mWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = panelHeight;
        lp.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(lp);
        mWindow.setContentView(R.layout.layout_share_board);
        mWindow.setWindowAnimations(R.style.bottomToWindow);


        LinearLayout rootView = mWindow.findViewById(R.id.root);
        cancelText = mWindow.findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(this);
        // Items here keep their natural width, unlike the weighted panel, and are as tall as the
        // whole sheet.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, panelHeight);
        menuContainer = rootView;
        // Reset so each key added below lines up with the child added in the same step.
        menuKeys = new ArrayList<>();

        // 第一张添加 收藏 和 点赞 

        if (groupType != ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP_NO_ELSE.ordinal()) {
            collectItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);
            // The tag keeps the collected state with the view, and the label and icon below follow
            // it.
            collectItem.setTag(collected);
            if (!collected) {
                TextView textView = collectItem.findViewById(R.id.socialize_text_view);
                textView.setText("收藏");
                ImageView imageView = collectItem.findViewById(R.id.socialize_image_view);
                imageView.setImageResource(R.mipmap.fenxiang_shoucang);
            } else {
                TextView textView = collectItem.findViewById(R.id.socialize_text_view);
                textView.setText("已收藏");
                ImageView imageView = collectItem.findViewById(R.id.socialize_image_view);
                imageView.setImageResource(R.mipmap.fenxiang_yishoucnag);

            }
            rootView.addView(collectItem, itemLp);
            // This key string must match onClick's case label exactly, so the two must change
            // together.
            menuKeys.add("SHOUCNAG");

            collectItem.setOnClickListener(this);
        }

        // Like is added only for the JIANWEN group.
        if (groupType != ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP.ordinal()
                && groupType == ShareMediaGroup.DEFAULT_JIANWEN_SHARE_MEDIA_GROUP.ordinal()) {

            likeItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);
            likeItem.setTag(liked);
            // Both states show the same label, and only the icon tells liked from not liked.
            if (!liked) {
                ImageView imageView = likeItem.findViewById(R.id.socialize_image_view);
                imageView.setImageResource(R.mipmap.fenxiang_dianzan);

                TextView textView = likeItem.findViewById(R.id.socialize_text_view);
                textView.setText("点赞");
            } else {
                ImageView imageView = likeItem.findViewById(R.id.socialize_image_view);
                imageView.setImageResource(R.mipmap.fenxiang_yidianzan);

                TextView textView = likeItem.findViewById(R.id.socialize_text_view);
                textView.setText("点赞");
            }
            rootView.addView(likeItem, itemLp);
            menuKeys.add("DIANZAN");

            likeItem.setOnClickListener(this);
        }

        // The share targets follow in a fixed order, and each step adds one view and its matching
        // key.
        wechatItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

        ImageView ig = wechatItem.findViewById(R.id.socialize_image_view);
        ig.setImageResource(R.mipmap.fenxiang_weixin);

        TextView tv = wechatItem.findViewById(R.id.socialize_text_view);
        tv.setText("微信");
        rootView.addView(wechatItem, itemLp);
        menuKeys.add("WEIXIN");

        wechatItem.setOnClickListener(this);

        momentsItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

        ImageView ig3 = momentsItem.findViewById(R.id.socialize_image_view);
        ig3.setImageResource(R.mipmap.fenxiang_pengyouquan);

        TextView tv3 = momentsItem.findViewById(R.id.socialize_text_view);
        tv3.setText("朋友圈");
        rootView.addView(momentsItem, itemLp);
        menuKeys.add("WEIXIN_CIRCLE");

        momentsItem.setOnClickListener(this);

        qqItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

        ImageView ig4 = qqItem.findViewById(R.id.socialize_image_view);
        ig4.setImageResource(R.mipmap.fenxiang_qq);

        TextView tv4 = qqItem.findViewById(R.id.socialize_text_view);
        tv4.setText("QQ");
        rootView.addView(qqItem, itemLp);
        menuKeys.add("QQ");

        qqItem.setOnClickListener(this);

        qzoneItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);
        ImageView ig5 = qzoneItem.findViewById(R.id.socialize_image_view);
        ig5.setImageResource(R.mipmap.fenxiang_kongjian);

        TextView tv5 = qzoneItem.findViewById(R.id.socialize_text_view);
        tv5.setText("QQ空间");
        rootView.addView(qzoneItem, itemLp);
        menuKeys.add("QZONE");

        qzoneItem.setOnClickListener(this);

        sinaItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);
        ImageView ig6 = sinaItem.findViewById(R.id.socialize_image_view);
        ig6.setImageResource(R.mipmap.fenxiang_weibo);

        TextView tv6 = sinaItem.findViewById(R.id.socialize_text_view);
        tv6.setText("微博");
        rootView.addView(sinaItem, itemLp);
        menuKeys.add("SINA");

        sinaItem.setOnClickListener(this);

        // Cancelling covers a tap outside the sheet or the back key. The activity then finishes
        // 300 ms later through a Handler on the main thread.
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UmShareActivity.this.finish();
                    }
                }, 300L);
            }
        });
    }

    /**
     * Builds a sheet whose items split the row's width by weight, for the DEFAULT_FOUR and
     * DEFAULT_TWO groups. Any other value other than -1 shows a sheet with only the cancel button
     * and leaves menuKeys untouched.
     */
    private void showWeightedPanel(int groupType) {
        if (groupType == -1) {
            return;
        }

        int panelHeight = ConvertUtils.dp2px(150F + 18F);
        shareDialog = new AlertDialog.Builder(this, R.style.shareDialogStyle).create();
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        // 设置Dialog弹出的位置大小
        Window mWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = panelHeight;
        lp.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(lp);
        mWindow.setContentView(R.layout.layout_share_board);
        mWindow.setWindowAnimations(R.style.bottomToWindow);


        LinearLayout rootView = mWindow.findViewById(R.id.root);
        cancelText = mWindow.findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(this);


        // Width 0 with weight 1 shares the row by weight. With a weight sum of 5, each of five
        // items gets a fifth. With a sum of 4, two items get a quarter each and half the row stays
        // empty.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(0, panelHeight);
        itemLp.weight = 1;
        menuContainer = rootView;

        // This branch adds five targets: WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA.
        if (groupType == ShareMediaGroup.DEFAULT_FOUR_SHARE_MEDIA_GROUP.ordinal()) {
            rootView.setWeightSum(5);


            wechatItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

            ImageView ig = wechatItem.findViewById(R.id.socialize_image_view);
            ig.setImageResource(R.mipmap.fenxiang_weixin);

            TextView tv = wechatItem.findViewById(R.id.socialize_text_view);
            tv.setText("微信");

            momentsItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

            ImageView ig3 = momentsItem.findViewById(R.id.socialize_image_view);
            ig3.setImageResource(R.mipmap.fenxiang_pengyouquan);

            TextView tv3 = momentsItem.findViewById(R.id.socialize_text_view);
            tv3.setText("朋友圈");

            qqItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

            ImageView ig4 = qqItem.findViewById(R.id.socialize_image_view);
            ig4.setImageResource(R.mipmap.fenxiang_qq);

            TextView tv4 = qqItem.findViewById(R.id.socialize_text_view);
            tv4.setText("QQ");

            qzoneItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);
            ImageView ig5 = qzoneItem.findViewById(R.id.socialize_image_view);
            ig5.setImageResource(R.mipmap.fenxiang_kongjian);

            TextView tv5 = qzoneItem.findViewById(R.id.socialize_text_view);
            tv5.setText("QQ空间");

            sinaItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);
            ImageView ig6 = sinaItem.findViewById(R.id.socialize_image_view);
            ig6.setImageResource(R.mipmap.fenxiang_weibo);

            TextView tv6 = sinaItem.findViewById(R.id.socialize_text_view);
            tv6.setText("微博");

            // Views are added in the same order as the keys below, which is what onClick's index
            // lookup depends on.
            rootView.addView(wechatItem, itemLp);
            rootView.addView(momentsItem, itemLp);
            rootView.addView(qqItem, itemLp);
            rootView.addView(qzoneItem, itemLp);
            rootView.addView(sinaItem, itemLp);
            menuKeys = new ArrayList<>();
            menuKeys.add("WEIXIN");
            menuKeys.add("WEIXIN_CIRCLE");
            menuKeys.add("QQ");
            menuKeys.add("QZONE");
            menuKeys.add("SINA");

            wechatItem.setOnClickListener(this);
            momentsItem.setOnClickListener(this);
            qqItem.setOnClickListener(this);
            qzoneItem.setOnClickListener(this);
            sinaItem.setOnClickListener(this);
        } else if (groupType == ShareMediaGroup.DEFAULT_TWO_SHARE_MEDIA_GROUP.ordinal()) {
            rootView.setWeightSum(4);

            wechatItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

            ImageView ig = wechatItem.findViewById(R.id.socialize_image_view);
            ig.setImageResource(R.mipmap.fenxiang_weixin);

            TextView tv = wechatItem.findViewById(R.id.socialize_text_view);
            tv.setText("微信");

            momentsItem = View.inflate(UmShareActivity.this, R.layout.socialize_share_menu_item, null);

            ImageView ig3 = momentsItem.findViewById(R.id.socialize_image_view);
            ig3.setImageResource(R.mipmap.fenxiang_pengyouquan);

            TextView tv3 = momentsItem.findViewById(R.id.socialize_text_view);
            tv3.setText("朋友圈");

            rootView.addView(wechatItem, itemLp);
            rootView.addView(momentsItem, itemLp);
            menuKeys = new ArrayList<>();
            menuKeys.add("WEIXIN");
            menuKeys.add("WEIXIN_CIRCLE");
            wechatItem.setOnClickListener(this);
            momentsItem.setOnClickListener(this);
        }
        // Same delayed finish on cancel as in the five-item panel.
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UmShareActivity.this.finish();
                    }
                }, 300L);
            }
        });

    }

    /**
     * 分享表情
     *
     * @param thumb 分享的缩略图
     */
    public void shareEmoji(@DrawableRes int thumb) {

        // Fixed remote image sent as the emoji. The thumb argument sets only its thumbnail.
        String emojiPath = "http://img5.imgtn.bdimg.com/it/u=2749190246,3857616763&fm=21&gp=0.jpg";
        UMEmoji emoji = new UMEmoji(this, emojiPath);
        emoji.setThumb(new UMImage(this, thumb));
        new ShareAction(this)
                .withMedia(emoji)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享文件
     *
     * @param subject 主题
     */
    public void shareTextFile(String text, String subject) {

        File file = new File(getFilesDir() + "test.txt");
        // The file is created on first use. A creation failure is only logged, and execution
        // continues.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = SocializeUtils.File2byte(file);
        // An empty file is filled with a fixed default text before sharing. Write errors are
        // logged, and the share still goes ahead with whatever the file holds.
        if (bytes.length <= 0) {
            byte[] data = "U-share分享".getBytes();
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The text and subject are sent along with the file to the current platform.
        new ShareAction(this)
                .withFile(file)
                .withText(text)
                .withSubject(subject)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享一张图片到微信/QQ/微博等其他平台
     *
     * @param image 分享的图片
     */
    public void shareImagePair(@DrawableRes int image, @DrawableRes int thumbImage) {
        // Both arguments are drawable resource ids: the first is the shared image and the second
        // is its thumbnail.
        UMImage umImage = new UMImage(this, image);
        umImage.setThumb(new UMImage(this, thumbImage));
        new ShareAction(this)
                .withMedia(umImage)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享一张图片到微信/QQ/微博等其他平台
     *
     * @param image 分享的图片 url 链接
     */
    public void shareImageUrl(String image, @DrawableRes int thumImage) {
        // Same as shareImagePair, except the main image comes from a URL string.
        UMImage umImage = new UMImage(this, image);
        umImage.setThumb(new UMImage(this, thumImage));
        new ShareAction(this)
                .withMedia(umImage)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享小程序
     */
    public void shareMiniProgram() {
        // shareUrl is given both as the UMMin address and, below, as its page path.
        UMMin umMin = new UMMin(shareUrl);
        // A null or empty thumbUrl falls back to the bundled mini program thumbnail.
        if (TextUtils.isEmpty(thumbUrl)) {
            umMin.setThumb(new UMImage(this, R.drawable.share_mini_thumb));
        } else {
            umMin.setThumb(new UMImage(this, thumbUrl));
        }
        umMin.setTitle(title);
        umMin.setDescription(description);
        umMin.setPath(shareUrl);
        umMin.setUserName("YOUR_MINI_PROGRAM_USERNAME");
        new ShareAction(this)
                .withMedia(umMin)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享多张图片
     */
    public void shareMultiImages(@DrawableRes int image1, @DrawableRes int thumImage1, @DrawableRes int image2, @DrawableRes int thumImage2) {

        // Two drawable images, each with its own thumbnail, go out in one share together with a
        // fixed text.
        UMImage umImage1 = new UMImage(this, image1);
        umImage1.setThumb(new UMImage(this, thumImage1));

        UMImage umImage2 = new UMImage(this, image2);
        umImage2.setThumb(new UMImage(this, thumImage2));

        new ShareAction(this)
                .withText("多图分享")
                .withMedias(umImage1, umImage2)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享音乐
     *
     * @param musicTitle 音乐标题
     * @param musicDes   音乐简介
     * @param targetUrl  跳转地址
     * @param musicUrl   音乐地址
     * @param thumb      缩略图
     */
    public void shareMusic(String musicTitle, String musicDes,
                           String targetUrl, String musicUrl, @DrawableRes int thumb) {

        UMusic uMusic = new UMusic(musicUrl);

        uMusic.setTitle(musicTitle);
        uMusic.setThumb(new UMImage(this, thumb));
        uMusic.setDescription(musicDes);
        uMusic.setmTargetUrl(targetUrl);

        new ShareAction(this)
                .withMedia(uMusic)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享纯文字
     */
    public void shareText(String text) {
        new ShareAction(this)
                .withText(text)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享文字图片
     *
     * @param thumb 缩略图
     * @param text  文本内容
     * @param image 封面图
     */
    public void shareTextImage(@DrawableRes int image, @DrawableRes int thumb, String text) {
        UMImage umImage = new UMImage(this, image);
        umImage.setThumb(new UMImage(this, thumb));

        new ShareAction(this)
                .withText(text)
                .withMedia(umImage)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }

    /**
     * 分享网页或者图片
     */
    public void shareWebOrPoster() {

        // Poster mode builds an 86dp-square QR code and draws it onto the bundled poster artwork.
        // The code holds AppConstants.cachedRegion followed by the stored user id.
        if (posterMode) {

            // Read from the "settings" preferences. A missing id gives an empty string, so the QR
            // code then holds only the region.
            String cachedUserId = SPUtils.getInstance("settings").getString("userid", "");
            // Without a cached region no poster is built. The user sees a failure toast, and
            // because no ShareAction starts, shareCallback is never reached.
            if (!TextUtils.isEmpty(AppConstants.cachedRegion)) {
                Bitmap qrCode = CodeUtils.createImage(AppConstants.cachedRegion + cachedUserId, ConvertUtils.dp2px(86.0F), ConvertUtils.dp2px(86.0F), null);

                Bitmap baseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.keju_haibao);
                // decodeResource returns an immutable bitmap by default, so a mutable ARGB_8888
                // copy is made for the canvas in overlayBitmap to draw on.
                baseBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap poster = overlayBitmap(baseBitmap, qrCode);
                UMImage imagePoster = new UMImage(this, poster);
                imagePoster.setThumb(new UMImage(this, thumbUrl));
                new ShareAction(this).withMedia(imagePoster).setPlatform(platform)
                        .setCallback(shareCallback).share();
            } else {
                ToastUtils.showLong("分享失败");
            }
        } else {

            // In web mode, only a null thumbUrl selects the bundled thumbnail. An empty string is
            // passed through as a URL, whereas shareMiniProgram also treats empty as missing.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);           //标题
            if (thumbUrl == null)
                web.setThumb(new UMImage(this, R.drawable.share_thumb));
            else {
                web.setThumb(new UMImage(this, thumbUrl));
            }
            web.setDescription(description);//描述
            new ShareAction(this).withMedia(web).setPlatform(platform)
                    .setCallback(shareCallback).share();
        }
    }

    /**
     * 分享视频
     */
    public void shareVideo(String title, String description, String videoUrl, @DrawableRes int thumb) {

        UMVideo video = new UMVideo(videoUrl);
        //视频的缩略图
        video.setThumb(new UMImage(this, thumb));
        video.setTitle(title);
        //视频描述
        video.setDescription(description);

        new ShareAction(this)
                .withMedia(video)
                .setPlatform(platform)
                .setCallback(shareCallback).share();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, so the share SDK can deliver the outcome for
        // platforms that return through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // The cancel button is matched by id. Every other click comes from a panel item and is
        // looked up by its position in menuContainer.
        if(v.getId() == R.id.cancel_tv){ // 取消
            shareDialog.dismiss();
            finish();
        }else{
            // Example: in the JIANWEN panel the row holds collect, like, WEIXIN and so on, so a
            // tap on the third child gives index 2 and the key "WEIXIN".
            int idx = menuContainer.indexOfChild(v);
            switch (menuKeys.get(idx)){
                // Collect and like only log a click, post a ShareEvent carrying eventId and the
                // action, and finish the activity.
                case "SHOUCNAG":{
                    // 收藏
                    reportClick("35");
                    EventBus.getDefault().post(new ShareEvent(eventId, "SHOUCANG"));
                    finish();
                    break;
                }
                case "DIANZAN":{
                    reportClick("34");

                    EventBus.getDefault().post(new ShareEvent(eventId, "DIANZAN"));
                    finish();
                    break;
                }
                // Share items log code 43, set platform and then share according to shareType.
                // Only WEIXIN handles MIN_APP, and the other items act only on TEXT_IMAGE.
                case "WEIXIN":{
                    reportClick("43");
                    platform = SHARE_MEDIA.WEIXIN;
                    if (shareType == ShareContentType.TEXT_IMAGE.ordinal()) {
                        shareWebOrPoster();
                    } else if (shareType == ShareContentType.MIN_APP.ordinal()){
                        shareMiniProgram();
                    }
                    break;
                }
                case "WEIXIN_CIRCLE":{
                    reportClick("43");
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    if (shareType == ShareContentType.TEXT_IMAGE.ordinal()) {
                        shareWebOrPoster();
                    }
                    break;
                }
                // QQ and QZONE wait for storage permission. The sheet is dismissed right after the
                // request starts, and the share itself runs later in onGranted.
                case "QQ":{
                    reportClick("43");
                    platform = SHARE_MEDIA.QQ;
                    com.yanzhenjie.permission.AndPermission.with(UmShareActivity.this).runtime().
                            permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                            onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (shareType == ShareContentType.TEXT_IMAGE.ordinal()) {
                                        shareWebOrPoster();
                                    }

                                }
                            }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            Toast.makeText(UmShareActivity.this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                        }
                    }).start();

                    break;
                }
                case "QZONE":{
                    reportClick("43");
                    platform = SHARE_MEDIA.QZONE;
                    com.yanzhenjie.permission.AndPermission.with(UmShareActivity.this).runtime().
                            permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                            onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (shareType == ShareContentType.TEXT_IMAGE.ordinal()) {
                                        shareWebOrPoster();
                                    }
                                }
                            }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            Toast.makeText(UmShareActivity.this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                        }
                    }).start();

                    break;
                }
                case "SINA":{
                    reportClick("43");
                    platform = SHARE_MEDIA.SINA;
                    if (shareType == ShareContentType.TEXT_IMAGE.ordinal()) {
                        shareWebOrPoster();
                    }
                    break;
                }
            }

            // Reached after every item tap. dismiss does not fire the cancel listener, so after a
            // share item the activity finishes through shareCallback rather than the delayed
            // finish.
            shareDialog.dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, and runs before super.onDestroy.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Handles only events with non-empty content whose routePath is "/app/WebActivity". SHOUCANG
     * posts a new ShareEvent to that route. DIANZAN flips likeItem's label, icon and Boolean tag,
     * and likeItem is set only once a JIANWEN panel has been built.
     */
    @Subscribe
    public void onMessageEvent(ShareEvent event) {
        if (!TextUtils.isEmpty(event.content)) {

            if ("/app/WebActivity".equals(event.routePath)) {
                if ("SHOUCANG".equals(event.action)) {
                    ToastUtils.showLong("收藏");
                    EventBus.getDefault().post(new ShareEvent("/app/WebActivity", "SHOUCANG"));
                } else if ("DIANZAN".equals(event.action)) {
                    ToastUtils.showLong("点赞");
                    // Example: a tag of true means the item shows as liked, so it switches to the
                    // not-liked icon and the tag becomes false.
                    boolean tag = (boolean) likeItem.getTag();
                    if (tag) {
                        TextView textView = likeItem.findViewById(R.id.socialize_text_view);
                        textView.setText("收藏");
                        ImageView imageView = likeItem.findViewById(R.id.socialize_image_view);
                        imageView.setImageResource(R.mipmap.fenxiang_dianzan);
                    } else {
                        TextView textView = likeItem.findViewById(R.id.socialize_text_view);
                        textView.setText("已收藏");
                        ImageView imageView = likeItem.findViewById(R.id.socialize_image_view);
                        imageView.setImageResource(R.mipmap.fenxiang_yidianzan);
                    }
                    likeItem.setTag(!tag);
                }
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("slajflajdf", "onRestart");
    }
}
