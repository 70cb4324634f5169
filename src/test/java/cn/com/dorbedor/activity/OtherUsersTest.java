/*
 * Drives the screens around another user's space: opening one of their viewpoints and its
 * praisers, following the user from their space, and listing a user's fans. follow() links one
 * screen to the next by taking the intent the current activity started, checking its target class
 * and building that activity from it. Each later step therefore runs on the intent and extras the
 * app itself produced. Every check waits for loaded text, or a visible view, before asserting.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.tapClickable;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another user's space: their viewpoints, one of them opened, and the users who praised it; a user followed there; a user's fans. */
@RunWith(RobolectricTestRunner.class)
public class OtherUsersTest extends BackendTest {

    /**
     * Robolectric's shadow removes the intent it returns from its queue, so a second call for one
     * start finds nothing and fails assertNotNull.
     */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // Class names are compared, so a start of any other screen fails here rather than at a
        // later step.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void aUsersViewpointListsItsPraisers() throws Exception {
        // as UserSpaceActivity.actionStart starts it from the community screens
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class).putExtra("iwuserid", "10002");
        Activity space = Robolectric.buildActivity(UserSpaceActivity.class, start).setup().get();
        waitFor(() -> texts(space.getWindow().getDecorView(), R.id.tv_disc_ping_title).contains("应县木塔"));
        // Only the first tv_user_name text is checked; any later rows with that id are ignored.
        assertEquals("长安旧客", texts(space.getWindow().getDecorView(), R.id.tv_user_name).get(0));

        // The tap on the viewpoint content goes through ScreenSteps.tapClickable, and follow
        // checks the screen it starts.
        tapClickable(space.findViewById(R.id.tv_disc_ping_content));
        Activity viewpoint = follow(space, ViewpointDetailActivity.class);
        // The praise row is clicked only once it is visible, that is, after the viewpoint's data
        // has been shown.
        waitFor(() -> viewpoint.findViewById(R.id.rl_praise_detail).getVisibility() == View.VISIBLE);
        viewpoint.findViewById(R.id.rl_praise_detail).performClick();
        Activity praisers = follow(viewpoint, PraiserListActivity.class);
        // Waits for exactly three names before comparing their order.
        waitFor(() -> texts(praisers.getWindow().getDecorView(), R.id.tv_user_name).size() == 3);
        assertEquals(Arrays.asList("鉴史君", "长安旧客", "敦煌画师"), texts(praisers.getWindow().getDecorView(), R.id.tv_user_name));

        space.findViewById(R.id.ll_tab2).performClick(); // 关注: the users they follow
        // equals on a one-element list means 鉴史君 must be the only user followed.
        waitFor(() -> texts(space.getWindow().getDecorView(), R.id.tv_Personname).equals(Arrays.asList("鉴史君")));
    }

    @Test
    public void aUserFollowedFromTheirSpaceIsCountedUnderMyFriends() throws Exception {
        // Only this test logs in; the other two in this class run without it.
        logIn(backend);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class).putExtra("iwuserid", "10002");
        TextView follow = Robolectric.buildActivity(UserSpaceActivity.class, start).setup().get().findViewById(R.id.tv_user_is_follow);
        // The button must read 关注 before it is tapped, so the follow state has loaded and the tap
        // is a follow rather than an unfollow.
        waitFor(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        // A new MyFriendActivity is built after the follow, so the count it reads includes the
        // user who was just followed.
        TextView following = Robolectric.buildActivity(MyFriendActivity.class).setup().get().findViewById(R.id.tv_guanzhuNum);
        waitFor(() -> "2".contentEquals(following.getText())); // 敦煌画师 and 长安旧客
    }

    @Test
    public void aUsersFansAreTheUsersWhoFollowThem() throws Exception {
        // as MyAttentionsActivity.actionStart starts it from a user's details (origintype 1: the fans)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyAttentionsActivity.class)
                .putExtra("uuserid", "10003").putExtra("origintype", 1).putExtra("from", 1508);
        Activity fans = Robolectric.buildActivity(MyAttentionsActivity.class, start).setup().get();
        // Waits for any name to appear, then requires the whole list to be exactly 鉴史君.
        waitFor(() -> !texts(fans.getWindow().getDecorView(), R.id.tv_Personname).isEmpty());
        assertEquals(Arrays.asList("鉴史君"), texts(fans.getWindow().getDecorView(), R.id.tv_Personname));
    }
}
