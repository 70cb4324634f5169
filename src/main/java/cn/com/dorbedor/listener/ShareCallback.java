/*
 * Handles share results from the Umeng share SDK. Cancel and error only show toasts. Success shows
 * a toast, reports integral gain for AppConstants.currentUrl, posts a detailed share log when a
 * ShareAddLogBean was given, and then calls addShareLog. addShareLog posts only for a logged-in
 * user. Neither request does anything with its response.
 */
package cn.com.dorbedor.listener;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.model.MedalsRes;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.utils.LogReporter;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.LoginUtils;

public class ShareCallback implements UMShareListener {
    /**
     * Stays null with the one-argument constructor, which turns off the detailed log in onResult.
     */
    ShareAddLogBean shareLog = null;

    public ShareCallback(Activity a) {
        activity = a;
    }

    public ShareCallback(Activity activity, ShareAddLogBean shareAddLogBean) {
        this.activity = activity;
        this.shareLog = shareAddLogBean;
    }

    /**
     * Posts an empty body and expects a MedalsRes; neither the result nor the error changes
     * anything, and when logged out no request is made.
     */
    public void addShareLog() {
        if (LoginUtils.isLoggedIn()) {
            AppContext.instance.getHttpClient().post("https://api.wokanjian.com.cn/au/addLogShare.do", MedalsRes.class, "", new NetWorkListener<MedalsRes>(activity) {

                @Override
                public void onLoginResponse(MedalsRes result) {
                    if (result.recode == 0) {

                    } else {

                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    /**
     * Set by both constructors; used for the toasts and as the context of addShareLog's
     * NetWorkListener.
     */
    Activity activity;

    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
    }

    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The throwable's message is appended to the failure text; a null message shows as "null"
        // through string concatenation.
        Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
    }

    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        // Integral reporting runs before the share log and whether or not shareLog is set.
        LogReporter.fetchGainIntegral(AppConstants.currentUrl);
        if (shareLog != null) {
            AddLogBody file = new AddLogBody();
            List<AddLogBody.DataBean> array = new ArrayList<>();
            // Each entry is a key/value pair. pgac goes first, then sway when known, then cur,
            // then whichever of vid, album and tid are present.
            array.add(new AddLogBody.DataBean("pgac", shareLog.pgac));
            // Only these four platforms add a sway entry; any other platform sends the log without
            // one.
            if (platform == SHARE_MEDIA.WEIXIN) {
                // 微信
                array.add(new AddLogBody.DataBean("sway", "weixin"));
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // 微信朋友圈
                array.add(new AddLogBody.DataBean("sway", "friends"));
            } else if (platform == SHARE_MEDIA.QQ) {
                // qq
                array.add(new AddLogBody.DataBean("sway", "qq"));
            } else if (platform == SHARE_MEDIA.SINA) {
                // 微博
                array.add(new AddLogBody.DataBean("sway", "weibo"));
            }

            array.add(new AddLogBody.DataBean("cur", shareLog.cur));

            // Optional targets are added only when their id is non-empty, and each carries its
            // title as a third field.
            if (!TextUtils.isEmpty(shareLog.vid)) {
                array.add(new AddLogBody.DataBean("vid", shareLog.vid, shareLog.vid_title));
            }
            if (!TextUtils.isEmpty(shareLog.album)) {
                array.add(new AddLogBody.DataBean("album", shareLog.album, shareLog.album_title));
            }
            if (!TextUtils.isEmpty(shareLog.tid)) {
                array.add(new AddLogBody.DataBean("tid", shareLog.tid, shareLog.tid_title));
            }

            file.list = array;

            // The request runs on the io scheduler and its result arrives on the main thread. Both
            // consumers are empty, but the error consumer keeps a failure from going to RxJava's
            // global error handler.
            ApiClient.createEntityService(ApiService2.class)
                    .addLog(file)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean noBodyRes) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
        // Runs after every successful share, with or without shareLog.
        addShareLog();

    }

    /**
     * Nothing happens when sharing starts; the only feedback comes from the three result
     * callbacks.
     */
    public void onStart(SHARE_MEDIA platform) {
    }

}
