/*
 * Application entry point that records itself as the global instance and reads the market channel
 * from the manifest metadata. It then initialises ARouter, turning on its logging and debug mode
 * first when the base class's isDebug flag is set. getProxyCacheServer builds its cache proxy
 * lazily from that instance.
 */
package com.example.modulecommon.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.renrivex.modulebase.base.BaseApplication;

public class App extends BaseApplication {

    private static App instance;

    /** 应用市场渠道（huawei、yingyongbao、_360、sougou ...），取自 UMENG_CHANNEL */
    public static String channel;

    private static HttpProxyCacheServer proxyCacheServer;

    public static App getInstance() {
        return instance;
    }

    /** 视频边下边播的缓存代理 */
    public static HttpProxyCacheServer getProxyCacheServer() {
        // The proxy is created on first use with instance, so this method must not be called
        // before onCreate has set instance.
        if (proxyCacheServer == null) {
            proxyCacheServer = new HttpProxyCacheServer(instance);
        }
        return proxyCacheServer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        channel = readChannel();
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    private String readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the manifest has no meta-data block or no UMENG_CHANNEL entry.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
