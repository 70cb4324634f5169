/*
 * Drives the essence screen through the real activity classes against the backend field inherited
 * from BackendTest. It opens the album tab, taps one album's row, and builds the album detail
 * activity from the intent that tap started. It then checks the detail's video list and the
 * introduction page that its picture opens. Each next screen is built by hand from the intent the
 * previous tap recorded, because Robolectric records started activities rather than running them.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 精品 → 专辑 → an album (activity/AlbumDetailActivity) lists its videos; its picture opens the album's introduction page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen: the album rows and the album's first videos laid out
public class EssenceAlbumDetailTest extends BackendTest {

    @Test
    public void anAlbumListsItsVideosAndOpensItsIntroduction() throws Exception {
        EssenceActivity essence = Robolectric.buildActivity(EssenceActivity.class).setup().get();
        final View rows = essence.findViewById(R.id.xrv_content);
        // The tab view is looked up inside the list and exists only once the list is filled, so it
        // is found again after this check rather than held from before.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.findViewById(R.id.tv_essence_album_tab) != null;
            }
        });
        rows.findViewById(R.id.tv_essence_album_tab).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(rows, R.id.tv_album_name).contains("华夏考古现场");
            }
        });
        // Read only after the wanted album is present, so the first name comes from a loaded list.
        assertEquals("行者与使者", texts(rows, R.id.tv_album_name).get(0)); // the albums are listed newest first
        ArrayList<View> named = new ArrayList<>();
        // This finds the album's name text view, whose grandparent is the tappable row, so the
        // click goes to the row rather than to the text.
        rows.findViewsWithText(named, "华夏考古现场", View.FIND_VIEWS_WITH_TEXT);
        ((View) named.get(0).getParent().getParent()).performClick();

        // getNextStartedActivity takes this intent off the application's record, so the later call
        // sees only the intent that the picture tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
        final View list = album.findViewById(R.id.xrv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.vedioName).contains("秦始皇陵兵马俑的色彩之谜");
            }
        });
        assertTrue(texts(list, R.id.vedioName).contains("三星堆：沉睡三千年的青铜王国"));

        list.findViewById(R.id.iv_album_detail).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlbumWebActivity page = Robolectric.buildActivity(AlbumWebActivity.class, next).setup().get();
        assertEquals("专辑介绍", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The expected address is built from the backend's own base URL, so it matches wherever
        // the test backend is served.
        assertEquals(backend.url() + "/media/album-4001.html",
                shadowOf((WebView) page.findViewById(R.id.my_webview)).getLastLoadedUrl());
    }
}
