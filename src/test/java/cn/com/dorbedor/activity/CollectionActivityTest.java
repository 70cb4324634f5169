/*
 * Drives the collection screen of a signed-in user against the test backend. The video tab is
 * checked for listing a collected video and for removing it by select-all, with the removal
 * confirmed in the dialog. The film tab is checked for each film's area, type and year in one
 * line.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 我的 → 收藏: the video tab lists the user's collected videos; removing them removes them from the list.
 *  The film tab gives each film's area, type and year. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // The collection lists belong to a user, so each test signs in before the screen is built.
        logIn(backend);
    }

    @Test
    public void collectedVideosAreListedAndRemoved() throws Exception {
        final CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Tapping the video tab moves the pager to the video list. Its rows are then read from the
        // pager's whole view tree.
        activity.findViewById(R.id.tv_collect_video).performClick();
        final View pages = activity.findViewById(R.id.vp);
        waitFor(() -> texts(pages, R.id.vedioName).contains("三星堆：沉睡三千年的青铜王国"));

        // Edit mode, then select all, then delete, in that order: the delete button acts on the
        // rows selected in edit mode.
        activity.findViewById(R.id.edit_btn).performClick();
        activity.findViewById(R.id.delete_allselect).performClick();
        activity.findViewById(R.id.delete_confrim).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Removal is sent only after the positive button of the confirmation dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> !texts(pages, R.id.vedioName).contains("三星堆：沉睡三千年的青铜王国"));
        String sent = requested(backend, "/myself/delMyCollection.do").body;
        // The removal request must name video 1001, the one the list showed. The body is the
        // failure message, so a failure shows what was sent.
        assertTrue(sent, sent.contains("1001"));
    }

    @Test
    public void collectedFilmsShowTheirType() throws Exception {
        // No tab is tapped here, so the text is looked for across every page view the pager holds
        // after setup.
        final View pages = Robolectric.buildActivity(CollectionActivity.class).setup().get().findViewById(R.id.vp);
        // The film's description joins area, type and year with " | ".
        waitFor(() -> texts(pages, R.id.movie_desc).contains("中国 | 纪录片 | 2015"));
    }
}
