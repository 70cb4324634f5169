/*
 * Drives the personal centre's register screen and the older find-password and change-password
 * screens through Robolectric, against the backend that BackendTest provides. Each test types into
 * the real views and clicks the real buttons. Each then checks the result by signing in through
 * the login module's PwdLoginActivity. SMS codes are read from what the backend prints to
 * System.out. Before each test, the setup points SharedPreferencesUtils at SPUtils' "settings"
 * store, so that the old screens and the login screen read and write one store.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.ScreenSteps;
import cn.com.dorbedor.util.SharedPreferencesUtils;
import cn.com.dorbedor.util.UserPrefs;

import com.blankj.utilcode.util.SPUtils;
import com.dorbedor.login.main.PwdLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal centre's register screen and the old password screens: what they write is what signs in next,
 *  and the password is not kept as typed. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // one "settings" store, as on a phone: the old screens' UserPrefs was bound to an earlier test's Application
        Field sp = SharedPreferencesUtils.class.getDeclaredField("sp");
        // The field is private, so reflection has to open it before the old utility's store can be
        // swapped.
        sp.setAccessible(true);
        Field spUtils = SPUtils.class.getDeclaredField("sp");
        spUtils.setAccessible(true);
        // The old utility's preferences object is replaced with the one SPUtils holds for
        // "settings". Without this step, a password the old screens save would go to a store that
        // the login and the personal centre never read.
        sp.set(SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()), spUtils.get(SPUtils.getInstance("settings")));
    }

    /**
     * Takes the intent the given screen last started and checks that it targets the expected
     * activity. It then builds and sets up that activity with the same intent, so the new screen
     * gets every extra the first one put in.
     */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started nothing, instead of a later NullPointerException on
        // getComponent.
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Has the screen's 发送验证码 send the code, and gives back the code the SMS brought. */
    private static String sendCode(Activity screen) throws Exception {
        // The backend prints each code to standard output, so output is captured in a buffer for
        // the length of the click. The original stream is put back in finally, even when waitFor
        // fails.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            screen.findViewById(R.id.sendRecode).performClick();
            waitFor(() -> console.toString("UTF-8").contains("SMS code"));
        } finally {
            System.setOut(out);
        }
        // The pattern takes the digits after the colon. For example, a captured line "SMS code for
        // 13912340000: 123456" gives "123456". If several codes were printed, find returns the
        // first one.
        Matcher sms = Pattern.compile("SMS code for \\d+: (\\d+)").matcher(console.toString("UTF-8"));
        assertTrue(sms.find());
        return sms.group(1);
    }

    /** The app's password login; true when it signed the user in, false when the server said 密码错误. */
    private static boolean signIn(String phone, String pwd) throws Exception {
        // Each call builds a fresh login screen, so it starts with empty fields.
        Activity login = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        type(login, com.renrivex.modulelogin.R.id.pwd_phone, phone);
        type(login, com.renrivex.modulelogin.R.id.pwd_password, pwd);
        // Clearing old toasts keeps a 密码错误 toast from an earlier sign-in from ending this wait at
        // once.
        ShadowToast.reset();
        login.findViewById(com.renrivex.modulelogin.R.id.btn_login_in).performClick();
        // The && binds tighter than ||, so the wait ends when the screen finishes, or when the
        // latest toast exists and contains 密码错误. Any other toast keeps it waiting.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null
                && ScreenSteps.texts(ShadowToast.getLatestToast().getView(), View.NO_ID).contains("密码错误"));
        return login.isFinishing();
    }

    @Test
    public void registerKeepsTheUserWhoThenSignsIn() throws Exception {
        Activity centre = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // Before anyone signs in, the centre shows the guest name.
        assertEquals("游客", ((TextView) centre.findViewById(R.id.tv_person_user_name)).getText().toString());
        centre.findViewById(R.id.btn_person_register).performClick();
        Activity register = follow(centre, RegistActivity.class);
        type(register, R.id.et_phone, "13912340000");
        type(register, R.id.et_pwd, "abc123");
        // The first click has no code typed, so the screen refuses it with a toast before any
        // request is sent.
        register.findViewById(R.id.regist_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_checkCode, sendCode(register));
        type(register, R.id.et_nickname, "新来的");
        register.findViewById(R.id.regist_btn).performClick();
        waitFor(register::isFinishing);
        // The register request that reached the backend must carry the typed phone number.
        assertTrue(requested(backend, "/sys/addUser.do").body.contains("13912340000"));

        assertTrue(signIn("13912340000", "abc123"));
        // A new centre screen reads the signed-in user, so it shows the nickname given at
        // registration.
        Activity signedIn = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        assertEquals("新来的", ((TextView) signedIn.findViewById(R.id.tv_person_user_name)).getText().toString());
    }

    @Test
    public void theOldFindPasswordScreenSetsThePasswordThatSignsIn() throws Exception {
        Activity register = Robolectric.buildActivity(RegistActivity.class).setup().get();
        register.findViewById(R.id.passwordForget_tv).performClick();
        Activity find = follow(register, FindPwdActivity.class);
        type(find, R.id.et_phone, "13800000001");
        type(find, R.id.et_checkCode, sendCode(find));
        type(find, R.id.et_newPwd, "oldway99");
        // The two new passwords differ by their last digit, so the first attempt must be refused
        // with the mismatch toast.
        type(find, R.id.et_reNewPwd, "oldway98");
        find.findViewById(R.id.next_btn).performClick();
        waitFor(() -> "两次输入密码不一致！".equals(ShadowToast.getTextOfLatestToast()));

        type(find, R.id.et_reNewPwd, "oldway99");
        find.findViewById(R.id.next_btn).performClick();
        waitFor(find::isFinishing);
        // What the screen saves for the user must not be the password as typed.
        assertNotEquals("the password is kept as typed", "oldway99", UserPrefs.getPwd());
        // Another password is refused, so only the one set on this screen signs in.
        assertFalse(signIn("13800000001", "kanjian123"));
        assertTrue(signIn("13800000001", "oldway99"));
    }

    @Test
    public void changePasswordTakesTheCurrentOneAndSignsOut() throws Exception {
        // The test signs in first, because the change screen works on the signed-in account.
        assertTrue(signIn("13800000002", "changan88"));
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_nowPwd, "changan00");
        type(change, R.id.et_newPwd, "change77");
        type(change, R.id.et_reNewPwd, "change77");
        change.findViewById(R.id.confirm_btn).performClick();
        // A wrong current password is refused with this toast, and the screen stays open for a
        // second try.
        waitFor(() -> "重置失败，请确认当前密码。".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.et_nowPwd, "changan88");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor(change::isFinishing);
        // An empty user id in "settings" shows that the change signed the user out.
        assertTrue(SPUtils.getInstance("settings").getString("userid").isEmpty());
        assertTrue(signIn("13800000002", "change77"));
    }
}
