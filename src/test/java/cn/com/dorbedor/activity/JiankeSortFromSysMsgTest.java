package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** 系统消息: a promotion notice (晋级提醒) opens the 鉴客 ranking (JiankeSortActivity), which lists the users and the reader's place. */
@RunWith(RobolectricTestRunner.class)
public class JiankeSortFromSysMsgTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    @Test
    public void aPromotionNoticeOpensTheRanking() throws Exception {
        SysMsgActivity msgs = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.msgcenter_pulltorefreshlistview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.msgcenter_name).contains("晋级提醒");
            }
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.msgcenter_name);
            if (name != null && "晋级提醒".contentEquals(name.getText())) {
                int at = list.getPositionForView(list.getChildAt(i));
                list.performItemClick(list.getChildAt(i), at, list.getItemIdAtPosition(at));
            }
        }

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
}
