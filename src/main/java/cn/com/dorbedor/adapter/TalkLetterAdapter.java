/*
 * Shows a private-message conversation, choosing each row's layout by the message's isme value: 0
 * inflates item_talk_letter_other and 1 inflates item_talk_letter_me. getView reuses a convertView
 * only when its holder records the same view type, and otherwise inflates the matching layout and
 * tags it with a new holder. setMessages swaps in the list that getCount, getItem and
 * getItemViewType all read.
 */
package cn.com.dorbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.TalkMessage;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 私信适配器
 * 
 * 有来自你的话，和来自我的话之分
 * 
 */
public class TalkLetterAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<TalkMessage> messages;

    public TalkLetterAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    public List<TalkMessage> getMessages() {
        return this.messages;
    }

    public void setMessages(List<TalkMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public TalkMessage getItem(int index) {
        return messages.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Comes straight from the message's isme field, for example 1 for a message of mine.
        int type = getItemViewType(position);
        
        ViewHolder holder;

        // 根据 convertView 决定是否要 inflate 新视图
        if (convertView == null || type != ((ViewHolder) convertView.getTag()).itemViewType) {
            // Inflate 新视图
            convertView = creatConvertView(convertView, type);
            // Inflate View 后对其Holder进行重用,这样就可以避免in多次flate View.
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            // Recording the type lets a later call reject a recycled view that was inflated for
            // the other side.
            holder.itemViewType = type;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final TalkMessage talkMessage = getItem(position);
        holder.time.setText(talkMessage.time);
        holder.content.setText(talkMessage.content);
        ImageLoader.getInstance().displayImage(talkMessage.photo, holder.photo);
        
        return convertView;
    }
    
    /**
     * Inflates the layout for type 0 or 1; for any other type it returns the passed convertView
     * unchanged.
     */
    private View creatConvertView(View convertView, int type){
        switch (type) {
        case 0:
            convertView = inflater.inflate(R.layout.item_talk_letter_other, null);
            break;
            
        case 1:
            convertView = inflater.inflate(R.layout.item_talk_letter_me, null);
            break;
        }
        return convertView;
    }

    /**
     * The raw isme value serves as the view type, so only 0 and 1 map to layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isme; // 1 是来自我; 0是来自你
    }

    /**
     * Keeps the looked-up views with the view type they were inflated for.
     */
    final class ViewHolder {
        TextView time; // 时间
        ImageView photo; // 头像
        TextView content; // 消息内容
        int itemViewType; //视图类型
    }

}
