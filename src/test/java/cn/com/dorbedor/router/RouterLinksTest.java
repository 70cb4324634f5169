/*
 * Checks the kjopenurl links: the manifest routes them to UmPushUriActivity, which starts the
 * screen the link names, or HomeActivity when the path is unknown or missing. Each test builds
 * that activity with the link and finds the intent it started through started(). Where it matters,
 * the test then opens the resulting screen against the backend to see it load.
 */
package cn.com.dorbedor.router;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.activity.HomeActivity;

import com.example.modulecommon.router.UmPushUriActivity;
import com.example.modulevideodetail.VideoDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A link of the app's own form, taken by UmPushUriActivity and resolved through assets/router.json, opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class RouterLinksTest extends BackendTest {

    @Test
    public void videoLinkOpensTheVideo() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kjopenurl://KJHomeModule/KJVideoDetailClass?videoid=1012"));
        // Resolving through the package manager tests the manifest's intent filter, apart from the
        // activity's code.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("no activity takes the link", handler);
        assertEquals(UmPushUriActivity.class.getName(), handler.activityInfo.name);

        Robolectric.buildActivity(UmPushUriActivity.class, link).setup();
        Intent video = started(VideoDetailNewActivity.class);
        // The link's videoid query parameter is handed on as the videoId extra.
        assertEquals("1012", video.getStringExtra("videoId"));

        final Activity screen = Robolectric.buildActivity(VideoDetailNewActivity.class, video).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title comes from the backend asynchronously, so the texts on the whole
                // window are polled until it shows.
                return texts(screen.getWindow().getDecorView(), View.NO_ID).contains("二十四节气的由来");
            }
        });
    }

    @Test
    public void linkOfNoKnownPathOpensHome() {
        Robolectric.buildActivity(UmPushUriActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kjopenurl://KJHomeModule/KJNoSuchClass?id=1"))).setup();
        started(HomeActivity.class);
    }

    @Test
    public void moduleLinkWithoutPathOpensHomeOnItsTab() {
        Robolectric.buildActivity(UmPushUriActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kjopenurl://KJMeModule"))).setup();
        Intent home = started(HomeActivity.class);
        // The module name alone picks the tab: KJMeModule gives index 4, and the default of 0
        // keeps a missing extra from passing.
        assertEquals(4, home.getIntExtra("currentRoutePage", 0));

        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The fifth child of the bottom bar is selected, matching the extra.
        assertTrue(((ViewGroup) screen.findViewById(cn.com.dorbedor.R.id.bottom_navigation)).getChildAt(4).isSelected());
    }

    /** The started activity of the given class, among all that the app asked for. */
    private static Intent started(Class<?> cls) {
        List<String> seen = new ArrayList<>();
        // Each call removes one recorded intent, so intents passed over here are used up; null
        // ends the loop.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
            seen.add(String.valueOf(i));
        }
        // Names every intent that was started, to show what happened instead.
        throw new AssertionError(cls.getSimpleName() + " not started; started: " + seen);
    }
}
