/*
 * Static helpers shared across screens. They cover view visibility, count and time formatting, the
 * audio entry icon, logout, share and collection reporting, package and device info, audio focus
 * and an input counter. The methods are independent of each other. updatePlayingAnimation reads
 * AudioPlayService.playState, toggleCollection posts a PraiseEvent on EventBus after a successful
 * reply, and muteAudioFocus uses the application instance rather than a passed context. Both
 * network helpers ignore failures.
 */
package cn.com.dorbedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.broadcast.AudioPlayService;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.utils.DeviceIdHelper;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 应用通用工具：显隐 View、计数文字、登出、音频入口动画、收藏、分享计数等
 */
public class AppUtils {

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /** 从第 start 个起隐藏 group 的子 View（加载提示区） */
    public static void hideChildrenFrom(ViewGroup group, int start) {
        // Children before start are left as they are, and a start at or past the child count
        // changes nothing.
        for (int i = start; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /** 从第 start 个起显示 group 的子 View（加载提示区） */
    public static void showChildrenFrom(ViewGroup group, int start) {
        // Same index rule as hideChildrenFrom: only children from start onward are shown.
        for (int i = start; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /** 数量文字：超过一万显示为“x万” */
    public static String formatCountString(String count) {
        try {
            // The text is trimmed before parsing, so " 12345 " reaches formatCount as 12345. Null,
            // blank or non-numeric text, or a value outside the int range, returns "0".
            return LoginUtils.formatCount(Integer.parseInt(count.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "0";
        }
    }

    /** "mm:ss" 转为秒数 */
    public static int min2seconds(String time) {
        // Each part multiplies the running total by 60 before adding itself. So "03:25" gives
        // 3*60+25 = 205, and "1:02:03" gives 3723. A non-numeric part throws
        // NumberFormatException, which is not caught here.
        String[] parts = time.split(":");
        int seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /**
     * 音频入口：有音频在播放或暂停时显示，播放时转动，点击进入音频详情
     */
    public static void updatePlayingAnimation(final Activity activity, ImageView entry, boolean hasFocus) {
        // Does nothing while the window lacks focus, so the entry keeps its previous state.
        if (entry == null || !hasFocus) {
            return;
        }
        Drawable drawable = entry.getDrawable();
        // Only an AnimationDrawable is animated; any other drawable just has its visibility
        // switched.
        AnimationDrawable animation = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
        int state = AudioPlayService.playState;
        if (state == AudioPlayService.STATE_PLAYING || state == AudioPlayService.STATE_PAUSED) {
            entry.setVisibility(View.VISIBLE);
            if (animation != null) {
                // Paused stops the animation and playing starts it, and in both states the entry
                // stays visible.
                if (state == AudioPlayService.STATE_PAUSED) {
                    animation.stop();
                } else {
                    animation.start();
                }
            }
            // Each call sets a new click listener, which replaces any earlier one.
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioDetailActivity.actionStart(activity);
                }
            });
        } else {
            // Any other play state hides the entry and stops its animation.
            entry.setVisibility(View.GONE);
            if (animation != null) {
                animation.stop();
            }
        }
    }

    /** 退出登录：清除本地保存的用户 */
    public static void logout(Context context) {
        // Clears both stores of the logged-in user: the user-info settings and UserPrefs.
        UserInfoManager.getInstance().clearSettings();
        UserPrefs.logout();
    }

    /** 看鉴认证说明 */
    public static AlertDialog showAuthDialog(Context context) {
        // The positive button has no listener, so it only closes the dialog, which show() has
        // already displayed when it is returned.
        return new AlertDialog.Builder(context)
                .setTitle("看鉴认证")
                .setMessage("该用户已通过看鉴官方认证")
                .setPositiveButton("知道了", null)
                .show();
    }

    /** 上报一次分享，结果不影响分享本身 */
    public static void sendShareCount(Context context, AddShareCountReq req) {
        // Both callbacks are empty, so the reply and any error are discarded.
        AppContext.instance.getHttpClient().post("https://api.wokanjian.com.cn/au/addShareCount.do", BaseBean.class, req,
                new NetWorkListener<BaseBean>(context) {
                    @Override
                    public void onLoginResponse(BaseBean res) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    /** 收藏 / 取消收藏，成功后发出 PraiseEvent 让各列表同步 */
    public static void toggleCollection(final Context context, final int iscollection, final int rtype, final String rid) {
        // Flips the state: 0 becomes 1, and any other value becomes 0.
        final int newState = iscollection == 0 ? 1 : 0;
        // rtype 5 maps the first argument to 1 and every other rtype to 0. For example, rtype 5
        // with iscollection 0 sends (1, 1, user id, rid).
        VideoCollectBody body = new VideoCollectBody(rtype == 5 ? 1 : 0, newState, UserPrefs.getUserId(), rid);
        ApiClient.createEntityService(ApiService2.class)
                .collectVideo(body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoCollectEntity>() {
                    @Override
                    public void accept(VideoCollectEntity entity) {
                        // Only recode 0 posts the event. Other codes, and errors, which the empty
                        // consumer below swallows, leave the lists unchanged.
                        if (entity.recode == 0) {
                            EventBus.getDefault().post(new PraiseEvent(rtype, rid, newState));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public static String getVersionName(Context context) {
        try {
            // Returns an empty string when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** AndroidManifest 中 meta-data 的字符串值（如渠道） */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives the text "null" rather than an empty string, and numeric values
            // come back as their decimal text.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 设备 id（与新接口请求头的 appuuid 相同） */
    public static String getDeviceId() {
        // Removing the dashes turns the 36-character UUID text into 32 characters.
        return DeviceIdHelper.getInstance(BaseApplication.getInstance()).getDeviceUuid().toString().replace("-", "");
    }

    /** 打开应用市场中本应用的页面（去评分） */
    public static Intent getMarketIntent(Context context) {
        // Built with the market scheme; noActivityFor can tell whether any app on the device can
        // open it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /** 没有能处理 intent 的应用时返回 true */
    public static boolean noActivityFor(Context context, Intent intent) {
        List<?> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Treats a null result the same as an empty list and returns true.
        return list == null || list.isEmpty();
    }

    /** 播放音频时让其他应用暂停，停止时归还音频焦点 */
    public static void muteAudioFocus(boolean mute) {
        AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (mute) {
            // Requests transient focus with a null listener. The abandon call below also passes
            // null, which matches this same request.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }

    /** 输入时在 countView 中显示已输入字数 */
    public static void textChangedListener(EditText editText, final TextView countView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows s.length(), the count of UTF-16 characters, after every change; most emoji
                // count as 2.
                countView.setText(String.valueOf(s.length()));
            }
        });
    }

    /** 鉴客等级的标识图：1 级为 level_1，其余为 level_0 */
    public static int getLevelIcon(String userlevel) {
        // "1".equals is null-safe, so a null level gets level_0.
        return "1".equals(userlevel) ? R.drawable.level_1 : R.drawable.level_0;
    }
}
