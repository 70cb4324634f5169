/*
 * Starts one backend for the whole class and points the app at it through the kanjian.server
 * system property; after the last test the property is cleared and the backend stopped. Before
 * each test the install is reset and the settings store emptied, so no user id is left over. Each
 * test reaches LoginHelper through a route or a login-screen button and builds the started intent
 * as the system would. Outcomes are read from the latest toast, whether the screen finishes, the
 * next started screen and the stored user id, which must stay empty.
 */
package com.dorbedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.ScreenSteps;
import cn.com.dorbedor.host.backend.Backend;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.dorbedor.start.StartSteps;
import com.blankj.utilcode.util.SPUtils;
import com.dorbedor.login.main.BindPhoneActivity;
import com.dorbedor.login.main.NewLoginActivity;
import com.renrivex.modulelogin.R;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One-click and third-party login: their services answer "not available" here, and the app falls back or says so. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {

    /**
     * Shared by all tests of the class; set once in startBackend before any test runs.
     */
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
    }

    /**
     * Pops the next intent recorded by the application shadow, so each call consumes one; two
     * calls in a row read two successive starts.
     */
    private static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    /** The login helper the login screen's button asked for. */
    private static Activity helperFrom(int button) {
        // The login screen is built only so its button can be clicked; the helper is then built
        // from the intent that click started.
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        return Robolectric.buildActivity(LoginHelper.class, nextStarted()).setup().get();
    }

    private static String toast() {
        // Reads the text under android.R.id.message in the latest toast's view. It fails when no
        // toast has been shown yet, which is why each caller waits for a toast first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void oneClickLoginIsNotAvailableAndTheNumberScreenOpens() throws Exception {
        // The phone-state permission is granted before routing, so the one-click path runs with
        // that permission present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // ARouter records the LoginHelper start with login_type "sy", and nextStarted then picks
        // up that intent.
        ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type", "sy").navigation();
        Activity helper = Robolectric.buildActivity(LoginHelper.class, nextStarted()).setup().get();
        ScreenSteps.waitFor(helper::isFinishing);
        // The intent started after the helper's is the fall back to the number-entry login screen.
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void weChatLoginSaysWeChatIsNotInstalled() throws Exception {
        Activity helper = helperFrom(R.id.wxLogin);
        ScreenSteps.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您的手机还未安装微信", toast());
        // An empty userid in the settings store shows that no login was saved.
        assertTrue(SPUtils.getInstance("settings").getString("userid").isEmpty());
        // After the toast, the helper stays open rather than finishing.
        assertFalse(helper.isFinishing());
    }

    @Test
    public void huaweiLoginEndsOnTheMissingServicesCode() throws Exception {
        Activity helper = helperFrom(R.id.hw_login_iv);
        ScreenSteps.waitFor(helper::isFinishing);
        // The toast carries the error code 1 that the login service ended with.
        assertEquals("登录出错: 1", toast());
        assertTrue(SPUtils.getInstance("settings").getString("userid").isEmpty());
    }

    /** No stand-in hands out a third-party identity, so the answer 4000 never comes: the screen it opens is started
     *  here as LoginHelper starts it, and its bind request is the third-party login the stand-in refuses. */
    @Test
    public void bindPhoneAfterThirdPartyLoginSendsThePhoneAndCode() throws Exception {
        // These are the extras the bind screen is routed with: an empty avatar, a nickname, the
        // third-party identifier and origin 5.
        ARouter.getInstance().build("/moduleLogin/BindPhoneActivity").withString("avatar", "").withString("nickName", "微信用户")
                .withString("identifier", "wx-1").withInt("origin", 5).navigation();
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, nextStarted()).setup().get();
        ((EditText) bind.findViewById(R.id.phone_et)).setText("13812345678");
        bind.findViewById(R.id.take_yzm).performClick();
        // The code request must reach the backend before the code is typed and the bind button
        // clicked.
        ScreenSteps.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/restapi/user/app/sms/code")));
        ((EditText) bind.findViewById(R.id.yzm_et)).setText("1234");
        bind.findViewById(R.id.bind_btn).performClick();
        ScreenSteps.waitFor(() -> ShadowToast.getLatestToast() != null);
        // requested gives back the recorded login request. Its body must carry the typed phone as
        // bindingMobile and type 9.
        String sent = ScreenSteps.requested(backend, "/restapi/user/app/login/").body;
        assertTrue(sent, sent.contains("\"bindingMobile\":\"13812345678\"") && sent.contains("\"type\":9"));
        assertEquals("第三方登录不可用", toast());
        // A refused bind leaves the screen open and nobody signed in.
        assertFalse(bind.isFinishing());
        assertTrue(SPUtils.getInstance("settings").getString("userid").isEmpty());
    }
}
