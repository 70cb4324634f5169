/*
 * Runs points flows for the seed user, who is signed in through logIn before each test. Each test
 * opens a points screen and clicks as a user would. Results come from three places: the dialog
 * shown last, the texts of every toast shown so far, and the count of backend requests under a
 * path. The totals checked follow from the start of 120: 125 after the 5-point sign-in and 170
 * after the 50-point invite.
 */
package com.dorbedor.modulemy.integral;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.BackendTest;
import com.dorbedor.modulemy.R;
import cn.com.dorbedor.host.backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Points of the seed user (120 at the start): the daily sign-in, the invite code of another user, membership for points. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    @Test
    public void signInOnceADayRaisesThePointsShown() throws Exception {
        final SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Waits until sign-in info was requested exactly once and the day list has its adapter, so
        // the click below acts on a loaded screen.
        waitFor(() -> count("/restapi/user/integral/signInInfo") == 1 && ((androidx.recyclerview.widget.RecyclerView)
                sign.findViewById(R.id.sign_days)).getAdapter() != null);
        sign.findViewById(R.id.to_sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+5积分", text(ShadowDialog.getLatestDialog(), R.id.add_integral_tv));
        assertEquals("1", ((TextView) sign.findViewById(R.id.day_3)).getText().toString());

        sign.findViewById(R.id.to_sign).performClick();
        // A second click is refused with a toast, and, as the count below shows, no second sign-in
        // request is sent.
        assertTrue(toasts().contains("已经签到"));
        // This prefix has no trailing slash, so only the exact path or the path plus "/" counts,
        // and signInInfo requests are left out.
        assertEquals(1, count("/restapi/user/integral/signIn"));

        final KJIntegralDetailActivity detail = Robolectric.buildActivity(KJIntegralDetailActivity.class).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView(), R.id.integral_title).contains("每日签到")
                && "125".contentEquals(((TextView) detail.findViewById(R.id.integralPro)).getText()));
    }

    @Test
    public void anotherUsersInviteCodeIsTakenOnce() throws Exception {
        final KJInviteActivity invite = Robolectric.buildActivity(KJInviteActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.edt_invite_code);
        code.setText(""); // an empty code: the path's last segment is empty
        invite.findViewById(R.id.get_invite).performClick();
        waitFor(() -> toasts().contains("获取积分失败"));

        code.setText("10002"); // the other seed user's id is his invite code
        invite.findViewById(R.id.get_invite).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+50积分", text(ShadowDialog.getLatestDialog(), R.id.add_integral_tv));
        ShadowDialog.getLatestDialog().dismiss();

        // The toast count is taken before the third click, so the wait below needs a new 获取积分失败
        // rather than the earlier one.
        final int refused = toasts().size();
        invite.findViewById(R.id.get_invite).performClick();
        waitFor(() -> toasts().size() > refused && toasts().get(toasts().size() - 1).equals("获取积分失败"));
        // All three clicks, the empty one included, reached the share path; the prefix ends in a
        // slash, so any path under it counts.
        assertEquals(3, count("/restapi/user/integral/share/"));

        final KJIntegralTaskActivity tasks = Robolectric.buildActivity(KJIntegralTaskActivity.class).setup().get();
        // 120 plus 50 gives 170; the refused claims added nothing.
        waitFor(() -> "170".contentEquals(((TextView) tasks.findViewById(R.id.integralPro)).getText()));
    }

    @Test
    public void exchangingPointsForMembershipIsRefused() throws Exception {
        final KJExchangeMemberActivity exchange = Robolectric.buildActivity(KJExchangeMemberActivity.class).setup().get();
        final View screen = exchange.getWindow().getDecorView();
        // Both membership prices must be listed, in this order, before the exchange is tried.
        waitFor(() -> texts(screen, R.id.vip_price).equals(Arrays.asList("700积分", "2500积分")));
        exchange.findViewById(R.id.to_exchange).performClick();
        // The alert's confirm button is found by its text.
        tap(screen, "确认");
        waitFor(() -> toasts().contains("积分不足"));
        // Exactly one exchange request was sent, and the toast shows it was refused.
        assertEquals(1, count("/restapi/user/integral/vip/exchange"));
    }

    /** Clicks the view showing that text (the alert's buttons have no ids). */
    private static void tap(View root, String text) {
        // Depth-first over the whole tree, so every TextView with that text is clicked, not only
        // the first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The texts of the toasts shown so far (ToastUtils shows its text in a view of its own). */
    private static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A toast without a view adds nothing; otherwise every text that texts returns for the
            // view is added, in the order the toasts were shown.
            out.addAll(t.getView() == null ? new ArrayList<String>() : texts(t.getView(), View.NO_ID));
        }
        return out;
    }

    /** Requests whose path starts with prefix (the app's Retrofit paths may end in a slash). */
    private int count(String prefix) {
        int n = 0;
        for (Backend.Recorded r : backend.requests()) {
            // && binds tighter than ||. For example, the prefix "/restapi/user/integral/signIn"
            // matches ".../signIn" and ".../signIn/" but not ".../signInInfo". The prefix
            // "/restapi/user/integral/share/" also matches ".../share/10002".
            if (r.path.equals(prefix) || r.path.equals(prefix + "/") || prefix.endsWith("/") && r.path.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
