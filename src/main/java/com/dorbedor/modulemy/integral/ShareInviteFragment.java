/*
 * A dialog with two ways to pass on the invite link held in shareUrl: sending it as text through
 * the Umeng share SDK to the WEIXIN target, or copying it to the clipboard. createWithShareUrl
 * builds the fragment through its ARouter route with the URL as the "shareUrl" argument, which the
 * matching injector copies into the field. During a share, shareListener shows a loading dialog
 * when the share starts. On result, error or cancel, it closes the loading dialog, shows a toast
 * and dismisses this dialog.
 */
package com.dorbedor.modulemy.integral;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.example.modulecommon.utils.LoginUtils;
import com.dorbedor.modulemy.R;
import com.renrivex.modulebase.base.BaseApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

@Route(path = "/moduleMy/ShareInviteFragment")
public class ShareInviteFragment extends BaseDialogFragment implements View.OnClickListener {

    @Autowired
    String shareUrl;

    private LinearLayout wechatShareLayout;
    private LinearLayout copyLinkLayout;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_share;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView(@NonNull View view) {
        // Created each time the view is set up; shareListener shows and closes this same dialog.
        loadingDialog = LoginUtils.createLoadingDialog(getActivity(), "请稍后...");
        wechatShareLayout = view.findViewById(R.id.share_to_wx);
        wechatShareLayout.setOnClickListener(this);
        copyLinkLayout = view.findViewById(R.id.share_to_lj);
        copyLinkLayout.setOnClickListener(this);
    }

    private void copyToClipboard() {
        // Looked up from the application object, so the lookup does not depend on the fragment's
        // activity.
        clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("Label", shareUrl);
        // Replaces whatever the clipboard held before with the plain-text URL.
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showLong("复制成功");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_to_wx) {
            // Shares the URL as plain text rather than as a web link; the outcome is reported to
            // shareListener.
            new ShareAction(getActivity()).withText(shareUrl)//分享内容
                    .setPlatform(SHARE_MEDIA.WEIXIN)//分享平台
                    .setCallback(shareListener).share();
        } else if (id == R.id.share_to_lj) {
            copyToClipboard();
        }
    }

    /**
     * Every outcome except onStart closes the loading dialog and dismisses this fragment, leaving
     * only the toast on screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(loadingDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showLong("分享成功");
            SocializeUtils.safeCloseDialog(loadingDialog);
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showLong("分享失败");
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(loadingDialog);
            ToastUtils.showLong("分享取消");
            dismiss();
        }
    };

    public static ShareInviteFragment createWithShareUrl(String shareUrl) {
        return (ShareInviteFragment) ARouter.getInstance().build("/moduleMy/ShareInviteFragment")
            .withString("shareUrl", shareUrl).navigation();
    }
}
