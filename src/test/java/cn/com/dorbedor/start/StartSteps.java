package cn.com.dorbedor.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the phone does between the steps of the start tests. */
public final class StartSteps {

    private StartSteps() {
    }

    /**
     * A fresh install for each test: Robolectric makes a new Application per test but keeps static state, so
     * ARouter (initialised once, with the first Application) is started again with this one, and the
     * SPUtils stores (cached statically, each on the preferences of the Application that made it) are dropped.
     */
    public static void freshInstall() throws Exception {
        // Destroy first, so init binds ARouter to this test's Application.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // Reaches a private static field by name; if the library renames it, this throws
        // NoSuchFieldException.
        Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }

    /** Lets the main looper, its timers and the background requests run for ms milliseconds. */
    static void settle(long ms) throws InterruptedException {
        // Steps in 50 ms: a real sleep lets background requests run, then the looper clock moves
        // the same amount. settle(300) gives 7 idles, 6 sleeps and 300 ms of looper time.
        // settle(0) still idles once.
        for (long done = 0; ; done += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done >= ms) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activity the app asked for last. */
    static Intent nextStarted() {
        // Takes the intent off the queue; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The user answers the system's permission dialog that the activity opened. */
    static void answerPermissions(Activity activity, boolean allow) throws InterruptedException {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", asked);
        // PERMISSION_GRANTED is 0, so a fresh array already means "all granted"; only refusal has
        // to fill it.
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            // Also granted in the app, so later permission checks agree with the answer given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle(300);
    }

    /** Starts the activity the app asked for last, as the system would. */
    static Activity follow() throws Exception {
        Intent next = nextStarted();
        assertNotNull("no activity was started", next);
        // asSubclass throws if the started class is not an Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        settle(300);
        return activity;
    }
}
