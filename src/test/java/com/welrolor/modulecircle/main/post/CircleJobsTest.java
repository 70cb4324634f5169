/*
 * Logs in after a fresh install, then works several community screens against the recorded
 * backend. The post test taps a picker field, and pick builds the screen started for result, taps
 * the item by its text and hands the result back to PostActivity. The sent JSON body is then
 * parsed and checked. The other tests follow, comment on, search or share, and reopen the screen
 * where needed to show the change came back from the backend.
 */
package com.welrolor.modulecircle.main.post;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.sendComment;
import static cn.com.dorbedor.ScreenSteps.tapClickable;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static cn.com.dorbedor.start.StartSteps.freshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.BackendTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.main.circle.circle_list.CircleListActivity;
import com.welrolor.modulecircle.main.post.detail.PostDetailActivity;
import com.welrolor.modulecircle.main.post.detail.comment.CommentDetailActivity;
import com.welrolor.modulecircle.main.topic.search.TopicSearchActivity;
import com.welrolor.modulecircle.main.user.CircleUserActivity;
import com.welrolor.modulecircle.main.user.follow.UserFollowActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A new post: its circle, topic and label picked on their screens come back to PostActivity and are sent with it, and
 *  it is listed under its label in the circle; a user followed on their page lists the follower among their fans and
 *  reads 已关注 there; a reply written on a comment's page; a topic search; a comment shared from the post's page. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Order matters: the login follows the reset, so the session survives it.
        freshInstall();
        logIn(backend);
    }

    @Test
    public void postWithCircleTopicAndLabelIsSent() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        View publish = post.findViewById(R.id.tv_post);
        // With no text the publish view is disabled. Tapping the label field before a circle is
        // chosen starts no screen for result.
        assertFalse("an empty post can't be sent", publish.isEnabled());
        post.findViewById(R.id.tv_sel_label).performClick();
        assertEquals(null, shadowOf(post).getNextStartedActivityForResult());

        // Each field tap starts a screen for result, which pick completes before the next tap.
        post.findViewById(R.id.tv_circle).performClick();
        pick(post, "博物馆打卡");
        assertEquals("博物馆打卡", ((TextView) post.findViewById(R.id.tv_circle)).getText().toString());
        post.findViewById(R.id.tv_sel_tag).performClick();
        pick(post, "#片单");
        post.findViewById(R.id.tv_sel_label).performClick();
        pick(post, "看展");
        // The topic is picked as "#片单" but the field shows it without the '#'.
        assertEquals("片单", ((TextView) post.findViewById(R.id.tv_sel_tag)).getText().toString());
        assertEquals("看展", ((TextView) post.findViewById(R.id.tv_sel_label)).getText().toString());

        ((EditText) post.findViewById(R.id.edt_txt)).setText("国博的古代中国展");
        assertTrue(publish.isEnabled());
        publish.performClick();
        waitFor(post::isFinishing);
        // Parses the recorded add request. The picked circle and topic must arrive as ids 6102 and
        // 6203, and the label array must hold the one label picked.
        JsonObject sent = JsonParser.parseString(requested(backend, "/restapi/community/post/add").body).getAsJsonObject();
        assertEquals(6102, sent.get("circleId").getAsInt());
        assertEquals("[6203]", sent.get("tagIds").toString());
        assertEquals("国博的古代中国展", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("label").size());

        Activity circle = Robolectric.buildActivity(CircleListActivity.class, new Intent().putExtra("circleId", 6102)).setup().get();
        ViewGroup tags = circle.findViewById(R.id.layout_tag_flex);
        // Three chips: 最新, 热门, and the post's label 看展 as child 2, which is tapped to list posts
        // under that label.
        waitFor(() -> tags.getChildCount() == 3); // 最新, 热门, 看展
        tags.getChildAt(2).performClick();
        waitFor(() -> texts(circle.getWindow().getDecorView(), R.id.item_sub_content).contains("国博的古代中国展"));
    }

    @Test
    public void followedUserListsTheFollowerAmongTheFans() throws Exception {
        Intent page = new Intent().putExtra("userId", "10002");
        Activity user = Robolectric.buildActivity(CircleUserActivity.class, page).setup().get();
        View root = user.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.user_name).contains("长安旧客"));
        user.findViewById(R.id.tv_guanzhu).performClick();
        // Waits until the follow request is recorded, so the fans list below reflects it.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/restapi/community/user/follow")));

        // The fans entry starts UserFollowActivity with type 2, which opens its pager on page 1.
        user.findViewById(R.id.fans_ll).performClick();
        Intent fans = shadowOf(user).getNextStartedActivity();
        assertEquals(2, fans.getIntExtra("type", 0));
        Activity list = Robolectric.buildActivity(UserFollowActivity.class, fans).setup().get();
        ViewPager pages = list.findViewById(R.id.vp_follow);
        assertEquals(1, pages.getCurrentItem());
        waitFor(() -> texts(pages, R.id.user_name).contains("鉴史君"));

        // A fresh page for the same user must read 已关注, so the follow state comes from the
        // backend.
        Activity again = Robolectric.buildActivity(CircleUserActivity.class, page).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView(), R.id.user_name).contains("长安旧客"));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.tv_guanzhu)).getText().toString());
    }

    @Test
    public void replyWrittenOnACommentsPageIsListedUnderThatComment() throws Exception {
        Intent comment = new Intent().putExtra("id", 9003);
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, comment).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView(), R.id.comment_head_connect).contains("长安的月亮也是这样"));
        // sendComment is the shared step that writes and sends text on a screen's comment input.
        sendComment(detail, "月是故乡明");
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/restapi/community/comment/add")));

        Activity again = Robolectric.buildActivity(CommentDetailActivity.class, comment).setup().get();
        // After reload the reply reads " 回复 <author>:<text>", with a leading space.
        waitFor(() -> texts(again.getWindow().getDecorView(), R.id.item_comment_content).contains(" 回复 长安旧客:月是故乡明"));
    }

    @Test
    public void topicSearchWithNoMatchListsNoTopic() throws Exception {
        Activity search = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        View list = search.findViewById(R.id.topic_list_rv);
        EditText term = search.findViewById(R.id.edt_search);
        // Each setText searches again. "片单" yields exactly one topic; "火星" must empty the list
        // rather than leave the previous row.
        term.setText("片单");
        waitFor(() -> texts(list, R.id.item_topic_tv).equals(Arrays.asList("#片单")));
        term.setText("火星");
        waitFor(() -> texts(list, R.id.item_topic_tv).isEmpty());
    }

    @Test
    public void postDetailCommentShareShowsTheShareServiceAnswer() throws Exception {
        // Built through visible(), so its rows are laid out and can be found in the decor view.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("id", 6001)).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        RecyclerView list = detail.findViewById(R.id.post_detail_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The post's row fills the screen, so row 1 is scrolled in before its comment can be
        // found.
        list.scrollToPosition(1); // the post fills the screen; its comments are below
        waitFor(() -> texts(root, R.id.item_comment_content).contains("长安的月亮也是这样"));
        root.findViewById(R.id.item_comment_share).performClick();
        // Idling runs the pending transaction that shows the share dialog, so findFragmentByTag
        // can find "notice_dialog".
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("notice_dialog")).getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.share_to_wx).performClick();
        // Sharing to share_to_wx must end in the 分享失败 toast.
        waitFor(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView(), View.NO_ID).contains("分享失败"));
    }

    /** Starts the screen the post asked for, taps the item with that text there, and hands its result back. */
    private static void pick(Activity post, String text) throws Exception {
        // Takes the latest for-result intent and builds its activity by class name with that
        // intent. If no such intent was started, asked is null and this throws.
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        // The class is loaded by name, so the picker screen is built the way the intent names it.
        Activity screen = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root, View.NO_ID).contains(text));
        tapClickable(withText(root, text));
        waitFor(screen::isFinishing);
        // receiveResult passes the screen's result code and data to the post as its activity
        // result, as if the system had returned them.
        shadowOf(post).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Depth-first search returning the first TextView whose text equals text exactly; null when
     * none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
