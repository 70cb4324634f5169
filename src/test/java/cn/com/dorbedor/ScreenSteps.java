package cn.com.dorbedor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.dorbedor.host.backend.Backend;

import com.example.modulecommon.entity.UserInfoEntity;
import com.example.modulecommon.utils.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the screen tests do between their steps: wait for the app, read its screen, look at what it sent. */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // This is a wall-clock deadline. Idling moves only the looper's own clock, which says
        // nothing about real time spent.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // a frame's layout pass is a posted frame callback: let the looper's clock run on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so work posted by the last step has had its turn. Checked
            // before the deadline, so a condition met at the last moment still passes.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The real sleep gives background threads time to finish. Idling the main looper does
            // not run them.
            Thread.sleep(20);
        }
    }

    /**
     * The user, in the picture picker the activity just opened, ticks the gallery's picture (the phone's media store,
     * host.MediaStoreProvider, registered by the test) and confirms; where the picker crops, confirms the crop too.
     * The picker's result goes back to the activity, as the system hands it on.
     */
    public static void pickFromGallery(Activity caller) throws Exception {
        // Granted up front, so no permission request stands between the picker and its list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker was started for a result. Its intent is kept so the result can be handed back
        // under it.
        IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        ViewGroup pictures = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        waitFor(() -> pictures.getChildCount() == 2); // the camera's cell, then the gallery's picture
        // Child 1 is the gallery's picture; child 0 is the camera's cell.
        pictures.getChildAt(1).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        Thread.sleep(1000); // the picker takes two taps within 800 ms of the wall clock as one (DoubleUtils)
        picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
        // This is null when the picker finishes without cropping. In that case the picker's own
        // result is the one passed on.
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        if (crop != null) {
            Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            ImageView picture = cropper.findViewById(com.luck.picture.lib.R.id.image_view_crop);
            waitFor(() -> picture.getDrawable() != null);
            shadowOf(cropper).clickMenuItem(com.luck.picture.lib.R.id.menu_crop);
            waitFor(cropper::isFinishing);
            // The cropper's result goes to the picker as the system would deliver it, so the
            // picker finishes with the cropped picture.
            shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
        waitFor(picker::isFinishing);
        // The picker's result code and data go back under the caller's original request.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A finger on the view: the view, or the nearest clickable view it sits in, takes the tap. */
    public static void tapClickable(View view) {
        // The view must sit inside some clickable view. Otherwise the walk reaches a parent that
        // is not a View and the cast throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The user taps the screen's comment bar (ll_bottom), writes the text in the comment dialog it opens, and sends it. */
    public static void sendComment(FragmentActivity screen, String text) throws Exception {
        screen.findViewById(R.id.ll_bottom).performClick();
        // The dialog fragment is added by a transaction, so it can be found only after the looper
        // has run.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.send_comment).performClick();
    }

    /** Texts of the TextViews under root with the given id (any TextView when id is NO_ID). */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // NO_ID matches every TextView, including EditTexts and Buttons. The order is depth-first:
        // a parent's text comes before its children's, and children follow layout order.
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

    /** How many requests the app sent to path. */
    public static int count(Backend backend, String path) {
        // Counts every request to the exact path, in the order backend.requests() lists them.
        int n = 0;
        for (Backend.Recorded r : backend.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** The first request the app sent to path. */
    public static Backend.Recorded requested(Backend backend, String path) {
        for (Backend.Recorded r : backend.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        // The message lists every recorded request, so a wrong path shows in the failure.
        throw new AssertionError("no request to " + path + " in " + backend.requests());
    }

    /**
     * The password login of the seed user 13800000001, kept the way the app's login keeps its answer;
     * gives back the user's token.
     */
    public static String logIn(Backend backend) throws Exception {
        // This goes straight to the backend rather than through the login screen, so tests start
        // signed in without driving any UI.
        JsonObject data = JsonParser.parseString(post(backend, "/restapi/user/app/login/pwd",
                "{\"mobile\":\"13800000001\",\"pwd\":\"kanjian123\"}", null)).getAsJsonObject().getAsJsonObject("data");
        UserInfoManager.getInstance().saveUserEntity(new Gson().fromJson(data, UserInfoEntity.class));
        return data.get("newToken").getAsString();
    }

    /** A request of the test's own to the stand-in (not the app's): json POSTed to path, with the token if any. */
    public static String post(Backend backend, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        // With doOutput set and no method given, HttpURLConnection sends a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (token != null) {
            c.setRequestProperty("X-Token", token);
        }
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws on a 4xx or 5xx status, so an error answer fails the test instead
        // of coming back as text.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // The body is decoded as UTF-8 whatever charset the answer names.
        return out.toString("UTF-8");
    }
}
