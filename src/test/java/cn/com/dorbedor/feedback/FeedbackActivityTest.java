/*
 * Drives the feedback screen under Robolectric as a logged-in user: the send button starts
 * disabled, and once text is typed a click sends it to the backend of BackendTest and closes the
 * screen.
 */
package cn.com.dorbedor.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 意见反馈: an empty text can't be sent; a text is sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Each test here runs with a user logged in through the same backend the feedback request
        // goes to.
        logIn(backend);
    }

    @Test
    public void feedbackTextIsSentAndAnEmptyOneRefused() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With the text field still empty, the confirm button is disabled.
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());

        ((EditText) activity.findViewById(R.id.feedback_content_edt)).setText("播放页能否加倍速");
        activity.findViewById(R.id.confirm_btn).performClick();
        // The screen finishing marks the send as done, and only after that is the recorded request
        // looked up.
        waitFor(activity::isFinishing);
        String sent = requested(backend, "/opinion/addOpinion.do").body;
        // The recorded body must carry both the typed text and 10001; the body is also the failure
        // message, so a mismatch shows what was sent.
        assertTrue(sent, sent.contains("播放页能否加倍速") && sent.contains("10001"));
    }
}
