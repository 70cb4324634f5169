/*
 * Builds screens with Robolectric directly, as Android would start a declared activity, and checks
 * that each shows the backend's data. The screens covered are city selection, topic detail, the
 * content list's audio tab, community messages and the classic-look list. Each test waits for
 * known text to appear in the screen's views. Only the messages test signs in first.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import com.example.modulecommon.utils.DateUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens started as Android starts a declared activity show the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class LeftOutScreensTest extends BackendTest {

    @Test
    public void citySelectListsProvincesThenTheCitiesOfTheOneTapped() throws Exception {
        // The screen needs no extras and loads the province list by itself.
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, R.id.tv_provice).contains("四川");
            }
        });
        ListView provinces = activity.findViewById(R.id.proivceListView);
        // The position of 四川 in the collected texts is used as its list position and id. This
        // holds only while the texts come out in row order from row 0.
        int sichuan = texts(root, R.id.tv_provice).indexOf("四川");
        // No row view is passed; the screen is expected to act on the position alone.
        provinces.performItemClick(null, sichuan, sichuan);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, R.id.tv_city).contains("成都");
            }
        });
    }

    @Test
    public void topicDetailListsItsPosts() throws Exception {
        // The topic is chosen only by the subjectId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetaiActivity.class).putExtra("subjectId", "8201");
        final View root = Robolectric.buildActivity(TopicDetaiActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, R.id.tv_disc_ping_title).contains("应县木塔");
            }
        });
        // The topic's own title appears in the header, next to its posts.
        assertTrue(texts(root, R.id.tv_subject_title).contains("你心中最美的古建筑"));
    }

    @Test
    public void contentListAudioTabListsTheAudios() throws Exception {
        ContentListActivity activity = Robolectric.buildActivity(ContentListActivity.class).setup().get();
        // Switching to the audio tab changes the pager's page, whose rows are then searched.
        activity.findViewById(R.id.tv_tab_audio).performClick();
        final View pages = activity.findViewById(R.id.viewpager);
        waitFor(() -> texts(pages, R.id.tv_video_name).contains("三星堆的发现"));
    }

    @Test
    public void communityMessagesShowWhenTheyCame() throws Exception {
        // Messages belong to a user, so this test alone signs in before the screen is built.
        logIn(backend);
        final View root = Robolectric.buildActivity(MyMsgActivity.class).setup().get().getWindow().getDecorView();
        // The expected time is formatted with the same DateUtil the screen uses, so the test does
        // not depend on how long ago the message came.
        waitFor(() -> texts(root, View.NO_ID).contains(DateUtil.formatTime("2023-06-25 20:03:00")));
    }

    @Test
    public void classicLookListsTheVideosAsTheAppReadsTheirType() throws Exception {
        final View root = Robolectric.buildActivity(ClassicLookActivity.class).setup().get().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the video's title shows in the list, so the app read the item's type
                // as one it can show.
                return texts(root, R.id.tv_mian_study_title).contains("三星堆：沉睡三千年的青铜王国");
            }
        });
    }
}
