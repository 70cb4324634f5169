/*
 * Shows the replies under one comment, each as a single line of replier name, 回复, replied-to name
 * and content; CommentAdapter builds one of these per comment row from that comment's childComment
 * list.
 */
package com.renrivex.moduleimmersion.dialog;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.renrivex.moduleimmersion.R;

import java.util.List;

public class ChildCommentAdapter extends BaseQuickAdapter<TopicCommentInfo, ChildCommentAdapter.CommentItemViewHolder> {

    public ChildCommentAdapter() {
        super(R.layout.item_child_comment);
    }

    @Override
    protected void convert(CommentItemViewHolder helper, TopicCommentInfo item) {
        helper.setText(R.id.child_comment_tv, item.username+" 回复 "+item.pusername+": "+item.content);
        helper.bindInfo(item);
    }

    /**
     * CommentAdapter uses this constructor to pass the reply list directly; the no-argument
     * constructor starts with no data.
     */
    public ChildCommentAdapter(int layoutResId, @Nullable List<TopicCommentInfo> data) {
        super(layoutResId, data);
    }

    public class CommentItemViewHolder extends BaseViewHolder {

        public CommentItemViewHolder(View itemView) {
            super(itemView);
            // Taps on the reply text reach the adapter's child click listener.
            addOnClickListener(R.id.child_comment_tv);
        }

        public void bindInfo(TopicCommentInfo info) {

        }

    }

}
