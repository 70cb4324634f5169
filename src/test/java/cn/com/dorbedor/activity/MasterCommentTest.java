/*
 * Logs in, writes a comment on a master in SendMasterCommentActivity, then opens
 * MasterDetailActivity for the same master and checks that the comment is listed beside an earlier
 * one and the master's course names. The two screens share only the id 8301 and whatever the
 * backend keeps between the send and the reload. Waiting on isFinishing makes sure the send has
 * completed before the detail screen is built.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A comment written on a master (SendMasterCommentActivity) is listed under the master's 评论 (MasterDetailActivity), beside his 课程. */
@RunWith(RobolectricTestRunner.class)
public class MasterCommentTest extends BackendTest {

    /**
     * The same constant is used for the text typed and the text looked up later, so both compare
     * exactly the same string.
     */
    private static final String WRITTEN = "周老师的课让我重新认识了三星堆";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both screens act as a logged-in user.
        logIn(backend);
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // a tall screen: all of the master's courses laid out
    public void aCommentWrittenOnAMasterIsListedUnderTheMaster() throws Exception {
        // The write screen reads the master as rid and the detail screen reads it as id; both
        // carry 8301.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), SendMasterCommentActivity.class).putExtra("rid", "8301");
        final SendMasterCommentActivity send = Robolectric.buildActivity(SendMasterCommentActivity.class, write).setup().get();
        ((EditText) send.findViewById(R.id.et_comment_content)).setText(WRITTEN);
        // The title's right-hand view sends the comment.
        send.findViewById(R.id.tv_title_right).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing(); // the comment is kept: the page closes
            }
        });

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("id", "8301");
        final MasterDetailActivity master = Robolectric.buildActivity(MasterDetailActivity.class, open).setup().get();
        // Comments and courses are both searched under the vp_master pager.
        final View pages = master.findViewById(R.id.vp_master);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(pages, R.id.tv_content).contains(WRITTEN);
            }
        });
        assertTrue(texts(pages, R.id.tv_content).contains("周老师讲三星堆讲得真细"));
        // assertEquals on a list requires exactly these two names in this order, and the tall
        // screen qualifier keeps both rows laid out so that texts can find them.
        assertEquals(Arrays.asList("华夏考古现场", "丝路与敦煌"), texts(pages, R.id.tv_name)); // 课程: his own albums
    }
}
