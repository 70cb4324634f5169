package cn.com.dorbedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorbedor.host.backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the screen tests do between their steps: wait for the app, read its screen, look at what it sent. */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // a frame's layout pass is a posted frame callback: let the looper's clock run on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Texts of the TextViews under root with the given id (any TextView when id is NO_ID). */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && (id == View.NO_ID || root.getId() == id)) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The first request the app sent to path. */
    public static Backend.Recorded requested(Backend backend, String path) {
        for (Backend.Recorded r : backend.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + backend.requests());
    }
}
