/*
 * Shows a share sheet whose five string fields are filled from route arguments by
 * ShareMinAppDialogFragment$$ARouter$$Autowired, using the keys newInstance writes. The first
 * target shares a mini program to WEIXIN. The other targets share a web page built from shareUrl,
 * and the QQ and QZONE targets first request storage read and write permissions. Each share
 * reports to shareListener, which shows the loading dialog on start; on success, error or cancel
 * it closes that dialog, toasts the outcome and dismisses the sheet.
 */
package com.example.modulecommon.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.utils.LoginUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

@Route(path = "/moduleCommon/ShareMinAppDialogFragment")
public class ShareMinAppDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView shareToWx;
    private TextView shareToPyq;
    private TextView shareToQq;
    private TextView shareToQzone;
    private TextView shareToWeibo;
    private TextView cancelTv;
    private Dialog loadingDialog;

    /**
     * Filled by the injector from argument keys of the same names; they are package-private so the
     * injector in this package can assign them.
     */
    @Autowired
    String shareTitle;
    @Autowired
    String shareContent;
    @Autowired
    String shareThumb;
    @Autowired
    String shareUrl;
    @Autowired
    String miniAppUrl;

    /**
     * navigation() returns the fragment registered at the route with the five strings in its
     * arguments; a null value is stored as null and ends up null in its field.
     */
    public static ShareMinAppDialogFragment newInstance(String shareTitle, String shareContent, String shareThumb, String shareUrl, String miniAppUrl) {
        return
                (ShareMinAppDialogFragment) ARouter.getInstance().build("/moduleCommon/ShareMinAppDialogFragment")
                        .withString("shareTitle", shareTitle)
                        .withString("shareContent", shareContent)
                        .withString("shareThumb", shareThumb)
                        .withString("shareUrl", shareUrl)
                        .withString("miniAppUrl", miniAppUrl)
                        .navigation();
    }

    /**
     * Created together with the fragment, but it reads loadingDialog as a field, so it uses the
     * dialog assigned later in initView.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(loadingDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastUtils.showLong("分享成功");
            SocializeUtils.safeCloseDialog(loadingDialog);
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showLong("分享失败");
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showLong("分享取消");
            dismiss();
        }
    };

    /**
     * @param platform 平台
     */
    public void shareWebPage(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareUrl);
        //标题
        web.setTitle(shareTitle);
        // Only a null shareThumb falls back to the bundled share_thumb drawable; an empty string
        // is passed to UMImage as is, whereas shareMiniProgram treats empty the same as null.
        if (shareThumb == null) {
            //缩略图
            web.setThumb(new UMImage(getActivity(), R.drawable.share_thumb));
        } else {
            web.setThumb(new UMImage(getActivity(), shareThumb));
        }
        //描述
        web.setDescription(shareContent);
        // getActivity() must be non-null here; the outcome arrives later through shareListener.
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    /*
     * 分享小程序到微信
     */
    public void shareMiniProgram() {
        // miniAppUrl is used both for the UMMin constructor and, below, as its path.
        UMMin umMin = new UMMin(miniAppUrl);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled
        // minapp_share_thumb image.
        if (TextUtils.isEmpty(shareThumb)) {
            //缩略图
            umMin.setThumb(new UMImage(getActivity(), R.mipmap.minapp_share_thumb));
        } else {
            umMin.setThumb(new UMImage(getActivity(), shareThumb));
        }
        //标题
        umMin.setTitle(shareTitle);
        //描述
        umMin.setDescription(shareContent);
        umMin.setPath(miniAppUrl);
        //小程序原始id,在微信平台查询
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        // Always targets WEIXIN, since only the share_to_wx button leads here.
        new ShareAction(getActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource supplied through the BaseDialogFragment hook.
        return R.layout.dialog_minapp_share;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(@NonNull View view) {
        // Created before any share button is wired, so shareListener can show and close it through
        // SocializeUtils.
        loadingDialog = LoginUtils.createLoadingDialog(getActivity(), "请稍后...");
        shareToWx = (TextView) view.findViewById(R.id.share_to_wx);
        shareToWx.setOnClickListener(this);
        shareToPyq = (TextView) view.findViewById(R.id.share_to_pyq);
        shareToPyq.setOnClickListener(this);
        shareToQq = (TextView) view.findViewById(R.id.share_to_qq);
        shareToQq.setOnClickListener(this);
        shareToQzone = (TextView) view.findViewById(R.id.share_to_qzone);
        shareToQzone.setOnClickListener(this);
        shareToWeibo = (TextView) view.findViewById(R.id.share_to_weibo);
        shareToWeibo.setOnClickListener(this);
        cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Button ids map to targets: wx goes to the mini program, pyq to WEIXIN_CIRCLE, qq and
        // qzone to QQ and QZONE after a permission grant, and weibo to SINA. cancel_tv matches no
        // branch and only dismisses.
        if (id == R.id.share_to_wx) {
            shareMiniProgram();
        } else if (id == R.id.share_to_pyq) {
            shareWebPage(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.share_to_qq) {
            // The share starts only from onGranted; if a storage permission is refused, onDenied
            // shows a toast and nothing is shared.
            AndPermission.with(getActivity()).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    shareWebPage(SHARE_MEDIA.QQ);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    ToastUtils.showLong("请先开启读写权限");
                }
            }).start();
        } else if (id == R.id.share_to_qzone) {
            AndPermission.with(getActivity()).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    shareWebPage(SHARE_MEDIA.QZONE);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(@NonNull List<String> permissions) {
                    ToastUtils.showLong("请先开启读写权限");
                }
            }).start();
        } else if (id == R.id.share_to_weibo) {
            shareWebPage(SHARE_MEDIA.SINA);
        }
        // Reached for every click, so the sheet is dismissed right after the share or permission
        // request has started, not after it finishes.
        dismiss();
    }
}
