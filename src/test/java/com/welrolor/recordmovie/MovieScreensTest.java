/*
 * Robolectric tests that drive the record-movie screens against the backend that BackendTest
 * provides. Each test builds an activity and polls with waitFor until texts under a view id show
 * the expected titles or comments. Some tests also inspect the requests the backend recorded. The
 * two comment tests log in first, send a comment, and read it back on a newly built detail
 * activity.
 */
package com.welrolor.recordmovie;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.sendComment;
import static cn.com.dorbedor.ScreenSteps.tapClickable;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.BackendTest;
import com.google.android.material.tabs.TabLayout;

import cn.com.dorbedor.R;
import cn.com.dorbedor.host.backend.Backend;
import cn.com.dorbedor.start.StartSteps;

import com.welrolor.recordmovie.detail.MovieDetailActivity;
import com.welrolor.recordmovie.rank.MovieRankActivity;
import com.welrolor.recordmovie.search.MovieSearchActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record-movie module (首页 tab): the rank lists of each special, the filtered search, a comment written and read back,
 *  also on a film opened from the recommended ones, which shows its own tags only. */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from a fresh install.
        StartSteps.freshInstall();
    }

    @Test
    public void rankListsTheAlbumsOfEachSpecial() throws Exception {
        final Activity rank = Robolectric.buildActivity(MovieRankActivity.class).setup().get();
        final View pager = rank.findViewById(R.id.rank_vp);
        waitFor(() -> texts(pager, R.id.movie_title).contains("河西走廊"));
        ((ViewPager) pager).setCurrentItem(1);
        waitFor(() -> texts(pager, R.id.movie_title).contains("航拍中国"));
    }

    @Test
    public void searchFiltersByYearAndSorts() throws Exception {
        final Activity search = Robolectric.buildActivity(MovieSearchActivity.class).setup().get();
        final View root = search.findViewById(android.R.id.content);
        waitFor(() -> texts(root, R.id.tv_movie_name).contains("敦煌"));
        TabLayout years = root.findViewById(R.id.year_tab);
        // After the year filter is applied, the list must become exactly one title, not merely
        // contain it.
        years.getTabAt(4).select(); // 2016
        waitFor(() -> texts(root, R.id.tv_movie_name).equals(Arrays.asList("我在故宫修文物")));
        // Tab 0 brings back the full list before the sort is tested, so the order check covers
        // more than the single 2016 entry.
        years.getTabAt(0).select();
        waitFor(() -> texts(root, R.id.tv_movie_name).contains("敦煌"));
        ((TabLayout) root.findViewById(R.id.sort_tab)).getTabAt(1).select(); // 最新更新
        // size() > 1 rules out the one-item filtered list and keeps get(0) from failing on an
        // empty one.
        waitFor(() -> texts(root, R.id.tv_movie_name).size() > 1 && texts(root, R.id.tv_movie_name).get(0).equals("书简阅中国"));
        // The regex keeps only the digit after sort= in the last page query, so "pageNum=1&sort=2"
        // gives "2". A query with no sort= stays whole and fails the assert.
        assertEquals("2", requestedLast("/restapi/record/page").query.replaceAll(".*sort=(\\d).*", "$1"));
    }

    @Test
    public void commentWrittenOnAMovieIsReadBack() throws Exception {
        logIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("id", "5002");
        final FragmentActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(detail.findViewById(R.id.movie_name), View.NO_ID).contains("我在故宫修文物"));
        sendComment(detail, "修文物的人真了不起");
        // Waits until the comment request reaches the backend; reopening earlier could read the
        // list before it is stored.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.startsWith("/restapi/documentary/commentMain")));

        // A newly built activity from the same intent, so the comment can only come back through
        // the backend and not from the first screen's views.
        final Activity again = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        final View comments = again.findViewById(R.id.rv_comment);
        waitFor(() -> texts(comments, R.id.item_comment_content).contains("修文物的人真了不起"));
    }

    @Test
    public void commentWrittenAfterOpeningARecommendedMovieIsOnThatMovie() throws Exception {
        logIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("id", "5002");
        final FragmentActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        final View recommended = detail.findViewById(R.id.like_rv);
        waitFor(() -> texts(recommended, R.id.tv_movie_name).contains("河西走廊"));
        // findViewById returns the first matching view, which is the first recommended entry.
        tapClickable(recommended.findViewById(R.id.tv_movie_name)); // 河西走廊, the first
        waitFor(() -> texts(detail.findViewById(R.id.movie_name), View.NO_ID).contains("河西走廊"));
        // The tags must be these two, in this order, and nothing more.
        assertEquals(Arrays.asList("纪录片", "中国"), texts(detail.findViewById(R.id.ll_type), View.NO_ID));
        sendComment(detail, "祁连山下的走廊");
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.startsWith("/restapi/documentary/commentMain")));

        // Opens id 5001 to show the comment was filed on the recommended film and not on 5002.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("id", "5001");
        final View comments = Robolectric.buildActivity(MovieDetailActivity.class, first).setup().get().findViewById(R.id.rv_comment);
        waitFor(() -> texts(comments, R.id.item_comment_content).contains("祁连山下的走廊"));
    }

    /**
     * Starts from requested(backend, path), then replaces it with each later request whose path is
     * exactly equal. The last such request wins; if none match, the value from requested stays.
     */
    private Backend.Recorded requestedLast(String path) {
        Backend.Recorded last = requested(backend, path);
        for (Backend.Recorded r : backend.requests()) {
            if (r.path.equals(path)) {
                last = r;
            }
        }
        return last;
    }
}
