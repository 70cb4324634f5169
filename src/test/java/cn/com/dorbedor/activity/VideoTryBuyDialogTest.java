/*
 * As a guest with no login, opens video 1003, whose try is shorter than the clip length the media
 * player shadow reports. It then advances the main looper's clock past the try so the player
 * reaches its end. The buy dialog must then be showing with a 去登录 control visible and the album
 * purchase text hidden.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A guest plays a VIP video's try (/app/VideoDetailActivity): at its end the player pauses and the buy dialog offers 去登录. */
@RunWith(RobolectricTestRunner.class)
public class VideoTryBuyDialogTest extends BackendTest {

    @Test
    public void aGuestsTryEndsInTheBuyDialogThatOffersLogin() throws Exception {
        // Every media source reports a duration of 10000 ms, so playback can run past the end of
        // the try.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // the served ten-second clip
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", "1003"); // a 5 s try
        Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/watch/addVideoPlay.do")));
        // idleFor moves the paused main looper clock six seconds, one past the try, and runs any
        // progress checks scheduled in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The dialog may be shown after further posted work, so it is polled for until it is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.findViewById(R.id.tv_login).isShown());
        assertEquals("去登录", ((TextView) buy.findViewById(R.id.tv_login)).getText().toString());
        assertFalse(buy.findViewById(R.id.tv_buy_album_desc_normal).isShown()); // its container is hidden for a guest
    }
}
