/*
 * Binds DailylearningItem rows in a BaseQuickAdapter list: column name, avatar and description, an
 * optional topic title, an ItemJzvdStd player with its log data, like and comment counts, an
 * optional question block and the first top comment. A full bind runs convert, which calls the
 * holder's refreshUi and then fills the rest. notifyUiByPosition sends a payload, and the payload
 * branch of onBindViewHolder runs only refreshUi. Ids registered in the holder constructor, and
 * thumbnail taps from the player, reach the adapter's item child click listener.
 */
package cn.com.dorbedor.daily_album;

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

/**
 * 专辑适配器.
 */
public class DailyStudyAdapter extends BaseQuickAdapter<DailylearningItem, DailyStudyAdapter.DailyStudyViewHolder> {
    private boolean enabled = false;
    /**
     * Payload passed to notifyItemChanged; onBindViewHolder only checks that a payload exists, not
     * its value.
     */
    public static String REFRESH_PAYLOAD = "cn.com.dorbedor.daily_album.DailyStudyAdapter";
    /**
     * Kept for the adapter's lifetime and written, with referrer, into every video log bean.
     */
    private String from;
    private String referrer;
    private Activity activity;

    public DailyStudyAdapter(int layoutResId, Activity activity,String from, String referrer) {
        super(layoutResId);

        this.from = from;
        this.referrer = referrer;
        this.activity = activity;
    }

    @Override
    protected void convert(final DailyStudyViewHolder holder, final DailylearningItem item) {
        // refreshUi runs first, so the changing parts are set the same way on full and partial
        // binds.
        holder.refreshUi(item);
        if (item.topic != null) {
            // With a topic the title view is shown and reads "#" plus a space and the topic title,
            // e.g. "# Reading"; without one it is hidden, so a reused row shows no old topic.
            holder.setGone(R.id.topic_title, true);
            SpanUtils.with((TextView) holder.getView(R.id.topic_title))
                    .setFontSize(18, true)
                    .append("#").setForegroundColor(Color.parseColor("#FFE5C07E"))
                    .append(" " + item.topic.title)
                    .create();
        } else {
            holder.setGone(R.id.topic_title, false);

        }
        holder.setText(R.id.index_sub_username, item.columnname);
        holder.setText(R.id.pgc_desc, TextUtils.isEmpty(item.columnDescription) ? "" : item.columnDescription);
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.columnimg, holder.getView(R.id.index_sub_head));
        mData.indexOf(item);
        if (!TextUtils.isEmpty(item.ptitle)) {
            holder.setText(R.id.item_title, item.ptitle);
            holder.setGone(R.id.item_title, true);
        } else {
            holder.setGone(R.id.item_title, false);

        }

        // A row without a topic gets a plain video id; a topic row also passes the topic id as a
        // string, so topic id 12 becomes "12".
        ItemJzvdStd view = holder.getView(R.id.index_sub_video);
        if (item.topic == null) {
            view.setVideoId(item.rid);
        } else {
            view.setTopicVideo(item.rid, "" + item.topic.id);
        }
        view.setVideoSource(item.title, item.upyunVideos);
        view.setThumbImg(item.image);
        // A new bean on each bind, so a reused player never keeps the previous item's id or title.
        VideoAddLogBean videoAddLogBean = new VideoAddLogBean();
        videoAddLogBean.cur = from;
        videoAddLogBean.ref = referrer;
        videoAddLogBean.vid = item.rid;
        videoAddLogBean.video_title = item.title;
        view.setAddLogBean(videoAddLogBean);
        view.setNormalShowNext(false);
        view.setDuring(StringUtils.formatSecondsClockStr(item.duration + ""));
        if (item.question) {
            view.setQuestionTv(true);
        } else {
            view.setQuestionTv(false);
        }
        // Only callback position 0 is forwarded, as a child click on the thumb view with the list
        // index: layout position minus header count, so with one header, layout position 4 reports
        // index 3.
        view.setThumbClickCallBack(new ItemJzvdStd.ThumbClickCallBack() {
            @Override
            public void callBack(int position) {
                if (position == 0) {
                    getOnItemChildClickListener().onItemChildClick(DailyStudyAdapter.this, holder.getView(R.id.thumb), holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull DailyStudyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind through convert; any payload only runs refreshUi on mData
        // at the position minus headers, e.g. position 2 with one header reads mData index 1.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.refreshUi(mData.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewRecycled(@NonNull DailyStudyViewHolder holder) {
        super.onViewRecycled(holder);
        // getView returns null when the row has no thumb view, so image requests are cleared only
        // when it exists.
        ImageView thumb = holder.getView(R.id.thumb);
        if (thumb != null) {
            ImageLoaderFactory.Companion.create(BaseApplication.getInstance()).clearRequests(thumb);
        }
    }

    public DailylearningItem getItemData(int position) {
        return getItem(position);
    }

    public View getViewInItem(int position, @IdRes int id) {
        // mData 没有 head layout 字段，所以需要加上 HeaderLayout
        return getViewByPosition(position + getHeaderLayoutCount(), id);
    }

    public void notifyUiByPosition(int position) {
        // 通过 payloads 传入，只刷新对应 position 的部分界面
        notifyItemChanged(position, REFRESH_PAYLOAD);
    }

    /**
     * Inner, non-static class: it reads the adapter's mContext and mData, so only this adapter can
     * create it.
     */
    public class DailyStudyViewHolder extends BaseViewHolder {
        Drawable praiseDrawable;
        Drawable unpraiseDrawable;

        public DailyStudyViewHolder(View view) {
            super(view);
            // These ids report taps through the adapter's item child click listener, not the row
            // click.
            addOnClickListener(R.id.index_sub_root);
            addOnClickListener(R.id.index_sub_comment);
            addOnClickListener(R.id.index_sub_more);
            addOnClickListener(R.id.index_sub_prise);
            addOnClickListener(R.id.index_sub_head);
            addOnClickListener(R.id.comment_praise_tv);
            // Bounds are set by hand because setCompoundDrawables draws with the bounds as given;
            // left at zero the icon would not show. Both drawables serve the like view and the
            // top-comment praise view.
            praiseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
            unpraiseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            unpraiseDrawable.setBounds(0, 0, unpraiseDrawable.getMinimumWidth(), unpraiseDrawable.getMinimumHeight());
        }

        public void refreshUi(DailylearningItem item) {
            TextView commentTextView = getView(R.id.index_sub_comment);
            if (commentTextView != null) {
                commentTextView.setText(item.commentnum);
            }
            ItemJzvdStd video = getView(R.id.index_sub_video);
            if (video != null) {
                // indexOf matches by equals and returns the first match, or -1 when the item is
                // not in mData.
                video.positionInList = mData.indexOf(item);
            }
            if (item.start) {
                ((TextView) getView(R.id.index_sub_prise)).setCompoundDrawables(praiseDrawable, null, null, null);
            } else {
                ((TextView) getView(R.id.index_sub_prise)).setCompoundDrawables(unpraiseDrawable, null, null, null);

            }
            setText(R.id.index_sub_prise, LoginUtils.formatTenThousand(item.startCount));
            // The question block shows only when the item is flagged and has question items;
            // otherwise it is hidden.
            if (item.question && item.questionItems != null) {
                QuestionCombineLayout questionCombineLayout = getView(R.id.question_layout);
                questionCombineLayout.setQuestion(item.questionItems);
                questionCombineLayout.refreshView();
                setGone(R.id.question_layout, true);
            } else {
                setGone(R.id.question_layout, false);
            }

            // Only the first top comment is shown; a null or empty list hides the block.
            if (item.topComment == null || item.topComment.isEmpty()) {
                setGone(R.id.top_comment, false);
            } else {
                setGone(R.id.top_comment, true);
                TopicCommentInfo info = item.topComment.get(0);
                setText(R.id.comment_content, info.content);
                setText(R.id.comment_name, info.username);
                ImageLoaderFactory.Companion.create(mContext).loadDefault(info.userphoto, (ImageView) getView(R.id.comment_head_iv));
                setText(R.id.comment_praise_tv, String.valueOf(info.praisenum));
                // ispraise equal to 1 picks the liked icon; any other value shows the unliked one.
                if (info.ispraise == 1) {
                    ((TextView) getView(R.id.comment_praise_tv)).setCompoundDrawables(praiseDrawable, null, null, null);
                } else {
                    ((TextView) getView(R.id.comment_praise_tv)).setCompoundDrawables(unpraiseDrawable, null, null, null);

                }
            }
        }
    }
}
