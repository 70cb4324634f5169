/*
 * Binds NewsMulEntity items to one of two row layouts, chosen by item type. Type 1 is an
 * interaction row: avatar, name, time, reply or like text, and the user's own comment. Type 2 is a
 * notice row: title, content with a blue "我看看>" suffix, and time. A full bind runs convert, which
 * calls bindEntity first and then fills the views. A bind with a non-empty payload list, as sent
 * by notifyUiByPosition, calls only bindEntity. The position helpers convert between data indexes
 * and adapter positions using the header count.
 */
package com.dorbedor.community.message.news;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.dorbedor.community.R;
import com.dorbedor.community.entity.NewsMulEntity;

import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsMulEntity, NewsAdapter.NewsViewHolder> {
    private String headerTitle;
    private String footerText;

    public NewsAdapter(List<NewsMulEntity> data, String headerTitle, String footerText) {
        super(data);
        this.headerTitle = headerTitle;
        this.footerText = footerText;
        // The type values 1 and 2 registered here are the same values that convert and bindEntity
        // switch on.
        addItemType(1, R.layout.item_message);
        addItemType(2, R.layout.item_inform);
    }

    /**
     * Leaves headerTitle and footerText null.
     */
    public NewsAdapter(List<NewsMulEntity> data) {
        super(data);
        addItemType(1, R.layout.item_message);
        addItemType(2, R.layout.item_inform);
    }

    public class NewsViewHolder extends BaseViewHolder {
        public NewsViewHolder(View view) {
            super(view);
        }

        /**
         * Runs at the start of every full bind, and on its own for payload rebinds. It switches on
         * the same view types as convert.
         */
        public void bindEntity(NewsMulEntity newsMulEntity) {
            switch (getItemViewType()) {
                case 1:

                    break;
                case 2:

                    break;
            }
        }
    }

    @Override
    protected void convert(NewsViewHolder helper, NewsMulEntity item) {
        helper.bindEntity(item);
        switch (helper.getItemViewType()) {
            case 1:
                ImageLoaderFactory.Companion.create(mContext).loadDefault(item.messageBean.targetUserPhoto, (ImageView) helper.getView(R.id.item_message_head_iv));
                helper.setText(R.id.item_message_name, item.messageBean.targetUserName)
                        .setText(R.id.item_message_time, item.messageBean.createTime + "");
                // Type 1 is a reply and type 2 is a like. Any other type leaves the content view
                // without new text.
                if (item.messageBean.type == 1) {//回复
                    SpannableStringBuilder contentSb = new SpannableStringBuilder("回复了你：");
                    // lastLength marks where the fixed prefix ends: 5 for the five-character
                    // prefix. The grey colour and 12dp size then cover [0,5), and the darker
                    // colour covers the appended comment from 5 to the end.
                    int lastLength = contentSb.length();
                    contentSb.append(item.messageBean.targetTopicComment.content);
                    contentSb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //字体大小
                    contentSb.setSpan(new AbsoluteSizeSpan(12,true), 0, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), lastLength, contentSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.item_message_content, contentSb);
                } else if (item.messageBean.type == 2) {
                    helper.setText(R.id.item_message_content, "赞了你的评论");
                }
                // Shows an empty string when there is no topicComment. If topicComment exists but
                // its content is null, appending "" turns it into the text "null".
                helper.setText(R.id.item_message_pcontent, item.messageBean.topicComment != null ? item.messageBean.topicComment.content + "" : "");
                break;
            case 2:
                helper.setText(R.id.inform_title, item.messageBean.sysMsgTitle);
                SpannableStringBuilder contentBuilder = new SpannableStringBuilder(item.messageBean.sysMsgContext);
                // start is the notice text's length before the suffix is appended, so the blue
                // span covers only "我看看>".
                int start = contentBuilder.length();
                String end = "我看看>";
                contentBuilder.append(end);
                contentBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3383F0")), start, contentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.inform_content, contentBuilder);
                helper.setText(R.id.inform_time, item.messageBean.createTime);
                break;
        }
    }

    public NewsMulEntity getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list goes to the base class's full bind. Otherwise the adapter position
        // minus the header count gives the data index for the partial rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindEntity(mData.get(position - getHeaderLayoutCount()));
        }
    }

    /**
     * 获取特定View
     *
     * @param adapterPosition adapter内部View的position
     * @param viewId          ViewId
     * @return view
     */
    public View getViewInItem(int adapterPosition, @IdRes int viewId) {
        // Adds the header count to turn a data index into an adapter position. For example, with
        // one header, data index 0 is adapter position 1.
        return getViewByPosition(adapterPosition + getHeaderLayoutCount(), viewId);
    }

    /**
     * 只刷新某一个item
     *
     * @param adapterPosition adapter内部View的position
     */
    public void notifyUiByPosition(int adapterPosition) {
        // Passing TAG as a payload makes onBindViewHolder take the partial bindEntity path instead
        // of a full convert.
        notifyItemChanged(adapterPosition, TAG);
    }
}
