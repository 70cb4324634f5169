/*
 * Click handler that reads a PraiseInfo from the clicked view's tag, sends an analytics event when
 * an event name is given, and opens TempActivity with that item's opetype and resouceid.
 */
package cn.com.dorbedor.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.TempActivity;

import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class PraiseClickListener implements View.OnClickListener {
    Context context;
    String eventName;

    public PraiseClickListener(Context context, String eventName) {
        this.context = context;
        this.eventName = eventName;
    }

    public void onClick(View v) {
        // Views whose tag is null are ignored; the cast expects the tag to be either null or a
        // PraiseInfo.
        PraiseInfo info = (PraiseInfo) v.getTag();
        if (info != null) {
            // A blank eventName sends no event; otherwise the label embeds opetype, e.g. opetype 2
            // gives "type_2_relative_click".
            if (!StringUtils.isBlank(eventName))
                MobclickAgent.onEvent(context, eventName, "type_" + info.opetype
                        + "_relative_click");
            Intent intent = new Intent(context, TempActivity.class);
            intent.putExtra("opetype", info.opetype);
            intent.putExtra("id", info.resouceid);
            context.startActivity(intent);
            // For opetype 2 launched from AudioDetailActivity, that activity is finished with the
            // page transition after the new screen starts.
            if (info.opetype == 2 && context instanceof AudioDetailActivity) {
                ((AudioDetailActivity) context).finish();
                ((AudioDetailActivity) context).overridePendingTransition(
                        R.anim.ui_page_in, R.anim.ui_page_out);
            }
        }
    }
}
