/*
 * Binds the videos of one album into rows that hold a list video player, column info, like counts,
 * quiz questions and a top comment. A full bind goes through convert, which calls the holder's
 * refreshUi and then sets up the player and its log data. A partial update posted by
 * notifyUiByPosition carries the TAG payload and runs only refreshUi, so counts and like icons
 * change without setting the player up again. Header rows shift adapter positions, so
 * getViewInItem adds getHeaderLayoutCount and the payload path subtracts it. setTitle must run
 * before rows bind for album_title to reach the log data.
 */
package cn.com.dorbedor.album.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import cn.com.dorbedor.R;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoAddLogBean;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.video.ItemJzvdStd;
import com.example.modulecommon.view.QuestionCombineLayout;
import com.renrivex.modulebase.base.BaseApplication;

import java.util.List;

public class AlbumDetailAdapter extends BaseQuickAdapter<DailylearningItem, AlbumDetailAdapter.AlbumDetailViewHolder> {
    /**
     * Payload sent by notifyUiByPosition. Any non-empty payload list takes the partial-update path
     * in onBindViewHolder.
     */
    public static String TAG = "cn.com.dorbedor.album.detail.AlbumDetailAdapter";
    private boolean isPlay = false;
    private String albumId;
    private Activity mActivity;
    /**
     * Copied into the log data of each row.
     */
    private String cur;
    private String ref;
    private String albumTitle;

    public AlbumDetailAdapter(int layoutResId, Activity activity, String album_id, String cur, String ref) {
        super(layoutResId);
        this.albumId = album_id;
        this.mActivity = activity;
    }

    public DailylearningItem getItemData(int position) {
        return getItem(position);
    }

    public View getViewInItem(int dataPosition, @IdRes int viewId) {
        // 考虑到 header 、footer 时需要重置一下真实的 position
        int realPosition = dataPosition + getHeaderLayoutCount();
        // getViewByPosition takes an adapter position. For example, with one header, data item 0
        // sits at adapter position 1.
        return getViewByPosition(realPosition, viewId);
    }

    public void notifyUiByPosition(int dataPosition) {
        int realPosition = dataPosition;
        notifyItemChanged(realPosition, TAG);
    }

    public void setTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    @Override
    protected void convert(AlbumDetailViewHolder helper, DailylearningItem item) {
        helper.refreshUi(item);
        // Topic items get a title line built with SpanUtils from "#" followed by the topic title.
        // Other items hide that line.
        if (item.topic != null) {
            helper.setGone(R.id.topic_title, true);
            SpanUtils.with(helper.getView(R.id.topic_title))
                    .setFontSize(18, true)
                    .append("#")
                    .setForegroundColor(Color.parseColor("#FFE5C07E"))
                    .append(" " + item.topic.title)
                    .create();
        } else {
            helper.setGone(R.id.topic_title, false);
        }
        helper.setText(R.id.index_sub_username, item.columnname);
        helper.setText(R.id.pgc_desc, TextUtils.isEmpty(item.columnDescription) ? "" : item.columnDescription);

        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.columnimg, helper.getView(R.id.index_sub_head));

        mData.indexOf(item);
        ItemJzvdStd video = helper.getView(R.id.index_sub_video);
        // Topic items register the video together with the topic id. Other items register it by
        // rid alone.
        if (item.topic == null) {
            video.setVideoId(item.rid);
        } else {
            video.setTopicVideo(item.rid, "" + item.topic.id);
        }
        video.setVideoSource(item.title, item.upyunVideos);
        video.setThumbImg(item.image);
        // Built anew on every full bind from the item's rid and title plus the adapter's album id,
        // album title, cur and ref.
        VideoAddLogBean logBean = new VideoAddLogBean();
        logBean.cur = cur;
        logBean.ref = ref;
        logBean.vid = item.rid;
        logBean.video_title = item.title;
        logBean.album = albumId;
        logBean.album_title = albumTitle;
        video.setAddLogBean(logBean);
        video.setNormalShowNext(false);
        video.setDuring(StringUtils.formatSecondsClockStr(String.valueOf(item.duration)));

        if (!TextUtils.isEmpty(item.intime)) {
            // The label shows when intime, read as epoch milliseconds, is less than 24 hours
            // (86,400,000 ms) before now. An empty intime hides it, and a non-numeric intime
            // throws NumberFormatException from parseLong.
            if (System.currentTimeMillis() - Long.parseLong(item.intime) < 1000 * 3600 * 24) {
                video.setLabel(true);
            } else {
                video.setLabel(false);
            }
        } else {
            video.setLabel(false);
        }
        if (item.question) {
            video.setQuestionTv(true);
        } else {
            video.setQuestionTv(false);
        }
        // Only a callback with position 0 forwards a child click on the thumb view. The click
        // carries the row's data position, which is its layout position minus the header rows.
        video.setThumbClickCallBack(new ItemJzvdStd.ThumbClickCallBack() {
            @Override
            public void callBack(int position) {
                if (position == 0) {
                    getOnItemChildClickListener().onItemChildClick(AlbumDetailAdapter.this, helper.getView(R.id.thumb), helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumDetailViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind through convert. Any payload refreshes only the item at
        // the data position, which is the adapter position minus the header rows.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.refreshUi(mData.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewRecycled(@NonNull AlbumDetailViewHolder holder) {
        // Cancels image requests on the thumb when the row is recycled, so an earlier load does
        // not finish into the reused view.
        super.onViewRecycled(holder);
        ImageView thumb = holder.getView(R.id.thumb);
        if (null != thumb) {
            ImageLoaderFactory.Companion.create(BaseApplication.getInstance()).clearRequests(thumb);
        }
    }

    /**
     * The click targets are registered once per view, and both like icons are loaded once per
     * holder and shared by every bind of that holder.
     */
    public class AlbumDetailViewHolder extends BaseViewHolder {
        Drawable priseDrawable;
        Drawable noPriseDrawable;

        public AlbumDetailViewHolder(View view) {
            super(view);
            // Clicks on these ids reach the adapter's item-child click listener.
            addOnClickListener(R.id.index_sub_root);
            addOnClickListener(R.id.index_sub_comment);
            addOnClickListener(R.id.index_sub_more);
            addOnClickListener(R.id.index_sub_prise);
            addOnClickListener(R.id.index_sub_head);
            addOnClickListener(R.id.comment_praise_tv);
            priseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // here to the drawable's minimum size.
            priseDrawable.setBounds(0, 0, priseDrawable.getMinimumWidth(), priseDrawable.getMinimumHeight());
            noPriseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            noPriseDrawable.setBounds(0, 0, noPriseDrawable.getMinimumWidth(), noPriseDrawable.getMinimumHeight());
        }

        /**
         * Redraws the comment count, the like icon and count, the quiz block and the top comment
         * from item. It is the only bind step that runs for payload updates.
         */
        public void refreshUi(DailylearningItem item) {
            TextView indexSubComment = getView(R.id.index_sub_comment);
            if (indexSubComment != null) {
                indexSubComment.setText(item.commentnum);
            }
            Jzvd video = getView(R.id.index_sub_video);
            if (video != null) {
                // Gets the item's index in mData by equals, or -1 if the item is not in the list.
                video.positionInList = mData.indexOf(item);
            }
            // A true start value selects the filled like icon.
            if (item.start) {
                ((TextView) getView(R.id.index_sub_prise)).setCompoundDrawables(priseDrawable, null, null, null);
            } else {
                ((TextView) getView(R.id.index_sub_prise)).setCompoundDrawables(noPriseDrawable, null, null, null);
            }
            setText(R.id.index_sub_prise, LoginUtils.formatCount(item.startCount));
            // The quiz block shows only when question is true and questionItems is non-null.
            if (item.question && item.questionItems != null) {
                QuestionCombineLayout questionCombineLayout = getView(R.id.question_layout);
                questionCombineLayout.setQuestion(item.questionItems);
                questionCombineLayout.refreshView();
                setGone(R.id.question_layout, true);
            } else {
                setGone(R.id.question_layout, false);
            }
            // A null or empty topComment hides the block; otherwise only the first entry is shown,
            // and ispraise 1 selects the filled like icon.
            if (item.topComment == null || item.topComment.isEmpty()) {
                setGone(R.id.top_comment, false);
            } else {
                setGone(R.id.top_comment, true);
                TopicCommentInfo info = item.topComment.get(0);
                setText(R.id.comment_content, info.content);
                setText(R.id.comment_name, info.username);
                ImageLoaderFactory.Companion.create(mContext).loadDefault(info.userphoto, getView(R.id.comment_head_iv));
                setText(R.id.comment_praise_tv, String.valueOf(info.praisenum));
                if (info.ispraise == 1) {
                    ((TextView) getView(R.id.comment_praise_tv)).setCompoundDrawables(priseDrawable, null, null, null);
                } else {
                    ((TextView) getView(R.id.comment_praise_tv)).setCompoundDrawables(noPriseDrawable, null, null, null);
                }
            }
        }
    }
}
