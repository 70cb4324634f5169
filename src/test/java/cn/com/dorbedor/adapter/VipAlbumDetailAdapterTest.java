/*
 * Drives VipAlbumDetailAdapter directly in a bare activity with a RecyclerView, under the plain
 * Application, so no backend is involved. A VIP album response and a page of two audio items, one
 * a trial and one not, are bound. Clicks then show that the locked item calls the buy listener
 * while the trial item starts AudioDetailActivity. After the response is marked bought and a
 * footer of documents is set, the same locked item opens and the footer appears as a third row.
 */
package cn.com.dorbedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.activity.AudioDetailActivity;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.DocumentIndo;
import com.example.modulecommon.entity.FindAlbumDetailRes;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VIP album's list: an item that is neither a trial nor bought asks to buy; a trial or a bought album opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipAlbumDetailAdapterTest {

    /**
     * Builds an audio entry with opetype 2 and the given resource id and trial flag; title,
     * duration and praise count are filled so the row has text to bind.
     */
    private static PraiseInfo audio(String id, Integer isTry) {
        PraiseInfo info = new PraiseInfo();
        info.resouceid = id;
        info.title = "第" + id + "讲";
        info.opetype = 2;
        info.duration = "90";
        info.praisenum = "3";
        info.isTry = isTry;
        return info;
    }

    @Test
    public void lockedItemAsksToBuyUntilTheAlbumIsBought() {
        // A plain Activity can host the list because the adapter gets everything it shows as
        // constructor arguments.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);

        FindAlbumDetailRes res = new FindAlbumDetailRes();
        res.albuminfo = new AlbumDetailInfo();
        res.albuminfo.isAlbumVIP = 1;
        List<PraiseInfo> page = new ArrayList<>();
        page.add(audio("1", 1));
        page.add(audio("2", 0));
        // A one-slot array lets the anonymous listener count calls, since a captured local must be
        // effectively final.
        final int[] buyAsked = {0};
        VipAlbumDetailAdapter adapter = new VipAlbumDetailAdapter(activity, page, res,
                new VipAlbumDetailAdapter.OnBuyClickListener() {
                    @Override
                    public void OnClick() {
                        buyAsked[0]++;
                    }
                });
        recyclerView.setAdapter(adapter);
        // Idling runs the pending layout pass so view holders exist for positions 0 and 1 before
        // they are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // the locked item: the buy dialog is asked for, nothing opens
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, buyAsked[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the trial item opens its audio page
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("audioId"));

        // once bought, the locked item opens too; the last page shows its materials
        res.albuminfo.isBuy = 1;
        // The same response, now marked bought, is passed again so the adapter reads the new
        // state.
        adapter.setAlbumRes(res);
        ArrayList<DocumentIndo> documents = new ArrayList<>();
        DocumentIndo doc = new DocumentIndo();
        doc.title = "讲义";
        documents.add(doc);
        adapter.setFooter(documents, null);
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The buy count stays at 1: the bought album's locked item opens instead of asking again.
        assertEquals(1, buyAsked[0]);
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("audioId"));
        // Two audio rows plus one footer row give a count of 3.
        assertEquals(3, adapter.getItemCount());
        // Scrolling to position 2 and idling makes sure the footer's holder is laid out even if it
        // started off screen.
        recyclerView.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The footer is a LinearLayout whose second child holds the document title.
        LinearLayout footer = (LinearLayout) recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("讲义", ((TextView) footer.getChildAt(1)).getText().toString());
    }
}
