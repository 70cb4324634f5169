package cn.com.dorbedor.widget;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;

import com.example.modulecommon.entity.DailylearningItem;

/**
 * 首页/每日学习列表中各类内容（视频、音频、观点、图片）条目的基类；
 * 条目视图以 R.id.viewholder_tag 记住自己的 holder，供列表回收复用
 */
public abstract class MainBaseViewHolder extends RecyclerView.ViewHolder {
    protected Activity mContext;
    protected String umengId;
    protected String umengevent;

    public MainBaseViewHolder(View itemView, Activity context, String umengId, String umengevent) {
        super(itemView);
        this.mContext = context;
        this.umengId = umengId;
        this.umengevent = umengevent;
        itemView.setTag(R.id.viewholder_tag, this);
    }

    public void setData(DailylearningItem item) {
    }
}
