/*
 * Opens the past-topics list against the backend. The test passes once some item_community_tv view
 * under the list shows the seeded topic of the previous day; the condition is retried through
 * waitFor, so the row may appear after the data arrives.
 */
package com.dorbedor.community.history;

import android.view.View;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 往期话题 (/moduleCommunity/HistoryListActivity): the daily topics are listed. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest extends BackendTest {

    @Test
    public void pastTopicsAreListed() throws Exception {
        final View list = Robolectric.buildActivity(HistoryListActivity.class).setup().get().findViewById(R.id.history_rv);
        waitFor(() -> texts(list, R.id.item_community_tv).contains("昨天的话题：历史上你最佩服的人"));
    }
}
