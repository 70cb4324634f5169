/*
 * Starts from a fresh install, opens HomeActivity on route page 10 and taps the second bottom
 * navigation item. It captures the ImmersionVideoActivity intent that the tap starts, then builds
 * that activity from the captured intent so the activity gets the extras Home gave it. It checks
 * one video's like count and title, then shows that a volume-up key press raises the music volume
 * by one step on the screen's volume bar.
 */
package com.renrivex.moduleimmersion;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.start.StartSteps;

import com.blankj.utilcode.util.SPUtils;
import com.renrivex.modulebase.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Immersive video: Home started on landing page 10 opens it from the 微视频 tab; it lists the videos with their counts. */
@RunWith(RobolectricTestRunner.class)
public class ImmersionVideoTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        StartSteps.freshInstall();
        // Written after freshInstall, so the flag holds false for the test whatever freshInstall
        // set.
        SPUtils.getInstance("settings").put("is_new_user", false);
    }

    @Test
    public void landingPageTenOpensImmersionWhichListsVideos() throws Exception {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("currentRoutePage", 10);
        Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes one intent from the queue per call. Intents for other
        // activities are therefore consumed and skipped until the immersion one appears. The
        // one-slot array lets the lambda keep the match.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(ImmersionVideoActivity.class.getName())) next[0] = i;
            return next[0] != null;
        });

        final Activity immersion = Robolectric.buildActivity(ImmersionVideoActivity.class, next[0]).setup().get();
        final View list = immersion.findViewById(R.id.activity_video_rv);
        // A like count of "30" appearing shows that the list data arrived; only then is the title
        // checked.
        waitFor(() -> texts(list, R.id.item_immersion_zan).contains("30"));
        assertTrue(texts(list, View.NO_ID).contains("三星堆：沉睡三千年的青铜王国"));

        // the volume key raises the music volume, and the volume bar shows it (a phone's music volume; Robolectric's is 0)
        ((AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // With music volume at 5, one ACTION_DOWN of volume-up sent through the decor view must
        // raise it to 6 and show the bar.
        immersion.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ProgressBar volume = immersion.findViewById(R.id.bottom_progressbar_volume);
        assertEquals(View.VISIBLE, volume.getVisibility());
        assertEquals(6, volume.getProgress());
    }
}
