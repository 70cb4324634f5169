/*
 * Binds daily learning items to feed rows, each showing a column header, an optional topic title,
 * a video player, a like count, an optional question block and a top comment. A full bind runs
 * convert, which first calls the holder's refreshUi for the parts that change and then sets up the
 * player and its callbacks. notifyUiByPosition sends TAG as a payload, so onBindViewHolder reruns
 * only refreshUi. Player events go to the caller's handler as message 564 for pause or reset and
 * 2184 for playing, with the video id in obj. The public helpers take data indexes and add
 * getHeaderLayoutCount to reach adapter rows.
 */
package cn.com.dorbedor.index;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.example.modulecommon.video.VideoEvent;
import com.example.modulecommon.view.QuestionCombineLayout;

import java.util.List;
import java.util.UUID;

public class IndexSubAdapter extends BaseQuickAdapter<DailylearningItem, IndexSubAdapter.IndexSubViewHolder> {
    private Activity mActivity;
    private String cur;//当前页面
    private String ref;//引用页面
    private Handler handler;
    /**
     * Made once per process when the class loads; it serves only as a payload marker, so any
     * non-empty payload list leads to a partial refresh.
     */
    public static String TAG = UUID.randomUUID().toString().replace("-", "");

    public IndexSubAdapter(int layoutResId, Activity activity, String cur, String ref, Handler handler) {
        super(layoutResId);
        this.cur = cur;
        this.ref = ref;
        this.mActivity = activity;
        this.handler = handler;
    }

    public DailylearningItem getItemData(int position) {
        return getItem(position);
    }

    /**
     * Maps a data index to an adapter row, e.g. with one header, data index 3 is adapter row 4.
     */
    public View getViewInItem(int position, @IdRes int viewId) {
        return getViewByPosition(position + getHeaderLayoutCount(), viewId);
    }

    /**
     * position goes to notifyItemChanged unchanged, so it must be an adapter position;
     * onBindViewHolder subtracts the header count when the payload arrives.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, TAG); // 传入payload，只局部刷新
    }

    /**
     * Full bind: refreshUi covers counters, like state, question and top comment, and the rest of
     * this method covers header, topic and player setup.
     */
    @Override
    protected void convert(final IndexSubViewHolder helper, final DailylearningItem item) {

        helper.refreshUi(item);

        if (item.topic != null) {
            // In this adapter setGone with true shows the view, and false hides it as GONE.
            helper.setGone(R.id.topic_title, true);
            // Draws a 20dp gold "#" followed by a space and the topic title.
            SpanUtils.with((TextView) helper.getView(R.id.topic_title)).setFontSize(20, true).append("#").setForegroundColor(Color.parseColor("#FFE5C07E")).append(" " + item.topic.title).create();
        } else {
            helper.setGone(R.id.topic_title, false);
        }
        helper.setText(R.id.index_sub_username, item.columnname);
        helper.setText(R.id.pgc_desc, TextUtils.isEmpty(item.columnDescription) ? "" : item.columnDescription);

        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.columnimg, (ImageView) helper.getView(R.id.index_sub_head));
        final int index = mData.indexOf(item);
        ItemJzvdStd videoPlayer = (ItemJzvdStd) helper.getView(R.id.index_sub_video);

        // Topic videos also pass the topic id, as a string, to the player; plain videos pass only
        // the video id.
        if (item.topic == null) {
            videoPlayer.setVideoId(item.rid);
        } else {
            videoPlayer.setTopicVideo(item.rid, item.topic.id + "");
        }

        videoPlayer.setVideoSource(item.title, item.upyunVideos);
        videoPlayer.setThumbImg(item.image);
        // The current page, the referring page, the video id and the title are handed to the
        // player in one bean.
        VideoAddLogBean videoAddLogBean = new VideoAddLogBean();
        videoAddLogBean.cur = cur;
        videoAddLogBean.ref = ref;
        videoAddLogBean.vid = item.rid;
        videoAddLogBean.video_title = item.title;
        videoPlayer.setAddLogBean(videoAddLogBean);
        videoPlayer.setNormalShowNext(false);
        videoPlayer.setDuring(StringUtils.formatSecondsClockStr(item.duration + ""));
        if (item.question) {
            videoPlayer.setQuestionTv(true);
        } else {
            videoPlayer.setQuestionTv(false);
        }

        // A thumb tap is forwarded as a child click on the thumb view only when the player reports
        // isWifi as 0, using the data position (layout position minus headers).
        videoPlayer.setThumbClickCallBack(new ItemJzvdStd.ThumbClickCallBack() {
            @Override
            public void callBack(int isWifi) {
                if (isWifi == 0) {
                    getOnItemChildClickListener().onItemChildClick(
                            IndexSubAdapter.this, helper.getView(R.id.thumb), helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        // Relays player state to the handler; preparing is only logged.
        videoPlayer.setVideoEvent(new VideoEvent() {
            @Override
            public void onVideoPause(String vid) {
                Log.i("sfadff", vid + "暂停");
                // Pause and reset both send 564, so the receiver cannot tell them apart.
                handler.sendEmptyMessage(564);

            }

            @Override
            public void onVideoPlaying(String vid) {
                Log.i("sfadff", vid + "播放");
                Message msg = Message.obtain();
                // 2184 carries the playing video's id in obj.
                msg.what = 2184;
                msg.obj = vid;
                handler.sendMessage(msg);
            }

            @Override
            public void onVideoPreparing(String vid) {
                Log.i("sfadff", vid + "准备");

            }

            @Override
            public void onVideoReset(String vid) {
                handler.sendEmptyMessage(564);

            }
        });

    }


    /**
     * Holds four like icons, prepared once per holder so refreshUi can swap them without reloading
     * resources.
     */
    public class IndexSubViewHolder extends BaseViewHolder {
        Drawable priseDrawable;
        Drawable noPriseDrawable;

        Drawable boldPriseDrawable;
        Drawable noBoldPriseDrawable;

        /**
         * Shared by full and partial binds, so it must set both branches of every visibility and
         * icon choice; a recycled row would otherwise keep the previous item's state.
         */
        public void refreshUi(DailylearningItem item) {
            TextView viewById = getView(R.id.index_sub_comment);
            if (viewById != null) {
                viewById.setText(item.commentnum);
            }

            ItemJzvdStd jzvd = getView(R.id.index_sub_video);
            if (jzvd != null) {
                // indexOf uses equals and returns the first match, or -1 if the item is no longer
                // in mData.
                jzvd.positionInList = mData.indexOf(item);
            }

            // The item's own like state picks the bold filled or bold outline icon.
            if (item.start) {
                ((TextView) getView(R.id.index_sub_prise)).setCompoundDrawables(boldPriseDrawable, null, null, null);
            } else {
                ((TextView) getView(R.id.index_sub_prise)).setCompoundDrawables(noBoldPriseDrawable, null, null, null);
            }
            setText(R.id.index_sub_prise, LoginUtils.formatCount(item.startCount));

            // The question block needs both the flag and a non-null item list; a flag with null
            // items hides it.
            if (item.question && item.questionItems != null) {
                QuestionCombineLayout questionTv = getView(R.id.question_layout);
                questionTv.setQuestion(item.questionItems);
                questionTv.refreshView();
                setGone(R.id.question_layout, true);

            } else {
                setGone(R.id.question_layout, false);
            }
            List<TopicCommentInfo> topComment = item.topComment;
            // Only the first top comment is shown, and a null or empty list hides the block.
            if (topComment != null && topComment.size() != 0) {
                setGone(R.id.top_comment, true);
                TopicCommentInfo info = item.topComment.get(0);
                setText(R.id.comment_content, info.content);
                setText(R.id.comment_name, info.username);
                ImageLoaderFactory.Companion.create(mContext).loadDefault(info.userphoto, (ImageView) getView(R.id.comment_head_iv));
                setText(R.id.comment_praise_tv, String.valueOf(info.praisenum));
                // The award icon shows when the comment is marked nice or top.
                if (info.nice || info.top) {
                    setGone(R.id.award_iv, true);
                } else {
                    setGone(R.id.award_iv, false);
                }
                // Only ispraise equal to 1 counts as liked; any other value shows the outline
                // icon.
                if (info.ispraise == 1) {
                    ((TextView) getView(R.id.comment_praise_tv)).setCompoundDrawables(priseDrawable, null, null, null);
                } else {
                    ((TextView) getView(R.id.comment_praise_tv)).setCompoundDrawables(noPriseDrawable, null, null, null);
                }
            } else {
                setGone(R.id.top_comment, false);
            }
        }

        /**
         * Registering these ids routes their clicks to the adapter's item child click listener.
         */
        public IndexSubViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.index_sub_root);
            addOnClickListener(R.id.index_sub_comment);
            addOnClickListener(R.id.index_sub_more);
            addOnClickListener(R.id.index_sub_prise);
            addOnClickListener(R.id.index_sub_head);
            addOnClickListener(R.id.comment_praise_tv);

            // setCompoundDrawables draws with the drawable's existing bounds, so each icon gets
            // bounds of its minimum width and height.
            priseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            priseDrawable.setBounds(0, 0, priseDrawable.getMinimumWidth(), priseDrawable.getMinimumHeight());

            noPriseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            noPriseDrawable.setBounds(0, 0, noPriseDrawable.getMinimumWidth(), noPriseDrawable.getMinimumHeight());

            boldPriseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_bold_sel);
            boldPriseDrawable.setBounds(0, 0, boldPriseDrawable.getMinimumWidth(), boldPriseDrawable.getMinimumHeight());

            noBoldPriseDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_bold_nor);
            noBoldPriseDrawable.setBounds(0, 0, noBoldPriseDrawable.getMinimumWidth(), noBoldPriseDrawable.getMinimumHeight());
        }
    }


    /**
     * A payload means only refreshUi runs, so the player and header keep their state; an empty
     * payload list falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull IndexSubViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // 空payloads时完全重新绑定
            onBindViewHolder(holder, position);
        } else {
            // position is an adapter row, so headers are subtracted, e.g. with one header, row 4
            // reads mData[3].
            holder.refreshUi(mData.get(position - getHeaderLayoutCount()));
        }
    }
}
