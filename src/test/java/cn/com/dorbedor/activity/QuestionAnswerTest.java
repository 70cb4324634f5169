/*
 * Logs in before each test and drives the question-and-answer screens. The first test goes from
 * AudioDetailActivity to SendQAActivity through the intent the audio screen starts, checks that an
 * empty send is refused with a toast, sends a question, and then finds it in QuestionListActivity
 * for the same audio id 2003. The second test opens an answer detail, sends an answer from the
 * SendQAActivity it starts, and reopens the detail with the same intent to see the new count and
 * text. ShadowAppServices is applied to the whole class.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.host.ShadowAppServices;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Q&A: a question asked from an audio's detail is sent (an empty one refused); a question lists its answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppServices.class) // the audio detail binds its player service, as on a phone
public class QuestionAnswerTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    @Test
    public void questionAskedFromTheAudioDetailIsSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class).putExtra("audioId", "2003");
        final AudioDetailActivity audio = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        // Waits for the audio's text to appear before opening its questions.
        waitFor(() -> texts(audio.getWindow().getDecorView(), View.NO_ID).contains("驼队的一天"));
        audio.findViewById(R.id.btn_detail_all_qa).performClick();
        // This is the intent the audio screen started, so the ask screen receives the extras the
        // app put in it.
        Intent next = shadowOf(audio).getNextStartedActivity();
        final SendQAActivity ask = Robolectric.buildActivity(SendQAActivity.class, next).setup().get();

        // The first send goes out with an empty field and must only show the toast, with no
        // request made.
        ask.findViewById(R.id.tv_title_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_send_content)).setText("驼队一天能走多远？");
        ask.findViewById(R.id.tv_title_send).performClick();
        // The method reference serves as the Callable; the screen finishing marks the question as
        // accepted.
        waitFor(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // Reads the recorded request, so the check is on what was actually sent.
        String sent = requested(backend, "/qa/addQuestion.do").body;
        // The body must carry both the question text and the audio id.
        assertTrue(sent, sent.contains("驼队一天能走多远？") && sent.contains("2003"));

        // Opens the list for the same id, so the new question is read back from the backend.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class).putExtra("id", "2003").putExtra("type", 1);
        final View questions = Robolectric.buildActivity(QuestionListActivity.class, list).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(questions, R.id.tv_reply_question).contains("驼队一天能走多远？"));
    }

    @Test
    public void questionListsItsAnswers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class).putExtra("qid", "8901");
        final AnswerDetailActivity activity = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        // Both the question and its existing answer must be shown before anything is tapped.
        waitFor(() -> texts(activity.getWindow().getDecorView(), View.NO_ID).containsAll(
                java.util.Arrays.asList("三星堆的青铜器是怎么铸造的？", "分铸后再铸接，工艺很复杂。")));

        activity.findViewById(R.id.rl_answer).performClick(); // an answer sent is counted and listed when it is opened again
        // Built from the intent the answer row started.
        final SendQAActivity answer = Robolectric.buildActivity(SendQAActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) answer.findViewById(R.id.et_send_content)).setText("先铸分件再浇铸接合");
        answer.findViewById(R.id.tv_title_send).performClick();
        waitFor(answer::isFinishing);
        // Reusing the first intent opens question 8901 afresh, so the count and the list come from
        // the backend after the send.
        final View again = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // 2个回答 shows the count has grown to include the answer just sent.
        waitFor(() -> texts(again, View.NO_ID).containsAll(java.util.Arrays.asList("2个回答", "先铸分件再浇铸接合")));
    }
}
