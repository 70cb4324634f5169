/*
 * Sets up the Umeng SDK once with an app key and a channel, then sets up push delivery. init turns
 * off the analytics crash capture, runs registerPush, lets custom events be recorded from child
 * processes and sets the page-tracking mode. registerPush sets the notification sound and
 * registers for a device token. On success, the callback caches the token, sets an alias through
 * UmengManager and uploads the token to the backend. Vendor push channels are registered
 * afterwards, and incoming messages are routed to UmengNotificationService.
 */
package com.example.modulecommon.um;

import android.app.Application;
import android.util.Log;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.utils.DeviceIdHelper;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Consumer;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 初始化友盟
 */
public class UmengInitializer {

    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    /**
     * @param context 上下文
     * @param channel 渠道名
     */
    public static void init(Application context, String channel) {
        //初始化U,在调用分享、登陆、支付等功能前调用此函数
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY",
                channel, UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");

        // With this off, the analytics SDK does not record uncaught exceptions, so crash reporting
        // is left to whatever handler the app installs.
        MobclickAgent.setCatchUncaughtExceptions(false);

        // Runs after UMConfigure.init, so the push agent starts with the app key and channel
        // already configured.
        registerPush(context);
        //统计SDK支持采集在子进程中打点的自定义事件
        UMConfigure.setProcessEvent(true);

        // The chosen mode goes with the onPageStart/onPageEnd wrappers in UmengManager, which
        // pages call themselves.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    /**
     * Public, so it can also be called without init, but the push agent expects UMConfigure.init
     * to have run first.
     */
    public static void registerPush(final Application context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //声音
        mPushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);

        // Turns on SDK logging every time this method runs, not only in init.
        UMConfigure.setLogEnabled(true);
        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            // Runs on each successful register call, so the alias and the backend upload are
            // repeated every time.
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                Log.i("UmInitConfig", "device token: " + deviceToken);
                // The cached token is overwritten on each success and is left untouched when
                // registration fails.
                AppConstants.cachedAddress = deviceToken;
                // withContext is called with the application, not an Activity, so only pushAgent
                // is set; setAlias would fail on a null agent without it. The UUID is sent without
                // hyphens, e.g. "123e4567-e89b-12d3-a456-426614174000" becomes
                // "123e4567e89b12d3a456426614174000", with alias type "deviceUDID".
                UmengManager.getInstance().withContext(BaseApplication.getInstance()).setAlias(DeviceIdHelper.getInstance(BaseApplication.getInstance()).getDeviceUuid().toString().replace("-", ""), "deviceUDID");

                // The channel is renamed only for Huawei builds: "huawei" is sent as "huawei_um",
                // and any other channel, including null, is passed through as it is.
                String channelName = App.channel;
                if ("huawei".equals(channelName)) {
                    channelName = "huawei_um";
                }
                // Both result consumers are empty, so the upload outcome is discarded and a failed
                // upload is not retried until the next register success.
                ApiClient.createEntityService(ApiService2.class)
                        .uploadDeviceToken(deviceToken, channelName)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean bean) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure only logs the two SDK strings; no token is cached, no alias is set and
                // nothing is uploaded.
                Log.i("UmInitConfig", "register failed: " + s + " " + s1);
            }
        });
        // Vendor channels are registered after register() has been called, and messages go to the
        // custom service set just below.
        HuaWeiRegister.register(context);
        //使用完全自定义处理
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        // 小米通道注册
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //魅族通道注册
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        //OPPO通道注册
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        //vivo通道注册
        VivoRegister.register(context);
    }


}
