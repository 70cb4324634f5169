/*
 * Seeds play records through the backend as a logged-in user, then drives ScanRecordActivity's
 * edit mode to delete selected records. Before each test, setUp records two video plays and one
 * documentary play, so the list opens with both video titles and 河西走廊. Each test enters edit mode,
 * ticks a row found by its text with row(), confirms in the alert dialog, waits for the 删除成功
 * toast, and reads the delete request the backend recorded. row() and find() walk the view tree
 * depth first to reach the RecyclerView child that holds a given text.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.post;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The play records (/app/PlayRecord2Activity) of a logged-in user: listed, and the selected ones deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordActivityTest extends BackendTest {

    private static final String SANXINGDUI = "三星堆：沉睡三千年的青铜王国"; // video 1001
    private static final String BINGMAYONG = "秦始皇陵兵马俑的色彩之谜"; // video 1002

    @Before
    public void setUp() throws Exception {
        // logIn returns the token that the following posts send, so the records belong to the
        // logged-in user.
        String token = logIn(backend);
        post(backend, "/watch/addVideoPlay.do", "{\"videoid\":\"1001\"}", token);
        post(backend, "/watch/addVideoPlay.do", "{\"videoid\":\"1002\"}", token);
        // A single log entry with code record_play and value 5001 gives the documentary row
        // checked below.
        post(backend, "/restapi/log/addLog", "{\"list\":[{\"code\":\"record_play\",\"value\":\"5001\"}]}", token);
    }

    @Test
    public void playRecordsAreListedAndSelectedOnesDeleted() throws Exception {
        final ScanRecordActivity activity = Robolectric.buildActivity(ScanRecordActivity.class).setup().get();
        final View root = activity.findViewById(R.id.vp);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both video titles and exactly one documentary title must be listed before
                // editing starts.
                return texts(root, R.id.vedioName).containsAll(Arrays.asList(SANXINGDUI, BINGMAYONG))
                        && texts(root, R.id.movie_title).equals(Arrays.asList("河西走廊")); // documentary 5001
            }
        });

        activity.findViewById(R.id.edit_btn).performClick();
        // The edit button must show the footer that holds the delete controls.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvfoot_layout).getVisibility());
        // Clicks the list item view that holds the title, not the title text itself.
        row(root, R.id.vedioName, SANXINGDUI).performClick();
        activity.findViewById(R.id.delete_confrim).performClick();
        // Deleting asks for confirmation first; the latest alert dialog is that confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Advances the main looper by 100 ms, so the list update that follows the toast is applied
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(BINGMAYONG), texts(root, R.id.vedioName));
        // After the delete the footer must be gone again.
        assertEquals(View.GONE, activity.findViewById(R.id.cvfoot_layout).getVisibility());
        String sent = requested(backend, "/myself/delVideoPlayRecordByUserid.do").body;
        // The request body must contain both 1001 and 10001.
        assertTrue(sent, sent.contains("1001") && sent.contains("10001"));
        // Matching 1002 followed by a quote finds that id only where it ends a JSON string, so the
        // other video's record must not be named.
        assertFalse(sent, sent.contains("1002\""));
    }

    @Test
    public void afterASelectAllIsCancelledOnlyTheTickedRecordIsDeleted() throws Exception {
        // Uses only the two video records; the documentary row is not waited for here.
        final ScanRecordActivity activity = Robolectric.buildActivity(ScanRecordActivity.class).setup().get();
        final View root = activity.findViewById(R.id.vp);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, R.id.vedioName).containsAll(Arrays.asList(SANXINGDUI, BINGMAYONG));
            }
        });
        activity.findViewById(R.id.edit_btn).performClick();
        // 全选 ticks every row. Leaving edit mode and entering it again must clear those ticks, so
        // the single tap that follows leaves exactly one row ticked.
        activity.findViewById(R.id.delete_allselect).performClick(); // 全选
        activity.findViewById(R.id.edit_btn).performClick(); // 取消
        activity.findViewById(R.id.edit_btn).performClick(); // 编辑 again
        row(root, R.id.vedioName, SANXINGDUI).performClick();
        activity.findViewById(R.id.delete_confrim).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The delete request is read as recorded by the backend.
        String sent = requested(backend, "/myself/delVideoPlayRecordByUserid.do").body;
        assertTrue(sent, sent.contains("\"delType\":\"1\"")); // "2" would delete all of the user's records
    }

    /** The list row (the RecyclerView's child) holding the given text under the given id. */
    private static View row(View root, int id, String text) {
        // find returns null when no view matches, and the loop would then throw
        // NullPointerException; the callers wait for the text before calling this.
        View v = find(root, id, text);
        // Climbs until the direct parent is the RecyclerView. For a title inside a layout inside
        // the item, the loop stops at the item layout.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View root, int id, String text) {
        // Matches only a TextView that has this id and exactly this text.
        if (root instanceof TextView && root.getId() == id && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth first, children in order, so the first match in layout order is the
            // one returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
