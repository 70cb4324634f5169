/*
 * RecyclerView adapter that renders daily-learning items with a different holder per item kind.
 * getItemViewType returns each item's rtype, and createViewHolder turns that number into a video,
 * audio, viewpoint or image holder. Every holder gets the activity, the source string and "list";
 * only video holders also get the autoPlay flag. onBindViewHolder hands the item at the position
 * to the holder's setData.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.widget.AudioViewHolder;
import cn.com.dorbedor.widget.ImgViewHolder;
import cn.com.dorbedor.widget.MainBaseViewHolder;
import cn.com.dorbedor.widget.VideoViewHolder;
import cn.com.dorbedor.widget.ViewpointViewHolder;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainBaseViewHolder> {
    List<DailylearningItem> datas;
    Activity activity;
    public String source;
    boolean autoPlay = false;

    public MainListAdapter(Activity activity, List<DailylearningItem> datas, boolean autoPlay, String source) {
        this.activity = activity;
        this.datas = datas;
        this.autoPlay = autoPlay;
        this.source = source;
    }

    @Override
    public void onBindViewHolder(MainBaseViewHolder holder, int position) {
        holder.setData(datas.get(position));
    }

    @Override
    public MainBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(viewType);
    }

    boolean selectable;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;

    }

    /**
     * Adds to the current list without notifying RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards; a null list is ignored.
     */
    public void AppendDatas(List<DailylearningItem> list) {
        if (list != null) {
            this.datas.addAll(list);
        }
    }


    public List<DailylearningItem> getData() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).rtype;
    }

    /**
     * Keeps the given list reference rather than copying it, then redraws every row.
     */
    public void setDatas(List<DailylearningItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    // view types are the items' rtype values
    public MainBaseViewHolder createViewHolder(int viewType) {
        MainBaseViewHolder holder = null;
        // Types 0, 1, 10 and 11 have their own holders; any other rtype falls back to the
        // viewpoint holder.
        switch (viewType) {
            case 0:
                holder = new VideoViewHolder(autoPlay, activity, source, "list");
                break;
            case 1:
                holder = new AudioViewHolder(activity, source, "list");
                break;
            case 10:
                holder = new ViewpointViewHolder(activity, source, "list");
                break;
            case 11:
                holder = new ImgViewHolder(activity, source, "list");
                break;
            default:
                holder = new ViewpointViewHolder(activity, source, "list");
                break;
        }
        return holder;
    }
}
