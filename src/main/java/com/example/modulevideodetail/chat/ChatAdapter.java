/*
 * Renders the video detail screen as a multi-type RecyclerView list with five layouts: a column
 * header with share, like and collect buttons, a topic banner, a comment with nested replies and
 * reward badge, a related paid video, and a question block. convert fills each row by its view
 * type, and the click ids it registers are handled outside the adapter. Like and collect icon
 * state is split into ChatViewHolder.bindEntity, so a payload refresh from notifyUiByPosition
 * redraws only those icons and the count without a full rebind. reqPraise sends a like toggle and
 * patches the comment and its row in place when the server succeeds.
 */
package com.example.modulevideodetail.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.view.QuestionCombineLayout;
import com.example.modulevideodetail.R;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.weight.RotateTextView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<VideoDetailEntity, ChatAdapter.ChatViewHolder> {
    private String videoId;
    private String videoTitle;
    private boolean isPraising = false;

    /**
     * Each addItemType maps an entity's type value to a layout, so entity type 3 renders with
     * item_vd_three.
     */
    public ChatAdapter(List<VideoDetailEntity> data, String videoTitle, String videoId) {
        super(data);

        this.videoId = videoId;
        this.videoTitle = videoTitle;

        addItemType(1, R.layout.item_vd_one);
        addItemType(2, R.layout.item_vd_two);
        addItemType(3, R.layout.item_vd_three);
        addItemType(4, R.layout.item_vd_four);
        addItemType(5, R.layout.item_vd_five);
    }

    /**
     * clickPos is a data index and is shifted past the header rows to get the adapter position;
     * with one header, clickPos 0 reads from adapter position 1.
     */
    public View getViewInItem(int clickPos, @IdRes int viewId) {
        return getViewByPosition(clickPos + getHeaderLayoutCount(), viewId);
    }

    @Override
    protected void convert(final ChatViewHolder helper, final VideoDetailEntity entity) {

        // The icon state is bound first, and case 3 below still rewrites the praise count text.
        helper.bindEntity(entity);

        switch (helper.getItemViewType()) {
            case 1:

                // Column header row: the avatar, share and like/collect buttons only register
                // click ids here, so their actions belong to the adapter's item-child click
                // listener.
                helper.setText(R.id.video_detail_tv,entity.columnInfo.columnname);
                ImageLoaderFactory.Companion.create(mContext).loadAvatar(entity.columnInfo.columnimg,
                        (ImageView) helper.getView(R.id.video_detail_iv));
                helper.addOnClickListener(R.id.video_detail_iv);
                helper.setText(R.id.video_title,entity.columnInfo.title);

                helper.addOnClickListener(R.id.share_weixin);
                helper.addOnClickListener(R.id.share_pengyouquan);

                helper.addOnClickListener(R.id.vd_one_dianzan);
                helper.addOnClickListener(R.id.vd_one_shoucang);

                break;


            case 2:

                // Draws an orange "#" at 18dp followed by the topic title in the default colour.
                SpanUtils.with(((TextView) helper.getView(R.id.topic_title)))
                        .setFontSize(18,true)
                        .append("#")
                        .setForegroundColor(Color.parseColor("#FFA000"))
                        .append(" " + entity.topicBean.title)
                        .create();

                helper.setText(R.id.topic_desc, entity.topicBean.description);

                break;

            case 3:

                // setGone(id, true) makes the view visible, so the VIP tag shows only when
                // userIsVIP is exactly "1".
                helper.setGone(R.id.iv_vip_tag, TextUtils.equals("1", entity.commentInfo.userIsVIP));


                // The level badge is looked up by name at runtime, so level 3 resolves to mipmap
                // ic_level_3; getIdentifier returns 0 when no such resource exists.
                int level = mContext.getResources().getIdentifier("ic_level_" + entity.commentInfo.integralProLevel, "mipmap", mContext.getPackageName());
                if (level != 0) {
                    // The badge is drawn at a fixed 40x14dp to the right of the user name; with no
                    // badge found the compound drawables are cleared so a recycled row does not
                    // keep an old badge.
                    Drawable drawable = mContext.getResources().getDrawable(level);
                    drawable.setBounds(0, 0, ConvertUtils.dp2px(40), ConvertUtils.dp2px(14));
                    ((TextView) helper.getView(R.id.item_user_name)).setCompoundDrawables(null, null, drawable, null);
                } else {
                    ((TextView) helper.getView(R.id.item_user_name)).setCompoundDrawables(null, null, null, null);
                }


                final TopicCommentInfo ti = entity.commentInfo;


                /*二级评论*/

                helper.addOnClickListener(R.id.click_2_comment);
                helper.addOnClickListener(R.id.click_2_commentdetail);


                /*点赞*/
                helper.addOnClickListener(R.id.item_comment_praise);


                // Only comments that are neither featured (nice) nor pinned (top) hide both the
                // award icon and its text.
                if (!ti.nice && !ti.top) {//未精选

                    helper.setGone(R.id.award_iv, false);
                    helper.setGone(R.id.award_tv, false);

                } else {//精选
                    helper.setGone(R.id.award_iv, true);

                    // A featured comment with an empty reward or a reward that parses to 0 keeps
                    // the icon but hides the text.
                    if (TextUtils.isEmpty(ti.reward) || Float.parseFloat(ti.reward) == 0f) {
                        helper.setGone(R.id.award_tv, false);
                    } else {
                        helper.setGone(R.id.award_tv, true);

                        // For a reward of "5" the label reads 获得5元奖励.
                        helper.setText(R.id.award_tv, "获得" + (TextUtils.isEmpty(ti.reward) ? "" : ti.reward) + "元奖励");
                        RotateTextView tv = (RotateTextView) helper.getView(R.id.award_tv);
                        // The label is measured with unspecified specs so its size is known before
                        // layout, and that measurement drives the margins below.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        tv.measure(w, h);
                        int height = tv.getMeasuredHeight();
                        int width = tv.getMeasuredHeight();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        // The top margin is 63dp minus half the measured height, which puts the
                        // label's vertical centre 63dp below the top.
                        params.setMargins(0, ConvertUtils.dp2px(63) - height / 2, ConvertUtils.dp2px(80) - width / 2, 0);
                    }
                }


                ImageLoaderFactory.Companion.create(mContext).loadAvatar(ti.userphoto, (ImageView) helper.getView(R.id.item_comment_head_iv));
                /*姓名*/
                helper.setText(R.id.item_user_name, ti.username);
                /*评论时间*/
                helper.setText(R.id.item_user_time, ti.intime);
                /*评论内容*/
                helper.setText(R.id.item_comment_content, ti.content);

                helper.setText(R.id.item_comment_praise_num, "" + ti.praisenum);
                /*回复*/
                LinearLayout itemSubCommentLl = ((LinearLayout) helper.getView(R.id.item_sub_comment_ll));
                // Reply rows from the previous comment bound to this recycled holder are cleared
                // before new ones are added.
                itemSubCommentLl.removeAllViews();

                /**
                 * 二级评论
                 */
                List<TopicCommentInfo> children = ti.childComment;
                // With replies, the "view all replies" entry is shown and item_comment_reply_ll is
                // hidden; without replies the two swap.
                if (null != children && children.size() > 0) {
                    helper.setGone(R.id.click_2_commentdetail, true);
                    helper.setGone(R.id.item_comment_reply_ll, false);
                } else {
                    helper.setGone(R.id.click_2_commentdetail, false);
                    helper.setGone(R.id.item_comment_reply_ll, true);
                }

                List<TopicCommentInfo> childComment = ti.childComment;

                if (childComment != null && childComment.size() > 0) {

                    if (itemSubCommentLl.getChildCount() == 0) {

                        for (TopicCommentInfo subTi : ti.childComment) {
                            // Each reply shows as "name:content" in two colours; for "user:hi" the
                            // index is 5, so "user:" is #333333 and "hi" is #666666.
                            SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
                            messageBuilder.append(subTi.username + ":");
                            //标记位置
                            int index = messageBuilder.length();
                            messageBuilder.append(subTi.content);
                            messageBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, index,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            messageBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), index,
                                    messageBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Each reply gets its own inflated comment_tv, attached to the
                            // container only through addView.
                            TextView commentTv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tv,
                                    itemSubCommentLl, false);
                            commentTv.setText(messageBuilder);
                            itemSubCommentLl.addView(commentTv);
                        }
                    }

                    // The reply summary reuses the parent comment's own time and shows the reply
                    // count, for example 共3条回复 for three replies.
                    helper.setText(R.id.sub_comment_time, ti.intime);
                    helper.setText(R.id.sub_comment_count, "共" +
                            ti.childComment.size() + "条回复");

                }


                break;

            case 4:


                // Related-video row; tapping content is reported through the item-child click
                // listener.
                PraiseInfo praiseInfo = entity.praiseInfo;

                helper.setText(R.id.author_name, praiseInfo.columnName);
                helper.addOnClickListener(R.id.content);

                ImageLoaderFactory.Companion.create(mContext).loadDefault(praiseInfo.photov,
                        (ImageView) helper.getView(R.id.iv_list_img));
                /*标题*/
                helper.setText(R.id.tv_list_title, praiseInfo.title);


                /*duration*/
                helper.setText(R.id.tv_list_play_duration, StringUtils.formatSecondsClockStr(praiseInfo.duration));


                // The pay tag shows whenever isTry is set, whatever its value, and hides only when
                // it is null.
                if (null == praiseInfo.isTry) {
                    helper.setGone(R.id.iv_video_pay_tag, false);

                } else {
                    helper.setGone(R.id.iv_video_pay_tag, true);
                }


                break;
            case 5:
                // Question row: the layout gets the whole question list and must be refreshed to
                // redraw it.
                QuestionCombineLayout questionCombineLayout = helper.getView(R.id.question_layout);
                Log.i("alflaejfaf", entity.toString());
                questionCombineLayout.setQuestion(entity.questionItems);
                questionCombineLayout.refreshView();

                break;
        }
    }


    public VideoDetailEntity getEntityAt(int pos) {
        return getItem(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindEntity(mData.get(position - getHeaderLayoutCount()));
        }
    }


    public void notifyUiByPosition(int position) {
        // position is an adapter position, which the payload branch above converts back to a data
        // index by subtracting the header count.
        notifyItemChanged(position, TAG);
    }


    /**
     * 请求点赞
     */
    public void reqPraise(BaseViewHolder helper, String columnId, int oldPraiseType, TopicCommentInfo ti) {
        // Taps are dropped while a request is still running; the flag is reset in both the success
        // and the error callback so later taps work again.
        if (isPraising)//限制快速点赞
            return;

        isPraising = true;


        // The new praise type flips the old one, so 0 sends 1 (like) and 1 sends 0 (unlike).
        final PraiseCommentBody body = new PraiseCommentBody(columnId, (1 - oldPraiseType));

        ApiClient.createEntityService(ApiService2.class).praiseComment(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<VideoCollectEntity>() {
                    @Override
                    public void accept(VideoCollectEntity praiseEntity) throws Exception {
                        isPraising = false;
                        if (praiseEntity.recode == 0) {

                            // The request id is matched against the comment first and then its
                            // parent comment, and only the matching one gets the new praise type;
                            // the count text comes from the server's praisenum.
                            if (body.id.equals(ti.id)) {
                                ti.ispraise = body.praiseType;
                                helper.setText(R.id.item_comment_praise_num, "" + praiseEntity.praisenum);
                            } else if (body.id.equals(ti.pcomment.id)) {
                                ti.pcomment.ispraise = body.praiseType;
                                helper.setText(R.id.item_comment_praise_num, "" + praiseEntity.praisenum);
                            }

                        } else
                            Toast.makeText(mContext, praiseEntity.restr, Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isPraising = false;
                        // On failure the praise state is left unchanged and the exception text is
                        // shown in a toast.
                        Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * The drawables are loaded once per holder with bounds already set, because
     * setCompoundDrawables draws nothing for a drawable with empty bounds.
     */
    public class ChatViewHolder extends BaseViewHolder {
        Drawable likeSelectedIcon;
        Drawable likeNormalIcon;
        Drawable collectSelectedIcon;
        Drawable collectNormalIcon;

        public ChatViewHolder(View itemView) {
            super(itemView);
            //点赞
            likeSelectedIcon = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            likeSelectedIcon.setBounds(0, 0, likeSelectedIcon.getMinimumWidth(), likeSelectedIcon.getMinimumHeight());
            likeNormalIcon = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            likeNormalIcon.setBounds(0, 0, likeNormalIcon.getMinimumWidth(), likeNormalIcon.getMinimumHeight());

            //收藏
            collectSelectedIcon = mContext.getResources().getDrawable(R.mipmap.shoucang_sel);
            // Both collect icons take the like icons' minimum sizes as their bounds.
            collectSelectedIcon.setBounds(0, 0, likeSelectedIcon.getMinimumWidth(), likeSelectedIcon.getMinimumHeight());
            collectNormalIcon = mContext.getResources().getDrawable(R.mipmap.shoucang_nor);
            collectNormalIcon.setBounds(0, 0, likeNormalIcon.getMinimumWidth(), likeNormalIcon.getMinimumHeight());


        }

        /**
         * Only view types 1 and 3 carry toggleable icon state; every other type is ignored here,
         * which keeps the payload refresh path cheap.
         */
        public void bindEntity(VideoDetailEntity entity) {
            switch (getItemViewType()) {
                case 1:
                    // In the header row the like icon follows columnInfo.start and the collect
                    // icon follows columnInfo.ispraise == 1.
                    if (entity.columnInfo.start) {
                        ((TextView) getView(R.id.vd_one_dianzan_tv)).setCompoundDrawables(likeSelectedIcon, null, null, null);
                    } else {
                        ((TextView) getView(R.id.vd_one_dianzan_tv)).setCompoundDrawables(likeNormalIcon, null, null, null);
                    }
                    if (entity.columnInfo.ispraise == 1) {
                        ((TextView) getView(R.id.vd_one_shoucang_tv)).setCompoundDrawables(collectSelectedIcon, null, null, null);
                    } else {
                        ((TextView) getView(R.id.vd_one_shoucang_tv)).setCompoundDrawables(collectNormalIcon, null, null, null);
                    }
                    break;

                case 3:
                    // A comment's ispraise of 0 shows the normal like icon; any other value shows
                    // the selected one, and the count is rewritten so a payload refresh updates it
                    // too.
                    if (entity.commentInfo.ispraise == 0) {
                        ((TextView) getView(R.id.item_comment_praise_num)).setCompoundDrawables(likeNormalIcon, null, null, null);
                    } else {
                        ((TextView) getView(R.id.item_comment_praise_num)).setCompoundDrawables(likeSelectedIcon, null, null, null);
                    }
                    setText(R.id.item_comment_praise_num, "" + entity.commentInfo.praisenum);
                    break;

            }

        }

    }
}
