/*
 * Tests IntegralItemAdapter on its own, with a plain Application and Activity and no backend. A
 * vertical RecyclerView hosts the adapter, and its load-more listener counts each request it
 * receives. The test sets one page of two entries and checks each row's title, time and signed
 * points text. It then adds a page and completes loading, then ends loading and scrolls to the
 * end, checking the request count after each step. Idling the main looper after each change lets
 * the RecyclerView lay out and bind.
 */
package com.dorbedor.modulemy.integral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.IntegralDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The points log's adapter (as KJIntegralDetailActivity joins it): its items show, and the end asks for the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegralItemAdapterTest {

    /**
     * Fills only the three fields the rows show.
     */
    private static IntegralDetailEntity.DataBean entry(String description, String time, int integral) {
        IntegralDetailEntity.DataBean bean = new IntegralDetailEntity.DataBean();
        bean.description = description;
        bean.createTime = time;
        bean.integral = integral;
        return bean;
    }

    /**
     * Works only for a position that has a view holder, that is, a row that has been laid out.
     */
    private static String text(RecyclerView recyclerView, int position, int id) {
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void showsItsItemsAndAsksForTheNextPageAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        activity.setContentView(recyclerView);
        // Starts with no data; setNewData supplies the first page below.
        IntegralItemAdapter adapter = new IntegralItemAdapter(null);
        recyclerView.setAdapter(adapter);
        final int[] pagesAsked = {0};
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pagesAsked[0]++;
            }
        }, recyclerView);

        List<IntegralDetailEntity.DataBean> page = new ArrayList<>();
        page.add(entry("每日签到", "2024-05-01 08:00", 5));
        page.add(entry("兑换会员", "2024-05-02 09:30", -300));
        adapter.setNewData(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, adapter.getItemCount()); // two items and the load-more footer
        assertEquals("每日签到", text(recyclerView, 0, R.id.integral_title));
        assertEquals("2024-05-01 08:00", text(recyclerView, 0, R.id.integral_time));
        // The points are shown with their sign followed by 积分: 5 becomes +5积分 and -300 becomes
        // -300积分.
        assertEquals("+5积分", text(recyclerView, 0, R.id.integral_tv));
        assertEquals("-300积分", text(recyclerView, 1, R.id.integral_tv));
        // Binding the footer on the first layout asked for one page.
        assertEquals(1, pagesAsked[0]);

        // the next page comes: it is shown after the first, and the new end asks again
        List<IntegralDetailEntity.DataBean> next = new ArrayList<>();
        next.add(entry("邀请好友", "2024-05-03 10:00", 20));
        adapter.addData(next);
        // loadMoreComplete resets the footer, so reaching the new end asks again and raises the
        // count to 2.
        adapter.loadMoreComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("邀请好友", text(recyclerView, 2, R.id.integral_title));
        assertEquals(2, pagesAsked[0]);

        // no more pages: the end asks no more
        adapter.loadMoreEnd();
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.scrollToPosition(0);
        // Scrolling to the top and back to the last position binds the footer again. After
        // loadMoreEnd it must not call the listener, so the count stays at 2.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pagesAsked[0]);
    }
}
