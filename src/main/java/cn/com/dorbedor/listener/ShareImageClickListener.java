/*
 * Click handler that shares a single image to one chosen social platform through the Umeng share
 * SDK. onClick rejects the click when it has neither share info nor an image URL. It lets a
 * non-blank image URL from the share info replace the stored one, warns when the platform's client
 * is missing, and closes the dialog. On Android 6.0 and later it goes through a storage-read
 * permission check before calling share. share reports the share count, then builds and sends the
 * share on the UI thread, logging an analytics event when both event fields are set.
 */
package cn.com.dorbedor.listener;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.PermissionUtil;
import cn.com.dorbedor.util.ShareHelper;

import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareImageClickListener implements View.OnClickListener {

    AddShareCountReq shareReq;

    SHARE_MEDIA platform;
    ShareInfo shareInfo;
    /**
     * Fallback image source; onClick overwrites it when the share info carries a non-blank image
     * URL, so later clicks keep that value.
     */
    String imageUrl;
    Activity activity;
    /**
     * Optional; dismissed on click only when non-null and currently showing.
     */
    AlertDialog dialog;
    UMShareListener shareListener;
    String eventLabel;
    String eventId;

    public ShareImageClickListener(AddShareCountReq shareReq, String eventId, String eventLabel, AlertDialog dialog, Activity activity, SHARE_MEDIA platform, ShareInfo shareInfo, String imageUrl) {
        this.shareReq = shareReq;
        this.platform = platform;
        this.shareInfo = shareInfo;
        this.imageUrl = imageUrl;
        this.activity = activity;
        this.dialog = dialog;
        // Without a caller-supplied listener, share results go to ShareHelper's
        // SilentShareListener.
        shareListener = new ShareHelper.SilentShareListener(activity);
        this.eventLabel = eventLabel;
        this.eventId = eventId;
    }

    public ShareImageClickListener(AddShareCountReq shareReq, String eventId, String eventLabel, AlertDialog dialog, Activity activity, SHARE_MEDIA platform, ShareInfo shareInfo, String imageUrl, UMShareListener shareListener) {
        this.shareReq = shareReq;
        this.platform = platform;
        this.shareInfo = shareInfo;
        this.activity = activity;
        this.dialog = dialog;
        this.shareListener = shareListener;
        this.imageUrl = imageUrl;
        this.eventLabel = eventLabel;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View v) {
        // Fails fast only when both sources are absent; a null shareInfo with a non-blank imageUrl
        // still shares.
        if (shareInfo == null && StringUtils.isBlank(imageUrl)) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if(shareInfo!=null && !StringUtils.isBlank(shareInfo.imageUrl)){
            imageUrl = shareInfo.imageUrl;
        }

        // The missing-client toast does not return, so the dialog is still dismissed and the share
        // is still attempted.
        if (!UMShareAPI.get(activity).isInstall(activity,platform)) {
            String msg = "";
            if(platform==SHARE_MEDIA.SINA){
                msg ="请安装新浪客户端再进行分享";
            }
            else if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                msg = "请安装微信客户端再进行分享";
            } else if (platform == SHARE_MEDIA.QZONE) {
                msg = "请安装QQ客户端再进行分享";
            }
            Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Below API 23, share runs directly. Otherwise share runs once READ_EXTERNAL_STORAGE is
        // held or granted; if the request is denied, nothing is shared.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            new PermissionUtil(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
                @Override
                public void handleRequestPermissionsResult(boolean isAllGranted) {
                    if(isAllGranted) {
                        share();
                    }
                }

                @Override
                public void handleCheckPermissions(PermissionUtil permissionUtil, boolean hasPermissions) {
                    if (!hasPermissions) {
                        permissionUtil.requestPermissions();
                    }else {
                        share();
                    }
                }
            };
        }else{
            share();
        }
    }

    /**
     * Sends the share count before the UI work, on the caller's thread. It does not check
     * shareInfo, so calling it directly skips every check in onClick.
     */
    public void share() {

        AppUtils.sendShareCount(activity, shareReq);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!StringUtils.isBlank(eventId) && !StringUtils.isBlank(eventLabel)){
                    MobclickAgent.onEvent(activity,eventId,eventLabel);
                }
                UMImage imgToShare;
            // A blank imageUrl falls back to the app launcher icon.
            if(StringUtils.isBlank(imageUrl)){
                imgToShare = new UMImage(activity, R.drawable.ic_launcher);
            }else{
                imgToShare = new UMImage(activity, imageUrl);
            }

                ShareAction shareAction = new ShareAction(activity);
                shareAction.setPlatform(platform);
                shareAction.setCallback(shareListener);

                // 新浪微博：图片附带一个空格文本
                if(platform == SHARE_MEDIA.SINA){
                    shareAction.withMedia(imgToShare).withText(" ");                  }
                else{
                    shareAction.withMedia(imgToShare);
                }

                shareAction.share();
            }
        });

    }

}
