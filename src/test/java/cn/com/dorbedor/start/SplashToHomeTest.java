/*
 * Walks the app's start from the splash screen against a Backend started once for the class, with
 * kanjian.server pointing at it. Before each test StartSteps.freshInstall resets ARouter and the
 * cached SPUtils stores, so each test begins as a new install. The tests advance time with
 * StartSteps.settle, press buttons in the dialogs found by their fragment tags, and follow the
 * intents the app starts. Each checks what is kept in preferences and that Home is reached.
 */
package cn.com.dorbedor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.dorbedor.activity.SplashActivity;
import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.net.StartImageHelper;

import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.dialog.PrivacyRuleDialogFragment;
import com.example.modulecommon.dialog.UnagreeConfrimDialogFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher: splash, privacy consent, login hand-off, home. */
@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

    private static final String HOME = "cn.com.dorbedor.activity.HomeActivity";

    /**
     * Static because it serves the whole class, created in startBackend and stopped in
     * stopBackend.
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
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // With no fragment under the tag this returns null.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void newUserAgreesThenLeavesTheLoginAndLandsOnHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2100 ms covers the two-second wait before the privacy dialog, with time left for the
        // config request.
        StartSteps.settle(2100);

        // the splash-ad config came from the server and is kept in app_config
        SharedPreferences config = splash.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // showAd defaults to an empty string, so the check fails if no config was stored.
        assertTrue(config.getString("showAd", "").contains("splashAd"));
        assertTrue(config.getBoolean("contactUs", false));

        // after the 2-second wait, the privacy dialog; agreeing is kept
        DialogFragment privacy = dialog(splash, "privacy_dialog");
        assertTrue(privacy instanceof PrivacyRuleDialogFragment);
        // The button is looked up in the dialog's own window, not the activity's.
        privacy.getDialog().findViewById(R.id.agree_btn).performClick();
        StartSteps.settle(300);
        assertTrue(SPUtils.getInstance().getBoolean("agree_privacy_rule"));

        // a new user is handed to the login; one-click login asks for the phone state (allowed), is not
        // available here, and the phone-number login opens
        Activity oneClick = StartSteps.follow();
        assertEquals("com.dorbedor.login.LoginHelper", oneClick.getClass().getName());
        // The second screen followed asks for the phone state; allowing it lets the flow fall
        // through to the phone-number login.
        StartSteps.answerPermissions(StartSteps.follow(), true);
        Activity activity = StartSteps.follow();
        assertEquals("com.dorbedor.login.main.NewLoginActivity", activity.getClass().getName());

        // leaving the login goes on to Home, on the tab the config names
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartSteps.settle(300);
        Intent home = StartSteps.nextStarted();
        assertEquals(HOME, home.getComponent().getClassName());
        // The Home intent carries the stored landingPageIndex as its currentRoutePage extra.
        assertEquals(config.getInt("landingPageIndex", -1), home.getIntExtra("currentRoutePage", -1));
    }

    @Test
    public void refusingThePrivacyRulesAsksAgainAndAgreeingThereGoesOn() throws Exception {
        // A stored user id makes this a signed-in user, so after consent no login is shown.
        SPUtils.getInstance("settings").put("userid", "10001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartSteps.settle(2100);
        // Refusing leaves agree_privacy_rule false and opens the confirm dialog instead.
        dialog(splash, "privacy_dialog").getDialog().findViewById(R.id.no_agree_btn).performClick();
        StartSteps.settle(300);
        assertFalse(SPUtils.getInstance().getBoolean("agree_privacy_rule"));

        DialogFragment confirm = dialog(splash, "confirm_dialog");
        assertTrue(confirm instanceof UnagreeConfrimDialogFragment);
        confirm.getDialog().findViewById(R.id.agree_rule).performClick();
        StartSteps.settle(300);
        assertTrue(SPUtils.getInstance().getBoolean("agree_privacy_rule"));
        // a signed-in user goes straight on to Home
        assertEquals(HOME, StartSteps.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCachedSplashAdShowsWithItsSkipCountdown() throws Exception {
        // The same URL is both the path StartImageHelper maps to a file and the preference key
        // that marks the image as cached.
        String imageUrl = backend.url() + "/media/splash.png";
        StartImageHelper images = new StartImageHelper(RuntimeEnvironment.getApplication());
        File file = images.getImagePathToFile(imageUrl);
        file.getParentFile().mkdirs();
        // A one-byte file is written where StartImageHelper looks for this image, so the image is
        // already on disk.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1});
        }
        // commit writes synchronously, so the splash config and the cached mark are stored before
        // the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("splash", "{\"duration\":3,\"url\":\"\",\"imageUrl\":\"" + imageUrl + "\"}")
                .putString(imageUrl, "true")
                .commit();
        // Consent and a user id are stored up front, so neither the privacy dialog nor the login
        // comes before the ad.
        SPUtils.getInstance().put("agree_privacy_rule", true);
        SPUtils.getInstance("settings").put("userid", "10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartSteps.settle(2100);
        TextView skip = splash.findViewById(cn.com.dorbedor.R.id.splash_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(skip.getText().toString().startsWith("跳过("));
        // Showing the ad sends a log request to the backend.
        assertTrue(backend.requests().toString().contains("/restapi/log/addLog"));

        // Skipping goes on to Home without waiting out the countdown.
        skip.performClick();
        StartSteps.settle(100);
        assertEquals(HOME, StartSteps.nextStarted().getComponent().getClassName());
    }
}
