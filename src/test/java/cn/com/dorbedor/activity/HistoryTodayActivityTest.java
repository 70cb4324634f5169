package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.host.backend.Backend;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 历史今天 (HistoryTodayActivity): the day's events, and 前一天 shows the day before's. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTodayActivityTest {

    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        System.setProperty("kanjian.server", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("kanjian.server");
        backend.stop();
    }

    @Test
    public void showsTheDaysEventsAndTheDayBefores() throws Exception {
        final HistoryTodayActivity activity = Robolectric.buildActivity(HistoryTodayActivity.class).setup().get();
        final View list = activity.findViewById(R.id.xrv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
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
        assertFalse(texts(list, R.id.tv_history_day_content).contains("张骞奉汉武帝之命出使西域"));
    }
}
