// Stand-in for the device's side of Application.onTerminate: a phone never calls it (Android documents that it is
// never called on production devices), but Robolectric calls it after every test and run, where
// BaseApplication.exitApp() would end the whole JVM with System.exit. Enabled in robolectric.properties.
package cn.com.dorbedor.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(className = "com.renrivex.modulebase.base.BaseApplication", isInAndroidSdk = false)
public class ShadowBaseApplication extends ShadowApplication {

    @Implementation
    public void onTerminate() {
    }
}
