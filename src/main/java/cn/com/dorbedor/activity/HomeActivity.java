/*
 * Hosts the app's five-tab home screen and wires up work that runs once it opens. On creation it
 * picks a dialog to show (birthday greeting or cached home ad), sends a launch log, checks for app
 * updates, builds the tab fragments and the tab bar, and asks for notification permission. Ad,
 * share and splash data arrive as JSON under the "showAd" key of the "app_config" preferences;
 * this class copies it into the keys that later launches read. EventBus delivers login,
 * image-chosen, share and community events between register in initView and unregister in
 * onDestroy. Back key handling closes overlays, returns to the first tab, or exits on a quick
 * second press.
 */
package cn.com.dorbedor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.fragment.BaseFragmentKt;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.MsgEvent;
import cn.com.dorbedor.model.ShowAdRes;
import cn.com.dorbedor.net.StartImageHelper;
import cn.com.dorbedor.util.ShareHelper;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.util.Util;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.adapter.TabFragmentSwitcher;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommonDialogFragment;
import com.example.modulecommon.dialog.DtDoneDialogFragment;
import com.example.modulecommon.dialog.ImgDialogFragment;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.BaseShareInfo;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.ShowAdBean;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.entity.VersionInfoEntity;
import com.example.modulecommon.event.ImageChosenEvent;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.event.TabReselectEvent;
import com.example.modulecommon.image.GlideImageLoader;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.utils.UpdateCallbackHelper;
import com.example.modulecommon.utils.UserInfoManager;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.CommunityShowTipsBean;
import com.dorbedor.community.model.CommunityEvent;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;
import com.renrivex.moduletools.weight.tabs.AlphaTabsIndicator;
import com.renrivex.moduletools.weight.tabs.OnTabChangedListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

@Route(path = "/app/HomeActivity")
public class HomeActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, BottomNavigationView.OnNavigationItemSelectedListener
        , BottomNavigationView.OnNavigationItemReselectedListener, ImageWatcherHelper.Provider {
    /**
     * Created in showHomeAdDialog and reused by its permission callbacks to write the splash
     * entry.
     */
    public Gson gson;
    /**
     * Assigned in initView so other code can reach the live home screen through a static field;
     * nothing here clears it.
     */
    public static HomeActivity homeActivity;
    /**
     * Handle to the "app_config" preferences, opened in showHomeAdDialog once the birthday check
     * has passed; checkStartImage reads and writes it to mark downloaded splash images.
     */
    public SharedPreferences sp_config;
    /**
     * Opened in initView on the "show_jian" preferences file.
     */
    private SharedPreferences sp_show;
    private AlphaTabsIndicator bottom_navigation;
    AlertDialog guide_dialog;
    /**
     * Filled by the router from the launching request; no method here reads it.
     */
    @Autowired
    String syJson;
    /**
     * Tab to open, injected on launch or read from a new intent. 0 and 10 both open the first tab;
     * 10 also makes the next selection of tab 1 open the immersive video screen once, then resets
     * to 0.
     */
    @Autowired
    int currentRoutePage = 0;
    private static final String BOTTOM_NAV_SHOUYE = "shouye";
    /**
     * Replaced with a new helper on each checkStartImage call that gets past the blank-URL check.
     */
    StartImageHelper startImageHelper;
    /**
     * Set before a splash download thread starts and cleared when it ends, so repeated checks
     * while a download runs start no second download.
     */
    boolean is_startimg_loading;
    private ImageView iv_sel_tab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // Must pair with the unregister in onDestroy; the @Subscribe methods below only receive
        // events between the two.
        EventBus.getDefault().register(this);
        // Runs before the launch dialog below and before the views are looked up. A birthday
        // greeting here makes it return before the ad cache is processed.
        showHomeAdDialog();
        homeActivity = this;
        // The intro dialog shows once, only to users with no stored userid. The flag is cleared
        // before showing, so it does not come back even if the dialog is dismissed at once.
        if (TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid")) && SPUtils.getInstance("settings").getBoolean("is_new_user", true)) {
            SPUtils.getInstance("settings").put("is_new_user", false);
            ImgDialogFragment.getInstance().show(getSupportFragmentManager(), "dialog");
        }
        // Adds the screen to the shared activity stack, which the exit path below uses through
        // exitApp().
        BaseApplication.getInstance().getActivityStack().addActivity(this);
        AppContext.instance.onHomeCreated();
        // The private "show_jian" preferences file; only the handle is kept.
        sp_show = this.getSharedPreferences("show_jian",
                Context.MODE_PRIVATE);
        // The extra HMS connect and update check runs only for that one channel value.
        if ("huawei".equals(App.channel)) {
            initHuawei();
        }
        checkAppVersion();
        communityShowTips();

        // 上报启动日志
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        AddLogBody.DataBean dataBean = new AddLogBody.DataBean("pgac", "31");
        list.add(dataBean);
        addLogBody.list = list;
        // Fire-and-forget launch log: the request is not bound to the activity lifecycle, and both
        // the result and any error are dropped.
        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // Views are looked up before initFragment and initNavigation because the tab listener
        // moves iv_sel_tab and drives the fragment switcher.
        bottom_navigation = (AlphaTabsIndicator) findViewById(R.id.bottom_navigation);
        iv_sel_tab = findViewById(R.id.iv_sel_tab);
        // Must run before initNavigation, which calls showTab on the switcher built here.
        initFragment();
        initNavigation();
        // 权限申请
        AndPermission.with(this)
                .notification()
                .permission()
                .rationale(new Rationale<Void>() {
                    // Called when the library decides to explain why it needs notification access.
                    // The explanation dialog can resume the request through executor.
                    @Override
                    public void showRationale(Context context, Void data, final RequestExecutor executor) {
                        new AlertView.Builder()
                                .setCancelText("放弃")
                                .setOthers(new String[]{"开启"})
                                .setContext(HomeActivity.this)
                                .setTitle("开启通知获取更多有趣内容")
                                .setStyle(AlertView.Style.Alert)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // position 0 is the only extra button, the "enable" one,
                                        // and it resumes the request; any other click neither
                                        // executes nor cancels the request.
                                        if (position == 0) {
                                            executor.execute();
                                        }
                                    }
                                }).build().show();
                    }
                })
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {

                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {

                    }
                }).start();


        // Created last in initView; onKeyDown and iwHelper() use it, so the back key path depends
        // on initView having finished.
        iwHelper = ImageWatcherHelper.with(this, new GlideImageLoader());

    }

    @Override
    public ImageWatcherHelper iwHelper() {
        return iwHelper;
    }

    /**
     * Makes sure the splash image for url is stored locally and marked in sp_config under the URL
     * itself with the value "true". A missing file starts a background download. A file that
     * exists without that mark is deleted and downloaded again. The mark is written only when
     * downloadStartImage reports success.
     */
    public void checkStartImage(final String url) {
        if (StringUtils.isBlank(url))
            return;
        // sp_config must already be open, since the download threads below write to it.
        startImageHelper = new StartImageHelper(this);
        if (url == null || "".equals(url))
            return;
        // File missing: download it unless a download is already running.
        if (!startImageHelper.isStartImageExist(url)) {
            if (!is_startimg_loading) {
                is_startimg_loading = true;
                // The download runs off the main thread. Its result is committed synchronously on
                // that worker thread, and the loading flag is cleared whether or not it succeeded.
                new Thread() {
                    @Override
                    public void run() {
                        if (startImageHelper.downloadStartImage(url)) {
                            SharedPreferences.Editor editor = sp_config.edit();
                            editor.putString(url, "true");
                            editor.commit();
                        }
                        is_startimg_loading = false;
                    }
                }.start();
            }
        } else {
            // File present but never confirmed in sp_config: it is thrown away and fetched again,
            // using the same loading guard.
            if (!"true".equals(sp_config.getString(url, ""))) {
                startImageHelper.getImagePathToFile(url).delete();
                if (!is_startimg_loading) {
                    is_startimg_loading = true;
                    new Thread() {
                        @Override
                        public void run() {
                            if (startImageHelper.downloadStartImage(url)) {
                                SharedPreferences.Editor editor = sp_config.edit();
                                editor.putString(url, "true");
                                editor.commit();
                            }
                            is_startimg_loading = false;
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Connects the tab indicator to the fragment switcher, then shows the starting tab from
     * currentRoutePage. Every selection switches the fragment, records the current page name in
     * AppConstants.documentHomeTab, sends analytics events and logs the tab through addLogReq.
     */
    private void initNavigation() {

        bottom_navigation.setOnTabChangedListner(new OnTabChangedListener() {
            @Override
            public void onTabSelected(int index) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_sel_tab.getLayoutParams();
                // The marker slides across five equal slots: index 0 gives bias 0.0, index 2 gives
                // 0.5 and index 4 gives 1.0 (far right).
                layoutParams.horizontalBias = index * 0.25f;
                iv_sel_tab.setLayoutParams(layoutParams);
                switch (index) {
                    case 0:
                        mFragmentsReplaceAdapter.showTab(0);
                        AppConstants.documentHomeTab = "documentHome_page";
                        MobclickAgent.onEvent(HomeActivity.this, "into_documentHome_page");
                        addLogReq("首页");
                        break;
                    case 1:
                        mFragmentsReplaceAdapter.showTab(1);
                        AppConstants.documentHomeTab = "index_recommend_page";
                        MobclickAgent.onEvent(HomeActivity.this, "into_documentHome_page");
                        MobclickAgent.onEvent(HomeActivity.this, "into_videos");
                        addLogReq("微视频");
                        // Route 10 defers its action until tab 1 is chosen. It then opens the
                        // immersive video screen once and resets to 0, so later visits to tab 1 do
                        // not reopen it.
                        if (currentRoutePage == 10) {
                            ARouter.getInstance().build("/moduleImmersion/ImmersionVideoActivity").navigation();
                            currentRoutePage = 0;
                        }
                        break;
                    case 2:
                        mFragmentsReplaceAdapter.showTab(2);
                        AppConstants.documentHomeTab = "index_kjv_page";
                        MobclickAgent.onEvent(HomeActivity.this, "into_documentHome_page");
                        MobclickAgent.onEvent(HomeActivity.this, "index_kjv_page");
                        addLogReq("会员");
                        break;
                    case 3:
                        mFragmentsReplaceAdapter.showTab(3);
                        AppConstants.documentHomeTab = "index_shequ_page";
                        MobclickAgent.onEvent(HomeActivity.this, "into_documentHome_page");
                        MobclickAgent.onEvent(HomeActivity.this, "index_community_page");
                        addLogReq("社区");
                        break;
                    case 4:
                        mFragmentsReplaceAdapter.showTab(4);
                        AppConstants.documentHomeTab = "index_wode_page";
                        MobclickAgent.onEvent(HomeActivity.this, "into_documentHome_page");
                        MobclickAgent.onEvent(HomeActivity.this, "index_wode_page");
                        addLogReq("我的");
                        break;
                    default:
                        break;
                }

            }
        });
        // Values 0 and 10 show the first tab directly without going through the indicator; any
        // other value, such as 3, is handed to setTabCurrenItem.
        if (currentRoutePage == 0) {
            mFragmentsReplaceAdapter.showTab(0);
        } else if (currentRoutePage == 10) {
            mFragmentsReplaceAdapter.showTab(0);
        } else {
            bottom_navigation.setTabCurrenItem(currentRoutePage);
        }
    }

    /**
     * Sends one page-action log entry with the fixed "pgac" code shown plus a "pind" entry naming
     * the tab, e.g. the label for tab 3.
     */
    private void addLogReq(String s) {
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        AddLogBody.DataBean dataBean = new AddLogBody.DataBean("pgac", "41");
        list.add(dataBean);
        AddLogBody.DataBean dataBeanpind = new AddLogBody.DataBean("pind", s);
        list.add(dataBeanpind);
        addLogBody.list = list;
        ApiService2 apiService2 = ApiClient.createEntityService(ApiService2.class);
        // Unlike the launch log, this request goes through bindToLife(), so it ends with the
        // activity's lifecycle; results and errors are ignored.
        apiService2.addLog(addLogBody)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLife())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Built in initFragment; its tab indexes 0 to 4 follow the order of addTab calls there.
     */
    private TabFragmentSwitcher mFragmentsReplaceAdapter;

    /**
     * Builds the switcher on content_frame and adds five router-created fragments. Their order
     * fixes the indexes used by the tab listener, the navigation callbacks, onKeyDown and
     * getCurrentPage, so reordering here means updating all of them.
     */
    private void initFragment() {
        mFragmentsReplaceAdapter = new TabFragmentSwitcher(
                getSupportFragmentManager(),
                R.id.content_frame,
                this);
        // navigation() returns Object, so each result is cast to Fragment. The tag set on the
        // request is the same label later sent by addLogReq.
        mFragmentsReplaceAdapter.addTab((Fragment) ARouter.getInstance().build("/moduleRecordMovie/RecordMovieFragment").setTag("首页").navigation());//首页
        mFragmentsReplaceAdapter.addTab((Fragment) ARouter.getInstance().build("/app/IndexFragment").setTag("微视频").navigation());//推荐
        mFragmentsReplaceAdapter.addTab((Fragment) ARouter.getInstance().build("/moduleVip/KJVipFragment").setTag("会员").navigation());//看见v
        mFragmentsReplaceAdapter.addTab((Fragment) ARouter.getInstance().build("/moduleCircle/SquareFragment").setTag("社区").navigation());//广场
        mFragmentsReplaceAdapter.addTab((Fragment) ARouter.getInstance().build("/moduleMy/MyFragment").setTag("我的").navigation());//我的
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so share and login flows started from
        // this screen get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event is delivered while the activity is being torn down.
        EventBus.getDefault().unregister(this);
        // Glide's clearMemory must run on the main thread, so it is skipped otherwise.
        if (Util.isOnMainThread()) {
            com.bumptech.glide.Glide.get(this).clearMemory();
        }
        // When AppContext asks for it, the process is killed here, before super.onDestroy() runs.
        if (AppContext.instance.shouldKillProcess())
            android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Window in milliseconds for the second back press: a press 800 ms or more after the last
     * recorded one only shows the hint again.
     */
    private long mWaitTime = 800;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long mTouchTime = 0;
    /**
     * Set in showHomeAdDialog when the new-user task ad replaced the home ad; picks the new-user
     * display path.
     */
    private boolean isNewUserTask = false;
    private ImageWatcherHelper iwHelper;
    /**
     * Gives each notified fragment this activity as its context; no code here registers the
     * listener.
     */
    BaseFragmentKt.IActivityEnabledListener availableActivity = new BaseFragmentKt.IActivityEnabledListener() {
        @Override
        public void onActivityEnabled(@NotNull BaseFragmentKt kt, @Nullable FragmentActivity activity) {
            kt.setCtx(HomeActivity.this);
        }
    };

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Back key handling, in order: close the image viewer, return to tab 0 from any other tab,
     * leave fullscreen video, then the two-press exit. Each earlier step consumes the key, so the
     * exit needs the first tab, no open image and no fullscreen player.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                //退出图片浏览
                if (iwHelper.handleBackPressed()) {
                    return true;
                }

                // Any tab but the first sends back to tab 0 instead of starting the exit sequence.
                if (mFragmentsReplaceAdapter.getCurrentIndex() != 0) {
                    bottom_navigation.setTabCurrenItem(0);
                    return true;
                }

                // screen == 1 is the player's fullscreen mode here; back returns it to normal size
                // before anything else.
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 1) {
                    Jzvd.CURRENT_JZVD.gotoScreenNormal();
                    return true;
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Example: presses at 1,000 ms and 1,500 ms after mTouchTime 0. The first
                    // gives 1,000 ≥ 800, so the hint shows and mTouchTime becomes 1,000. The
                    // second gives 500 < 800 and exits.
                    if ((currentTime - mTouchTime) >= mWaitTime) {
                        ToastUtils.showShort("再按一次退出App");
                        mTouchTime = currentTime;
                    } else {
                        String usedTimeStr = "";
                        // appStartTime is in milliseconds and 0 means unset. 125,400 ms of use
                        // becomes "125" by integer division; if it is unset, no usage log is sent.
                        if (AppConstants.appStartTime != 0) {
                            long l = System.currentTimeMillis() - AppConstants.appStartTime;
                            usedTimeStr = String.valueOf(l / 1000);
                        }
                        if (!TextUtils.isEmpty(usedTimeStr)) {
                            // 上报使用时长
                            AddLogBody addLogBody = new AddLogBody();
                            List<AddLogBody.DataBean> list = new ArrayList<>();
                            // This entry carries the usage seconds as a third value, next to a
                            // "cur" entry naming the page.
                            AddLogBody.DataBean dataBean = new AddLogBody.DataBean("pgac", "33", usedTimeStr);
                            list.add(dataBean);
                            AddLogBody.DataBean dataBean1 = new AddLogBody.DataBean("cur", "index_homepage");
                            list.add(dataBean1);
                            addLogBody.list = list;
                            ApiService2 apiService2 = ApiClient.createEntityService(ApiService2.class);
                            apiService2.addLog(addLogBody)
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe(new Consumer<BaseNewBean>() {
                                        @Override
                                        public void accept(BaseNewBean baseNewBean) throws Exception {

                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {

                                            // Only a failed usage log closes the whole app through
                                            // the activity stack; a successful one does nothing
                                            // more.
                                            BaseApplication.getInstance().getActivityStack().exitApp();
                                        }
                                    });
                        }
                        // Finishes this screen right after sending the request, without waiting
                        // for the log result.
                        finish();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 检查版本更新，结果在 getUpdateCallback() 中解析
    private void checkAppVersion() {
        // Update parameters are ignored (null params, default params off); the server reply goes
        // through getUpdateCallback().parseJson before the library decides whether to prompt.
        new com.vector.update_app.UpdateAppManager.Builder()
                .setActivity(this)
                .setHttpManager(new UpdateCallbackHelper(this))
                .setUpdateUrl("https://api.app-host.example/restapi/version/checkVersion")
                .setParams(null)
                .setTopPic(R.mipmap.lib_update_app_top_bg)
                .setThemeColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setIgnoreDefParams(true)
                .build()
                .checkNewApp(getUpdateCallback());
    }

    /**
     * Turns the server's version JSON into the update library's bean. The other overrides only
     * call super.
     */
    private UpdateCallback getUpdateCallback() {
        return new UpdateCallback() {
            /**
             * 将服务器返回的数据解析成UpdateAppBean
             *
             * @param response
             */
            @Override
            protected UpdateAppBean parseJson(String response) {
                UpdateAppBean updateAppBean = new UpdateAppBean();
                // Parses with a new Gson; malformed JSON makes fromJson throw, and a reply without
                // data fails on the field reads below.
                VersionInfoEntity versionInfoEntity = new Gson().fromJson(response, VersionInfoEntity.class);
                updateAppBean
                        //是否更新Yes,No
                        .setUpdate(versionInfoEntity.data.update ? "Yes" : "No")
                        //新版本号
                        .setNewVersion(versionInfoEntity.data.versionNo + "")
                        //下载地址
                        .setApkFileUrl(versionInfoEntity.data.updateUrl)
                        //更新内容
                        .setUpdateLog(versionInfoEntity.data.updateLog)
                        //是否强制更新
                        .setConstraint(versionInfoEntity.data.mustUpdate)
                        .dismissNotificationProgress(false);
                // The boolean update flag becomes "Yes"/"No", versionNo is turned into a string,
                // and mustUpdate sets forced update; notification progress stays shown.
                return updateAppBean;
            }

            @Override
            protected void noNewApp(String error) {
                super.noNewApp(error);
            }

            @Override
            protected void onBefore() {
                super.onBefore();
            }

            @Override
            protected void onAfter() {
                super.onAfter();
            }
        };
    }

    /**
     * Connects the HMS agent, then asks it for updates; both handlers ignore the result code.
     */
    private void initHuawei() {
        HMSAgent.connect(HomeActivity.this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
            }
        });
        HMSAgent.checkUpdate(HomeActivity.this, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
    }

    /**
     * Index of the visible tab, 0 to 4 in initFragment order; it fails if called before
     * initFragment.
     */
    public int getCurrentPage() {
        return mFragmentsReplaceAdapter.getCurrentIndex();
    }

    /**
     * Creates the badge on first use; false hides it, while true only ensures it exists.
     */
    private void tabBadgeViewShow(boolean isShow) {
        if (null == badgeView)
            badgeView = new QBadgeView(this);
        if (!isShow) {
            badgeView.hide(true);
        }
    }

    QBadgeView badgeView;

    /**
     * Receives MsgEvent posts but does nothing with them.
     */
    @Subscribe
    public void onMessageEvent(MsgEvent event) {
    }

    /**
     * Reselecting the first navigation item posts a TabReselectEvent with the first-tab key and an
     * empty value; reselecting other items does nothing.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.navigation_shouye:
                EventBus.getDefault().post(new TabReselectEvent(BOTTOM_NAV_SHOUYE, ""));
                break;
            default:
                break;
        }

    }

    /**
     * Menu-based counterpart of the indicator listener, using the same index order and page names
     * but different analytics events. It always returns true so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navigation_shouye:
                mFragmentsReplaceAdapter.showTab(0);
                AppConstants.documentHomeTab = "documentHome_page";
                MobclickAgent.onEvent(HomeActivity.this, "homeActivity", "index_change_click");
                addLogReq("首页");
                break;
            case R.id.navigation_movie:
                mFragmentsReplaceAdapter.showTab(1);
                AppConstants.documentHomeTab = "index_recommend_page";
                MobclickAgent.onEvent(HomeActivity.this, "homeActivity", "movie_change_click");
                addLogReq("微视频");
                // Same one-time route-10 jump as in the indicator listener.
                if (currentRoutePage == 10) {
                    ARouter.getInstance().build("/moduleImmersion/ImmersionVideoActivity").navigation();
                    currentRoutePage = 0;
                }
                break;
            case R.id.navigation_kanjianv:
                mFragmentsReplaceAdapter.showTab(2);
                AppConstants.documentHomeTab = "index_kjv_page";
                MobclickAgent.onEvent(HomeActivity.this, "homeActivity", "vip_change_click");
                addLogReq("会员");
                break;
            case R.id.navigation_shequ:
                mFragmentsReplaceAdapter.showTab(3);
                AppConstants.documentHomeTab = "index_shequ_page";
                MobclickAgent.onEvent(HomeActivity.this, "homeActivity", "shequ_change_click");
                addLogReq("社区");
                break;
            case R.id.navigation_wode:
                mFragmentsReplaceAdapter.showTab(4);
                AppConstants.documentHomeTab = "index_wode_page";
                // Unlike the other items this event passes an empty string as the event ID and the
                // label as the value.
                MobclickAgent.onEvent(HomeActivity.this, "", "my_change_click");
                addLogReq("我的");
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Handles a relaunch of the existing instance: the requested tab comes from the
     * "currentRoutePage" extra and defaults to 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("sasdfaf", "onNewIntent");
        // The value is stored even when it isn't shown, so a 10 still arms the tab-1 jump.
        currentRoutePage = intent.getIntExtra("currentRoutePage", 0);
        // Guards against a new intent arriving before initFragment has run.
        if (mFragmentsReplaceAdapter != null) {
            bottom_navigation.setTabCurrenItem(currentRoutePage);
        }
    }


    /**
     * 登录事件
     *
     * @param loginEvent
     */
    @Subscribe
    public void onMessageEvent(LoginEvent loginEvent) {
        // code 0 means success. signTimestamp is stored in seconds, so it is compared with
        // currentTimeMillis()/1000.
        if (loginEvent.code == 0) {
            //登录成功
            ToastUtils.showLong("登录成功");
            long signTimestamp = SPUtils.getInstance("settings").getLong("signTimestamp", 0L);
            // Shows the expiry notice once more than 86,400 seconds have passed; an unset
            // timestamp of 0 always counts as expired.
            if (System.currentTimeMillis() / 1000 - signTimestamp > 60 * 60 * 24) {
                ToastUtils.showLong("活动已过期");
            }
        }
    }

    @Subscribe
    public void onMessageEvent(ImageChosenEvent event) {
        // Only events that ask for a refresh reload the profile; the stored userid is sent as both
        // IDs in the request.
        if (event.refreshUserInfo) {
            String userId = SPUtils.getInstance("settings").getString("userid");
            // The fetched profile is saved through UserInfoManager before any dialog is decided.
            GetUserInfoBody getUserInfoBody = new GetUserInfoBody(userId, userId, null, true);
            ApiService2 apiService2 = ApiClient.createEntityService(ApiService2.class);
            apiService2.getUserInfo(ApiClient.buildUserAgent(), getUserInfoBody)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<UserInfoBean>() {
                        @Override
                        public void accept(UserInfoBean userInfoBean) throws Exception {
                            UserInfoManager.getInstance().saveUserInfo(userInfoBean.iwUserInfo);
                            // The completion dialog needs newUserWindow 2 and a non-zero
                            // signTimestamp less than 172,800 seconds old; a sign-in 100,000 s ago
                            // qualifies, one at 200,000 s does not.
                            if (userInfoBean.iwUserInfo.newUserWindow == 2) {
                                long signTimestamp = SPUtils.getInstance("settings").getLong("signTimestamp", 0L);
                                if (signTimestamp != 0) {
                                    if (System.currentTimeMillis() / 1000 - signTimestamp < 60 * 60 * 24 * 2) {// 两天内有效
                                        DtDoneDialogFragment.getInstance().show(getSupportFragmentManager(), "dialog");
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.toString();
                        }
                    });
        }
    }

    /**
     * Re-registers the stored userid as a push alias on every resume while a user is logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid"))) {
            UmengManager.getInstance().withContext(this).addAlias(SPUtils.getInstance("settings").getString("userid"), "NEW_USER_ID");
        }
    }

    /**
     * Fetches community tip state at launch; both the result and any error are dropped.
     */
    private void communityShowTips() {
        ApiClient.createEntityService(CommunityApiService.class).getShowTips(ApiClient.buildUserAgent())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<CommunityShowTipsBean>() {
                    @Override
                    public void accept(CommunityShowTipsBean communityShowTipsBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    /**
     * Reads the event value into a local and does nothing else.
     */
    @Subscribe
    public void onMessageEvent(CommunityEvent communityEvent) {
        int b = communityEvent.value;
    }

    /**
     * Copies the posted share fields into a ShareInfo (desc → content, href → url, img → imageUrl)
     * and opens the WeChat share panel with this activity as the callback's context.
     */
    @Subscribe
    public void onMessageEvent(BaseShareInfo shareInfo) {
        ShareInfo info = new ShareInfo();
        info.content = shareInfo.desc;
        info.title = shareInfo.title;
        info.url = shareInfo.href;
        info.imageUrl = shareInfo.img;
        ShareHelper.showWeChatSharePanel(this,
                info, new ShareCallback(this));
    }

    /**
     * Picks at most one launch dialog: a birthday greeting, else a cached home ad. First it moves
     * the "showAd" payload into the separate cache keys: share info, home ad, splash ad and
     * new-user ad. The home ad then shows only if 12 hours have passed since it was last shown.
     */
    private void showHomeAdDialog() {
        //判断是否生日
        String birthday = SPUtils.getInstance("settings").getString("birthday", "");
        // The stored birthday must split on "-" into exactly three parts; part 1 is the month and
        // part 2 the day. A non-numeric part makes parseInt throw, and this method does not catch
        // it.
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            if (split.length == 3) {
                final Time time = new Time();
                time.setToNow();// 取得系统时间。
                int year = time.year;
                int month = time.month;
                // Time.month counts from 0, so it is shifted to match a stored month such as "05".
                month = month + 1;
                int day = time.monthDay;
                if (month == Integer.parseInt(split[1])) {
                    if (day == Integer.parseInt(split[2])) {
                        // The greeting is skipped when birthday_year already equals the current
                        // year; this method never writes that key.
                        if (!TextUtils.equals(year + "", SPUtils.getInstance("settings").getString("birthday_year", ""))) {
                            CommonDialogFragment.newInstanceWithTip(LoginUtils.getResourceUri(R.mipmap.ic_birthday), "",
                                    "亲爱的" + SPUtils.getInstance("settings").getString("username", "") + "\n祝你生日快乐哦",
                                    -1L)
                                    .show(getSupportFragmentManager(), "dialog");
                            // Returning here skips both the ad cache update and the ad display,
                            // and leaves sp_config and gson unset for this launch.
                            return;
                        }
                    }
                }
            }
        }

        // From here on the method keeps its own handle to "app_config"; the SPUtils calls below
        // read the same file.
        sp_config = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        gson = new Gson();
        String showjson = sp_config.getString("showAd", "");
        //判断是否刷新广告栏ShowAdBean;
        if (!StringUtils.isBlank(showjson)) {
            try {
                // Only JsonSyntaxException is caught; other exceptions from parsing or the cache
                // writes still propagate.
                final ShowAdRes sares = gson.fromJson(showjson, ShowAdRes.class);
                if (sares != null) {
                    final SharedPreferences.Editor edit = sp_config.edit();
                    // The payload is removed as soon as it parses, so each "showAd" payload is
                    // applied only once.
                    edit.remove("showAd");
                    edit.commit();
                    if (sares.shareInfo != null) {
                        // The same editor is committed after each change; the permission callbacks
                        // below keep using it later.
                        edit.putString("shareApp", gson.toJson(sares.shareInfo));
                        edit.commit();
                    }
                    if (sares.homeAd != null && !TextUtils.isEmpty(sares.homeAd.imageUrl)) {
                        // The previously cached home ad is read so the new one replaces it only
                        // when something changed.
                        ShowAdBean.HomeAd homeAds = GsonUtils.fromJson(
                                SPUtils.getInstance("app_config", MODE_PRIVATE).getString("json_home_ad"),
                                ShowAdBean.HomeAd.class);
                        // A null link is stored as "" so the equals() comparison below cannot hit
                        // null.
                        if (sares.homeAd.url == null) {
                            sares.homeAd.url = "";
                        }
                        // With no cached ad, the new one is stored and homeAdCurrent is set to 0;
                        // an elapsed time measured from 0 always passes the 12-hour check, so it
                        // shows at once.
                        if (homeAds == null) {
                            edit.putString("json_home_ad", gson.toJson(sares.homeAd));
                            edit.putLong("homeAdCurrent", 0);
                            edit.commit();
                        } else {
                            if (TextUtils.isEmpty(homeAds.url)) {
                                homeAds.url = "";
                            }
                            // A change in either image or link replaces the cache and resets the
                            // timer; an identical ad keeps its timer.
                            if (!sares.homeAd.imageUrl.equals(homeAds.imageUrl) || !sares.homeAd.url.equals(homeAds.url)) {
                                edit.putString("json_home_ad", gson.toJson(sares.homeAd));
                                edit.putLong("homeAdCurrent", 0);
                                edit.commit();
                            }
                        }
                    } else {
                        // A payload without a usable home ad image clears any cached one, so
                        // nothing shows below unless the new-user ad is stored.
                        edit.remove("json_home_ad");
                        edit.commit();
                    }
                    if (sares.splashAd != null) {
                        // The splash entry is kept only when storage access is granted; denial
                        // removes it. Both results commit through the shared editor.
                        AndPermission.with(HomeActivity.this)
                                .runtime()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // Also starts the splash image download or check for the
                                        // new image URL.
                                        edit.putString("splash", gson.toJson(sares.splashAd));
                                        checkStartImage(sares.splashAd.imageUrl);
                                        edit.commit();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(@NonNull List<String> permissions) {
                                        edit.remove("splash");
                                        edit.commit();
                                    }
                                })
                                .start();
                    } else {
                        edit.remove("splash");
                        edit.commit();
                    }
                    //新用户任务
                    if (needShowNewUserTask() && sares.newUserAd != null) {
                        // The new-user ad takes over the home-ad cache and timer reset, so it is
                        // shown immediately on this launch.
                        SPUtils.getInstance("app_config", MODE_PRIVATE).put("json_home_ad", gson.toJson(sares.newUserAd));
                        SPUtils.getInstance("app_config", MODE_PRIVATE).put("homeAdCurrent", 0L);
                        isNewUserTask = true;
                        LogReporter.reportEvent("newUserHomeAppear");
                    }
                }
            } catch (JsonSyntaxException e) {
                //
            }
        }
        // Displays whatever home ad is now cached, whether old, newly stored or the new-user ad.
        String adJson = SPUtils.getInstance("app_config", MODE_PRIVATE).getString("json_home_ad");
        if (!TextUtils.isEmpty(adJson)) {
            final ShowAdBean.HomeAd ads = GsonUtils.fromJson(adJson, ShowAdBean.HomeAd.class);
            long current = System.currentTimeMillis();
            // homeAdCurrent is in milliseconds; the ad shows again only once 43,200,000 ms (12
            // hours) have passed since it was recorded.
            long lastTime = SPUtils.getInstance("app_config", MODE_PRIVATE).getLong("homeAdCurrent");
            //距上次弹出超过12小时才再次弹出
            if ((current - lastTime) >= 60 * 60 * 1000 * 12) {
                // The time is recorded before the ad appears, so a dismissed ad still waits the
                // full 12 hours.
                SPUtils.getInstance("app_config", MODE_PRIVATE).put("homeAdCurrent", System.currentTimeMillis());
                // A new-user task ad is shown in a style chosen by the stored newUserTaskClass: 1
                // is the inline overlay, 0 is a dialog, anything else (default -1) shows nothing.
                if (isNewUserTask) {
                    home_ad_rl = (RelativeLayout) findViewById(R.id.home_ad_rl);
                    ad_img = (ImageView) findViewById(R.id.ad_img);
                    to_home = (TextView) findViewById(R.id.to_home);
                    // Views are looked up here, only on this path; the fields stay null otherwise.
                    int com = SPUtils.getInstance("app_config", MODE_PRIVATE).getInt("newUserTaskClass", -1);
                    if (com == 1) {
                        home_ad_rl.setVisibility(View.VISIBLE);
                        // The overlay uses the bundled image rather than the ad's imageUrl, while
                        // a click still opens the ad's url.
                        ad_img.setImageResource(R.mipmap.home_ad);
                        to_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                home_ad_rl.setVisibility(View.GONE);
                            }
                        });
                        ad_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ARouter.getInstance()
                                        .build("/moduleCommon/UmPushUriActivity")
                                        .withString("uriStr", ads.url)
                                        .navigation();
                                home_ad_rl.setVisibility(View.GONE);
                            }
                        });
                    } else if (com == 0) {
                        // Duration is scaled by 1000 before being passed to the dialog, the same
                        // as for the normal home ad.
                        home_ad_rl.setVisibility(View.GONE);
                        CommonDialogFragment.newInstanceWithImage(ads.imageUrl, ads.url, ads.duration * 1000).setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ARouter.getInstance()
                                        .build("/moduleCommon/UmPushUriActivity")
                                        .withString("uriStr", ads.url)
                                        .navigation();
                                LogReporter.reportEvent("newUserHomeAction");
                            }
                        })
                                .show(getSupportFragmentManager(), "dialog");
                    }
                    // Set for every new-user display path, including the one that shows nothing,
                    // so needShowNewUserTask returns false on later launches.
                    SPUtils.getInstance("new_user_task").put("new_user_task_show_dialog", true);
                } else {
                    // The normal home ad shows as a plain image dialog without a confirm listener.
                    CommonDialogFragment.newInstanceWithImage(ads.imageUrl, ads.url, ads.duration * 1000).show(getSupportFragmentManager(), "dialog");
                }
            }
        }
    }

    private ImageView ad_img;
    private RelativeLayout home_ad_rl;
    private TextView to_home;

    /**
     * Decides whether the new-user ad may replace the home ad. The server switch must be on and
     * the task dialog not yet shown. Then any logged-out user qualifies, and a logged-in user only
     * within 86,400 seconds of signTimestamp.
     */
    private boolean needShowNewUserTask() {
        boolean newUserTask = SPUtils.getInstance("app_config", MODE_PRIVATE).getBoolean("newUserTask", false);
        if (!newUserTask) { //新用户任务开关
            return false;
        }
        // Once this flag is true it is never cleared here, so the task stays off permanently.
        boolean isTaskNewUserTaskDialogShow = SPUtils.getInstance("new_user_task").getBoolean("new_user_task_show_dialog", false);
        if (isTaskNewUserTaskDialogShow) {
            //新用户任务 弹窗有否出现过
            return false;
        }
        // Logged-out users pass without a time check.
        if (!LoginUtils.isLoggedIn()) {
            //未登录
            return true;
        }
        //已登录 签到时间在1天之内
        long lastLoginTime = SPUtils.getInstance("settings").getLong("signTimestamp", 0L);
        if (lastLoginTime != 0
                && System.currentTimeMillis() / 1000 - lastLoginTime < 1 * 24 * 3600) {
            return true;
        }
        //新用户任务 弹窗永久关闭
        SPUtils.getInstance("new_user_task").put("new_user_task_show_dialog", true);
        // A logged-in user outside the one-day window also turns the task off for good as a side
        // effect.
        return false;
    }

    /**
     * Shows the full-screen guide layout in a dialog that closes on its image or an outside tap;
     * it is stored in guide_dialog.
     */
    private void showGuide() {
        guide_dialog = new AlertDialog.Builder(this, R.style.mydialog).create();
        // show() comes before the window changes because the dialog's window content is set up
        // when it is first shown, and setContentView must replace it afterwards.
        guide_dialog.show();
        guide_dialog.setCanceledOnTouchOutside(true);
        Window window = guide_dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // Replaces the dialog's content with the guide layout, so the click handler is looked up
        // on the window.
        window.setContentView(R.layout.dialog_init_guide);
        window.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide_dialog.dismiss();
            }
        });
        // The dialog is already showing at this point, so this second call does not open another
        // one.
        guide_dialog.show();
    }
}
