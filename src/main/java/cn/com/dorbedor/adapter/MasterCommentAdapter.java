/*
 * RecyclerView adapter that shows comments, each as content text, a date and a circular user
 * avatar. It uses one CommentViewHolder type inflated from item_master_comment, whose annotated
 * view fields are filled by ScreenUtils2.injectViewsByAnnotation before bind can use them. The
 * constructor keeps the given list by reference, so AppendDatas adds into the caller's list, while
 * setDatas swaps in another list; both redraw all rows.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.binding.BindView;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.MasterCommentInfo;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterCommentAdapter extends RecyclerView.Adapter<MasterCommentAdapter.CommentViewHolder> {
    List<MasterCommentInfo> comments = new ArrayList<>();
    Activity activity;
    String source;

    public MasterCommentAdapter(List<MasterCommentInfo> comments, Activity activity,String source) {
        this.comments = comments;
        this.activity = activity;
        this.source=source;
    }

    /**
     * The argument must be non-null, since addAll is called on it directly; items go into
     * whichever list is currently held.
     */
    public void AppendDatas(List<MasterCommentInfo> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(activity) ;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setDatas(List<MasterCommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {


        MasterCommentInfo comment;
        @BindView(R.id.iv_user_icon)
        ImageView userIcon;
        @BindView(R.id.tv_content)
        TextView contentView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.tv_num)
        TextView numView;

        public CommentViewHolder(Activity activity) {

            super(View.inflate(activity, R.layout.item_master_comment,null));
            // Must run right after inflation: bind dereferences the @BindView fields, which stay
            // null until injected.
            ScreenUtils2.injectViewsByAnnotation(this, itemView);

        }

        public void bind(MasterCommentInfo comment) {
            this.comment = comment;
            contentView.setText(comment.content);
            // Parses the stored timestamp with the full date-time pattern and shows only its
            // year-month-day part.
            timeView.setText( LoginUtils.reformatDate(comment.intime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
            // The avatar is drawn circular, with a frame of width 1.0 in the given color.
            ImageLoader.getInstance().displayImage(comment.userphotourl, userIcon,
                    ImageOptions.circleFrameSizedOptions(activity, 1.0F, Color.parseColor("#f2f2f2")) , activity);


        }
    }
}
