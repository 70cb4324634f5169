/*
 * Drives the login screen's agreement text through to the page it opens. The test finds the
 * clickable span whose text is exactly 《云阅隐私协议》 and clicks it, then takes the activity that click
 * started and builds it as the system would. The started screen must be WebActivity, and its
 * WebView must have been pointed at the backend's privacy agreement page. Its title view must then
 * come to show the served page's title. freshInstall runs first, so the login screen starts from a
 * new-install state.
 */
package cn.com.dorbedor.web;

import static cn.com.dorbedor.ScreenSteps.waitFor;
import static cn.com.dorbedor.start.StartSteps.freshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import com.dorbedor.login.main.NewLoginActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's 《云阅隐私协议》 link: the agreement's address is asked of the server, its page opened and titled. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        freshInstall();
    }

    @Test
    public void thePrivacyLinkOpensThePrivacyPage() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        TextView deal = login.findViewById(R.id.dorbedor_deal);
        Spanned text = (Spanned) deal.getText();
        // Every clickable span of the text is checked, and only the span whose covered characters
        // equal the label is clicked. If none matches, nothing is clicked, and the waitFor below
        // finds no started activity.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if ("《云阅隐私协议》".contentEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)))) {
                link.onClick(deal);
            }
        }
        // A one-element array lets the anonymous Callable pass the intent it found back out,
        // because a local used inside it must be effectively final.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, next[0]).setup().get();
        // The WebView is reached as the first child of frame_layout, so the page must have added
        // it there.
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.frame_layout)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // startsWith rather than equals, so a query string after the page path still passes; the
        // loaded URL is the assertion's message when it fails.
        assertTrue(loaded, loaded.startsWith(backend.url() + "/media/agreement-privacy.html"));
        final TextView title = page.findViewById(R.id.web_title_tv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "看鉴".contentEquals(title.getText()); // the served page's <title>
            }
        });
    }
}
