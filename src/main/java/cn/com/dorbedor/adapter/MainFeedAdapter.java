/*
 * Wraps MainListAdapter's items with one header row in front and one footer row at the end.
 * Positions of the wrapped items shift by one. The header and footer are single holder instances
 * made in the constructor, and createViewHolder hands them back for their types. The footer's text
 * follows the noMore flag, which setNoMore sets and each footer bind reapplies.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.MainBaseViewHolder;
import cn.com.dorbedor.widget.MainHeaderViewHolder;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.List;

/**
 * 首页信息流：MainListAdapter 的条目，前面是首页头部（轮播、每日学习等），最后是「加载中 / 没有更多」的尾部
 */
public class MainFeedAdapter extends MainListAdapter {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    MainHeaderViewHolder header;
    FooterViewHolder footer;
    boolean noMore;

    public MainFeedAdapter(Activity activity, List<DailylearningItem> datas, boolean autoPlay, String source) {
        super(activity, datas, autoPlay, source);
        header = new MainHeaderViewHolder(activity);
        footer = new FooterViewHolder(activity, source);
    }

    public MainHeaderViewHolder getHeader() {
        return header;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        footer.setNoMore(noMore);
    }

    @Override
    public void AppendDatas(List<DailylearningItem> list) {
        super.AppendDatas(list);
        // A full refresh also rebinds the footer, whose position moves as items are added.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; with 3 base items the count is 5.
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Example with 3 items: position 0 is the header, position 4 is the footer, and position 2
        // maps to item 1 of the base list.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position - 1);
    }

    @Override
    public void onBindViewHolder(MainBaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            // Rebinding the footer reapplies the current noMore text; the header is not rebound
            // here, and other rows are passed down with the offset removed.
            footer.setNoMore(noMore);
        } else if (type != TYPE_HEADER) {
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public MainBaseViewHolder createViewHolder(int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header and footer objects come back every time their type is requested.
            return header;
        }
        if (viewType == TYPE_FOOTER) {
            return footer;
        }
        return super.createViewHolder(viewType);
    }

    public static class FooterViewHolder extends MainBaseViewHolder {
        TextView tv_footer;

        public FooterViewHolder(Activity context, String umengId) {
            super(new TextView(context), context, umengId, "list");
            tv_footer = (TextView) itemView;
            // 15 dp of padding on every side, converted to pixels for this screen.
            int padd = ScreenUtils2.dpToPx(context, 15);
            tv_footer.setPadding(padd, padd, padd, padd);
            tv_footer.setGravity(Gravity.CENTER);
            tv_footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts in the loading state until setNoMore says otherwise.
            setNoMore(false);
        }

        public void setNoMore(boolean noMore) {
            tv_footer.setText(noMore ? "没有更多了" : "正在加载...");
        }
    }
}
