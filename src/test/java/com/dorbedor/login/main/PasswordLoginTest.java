/*
 * Tests login by password from the login screen's 更多 link, and the reset path from 忘记密码. One
 * backend serves the whole class through the kanjian.server property. Before each test the install
 * is reset, the settings store cleared and AppConstants.lastSyncTime zeroed. The helpers chain
 * together: passwordScreen builds the login screen and clicks its link, follow checks the class of
 * the started screen and builds it, and logIn types phone and password and presses the login
 * button. Results are read from toasts, from whether a screen finishes, and from the stored user
 * id.
 */
package com.dorbedor.login.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.ScreenSteps;
import cn.com.dorbedor.activity.BuyStudyCenterActivity;
import cn.com.dorbedor.host.backend.Backend;

import cn.com.dorbedor.start.StartSteps;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.constants.AppConstants;
import com.renrivex.modulelogin.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by password (更多 on the login screen), and the password found again from there (忘记密码); a screen open before the login shows the user after it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        System.setProperty("kanjian.server", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("kanjian.server");
        backend.stop();
    }

    @Before
    public void freshInstall() throws Exception {
        StartSteps.freshInstall();
        // signed out: no token of an earlier test's stand-in (the store may be an earlier Application's)
        SPUtils.getInstance("settings").clear();
        // Zeroed along with the store, so each test starts from the same sync time.
        AppConstants.lastSyncTime = 0;
    }

    /** The screen the app asked for last, started as the system would. */
    private static Activity follow(Class<? extends Activity> expected) {
        // The class is checked before the screen is built, so a wrong screen fails here with both
        // class names rather than later.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The login screen's 更多 opens the password login. */
    private static Activity passwordScreen() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.otherLogin).performClick();
        return follow(PwdLoginActivity.class);
    }

    /**
     * The same screen can be passed again; a second call overwrites both fields before clicking.
     */
    private static void logIn(Activity screen, String phone, String pwd) {
        ((EditText) screen.findViewById(R.id.pwd_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.pwd_password)).setText(pwd);
        screen.findViewById(R.id.btn_login_in).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String userId() {
        return SPUtils.getInstance("settings").getString("userid");
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndTheSeedPasswordSignsIn() throws Exception {
        // Built before the login and kept open. The last assertion reads its user name view, so
        // this screen must show the user who signed in afterwards.
        Activity buy = Robolectric.buildActivity(BuyStudyCenterActivity.class).setup().get(); // 我的 → 立即开通, signed out
        Activity screen = passwordScreen();
        logIn(screen, "13800000002", "changan99");
        // toast() fails when no toast exists, so the test waits for the first toast.
        ScreenSteps.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", toast());
        assertFalse(screen.isFinishing());
        assertTrue(userId().isEmpty());

        logIn(screen, "13800000002", "changan88");
        // A successful login finishes the password screen, and 10002 is the id stored for this
        // phone.
        ScreenSteps.waitFor(screen::isFinishing);
        assertEquals("10002", userId());
        assertEquals("登录成功", toast());
        assertEquals("长安旧客", ((TextView) buy.findViewById(cn.com.dorbedor.R.id.tv_person_user_name)).getText().toString());
    }

    @Test
    public void theFoundPasswordIsTheOneThatSignsIn() throws Exception {
        Activity pwdScreen = passwordScreen();
        pwdScreen.findViewById(R.id.forgetPwd).performClick();
        Activity find = follow(FindPwdActivity.class);
        ((EditText) find.findViewById(R.id.phone_et)).setText("13800000003");
        // System.out is swapped for a buffer while the code is requested, because the sent code is
        // read from the printed output. The finally block restores the console even if the wait
        // fails.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            find.findViewById(R.id.take_yzm).performClick();
            ScreenSteps.waitFor(() -> console.toString("UTF-8").contains("找回密码"));
        } finally {
            System.setOut(out);
        }
        // Takes the four digits after "找回密码: " in the captured output; group 1 holds them.
        Matcher sms = Pattern.compile("找回密码: (\\d{4})").matcher(console.toString("UTF-8"));
        assertTrue(sms.find());
        ((EditText) find.findViewById(R.id.yzm_et)).setText(sms.group(1));
        ((EditText) find.findViewById(R.id.reset_pwd)).setText("newpass66");
        ((EditText) find.findViewById(R.id.affirm_pwd)).setText("newpass67");
        find.findViewById(R.id.reset_pwd_btn).performClick();
        ScreenSteps.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("两次密码不一致", toast());

        ((EditText) find.findViewById(R.id.affirm_pwd)).setText("newpass66");
        Thread.sleep(2100); // the button takes one click in two seconds
        find.findViewById(R.id.reset_pwd_btn).performClick();
        ScreenSteps.waitFor(find::isFinishing);

        // The old password must now be refused. The wait checks the toast text itself, because
        // toasts from earlier steps already exist and a null check would pass at once.
        logIn(pwdScreen, "13800000003", "mogao1900");
        ScreenSteps.waitFor(() -> "密码错误".equals(toast()));
        logIn(pwdScreen, "13800000003", "newpass66");
        ScreenSteps.waitFor(pwdScreen::isFinishing);
        // 10003 is the id stored for 13800000003 once the new password signs in.
        assertEquals("10003", userId());
    }
}
