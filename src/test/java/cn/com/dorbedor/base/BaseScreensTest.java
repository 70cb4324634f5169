/*
 * Checks three screen bases against the test backend. AlbumActivity's presenter is read by
 * reflection from mvp.BaseActivity; it must point back at the activity, load the first page, and
 * drop its view when the activity is destroyed. NewPwdActivity requires matching passwords before
 * any request, sends the phone and a digest, and goes back from its title bar. In
 * GoodsDetailActivity the ListView rows are sized from the screen width, and the details sit in
 * the last row.
 */
package cn.com.dorbedor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.GoodsDetailActivity;
import cn.com.dorbedor.activity.NewPwdActivity;
import cn.com.dorbedor.album.AlbumActivity;
import cn.com.dorbedor.album.AlbumPresenter;
import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.TitleView;

import com.example.modulecommon.mvp.BasePresenter;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Screens on the shared bases, against the backend stand-in: an MVP screen (mvp.BaseActivity + presenter),
 * a legacy screen with a TitleView (base.BaseActivity) and a legacy list bound through CommonAdapter/ViewHolder
 * (the pictures of a goods detail).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest extends BackendTest {

    @Test
    public void mvpScreenAttachesItsPresenterAndShowsWhatItLoads() throws Exception {
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        AlbumActivity activity = controller.get();

        // The presenter is private to the base class, so it is read through the field helper
        // instead of a getter.
        Object presenter = field(com.example.modulecommon.mvp.BaseActivity.class, "mPresenter").get(activity);
        assertTrue(presenter instanceof AlbumPresenter);
        Field view = field(BasePresenter.class, "mView");
        // mView must be the activity itself, the object the presenter reports its results to.
        assertSame(activity, view.get(presenter));

        final RecyclerView list = activity.findViewById(R.id.album_rv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.album_comment_content).contains("华夏考古现场");
            }
        });
        assertTrue(texts(list, R.id.album_comment_content).contains("丝路与敦煌"));
        // The first load asks for pageNum=1 in the query.
        assertTrue(requested(backend, "/restapi/album/selectedAlbums").query.contains("pageNum=1"));

        // Running the rest of the lifecycle lets the base detach the presenter, so mView is null
        // after destroy.
        controller.pause().stop().destroy();
        assertNull(view.get(presenter));
    }

    @Test
    public void titleViewScreenChecksInputSendsDigestAndGoesBack() throws Exception {
        // The stored phone is what the screen sends along with the new password.
        UserPrefs.setPhone("13900000009");
        NewPwdActivity activity = Robolectric.buildActivity(NewPwdActivity.class).setup().get();
        TitleView titleView = activity.findViewById(R.id.titleView);
        assertTrue(texts(titleView, View.NO_ID).contains("输新密码"));

        TextView pwd = activity.findViewById(R.id.et_newPwd);
        TextView again = activity.findViewById(R.id.et_reNewPwd);
        pwd.setText("abcdef");
        again.setText("abcdeg");
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords must stop at the toast: no request to the set-password path may be
        // recorded.
        for (Backend.Recorded r : backend.requests()) {
            assertFalse(r.path.equals("/sys/setnewpwd.do"));
        }

        again.setText("abcdef");
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backend answers that this phone is unregistered, so the screen stays open
                // and the back check below can run.
                return "该手机号未注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Backend.Recorded sent = requested(backend, "/sys/setnewpwd.do");
        assertTrue(sent.body.contains("13900000009"));
        assertTrue(sent.body.contains("e80b5017098950fc58aad83c8c14978e")); // md5("abcdef")
        assertFalse(activity.isFinishing());

        // The title bar's left button must finish the activity.
        titleView.findViewById(R.id.head_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void legacyListBindsItsRowsThroughCommonAdapter() throws Exception {
        Intent intent = new Intent().putExtra("id", "8401");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.lv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter must hold two rows, and at least one must be laid out, before sizes
                // are read.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() > 0;
            }
        });
        // one row per picture of the goods, as tall as the picture at the screen's width; the details below them
        View row = list.getChildAt(0).findViewById(R.id.img);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 180:320 ratio to the screen width: at 320 px it is 180, at 1080 px it
        // is 607.5, truncated to 607.
        assertEquals((int) (width * 180f / 320f), row.getLayoutParams().height);
        // The second row is built directly through getView, so it is read even if it is not laid
        // out on screen.
        View footer = list.getAdapter().getView(1, null, list);
        assertTrue(texts(footer, R.id.tv_goods_title).contains("宣纸笔记本"));
        assertTrue(texts(footer, R.id.tv_goods_sold_num).contains("已售 50"));
        assertTrue(requested(backend, "/store/findGoodsDetail.do").body.contains("8401"));
    }

    /**
     * Returns a declared field of owner made accessible, so private members of the base classes
     * can be read.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
