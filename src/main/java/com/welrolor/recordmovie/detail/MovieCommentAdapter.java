/*
 * Binds top-level comments into item_movie_comment rows. Each row shows avatar, name with level
 * badge, VIP tag, time and text, the praise count with its icon, a delete button only on the
 * current user's comments, and each reply as a styled text line in a LinearLayout. The ViewHolder
 * registers child click ids so the adapter's child click listener receives taps on delete, reply,
 * praise and avatar. notifyUiByPosition rebinds a single row.
 */
package com.welrolor.recordmovie.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.utils.DateUtil;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.MovieCommentEntity;

import java.util.List;

public class MovieCommentAdapter extends BaseQuickAdapter<MovieCommentEntity.CommentBean, MovieCommentAdapter.ViewHolder> {

    /**
     * Inner class so it can read mContext; each holder loads both praise icons once when created,
     * not on every bind.
     */
    public class ViewHolder extends BaseViewHolder {

        Drawable selectedDrawable;
        Drawable normalDrawable;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registering these ids routes their taps to the adapter's OnItemChildClickListener
            // with the row position.
            addOnClickListener(R.id.movie_comment_del);
            addOnClickListener(R.id.item_comment_sub);
            addOnClickListener(R.id.item_comment_praise_num);
            addOnClickListener(R.id.item_comment_head_iv);

            selectedDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            // Bounds are set because setCompoundDrawables draws a drawable at its bounds; without
            // them the icon would have zero size.
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
            normalDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
        }

        public void bindPraise(MovieCommentEntity.CommentBean item) {
            int position = getAdapterPosition();

            // Appending "" turns the int into text; passing the int alone would pick the
            // string-resource overload of setText.
            setText(R.id.item_comment_praise_num, item.starCount + "");
            if (item.star) {
                ((TextView)getView(R.id.item_comment_praise_num)).setCompoundDrawables(selectedDrawable, null, null, null);
            } else {
                ((TextView)getView(R.id.item_comment_praise_num)).setCompoundDrawables(normalDrawable, null, null, null);
            }
        }
    }


    public MovieCommentAdapter() {
        super(R.layout.item_movie_comment);
    }

    public MovieCommentAdapter(List<MovieCommentEntity.CommentBean> list) {
        super(R.layout.item_movie_comment,list);
    }


    @Override
    protected void convert(ViewHolder helper, MovieCommentEntity.CommentBean item) {
        helper.bindPraise(item);
        // setGone here shows the VIP tag when vip is true and sets it GONE otherwise.
        helper.setGone(R.id.iv_vip_tag, item.vip);
        // Looks the badge up by name, e.g. level 3 gives ic_level_3; a missing drawable returns 0
        // and the name keeps its current compound drawable.
        int identifier = mContext.getResources().getIdentifier("ic_level_" + item.level, "mipmap", mContext.getPackageName());
        if (identifier != 0) {
            Drawable drawable = mContext.getResources().getDrawable(identifier);
            // The badge is drawn at a fixed 40 x 14 dp, whatever the image's own size.
            drawable.setBounds(0, 0, ConvertUtils.dp2px(40), ConvertUtils.dp2px(14));
            ((TextView) helper.getView(R.id.item_user_name)).setCompoundDrawables(null, null, drawable, null);
        }

        // The delete button is shown only when the comment's userId equals the "userid" string
        // saved in the "settings" preferences.
        if (TextUtils.equals(item.userId, SPUtils.getInstance("settings").getString("userid"))) {
            helper.setGone(R.id.movie_comment_del, true);
        } else {
            helper.setGone(R.id.movie_comment_del, false);
        }

        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.userPhoto, (ImageView) helper.getView(R.id.item_comment_head_iv));
        helper.setText(R.id.item_user_name, item.userName);
        helper.setText(R.id.item_comment_content, item.comment);
        helper.setText(R.id.item_comment_time, DateUtil.formatTime(item.createTime));

        // Rows are recycled, so reply lines from an earlier item are removed before this item's
        // replies are added; without this they would pile up.
        LinearLayout linearLayout = helper.getView(R.id.item_sub_comment_ll);
        linearLayout.removeAllViews();
        List<MovieCommentEntity.CommentBean> child = item.child;
        // The reply area is shown only when there is at least one reply.
        if (child != null && child.size() > 0) {
            helper.setGone(R.id.item_comment_sub, true);
            if (linearLayout.getChildCount() == 0) {
                for (MovieCommentEntity.CommentBean commentBean : item.child) {
                    TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tv, linearLayout, false);
                    // For a reply by the top-level author, only " 回复 target:" is added, and only
                    // when the target is someone else; any other author gets "name 回复 target:".
                    // E.g. top author A replying to B gives " 回复 B:text", and C replying to A
                    // gives "C 回复 A:text".
                    if (!TextUtils.isEmpty(commentBean.userId)){
                        SpanUtils spanUtils = SpanUtils.with(view);
                        if (TextUtils.equals(item.userId,commentBean.userId)){
                            if (!TextUtils.isEmpty(commentBean.targetUserId)&&!TextUtils.equals(item.userId,commentBean.targetUserId)){
                                spanUtils.append(" 回复 ").setForegroundColor(Color.parseColor("#666666")).append(commentBean.targetUserName + ":").setForegroundColor(Color.parseColor("#C1976F"));
                            }
                        }else {
                            spanUtils.append(commentBean.userName).setForegroundColor(Color.parseColor("#C1976F"))
                                    .append(" 回复 ").setForegroundColor(Color.parseColor("#666666"))
                                    .append(commentBean.targetUserName + ":").setForegroundColor(Color.parseColor("#C1976F"));
                        }
                        // create() applies the built spans to the TextView given to
                        // SpanUtils.with.
                        spanUtils.append(commentBean.comment).setForegroundColor(Color.parseColor("#666666")).create();
                    }else {
                        // A reply with no userId gets no author name, only " 回复 target:" and the
                        // comment.
                        SpanUtils spanUtils = SpanUtils.with(view);
                        spanUtils.append(" 回复 ").setForegroundColor(Color.parseColor("#666666"))
                                .append(commentBean.targetUserName + ":").setForegroundColor(Color.parseColor("#C1976F"))
                                .append(commentBean.comment).setForegroundColor(Color.parseColor("#666666")).create();
                    }

                    linearLayout.addView(view);
                }
            }
        } else {
            helper.setGone(R.id.item_comment_sub, false);
        }
    }


    /**
     * Refreshes only the item at the given position, with a payload.
     *
     * @param itemPos
     */
    public void notifyUiByPosition(int itemPos) {
        // itemPos goes straight to notifyItemChanged, so it must be the RecyclerView adapter
        // position, which counts any header views.
        notifyItemChanged(itemPos, BaseQuickAdapter.TAG);
    }

}
