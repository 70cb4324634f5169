/*
 * Binds each reply of a comment to a row: avatar, name, time, text and, for the current user's own
 * replies, a delete button. The activity supplies the parent author's id through setUserId, which
 * decides whether the text is shown plain or prefixed with the reply target's name.
 */
package com.welrolor.modulecircle.main.post.detail.comment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.utils.DateUtil;
import com.welrolor.modulecircle.R;

public class CommentDetailAdapter extends BaseQuickAdapter<SquareEntity.CommentData, CommentDetailAdapter.ViewHolder> {
    public CommentDetailAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);

    }

    /**
     * Author id of the parent comment, set by the activity just before new data is given; null
     * until then.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }



    @Override
    protected void convert(CommentDetailAdapter.ViewHolder helper, SquareEntity.CommentData item) {

        helper.bindComment(item);
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.userPhoto,(ImageView) helper.getView(R.id.item_comment_head_iv));

        helper.setText(R.id.item_user_name,item.userName);
        helper.setText(R.id.item_time, DateUtil.formatTime(item.createTime));
        helper.setText(R.id.item_comment_content,item.comment);


        // Text stays plain only when the author replied to themself and is also the parent
        // comment's author. Every other reply is rebuilt as " 回复 name:" followed by the comment,
        // with the name in its own colour and the rest grey.
        if(TextUtils.equals(item.userId,item.targetUserId) && TextUtils.equals(item.userId,userId))
        {
            helper.setText(R.id.item_comment_content,item.comment);
        }
        else
        {
            SpanUtils.with((TextView) helper.getView(R.id.item_comment_content))
                    .append(" 回复 " )
                    .setForegroundColor(Color.parseColor("#666666"))
                    .append(item.targetUserName + ":")
                    .setForegroundColor(Color.parseColor("#C1976F"))
                    .append(item.comment)
                    .setForegroundColor(Color.parseColor("#666666"))
                    .create();
        }

        // The delete button appears only on replies whose author matches the "userid" stored in
        // the "settings" preferences; setGone with true shows it and with false hides it.
        if(TextUtils.equals(item.userId,SPUtils.getInstance("settings").getString
                ("userid")))
        {
            helper.setGone(R.id.item_comment_del,true);
        }
        else
        {
            helper.setGone(R.id.item_comment_del,false);
        }

    }

    public void notifyUiByPosition(int position) {
        // Passing TAG as a payload asks for a partial rebind of that position instead of a full
        // one.
        notifyItemChanged(position, TAG);
    }

    public class ViewHolder extends BaseViewHolder {
        public ViewHolder(View view) {
            super(view);
            // Registers these views so taps on them reach the activity's onItemChildClick.
            addOnClickListener(R.id.item_comment_del, R.id.item_comment, R.id.item_comment_share, R.id.item_comment_praise_num);
            selectedDrawable =mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            /// 这一步必须要做,否则不会显示.
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
            unselectedDrawable =mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            /// 这一步必须要做,否则不会显示.
            unselectedDrawable.setBounds(0, 0, unselectedDrawable.getMinimumWidth(), unselectedDrawable.getMinimumHeight());
        }

        Drawable selectedDrawable;
        Drawable unselectedDrawable;

        public void bindComment(SquareEntity.CommentData item) {
        }
    }
}
