// The phone's part of a run (a stand-in for the device): starts the app under Robolectric the way a launcher
// would, and reads commands from standard input, one a line, printing the screen after each:
//   show | tap <id-name or text> [n] | tap <list id-name> [n] | type <id-name> <text> | key enter|volume_up|volume_down | scroll <id-name> [up] | drag <id-name> | back | wait <ms>
//   | shot <file.png> | open <uri or activity class> [key[:int|:long|:bool]=value ...] | launch | push <message json> | notification [n]
//   | quit
// The app's server is the backend stand-in (host.backend.Backend), started first on a loopback port; the
// network setting `kanjian.server` points the app at it.
// Start it with: scripts/start.sh   (README.md)
package cn.com.dorbedor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.dorbedor.host.backend.Backend;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

public class Start {

    public static void main(String[] args) {
        Backend backend = Backend.start();
        System.setProperty("kanjian.server", backend.url());
        System.out.println("backend stand-in at " + backend.url());
        Result result = JUnitCore.runClasses(Phone.class);
        backend.stop();
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowAppServices.class, qualifiers = "w360dp-h740dp")
    public static class Phone {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /** The intent (and request code) each activity on the stack was started with. */
        private final Map<Activity, IntentForResult> started = new HashMap<>();
        /** The shadow of the first activity: what any activity started is read from (one list for the app). */
        private ShadowActivity starts;
        private int toasts;
        private ShadowActivity.PermissionsRequest answered;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application " + app.getClass().getName() + " started");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media"); // the gallery: one picture
            ShadowMediaPlayer.setMediaInfoProvider(source -> media(ReflectionHelpers.getField(source, "dataSource")));
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger works the screen
            ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0); // a phone's media volume is not at 0
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a phone's clock is the wall clock, not Robolectric's 1970
            try {
                launch();
                settle(0);
            } catch (Throwable e) {
                crash(e);
            }
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] w = line.split("\\s+", 3);
                try {
                    switch (w[0]) {
                        case "quit":
                            return;
                        case "show":
                            break;
                        case "tap":
                            tap(line.substring(4).trim());
                            break;
                        case "key":
                            if ("enter".equals(arg(w, 1))) enter();
                            else if ("volume_up".equals(arg(w, 1))) press(KeyEvent.KEYCODE_VOLUME_UP); // the device's side buttons
                            else if ("volume_down".equals(arg(w, 1))) press(KeyEvent.KEYCODE_VOLUME_DOWN);
                            else throw new Refused("keys: enter, volume_up, volume_down");
                            break;
                        case "scroll":
                            scroll(arg(w, 1), w.length > 2 && "up".equals(w[2]));
                            break;
                        case "drag":
                            drag(arg(w, 1));
                            break;
                        case "type":
                            type(arg(w, 1), w.length > 2 ? w[2] : "");
                            break;
                        case "back":
                            back();
                            break;
                        case "wait":
                            settle(number(arg(w, 1)));
                            break;
                        case "shot":
                            shot(arg(w, 1));
                            break;
                        case "open":
                            open(line.substring(4).trim().split("\\s+"));
                            break;
                        case "launch":
                            launch();
                            break;
                        case "push":
                            push(line.substring(4).trim());
                            break;
                        case "notification":
                            notification(w.length > 1 ? (int) number(w[1]) : 1);
                            break;
                        default:
                            System.out.println("commands: show, tap <id-name or text> [n], tap <list id-name> [n], type <id-name> <text>, key enter|volume_up|volume_down, scroll <id-name> [up], drag <id-name>, back, wait <ms>, shot <file.png>, open <uri or activity class> [key[:int|:long|:bool]=value ...], launch, push <message json>, notification [n], quit");
                            continue;
                    }
                    settle(0);
                } catch (Refused e) {
                    System.out.println("! " + e.getMessage());
                } catch (Throwable e) {
                    crash(e);
                }
                print();
            }
        }

        /** What the runner refuses to do (a command it can't carry out), as against what the app throws. */
        static class Refused extends RuntimeException {
            Refused(String message) {
                super(message);
            }
        }

        private static String arg(String[] w, int i) {
            if (w.length <= i) throw new Refused("missing argument: " + String.join(" ", w));
            return w[i];
        }

        private static long number(String w) {
            try {
                return Long.parseLong(w);
            } catch (NumberFormatException e) {
                throw new Refused("not a number: " + w);
            }
        }

        /** The launcher icon tapped: the activities of an earlier run are finished, the launcher activity starts. */
        private void launch() throws ClassNotFoundException {
            // Everything from the earlier run is finished and the launcher activity is built anew,
            // whereas on Android tapping the icon of an app whose task is alive brings that task
            // to the front with its activities as they were.
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> done = stack.pop();
                started.remove(done.get());
                done.get().finish();
                done.pause().stop().destroy();
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
            Application app = RuntimeEnvironment.getApplication();
            startActivity(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        }

        /** A link or notification tapped (a VIEW intent with the URI, to the activity the manifest declares for it),
         *  or an explicit intent with string extras to a declared activity. */
        private void open(String[] w) throws ClassNotFoundException {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            if (w[0].contains(":")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(w[0]));
            } else {
                intent = new Intent().setClassName(app, w[0].startsWith(".") ? app.getPackageName() + w[0] : w[0]);
                if (app.getPackageManager().resolveActivity(intent, 0) == null) throw new Refused("not a declared activity: " + w[0]);
            }
            for (int i = 1; i < w.length; i++) {
                String[] extra = w[i].split("=", 2);
                String key = extra[0].replaceAll(":(int|long|bool)$", ""), value = extra.length > 1 ? extra[1] : "";
                if (extra[0].endsWith(":int")) intent.putExtra(key, Integer.parseInt(value));
                else if (extra[0].endsWith(":long")) intent.putExtra(key, Long.parseLong(value));
                else if (extra[0].endsWith(":bool")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
            startActivity(new IntentForResult(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1));
        }

        /** A push message as the UMeng channel delivers it: to the app's service that extends UmengMessageService
         *  (the one it gave PushAgent), its onMessage with the message JSON as the "body" extra. */
        private void push(String message) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Class<?> channel = Class.forName("com.umeng.message.UmengMessageService");
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<?> cls;
                try {
                    cls = Class.forName(info.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (!channel.isAssignableFrom(cls)) continue;
                Service service = Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
                channel.getMethod("onMessage", Context.class, Intent.class).invoke(service, service, new Intent().putExtra("body", message));
                return;
            }
            throw new Refused("the app has no push message service");
        }

        /** The n-th notification showing, tapped in the status bar: its content intent is sent. */
        private void notification(int n) throws Exception {
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] all = nm.getActiveNotifications();
            if (all.length < n) throw new Refused("no notification " + n);
            StatusBarNotification tapped = all[n - 1];
            if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(tapped.getTag(), tapped.getId());
            tapped.getNotification().contentIntent.send();
        }

        /** An exception that escaped the app on the main thread: as on a phone, it goes to the thread's
         *  uncaught-exception handler (the app's own, if it set one), and the process ends. */
        private void crash(Throwable e) throws InterruptedException {
            System.out.print("! the app crashed on the main thread: ");
            e.printStackTrace(System.out);
            File storage = Environment.getExternalStorageDirectory();
            long since = System.currentTimeMillis() - 1000;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> printFilesWritten(storage, since)));
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            Thread.sleep(10_000);
            System.exit(10);
        }

        private static void printFilesWritten(File dir, long since) {
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                files.filter(f -> f.toFile().isFile() && f.toFile().lastModified() >= since)
                        .forEach(f -> System.out.println("the process ended; file written since the crash: " + f));
            } catch (IOException e) {
                System.out.println("the process ended");
            }
        }

        /** What the phone's player finds in a data source: its length, and for a video the first frame drawn. */
        private static MediaInfo media(String source) {
            MediaInfo info = new MediaInfo(duration(source), 0);
            // Video is recognised by the source's name ending in .mp4 or .m3u8, and only then is
            // rendering start reported, 1 ms in; Android's player goes by the tracks in the media,
            // whatever its name.
            if (source.matches(".*\\.(mp4|m3u8)(\\?.*)?")) info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        }

        /** The length in ms of a player's data source, as the phone's media server reads it from the file (a WAV's
         *  data size over its byte rate, an MP4's movie header), or 10 s where the file doesn't tell it. */
        private static int duration(String source) {
            byte[] head = new byte[4096];
            int n = 0;
            try (InputStream in = source.matches("^https?://.*") ? new URL(source).openStream() : new FileInputStream(source.replaceFirst("^file://", ""))) {
                for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; ) n += r;
            } catch (IOException e) {
                // A source that can't be opened or read still gets 10 s here, whereas Android's
                // MediaPlayer fails to prepare a source it can't open and reports an error.
                return 10_000;
            }
            String text = new String(head, 0, n, StandardCharsets.ISO_8859_1);
            ByteBuffer bytes = ByteBuffer.wrap(head, 0, n);
            int data = text.indexOf("data"), mvhd = text.indexOf("mvhd");
            if (text.startsWith("RIFF") && data > 0 && data + 8 <= n) {
                return (int) (bytes.order(ByteOrder.LITTLE_ENDIAN).getInt(data + 4) * 1000L / bytes.getInt(28));
            }
            if (mvhd > 0 && mvhd + 24 <= n && head[mvhd + 4] == 0) {
                return (int) (bytes.getInt(mvhd + 20) * 1000L / bytes.getInt(mvhd + 16));
            }
            return 10_000;
        }

        private Activity top() {
            return stack.isEmpty() ? null : stack.peek().get();
        }

        private void startActivity(IntentForResult request) throws ClassNotFoundException {
            Intent intent = request.intent;
            String name;
            if (intent.getComponent() != null) {
                name = intent.getComponent().getClassName();
            } else {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                // An intent that no activity answers is printed and dropped here; Android's
                // startActivity throws ActivityNotFoundException to the caller instead.
                if (info == null) {
                    System.out.println("! no activity answers " + intent);
                    return;
                }
                name = info.activityInfo.name;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("! " + name + " is not built yet");
                return;
            }
            if (!stack.isEmpty()) stack.peek().pause().stop();
            // Every start is pushed on the one stack whatever its flags or the manifest's launch
            // mode, unlike Android, where FLAG_ACTIVITY_CLEAR_TOP, SINGLE_TOP, singleTask and the
            // like clear, reuse or move activities.
            ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
            if (starts == null) starts = shadowOf(next.get());
            started.put(next.get(), request);
            stack.push(next);
            next.setup();
        }

        /** Lets the main looper, its delayed messages and background threads run for ms milliseconds. */
        private void settle(long ms) throws Exception {
            Looper main = Looper.getMainLooper();
            long step = 50;
            for (long done = 0; ; done += step) {
                shadowOf(main).idle();
                followActivities();
                if (screen() != null) giveSurfaces(screen());
                printToasts();
                if (done >= ms) break;
                Thread.sleep(step);
                shadowOf(main).idleFor(Duration.ofMillis(step));
            }
        }

        /** Does what the system would: starts activities that were asked for, drops finished ones. */
        private void followActivities() throws Exception {
            boolean changed = true;
            while (changed) {
                changed = false;
                IntentForResult next = starts == null ? null : starts.getNextStartedActivityForResult();
                if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                    startActivity(next);
                    changed = true;
                }
                if (!stack.isEmpty() && answerPermissions()) {
                    changed = true;
                }
                if (!stack.isEmpty() && top().isFinishing()) {
                    ActivityController<? extends Activity> done = stack.pop().pause();
                    IntentForResult request = started.remove(done.get());
                    if (!stack.isEmpty()) {
                        stack.peek().restart();
                        if (request.requestCode >= 0) {
                            ShadowActivity result = shadowOf(done.get());
                            shadowOf(top()).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
                        }
                        stack.peek().resume();
                    }
                    done.stop().destroy();
                    changed = true;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        /** The system's permission dialog, answered as a user who allows what the app asks for. */
        private boolean answerPermissions() {
            // Every request is granted without a dialog, each result 0, which is
            // PackageManager.PERMISSION_GRANTED; on Android the user chooses, may deny, and can
            // stop the app from asking again.
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked == null || asked == answered) return false;
            answered = asked;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            System.out.println("permissions allowed: " + String.join(", ", asked.requestedPermissions));
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            return true;
        }

        /** The dialogs showing over the top activity (a dialog of an activity below it is hidden with it), the top one last. */
        private List<Dialog> dialogs() {
            List<Dialog> showing = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Activity owner = activityOf(d.getContext());
                if (d.isShowing() && !showing.contains(d) && (owner == null || owner == top())) showing.add(d);
            }
            return showing;
        }

        /** The display's part: a TextureView on the screen gets its surface, as the phone's hardware drawing gives it. */
        private void giveSurfaces(View v) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextureView && !((TextureView) v).isAvailable() && ((TextureView) v).getSurfaceTextureListener() != null) {
                SurfaceTexture surface = new SurfaceTexture(false);
                ((TextureView) v).setSurfaceTexture(surface);
                ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, v.getWidth(), v.getHeight());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) giveSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }

        /** A toast is printed once, when it shows. */
        private void printToasts() {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                Toast t = shown.get(toasts);
                System.out.println("== toast \"" + (t.getView() != null ? texts(t.getView()) : ReflectionHelpers.getField(Shadow.extract(t), "text")) + "\"");
            }
        }

        private static String texts(View v) {
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            StringBuilder all = new StringBuilder();
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
            return all.toString();
        }

        /** The root views of the windows on the screen, in the order they were added (the top one last). */
        private static List<View> windows() {
            try {
                return ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The activity a window's context belongs to (its windows show only while it is on top), or null. */
        private static Activity activityOf(Context c) {
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            return c instanceof Activity ? (Activity) c : null;
        }

        /** The popup windows (PopupWindow) showing over the top activity, the top one last. */
        private List<View> popups() {
            List<View> showing = new ArrayList<>();
            for (View root : windows()) {
                if (root.getClass().getName().endsWith("PopupWindow$PopupDecorView") && activityOf(root.getContext()) == top() && root.getVisibility() == View.VISIBLE) showing.add(root);
            }
            return showing;
        }

        /** The window a finger or key reaches: the top dialog or popup, else the top activity. */
        private View screen() {
            List<View> above = popups();
            for (Dialog d : dialogs()) above.add(d.getWindow().getDecorView());
            View on = top() == null ? null : top().getWindow().getDecorView();
            for (View root : windows()) if (above.contains(root)) on = root;
            return on;
        }

        private void print() {
            Activity a = top();
            System.out.println("== " + (a == null ? "no activity" : a.getClass().getName()));
            if (a != null) dump(a.getWindow().getDecorView(), "  ");
            for (Dialog d : dialogs()) {
                System.out.println("== dialog " + d.getClass().getName());
                dump(d.getWindow().getDecorView(), "  ");
            }
            for (View p : popups()) {
                System.out.println("== popup");
                dump(p, "  ");
            }
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification n : nm.getActiveNotifications()) {
                Bundle extras = n.getNotification().extras;
                System.out.println("== notification \"" + extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
            System.out.println("==");
        }

        private void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            if (v instanceof EditText && ((EditText) v).length() == 0 && ((EditText) v).getHint() != null) text += " hint \"" + ((EditText) v).getHint() + "\"";
            if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) text = " " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax();
            if (Boolean.getBoolean("kanjian.bounds")) { // where the view lies on the screen and its size, in px
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                text += " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
            }
            System.out.println(indent + v.getClass().getSimpleName() + idName(v) + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        private static String idName(View v) {
            if (v.getId() == View.NO_ID || v.getId() <= 0) return "";
            try {
                return " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        /** The views with that id name or text, and the links (ClickableSpan) with that text (trimmed, as the eye reads it), in screen order. */
        private void find(View v, String key, List<Object> found) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (idName(v).equals(" #" + key)) found.add(v);
            else if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) found.add(v);
            else if (v instanceof EditText && ((EditText) v).getHint() != null && key.contentEquals(((EditText) v).getHint())) found.add(v); // a field found by its hint
            else if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) v).getText();
                for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                    if (key.contentEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().trim())) found.add(new Object[] {link, v});
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), key, found);
            }
        }

        private Object find(String key, int n) {
            List<Object> found = new ArrayList<>();
            if (screen() != null) find(screen(), key, found);
            if (found.size() < n) throw new Refused("nothing to tap: " + key + (n > 1 ? " " + n : ""));
            return found.get(n - 1);
        }

        /** A finger on the n-th match, or on a list's n-th row showing: the clickable view under it acts unless disabled; a link's text runs the link. */
        private void tap(String key) {
            int n = 1;
            String[] last = key.split("\\s+");
            if (last.length > 1 && last[last.length - 1].matches("\\d+")) {
                n = Integer.parseInt(last[last.length - 1]);
                key = key.substring(0, key.lastIndexOf(' ')).trim();
            }
            Object target = find(key, 1);
            if (target instanceof AdapterView || target instanceof RecyclerView) {
                if (((ViewGroup) target).getChildCount() < n) throw new Refused("no row " + n + " in " + key);
                target = ((ViewGroup) target).getChildAt(n - 1);
            } else if (n > 1) {
                target = find(key, n);
            }
            if (target instanceof Object[]) {
                ((ClickableSpan) ((Object[]) target)[0]).onClick((View) ((Object[]) target)[1]);
                return;
            }
            View v = (View) target;
            while (!v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) { // a row of a list: the list's item click, as a touch gives
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int at = list.getPositionForView(v);
                    list.performItemClick(v, at, list.getItemIdAtPosition(at));
                    return;
                }
                v = (View) v.getParent();
            }
            // The click runs through performClick, performItemClick or the span's onClick with no
            // touch events, so touch listeners, touch interception by parents and pressed states,
            // which a finger on Android goes through, are skipped.
            if (v.isEnabled()) v.performClick();
            else System.out.println("(" + key + " is disabled)");
        }

        private void type(String id, String text) {
            // The field's text is replaced in one setText rather than typed key by key through an
            // input connection as a keyboard does, so a TextWatcher sees one change.
            Object v = find(id, 1);
            if (!(v instanceof EditText)) throw new Refused("no text field " + id);
            ((EditText) v).requestFocus();
            ((EditText) v).setText(text);
        }

        /** The keyboard's action key on the focused field, as the input method sends it: the field's editor action,
         *  or Enter pressed (a multi-line field, or one without an action). */
        private void enter() {
            View f = screen() == null ? null : screen().findFocus();
            if (f instanceof TextView && f.onCheckIsTextEditor()) {
                EditorInfo info = new EditorInfo();
                f.onCreateInputConnection(info);
                int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
                if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 && action > EditorInfo.IME_ACTION_NONE) {
                    ((TextView) f).onEditorAction(action);
                    return;
                }
            }
            press(KeyEvent.KEYCODE_ENTER);
        }

        /** A swipe on the list or scroll view: a finger drawn up across most of its height (down, moves, up), so its content moves down (or up). */
        private void scroll(String id, boolean up) {
            Object v = find(id, 1);
            if (!(v instanceof View)) throw new Refused("nothing to scroll: " + id);
            View view = (View) v;
            swipe(view, view.getWidth() / 2f, view.getHeight() * (up ? 0.1f : 0.9f), 0, view.getHeight() * 0.75f * (up ? 1 : -1));
        }

        /** A finger drawn right to left across the view (down, moves, up), as the view's own touch handling takes it. */
        private void drag(String id) {
            Object v = find(id, 1);
            if (!(v instanceof View)) throw new Refused("nothing to drag: " + id);
            View view = (View) v;
            swipe(view, view.getWidth() * 0.9f, view.getHeight() / 2f, -view.getWidth() * 0.8f, 0);
        }

        /** A finger put down on the view at (x, y), moved by (dx, dy) in ten steps and lifted. */
        private static void swipe(View view, float x, float y, float dx, float dy) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        }

        private void back() {
            press(KeyEvent.KEYCODE_BACK);
        }

        /** A key, as the system hands it on: down, then up, to the window on top (a dialog, a popup, the activity). */
        private void press(int code) {
            View root = screen();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Both events come from KeyEvent(action, code), so their down and event times are
                // 0. They go straight to the root view, whereas on Android the input method sees a
                // key before the views do.
                if (root != null) root.dispatchKeyEvent(new KeyEvent(action, code));
            }
        }

        private void shot(String file) throws Exception {
            View root = screen();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the screen written to " + file);
        }
    }
}
