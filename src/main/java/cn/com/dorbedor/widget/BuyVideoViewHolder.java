/*
 * Binds one row of a purchased-video list: either a video card with cover, title and a two-colour
 * play-count line, or an empty placeholder, optionally topped by a section header and divider. The
 * adapter calls setData for a video or setEmpty/setEmptyList for the placeholder. Each of these
 * calls sets the visibility of header, divider, card and placeholder, so a recycled holder does
 * not keep the previous row's state. Clicks on the header, the placeholder button and the card all
 * arrive at onClick, which logs an analytics event under the id given at construction and then
 * navigates.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.BuyedActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class BuyVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    Activity mContext;
    String umengId;

    public View title;
    public View rl_empty;
    public View content;
    public View line0;
    private final ImageView iv_list_img;
    private final TextView tv_list_title;
    private final TextView tv_list_play_num;
    private int dp15;

    /**
     * context must be an Activity because the placeholder-button branch may finish it; umengID is
     * the analytics id used by every click.
     */
    public BuyVideoViewHolder(Activity context, String umengID) {
        super(View.inflate(context, R.layout.item_list_video,null));
        this.mContext = context;
        this.umengId = umengID;

        title = findViewById(R.id.title);
        // Only the header and placeholder button get listeners here; the card's listener and tag
        // are set in setData, once there is a PraiseInfo to open.
        title.setOnClickListener(this);
        content = findViewById(R.id.content);
        line0 = findViewById(R.id.line0);
        rl_empty = findViewById(R.id.rl_empty);
        // Cached pixel value of 15dp, used as the top padding of the first row.
        dp15 = ScreenUtils2.dpToPx(context, 15f);
        findViewById(R.id.tv_empty).setOnClickListener(this);

        iv_list_img = (ImageView) findViewById(R.id.iv_list_img);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        tv_list_play_num = (TextView) findViewById(R.id.tv_list_play_num);

    }

    /**
     * Unchecked generic cast: the caller's expected type decides T, so a wrong id/type pairing
     * fails with ClassCastException at the call site.
     */
    public <T extends View> T findViewById(int id){
        return (T) itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title){
            MobclickAgent.onEvent(mContext, umengId, "buy_all_video_click");
            BuyedActivity.actionStart(mContext, 1);
        }else if (v.getId() == R.id.tv_empty){
            MobclickAgent.onEvent(mContext, umengId, "video_look_album_click");
            // The placeholder button closes the screen only when the host is a BuyedActivity; from
            // any other host it just logs the event.
            if (!(mContext instanceof HomeActivity) && mContext instanceof  BuyedActivity )  mContext.finish();
        }else if (v.getId() == R.id.content){
            MobclickAgent.onEvent(mContext, umengId, "buy_video_click");
            // The tag holds the PraiseInfo bound by the latest setData; a null tag means no
            // navigation.
            PraiseInfo praiseInfo = (PraiseInfo) v.getTag();
            if (praiseInfo != null) {
                VideoDetailActivity.actionStart(mContext,praiseInfo.resouceid);
            }
        }
    }

    /**
     * Shorthand that binds a video row with the section header and divider hidden.
     */
    public void setData(PraiseInfo praiseInfo, int position) {
        setData(praiseInfo, false,position);
    }

    public void setEmpty() {
        content.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        line0.setVisibility(View.VISIBLE);
    }

    /**
     * Placeholder that fills the whole item with no header. The MATCH_PARENT sizes stay on
     * rl_empty's layout params afterwards; setData and setEmpty only toggle visibility.
     */
    public void setEmptyList() {
        content.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        rl_empty.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_empty.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        line0.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
    }

    public void setData(PraiseInfo praiseInfo, boolean showTitle, int position) {
        if (showTitle){
            title.setVisibility(View.VISIBLE);
            line0.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
        }
        // Position 0 gets 15dp top padding; every other position is reset to 0 because a recycled
        // holder may still carry the first row's padding.
        if (position == 0){
            content.setPadding(0, dp15, 0, 0);
        }else {
            content.setPadding(0, 0, 0, 0);
        }
        rl_empty.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(praiseInfo.photov, iv_list_img, ImageOptions.transparentOptions(), mContext);
        tv_list_title.setText(praiseInfo.title);

        // Example: playnum "1200" gives length 4; the suffix and formatted duration are appended,
        // the first span colours characters 0 to 3 in #666666 and the second colours from index 4
        // to the end in #999999.
        SpannableStringBuilder words = new SpannableStringBuilder(praiseInfo.playnum);
        int length = words.length();
        words.append("人看过/"+ StringUtils.formatSecondsDoubleQuote(praiseInfo.duration));
        words.setSpan(new ForegroundColorSpan(Color.parseColor("#666666"))
                , 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        words.setSpan(new ForegroundColorSpan(Color.parseColor("#999999"))
                , length, words.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_list_play_num.setText(words);
        // Read back in onClick to find the video to open.
        content.setTag(praiseInfo);
        content.setOnClickListener(this);
    }
}
