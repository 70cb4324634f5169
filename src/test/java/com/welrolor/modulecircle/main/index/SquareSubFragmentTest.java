package com.welrolor.modulecircle.main.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.dorbedor.host.backend.Backend;

import com.example.modulecommon.image.GlideImageLoader;
import com.github.ielse.imagewatcher.ImageWatcherHelper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The circle square's tabs (SquareFragment → SquareSubFragment by route) against the backend stand-in:
 * 推荐 shows the hot topics over the posts, 最新 (type -3) lists posts through the paged post list.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareSubFragmentTest {

    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        System.setProperty("kanjian.server", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("kanjian.server");
        backend.stop();
    }

    @Test
    public void recommendTabShowsHotTopicsAndPosts() throws Exception {
        final View root = show(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains("读《史记·项羽本纪》，鸿门宴一段写得惊心动魄。");
            }
        });
        assertTrue(texts(root).contains("#读书笔记"));
        assertTrue(requested("/restapi/community/square/list").query.contains("pageIndex=1"));
        requested("/restapi/community/tag/hot");
    }

    @Test
    public void latestTabListsPostsOfTheLatestList() throws Exception {
        final View root = show(-3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains("读《史记·项羽本纪》，鸿门宴一段写得惊心动魄。");
            }
        });
        assertTrue(requested("/restapi/community/post/list").query.contains("circleId=-3"));
    }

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

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    private Backend.Recorded requested(String path) {
        for (Backend.Recorded r : backend.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + backend.requests());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
