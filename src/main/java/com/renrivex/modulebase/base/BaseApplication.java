/*
 * Sets up app-wide services when the process starts: a global instance handle, multidex, the
 * utility library, an activity stack and a logger that prints only in debuggable builds. It also
 * tracks whether the app is in the background through one shared flag. Screen-off broadcasts and
 * the UI-hidden memory trim set the flag, and the next activity resume clears it. The
 * enter-background and enter-foreground hooks run on those transitions, and subclasses can
 * override them.
 */
package com.renrivex.modulebase.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;

import com.renrivex.modulebase.ActivityStack;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class BaseApplication extends Application {


    /**
     * Assigned in attachBaseContext, which runs before onCreate, so getInstance already returns
     * this object to code running during onCreate.
     */
    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }


    public ActivityStack activityStack;
    /**
     * Comes from the installed app's debuggable manifest flag, not from BuildConfig.DEBUG, and
     * stays false until onCreate calls updateDebugFlag.
     */
    public static boolean isDebug = false;

   public static void updateDebugFlag(Context context) {
        isDebug = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public void exitApp() {
        activityStack.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();

        updateDebugFlag(this);
        Utils.init(instance);
        activityStack = new ActivityStack();

        // isLoggable reads isDebug on every log call, so all Logger output is dropped while the
        // app is not debuggable.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isDebug;
            }
        });

        Logger.i("当前是否为debug模式：" + isDebug);
        registerScreenOffReceiver();
        registerActivityCallbacks();

    }

    private void initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.toString();
            }
        });
    }


    public ActivityStack getActivityStack() {
        return activityStack;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("aljfljsf", "程序终止");
        // Android calls onTerminate only in emulated process environments, so this exit path does
        // not run on ordinary devices.
        exitApp();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives once none of the app's UI is visible. Unlike the
        // screen-off receiver, this branch does not check the flag first, so onEnterBackground can
        // run a second time after a screen-off.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true;
            onEnterBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * True from a background signal (screen off or UI hidden) until the next activity resume;
     * starts false.
     */
    private boolean isInBackground;

    protected void onEnterForeground() {
        Log.i("aljfljsf", "进入前台");
    }

    protected void onEnterBackground() {
        Log.i("aljfljsf", "进入后台");
    }

    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag check stops repeated screen-off broadcasts from calling
                // onEnterBackground more than once per background period.
                if (!isInBackground) {
                    isInBackground = true;
                    onEnterBackground();
                }
            }
        };
        registerReceiver(mScreenOffReceiver, filter);
    }

    private void registerActivityCallbacks() {
        Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Any activity resuming after a background signal counts as a return to the
                // foreground; clearing the flag first makes the hook fire once.
                if (isInBackground) {
                    isInBackground = false;
                    onEnterForeground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        registerActivityLifecycleCallbacks(callbacks);
    }

}
