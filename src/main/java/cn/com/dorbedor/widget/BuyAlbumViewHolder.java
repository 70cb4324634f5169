/*
 * Renders one row of a purchased-album list: either an album card with cover, title, star rating
 * and a two-colour "viewed by" count, or an empty-state panel, optionally topped by a title header
 * and separator lines. setData fills the card and stores the album as the card's tag, and the
 * shared onClick reads that tag back to open the album's detail page. The header and the
 * empty-panel button each send an analytics event tagged with umengId, then open the purchased
 * list or close that list screen. setEmpty and setEmptyList choose between an empty panel under
 * the header and one that fills the row with no header.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.BuyedActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * The holder itself is the click listener for the header, the empty-panel button and the card, and
 * tells them apart by view id.
 */
public class BuyAlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View title;
    /**
     * Passed as the event id in every analytics call; the label argument records which control was
     * tapped.
     */
    public String umengId;
    boolean isShowTitleAndLine = false;
    Activity mContext;
    public View line;
    public View line0;
    private ImageView iv_list_album_img;
    private TextView tv_list_album_title;
    private TextView tv_list_album_play_num;
    private TextView tv_vip_album_star_word;
    private StarLevelView slv_vip_album_star;
    public View content;
    public View rl_empty;
    /**
     * 15 dp in pixels, computed once in the constructor and used as the first row's top padding.
     */
    private int dp15;

    public BuyAlbumViewHolder(Activity context, String umengId) {
        // The row is inflated with no parent, so layout params are assigned when RecyclerView
        // attaches the row.
        super(View.inflate(context, R.layout.item_list_album_vip, null));
        this.umengId = umengId;
        isShowTitleAndLine = false;
        this.mContext = context;
        dp15 = ScreenUtils2.dpToPx(mContext, 15.0F);
        iv_list_album_img = ((ImageView) findViewById(R.id.iv_list_album_img));
        tv_list_album_title = (TextView) findViewById(R.id.tv_list_album_title);
        tv_list_album_play_num = (TextView) findViewById(R.id.tv_list_album_play_num);
        tv_vip_album_star_word = (TextView) findViewById(R.id.tv_vip_album_star_word);
        slv_vip_album_star = (StarLevelView) findViewById(R.id.slv_vip_album_star);

        title = findViewById(R.id.title);
        title.setOnClickListener(this);

        findViewById(R.id.tv_empty).setOnClickListener(this);


        content = findViewById(R.id.content);
        line = findViewById(com.renrivex.ali_oss.R.id.line);
        line0 = findViewById(R.id.line0);
        rl_empty = findViewById(R.id.rl_empty);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title) {
            MobclickAgent.onEvent(mContext, umengId, "buy_all_album_click");
            BuyedActivity.actionStart(mContext, 0);

        } else if (view.getId() == R.id.tv_empty) {
            MobclickAgent.onEvent(mContext, umengId, "look_album_click");
            // The host is finished only when it is a BuyedActivity; in HomeActivity or any other
            // host, the tap only records the event.
            if (!(mContext instanceof HomeActivity)) {
                if (mContext instanceof BuyedActivity) {
                    mContext.finish();
                }
            }

        } else if (view.getId() == R.id.content) {
            MobclickAgent.onEvent(mContext, umengId, "buy_album_click");
            // The tag is the album stored by setData; taps reach this branch only after setData
            // has attached this listener to content.
            AlbumDetailInfo albumDetailInfo = (AlbumDetailInfo) view.getTag();
            if (albumDetailInfo != null) {
                AlbumMemeberDetailActivity.Companion.actionStart(mContext, albumDetailInfo.albumid);
            }
        }
    }

    public void setData(AlbumDetailInfo albumDetailInfo, int position) {
        setData(albumDetailInfo, false, false, position);
    }

    /**
     * Empty state shown beneath the header: the card is hidden, and the header, both lines and the
     * empty panel are visible.
     */
    public void setEmpty() {
        content.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        line0.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);

    }

    public void setEmptyList() {
        content.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        // Stretches the empty panel to fill its parent and hides the header and lines, for a list
        // that has no albums at all.
        rl_empty.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_empty.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        line0.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * albumDetailInfo must be non-null, because its fields are read without a check. isShowTitle
     * controls the header together with its upper line, and isShowLine controls the lower line on
     * its own.
     */
    public void setData(AlbumDetailInfo albumDetailInfo, boolean isShowTitle, boolean isShowLine, int position) {
        if (isShowTitle) {
            title.setVisibility(View.VISIBLE);
            line0.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);

        }
        if (isShowLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // Only the first row gets 15 dp of top padding; other rows reset it to zero because
        // holders are reused for different positions.
        if (position == 0) {
            content.setPadding(0, dp15, 0, 0);
        } else {
            content.setPadding(0, 0, 0, 0);

        }


        // Hides the empty panel in case this holder last showed an empty state.
        rl_empty.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(albumDetailInfo.bigurl, iv_list_album_img, ImageOptions.transparentOptions(), mContext);

        tv_list_album_title.setText(albumDetailInfo.albumname);
        tv_vip_album_star_word.setText(albumDetailInfo.star_words);
        slv_vip_album_star.setLevel(albumDetailInfo.star);

        // The play count forms the first span. For example, "1200" gives mEndIndex 4; after the
        // three-character suffix is appended, the darker grey covers 0–4 and the lighter grey
        // covers 4–7.
        SpannableStringBuilder spanStr = new SpannableStringBuilder(albumDetailInfo.playnum);
        int mEndIndex = spanStr.length();
        spanStr.append("人看过");

        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, mEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0~mEndIndex 作为数字
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), mEndIndex, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_list_album_play_num.setText(spanStr);


        // Stored on the view so onClick can recover the album for whichever row was tapped.
        content.setTag(albumDetailInfo);
        content.setOnClickListener(this);

    }
}
