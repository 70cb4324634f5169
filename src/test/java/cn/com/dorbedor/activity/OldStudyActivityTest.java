/*
 * Opens OldStudyActivity, waits for its pager to show lessons, then checks the day headings, the
 * lesson titles and the five tab labels. It then taps the audio, viewpoint and picture tabs and
 * checks that each leaves exactly one title on the current page. A ViewPager also keeps
 * neighbouring pages as children, so shownTitles reads only the child whose left edge sits at the
 * current item's offset. Titles on the off-screen pages are therefore not counted.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The earlier days' lessons (OldStudyActivity): each day under its date, the lessons of that day in it; a tab lists its own kind. */
@RunWith(RobolectricTestRunner.class)
public class OldStudyActivityTest extends BackendTest {

    @Test
    public void listsEachDayWithItsLessons() throws Exception {
        final OldStudyActivity activity = Robolectric.buildActivity(OldStudyActivity.class).setup().get();
        final View pages = activity.findViewById(R.id.vp);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(pages, R.id.tv_mian_study_title).contains("三星堆：沉睡三千年的青铜王国");
            }
        });
        List<String> dates = texts(pages, R.id.tv_study_lunar_time);
        List<String> lessons = texts(pages, R.id.tv_mian_study_title);
        assertTrue(lessons.toString(), lessons.contains("秦始皇陵兵马俑的色彩之谜"));
        // Only the first date is checked for the 农历 prefix. The size check keeps get(0) from
        // throwing when no date is listed.
        assertTrue(dates.toString(), dates.size() >= 1 && dates.get(0).startsWith("农历"));
        // Each label is followed by a space, so the five labels produce the expected string with a
        // trailing space.
        String tabs = "";
        for (int id : new int[] {R.id.tv_study_all, R.id.tv_study_video, R.id.tv_study_audio, R.id.tv_study_viewpoint, R.id.tv_study_img}) {
            tabs += ((TextView) activity.findViewById(id)).getText() + " ";
        }
        assertEquals("全部 视频 音频 观点 图片 ", tabs);

        // tab[i] pairs with own[i] by index: the audio tab must show only 三星堆的发现, the viewpoint
        // tab only 青铜神树上的鸟, and so on.
        int[] tab = {R.id.tv_study_audio, R.id.tv_study_viewpoint, R.id.tv_study_img};
        String[] own = {"三星堆的发现", "青铜神树上的鸟", "莫高窟的九色鹿"}; // the one audio, viewpoint and picture lesson
        for (int i = 0; i < tab.length; i++) {
            activity.findViewById(tab[i]).performClick();
            // The list has one element and is compared with equals, so any extra title on the
            // current page keeps the wait from succeeding.
            List<String> shown = Arrays.asList(own[i]);
            waitFor(() -> shown.equals(shownTitles((ViewPager) pages)));
        }
    }

    /** The lesson titles on the pager's current page (its child laid out at the current item). */
    private static List<String> shownTitles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are laid side by side, one pager width apart. With a width of 360 and current
            // item 2, only the child whose left edge is at 720 counts as shown.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                titles.addAll(texts(pager.getChildAt(i), R.id.tv_mian_study_title));
            }
        }
        return titles;
    }
}
