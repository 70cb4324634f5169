/*
 * Opens the history-today screen and waits for one known event of the shown day. It then taps the
 * previous-day control, waits for an event of the day before, and checks that the first event has
 * gone.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 历史今天 (HistoryTodayActivity): the day's events, and 前一天 shows the day before's. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTodayActivityTest extends BackendTest {

    @Test
    public void showsTheDaysEventsAndTheDayBefores() throws Exception {
        final HistoryTodayActivity activity = Robolectric.buildActivity(HistoryTodayActivity.class).setup().get();
        final View list = activity.findViewById(R.id.xrv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The same list view is checked before and after the tap, which is why it is
                // captured once as a final local for both conditions.
                return texts(list, R.id.tv_history_day_content).contains("张骞奉汉武帝之命出使西域");
            }
        });

        activity.findViewById(R.id.tv_history_last).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.tv_history_day_content).contains("王圆箓在莫高窟发现藏经洞");
            }
        });
        // This shows the earlier day's events replaced the list rather than being added to it.
        assertFalse(texts(list, R.id.tv_history_day_content).contains("张骞奉汉武帝之命出使西域"));
    }
}
