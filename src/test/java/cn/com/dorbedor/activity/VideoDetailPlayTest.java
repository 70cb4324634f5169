/*
 * After freshInstall and a login, opens the video detail for id 1002 and waits for the backend to
 * record a play of it. It then builds the play-records screen and waits for that video's title
 * there. The records list depends on the backend keeping the play it received.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.start.StartSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video (/app/VideoDetailActivity) is shown, its play is recorded with the stand-in, and 我的 → 更多 lists it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailPlayTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        StartSteps.freshInstall();
    }

    @Test
    public void playedVideoIsListedInPlayRecords() throws Exception {
        logIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", "1002");
        Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // The play is reported asynchronously after the screen loads, so its request is awaited
        // before its body is checked for the video id.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/watch/addVideoPlay.do")));
        assertTrue(requested(backend, "/watch/addVideoPlay.do").body.contains("1002"));

        final Activity records = Robolectric.buildActivity(ScanRecordActivity.class).setup().get();
        final View root = records.findViewById(R.id.vp);
        waitFor(() -> texts(root, R.id.vedioName).contains("秦始皇陵兵马俑的色彩之谜"));
    }
}
