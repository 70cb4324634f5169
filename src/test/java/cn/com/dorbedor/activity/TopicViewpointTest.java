/*
 * Logs in before each test, then opens the topic detail for subject 8202 through topic, which
 * returns only once the subject title has loaded. One test follows the send button into
 * SendTopicActivity, fills a title and the first body field, and publishes. It then reopens the
 * topic to find the new viewpoint and a count of 2个讨论. The other test checks that the keyboard's
 * next action on the title field neither closes the send screen nor changes its text.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic (话题) lists its viewpoints, and a viewpoint sent from it shows in it. */
@RunWith(RobolectricTestRunner.class)
public class TopicViewpointTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    /**
     * Builds the topic screen with its subjectId extra and waits for the subject header; each call
     * makes a new activity, so a second call loads the topic again from the backend.
     */
    private static TopicDetaiActivity topic(String subjectId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetaiActivity.class).putExtra("subjectId", subjectId);
        final TopicDetaiActivity activity = Robolectric.buildActivity(TopicDetaiActivity.class, intent).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.xrv_content), R.id.tv_subject_title).contains("如果穿越回宋朝"));
        return activity;
    }

    @Test
    public void viewpointSentShowsInItsTopic() throws Exception {
        final TopicDetaiActivity detail = topic("8202");
        // Waits for the viewpoint already on the topic before sending, so the reload below shows
        // the new one alongside it.
        waitFor(() -> texts(detail.findViewById(R.id.xrv_content), R.id.tv_disc_ping_title).contains("去汴京开茶坊"));
        detail.findViewById(R.id.rl_subject_send_out).performClick();
        // The send screen is built from the intent the click recorded, with whatever extras the
        // detail screen put in it.
        final SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        ((EditText) send.findViewById(R.id.et_topic_title)).setText("我想去汴京看灯");
        ((EditText) ((ViewGroup) send.findViewById(R.id.ll_send_content)).getChildAt(0)).setText("上元节的灯会最热闹。");
        // tv_title_right publishes; the test waits for the screen to finish before checking the
        // recorded publish request for the subject id.
        send.findViewById(R.id.tv_title_right).performClick();
        waitFor(send::isFinishing);
        assertTrue(requested(backend, "/community/publishTopic.do").body.contains("\"subjectid\":\"8202\""));

        final View list = topic("8202").findViewById(R.id.xrv_content);
        waitFor(() -> texts(list, R.id.tv_disc_ping_title).contains("我想去汴京看灯"));
        assertTrue(texts(list, R.id.tv_disc_ping_content).contains("上元节的灯会最热闹。"));
        // The count is read from the reloaded topic's list, so it reflects the backend state after
        // publishing.
        assertTrue(texts(list, R.id.tv_subject_num).contains("2个讨论"));
    }

    @Test
    public void keyboardActionKeyOnTheTitleKeepsTheScreen() throws Exception {
        final TopicDetaiActivity detail = topic("8202");
        detail.findViewById(R.id.rl_subject_send_out).performClick();
        final SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        EditText title = send.findViewById(R.id.et_topic_title);
        title.setText("我想去汴京看灯");
        title.onEditorAction(EditorInfo.IME_ACTION_NEXT); // the keyboard's action key: the listener gets no KeyEvent
        assertFalse(send.isFinishing());
        assertEquals("我想去汴京看灯", title.getText().toString());
    }
}
