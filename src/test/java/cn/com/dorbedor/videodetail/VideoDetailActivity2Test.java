/*
 * Opens VideoDetailActivity2 by its intent with videoId 1001 as a logged-in user against the
 * backend, then waits for the backend's title to show and for playback to move the full-screen
 * seek bar.
 */
package cn.com.dorbedor.videodetail;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** VideoDetailActivity2 (opened by its intent, as nothing starts it) shows the video's title and plays it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivity2Test extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Robolectric's media player must be told each source's length: every source is given
        // 10000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // the served ten-second clip
    }

    @Test
    public void showsTheVideoAndPlaysIt() throws Exception {
        logIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity2.class).putExtra("videoId", "1001");
        final VideoDetailActivity2 screen = Robolectric.buildActivity(VideoDetailActivity2.class, intent).setup().get();
        // The title arrives from the backend asynchronously, so it is polled until it matches.
        waitFor(() -> "三星堆：沉睡三千年的青铜王国".equals(((TextView) screen.findViewById(R.id.tv_video_title)).getText().toString()));
        // Progress above zero means the player was prepared, started and has run for some time.
        waitFor(() -> ((SeekBar) screen.findViewById(R.id.sb_video_progress_full)).getProgress() > 0);
    }
}
