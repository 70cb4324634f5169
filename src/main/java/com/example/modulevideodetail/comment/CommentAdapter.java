/*
 * Binds TopicCommentInfo rows into item_comment views. The first two rows are styled differently
 * from the rest, and replies to other users get a coloured "回复@name:" prefix. Full binds go
 * through convert. A bind with any payload, as sent by notifyUiByPosition, only refreshes the
 * praise icon and count through the holder's bindPraise. The holder is an inner class so that it
 * can read the adapter's mContext when loading its two praise drawables.
 */
package com.example.modulevideodetail.comment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulevideodetail.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<TopicCommentInfo, CommentAdapter.CommentItemViewHolder> {
    private String currentUserId;
    private Activity activity;
    /**
     * Shown only in the first row's reply label and read at bind time, so set it before the rows
     * are refreshed.
     */
    private int replyCount = 0;
    private int totalCount;

    private boolean isExpanded = false;

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public CommentAdapter(Activity activity, String userId) {
        super(R.layout.item_comment);
        this.activity = activity;
        this.currentUserId = userId;
    }

    @Override
    protected void convert(CommentItemViewHolder helper, TopicCommentInfo item) {
        helper.bindPraise(item);
        // First index of an equal item in mData, so this is the data index without headers; two
        // equal items would both get the first one's position.
        int position = mData.indexOf(item);
        helper.setGone(R.id.iv_vip_tag, TextUtils.equals("1", item.userIsVIP));
        // Looks up a mipmap named ic_level_ plus the level. getIdentifier returns 0 when no such
        // resource exists, and the else branch then clears the drawable so a recycled view shows
        // no stale icon.
        int level = mContext.getResources()
                .getIdentifier("ic_level_" + item.integralProLevel, "mipmap", mContext.getPackageName());
        if (level != 0) {
            //等级图标：setCompoundDrawables需要手动给rightIcon设置宽和高
            Drawable rightIcon = mContext.getResources().getDrawable(level);
            rightIcon.setBounds(0, 0, ConvertUtils.dp2px(40), ConvertUtils.dp2px(14));
            ((TextView) helper.getView(R.id.item_user_name)).setCompoundDrawables(null, null, rightIcon, null);
        } else {
            ((TextView) helper.getView(R.id.item_user_name)).setCompoundDrawables(null, null, null, null);
        }


        // Row 0 is white and shows the reply count; for example, replyCount 3 gives " ∙ 3条回复".
        // Only row 1 shows item_all_comment_tv, and every other row is grey with it hidden.
        if (position == 0) {
            helper.setBackgroundColor(R.id.item_send_comment_rl, Color.WHITE);
            helper.setGone(R.id.item_all_comment_tv, false);
            helper.setText(R.id.item_reply, " ∙ " + replyCount + "条回复");
        } else if (position == 1) {
            helper.setGone(R.id.item_all_comment_tv, true);
            helper.setBackgroundColor(R.id.item_send_comment_rl, Color.parseColor("#f5f5f5"));
        } else {
            helper.setGone(R.id.item_all_comment_tv, false);
            helper.setBackgroundColor(R.id.item_send_comment_rl, Color.parseColor("#f5f5f5"));
        }

        //添加点击回复按钮的代码
        helper.addOnClickListener(R.id.item_send_comment_rl);
        helper.addOnClickListener(R.id.item_comment_praise);
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.userphoto, (ImageView) helper.getView(R.id.item_comment_head_iv));
        helper.setText(R.id.item_user_name, item.username);
        helper.setText(R.id.item_user_time, item.intime);

        helper.setText(R.id.item_comment_content, item.content);

        //回复他人的评论显示为“回复@用户名:内容”
        SpannableStringBuilder ssb = new SpannableStringBuilder("回复");
        // length is 2, the end of the grey prefix. For pusername "Li" and content "hi" the text
        // becomes "回复@Li:hi", with "回复" grey and "@Li:hi" dark.
        int length = ssb.length();
        // Plain content is kept when there is no parent user or the parent is the current user.
        if (TextUtils.isEmpty(item.puserid) || item.puserid.equals(currentUserId)) {
            helper.setText(R.id.item_comment_content, item.content);
        } else {
            ssb.append("@" + item.pusername + ":");
            ssb.append(item.content);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), length, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.item_comment_content, ssb);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // position here counts header views, so the header count is subtracted to index mData;
            // callers of notifyUiByPosition must pass the adapter position.
            int dataIndex = position - getHeaderLayoutCount();
            holder.bindPraise(mData.get(dataIndex));
        }
    }


    public class CommentItemViewHolder extends BaseViewHolder {
        Drawable selectedPraiseIcon;
        Drawable normalPraiseIcon;

        public CommentItemViewHolder(View itemView) {
            super(itemView);
            addOnClickListener(R.id.item_send_comment_rl);
            // Each holder loads both icons once and sets their bounds to their minimum size, which
            // setCompoundDrawables needs in order to draw them.
            selectedPraiseIcon = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            selectedPraiseIcon.setBounds(0, 0, selectedPraiseIcon.getMinimumWidth(), selectedPraiseIcon.getMinimumHeight());
            normalPraiseIcon = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            normalPraiseIcon.setBounds(0, 0, normalPraiseIcon.getMinimumWidth(), normalPraiseIcon.getMinimumHeight());
        }


        public void bindPraise(TopicCommentInfo item) {
            if (item.ispraise == 0) {
                ((TextView) getView(R.id.item_comment_praise_num)).setCompoundDrawables(normalPraiseIcon, null, null, null);
            } else {
                ((TextView) getView(R.id.item_comment_praise_num)).setCompoundDrawables(selectedPraiseIcon, null, null, null);
            }
            // Prefixing "" makes the count a CharSequence, so setText does not treat the int as a
            // string resource id.
            setText(R.id.item_comment_praise_num, "" + item.praisenum);
        }
    }

    public void notifyUiByPosition(int position) {
        // TAG serves only as a non-null payload; any payload routes the bind to the praise-only
        // branch above.
        notifyItemChanged(position, TAG);
    }
}
