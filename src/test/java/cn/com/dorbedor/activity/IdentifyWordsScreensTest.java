package cn.com.dorbedor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.dorbedor.R;
import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.util.AppUtils;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The identify words (鉴言) of a video: one word with its comments, and a private message to its author. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyWordsScreensTest {

    private Backend backend;

    @Before
    public void startBackendAndLogIn() throws Exception {
        backend = Backend.start();
        System.setProperty("kanjian.server", backend.url());
        logIn(backend);
    }

    @After
    public void logOutAndStopBackend() {
        AppUtils.logout(RuntimeEnvironment.getApplication());
        System.clearProperty("kanjian.server");
        backend.stop();
    }

    @Test
    public void identifyWordShowsItsAuthorAndComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class)
                .putExtra("videoid", "1001").putExtra("tabid", "8101").putExtra("title", "鉴言");
        final IdentifyDetailActivity activity = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, View.NO_ID).contains("长安旧客") && texts(root, View.NO_ID).contains("同意，神性很强。");
            }
        });
        assertTrue(requested(backend, "/kjserver/idenword/findCommsByIWIdNew.do").body.contains("8101"));
    }

    @Test
    public void privateMessageGoesToTheAuthor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendPriMsgActivity.class)
                .putExtra("iwuserid", "10002");
        final SendPriMsgActivity activity = Robolectric.buildActivity(SendPriMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("请教纵目面具");
        activity.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String body = requested(backend, "/kjserver/msg/addMsg.do").body;
        assertTrue(body, body.contains("\"receiverid\":\"10002\"") && body.contains("\"senderid\":\"10001\""));
    }
}
