/*
 * Boots the manifest's application under Robolectric and checks what its start-up leaves behind.
 * It expects AppContext to be the single instance behind App and BaseApplication, and checks the
 * debug flag, the activity stack, CrashHandler as the default uncaught handler, a screen-off
 * receiver and the background flag.
 */
package cn.com.dorbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import com.example.modulecommon.base.App;
import com.renrivex.modulebase.base.BaseApplication;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationRunsBaseApplicationStartUp() throws Exception {
        // Robolectric creates the application class named in the manifest, so the cast expects
        // AppContext.
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.instance);
        assertSame(app, App.getInstance());
        assertSame(app, BaseApplication.getInstance());
        // isDebug must match the debuggable flag in the application info.
        assertEquals((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, BaseApplication.isDebug);
        assertNotNull(app.getActivityStack());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        boolean screenOff = false;
        // Any registered receiver whose filter has the screen-off action satisfies the check.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            screenOff |= w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(screenOff);

        // the lifecycle callbacks bring the app back to the foreground when an activity resumes
        Field background = BaseApplication.class.getDeclaredField("isInBackground");
        // The field is read by reflection, and setAccessible lets the test read it whatever its
        // visibility.
        background.setAccessible(true);
        // A UI_HIDDEN trim is what marks the app as being in the background.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(background.getBoolean(app));
        // setup drives a plain Activity through create, start and resume.
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(background.getBoolean(app));
    }
}
