/*
 * Shows TopicCommentInfo comments in item_comment rows: avatar, name, time, like count and text. A
 * quoted parent comment appears only when pcomment is set. change replaces the whole list and
 * redraws it, while append adds a page and notifies only the inserted range. rid and rtype are
 * fixed when the adapter is built and are passed, with the tapped comment, to
 * SendVideoCommentActivity for a reply.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.SendVideoCommentActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

import com.example.modulecommon.entity.TopicCommentInfo;

import java.util.List;

/**
 * 视频详情页评论列表（热门 / 最新），点回复按钮回复该条评论
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {

    private Activity activity;
    private List<TopicCommentInfo> comments;
    private String rid;
    private String rtype;

    public CommentListAdapter(Activity activity, List<TopicCommentInfo> comments, String rid, String rtype) {
        this.activity = activity;
        // The caller's list object is stored as is. change and append modify it in place, so it
        // must be non-null and mutable.
        this.comments = comments;
        this.rid = rid;
        this.rtype = rtype;
    }

    public void change(List<TopicCommentInfo> list) {
        // Empties the current list and refills it with list, then redraws every row.
        comments.clear();
        comments.addAll(list);
        notifyDataSetChanged();
    }

    public void append(List<TopicCommentInfo> list) {
        // start is taken before adding, so the insert notice covers exactly the new rows. With 20
        // existing and 10 new comments, positions 20–29 are notified.
        int start = comments.size();
        comments.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final TopicCommentInfo item = comments.get(position);
        ImageLoader.getInstance().displayImage(item.userphoto, holder.userpic, ImageOptions.defaultUserOptions(), activity);
        holder.username.setText(item.username);
        holder.intime.setText(item.intime);
        holder.praisenum.setText(String.valueOf(item.praisenum));
        holder.content.setText(item.content);
        // Visibility is set in both branches because holders are recycled. Without the else, a
        // reused row could show another comment's quote.
        if (item.pcomment != null) {
            holder.origCommentArea.setVisibility(View.VISIBLE);
            holder.origCommentUname.setText(item.pcomment.username);
            holder.origCommentText.setText(item.pcomment.content);
        } else {
            holder.origCommentArea.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so it captures the item now at this position.
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendVideoCommentActivity.Companion.actionStart(activity, item, rid, rtype);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView userpic, commentBtn;
        TextView username, intime, praisenum, content, origCommentUname, origCommentText;
        View origCommentArea;

        CommentViewHolder(View itemView) {
            super(itemView);
            userpic = (ImageView) itemView.findViewById(R.id.iv_ic_userpic);
            username = (TextView) itemView.findViewById(R.id.tv_ic_username);
            intime = (TextView) itemView.findViewById(R.id.tv_ic_intime);
            praisenum = (TextView) itemView.findViewById(R.id.tv_ic_praisenum);
            content = (TextView) itemView.findViewById(R.id.tv_ic_content);
            commentBtn = (ImageView) itemView.findViewById(R.id.comment_btn);
            origCommentArea = itemView.findViewById(R.id.orig_comment_area);
            origCommentUname = (TextView) itemView.findViewById(R.id.orig_comment_uname);
            origCommentText = (TextView) itemView.findViewById(R.id.orig_comment_text);
        }
    }
}
