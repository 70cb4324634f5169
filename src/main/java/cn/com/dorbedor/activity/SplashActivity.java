/*
 * Shows a splash screen, then routes the user to the home screen, sometimes through a privacy
 * dialog and a login step. initView checks the task, loads the "app_config" preferences and calls
 * initUI and reqAd. initUI either shows a cached ad image after permissions are granted or just
 * waits two seconds. reqAd saves fresh ad and landing settings in the background. Every path ends
 * in goHome, which fireToHome follows. The flags pendingHome and isAdClick carry a pending
 * navigation across pause and resume, so onResume can finish it.
 */
package cn.com.dorbedor.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.ShowAdRes;
import cn.com.dorbedor.net.StartImageHelper;
import cn.com.dorbedor.util.BitmapUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.dialog.PrivacyRuleDialogFragment;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.ShowAdBean;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.um.UmengInitializer;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
	/**
	 * Sent as the analytics event id in onResume, with the label "pageshow".
	 */
	public static String umengId = "splashActivity";

    private ImageView splash_img;
    private TextView splash_tv;

    private Context mContext = SplashActivity.this;
    private SharedPreferences sp_config;
    private Gson gson;

    /**
     * Set when the user taps the ad and leaves this screen, so that onResume continues to home
     * when they come back.
     */
    private boolean isAdClick = false;

    /**
     * Set when goHome runs after the instance state was saved, so that onResume retries the
     * navigation.
     */
    private boolean pendingHome = false;

    private ImageView iv_channel_bg;

    Runnable run;

    /**
     * Parsed from the "splash" preference in initUI; setAd and the ad click handler read it
     * afterwards.
     */
    private ShowAdRes.SplashAd splashAd;
    /**
     * Sends a two-entry log: "pgac" carries str ("0" when setAd shows the ad, "1" when the ad is
     * tapped), and "extend" carries a fixed label. Both subscriber callbacks are empty, so the
     * result and any failure are ignored.
     */
    private void addAdLogReq(String str) {
        AddLogBody body = new AddLogBody();
        List<AddLogBody.DataBean> dataBeans = new ArrayList<>();
        dataBeans.add(new AddLogBody.DataBean("pgac", str));
        dataBeans.add(new AddLogBody.DataBean("extend", "开屏"));
        body.list = dataBeans;
        ApiClient.createEntityService(ApiService2.class).addLog(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseNewBean>() {
            @Override
            public void accept(BaseNewBean baseNewBean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private void fireToHome(){
        // Login is offered only when no user id is stored and "is_new_user" is not false. A
        // missing flag defaults to true and counts as a new user.
        if (TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid")) && SPUtils.getInstance("settings").getBoolean("is_new_user", true)) {
            LoginNavigator.getInstance().login(SplashActivity.this, new LoginListener() {
                @Override
                public void loginCancel(int type) {
                    super.loginCancel(type);
                    // All four login outcomes navigate the same way, so the result of the login
                    // never changes where the user lands.
                    ARouter.getInstance().build("/app/HomeActivity")
                            .withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0))
                            .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                            .navigation();
                    // Finishing removes the splash from the back stack, so back from home does not
                    // return here.
                    finish();
                }

                @Override
                public void loginError(int type) {
                    super.loginError(type);
                    ARouter.getInstance().build("/app/HomeActivity")
                            .withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0))
                            .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                            .navigation();
                    finish();
                }

                @Override
                public void loginSuccess(int type, OldUserInfo oldUserInfo) {
                    super.loginSuccess(type, oldUserInfo);
                    ARouter.getInstance().build("/app/HomeActivity")
                            .withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0))
                            .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                            .navigation();
                    finish();
                }

                @Override
                public void loginError(int type, String msg) {
                    super.loginError(type, msg);
                    ARouter.getInstance().build("/app/HomeActivity")
                            .withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0))
                            .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                            .navigation();
                    finish();
                }
            });
        } else {
            // currentRoutePage is read at navigation time, so a landingPageIndex that reqAd saved
            // earlier in this launch is already used; 0 is the fallback.
            ARouter.getInstance().build("/app/HomeActivity")
                    .withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0))
                    .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                    .navigation();
            finish();
        }
    }

    private void goHome(){
        // After onSaveInstanceState, committing the privacy DialogFragment would throw, so
        // navigation is deferred to onResume.
        if (getSupportFragmentManager().isStateSaved()) {
            pendingHome = true;
            return;
        }
        // The privacy flag lives in the default SPUtils store, not in "settings". Analytics is
        // initialised only after agreement, in both branches.
        if (!(SPUtils.getInstance().getBoolean("agree_privacy_rule", false))) {
            PrivacyRuleDialogFragment.newInstanceFromRouter().setAgreeListener(new PrivacyRuleDialogFragment.AgreementListener() {
                @Override
                public void agreed() {
                    fireToHome();
                    UmengInitializer.init(BaseApplication.getInstance(), App.channel);
                }
            }).show(getSupportFragmentManager(), "privacy_dialog");
        }else{
            fireToHome();
            UmengInitializer.init(BaseApplication.getInstance(), App.channel);
        }
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_1_1;
    }

    @Override
    protected void initView() {
        // A second launch on top of an existing task ends here before any setup, and the return
        // keeps the later calls from touching the layout.
        if(!isTaskRoot()){
            finish();
            return;
        }
        // sp_config must be assigned before initUI and reqAd, because both read or write it.
        sp_config = getSharedPreferences("app_config", MODE_PRIVATE);
        gson = new Gson();
        initUI();
        reqAd();
    }

    private void initUI() {
        splash_img = findViewById(R.id.splash_img);
        splash_tv = findViewById(R.id.splash_tv);
        iv_channel_bg = findViewById(R.id.iv_channel_bg);
        setChannelBg();
        // The ad path requires all four of these: the cached "splash" JSON parses, imageUrl is
        // non-blank, the preference keyed by that imageUrl holds "true", and the image file
        // exists. Any failure falls through to other().
        String spStr = sp_config.getString("splash", "");
        if (!StringUtils.isBlank(spStr)) {
            try {
                splashAd = gson.fromJson(spStr, ShowAdRes.SplashAd.class);
                String bool = splashAd!=null && !StringUtils.isBlank(splashAd.imageUrl) ? sp_config.getString(splashAd.imageUrl,"") : "";
            	if ("true".equals(bool)) {
            		StartImageHelper startImageHelper = new StartImageHelper(SplashActivity.this);
                    if (startImageHelper.isStartImageExist(splashAd.imageUrl)) {
                    	// Waits 2000 ms before asking for permissions; the 1000 ms ticks do
                    	// nothing.
                    	CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
    						@Override
    						public void onTick(long millisUntilFinished) {
    						}

    						@Override
    						public void onFinish() {
    						    // Storage access is requested before setAd decodes the image file.
    						    // A denial goes to other(), which waits another two seconds before
    						    // goHome.
    						    AndPermission.with(SplashActivity.this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        setAd();
                                    }
                                }).onDenied(new Action<List<String>>() {
                                    @Override public void onAction(@NonNull List<String> permissions) {
                                        other();
                                    }
                                }).start();
    						}
    					};
    					countDownTimer.start();
                    }else{
                    	other();
                    }
            	}else{
            		other();
            	}
            } catch (Exception e) {
            	// A malformed cached JSON or any other exception in this block falls back to the
            	// plain splash instead of crashing.
            	other();
            }
        } else {
            other();
        }

    }

    /**
     * 没广告页的时候
     */
    public void other(){
         // The path without an ad waits a fixed two seconds, then calls goHome.
         CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        goHome();
                    }
                };
        countDownTimer.start();
    }

    //请求广告配置并保存
    private void reqAd() {
        // The request runs alongside initUI's timers; RxSchedulers.ioToMain delivers the result on
        // the main thread for the preference writes.
        String ua = ApiClient.buildUserAgent();
        ApiClient.createEntityService(ApiService2.class).showAd(ua).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<ShowAdBean>() {
            @Override
            public void accept(ShowAdBean showAdBean) throws Exception {
                if (showAdBean!=null) {
                    // Only the keys below are written, and commit() writes them synchronously, so
                    // fireToHome sees landingPageIndex if navigation happens later.
                    android.content.SharedPreferences.Editor editor = sp_config.edit();
                    editor.putString("showAd", gson.toJson(showAdBean));
                    editor.putInt("landingPageIndex", showAdBean.landingPageIndex);
                    editor.putBoolean("newUserTask", showAdBean.newUserTask);
                    editor.putString("signInUrl", showAdBean.signInUrl);
                    // When newUserAd is null, the stored newUserTaskClass keeps its earlier value.
                    if (showAdBean.newUserAd != null) {
                        editor.putInt("newUserTaskClass", showAdBean.newUserAd.newUserTaskClass);
                    }
                    editor.putBoolean("contactUs", showAdBean.contactUs);
                    editor.commit();
                    Log.i("sadfsfsadf", Thread.currentThread().getName());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure, the values saved by earlier launches stay in place.
                throwable.printStackTrace();
            }
        });
    }

    private void setAd(){
        StartImageHelper startImageHelper = new StartImageHelper(SplashActivity.this);
        // The cached image becomes the window background, and the channel icon is hidden below.
        getWindow().setBackgroundDrawable(new BitmapDrawable(BitmapUtils.decodeFile(startImageHelper.getImagePathToFile(splashAd.imageUrl))));
        addAdLogReq("0");
        splash_tv.setVisibility(View.VISIBLE);
        iv_channel_bg.setVisibility(View.GONE);
        // duration is in seconds, and one extra second is added. For example, duration 3 gives a
        // 4000 ms timer. The label shows the remaining milliseconds divided by 1000 and truncated,
        // so the first tick at about 3999 ms shows 3 rather than 2.
        final CountDownTimer countDownTimer = new CountDownTimer(splashAd.duration * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Updates the skip label with the whole seconds left.
                splash_tv.setText("跳过(" + String.valueOf((int) (millisUntilFinished / 1000)) + ")");
            }

            @Override
            public void onFinish() {
                goHome();
            }
        };
        countDownTimer.start();
        // A tap acts only when the ad has a non-blank url. Cancelling the timer stops goHome from
        // firing while the user is away, and isAdClick moves on to home when the user returns.
        splash_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashAd != null && !StringUtils.isBlank(splashAd.url)) {
                    countDownTimer.cancel();
                    addAdLogReq("1");
                    isAdClick = true;
                    ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", splashAd.url).navigation();
                }
            }
        });
        // Skip cancels the timer first, so onFinish cannot trigger a second goHome.
        splash_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                goHome();
            }
        });
    }

    /**
     * Sets the default icon first, then replaces it for four known channel names; any other
     * channel keeps the default.
     */
    private void setChannelBg() {
        iv_channel_bg.setImageResource(R.mipmap.channel_icon_default);
        if ("huawei".equals(App.channel)) {
            iv_channel_bg.setImageResource(R.mipmap.channel_icon_huawei);
        } else if ("yingyongbao".equals(App.channel)) {
            iv_channel_bg.setImageResource(R.drawable.channel_icon_yingyongbao);
        } else if ("_360".equals(App.channel)) {
            iv_channel_bg.setImageResource(R.mipmap.channel_icon_360);
        } else if ("sougou".equals(App.channel)) {
            iv_channel_bg.setImageResource(R.drawable.channel_icon_sougou);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on press, so the user cannot leave the splash with it; other keys
        // go to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so analytics measures the time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
        // The ad-return case is checked before the deferred case. Each flag is cleared before
        // goHome, so a later resume does not navigate twice; if goHome defers again, it sets
        // pendingHome anew.
        if (isAdClick) {
            isAdClick = false;
            goHome();
        } else if (pendingHome) {
            pendingHome = false;
            goHome();
        }
    }
}
