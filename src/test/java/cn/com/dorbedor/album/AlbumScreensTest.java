/*
 * Covers album screens after freshInstall. From its detail screen album 4003 is subscribed, and it
 * must then appear in the album tab of the subscriptions screen. A row in the 会员专辑 list shows
 * views and price and opens AlbumMemeberDetailActivity. The album list opens the first album's
 * detail with its videos, and the request carries its id. Opened screens are rebuilt from the
 * intents the taps recorded, and each asynchronous load is awaited with waitFor before it is read.
 */
package cn.com.dorbedor.album;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static cn.com.dorbedor.start.StartSteps.freshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumListActivity;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.album.detail.AlbumDetailActivity;

import com.dorbedor.modulemy.main.MySubscribeActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album list (/app/AlbumActivity): an album tapped opens its detail (/app/AlbumDetailActivity) with its videos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        freshInstall();
    }

    @Test
    public void aSubscribedAlbumIsListedUnderMySubscriptions() throws Exception {
        logIn(backend);
        // The id extra is passed as an int here, while the other screens in these tests get string
        // ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("id", 4003);
        final AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The subscribe icon's tag holds its state, close before subscribing and open
                // after; the null check covers the view being absent before the detail loads.
                return detail.findViewById(R.id.dingyue_iv) != null && "close".equals(detail.findViewById(R.id.dingyue_iv).getTag());
            }
        });
        detail.findViewById(R.id.dingyue_iv).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "open".equals(detail.findViewById(R.id.dingyue_iv).getTag());
            }
        });
        // The subscriptions screen loads from the backend, so the album shows there only if the
        // subscription was stored.
        final MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.my_view_pager)).setCurrentItem(1); // the 专辑 tab
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The album's title is read from the view with id tv_album_author_name, the id
                // this list uses for it.
                return texts(mine.findViewById(R.id.my_view_pager), R.id.tv_album_author_name).contains("宋朝人的日常");
            }
        });
    }

    @Test
    public void aVipAlbumRowShowsItsViewsAndPriceAndOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class).putExtra("labelName", "会员专辑");
        final View rows = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get().findViewById(R.id.xrv_content);
        waitFor(() -> texts(rows, R.id.tv_vip_album_name).contains("丝路与敦煌"));
        // Only the first row is checked: 5900 views and a price of ¥39.9, with no trailing zero.
        assertEquals("5900人看过", texts(rows, R.id.tv_vip_album_num).get(0));
        assertEquals("¥39.9", texts(rows, R.id.tv_vip_album_price).get(0));
        ((View) rows.findViewById(R.id.tv_vip_album_name).getParent()).performClick();
        // The row is the name view's parent; the tap shows only as an intent queued on the shadow
        // application.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the album opened nothing", next);
        assertEquals(AlbumMemeberDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAlbumOfTheListOpensWithItsVideos() throws Exception {
        final AlbumActivity list = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final View rows = list.findViewById(R.id.album_rv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for all three seeded titles makes sure the page is fully bound before
                // its first row is taken.
                return texts(rows, R.id.album_comment_content).containsAll(Arrays.asList("华夏考古现场", "丝路与敦煌", "宋朝人的日常"));
            }
        });
        // The first album_comment_content view found belongs to the first row, 华夏考古现场, whose id
        // 4001 is checked below.
        View first = (View) rows.findViewById(R.id.album_comment_content).getParent();
        first.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the album opened nothing", next);
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());

        final AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(detail.findViewById(R.id.index_sub_rv), R.id.title).contains("三星堆：沉睡三千年的青铜王国");
            }
        });
        assertEquals("华夏考古现场", ((TextView) detail.findViewById(R.id.album_detail_title)).getText().toString());
        // The detail request carries the album id in its query string, not its body.
        String asked = requested(backend, "/restapi/album/selectedAlbumDetail/v2").query;
        assertTrue(asked, asked.contains("id=4001"));
    }
}
