package cn.com.dorbedor.daily_album;

import static cn.com.dorbedor.ScreenSteps.count;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 今日宜读史 (/app/DailyStudyActivity): the day's lessons, each with its video, and the list's end. */
@RunWith(RobolectricTestRunner.class)
public class DailyStudyActivityTest extends BackendTest {

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // a tall screen: the last lesson and the list's end on it together
    public void listsTheDaysLessons() throws Exception {
        final DailyStudyActivity activity = Robolectric.buildActivity(DailyStudyActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.index_sub_rv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.item_title).contains("三星堆：沉睡三千年的青铜王国");
            }
        });
        // the rows below the first are laid out as the list scrolls: the adapter holds the day's lessons
        List<String> titles = new ArrayList<>();
        // The titles come from the adapter's data rather than from views, because the lower rows
        // may not be laid out yet.
        for (DailylearningItem item : ((DailyStudyAdapter) list.getAdapter()).getData()) {
            titles.add(item.title);
        }
        assertEquals(Arrays.asList("三星堆：沉睡三千年的青铜王国", "秦始皇陵兵马俑的色彩之谜", "丝绸之路上的驼铃"), titles); // rtype 0: video lessons only
        String asked = requested(backend, "/learning/findStudyDailyPage.do").body;
        // The first request asks for page 1 in its JSON body, not in the query.
        assertTrue(asked, asked.contains("\"pageNum\":1"));
        // swiped to the end until the next page, empty, has come: the footer says so under the last lesson and asks no more
        waitFor(() -> {
            // Each poll scrolls further, and reaching the end is what asks for the next page. The
            // wait ends only when the footer has a real height and the last lesson is still shown.
            list.scrollBy(0, 10000);
            return list.findViewById(R.id.post_end_view) != null && list.findViewById(R.id.post_end_view).getHeight() > 0
                    && texts(list, R.id.item_title).contains("丝绸之路上的驼铃");
        });
        // Exactly two requests are expected: the first page and the empty one. An empty page must
        // stop any further loading.
        assertEquals(2, count(backend, "/learning/findStudyDailyPage.do"));
    }

    @Test
    public void theLastLessonsVideoEndingKeepsTheScreen() throws Exception {
        final DailyStudyActivity activity = Robolectric.buildActivity(DailyStudyActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.index_sub_rv);
        waitFor(() -> texts(list, R.id.item_title).contains("三星堆：沉睡三千年的青铜王国"));
        List<DailylearningItem> lessons = ((DailyStudyAdapter) list.getAdapter()).getData();
        assertEquals("丝绸之路上的驼铃", lessons.get(lessons.size() - 1).title);
        // the player of the last lesson, played to its end, reports it: there is no next lesson to load
        activity.onStateAutoComplete(lessons.size() - 1);
        assertFalse(activity.isFinishing());
    }
}
