/*
 * Lists top-level comments, each with avatar, name, text and a nested reply list shown by
 * ChildCommentAdapter. A full bind sets the text and rebuilds the replies. A payload bind through
 * notifyUiByPosition only rebuilds the replies, so newly loaded replies appear without reloading
 * the avatar. Taps on a reply reach the OnCommentClickListener with both the reply's position and
 * the parent comment's position.
 */
package com.renrivex.moduleimmersion.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.renrivex.moduleimmersion.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<TopicCommentInfo, CommentAdapter.CommentItemViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_immersion_comment);
    }

    @Override
    protected void convert(CommentItemViewHolder helper, TopicCommentInfo item) {

        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.userphoto, (ImageView) helper.getView(R.id.immersion_user_head));
        helper.setText(R.id.immersion_user_name, item.username + "：");
        helper.setText(R.id.immersion_comment, item.content);

        helper.bindChildComments(item);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindChildComments(mData.get(position));
        }
    }

    public class CommentItemViewHolder extends BaseViewHolder {

        public CommentItemViewHolder(View itemView) {
            super(itemView);
            addOnClickListener(R.id.more_comment);
            addOnClickListener(R.id.immersion_comment_rl);
        }

        public void bindChildComments(TopicCommentInfo info) {
            // The parent position is found with indexOf at bind time and captured by the click
            // listener, so it keeps that value even if mData shifts before the next bind.
            int commentPosition = mData.indexOf(info);
            RecyclerView recyclerView = getView(R.id.immersion_child_comment);
            // A new layout manager and child adapter are created on every bind, replacing whatever
            // a recycled row held.
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    mContext, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            ChildCommentAdapter adapter = new ChildCommentAdapter(R.layout.item_child_comment, info.childComment);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (commentClickListener != null) {
                        commentClickListener.onChildClick(adapter, view, position, commentPosition);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            if (info.childComment == null || info.childComment.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            // more_comment gets the true setting only when the server count is above 3 and differs
            // from the loaded list size; e.g. childCount 5 with 3 loaded gives true, and 5 with 5
            // loaded gives false.
            if (info.childCount > 3 && info.childComment.size() != info.childCount) {
                setGone(R.id.more_comment, true);
            } else {
                setGone(R.id.more_comment, false);
            }
        }

    }

    /**
     * May be null; reply taps are dropped until a listener is set.
     */
    public OnCommentClickListener commentClickListener;

    public void setCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    public interface OnCommentClickListener {

        void onChildClick(BaseQuickAdapter adapter, View view, int childPosition, int parentPosition);
    }

    /**
     * TAG is passed only as a non-empty payload, which steers onBindViewHolder to
     * bindChildComments.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, TAG);
    }
}
