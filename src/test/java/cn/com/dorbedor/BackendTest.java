package cn.com.dorbedor;

import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A test on the backend stand-in: the stand-in started and the app pointed at it; then a logout and the stand-in stopped. */
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        // Set before any screen is built, so every request the app makes in this test goes to this
        // run's backend.
        System.setProperty("kanjian.server", backend.url());
    }

    @After
    public void stopBackend() {
        // Logging out here keeps the next test from starting with this test's user signed in.
        AppUtils.logout(RuntimeEnvironment.getApplication());
        System.clearProperty("kanjian.server");
        backend.stop();
    }
}
