// Stand-in for the device's side of the Application's life:
// - Application.onTerminate: a phone never calls it (Android documents that it is never called on production
//   devices), but Robolectric calls it after every test and run, where BaseApplication.exitApp() would end the
//   whole JVM with System.exit.
// - The push SDK (ACCS) binds the services of its manifest. A phone runs them and hands back their binders;
//   Robolectric runs no service on a bind and calls onServiceConnected(null, null), which the SDK can't take.
//   Here those binds fail, as on a phone where the services are not there.
// Enabled in robolectric.properties.
package cn.com.dorbedor.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "com.renrivex.modulebase.base.BaseApplication", isInAndroidSdk = false)
public class ShadowBaseApplication extends ShadowApplication {

    static final String[] PUSH_SERVICES = {"com.taobao.accs.ChannelService",
            "com.taobao.accs.data.MsgDistributeService", "org.android.agoo.accs.AgooService",
            "com.umeng.message.UmengIntentService"};

    @RealObject
    private Application application;

    @Implementation
    public void onCreate() {
        for (String service : PUSH_SERVICES) {
            declareComponentUnbindable(new ComponentName(application, service));
        }
        reflector(BaseApplicationReflector.class, application).onCreate();
    }

    @Implementation
    public void onTerminate() {
    }

    @ForType(className = "com.renrivex.modulebase.base.BaseApplication")
    interface BaseApplicationReflector {
        @Direct
        void onCreate();
    }
}
