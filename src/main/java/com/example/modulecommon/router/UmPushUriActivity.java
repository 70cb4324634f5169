/*
 * Invisible pass-through Activity that turns an incoming link into in-app navigation and then
 * finishes. The link comes from the uriStr extra, from the Intent data, or, for the ixdfu7 scheme,
 * asynchronously from OpenInstall wake-up data. handleUri then routes it. Hosts ending in .login
 * need a stored user id: without one, the link is held in pendingUri until login succeeds, and the
 * .login marker is removed before the link is opened.
 */
package com.example.modulecommon.router;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NavUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.UrlUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 友盟推送跳转界面
 */
@Route(path = "/moduleCommon/UmPushUriActivity")
public class UmPushUriActivity extends Activity {
    @Autowired
    String uriStr;
    @Autowired
    boolean fromSplash;
    private String pendingUri;


    /**
     * Reads a url field from the wake-up data JSON, decodes it and routes it. Missing, null or
     * unparsable data finishes the activity without navigating.
     */
    AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(com.fm.openinstall.model.AppData appData) {
            String channel = appData.getChannel();
            String data = appData.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());

            String url = null;
            try {
                // Data that cannot be parsed, or is not an object, throws a RuntimeException that
                // is caught below.
                JsonElement urlElement = new JsonParser().parse(data).getAsJsonObject().get("url");
                if (urlElement != null && !urlElement.isJsonNull()) {
                    url = urlElement.getAsString();
                }
            } catch (RuntimeException e) {
                Log.w("OpenInstall", "getWakeUp : invalid wakeupData", e);
            }
            if (url == null) {
                finish();
                return;
            }
            uriStr = UrlUtils.decode(url);
            handleUri();
        }
    };


    private void handleUri() {
        Uri uri = Uri.parse(uriStr);
        // An empty userid in the settings preferences means no user is logged in.
        String userId = SPUtils.getInstance("settings").getString("userid", "");
        if (uri.getHost() != null && uri.getHost().endsWith(".login")) {
            if (TextUtils.isEmpty(userId)) {
                // Saved so the loginSuccess callback below can open the link after login.
                pendingUri = uri.toString();
                AppConstants.sessionName = "";
                LoginNavigator.getInstance().login(this, new LoginListener() {
                    @Override
                    public void loginCancel(int loginWay) {
                        super.loginCancel(loginWay);
                        // On cancel, the home page opens at the tab stored as landingPageIndex
                        // (default 0) and this activity finishes.
                        ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", SPUtils.getInstance("settings").getInt("landingPageIndex", 0)).navigation();
                        UmPushUriActivity.this.finish();
                    }

                    @Override
                    public void loginError(int loginWay) {
                        // On error nothing is navigated, and this activity is not finished here.
                        super.loginError(loginWay);
                    }

                    @Override
                    public void loginSuccess(int way, OldUserInfo oldUserInfo) {
                        super.loginSuccess(way, oldUserInfo);
                        // Navigates only if a pending link was saved.
                        if (!TextUtils.isEmpty(pendingUri)) {
                            RouterNavigator.getInstance().openUriWithAnimation(UmPushUriActivity.this, pendingUri.replace(".login", ""));
                            UmPushUriActivity.this.finish();
                        }
                    }
                });
            } else {
                RouterNavigator.getInstance().openUriWithAnimation(this, uri.toString().replace(".login", ""));
                finish();
            }
        } else {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // When this activity would start a new task or sits at the task root, its parent stack
            // is started first, so going back from the target stays inside the app.
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            }
            RouterNavigator.getInstance().openUriWithAnimation(this, uri.toString());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is created, which is why this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Touches outside this window go to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // A zero-size centered window keeps the activity invisible while it routes.
        p.height = (int) (0*0.0); // 高度设置为屏幕的0.0
        p.width = (int) (0*0.0); // 宽度设置为屏幕的0.0
        p.gravity= Gravity.CENTER;
        window.setAttributes(p);

        // Fills uriStr and fromSplash from the Intent extras; it must run before uriStr is checked
        // below.
        ARouter.getInstance().inject(this);

        if (TextUtils.isEmpty(uriStr)) {
            if ("ixdfu7".equals(getIntent().getScheme())) {
                // Routing continues in wakeUpListener once OpenInstall delivers the wake-up data.
                OpenInstall.getWakeUp(getIntent(), wakeUpListener);
            } else {
                uriStr = getIntent().getData().toString();
                handleUri();
            }
        } else {
            handleUri();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the listener reference so no pending wake-up callback is held after destroy.
        wakeUpListener = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent sent to an existing instance is routed only through the OpenInstall wake-up
        // path.
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }




}
