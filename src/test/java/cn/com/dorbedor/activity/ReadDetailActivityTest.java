/*
 * Opens ReadDetailActivity for article 3001 and checks two sources of its content: the album title
 * laid out inside dtv_content after the detail call, and the page URL the WebView was asked to
 * load. The test then fetches that URL itself and looks for a sentence of the article. This checks
 * what the web view would show without rendering it.
 */
package cn.com.dorbedor.activity;

import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article (ReadDetailActivity, as a search, tag or album row starts it): its album and its text's page from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReadDetailActivityTest extends BackendTest {

    @Test
    public void showsTheArticlesAlbumAndLoadsItsTextFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetailActivity.class).putExtra("articleid", "3001");
        final ReadDetailActivity activity = Robolectric.buildActivity(ReadDetailActivity.class, intent).setup().get();
        // The album title is searched for only under dtv_content.
        waitFor(() -> texts(activity.findViewById(R.id.dtv_content), R.id.tv_album_title).contains("华夏考古现场"));
        // The detail request body must name the article id.
        assertTrue(requested(backend, "/articles/findArticleDetail.do").body.contains("3001"));
        // getLastLoadedUrl gives the last URL passed to loadUrl on the shadowed WebView.
        String page = shadowOf((WebView) activity.findViewById(R.id.article_web)).getLastLoadedUrl();
        // The URL must start with the backend's address and the article query, so any further
        // parameters are allowed.
        assertTrue(page, page.startsWith(backend.url() + "/articles/articleDetail.do?articleid=3001"));
        try (InputStream in = new URL(page).openStream()) { // what the web view shows
            // The \\A delimiter makes next() return the whole stream as a single string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("树枝上栖息着九只鸟"));
        }
    }
}
