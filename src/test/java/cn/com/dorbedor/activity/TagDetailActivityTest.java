/*
 * Starts the category screen, waits for its tag list to show 历史, taps the row holding it and
 * builds TagDetailActivity from the captured intent. The detail screen must list that tag's videos
 * and must have asked the backend for the tag's detail. A second test checks only that the left
 * column of the category screen shows the tag type. The tag's row is found by its text, so the
 * tests depend on the seeded names, not on positions.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tag tapped in 分类 (CateActivity) opens /app/TagDetailActivity (/tag/findTagDetail.do): its name and the items under it. */
@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest extends BackendTest {

    @Test
    public void listsTheTagsItems() throws Exception {
        final View tags = Robolectric.buildActivity(CateActivity.class).setup().get().findViewById(R.id.rv_cate_child); // 分类
        waitFor(() -> texts(tags, R.id.tv_tag_name).contains("历史"));
        ArrayList<View> tag = new ArrayList<>();
        // findViewsWithText collects the label view; its parent is the clickable row, which is why
        // the click goes to the parent.
        tags.findViewsWithText(tag, "历史", View.FIND_VIEWS_WITH_TEXT);
        ((View) tag.get(0).getParent()).performClick();
        // The tap only queues an intent on the shadow application; the detail activity is built
        // from it so its extras match what the tap sent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
        final View list = activity.findViewById(R.id.xrv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.vedioName).contains("三星堆：沉睡三千年的青铜王国");
            }
        });
        assertTrue(texts(list, R.id.tv_album_name).contains("历史"));
        String asked = requested(backend, "/tag/findTagDetail.do").body;
        // Accepts the tag id 2 under either the key rid or the key id in the request body.
        assertTrue(asked, asked.contains("\"rid\":\"2\"") || asked.contains("\"id\":\"2\""));
    }

    @Test
    public void showsTheParentCategories() throws Exception {
        final CateActivity cate = Robolectric.buildActivity(CateActivity.class).setup().get(); // 分类
        waitFor(() -> texts(cate.findViewById(R.id.rv_cate_child), R.id.tv_tag_name).contains("历史"));
        // the seed's one tag type, on the left, to choose the tags by
        assertTrue(texts(cate.findViewById(R.id.ll_cate_parent), View.NO_ID).contains("标签"));
    }
}
