/*
 * Click handler that shares a web link card to one social platform via the Umeng share SDK; the
 * URL, title, description and thumbnail come from ShareInfo. onClick requires non-null share info,
 * warns when the platform's client is missing, and dismisses the dialog. It asks for storage-read
 * permission only for QZONE on Android 6.0 and later, then calls share2. share2 reports the share
 * count, then on the UI thread logs an optional analytics event and sends the share with the
 * caller's listener.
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

import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareWebClickListener implements View.OnClickListener {

    SHARE_MEDIA platform;
    ShareInfo shareInfo;
    Activity activity;
    AlertDialog dialog;
    UMShareListener shareListener;

    AddShareCountReq shareReq;
    String eventLabel;
    String eventId;

    public ShareWebClickListener(AddShareCountReq shareReq, String eventId, String eventLabel,AlertDialog dialog, Activity activity, SHARE_MEDIA platform, ShareInfo shareInfo, UMShareListener shareListener) {
        this.platform = platform;
        this.shareInfo = shareInfo;
        this.activity = activity;
        this.dialog = dialog;
        this.shareListener = shareListener;
        this.shareReq = shareReq;
        this.eventLabel = eventLabel;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View v) {
        // Unlike the image variant, there is no URL fallback: without shareInfo the click only
        // shows a failure toast.
        if (shareInfo == null) {
            Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
            return;
        }

        // Execution continues after this toast, so the share is attempted even with the client
        // missing.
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

        // Only QZONE on API 23 and later goes through the permission check; every other case calls
        // share2 directly. A denied request shares nothing.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && platform == SHARE_MEDIA.QZONE){
            new PermissionUtil(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
                @Override
                public void handleRequestPermissionsResult(boolean isAllGranted) {
                    if(isAllGranted) {
                        share2();
                    }
                }

                @Override
                public void handleCheckPermissions(PermissionUtil permissionUtil, boolean hasPermissions) {
                    if (!hasPermissions) {
                        permissionUtil.requestPermissions();
                    }else {
                        share2();
                    }
                }
            };
        }else{
            share2();
        }
    }

    /**
     * Counts the share before posting to the UI thread. It reads shareInfo fields without a null
     * check, so callers must have passed onClick's check.
     */
    public void share2() {

        AppUtils.sendShareCount(activity, shareReq);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The analytics event is sent only when both eventId and eventLabel are non-blank.
                if(!StringUtils.isBlank(eventId) && !StringUtils.isBlank(eventLabel)){
                    MobclickAgent.onEvent(activity,eventId,eventLabel);
                }
                UMImage thumb;
                // The thumbnail falls back to the launcher icon when the share info has no image
                // URL.
                if(!StringUtils.isBlank(shareInfo.imageUrl)){
                    thumb = new UMImage(activity, shareInfo.imageUrl);
                }else{
                    thumb = new UMImage(activity, R.drawable.ic_launcher);
                }

                UMWeb web = new UMWeb(shareInfo.url);
                web.setTitle(shareInfo.title);//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(shareInfo.content);//描述

                new ShareAction(activity).withMedia(web).setPlatform(platform).setCallback(shareListener).share();
            }
        });

    }

}
