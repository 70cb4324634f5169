/*
 * Wraps Umeng analytics, push aliases and tags, and WeChat sharing. Page and session tracking are
 * static pass-throughs to MobclickAgent. Push and share operations run on a lazily created
 * singleton whose context, activity, dialog and push agent are set by init or withContext. One of
 * those must be called before any push method, because pushAgent starts out null. All push
 * callbacks ignore their results, so callers get no success or failure signal.
 */
package com.example.modulecommon.um;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntRange;

import com.example.modulecommon.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Hashtable;
import java.util.List;

/**
 * 友盟功能操作类
 */
public class UmengManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private volatile static UmengManager instance;
    /**
     * Stays null until init or withContext runs, and each push method uses it without a check.
     */
    private PushAgent pushAgent;
    private Context context;
    /**
     * Set only when init receives an Activity, or by share3. Otherwise the previous value stays,
     * and shareListener reads it for its toasts.
     */
    private Activity activity;
    /**
     * Replaced only by share3, or by init with an Activity and needProgressDialog true. Otherwise
     * the dialog from an earlier call is still used.
     */
    private ProgressDialog progressDialog;
    /**
     * Reads the activity and progressDialog fields when each callback fires, so it uses whatever
     * the latest init or share3 call set. The dialog is shown on start and closed on result, error
     * or cancel, and those three also show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(progressDialog);
            Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    private UmengManager() {
    }

    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    /**
     * 页面结束，同时统计 Activity 暂停
     *
     * @param activity
     * @param pageTag
     */
    public static void pageEndAndPause(Activity activity, String pageTag) {
        MobclickAgent.onPageEnd(pageTag);
        MobclickAgent.onPause(activity);
    }

    public static void onPageEnd(String pageTag){MobclickAgent.onPageEnd(pageTag);}
    public static void onPause(Activity activity){MobclickAgent.onPause(activity);}

    /**
     * 页面开始，同时统计 Activity 恢复
     *
     * @param activity
     * @param pageTag
     */
    public static void pageStartAndResume(Activity activity, String pageTag) {
        MobclickAgent.onPageStart(pageTag);
        MobclickAgent.onResume(activity);
    }
    public static void onPageStart(String pageTag){MobclickAgent.onPageStart(pageTag);}
    public static void onResume(Activity activity){MobclickAgent.onResume(activity);}
    /**
     * 统计登录帐号
     */
    public static void trackProfileSignIn() {
        MobclickAgent.onProfileSignIn("userID");
        MobclickAgent.onProfileSignIn("WB", "userID");
        MobclickAgent.onProfileSignOff();
    }

    // 添加设备别名
    public void addAlias(String newPushID, String fromID) {
        if (TextUtils.isEmpty(newPushID)) {
            return;
        }
        if (TextUtils.isEmpty(fromID)) {
            return;
        }
        pushAgent.addAlias(newPushID, fromID, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
    }

    // 删除标签
    public void deleteTags2(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
            }
        }, tag);
    }

    /**
     * 设置设备别名
     *
     * @param newPushID
     * @param fromID
     */
    public void setAlias(String newPushID, String fromID) {
        if (TextUtils.isEmpty(newPushID)) {
            return;
        }
        if (TextUtils.isEmpty(fromID)) {
            return;
        }
        pushAgent.setAlias(newPushID, fromID, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });
    }

    // 获取标签
    public void getTags2() {
        pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {

            }
        });
    }

    // 添加标签
    public void addTags2(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tag);
    }

    // 添加权重标签
    public void addWeightedTags2(String newPushID, @IntRange(from = -10, to = 10) int time) {
        if (TextUtils.isEmpty(newPushID)) {
            return;
        }
        // Hashtable rejects null keys, and the emptiness check above keeps null out.
        Hashtable<String, Integer> hashtable = new Hashtable<>();
        hashtable.put(newPushID, time);
        pushAgent.getTagManager().addWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, hashtable);
    }

    public void deleteAlias(String newPushID, String fromID) {
        if (TextUtils.isEmpty(newPushID)) {
            return;
        }
        if (TextUtils.isEmpty(fromID)) {
            return;
        }
        pushAgent.deleteAlias(newPushID, fromID, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });
    }

    // 获取权重标签
    public void getWeightedTags2() {
        pushAgent.getTagManager().getWeightedTags(new TagManager.WeightedTagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, Hashtable<String, Integer> result) {

            }
        });
    }

    // 删除权重标签
    public void deleteWeightedTags2(String tag) {
        // tag is passed to the SDK as given, even when empty.
        pushAgent.getTagManager().deleteWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tag);
    }

    // 停止推送服务
    public void disablePush() {
        // The callbacks are empty, so the caller cannot tell whether push was really disabled.
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * Same as init without a progress dialog; returns the singleton so calls can be chained.
     */
    public UmengManager withContext(Context context) {
        return init(context, false);
    }

    /**
     * Overwrites the shared context and push agent on every call, so the last caller's context
     * wins for all users of the singleton.
     */
    public UmengManager init(Context context, boolean needProgressDialog) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (needProgressDialog) {
                progressDialog = new ProgressDialog(activity);
            }
        }
        pushAgent = PushAgent.getInstance(context);
        return this;
    }

    /**
     * Always creates a new dialog for this activity, then shares the drawable as both image and
     * thumbnail to WeChat, with shareListener handling the progress and result toasts.
     */
    public void share3(final Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        UMImage image = new UMImage(activity, R.drawable.kj_logo);//资源文件
        UMImage thumb = new UMImage(activity, R.drawable.kj_logo);
        image.setThumb(thumb);
        new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

}
