/*
 * Hosts one SquareSubFragment tab in Host, marks it visible and lets the main looper run. Each
 * test then waits for a post's text anywhere in the fragment's views and checks the query of the
 * request the backend recorded. Type 0 is the recommended tab, where the hot topics show as well;
 * type -3 is the latest tab.
 */
package com.welrolor.modulecircle.main.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import cn.com.dorbedor.BackendTest;
import com.example.modulecommon.image.GlideImageLoader;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The circle square's tabs (SquareFragment → SquareSubFragment by route) against the backend stand-in:
 * 推荐 shows the hot topics over the posts, 最新 (type -3) lists posts through the paged post list.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareSubFragmentTest extends BackendTest {

    @Test
    public void recommendTabShowsHotTopicsAndPosts() throws Exception {
        // The anonymous Callable serves waitFor the same way the lambdas do in the other tests.
        final View root = show(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, View.NO_ID).contains("读《史记·项羽本纪》，鸿门宴一段写得惊心动魄。");
            }
        });
        assertTrue(texts(root, View.NO_ID).contains("#读书笔记"));
        // The first load asks for page 1 of the square list.
        assertTrue(requested(backend, "/restapi/community/square/list").query.contains("pageIndex=1"));
        requested(backend, "/restapi/community/tag/hot");
    }

    @Test
    public void latestTabListsPostsOfTheLatestList() throws Exception {
        final View root = show(-3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, View.NO_ID).contains("读《史记·项羽本纪》，鸿门宴一段写得惊心动魄。");
            }
        });
        // The latest tab sends its type as the circleId of the post list request.
        assertTrue(requested(backend, "/restapi/community/post/list").query.contains("circleId=-3"));
    }

    /**
     * commitNow attaches the fragment at once, so getView is non-null when returned. idleFor(200
     * ms) runs the work posted or delayed on the main looper within that time, including the load
     * started by the visible hint.
     */
    private View show(int type) {
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        Fragment fragment = SquareSubFragment.newInstance(type);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the square's ViewPager marks the shown tab visible; the tab loads on its first visible moment
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return fragment.getView();
    }

    /** Hosts the tab the way HomeActivity does: it hands out the picture viewer. */
    public static class Host extends FragmentActivity implements ImageWatcherHelper.Provider {
        /**
         * Set in onCreate; iwHelper() returns null before that.
         */
        private ImageWatcherHelper iwHelper;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            iwHelper = ImageWatcherHelper.with(this, new GlideImageLoader());
        }

        @Override
        public ImageWatcherHelper iwHelper() {
            return iwHelper;
        }
    }

}
