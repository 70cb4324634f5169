/*
 * Exercises system features, with freshInstall resetting the app before each test. The settings
 * screen shows a cache size, clears the cache, flips the push switch and logs out. The download
 * cache screen reads its list from shared preferences and deletes it. The invite screen reports a
 * share failure as a toast. A push message travels from the channel service through a second
 * service to a posted notification whose tap routes to an activity. Each test checks side effects
 * in preferences, recorded backend requests, toasts, notifications or the started-activity queue.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static cn.com.dorbedor.start.StartSteps.freshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.host.ShadowAppServices;
import cn.com.dorbedor.util.UserPrefs;

import com.dorbedor.jianwen.index.JianWenActivity;
import com.dorbedor.modulemy.ShareDorbeDorActivity;
import com.example.modulecommon.cache.CacheManager;
import com.example.modulecommon.router.UmPushUriActivity;
import com.example.modulecommon.um.MyNotificationService;
import com.example.modulecommon.um.UmengNotificationService;
import com.example.modulecommon.utils.LoginUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The system features: settings (cache, push switch, logout), the download cache, a share, a push message and its notification. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before each test keeps preferences, login state and files from an earlier test
        // out of the next one.
        freshInstall();
    }

    @Test
    public void settingsClearTheCacheStoreThePushSwitchAndLogOut() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // A 4096-byte file under the image cache directory gives the settings screen a known
        // nonzero size to show and then clear.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[4096]);
        }
        logIn(backend);
        // The switch value before the click is kept, so the toggle check compares against its
        // negation and passes from either starting state.
        boolean push = UserPrefs.isPushEnabled();

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView size = set.findViewById(R.id.tv_cache_size);
        // The label must equal CacheManager's own formatting of 4096 bytes, so the check does not
        // depend on the chosen format.
        assertEquals(CacheManager.getInstance().formatSize(4096), size.getText().toString());
        set.findViewById(R.id.clean_cache).performClick();
        // The label reads 0M right after the click, while the shrinking of the directory is only
        // awaited below.
        assertEquals("0M", size.getText().toString());
        waitFor(() -> CacheManager.getInstance().getCacheSizeBytes(app) < 4096);

        set.findViewById(R.id.push_img).performClick();
        // Idling the main looper runs the work the click posted, so the preference write is done
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!push, UserPrefs.isPushEnabled());

        set.findViewById(R.id.logout).performClick();
        assertFalse(LoginUtils.isLoggedIn());
        // The login state and the finishing flag are checked at once, while the logout request to
        // the backend is only awaited afterwards.
        assertTrue(set.isFinishing());
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/restapi/user/app/logout")));
    }

    @Test
    @Config(shadows = ShadowAppServices.class)
    public void downloadCacheListsTheStoredDownloadsAndDeletesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the download list as JSON under the preference key the screen reads: two items
        // with status 1, sizes 2097152 and 1048576 bytes, and play URLs on the test backend.
        app.getSharedPreferences("Down_Items", Context.MODE_PRIVATE).edit().putString("items",
                "[{\"id\":\"v1001\",\"status\":1,\"video\":{\"videotitle\":\"三星堆：沉睡三千年的青铜王国\",\"filesize\":2097152,\"playurl\":\"" + backend.url() + "/media/v1001.mp4\"}},"
                        + "{\"id\":\"v1002\",\"status\":1,\"video\":{\"videotitle\":\"秦始皇陵兵马俑的色彩之谜\",\"filesize\":1048576,\"playurl\":\"" + backend.url() + "/media/v1002.mp4\"}}]").commit();

        final DownloadCacheActivity cache = Robolectric.buildActivity(DownloadCacheActivity.class).setup().get();
        // The list is filled asynchronously, so it must be visible and hold both rows before
        // anything is read.
        waitFor(() -> cache.findViewById(R.id.lv_content).getVisibility() == View.VISIBLE
                && texts(cache.findViewById(R.id.lv_content), R.id.tv_down_item_name).size() == 2);
        View list = cache.findViewById(R.id.lv_content);
        assertEquals("[视频] 三星堆：沉睡三千年的青铜王国", texts(list, R.id.tv_down_item_name).get(0));
        // 2097152 bytes is 2 × 1024 × 1024, shown as 2.0MB in the view with id
        // tv_down_item_status, while the paused-state text sits under tv_down_item_size.
        assertEquals("2.0MB", texts(list, R.id.tv_down_item_status).get(0));
        assertEquals("已暂停", texts(list, R.id.tv_down_item_size).get(0));

        // Clicks tv_cancel_all_select and then the delete control; afterwards both the list and
        // the stored JSON array must be empty.
        cache.findViewById(R.id.tv_cancel_all_select).performClick();
        cache.findViewById(R.id.tv_delete_select).performClick();
        waitFor(() -> texts(cache.findViewById(R.id.lv_content), R.id.tv_down_item_name).isEmpty());
        assertEquals("[]", app.getSharedPreferences("Down_Items", Context.MODE_PRIVATE).getString("items", ""));
    }

    @Test
    public void inviteShareShowsTheShareServiceAnswer() throws Exception {
        logIn(backend);
        // visible() attaches the window, so the decor view holds laid-out views that texts can
        // read.
        final ShareDorbeDorActivity share = Robolectric.buildActivity(ShareDorbeDorActivity.class).setup().visible().get();
        // Waits for the logged-in user's name, loaded from the backend, before the share is tried.
        waitFor(() -> texts(share.getWindow().getDecorView(), R.id.user_name).contains("鉴史君"));
        share.findViewById(R.id.share_to_wx).performClick();
        // The failure message may come as a plain text toast or as a toast with a custom view, so
        // either form is accepted.
        waitFor(() -> ShadowToast.getLatestToast() != null && (ShadowToast.showedToast("失败错误码：2008 错误信息：没有安装应用")
                || texts(ShadowToast.getLatestToast().getView(), View.NO_ID).contains("失败错误码：2008 错误信息：没有安装应用")));
    }

    @Test
    public void pushMessageShowsItsNotificationAndItsTapOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A push payload in the shape the channel service parses: a notification with title and
        // text, after_open go_custom, and a kj_url deep link in extra.
        String message = "{\"msg_id\":\"uu1\",\"display_type\":\"notification\",\"body\":{\"ticker\":\"看鉴\",\"title\":\"见闻更新\","
                + "\"text\":\"今日见闻已上线\",\"after_open\":\"go_custom\"},\"extra\":{\"kj_url\":\"kanjian://KJJianWenModule\"}}";
        UmengNotificationService channel = Robolectric.buildService(UmengNotificationService.class).create().get();
        // onMessage does not post the notification itself; it starts MyNotificationService, whose
        // intent is taken from the shadow's started-service queue.
        channel.onMessage(channel, new Intent().putExtra("body", message));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
        // Creating that service and delivering one start command is what builds and posts the
        // notification.
        Robolectric.buildService(MyNotificationService.class, started).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("见闻更新", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今日见闻已上线", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent acts as a tap; idling the main looper lets the resulting
        // activity start be recorded.
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UmPushUriActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("kanjian://KJJianWenModule", open.getStringExtra("uriStr"));
        // UmPushUriActivity resolves the URI and starts further activities; the whole queue is
        // drained because the target need not come first.
        Robolectric.buildActivity(UmPushUriActivity.class, open).setup();
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(JianWenActivity.class.getName()));
    }
}
