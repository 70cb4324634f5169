/*
 * A Robolectric test on a 360 by 740 dp screen that goes from SplashActivity to each tab of Home
 * using only touch events sent to window decor views. touch first scans the whole window, then
 * checks the control's size and place, sends a down and an up at its centre and watches for the
 * click reaching the nearest clickable view. Problems found by the scans go into faults instead of
 * failing at once, so one assertion at the end lists them all; a tapped control that fails its own
 * checks fails the test at once.
 */
package cn.com.dorbedor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;
import cn.com.dorbedor.ScreenSteps;
import cn.com.dorbedor.activity.SplashActivity;
import cn.com.dorbedor.host.backend.Backend;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touches on the screen: each control touched, and each
 * control showing on the screens passed, has a size and lies on the screen, and the touch reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {

    private static Backend backend;
    /** The controls found 0 px or off the screen, with the screen they were on. */
    private final Set<String> faults = new LinkedHashSet<>();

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

    @Test
    public void signInAndTheFiveTabsByTouch() throws Exception {
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartSteps.settle(2100);
        // The privacy dialog has a window of its own, so its decor view, not the splash's, is the
        // window the touch is sent to.
        View privacy = ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacy_dialog")).getDialog().getWindow().getDecorView();
        touch(privacy, privacy.findViewById(com.example.modulecommon.R.id.agree_btn));

        StartSteps.follow(); // the one-click login asks for the phone state, and is not available here
        StartSteps.answerPermissions(StartSteps.follow(), true);
        Activity login = StartSteps.follow();
        touch(screen(login), login.findViewById(com.renrivex.modulelogin.R.id.otherLogin));
        Activity password = StartSteps.follow();
        assertEquals("com.dorbedor.login.main.PwdLoginActivity", password.getClass().getName());
        ((TextView) password.findViewById(com.renrivex.modulelogin.R.id.pwd_phone)).setText("13800000001");
        ((TextView) password.findViewById(com.renrivex.modulelogin.R.id.pwd_password)).setText("kanjian123");
        touch(screen(password), password.findViewById(com.renrivex.modulelogin.R.id.btn_login_in));
        // Home is looked for only once the password screen is finishing, which shows the login has
        // run.
        ScreenSteps.waitFor(password::isFinishing);

        // Each nextStarted takes one queued start off the list without opening it, until the next
        // one is HomeActivity, which follow then opens.
        while (!shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName().endsWith(".HomeActivity")) {
            StartSteps.nextStarted(); // what the login started on the way to Home
        }
        FragmentActivity home = (FragmentActivity) StartSteps.follow();
        StartSteps.settle(1500);
        ViewGroup tabs = home.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            touch(screen(home), tabs.getChildAt(i));
            StartSteps.settle(2000);
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_frame + ":" + i).isVisible());
            controlsOnScreen(screen(home));
        }
        assertTrue("controls 0 px or off the screen: " + faults, faults.isEmpty());
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** A finger on the middle of the control: it must have a size, lie on the screen and be the one that takes the tap. */
    private void touch(View window, View control) throws Exception {
        // The whole window is scanned before the touch, so the screen being left is checked as
        // well.
        controlsOnScreen(window);
        String name = control.getResources().getResourceEntryName(control.getId());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // This is the centre in window coordinates: for example, an 80 by 40 px control at (20,
        // 100) is touched at (60, 120).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        // Only the right and bottom edges of the window are checked here; the scan above covers a
        // left edge below 0.
        assertTrue(name + " lies off the screen", x < window.getWidth() && y < window.getHeight());
        // The touch is credited to the first clickable view up from the control, the one that
        // takes the tap.
        View clickable = control;
        while (!clickable.isClickable()) clickable = (View) clickable.getParent();
        boolean[] clicked = new boolean[1];
        View.AccessibilityDelegate before = clickable.getAccessibilityDelegate();
        // View.performClick sends TYPE_VIEW_CLICKED through the view's accessibility delegate, so
        // a delegate that only records it shows whether the click happened; the app's own delegate
        // is put back afterwards.
        clickable.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                clicked[0] |= eventType == AccessibilityEvent.TYPE_VIEW_CLICKED;
            }
        });
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 50 ms apart at one point, well short of the default long-press timeout,
        // so the view takes it as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click from ACTION_UP to the main looper, so the looper is run before
        // clicked is read.
        shadowOf(Looper.getMainLooper()).idle();
        clickable.setAccessibilityDelegate(before);
        assertTrue("the touch on " + name + " did not reach it", clicked[0]);
        StartSteps.settle(300);
    }

    /**
     * Every control showing in the window (a view with a click listener, in a part of the window that shows) has a
     * size and lies within the screen's width, unless it sits in a list, pager or row that scrolls sideways.
     */
    private void controlsOnScreen(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners()) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            View named = v;
            while (named.getId() <= 0) named = (View) named.getParent();
            // The nearest view with an id names the control, so an unnamed clickable child reads
            // as "a FrameLayout in <id name>".
            String name = (named == v ? "" : "a " + v.getClass().getSimpleName() + " in ") + named.getResources().getResourceEntryName(named.getId());
            String on = v.getContext().getClass().getSimpleName() + ": " + name;
            if (v.getWidth() == 0 || v.getHeight() == 0) faults.add(on + " is 0 px");
            // Only the horizontal span is checked against the root's width; a control below the
            // bottom is allowed, as in a list that scrolls down.
            if (at[0] < 0 || at[0] + v.getWidth() > v.getRootView().getWidth()) faults.add(on + " lies off the screen");
        }
        if (v instanceof ViewGroup && !(v instanceof HorizontalScrollView
                || v instanceof RecyclerView && (v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)))) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // In a ViewPager only the child whose left equals the pager's scrollX is scanned:
                // with 1080 px pages and scrollX 1080, that is the second page.
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) controlsOnScreen(child); // a pager's page showing
            }
        }
    }
}
