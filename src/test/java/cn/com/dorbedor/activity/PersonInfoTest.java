package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.util.AppUtils;

import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Personal info: the avatar picked in the gallery goes to the storage and is the user's; the city list. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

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
    public void thePickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("findIWUserInfoById.do")));
        info.findViewById(R.id.head).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().dismiss();
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // what the picker hands back: the picture the user chose, compressed
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        chosen.setCompressPath(picture.getPath());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));

        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/restapi/user/integral/set/info")));
        String avatar = JsonParser.parseString(requested(backend, "/restapi/user/integral/set/info").body)
                .getAsJsonObject().get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(backend.url() + "/a_photos/"));
        assertEquals("PUT", requested(backend, new URL(avatar).getPath()).method);
        byte[] served = new byte[bytes.length + 1];
        assertEquals(bytes.length, new DataInputStream(new URL(avatar).openStream()).read(served));
        assertArrayEquals(bytes, Arrays.copyOf(served, bytes.length));

        // read back: the screen reloads the user's info, which the app keeps and 我的 shows
        waitFor(() -> avatar.equals(AppContext.instance.getUserInfo().photourl));
    }

    @Test
    public void theCityScreenListsTheProvincesAndThenTheChosenOnesCities() throws Exception {
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        View root = cities.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.tv_provice).size() == 3);
        assertEquals(Arrays.asList("北京", "四川", "甘肃"), texts(root, R.id.tv_provice));
        ListView provinces = cities.findViewById(R.id.proivceListView);
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);
        waitFor(() -> texts(root, R.id.tv_city).size() == 2);
        assertEquals(Arrays.asList("成都", "德阳"), texts(root, R.id.tv_city));
    }
}
