/*
 * Opens KeJuActivity and PaiHangBangActivity under Robolectric after a fresh install, once logged
 * in and once logged out. Logged in, it waits for the health count, then reads the level and
 * stars, taps a stage and checks the page URL in the intent. It also checks that the rank list and
 * the player's own rank row are filled. Logged out, it checks the prompt text, the hidden health
 * count, and that a tap starts the login screen.
 */
package com.renrivex.modulekeju.main;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.start.StartSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 科举 (首页 → iv_kj): the player's level, stars and health, a stage, the rank with the player's own row; logged out it asks for login. */
@RunWith(RobolectricTestRunner.class)
public class KeJuScreensTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with no session; only the logged-in test calls logIn afterwards.
        StartSteps.freshInstall();
    }

    @Test
    public void loggedInShowsLevelStarsHealthStagesAndOwnRank() throws Exception {
        logIn(backend);
        final Activity keju = Robolectric.buildActivity(KeJuActivity.class).setup().get();
        // Health reading "5" marks the player's data as loaded; level and stars are then read
        // without a wait of their own.
        waitFor(() -> "5".equals(text(keju, R.id.health_num)));
        assertEquals("秀才", text(keju, R.id.dengji_tv));
        assertEquals("3", text(keju, R.id.star_num));

        keju.findViewById(R.id.dynasty_one).performClick();
        // Read right after the click with no wait, so the stage intent must be started
        // synchronously; its uriStr extra names the stage page.
        Intent stage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(stage.getStringExtra("uriStr").endsWith("/media/keju-xia.html"));

        final Activity rank = Robolectric.buildActivity(PaiHangBangActivity.class).setup().get();
        waitFor(() -> texts(rank.findViewById(R.id.phb_rv), R.id.phb_name).contains("长安旧客"));
        // my_phb_* is the player's own row, kept apart from the phb_rv list.
        assertEquals("鉴史君", text(rank, R.id.my_phb_name));
        assertEquals("3", text(rank, R.id.my_phb_star_num));
    }

    @Test
    public void loggedOutAsksForLogin() throws Exception {
        final Activity keju = Robolectric.buildActivity(KeJuActivity.class).setup().get();
        waitFor(() -> "请登录".equals(text(keju, R.id.keju_name_tv)));
        // Logged out, health_num is GONE, not only empty.
        assertEquals(View.GONE, keju.findViewById(R.id.health_num).getVisibility());
        keju.findViewById(R.id.fuben_tv).performClick();
        final Intent[] next = new Intent[1];
        // Assigns and tests in one expression; the first started activity is compared by class
        // name as a string.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.dorbedor.login.LoginHelper", next[0].getComponent().getClassName());
    }

    /**
     * Casts, so id must name a TextView on that activity; returns its current text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
