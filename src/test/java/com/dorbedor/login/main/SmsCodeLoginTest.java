/*
 * Drives the SMS-code login of the login module against its own backend. The backend starts once
 * per class, and its URL is handed to the app through the "kanjian.server" property. Before each
 * test, ARouter and SPUtils' cached stores are reset, so nothing from an earlier test counts as
 * signed in. The sendCode helper types the number and reads the code the backend prints. It also
 * opens the code screen from the intent it started. Time passes through settle, which runs the
 * main looper while background work goes on, and through a TestScheduler for the resend countdown.
 */
package com.dorbedor.login.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.host.backend.Backend;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.constants.AppConstants;
import com.renrivex.modulelogin.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by SMS code: the phone number screen has a code sent, the code screen takes it and signs the user in;
 *  a code asked for again while the server can't be reached can be asked for once more. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    /**
     * One number is used by all the tests; the captured SMS line is matched against it.
     */
    private static final String PHONE = "13912345678";
    private static Backend backend;
    /**
     * Set by sendCode and used by the test that called it.
     */
    private YzmActivity codeScreen;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        // The app reads the server address from this property, so every request goes to this
        // backend.
        System.setProperty("kanjian.server", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("kanjian.server");
        // The property is cleared before the backend stops, so nothing started afterwards reaches
        // a server that is shutting down.
        backend.stop();
    }

    @Before
    public void freshInstall() throws Exception {
        // ARouter is torn down and set up again on this test's application, so routes don't point
        // at an earlier test's one.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        AppConstants.lastSyncTime = 0;
    }

    @After
    public void realClock() {
        // Undoes the computation-scheduler hook that the resend test sets, so later tests run on
        // real time.
        RxJavaPlugins.reset();
    }

    private static void settle(long ms) throws InterruptedException {
        // Works in 50 ms rounds: run what is due on the main looper, sleep for real so the network
        // threads can move on, then move the looper's clock 50 ms so delayed posts fire. For
        // example, settle(1500) runs 30 rounds, and settle(300) runs 6.
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last idle runs whatever the final round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the code screen the way the phone number screen does, and gives back the SMS code the user got. */
    private String sendCode() throws Exception {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(PHONE);
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            login.findViewById(R.id.btn_send_yzm).performClick();
            // The send goes over the network, so the test gives it 1.5 s of real and looper time
            // before reading the output.
            settle(1500);
        } finally {
            System.setOut(out);
        }
        // The pattern includes the number, so only the code sent to this phone is taken.
        Matcher sms = Pattern.compile("SMS code for " + PHONE + ": (\\d+)").matcher(console.toString("UTF-8"));
        assertTrue("no SMS code was sent", sms.find());
        // The code screen's intent is looked up on the application's shadow, not on the login
        // screen's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(YzmActivity.class.getName(), next.getComponent().getClassName());
        codeScreen = Robolectric.buildActivity(YzmActivity.class, next).setup().get();
        // Lets the new screen finish its first posts, such as starting the countdown, before the
        // test uses it.
        settle(300);
        return sms.group(1);
    }

    @Test
    public void theSentCodeSignsTheUserIn() throws Exception {
        String code = sendCode();
        EditText codeView = codeScreen.findViewById(R.id.verify_code_view);
        // Typing the code alone is expected to submit it; no button is clicked.
        codeView.setText(code);
        settle(2000);
        assertTrue(codeScreen.isFinishing());
        assertFalse(SPUtils.getInstance("settings").getString("userid").isEmpty());
        assertFalse(SPUtils.getInstance("settings").getString("new_accessToken").isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndNobodyIsSignedIn() throws Exception {
        String code = sendCode();
        EditText codeView = codeScreen.findViewById(R.id.verify_code_view);
        // Types a code sure to differ from the one sent: "222222" when the sent one is "111111",
        // and "111111" otherwise.
        codeView.setText(code.equals("111111") ? "222222" : "111111");
        settle(2000);
        assertFalse(codeScreen.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no message was shown", toast);
        // The message is read from the toast's own message view, as the server worded it.
        assertEquals("验证码错误", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        assertTrue(SPUtils.getInstance("settings").getString("userid").isEmpty());
    }

    @Test
    public void aResendThatCannotReachTheServerCanBeTriedAgain() throws Exception {
        TestScheduler clock = new TestScheduler(); // the code screen's 60 s countdown runs on it
        // Every computation scheduler the app asks for is replaced with the test clock, so the
        // countdown moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        sendCode();
        TextView resend = codeScreen.findViewById(R.id.count_down_tv);
        // Advancing 61 s goes just past the 60 s countdown, which should enable the resend button
        // again.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        settle(300);
        assertTrue(resend.isEnabled());

        int closed;
        // A free port is found and its socket closed at once, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("kanjian.server", "http://127.0.0.1:" + closed);
        try {
            resend.performClick();
            settle(1500);
        } finally {
            // The real backend is restored in finally, even if the click throws.
            System.setProperty("kanjian.server", backend.url());
        }
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("请检查您的网络", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        // After the failed resend, the button must be enabled again, so the user can ask once
        // more.
        assertTrue("重新获取 stays disabled", resend.isEnabled());
    }
}
