/*
 * Logs in, opens the group-buy screen for group id 8942, joins the group and submits payment in
 * the dialog it shows. It then checks the recorded order request and that a fresh pending-group
 * list shows the group with one of its two places filled. The payment dialog is found by the
 * fragment tag "dialog", and the order is found by its recorded request path on the backend.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Joining a group buy (AlbumGroupBuyActivity) places an order that stays unpaid and is listed under 待成团 (NoGroupActivity). */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // The order screens are exercised as a logged-in user, set up before every test.
        logIn(backend);
    }

    @Test
    public void aJoinedGroupBuyIsListedUnpaidUnderPendingGroups() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumGroupBuyActivity.class).putExtra("id", "8942");
        final AlbumGroupBuyActivity group = Robolectric.buildActivity(AlbumGroupBuyActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "丝路与敦煌 · 双人团".contentEquals(((TextView) group.findViewById(R.id.tv_group_title)).getText());
            }
        });
        group.findViewById(R.id.tv_group_join).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment is fetched only after this check passes, so the cast and getDialog
                // below act on a dialog that exists.
                return group.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        });
        DialogFragment pay = (DialogFragment) group.getSupportFragmentManager().findFragmentByTag("dialog");
        pay.getDialog().findViewById(R.id.tv_pay_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This matches against the string form of the whole request list, so any recorded
                // request with this path satisfies it; the body is then read through requested.
                return backend.requests().toString().contains("/vip/submitVIPOrder.do");
            }
        });
        assertTrue(requested(backend, "/vip/submitVIPOrder.do").body.contains("group_buy_lch"));

        final NoGroupActivity pending = Robolectric.buildActivity(NoGroupActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(pending.findViewById(R.id.xrv_content), R.id.tv_title).contains("丝路与敦煌");
            }
        });
        // The pending list is a new activity, so this text reflects the order as the backend
        // serves it, not the group screen's state.
        assertTrue(texts(pending.findViewById(R.id.xrv_content), R.id.tv_group_num).contains("已有1人参团，还差1人"));
    }
}
