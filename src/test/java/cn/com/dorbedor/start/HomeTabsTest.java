/*
 * Robolectric tests that open the app's Home screen and check that each bottom tab shows the right
 * fragment, filled with content the backend served. One backend is started for the whole class,
 * and its address is put in the kanjian.server system property. Each test resets the app with a
 * fresh install, opens Home through its ARouter route on the first tab tap, and waits a fixed time
 * for loading. The content check finds the app's last recorded request to a path and sends it
 * again to get the backend's JSON. It passes when any string in that JSON, longer than one
 * character, is the text of a visible TextView in the tab's fragment.
 */
package cn.com.dorbedor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.ScreenSteps;
import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.index.IndexSubAdapter;
import cn.com.dorbedor.util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.entity.DailylearningItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home and its five tabs, each showing its first screen from the server's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static Backend backend;
    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test and the
     * first tap opens Home.
     */
    private FragmentActivity home;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        // Set before any test starts the app, so every request the tests look for goes to this
        // backend.
        System.setProperty("kanjian.server", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("kanjian.server");
        backend.stop();
    }

    @Before
    public void freshInstall() throws Exception {
        StartSteps.freshInstall();
        // Written after freshInstall, so the reset runs first and this value stands when Home
        // opens.
        SPUtils.getInstance("settings").put("is_new_user", false);
    }

    private void openHome() throws Exception {
        ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 0).navigation();
        home = (FragmentActivity) StartSteps.follow();
        assertEquals("cn.com.dorbedor.activity.HomeActivity", home.getClass().getName());
        StartSteps.settle(1500);
    }

    /** Taps the tab, lets it load, and gives back the fragment it shows. */
    private Fragment tap(int index) throws Exception {
        if (home == null) {
            // Home is opened once per test; the ad test calls openHome itself after writing its
            // config, and taps no tab.
            openHome();
        }
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        StartSteps.settle(2000);
        // A FragmentPagerAdapter tags its page as android:switcher:<pager id>:<position>, so the
        // index of the bottom_navigation child tapped must equal the page's position in
        // content_frame; a page never made gives null here.
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_frame + ":" + index);
        assertNotNull(shown);
        assertTrue(shown.isVisible());
        return shown;
    }

    /** True when a text of the server's answer to the app's last request on path is on the fragment's screen. */
    private static boolean showsAnswerTo(Fragment fragment, String path) throws Exception {
        Backend.Recorded asked = null;
        for (Backend.Recorded r : backend.requests()) {
            // There is no break: a later request to the same path replaces an earlier one, so the
            // last is kept, and endsWith lets path leave out any prefix in front of it.
            if (r.path.endsWith(path)) asked = r;
        }
        assertNotNull("the tab did not ask for " + path, asked);
        List<String> answer = new ArrayList<>();
        // The recorded request is sent again as it was made, and every JSON string in the reply is
        // gathered; the check relies on the backend giving the same answer the second time.
        strings(JsonParser.parseString(ask(asked.method, asked.path, asked.query, asked.headers, asked.body)), answer);
        List<String> screen = new ArrayList<>();
        texts(fragment.getView(), screen);
        for (String s : screen) {
            // Texts of one character or none are ignored, so an empty label or a lone digit equal
            // to some short string in the answer can't make the check pass.
            if (s.length() > 1 && answer.contains(s)) return true;
        }
        return false;
    }

    /** The stand-in's answer to the request, asked again as the app asked it. */
    private static String ask(String method, String path, String query, Map<String, List<String>> headers, String body)
            throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path
                + (query == null ? "" : "?" + query)).openConnection();
        c.setRequestMethod(method);
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            // Only the first value of each header is sent, and a null key is skipped because
            // setRequestProperty throws on it.
            if (h.getKey() != null && !h.getValue().isEmpty()) c.setRequestProperty(h.getKey(), h.getValue().get(0));
        }
        if (body != null && !body.isEmpty()) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so a replay the backend refuses fails
        // the test rather than giving an empty answer.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void strings(JsonElement e, List<String> out) {
        // Only string primitives are gathered, at any depth; object keys, numbers, booleans and
        // nulls are skipped, so {"list":[{"title":"A","id":3}]} gives just [A].
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) out.add(e.getAsString());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) strings(x, out);
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) strings(x.getValue(), out);
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts under a GONE or
        // INVISIBLE parent are not counted as on the screen.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void homeTabShowsTheRecordHome() throws Exception {
        Fragment tab = tap(0);
        assertEquals("com.welrolor.recordmovie.index.RecordMovieFragment", tab.getClass().getName());
        assertTrue(showsAnswerTo(tab, "/restapi/record/recordHome"));
    }

    @Test
    public void shortVideoTabShowsTheRecommendedVideos() throws Exception {
        Fragment tab = tap(1);
        assertEquals("cn.com.dorbedor.index.IndexFragment", tab.getClass().getName());
        assertTrue(showsAnswerTo(tab, "/tab/findIndex.do"));
        RecyclerView videos = tab.getView().findViewById(R.id.index_sub_rv);
        videos.scrollToPosition(videos.getAdapter().getItemCount() - 1); // to the end: the list loads more
        StartSteps.settle(1500);
        List<String> titles = new ArrayList<>();
        for (DailylearningItem video : ((IndexSubAdapter) videos.getAdapter()).getData()) {
            titles.add(video.title);
        }
        // After loading more, the list must hold the first title and hold the second exactly once,
        // so a page appended twice shows up as a duplicate.
        assertTrue(titles.toString(), titles.contains("二十四节气的由来") && Collections.frequency(titles, "秦始皇陵兵马俑的色彩之谜") == 1);
    }

    @Test
    public void vipTabShowsTheVipAlbums() throws Exception {
        Fragment tab = tap(2);
        assertEquals("com.renrivex.modulevip.KJVipFragment", tab.getClass().getName());
        assertTrue(showsAnswerTo(tab, "/restapi/vip/index"));
        RecyclerView courses = tab.getView().findViewById(R.id.message_rv); // the 课程 page: swiped up to the albums below its banner
        // One full height of the list is scrolled at once, bringing the album rows below the
        // banner into layout before epnum_tv is read.
        courses.scrollBy(0, courses.getHeight());
        assertEquals("3集全", ScreenSteps.texts(tab.getView(), R.id.epnum_tv).get(0)); // 丝路与敦煌's three videos
    }

    @Test
    public void communityTabShowsThePosts() throws Exception {
        Fragment tab = tap(3);
        assertEquals("com.welrolor.modulecircle.main.index.SquareFragment", tab.getClass().getName());
        assertTrue(showsAnswerTo(tab, "/restapi/community/tag/hot"));
    }

    @Test
    public void myTabShowsTheMyPage() throws Exception {
        // a signed-in user who has watched a video
        ScreenSteps.post(backend, "/watch/addVideoPlay.do", "{\"videoid\":\"1001\"}", ScreenSteps.logIn(backend));
        try {
            Fragment tab = tap(4);
            assertEquals("com.dorbedor.modulemy.MyFragment", tab.getClass().getName());
            assertTrue(showsAnswerTo(tab, "/myself/myselfVideoPlayRecordPage.do"));
        } finally {
            // Logged out in finally, so the signed-in state does not reach the next test even when
            // an assertion above fails.
            AppUtils.logout(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void homeShowsTheAdTheSplashConfigAsksForOnceIn12Hours() throws Exception {
        // the splash keeps the server's ad config; Home shows its home ad
        String config = ask("GET", "/restapi/banner/showAd", null, Collections.<String, List<String>>emptyMap(), null);
        // commit, unlike apply, writes synchronously, so the config the backend gave to a plain
        // GET is in app_config before openHome starts Home.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("showAd", config).commit();
        openHome();
        DialogFragment ad = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(ad);
        assertEquals("com.example.modulecommon.dialog.CommonDialogFragment", ad.getClass().getName());
        // A positive homeAdCurrent shows that Home stored a time for the ad it showed; a key never
        // written does not give a positive value.
        long shown = SPUtils.getInstance("app_config").getLong("homeAdCurrent");
        assertTrue(shown > 0);
    }
}
