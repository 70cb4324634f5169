/*
 * Drives the identify-word (鉴言) screens of a signed-in user against the test backend. Tests open a
 * word's detail and check its author and comments. They add comments, replies and reports from the
 * comment menu, and send a private message, then read it back in the conversation. They also add,
 * edit, follow and unfollow words, record and upload a voice word, and follow an author. Most
 * checks wait for text to appear in a screen's view tree, then confirm the request the backend
 * recorded. A result written by one screen is checked by building a fresh screen that fetches it
 * again.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.host.backend.Backend;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The identify words (鉴言) of a video: one word with its comments, and a private message to its author, read back in the conversation or handed back unsent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen: a word's comments laid out under its header
public class IdentifyWordsScreensTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Every screen here acts as a user, so each test starts signed in.
        logIn(backend);
    }

    @Test
    public void identifyWordShowsItsAuthorAndComments() throws Exception {
        // The detail screen takes the video id, the word id (tabid) and a title from the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class)
                .putExtra("videoid", "1001").putExtra("tabid", "8101").putExtra("title", "鉴言");
        final IdentifyDetailActivity activity = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the word's author and a comment must be shown, so the word and its comments
                // have loaded.
                return texts(root, View.NO_ID).contains("长安旧客") && texts(root, View.NO_ID).contains("同意，神性很强。");
            }
        });
        // The comment list was fetched for word 8101, the id passed as tabid.
        assertTrue(requested(backend, "/kjserver/idenword/findCommsByIWIdNew.do").body.contains("8101"));

        activity.findViewById(R.id.et_add_comm).performClick(); // a comment on the word, listed when it is opened again
        // The add-comment screen is built from the intent the detail screen started, so it knows
        // which word the comment is for.
        final AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.editText)).setText("神树上的鸟是太阳鸟");
        add.findViewById(R.id.send).performClick();
        waitFor(add::isFinishing);
        // A fresh detail screen with the same intent fetches the comments again, so the new one
        // must come from the backend.
        final View again = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(again, View.NO_ID).contains("神树上的鸟是太阳鸟"));
    }

    @Test
    public void privateMessageGoesToTheAuthor() throws Exception {
        // The extra names the user the message is sent to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPriMsgActivity.class)
                .putExtra("iwuserid", "10002");
        final SendPriMsgActivity activity = Robolectric.buildActivity(SendPriMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("请教纵目面具");
        activity.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String body = requested(backend, "/kjserver/msg/addMsg.do").body;
        // The body must name 10002, from the intent, as receiver and 10001 as sender; on failure
        // the body is printed.
        assertTrue(body, body.contains("\"receiverid\":\"10002\"") && body.contains("\"senderid\":\"10001\""));
        // The conversation with the same user is opened by itself, to show the sent message is
        // served back.
        Intent talk = new Intent(RuntimeEnvironment.getApplication(), PrivaryMsgActivity.class)
                .putExtra("receiverid", "10002").putExtra("oppositeUserName", "长安旧客");
        final View root = Robolectric.buildActivity(PrivaryMsgActivity.class, talk).setup().get().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, View.NO_ID).contains("请教纵目面具");
            }
        });
    }

    @Test
    public void privateMessageLeftUnsentIsHandedBackOnLeaving() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPriMsgActivity.class)
                .putExtra("iwuserid", "10002");
        SendPriMsgActivity activity = Robolectric.buildActivity(SendPriMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("纵目面具何意");
        // Leaving is simulated with the back key's key-up event, handed straight to the screen.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // the caller is given the result the screen holds when it finishes, before it is destroyed
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The unsent text travels back under the "text" extra.
        assertEquals("纵目面具何意", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void commentReportedFromItsMenuSendsTheReason() throws Exception {
        // Opening the detail screen through the helper waits until the word itself is shown.
        final IdentifyDetailActivity detail = detail("1001", "8101");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment's menu button exists only once a comment row has been laid out, so
                // the test waits for it before clicking.
                return detail.findViewById(R.id.comment_btn) != null;
            }
        });
        detail.findViewById(R.id.comment_btn).performClick();
        // The menu is a popup window, so it is found through the application's shadow, not the
        // detail screen's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_comment_report).performClick();
        final ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Picking a reason before submitting is what gives the report its type.
        report.findViewById(R.id.rl_guanggao).performClick();
        report.findViewById(R.id.submit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        });
        String body = requested(backend, "/rep/addReport.do").body;
        // The chosen reason is sent as the number 1 under reporttype.
        assertTrue(body, body.contains("\"reporttype\":1"));
    }

    @Test
    public void replyQuotesTheCommentItAnswers() throws Exception {
        final IdentifyDetailActivity detail = detail("1001", "8101");
        waitFor(() -> detail.findViewById(R.id.comment_btn) != null);
        detail.findViewById(R.id.comment_btn).performClick(); // 敦煌画师's comment
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_comment_reply).performClick();
        final AddCommentActivity reply = Robolectric.buildActivity(AddCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(R.id.editText)).setText("我也觉得是神");
        reply.findViewById(R.id.send).performClick();
        waitFor(reply::isFinishing);
        final View again = detail("1001", "8101").getWindow().getDecorView();
        // On a fresh detail screen, the reply's quoted text must be the comment it answered.
        waitFor(() -> texts(again, R.id.orig_comment_text).contains("同意，神性很强。"));
    }

    /**
     * Eight NUL characters are each replaced by the sentence, so the text is that 15-character
     * sentence repeated eight times: 120 characters.
     */
    private static final String WORDS = new String(new char[8]).replace("\0", "三星堆纵目面具的眼睛向外凸出，");

    @Test
    public void textWordAddedIsListedForItsVideo() throws Exception {
        // The add screen reads the video as "videoId", with a capital I, unlike the detail
        // screen's "videoid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIdentifyActivity.class).putExtra("videoId", "1002");
        final AddIdentifyActivity add = Robolectric.buildActivity(AddIdentifyActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.editText)).setText(WORDS);
        add.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // The word list for the same video is opened fresh, so the new text must come back from
        // the backend.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), IdentifyListActivity.class).putExtra("videoId", "1002");
        final View root = Robolectric.buildActivity(IdentifyListActivity.class, list).setup().get().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, R.id.ijy_content).contains(WORDS);
            }
        });
    }

    @Test
    public void ownWordIsEditedFromItsDetail() throws Exception {
        final IdentifyDetailActivity detail = detail("1001", "8101");
        // On the signed-in user's own word, the title's right button opens the edit screen with
        // the intent the detail screen starts.
        detail.findViewById(R.id.head_right_btn).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        final IdentifyEditActivity edit = Robolectric.buildActivity(IdentifyEditActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.tv_jianyan)).setText(WORDS);
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The detail is opened again after the edit screen finishes, so the edited text is read
        // from the backend.
        final View root = detail("1001", "8101").getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, View.NO_ID).contains(WORDS);
            }
        });
    }

    @Test
    public void followedWordIsListedAndItsFollowDeleted() throws Exception {
        // Following is done from the word's detail, and the toast confirms that the backend
        // accepted it.
        detail("1001", "8101").findViewById(R.id.attention).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen opened with type 3 must list the word just followed.
        Intent followed = new Intent(RuntimeEnvironment.getApplication(), MyPubAndAtYanActivity.class).putExtra("type", 3);
        MyPubAndAtYanActivity mine = Robolectric.buildActivity(MyPubAndAtYanActivity.class, followed).setup().get();
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.mpjy_RefreshListView)).getRefreshableView();
        waitFor(() -> texts(list, R.id.tv_jianitem_content).contains("纵目面具可能代表古蜀人心中的神。"));
        TextView edit = mine.findViewById(R.id.head_right_btn); // the title button's word, as its picture is a plain shape
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // The title button's text switches to 取消 when edit mode starts.
        assertEquals("取消", edit.getText().toString());
        View row = list.getChildAt(0);
        for (int i = 1; row.findViewById(R.id.tv_jianitem_content) == null; i++) { // the word's row, not the list's header or footer
            row = list.getChildAt(i);
        }
        // In edit mode, a click on the row selects it. Its position and id are taken from the
        // row's own view, so a list header does not shift them.
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        mine.findViewById(R.id.delete_confrim).performClick();
        // The delete is confirmed in the app's own dialog, through its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        MyPubAndAtYanActivity again = Robolectric.buildActivity(MyPubAndAtYanActivity.class, followed).setup().get();
        waitFor(() -> again.findViewById(R.id.no_Record_layout).getVisibility() == View.VISIBLE); // the list answered empty
        assertEquals("您还没有关注过鉴言哦", ((TextView) again.findViewById(R.id.alertMessage_tv)).getText().toString());
    }

    /**
     * Records a voice word on the signed-in user's word 1005/8103, sends it, and checks that the
     * upload can be downloaded again.
     */
    @Test
    public void voiceWordRecordedIsUploadedAndServedBack() throws Exception {
        IdentifyDetailActivity detail = detail("1005", "8103");
        detail.findViewById(R.id.head_right_btn).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        EditVoiceIdentifyActivity voice = Robolectric.buildActivity(EditVoiceIdentifyActivity.class, next).setup().get();
        // The first click starts recording and the click after the wait stops it. Stopping before
        // the time label is filled would leave nothing to send.
        voice.findViewById(R.id.record_main_btn).performClick();
        waitFor(() -> ((TextView) voice.findViewById(R.id.record_time)).length() > 0); // recorded for a second, as a user does
        voice.findViewById(R.id.record_main_btn).performClick();
        voice.findViewById(R.id.send_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The update is the last step of sending, so waiting for it also covers the upload
                // that comes before it.
                return requestTo("/idenword/updIdentifyWord.do") != null;
            }
        });
        // The uploaded file's key is the PUT request's path without its leading slash.
        String key = requestTo("PUT").path.substring(1);
        assertTrue(requestTo("/idenword/updIdentifyWord.do").body.contains(key));
        // Fetching the key from the backend must return the uploaded file, 1024 bytes long.
        java.net.HttpURLConnection back = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/" + key).openConnection();
        assertEquals(200, back.getResponseCode());
        assertEquals(1024, back.getContentLength());
    }

    /**
     * Builds a detail screen for the given video and word and waits for the author's name. Callers
     * can then click on loaded content right away.
     */
    private IdentifyDetailActivity detail(String videoId, String identifyId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class)
                .putExtra("videoid", videoId).putExtra("tabid", identifyId).putExtra("title", "鉴言");
        final IdentifyDetailActivity activity = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView(), View.NO_ID).contains("长安旧客");
            }
        });
        return activity;
    }

    /** The last request to the path (or of the method PUT), null if none. */
    private Backend.Recorded requestTo(String pathOrPut) {
        Backend.Recorded last = null;
        for (Backend.Recorded r : backend.requests()) {
            if (r.path.endsWith(pathOrPut) || r.method.equals(pathOrPut)) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void authorFollowedFromHisPageCountsAFanMore() throws Exception {
        // The page shows 35 fans before the follow.
        final View page = userPage("10002");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page, R.id.tv_udetailfans).contains("35");
            }
        });
        page.findViewById(R.id.iv_udetailguanzhu).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Right after the tap, the same page must show 36.
                return texts(page, R.id.tv_udetailfans).contains("36");
            }
        });
        // A new page for the same author must also show 36, so the count comes from the backend
        // and not from a change made only on the first page.
        final View again = userPage("10002");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(again, R.id.tv_udetailfans).contains("36");
            }
        });
        assertTrue(requested(backend, "/kjserver/au/followUser.do").body.contains("10002"));
    }

    /**
     * Builds the author's page from the user id in "iwuserid" and returns its whole view tree, for
     * text lookups.
     */
    private static View userPage(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("iwuserid", userId);
        return Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get().getWindow().getDecorView();
    }
}
