/*
 * Drives VideoDetailNewActivity under Robolectric against the backend that BackendTest records.
 * Each test logs in, then opens a video by id through open, which returns only after the chat
 * list's adapter holds more than one row. The tests act through the screen with clicks, dialogs
 * found by ShadowDialog, and toasts. They check both what the list shows and which request the
 * backend recorded. Several reopen the same video to show that the state comes back from the
 * backend and does not stay only in the first activity.
 */
package com.example.modulevideodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.MyCommented2Activity;
import cn.com.dorbedor.activity.SendMasterCommentActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import com.example.modulevideodetail.chat.ChatAdapter;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jzvd.JzvdStd;

/** The video detail of a logged-in user who isn't VIP: a free video goes into the player, a VIP one doesn't and says why; a comment sent is listed (in 我的评论 too, without the master comment), a reply nests under its comment; praise and collect are read back on reload. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailInteractionsTest extends BackendTest {

    /**
     * Runs before every test, so each screen below is opened as the logged-in user on the same
     * backend the screens call.
     */
    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    /**
     * Builds the activity with the id as the "videoId" extra and runs setup (create, start,
     * resume). It then waits until the page's rows have arrived, so callers can index getData()
     * right away.
     */
    private static VideoDetailNewActivity open(String videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailNewActivity.class).putExtra("videoId", videoId);
        final VideoDetailNewActivity activity = Robolectric.buildActivity(VideoDetailNewActivity.class, intent).setup().get();
        // The null test comes first and && short-circuits, so getData is never called before
        // chat_rv has its adapter.
        waitFor(() -> adapter(activity) != null && adapter(activity).getData().size() > 1);
        return activity;
    }

    /**
     * Returns null when chat_rv is absent or has no adapter yet; otherwise the cast expects a
     * ChatAdapter.
     */
    private static ChatAdapter adapter(VideoDetailNewActivity activity) {
        RecyclerView list = activity.findViewById(R.id.chat_rv);
        return list == null ? null : (ChatAdapter) list.getAdapter();
    }

    @Test
    public void commentSentInTheDialogIsListed() throws Exception {
        final VideoDetailNewActivity activity = open("1002");
        // index_sub_reply_tv opens the comment dialog; the test waits for it because the dialog
        // appears through the main looper, not during performClick.
        activity.findViewById(R.id.index_sub_reply_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("兵马俑原来是彩色的");
        dialog.findViewById(R.id.send_comment).performClick();
        final View list = activity.findViewById(R.id.chat_rv);
        // The text shown proves the list was refreshed; the request body holding "1002" proves the
        // comment was published for this video and not another.
        waitFor(() -> texts(list, R.id.item_comment_content).contains("兵马俑原来是彩色的"));
        assertTrue(requested(backend, "/comment/publishComment.do").body.contains("1002"));

        // A comment is also sent from SendMasterCommentActivity (rid 8301); the activity finishing
        // is taken as the sign that its send is done.
        Intent toMaster = new Intent(RuntimeEnvironment.getApplication(), SendMasterCommentActivity.class).putExtra("rid", "8301");
        SendMasterCommentActivity master = Robolectric.buildActivity(SendMasterCommentActivity.class, toMaster).setup().get();
        ((EditText) master.findViewById(R.id.et_comment_content)).setText("周老师讲得好");
        master.findViewById(R.id.tv_title_right).performClick();
        waitFor(master::isFinishing);

        // After both sends, the list must hold exactly one video name, the one commented on in the
        // dialog.
        MyCommented2Activity mine = Robolectric.buildActivity(MyCommented2Activity.class).setup().get(); // 我的评论
        ListView rows = mine.findViewById(R.id.commentedVideo_RefreshListView);
        waitFor(() -> texts(rows, R.id.vedioName).contains("秦始皇陵兵马俑的色彩之谜"));
        assertEquals(Collections.singletonList("秦始皇陵兵马俑的色彩之谜"), texts(rows, R.id.vedioName)); // not the master comment
        // Tapping row 0 must start VideoDetailActivity, not VideoDetailNewActivity.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyNestsUnderItsComment() throws Exception {
        final VideoDetailNewActivity activity = open("1001");
        // A non-null jzDataSource means the page handed the free video's source to the player.
        assertNotNull(((JzvdStd) activity.findViewById(R.id.video_player)).jzDataSource); // free: in the player
        final RecyclerView list = activity.findViewById(R.id.chat_rv);
        // Skips rows without commentInfo (row 0 holds columnInfo, as the last test reads) to reach
        // the first comment. get throws IndexOutOfBoundsException if the video has no comment row.
        int row = 0;
        while (adapter(activity).getData().get(row).commentInfo == null) {
            row++;
        }
        final int comment = row;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and waited for before its click_2_comment is tapped.
        list.scrollToPosition(comment);
        waitFor(() -> list.findViewHolderForAdapterPosition(comment) != null);
        list.findViewHolderForAdapterPosition(comment).itemView.findViewById(R.id.click_2_comment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("纵目面具像千里眼");
        dialog.findViewById(R.id.send_comment).performClick();
        // The reply is counted in that comment's childComment list, not as a new adapter row. The
        // second wait checks that it renders as "name:content".
        waitFor(() -> adapter(activity).getData().get(comment).commentInfo.childComment.size() == 1);
        waitFor(() -> texts(list, View.NO_ID).contains("鉴史君:纵目面具像千里眼"));

        // The same index must still be that comment after reload, and its first child must be the
        // reply read back from the backend.
        VideoDetailNewActivity again = open("1001"); // reloaded: the reply is nested, not a row of its own
        assertEquals("纵目面具像千里眼", adapter(again).getData().get(comment).commentInfo.childComment.get(0).content);
    }

    @Test
    public void praiseAndCollectAreReadBackOnReload() throws Exception {
        final VideoDetailNewActivity activity = open("1004");
        // Video 1004 leaves jzDataSource null; the toast text is read from the toast's view
        // because ShadowToast exposes the view.
        assertNull(((JzvdStd) activity.findViewById(R.id.video_player)).jzDataSource); // VIP only with no try, and the user isn't VIP
        waitFor(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView(), View.NO_ID).contains("会员才能观看")); // and the page says why
        // As the waits show, vd_one_dianzan is tracked by columnInfo.start and vd_one_shoucang by
        // columnInfo.ispraise, both on row 0.
        activity.findViewById(R.id.vd_one_dianzan).performClick();
        waitFor(() -> adapter(activity).getData().get(0).columnInfo.start);
        activity.findViewById(R.id.vd_one_shoucang).performClick();
        waitFor(() -> adapter(activity).getData().get(0).columnInfo.ispraise == 1);

        // A fresh activity must show both values again, so they were stored by the backend rather
        // than only set locally.
        VideoDetailNewActivity again = open("1004");
        assertTrue(adapter(again).getData().get(0).columnInfo.start);
        assertEquals(1, adapter(again).getData().get(0).columnInfo.ispraise);
    }
}
