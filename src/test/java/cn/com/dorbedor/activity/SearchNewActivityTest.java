/*
 * Tests the search screen in three cases. A key typed and sent with Enter is searched and its
 * results listed; a hot word tapped on SearchAblumActivity opens a search for that word; an empty
 * key is refused without any request. enter() sets the field's text and dispatches one Enter
 * key-down to it, as a keyboard would. The history check builds a second SearchNewActivity, so the
 * key must be kept beyond the first screen.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The search screen: Enter sends the key, the results of each kind are listed, the key is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewActivityTest extends BackendTest {

    private static void enter(SearchNewActivity activity, String key) {
        EditText field = activity.findViewById(R.id.search_et);
        field.setText(key);
        // Only ACTION_DOWN is sent, so the screen has to act on the key-down alone.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterListsResultsByKindAndKeepsTheKeyInTheHistory() throws Exception {
        // Touch mode is set before the screen is built.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // the user's finger on the field
        final SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        enter(activity, "三星堆");
        final View list = activity.findViewById(R.id.xrv_content);
        waitFor(() -> texts(list, R.id.vedioName).containsAll(Arrays.asList("三星堆：沉睡三千年的青铜王国", "三星堆的发现")));
        // The search request body must contain the key.
        assertTrue(requested(backend, "/search/searchAllResPage.do").body.contains("三星堆"));
        ViewGroup rows = (ViewGroup) list;
        // Clicks every row whose titles include 三星堆的发现; the next started intent is then that
        // audio's detail.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i), R.id.vedioName).contains("三星堆的发现")) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the audio as audioId 2001.
        assertEquals("2001", opened.getStringExtra("audioId"));

        // A new screen is built, so the history it shows comes from what the first search kept.
        SearchNewActivity again = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        View history = again.findViewById(R.id.history_ListView);
        waitFor(() -> texts(history, R.id.tv_historyName).contains("三星堆"));
    }

    @Test
    public void hotWordFromTheStandInIsSearched() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SearchAblumActivity hot = Robolectric.buildActivity(SearchAblumActivity.class).setup().get();
        // Waits for the hot word to load before tapping it.
        waitFor(() -> texts(hot.getWindow().getDecorView(), R.id.tv_hotwords_1).contains("敦煌"));
        hot.findViewById(R.id.tv_hotwords_1).performClick();
        // Built from the intent the hot-word tap started, so the search runs on the word the app
        // passed along.
        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class, shadowOf(hot).getNextStartedActivity()).setup().get();
        final View list = search.findViewById(R.id.xrv_content);
        waitFor(() -> texts(list, R.id.vedioName).contains("敦煌莫高窟的飞天"));
    }

    @Test
    public void anEmptyKeyIsRefused() {
        SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        enter(activity, "");
        // Asserted at once, without waitFor, so the refusal must happen during the key event
        // itself.
        assertEquals("请输入您要查找的视频，鉴客", ShadowToast.getTextOfLatestToast());
        // No recorded request path starts with /search/, so the empty key never reaches the
        // backend.
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.startsWith("/search/")));
    }
}
