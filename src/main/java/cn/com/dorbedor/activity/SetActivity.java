/*
 * Settings screen that loads the push, mobile-data and landscape switches from UserPrefs in
 * onCreate, draws them in initUI, and flips and saves them again in the single onClick handler.
 * The same handler also clears the cache, opens the password and about screens, and logs the user
 * out. onResume decides whether logout and change-password rows are shown, so they update each
 * time the user comes back to this screen. The push switch uses the isReq flag and the Handler as
 * a short lock against rapid repeated taps.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.cache.CacheManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.dorbedor.login.main.FindPwdActivity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Consumer;
import com.example.modulecommon.utils.LoginUtils;

@Route(path = "/app/SetActivity")
public class SetActivity extends BaseActivity implements View.OnClickListener {

    protected static final String umengId = "SetActivity";
    private Context mContext = this;

    private Button logout;

    private LinearLayout clean_cache;// 清除缓存
    private TextView tv_cache_size;// 缓存大小

    private ImageView pushImg;// 推送开关
    private ImageView userInternet_img;// 流量开关
    private ImageView mHorizontalScreen;//全局横屏开关

    private View go_aboutUs;// 关于我们
    private View goChangePwd;
    private View bottomLine_changepwd;

    private boolean isUserInternet = true;//使用流量观看为true

    private View mBack;

    private boolean isPush;

    /**
     * Runs on the main looper and is the normal way isReq is cleared after a push toggle: message
     * 1 draws the switch on, 0 draws it off. Because onClick posts the message, isReq stays true
     * until the current click has returned and the queue reaches it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            isReq = false;
            switch (msg.what) {
                case 0:
                    pushImg.setImageResource(R.drawable.set_off3);
                    break;
                case 1:
                    pushImg.setImageResource(R.drawable.set_on3);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * True while a push toggle is waiting for its Handler message; other taps on the push switch
     * in that window only show a toast.
     */
    private boolean isReq;

    /**
     * Must run after onCreate has read isPush, isUserInternet and isHorizontal, since the switch
     * images are drawn from those fields here.
     */
    private void initUI() {

        clean_cache = (LinearLayout) findViewById(R.id.clean_cache);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        // The size is read once when the screen is built; after clearing, onClick writes "0M"
        // instead of asking CacheManager again.
        tv_cache_size.setText(CacheManager.getInstance().getFormattedCacheSize(this));
        ((TextView) findViewById(R.id.tv_title)).setText("设置");

        logout = (Button) findViewById(R.id.logout);
        userInternet_img = (ImageView) findViewById(R.id.userInternet_img);
        pushImg = (ImageView) findViewById(R.id.push_img);

        goChangePwd = findViewById(R.id.go_changpwd);
        bottomLine_changepwd = findViewById(R.id.bottomLine_changepwd);
        go_aboutUs = findViewById(R.id.go_aboutUs);
        clean_cache.setOnClickListener(this);
        goChangePwd.setOnClickListener(this);
        go_aboutUs.setOnClickListener(this);

        pushImg.setOnClickListener(this);
        userInternet_img.setOnClickListener(this);
        logout.setOnClickListener(this);
        pushImg.setImageResource(isPush ? R.drawable.set_on3 : R.drawable.set_off3);

        if (!isUserInternet) {
            userInternet_img.setImageResource(R.drawable.set_off3);
        } else {
            userInternet_img.setImageResource(R.drawable.set_on3);
        }

        mBack = findViewById(com.renrivex.modulevip.R.id.back_new);
        mBack.setOnClickListener(this);


        mHorizontalScreen = (ImageView) findViewById(R.id.horizontal_screen);
        mHorizontalScreen.setOnClickListener(this);

        if (!isHorizontal) {
            mHorizontalScreen.setImageResource(R.drawable.set_off3);
        } else {
            mHorizontalScreen.setImageResource(R.drawable.set_on3);
        }

        findViewById(R.id.go_update_apk).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_current_ver);
        // If the package cannot be found, the label falls back to an error text instead of
        // crashing.
        PackageManager pk = getPackageManager();
        try {
            PackageInfo pi = pk.getPackageInfo(this.getPackageName(), 0);
            tv.setText("当前版本 " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tv.setText("获取不到当前版本信息");
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        this.setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_set2);
        ScreenUtils2.adjustStatusBarAndBackground(this);
        // The saved preferences are loaded before initUI so that each switch starts in its saved
        // state.
        isPush = UserPrefs.isPushEnabled();
        isUserInternet = UserPrefs.isUserInternet();
        isHorizontal = UserPrefs.isHorizontal();
        HMSAgent.init(this);
        initUI();
    }

    //释放资源  避免泄露
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending toggle messages so the Handler does not update pushImg after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");// 设置页面
        // Checked on every resume, so the rows follow a login or logout done on another screen.
        if (LoginUtils.isLoggedIn()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }

        // Change password is shown only when the user is logged in and UserPrefs.getOrigin()
        // returns 0; any other value, or a logged-out user, hides the row and its divider.
        if (UserPrefs.getOrigin() == 0 && LoginUtils.isLoggedIn()) {
            goChangePwd.setVisibility(View.VISIBLE);
            bottomLine_changepwd.setVisibility(View.VISIBLE);
        } else {
            goChangePwd.setVisibility(View.GONE);
            bottomLine_changepwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case com.renrivex.modulevip.R.id.back_new:// 返回
                finish();
                break;
            case R.id.clean_cache:// 清理缓存
                CacheManager.getInstance().clearAllCache(this);
                tv_cache_size.setText("0M");
                ToastUtils.showLong("清理完成");
                break;
            case R.id.go_changpwd:
                startActivity(new Intent(SetActivity.this, FindPwdActivity.class));
                break;
            case R.id.go_aboutUs:// 关于我们
                startActivity(new Intent(SetActivity.this, AboutUsActivity.class));
                break;
            case R.id.logout:// 退出登录，回到上一个界面
                // After AppUtils.logout, the push alias is deleted using the userid still stored
                // in the "settings" preferences.
                AppUtils.logout(mContext);
                UmengManager.getInstance().withContext(SetActivity.this)
                        .deleteAlias(SPUtils.getInstance("settings").getString("userid"), "NEW_USER_ID");

                // The logout report is sent without waiting: both the success and the error
                // callback ignore their argument, and the screen closes right away.
                ApiClient.createEntityService(ApiService2.class)
                        .reportLogout(AppConstants.cachedAddress, App.channel)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean o) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
                onBackPressed();
                break;
            case R.id.push_img://允听通知
                // A second tap before the Handler has run is refused, so enable and disable calls
                // are not queued on top of each other.
                if(isReq){
                    showToast("请勿频繁操作");
                    return;
                }
                isReq=true;
                // The switch image and the saved preference change at once, before PushAgent
                // answers; its callbacks are empty, so a failed enable or disable does not undo
                // the change.
                isPush = !isPush;
                pushImg.setImageResource(isPush ? R.drawable.set_on3 : R.drawable.set_off3);
                UserPrefs.setPushEnabled(isPush);
                try {
                    if (isPush) {
                        // The alias is set only when a userid is stored; for a guest, push is
                        // enabled without an alias.
                        if(!TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid")))
                        UmengManager.getInstance().withContext(BaseApplication.getInstance())
                                .setAlias(SPUtils.getInstance("settings").getString("userid"), "NEW_USER_ID");
                        PushAgent.getInstance(this).enable(new IUmengCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String s, String s1) {

                            }
                        });
                        handler.sendEmptyMessage(1);
                    } else {
                        PushAgent.getInstance(this).disable(new IUmengCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String s, String s1) {

                            }
                        });
                        handler.sendEmptyMessage(0);
                    }
                }catch (Exception e){
                    isReq=false;
                }

                break;
            case R.id.userInternet_img:// 流量观看视频
                // Flips the mobile-data flag and its image together, then saves the new value.
                if (isUserInternet) {
                    userInternet_img.setImageResource(R.drawable.set_off3);
                    isUserInternet = false;
                } else {
                    userInternet_img.setImageResource(R.drawable.set_on3);
                    isUserInternet = true;
                }
                UserPrefs.setUserInternet(isUserInternet);// 永久保存设置状态
                break;
            case R.id.horizontal_screen:
                // Flips the landscape flag, updates its image and saves the new value to
                // UserPrefs.
                if (isHorizontal) {
                    mHorizontalScreen.setImageResource(R.drawable.set_off3);
                    UserPrefs.setHorizontal(false);
                    isHorizontal = false;
                } else {
                    mHorizontalScreen.setImageResource(R.drawable.set_on3);
                    UserPrefs.setHorizontal(true);
                    isHorizontal = true;
                }
                UserPrefs.setHorizontal(isHorizontal);
                break;
        }
    }

    /**
     * Declared after the methods but filled from UserPrefs in onCreate before initUI reads it.
     */
    private boolean isHorizontal;
}
