/*
 * Renders an old-style video detail page as a multi-type list: video header, album strip,
 * comments, recommended videos and a tips block, chosen by each entity's item type from -1 to -5.
 * A full bind runs convert, which first calls ChatViewHolder.bindEntity for the like, favorite and
 * praise state and then fills the rest of the row. notifyUiByPosition sends a payload, so
 * onBindViewHolder reruns only bindEntity and refreshes those states without rebuilding the row.
 * reqPraise flips a comment's praise on the server and uses one shared flag so only one request
 * runs at a time.
 */
package com.example.modulevideodetail.old_chat;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulevideodetail.R;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.weight.RotateTextView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Entities whose item type is not one of the five registered negative codes have no layout here,
 * so data builders must set one of -1 to -5.
 */
public class OldChatAdapter  extends BaseMultiItemQuickAdapter<VideoDetailEntity,OldChatAdapter.ChatViewHolder> {

    /**
     * Kept from the constructor; none of the methods shown read videoId or topicId.
     */
    private String videoId;
    private String topicId;
    public OldChatAdapter(List<VideoDetailEntity> data,String videoId,String topicId) {
        super(data);
        this.videoId = videoId;
        this.topicId = topicId;
        // Item type codes map to layouts: -1 video header, -2 album strip, -3 comment, -4
        // recommended video, -5 tips.
        addItemType(-1, R.layout.item_vd_one_old);
        addItemType(-2, R.layout.item_vd_two_old);
        addItemType(-3, R.layout.item_vd_three_old);
        addItemType(-4, R.layout.item_vd_four_old);
        addItemType(-5, R.layout.item_vd_tips_old);
    }

    /**
     * Holds the icon drawables for one row; bindEntity swaps them onto TextViews whenever praise
     * or favorite state changes.
     */
    public class ChatViewHolder extends BaseViewHolder {

        Drawable likeSelectedDrawable;
        Drawable likeNormalDrawable;
        Drawable favoriteSelectedDrawable;
        Drawable favoriteNormalDrawable;

        public ChatViewHolder(View view) {
            super(view);
            // Each drawable gets bounds because setCompoundDrawables draws with the drawable's
            // current bounds; without setBounds the icons would have zero size and not show.
            likeSelectedDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            likeSelectedDrawable.setBounds(0, 0, likeSelectedDrawable.getMinimumWidth(), likeSelectedDrawable.getMinimumHeight());
            likeNormalDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            likeNormalDrawable.setBounds(0, 0, likeNormalDrawable.getMinimumWidth(), likeNormalDrawable.getMinimumHeight());

            favoriteSelectedDrawable = mContext.getResources().getDrawable(R.mipmap.shoucang_sel);
            favoriteSelectedDrawable.setBounds(0, 0, likeSelectedDrawable.getMinimumWidth(), likeSelectedDrawable.getMinimumHeight());
            favoriteNormalDrawable = mContext.getResources().getDrawable(R.mipmap.shoucang_nor);
            favoriteNormalDrawable.setBounds(0, 0, likeNormalDrawable.getMinimumWidth(), likeNormalDrawable.getMinimumHeight());
        }

        /**
         * Shared by full binds from convert and payload-only binds from onBindViewHolder, so it
         * must depend only on the entity and current view type. Types other than -1 and -3 fall
         * through and nothing changes.
         */
        public void bindEntity(VideoDetailEntity entity){
            switch (getItemViewType()) {
                case -1:
                    if (entity.columnInfo.start) {//点赞的状态
                        ((TextView) getView(R.id.vd_one_dianzan_tv)).setCompoundDrawables(likeSelectedDrawable, null, null, null);
                    } else {
                        ((TextView) getView(R.id.vd_one_dianzan_tv)).setCompoundDrawables(likeNormalDrawable, null, null, null);
                    }
                    if (entity.columnInfo.ispraise == 1) {//收藏的状态
                        ((TextView) getView(R.id.vd_one_shoucang_tv)).setCompoundDrawables(favoriteSelectedDrawable, null, null, null);
                    } else {
                        ((TextView) getView(R.id.vd_one_shoucang_tv)).setCompoundDrawables(favoriteNormalDrawable, null, null, null);
                    }
                    break;
                case -3:
                    final TopicCommentInfo commentInfo = entity.commentInfo;
                    if (commentInfo == null) return;
                    //点赞的状态
                    if (commentInfo.ispraise == 0) {
                        ((TextView) getView(R.id.item_comment_praise_num)).setCompoundDrawables(likeNormalDrawable, null, null, null);
                    } else {
                        ((TextView) getView(R.id.item_comment_praise_num)).setCompoundDrawables(likeSelectedDrawable, null, null, null);
                    }
                    // Writes the praise count next to the icon so a payload refresh updates the
                    // number as well as the icon.
                    setText(R.id.item_comment_praise_num, entity.commentInfo.praisenum + "");
                    break;
            }
        }

    }


    /**
     * Every bound row gets a fresh set of listeners and visibility flags, because BaseQuickAdapter
     * recycles holders across entities of the same type.
     */
    @Override
    protected void convert(final ChatViewHolder helper, final VideoDetailEntity item) {
        // Runs first so the icon state is set before the per-type fields below; for type -3
        // bindEntity returns early when commentInfo is null.
        helper.bindEntity(item);
        switch (helper.getItemViewType()) {
            case -1:
                helper.setText(R.id.video_title, item.columnInfo.title);
                // These ids are reported through the adapter's child click listener, which the
                // owning screen handles.
                helper.addOnClickListener(R.id.share_weixin);
                helper.addOnClickListener(R.id.share_pengyouquan);
                helper.addOnClickListener(R.id.vd_one_dianzan);
                helper.addOnClickListener(R.id.vd_one_shoucang);
                break;
            case -2:
                RecyclerView albumVideoRv = helper.getView(R.id.album_video_rv);
                // A new horizontal layout manager and AlbumVideoAdapter are created on every bind,
                // so the nested strip always shows the current item's albumVideos.
                albumVideoRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                BaseQuickAdapter<PraiseInfo, BaseViewHolder> albumVideoAdapter = new AlbumVideoAdapter(R.layout.item_album_video, item.albumVideos);
                albumVideoRv.setAdapter(albumVideoAdapter);
                albumVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        final PraiseInfo praiseInfo = (PraiseInfo) adapter.getItem(position);
                        // Tapping an album entry opens the same detail screen again, passing the
                        // entry's resouceid as videoId.
                        ARouter.getInstance().build("/moduleVideoDetail/VideoDetailOldActivity").withString("videoId", praiseInfo.resouceid).navigation();
                    }
                });
                break;
            case -3:
                //第0个 第一个数据是热门评论 此时无评论时
                if (item.title_type == 4) {
                    // In BaseQuickAdapter setGone(id, true) means visible, so title_type 4 shows
                    // the hot tag and the no-comment text, hides the comment body, and returns
                    // before commentInfo is read.
                    helper.setGone(R.id.hot_comment_tag, true);
                    helper.setGone(R.id.no_comment_tv, true);
                    helper.setGone(R.id.comment_rl, false);
                    return;
                }
                //第0个 最新评论 无热门评论
                if (item.title_type == 3) {
                    // title_type 3 keeps the hot tag and shows the comment without the no-comment
                    // text; any other value hides the tag and shows only the comment.
                    helper.setGone(R.id.hot_comment_tag, true);
                    helper.setGone(R.id.no_comment_tv, false);
                    helper.setGone(R.id.comment_rl, true);
                } else {
                    helper.setGone(R.id.hot_comment_tag, false);
                    helper.setGone(R.id.no_comment_tv, false);
                    helper.setGone(R.id.comment_rl, true);
                }

                final TopicCommentInfo commentInfo = item.commentInfo;
                helper.addOnClickListener(R.id.click_2_comment);
                helper.addOnClickListener(R.id.click_2_commentdetail);
                helper.addOnClickListener(R.id.item_comment_praise);
                //评论图片是否显示
                if (commentInfo.nice) {
                    helper.setGone(R.id.award_iv, true);
                    //是否显示打赏的文字
                    if (!TextUtils.isEmpty(commentInfo.reward)&&Float.parseFloat(commentInfo.reward) != 0) {
                        helper.setGone(R.id.award_tv, true);
                        helper.setText(R.id.award_tv, "获得" + (TextUtils.isEmpty(commentInfo.reward) ? "" : commentInfo.reward) + "元奖励");
                        //自定义TV，根据文字的长度的位置
                        RotateTextView textView = helper.getView(R.id.award_tv);
                        // 不限制的测量规格
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        // Both specs are UNSPECIFIED so the label is measured at its natural size
                        // before its margins are worked out.
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        // 先测量，才能拿到正确的尺寸
                        textView.measure(widthSpec, heightSpec);
                        // 这个就是测量后的高度
                        int height = textView.getMeasuredHeight();
                        int width = textView.getMeasuredHeight();

                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                        // Centers the label on a point 43dp below the top and 80dp left of the
                        // right edge; for a measured height of 40px at 3x density the top margin
                        // is 129 - 20 = 109px.
                        lp.setMargins(0, ConvertUtils.dp2px(43) - height / 2, ConvertUtils.dp2px(80) - width / 2, 0);
                    } else {
                        helper.setGone(R.id.award_tv, false);
                    }
                } else {
                    helper.setGone(R.id.award_iv, false);
                    helper.setGone(R.id.award_tv, false);
                }
                //用户头像
                ImageLoaderFactory.Companion.create(mContext).loadAvatar(commentInfo.userphoto, (ImageView) helper.getView(R.id.item_comment_head_iv));
                //用户名
                helper.setText(R.id.item_user_name, commentInfo.username);
                //发布时间
                helper.setText(R.id.item_user_time, commentInfo.intime);
                //评论内容
                helper.setText(R.id.item_comment_content, commentInfo.content);
                //点赞数 是否点赞的图标在前置条件中设置了
                helper.setText(R.id.item_comment_praise_num, commentInfo.praisenum + "");
                //添加子评论内容

                final LinearLayout childContainerView = (LinearLayout) helper.getView(R.id.item_sub_comment_ll);
                //每次控件复用，都把其下面的子view全部移除掉
                childContainerView.removeAllViews();

                // With replies present the reply container and the link to the detail view are
                // shown and reply rows are built; with none both are hidden.
                final List<TopicCommentInfo> childComment = commentInfo.childComment;
                if (childComment != null && childComment.size() > 0) {
                    helper.setGone(R.id.click_2_commentdetail, true);
                    helper.setGone(R.id.item_comment_reply_ll, false);
                    // The container was just cleared, so the rows are rebuilt from childComment on
                    // each bind and never stack up across reuses.
                    if (childContainerView.getChildCount() == 0) {
                        for (TopicCommentInfo childCommentInfo : commentInfo.childComment) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            //回复评论的用户姓名
                            builder.append(childCommentInfo.username + ":");
                            // Marks where the name ends; for username "Ann" the prefix "Ann:"
                            // gives replyLength 4, so characters 0 to 3 get #333333 and the rest
                            // #666666.
                            int replyLength = builder.length();
                            //回复的内容
                            builder.append(childCommentInfo.content);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, replyLength,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), replyLength,
                                    builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Inflated with attachToRoot false so the layout params come from the
                            // container, then added by hand.
                            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tv, childContainerView, false);
                            textView.setText(builder);
                            childContainerView.addView(textView);
                        }
                    }
                    //回复时间
                    helper.setText(R.id.sub_comment_time, commentInfo.intime);
                } else {
                    helper.setGone(R.id.click_2_commentdetail, false);
                    helper.setGone(R.id.item_comment_reply_ll, true);
                }
                break;
            // title_type 1 and 2 show a section heading above this video, "related videos" and
            // "guess you like"; other values hide it so only the first row of a section has a
            // heading.
            case -4:

                //相关视频 和 猜你喜欢
                if (item.title_type == 1) {
                    helper.setGone(R.id.video_title_tv, true);
                    helper.setText(R.id.video_title_tv, "相关视频");
                } else if (item.title_type == 2) {
                    helper.setGone(R.id.video_title_tv, true);
                    helper.setText(R.id.video_title_tv, "猜你喜欢");
                } else {
                    helper.setGone(R.id.video_title_tv, false);
                }

                final PraiseInfo praiseInfo = item.praiseInfo;
                helper.setText(R.id.author_name, praiseInfo.columnName);
                helper.addOnClickListener(R.id.content);
                ImageLoaderFactory.Companion.create(mContext).loadLand(praiseInfo.photov, (ImageView) helper.getView(R.id.iv_list_img));
                helper.setText(R.id.tv_list_title, praiseInfo.title);
                // duration goes through StringUtils.formatSecondsClockStr to become clock-style
                // text.
                helper.setText(R.id.tv_list_play_duration, StringUtils.formatSecondsClockStr(praiseInfo.duration));
                //有试看信息时显示付费标记
                if (praiseInfo.isTry == null) {
                    helper.setGone(R.id.iv_video_pay_tag, false);
                } else {
                    helper.setGone(R.id.iv_video_pay_tag, true);
                }
                break;
            case -5:
                // Empty tips leave whatever text the reused view already had.
                if (!TextUtils.isEmpty(item.tips)) {
                    helper.setText(R.id.tip_content, item.tips);
                }
                final TextView tipMoreContent = helper.getView(R.id.tip_more_content);
                final TextView tipContent = helper.getView(R.id.tip_content);
                // Posted so it runs after the TextView has been laid out; getLayout is only set up
                // by then, and the ellipsis count of the last visible line shows whether the text
                // was cut off.
                tipContent.post(new Runnable() {
                    @Override
                    public void run() {
                        int ellipsisCount = tipContent.getLayout().getEllipsisCount(tipContent.getLineCount() - 1);
                        int lineCount = tipContent.getLayout().getEllipsisCount(tipContent.getLineCount() - 1);
                        // Only truncated text gets the expand toggle; text that fits hides it.
                        if (ellipsisCount > 0)
                            tipMoreContent.setVisibility(View.VISIBLE);
                        else
                            tipMoreContent.setVisibility(View.GONE);
                    }
                });

                tipMoreContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A limit of exactly 5 lines counts as collapsed, and any other value
                        // counts as expanded, so the layout's starting maxLines decides which
                        // branch the first tap takes.
                        if (tipContent.getMaxLines() == 5) {
                            tipMoreContent.setText("收起");
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.tips_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tipMoreContent.setCompoundDrawables(null, null, drawable, null);
                            // 9999 lines works as no limit, which shows the whole tip.
                            tipContent.setMaxLines(9999);
                        } else {
                            tipMoreContent.setText("点击查看更多");
                            tipContent.setMaxLines(5);
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.tips_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tipMoreContent.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Takes a data index, not an adapter position, so header rows are not counted.
     */
    public VideoDetailEntity getEntity(int position) {
        return getItem(position);
    }

    /**
     * A non-empty payload list, as sent by notifyUiByPosition, skips convert and only refreshes
     * icon and count state through bindEntity.
     */
    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Adapter positions include header rows, so the header count is taken off to reach the
            // data index.
            VideoDetailEntity commentInfo = mData.get(position - getHeaderLayoutCount());
            holder.bindEntity(commentInfo);
        }
    }

    /**
     * TAG serves only as a non-null payload, so the partial-bind branch above runs for this
     * position.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, TAG);
    }

    /**
     * Takes a data index and adds the header count to get the adapter position that
     * getViewByPosition expects.
     */
    public View getViewInItem(int position, @IdRes int resId) {
        return getViewByPosition(position + getHeaderLayoutCount(), resId);
    }

    /**
     * Treats the text as overflowing when its single-line width is wider than five lines of
     * content width; for a 300px view with 10px padding on each side that limit is 1400px.
     */
    private boolean isTextOverflowing(TextView textView) {
        Paint paint = textView.getPaint();
        float textWidth = paint.measureText(textView.getText().toString());
        float allowedWidth = (textView.getWidth() - textView.getPaddingRight() - textView
                .getPaddingLeft()) * 5;
        return textWidth > allowedWidth;
    }

    /**
     * Shared by every row, so while any praise request is running, taps on all comments are
     * ignored until it succeeds or fails.
     */
    private boolean praiseInProgress = false;

    public void reqPraise(final BaseViewHolder helper, String pcommentId, int currentPraise, final TopicCommentInfo comment) {
        if (praiseInProgress) {
            return;
        }
        praiseInProgress = true;

        // 1 - currentPraise flips the state: 0 asks to praise and 1 asks to unpraise, so callers
        // must pass only 0 or 1.
        final PraiseCommentBody body = new PraiseCommentBody(pcommentId, 1 - currentPraise);
        ApiClient.createEntityService(ApiService2.class).praiseComment(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoCollectEntity>() {
                    @Override
                    public void accept(VideoCollectEntity entity) throws Exception {
                        praiseInProgress = false;

                        // recode 0 is success; anything else shows the server's restr message and
                        // leaves the local state as it was.
                        if (entity.recode == 0) {
                            // The id sent is matched against the comment or its parent to know
                            // which object's ispraise to update; only the count text changes here,
                            // and the icon follows on the next bindEntity.
                            if (body.id.equals(comment.id)) {
                                comment.ispraise = body.praiseType;
                                helper.setText(R.id.item_comment_praise_num, entity.praisenum + "");
                            } else if (body.id.equals(comment.pcomment.id)) {
                                comment.pcomment.ispraise = body.praiseType;
                                helper.setText(R.id.item_comment_praise_num, entity.praisenum + "");
                            }
                        } else {
                            Toast.makeText(mContext, entity.restr, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clearing the flag on failure too keeps later praise taps working after a
                        // network error.
                        praiseInProgress = false;
                        Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
