/*
 * Opens the audio detail screen for two seed audios, with ShadowAppServices in place so the
 * screen's service starts and binds, and ShadowMediaPlayer reporting a fixed duration for any
 * source. Progress is read from the screen's SeekBar, and the backend's recorded requests show
 * whether a play record was sent; the third test runs signed out.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.host.ShadowAppServices;
import cn.com.dorbedor.start.StartSteps;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

/** An audio (/app/AudioDetailActivity) played by the bound AudioPlayService and listed in the play records; one of a paid album is not played. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppServices.class) // the phone runs the app's services and binds them
public class AudioDetailPlayTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        StartSteps.freshInstall();
        // MediaInfo takes a duration in ms and a preparation delay, so every source here lasts
        // 1000 ms and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // a one-second tone
    }

    private Activity open(String audioId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailActivity.class).putExtra("audioId", audioId);
        final Activity audio = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        // The title TextView is its own root in texts, so the list holds just its text; the wait
        // ends once the detail has filled the title.
        waitFor(() -> !texts(audio.findViewById(R.id.tv_detail_title), R.id.tv_detail_title).get(0).isEmpty());
        return audio;
    }

    @Test
    public void freeAudioPlaysToItsEndAndIsRecorded() throws Exception {
        logIn(backend);
        final Activity audio = open("2001");
        assertEquals("三星堆的发现", texts(audio.findViewById(R.id.tv_detail_title), R.id.tv_detail_title).get(0));
        audio.findViewById(R.id.play_btn).performClick();
        final SeekBar bar = audio.findViewById(R.id.seek_bar);
        // A max above 100 means the bar has taken the audio's duration instead of a SeekBar's
        // default of 100; progress equal to max then means playback reached the end.
        waitFor(() -> bar.getMax() > 100 && bar.getProgress() == bar.getMax());
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/audios/addAudioPlayRecord.do")));
        // A newly built record screen is searched through its pager for the title.
        final View records = Robolectric.buildActivity(ScanRecordActivity.class).setup().get().findViewById(R.id.vp);
        waitFor(() -> texts(records, R.id.vedioName).contains("三星堆的发现"));
    }

    @Test
    public void audioKeepsPlayingWhenTheScreenIsLeftAndShowsWhereItIsOnReturn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // a ten-second tone
        final Activity audio = open("2001");
        audio.findViewById(R.id.play_btn).performClick();
        waitFor(() -> ((SeekBar) audio.findViewById(R.id.seek_bar)).getMax() == 10000);
        audio.finish();
        // After the screen finishes, three seconds of the main looper's clock pass; the reopened
        // screen must show at least 3000 ms, so playback went on without the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final SeekBar bar = open("2001").findViewById(R.id.seek_bar);
        waitFor(() -> bar.getMax() == 10000 && bar.getProgress() >= 3000);
    }

    @Test
    public void audioOfAVipAlbumAsksToBuyInsteadOfPlaying() throws Exception {
        final Activity audio = open("2002");
        audio.findViewById(R.id.play_btn).performClick();
        // The buy dialog is recognised by the album price view inside it, and it must be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_buy_price) != null);
        // No play record request means the audio was not played.
        assertEquals(false, backend.requests().stream().anyMatch(r -> r.path.equals("/audios/addAudioPlayRecord.do")));
    }
}
