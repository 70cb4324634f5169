/*
 * Opens VIP album 4002, which has not been bought, waits for its video list and checks the price
 * label. Tapping the video's row must then show a dialog holding the open-VIP choice while
 * starting no activity. The started-activity queue is cleared before the tap, so only an activity
 * the tap itself starts would fail the final check.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A VIP album not bought (AlbumDetailVipActivity): its price is offered, and its video stays locked behind the buy choices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen: the album's header and its first video both laid out
public class VipAlbumLockedTest extends BackendTest {

    @Test
    public void anUnboughtAlbumOffersPurchaseAndKeepsItsVideoLocked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailVipActivity.class).putExtra("id", "4002");
        // The album id goes in the id extra as a string; setup has already sent the first load
        // when get returns.
        final AlbumDetailVipActivity album = Robolectric.buildActivity(AlbumDetailVipActivity.class, intent).setup().get();
        final View list = album.findViewById(R.id.xrv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.vedioName).contains("丝绸之路上的驼铃");
            }
        });
        assertEquals("购买 ￥39.90", ((TextView) album.findViewById(R.id.tv_album_buy_price)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) list.findViewById(R.id.vedioName).getParent()).performClick();
        // The tapped row is the vedioName view's parent; the dialog appears asynchronously, so it
        // is polled for until showing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        // Only the presence of ll_album_open_vip in the dialog is asserted, not whether it is
        // visible.
        assertNotNull(offer.findViewById(R.id.ll_album_open_vip));
        assertNull("the locked video was opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
