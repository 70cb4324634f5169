/*
 * Follows a route from the message center to the ranking screen as a logged-in user. tapRow waits
 * for a named row and clicks it, and each next screen is built from the intent the previous tap
 * recorded. The first test checks that the ranking lists users with the reader's own entry first.
 * The second opens the ranking directly and taps that own entry, which must start no screen.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 消息 → 系统消息: a promotion notice (晋级提醒) opens the 鉴客 ranking (JiankeSortActivity), which lists the users and the reader's place. */
@RunWith(RobolectricTestRunner.class)
public class JiankeSortFromSysMsgTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    /** Taps the row of the message list whose name reads name, once the list shows it. */
    private static void tapRow(Activity screen, final String name) throws Exception {
        // The pull-to-refresh widget wraps a plain ListView, and the lookups and item clicks go to
        // that inner list.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.msgcenter_pulltorefreshlistview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.msgcenter_name).contains(name);
            }
        });
        // Only the rows currently laid out as children are searched. Rows without a name view are
        // skipped by the null check, and every row whose name matches is clicked, not just the
        // first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.msgcenter_name);
            if (row != null && name.contentEquals(row.getText())) {
                // The child's adapter position and item id are passed, so the list's item click
                // handling sees what a real tap would give.
                int at = list.getPositionForView(list.getChildAt(i));
                list.performItemClick(list.getChildAt(i), at, list.getItemIdAtPosition(at));
            }
        }
    }

    @Test
    public void aPromotionNoticeOpensTheRanking() throws Exception {
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get(); // 消息
        tapRow(center, "系统消息");
        // The intent the system-message row started is checked and then built into that screen,
        // whose notice row is tapped next.
        Intent sys = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), sys.getComponent().getClassName());
        tapRow(Robolectric.buildActivity(SysMsgActivity.class, sys).setup().get(), "晋级提醒");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JiankeSortActivity.class.getName(), next.getComponent().getClassName());
        JiankeSortActivity ranking = Robolectric.buildActivity(JiankeSortActivity.class, next).setup().get();
        final View rows = ranking.findViewById(R.id.jiansort_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(rows, R.id.tv_jsortname).contains("长安旧客");
            }
        });
        assertEquals("鉴史君", texts(rows, R.id.tv_jsortname).get(0)); // the reader's own place, in the header
    }

    @Test
    public void tappingTheReadersOwnPlaceAboveTheRankingDoesNotCrash() throws Exception {
        JiankeSortActivity ranking = Robolectric.buildActivity(JiankeSortActivity.class).setup().get(); // 鉴 → 鉴客排行
        final ListView rows = ((PullToRefreshListView) ranking.findViewById(R.id.jiansort_listView)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(rows, R.id.tv_jsortname).contains("长安旧客");
            }
        });
        View header = rows.getChildAt(1); // after the pull-to-refresh frame: the reader's own place
        assertEquals("鉴史君", ((TextView) header.findViewById(R.id.tv_jsortname)).getText().toString());
        // Position 1 matches the child index used above, and it is passed with the item id the
        // list gives for it.
        rows.performItemClick(header, 1, rows.getItemIdAtPosition(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no ranked user behind it
    }
}
