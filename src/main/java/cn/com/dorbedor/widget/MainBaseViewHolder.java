/*
 * Base holder for daily-learning list items. The constructor keeps the activity, the analytics id
 * and the event prefix, and tags the item view with this holder under R.id.viewholder_tag. onClick
 * reads the DailylearningItem from the clicked view's plain tag. The collect button toggles
 * collection, other views open a page chosen by rtype, and both paths record an analytics event
 * first.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.PicturePreview.PicturePreviewBuilder;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.activity.ViewpointDetailActivity;
import cn.com.dorbedor.util.AppUtils;

import com.example.modulecommon.entity.DailylearningItem;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * 首页/每日学习列表中各类内容（视频、音频、观点、图片）条目的基类；
 * 条目视图以 R.id.viewholder_tag 记住自己的 holder，供列表回收复用；
 * 子类把条目视图和收藏按钮的点击交给这里：收藏按钮切换收藏，条目按类型打开详情
 */
public abstract class MainBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

    @Override
    public void onClick(View v) {
        // Subclasses must put the item in the plain tag of each view they register; a view with no
        // tag is ignored.
        DailylearningItem item = (DailylearningItem) v.getTag();
        if (item == null) return;
        if (v.getId() == R.id.ll_item_collect) {// 收藏
            // With umengevent "home" this records "home_collect_click", and no page is opened.
            MobclickAgent.onEvent(mContext, umengId, umengevent + "_collect_click");
            AppUtils.toggleCollection(mContext, item.iscollection, item.rtype, item.rid);
            return;
        }
        // With prefix "home" and rtype 10 the event is "home_10_click"; it is sent even for types
        // the switch ignores.
        MobclickAgent.onEvent(mContext, umengId, umengevent + "_" + item.rtype + "_click");
        switch (item.rtype) {
            case 0:
                VideoDetailActivity.actionStart(mContext, item.rid);
                break;
            case 1:
                AudioDetailActivity.actionStart(mContext, item.rid);
                break;
            case 10:
                ViewpointDetailActivity.actionStart(mContext, item.rid, "");
                break;
            case 11:// 图片：大图查看
                // The single image is wrapped in a one-element list and opened at index 0.
                new PicturePreviewBuilder(mContext).show(Collections.singletonList(item.image), 0, true, umengId);
                break;
            default:
                break;
        }
    }
}
