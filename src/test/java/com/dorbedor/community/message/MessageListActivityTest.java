/*
 * Signs the seed user in through logIn before each test, then opens the message list and reads the
 * texts under its view pager. The test waits until the pager shows the reply content and the
 * sender's name. It then checks that the name 看鉴 appears nowhere, so only the interaction tab's
 * items are on screen.
 */
package com.dorbedor.community.message;

import android.view.View;

import cn.com.dorbedor.BackendTest;
import cn.com.dorbedor.R;

import static cn.com.dorbedor.ScreenSteps.logIn;
import static cn.com.dorbedor.ScreenSteps.texts;
import static cn.com.dorbedor.ScreenSteps.waitFor;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 消息: the user's interaction messages are listed. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        logIn(backend);
    }

    @Test
    public void interactionMessagesAreListed() throws Exception {
        final View pages = Robolectric.buildActivity(MessageListActivity.class).setup().get().findViewById(R.id.my_view_pager);
        waitFor(() -> texts(pages, R.id.item_message_content).contains("回复了你：长安的月亮也是这样")
                && texts(pages, R.id.item_message_name).contains("敦煌画师"));
        assertFalse(texts(pages, R.id.item_message_name).contains("看鉴")); // the notices are the other tab's
    }
}
