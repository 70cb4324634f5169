/*
 * Builds share panels anchored to the bottom of the screen and runs shares of web links and images
 * through the UMeng social SDK. Every panel method creates an AlertDialog and shows it. It then
 * sizes the dialog's window to full width and an 80 dp height pinned to the bottom, inflates one
 * item view per platform into the root LinearLayout, and gives each item a click listener that
 * carries the dialog, activity, platform and share data. shareWebToPlatform checks that the target
 * client is installed, then builds a UMWeb link card and shares it. ShareClickListener shares a
 * drawable image after a storage permission check on API 23 and later, and SharePrefsCallback
 * records a successful share in the ShareAlbum preferences file.
 */
package cn.com.dorbedor.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.listener.ShareImageClickListener;
import cn.com.dorbedor.listener.ShareWebClickListener;
import cn.com.dorbedor.model.AddShareCountReq;

import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页、图片及分享面板的工具类
 */
public class ShareHelper {
    public static final int SHARE_TYPE_1 = 1;
    public static final int SHARE_TYPE_2 = 2;
    public static final int SHARE_TYPE_3 = 3;

    /**
     * Android package names of the Weibo, QQ and WeChat client apps.
     */
    public static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Click handler for one platform item that shares a drawable resource as an image. It closes
     * the panel, gates the share behind READ_EXTERNAL_STORAGE on API 23 and later, and then calls
     * shareAfterPermission. The callback may be null, in which case a SilentShareListener is used
     * instead.
     */
    public static class ShareClickListener implements View.OnClickListener {
        AlertDialog dialog;
        Activity activity;
        SHARE_MEDIA shareMedia;
        int imageResId;
        UMShareListener listener;

        public ShareClickListener(AlertDialog dialog, Activity activity,
                                  SHARE_MEDIA shareMedia, UMShareListener cb,
                                  int imageResId) {
            super();
            this.shareMedia = shareMedia;
            this.activity = activity;
            this.dialog = dialog;
            this.listener = cb;
            this.imageResId = imageResId;
        }

        /**
         * Builds and starts the ShareAction inside runOnUiThread, so the same method can be called
         * from the permission callbacks and directly from onClick.
         */
        public void shareAfterPermission() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The image comes from the drawable resource id given to the constructor, not
                    // from a file path or URL.
                    UMImage image = new UMImage(activity, imageResId);
                    ShareAction shareAction = new ShareAction(activity);
                    shareAction.setPlatform(shareMedia);
                    // ShareAction is always given a non-null callback: a missing listener is
                    // replaced by a SilentShareListener that ignores every event.
                    if (listener == null)
                        shareAction.setCallback(new SilentShareListener(activity));
                    else
                        shareAction.setCallback(listener);
                    // Only Sina is given a single-space text next to the image; every other
                    // platform gets the image alone.
                    if (shareMedia == SHARE_MEDIA.SINA) {
                        shareAction.withMedia(image).withText(" ");
                    } else {
                        shareAction.withMedia(image);
                    }
                    shareAction.share();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Asks UMShareAPI whether the client for this platform is installed. The toast text
            // depends on the platform: Sina, WeChat and Moments, and QZone each have their own
            // message, and any other platform keeps the initial message.
            if (!UMShareAPI.get(activity).isInstall(activity, shareMedia)) {//此媒体设备上是否安装有
                String toast = "";
                if (shareMedia == SHARE_MEDIA.SINA) {
                    toast = "请安装新浪客户端再进行分享";
                } else if (shareMedia == SHARE_MEDIA.WEIXIN
                        || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    toast = "请安装微信客户端再进行分享";
                } else if (shareMedia == SHARE_MEDIA.QZONE) {
                    toast = "请安装QQ客户端再进行分享";
                }
                Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
            }
            // The panel is dismissed before the permission check starts, so it closes even when
            // the permission is later refused.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Runtime permissions exist from API 23 on. The anonymous PermissionUtil reports the
            // current state in handleCheckPermissions and requests the permission when it is
            // missing. handleRequestPermissionsResult shares only when it is granted, so a refusal
            // ends the flow with nothing shared and no message.
            if (Build.VERSION.SDK_INT >= 23) {
                new PermissionUtil(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
                    @Override
                    public void handleCheckPermissions(PermissionUtil util, boolean hasPermissions) {
                        if (!hasPermissions) {
                            util.requestPermissions();
                        } else {
                            shareAfterPermission();
                        }
                    }

                    @Override
                    public void handleRequestPermissionsResult(boolean hasPermissions) {
                        if (hasPermissions)
                            shareAfterPermission();
                    }
                };
            } else {
                // Below API 23 permissions are granted at install time, so the share starts at
                // once.
                shareAfterPermission();
            }
        }

    }

    /**
     * 分享成功后在 ShareAlbum 中记录标记的回调
     */
    public static class SharePrefsCallback implements UMShareListener {
        /**
         * activity is only used to show toasts; prefKey is the preference key marked true after a
         * successful share.
         */
        Activity activity;
        String prefKey;

        public SharePrefsCallback(Activity activity, String prefKey) {
            this.activity = activity;
            this.prefKey = prefKey;
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable t) {
            // The error toast appends the throwable's toString, so the exception class and message
            // reach the user.
            Toast.makeText(activity, "分享失败," + t.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            // Preferences are opened through the application context from AppContext rather than
            // the activity, in the private ShareAlbum file.
            Context context = AppContext.instance.getContext();
            SharedPreferences sp = context.getSharedPreferences("ShareAlbum",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Writes true under prefKey. A repeat share just writes true again, so the flag only
            // records that at least one share succeeded. commit writes synchronously, so the flag
            // is stored before the success toast appears.
            edit.putBoolean(prefKey, true);
            edit.commit();
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            Toast.makeText(activity, "已取消分享", Toast.LENGTH_SHORT).show();
        }

        /**
         * Nothing happens when a share starts; only the result, error and cancel events show
         * toasts.
         */
        @Override
        public void onStart(SHARE_MEDIA arg0) {
        }
    }

    /**
     * A UMShareListener whose four callbacks all have empty bodies.
     */
    static UMShareListener EMPTY_SHARE_LISTENER = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    /**
     * Click handler that shares the ShareInfo as a web link to one platform. It dismisses the
     * panel first and passes a SilentShareListener, so the outcome is not reported to any caller.
     */
    static class DirectShareClickListener implements View.OnClickListener {

        AlertDialog dialog;
        Activity activity;
        SHARE_MEDIA shareMedia;
        ShareInfo shareInfo;

        DirectShareClickListener(AlertDialog dialog, Activity activity,
                                 SHARE_MEDIA shareMedia, ShareInfo shareInfo) {
            super();
            this.shareMedia = shareMedia;
            this.shareInfo = shareInfo;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ShareHelper.shareWebToPlatform(activity, shareMedia, shareInfo, new SilentShareListener(activity));
        }
    }

    /**
     * Shares a link card to one platform. If the client app is not installed, it shows a
     * platform-specific toast and returns before anything is built, so the listener gets no
     * callback in that case.
     */
    public static void shareWebToPlatform(Activity act, SHARE_MEDIA shareMedia, ShareInfo share, UMShareListener listener) {
        if (!UMShareAPI.get(act).isInstall(act, shareMedia)) {//此媒体设备上是否安装有
            String toast = "";
            if (shareMedia == SHARE_MEDIA.SINA) {
                toast = "请安装新浪客户端再进行分享";
            } else if (shareMedia == SHARE_MEDIA.WEIXIN
                    || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                toast = "请安装微信客户端再进行分享";
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                toast = "请安装QQ客户端再进行分享";
            }
            // Any platform other than Sina, WeChat, Moments or QZone keeps the initial toast text.
            Toast.makeText(act, toast, Toast.LENGTH_SHORT).show();
            return;
        }
        UMImage thumb;
        // The thumbnail falls back to the launcher icon when StringUtils.isBlank reports the image
        // URL blank. For example, a ShareInfo with no imageUrl shows the app icon, while one with
        // an image address loads that address.
        if (StringUtils.isBlank(share.imageUrl)) {
            thumb = new UMImage(act, R.drawable.ic_launcher);
        } else {
            thumb = new UMImage(act, share.imageUrl);
        }
        ShareAction action = new ShareAction(act);
        action.setPlatform(shareMedia);
        // The listener is passed straight to the SDK with no null replacement, unlike
        // ShareClickListener.
        action.setCallback(listener);
        // The link card uses url as its target, title as its heading and content as its
        // description text.
        UMWeb web = new UMWeb(share.url);
        web.setTitle(share.title);
        web.setThumb(thumb);
        web.setDescription(share.content);
        action.withMedia(web);
        action.share();
    }

    /**
     * Shows a two-item panel for WeChat and Moments that shares the ShareInfo as a web link. Both
     * items use ShareWebClickListener with a null request and empty strings for the count URL and
     * preference key, and they pass on the caller's listener.
     */
    public static void showWeChatSharePanel(Activity act,
                                            ShareInfo info, UMShareListener listener) {
        // -1 equals MATCH_PARENT, so the window spans the full screen width.
        int mainWidth = -1;
        // mainHeight, from ScreenUtils2.dpToPx(act, 80), sets both the window height and each
        // item's height, so the items fill the panel exactly.
        int mainHeight = ScreenUtils2.dpToPx(act, 80.0F);

        AlertDialog shareDialog = new AlertDialog.Builder(act, R.style.mydialog)
                .create();
        // The dialog is shown before its window is configured, because an AlertDialog installs its
        // own content when first shown and would replace the layout set below.
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mainWidth;
        params.height = mainHeight;

        // Gravity.BOTTOM pins the panel to the screen's bottom edge, and the bottomToWindow
        // animation style is applied to its entrance and exit.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // dialog_share_root supplies the container found by R.id.root, and every platform item is
        // added to that container.
        window.setContentView(R.layout.dialog_share_root);
        window.setWindowAnimations(R.style.bottomToWindow);
        LinearLayout ll_root = (LinearLayout) shareDialog
                .findViewById(R.id.root);
        // res/layout/umeng_socialize_shareboard_item.xml里面的控件
        View weixin, comment;
        ImageView iv;
        TextView tv;
        // Each item is inflated from the same shareboard item layout; only its icon and label are
        // changed afterwards.
        weixin = View.inflate(act, R.layout.umeng_socialize_shareboard_item,
                null);
        iv = ((ImageView) weixin.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wechat);

        tv = ((TextView) weixin
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微信");

        comment = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) comment.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wxcircle);

        tv = ((TextView) comment
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("朋友圈");
        // One params object with weight 1 is shared by all items, so they get equal weight within
        // the root layout.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        lparams.weight = 1;
        ll_root.addView(weixin, lparams);
        ll_root.addView(comment, lparams);

        // Each item maps to one SHARE_MEDIA constant; the dialog is passed in so the listener can
        // close the panel after a tap.
        weixin.setOnClickListener(new ShareWebClickListener(null, "", "",
                shareDialog, act, SHARE_MEDIA.WEIXIN, info, listener));
        comment.setOnClickListener(new ShareWebClickListener(null, "", "",
                shareDialog, act, SHARE_MEDIA.WEIXIN_CIRCLE, info, listener));
        shareDialog.show();
    }

    /**
     * Convenience form of showWeChatWeiboSharePanelWithListener that supplies a
     * SilentShareListener, so share events are ignored.
     */
    public static void showWeChatWeiboSharePanel(
            AddShareCountReq req, String add_share_count_url, String thanksPrefKey,
            Activity act, ShareInfo info, String shareImagePath) {
        showWeChatWeiboSharePanelWithListener(req, add_share_count_url, thanksPrefKey, act, info, shareImagePath, new SilentShareListener(act));
    }

    /**
     * Shows a three-item panel for WeChat, Moments and Weibo that shares an image. Each item uses
     * ShareImageClickListener with the request object, count URL, preference key, ShareInfo, image
     * path and listener, and differs only in its SHARE_MEDIA value.
     */
    public static void showWeChatWeiboSharePanelWithListener(
            AddShareCountReq req, String add_share_count_url, String thanksPrefKey,
            Activity act, ShareInfo info, String shareImagePath, UMShareListener listener) {
        int mainWidth = -1;
        int mainHeight = ScreenUtils2.dpToPx(act, 80.0F);

        AlertDialog shareDialog = new AlertDialog.Builder(act, R.style.mydialog)
                .create();
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mainWidth;
        params.height = mainHeight;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_share_root);
        window.setWindowAnimations(R.style.bottomToWindow);
        // Here the root is looked up through the window, while some other panels look it up
        // through the dialog; both search the content set on that window.
        LinearLayout ll_root = (LinearLayout) window
                .findViewById(R.id.root);
        // res/layout/umeng_socialize_shareboard_item.xml里面的控件
        View weixin, comment, weibo;
        ImageView iv;
        TextView tv;
        weixin = View.inflate(act, R.layout.umeng_socialize_shareboard_item,
                null);
        iv = ((ImageView) weixin.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wechat);

        tv = ((TextView) weixin
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微信");

        comment = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) comment.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wxcircle);

        tv = ((TextView) comment
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("朋友圈");

        weibo = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) weibo.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_sina_on);

        tv = ((TextView) weibo
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微博");

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        lparams.weight = 1;
        // Items are added in display order: WeChat, Moments, then Weibo.
        ll_root.addView(weixin, lparams);
        ll_root.addView(comment, lparams);
        ll_root.addView(weibo, lparams);

        // The same arguments go to all three listeners; only the platform changes.
        weixin.setOnClickListener(new ShareImageClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.WEIXIN, info, shareImagePath, listener));
        comment.setOnClickListener(new ShareImageClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.WEIXIN_CIRCLE, info, shareImagePath, listener));
        weibo.setOnClickListener(new ShareImageClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act,
                SHARE_MEDIA.SINA, info, shareImagePath, listener));
        shareDialog.show();
    }

    /**
     * Listener with empty callbacks. It is the default wherever no listener is supplied:
     * ShareClickListener with a null callback, DirectShareClickListener and the two convenience
     * panel methods.
     */
    public static class SilentShareListener implements UMShareListener {
        Activity activity;

        public SilentShareListener(Activity activity) {
            this.activity = activity;
        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }

    /**
     * Convenience form of showFourPlatformSharePanelWithListener that supplies a
     * SilentShareListener.
     */
    public static void showFourPlatformSharePanel(
            AddShareCountReq req, Activity act, ShareInfo detail) {
        showFourPlatformSharePanelWithListener(req, act, detail, new SilentShareListener(act));
    }

    /**
     * Shows a four-item panel that shares the ShareInfo as a web link, in the order WeChat,
     * Moments, QZone, Weibo. The request object is passed through, but the count URL and
     * preference key are empty strings, unlike showFourPlatformSharePanelWithParams.
     */
    public static void showFourPlatformSharePanelWithListener(
            AddShareCountReq req, Activity act, ShareInfo detail, UMShareListener listener) {
        int mainWidth = -1;
        int mainHeight = ScreenUtils2.dpToPx(act, 80.0F);

        AlertDialog shareDialog = new AlertDialog.Builder(act, R.style.mydialog)
                .create();
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mainWidth;
        params.height = mainHeight;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_share_root);
        window.setWindowAnimations(R.style.bottomToWindow);
        LinearLayout ll_root = (LinearLayout) window
                .findViewById(R.id.root);
        // res/layout/umeng_socialize_shareboard_item.xml里面的控件
        View weixin, comment, weibo, qzone;
        ImageView iv;
        TextView tv;
        weixin = View.inflate(act, R.layout.umeng_socialize_shareboard_item,
                null);
        iv = ((ImageView) weixin.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wechat);

        tv = ((TextView) weixin
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微信");

        comment = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) comment.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wxcircle);

        tv = ((TextView) comment
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("朋友圈");

        // The QZone item uses the same item layout with the QZone icon and the label QQ空间.
        qzone = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) qzone.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_qzone_on);

        tv = ((TextView) qzone
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("QQ空间");

        weibo = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) weibo.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_sina_on);

        tv = ((TextView) weibo
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微博");
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        lparams.weight = 1;
        // Insertion order sets the on-screen order; all four items share lparams with weight 1.
        ll_root.addView(weixin, lparams);
        ll_root.addView(comment, lparams);
        ll_root.addView(qzone, lparams);
        ll_root.addView(weibo, lparams);
        // All four listeners get the same request, dialog, activity, ShareInfo and listener; only
        // the platform constant differs.
        weixin.setOnClickListener(new ShareWebClickListener(req, "", "",
                shareDialog, act, SHARE_MEDIA.WEIXIN, detail, listener));
        comment.setOnClickListener(new ShareWebClickListener(req, "", "",
                shareDialog, act, SHARE_MEDIA.WEIXIN_CIRCLE, detail, listener));
        qzone.setOnClickListener(new ShareWebClickListener(req, "", "",
                shareDialog, act, SHARE_MEDIA.QZONE, detail, listener));
        weibo.setOnClickListener(new ShareWebClickListener(req, "", "",
                shareDialog, act, SHARE_MEDIA.SINA, detail, listener));
        shareDialog.show();
    }

    /**
     * Same four-platform link panel as showFourPlatformSharePanelWithListener, but it also passes
     * the caller's count URL and preference key to every ShareWebClickListener.
     */
    public static void showFourPlatformSharePanelWithParams(
            AddShareCountReq req, String add_share_count_url, String thanksPrefKey,
            Activity act, ShareInfo detail, UMShareListener listener) {
        int mainWidth = -1;
        int mainHeight = ScreenUtils2.dpToPx(act, 80.0F);

        AlertDialog shareDialog = new AlertDialog.Builder(act, R.style.mydialog)
                .create();
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mainWidth;
        params.height = mainHeight;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_share_root);
        window.setWindowAnimations(R.style.bottomToWindow);
        LinearLayout ll_root = (LinearLayout) shareDialog
                .findViewById(R.id.root);
        // res/layout/umeng_socialize_shareboard_item.xml里面的控件
        View weixin, comment, weibo, qzone;
        ImageView iv;
        TextView tv;
        weixin = View.inflate(act, R.layout.umeng_socialize_shareboard_item,
                null);
        iv = ((ImageView) weixin.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wechat);

        tv = ((TextView) weixin
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微信");

        comment = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) comment.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wxcircle);

        tv = ((TextView) comment
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("朋友圈");

        qzone = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) qzone.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_qzone_on);

        tv = ((TextView) qzone
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("QQ空间");

        weibo = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) weibo.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_sina_on);

        tv = ((TextView) weibo
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微博");
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        lparams.weight = 1;

        ll_root.addView(weixin, lparams);
        ll_root.addView(comment, lparams);
        ll_root.addView(qzone, lparams);
        ll_root.addView(weibo, lparams);
        // Every item receives the same req, add_share_count_url and thanksPrefKey, so whatever the
        // listener does with them is the same for each platform.
        weixin.setOnClickListener(new ShareWebClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.WEIXIN, detail, listener));
        comment.setOnClickListener(new ShareWebClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.WEIXIN_CIRCLE, detail, listener));
        qzone.setOnClickListener(new ShareWebClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.QZONE, detail, listener));
        weibo.setOnClickListener(new ShareWebClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.SINA, detail, listener));
        shareDialog.show();
    }

    /**
     * Two-item WeChat and Moments link panel that, unlike showWeChatSharePanel, passes the request
     * object, count URL and preference key to both listeners.
     */
    public static void showWeChatSharePanelWithParams(
            AddShareCountReq req, String add_share_count_url, String thanksPrefKey,
            Activity act, ShareInfo detail, UMShareListener listener) {
        int mainWidth = -1;
        int mainHeight = ScreenUtils2.dpToPx(act, 80.0F);

        AlertDialog shareDialog = new AlertDialog.Builder(act, R.style.mydialog)
                .create();
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mainWidth;
        params.height = mainHeight;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_share_root);
        window.setWindowAnimations(R.style.bottomToWindow);
        LinearLayout ll_root = (LinearLayout) shareDialog
                .findViewById(R.id.root);
        // res/layout/umeng_socialize_shareboard_item.xml里面的控件
        View weixin, comment;
        ImageView iv;
        TextView tv;
        weixin = View.inflate(act, R.layout.umeng_socialize_shareboard_item,
                null);
        iv = ((ImageView) weixin.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wechat);

        tv = ((TextView) weixin
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("微信");

        comment = View
                .inflate(act, R.layout.umeng_socialize_shareboard_item, null);
        iv = ((ImageView) comment.findViewById(R.id.umeng_socialize_shareboard_image));
        iv.setImageResource(R.drawable.umeng_socialize_wxcircle);

        tv = ((TextView) comment
                .findViewById(R.id.umeng_socialize_shareboard_pltform_name));
        tv.setText("朋友圈");

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mainHeight);
        lparams.weight = 1;

        ll_root.addView(weixin, lparams);
        ll_root.addView(comment, lparams);
        // Only WEIXIN and WEIXIN_CIRCLE are wired here; the layout and sizing steps match the
        // other panels.
        weixin.setOnClickListener(new ShareWebClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.WEIXIN, detail, listener));
        comment.setOnClickListener(new ShareWebClickListener(req,
                add_share_count_url, thanksPrefKey, shareDialog, act, SHARE_MEDIA.WEIXIN_CIRCLE, detail, listener));
        shareDialog.show();
    }

    /**
     * Returns true for every argument, null included.
     */
    public static boolean isMediaSupported(SHARE_MEDIA shareMedia) {
        return true;
    }

    static Activity currentActivity;

    /**
     * Base for click handlers that need the panel dialog, activity, platform and share info.
     * Subclasses get these fields set through the constructor and must supply onClick.
     */
    public static abstract class BaseShareClickListener implements View.OnClickListener {
        AlertDialog dialog;
        Activity activity;
        SHARE_MEDIA shareMedia;
        ShareInfo shareInfo;

        public BaseShareClickListener(AlertDialog dialog, Activity activity,
                                      SHARE_MEDIA shareMedia, ShareInfo shareInfo) {
            super();
            this.shareMedia = shareMedia;
            this.shareInfo = shareInfo;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public abstract void onClick(View v);
    }
}
