/*
 * Signs the seed user in, opens the subscriptions screen and waits for its two columns in order.
 * Clicking the first switch sends a subscribe request whose body carries rid 8801. A second
 * instance of the screen, built afterwards, must load a list with only the remaining column,
 * showing the backend kept the change.
 */
package com.dorbedor.modulemy.main;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.requested;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.dorbedor.BackendTest;
import java.util.Arrays;


import com.dorbedor.modulemy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 订阅: the seed user's subscribed columns (栏目); switching one off removes it from the list. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    @Test
    public void unsubscribedColumnLeavesTheList() throws Exception {
        final MySubscribeActivity first = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        waitFor(() -> texts(first.getWindow().getDecorView(), R.id.tv_column_author_name).size() == 2);
        assertEquals(Arrays.asList("考古现场", "文化漫谈"), texts(first.getWindow().getDecorView(), R.id.tv_column_author_name));

        // findViewById returns the first sw_colum_sub in the tree, which is the switch on the
        // first row, 考古现场.
        first.findViewById(R.id.sw_colum_sub).performClick();
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.equals("/videocolumn/videoColumnSubscribe.do")));
        assertTrue(requested(backend, "/videocolumn/videoColumnSubscribe.do").body.contains("\"rid\":\"8801\""));

        final MySubscribeActivity again = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView(), R.id.tv_column_author_name).equals(Arrays.asList("文化漫谈")));
    }
}
