/*
 * Signs in the seed user, then drives the address list and edit screens against the test backend.
 * The first test adds an address through the edit screen, checks the save request and that the
 * still-open list fetched again and shows the row, then makes it the default and deletes it. The
 * second checks that the edit screen refuses a missing name or a wrong phone before any save
 * request.
 */
package cn.com.dorbedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.host.backend.Backend;

import static cn.com.dorbedor.ScreenSteps.count;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A logged-in user adds a delivery address on the edit screen and finds it on the address list, makes it the default and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AddressWriteReadBackTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // logIn saves the user as the app's login does, so the screens here run signed in.
        logIn(backend);
    }

    @Test
    public void addedAddressIsSavedAndListed() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.lv_content);
        // Waits until the list's first fetch has reached the backend before checking that it shows
        // no rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(backend, "/store/findAddressPage.do") == 1;
            }
        });
        assertTrue(texts(rows, R.id.tv_address_username).isEmpty());

        // The list stays open while the edit screen is built from the intent it started; the fetch
        // count of 2 below shows the list asked again after the save.
        list.findViewById(R.id.tv_address_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), next.getComponent().getClassName());
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, next).setup().get();
        ((TextView) edit.findViewById(R.id.et_address_person_name)).setText("张三");
        ((TextView) edit.findViewById(R.id.et_address_person_phone)).setText("13912345678");
        ((TextView) edit.findViewById(R.id.et_address_detail)).setText("王府井大街1号");
        // the area wheels open on the first province, city and district; 完成 takes them
        edit.findViewById(R.id.ll_address_area_select).performClick();
        // The area picker is the latest dialog shown; idling the main looper lets the picked area
        // reach the field, whose text joins province, city and district.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.tv_address_area)).getText().toString());

        edit.findViewById(R.id.tv_title_right).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(rows, R.id.tv_address_username).contains("张三");
            }
        });
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        Backend.Recorded sent = requested(backend, "/store/addOrUpdateAddress.do");
        // Passing the body as the message prints it if the ids the wheels picked are missing.
        assertTrue(sent.body, sent.body.contains("\"provinceId\":\"110000\"") && sent.body.contains("\"districtId\":\"110101\""));
        // Two fetches: one on opening the list and one after the save.
        assertEquals(2, count(backend, "/store/findAddressPage.do"));
        assertEquals("13912345678", texts(rows, R.id.tv_address_phone).get(0));
        assertTrue(texts(rows, R.id.tv_address_detail).get(0).contains("王府井大街1号"));

        // Row 0 is the only row; the wait covers the round trip before its default mark shows
        // selected, and delete asks in an AlertDialog whose positive button removes the row.
        rows.getChildAt(0).findViewById(R.id.ll_address_default).performClick(); // 设为默认
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.tv_address_default).isSelected());
        rows.getChildAt(0).findViewById(R.id.tv_address_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 删除
        waitFor(() -> texts(rows, R.id.tv_address_username).isEmpty());
    }

    @Test
    public void saveStopsAtAMissingNameOrAWrongPhone() throws Exception {
        // Built without an intent, so the screen starts empty; each save below is asserted at
        // once, so the checks run within the click.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        TextView save = edit.findViewById(R.id.tv_title_right);
        ((TextView) edit.findViewById(R.id.et_address_person_phone)).setText("13912345678");
        ((TextView) edit.findViewById(R.id.et_address_detail)).setText("王府井大街1号");
        save.performClick();
        assertEquals("收件人姓名未填写", ShadowToast.getTextOfLatestToast());

        ((TextView) edit.findViewById(R.id.et_address_person_name)).setText("张三");
        ((TextView) edit.findViewById(R.id.et_address_person_phone)).setText("12912345678");
        // A mobile number starting with 12 is refused even with the name now filled.
        save.performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        // Idling first lets anything the clicks posted run before checking that no save was sent
        // and the screen is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(backend, "/store/addOrUpdateAddress.do"));
        assertFalse(edit.isFinishing());
    }

}
