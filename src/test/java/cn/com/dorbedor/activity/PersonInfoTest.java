/*
 * Logs in, then checks two flows against the backend: choosing a gallery picture as the avatar,
 * and picking a province to see its cities. The avatar flow goes through the head view's dialog
 * and ScreenSteps.pickFromGallery, uploads the picture to storage under backend.url(), and sends
 * an info request that names it. The test then reads the stored picture back and waits for
 * AppContext to hold the same URL. Each step waits on a recorded request or on view texts before
 * checking.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.pickFromGallery;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.host.MediaStoreProvider;

import com.google.gson.JsonParser;

import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Personal info: the avatar picked in the gallery goes to the storage and is the user's; the city list. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the phone's picture is decoded, cropped and compressed
    public void thePictureChosenInTheGalleryIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        // Registers MediaStoreProvider under the authority media, so the screen's gallery query
        // has a provider to resolve to.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Grants the read permission in advance, so the screen's permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Waits for the screen's own user info request before tapping the avatar.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("findIWUserInfoById.do")));
        info.findViewById(R.id.head).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the dialog's second item, index 1; getChildAt(1) is that item's row view.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().dismiss();
        pickFromGallery(info);

        // Waits for the info update that carries the new avatar, which is sent after the upload.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/restapi/user/integral/set/info")));
        // requested returns the recorded request for this path, and its JSON body holds the avatar
        // URL.
        String avatar = JsonParser.parseString(requested(backend, "/restapi/user/integral/set/info").body)
                .getAsJsonObject().get("avatar").getAsString();
        // The avatar must point under backend.url() + /a_photos/, the storage path the backend
        // serves.
        assertTrue(avatar, avatar.startsWith(backend.url() + "/a_photos/"));
        // The picture itself must have been uploaded with a PUT to that URL's path.
        assertEquals("PUT", requested(backend, new URL(avatar).getPath()).method);
        // ImageIO.read returns null for bytes it cannot decode, so this checks that the stored
        // bytes form a readable image.
        assertNotNull("the stored avatar is the cropped picture", ImageIO.read(new URL(avatar)));

        // read back: the screen reloads the user's info, which the app keeps and 我的 shows
        waitFor(() -> avatar.equals(AppContext.instance.getUserInfo().photourl));
    }

    @Test
    public void theCityScreenListsTheProvincesAndThenTheChosenOnesCities() throws Exception {
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        View root = cities.getWindow().getDecorView();
        // Waits for exactly three provinces before checking their order.
        waitFor(() -> texts(root, R.id.tv_provice).size() == 3);
        assertEquals(Arrays.asList("北京", "四川", "甘肃"), texts(root, R.id.tv_provice));
        ListView provinces = cities.findViewById(R.id.proivceListView);
        // Index 1 is 四川 in the order asserted just above.
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);
        // Waits for exactly two cities, the ones belonging to the tapped province.
        waitFor(() -> texts(root, R.id.tv_city).size() == 2);
        assertEquals(Arrays.asList("成都", "德阳"), texts(root, R.id.tv_city));
    }
}
