/*
 * Binds a list of AlbumDetailInfo records to rows inflated from item_vip_index_album in a
 * RecyclerView. Each row shows a name and a cover image. It then switches by release_status
 * between a clickable released layout (stars, rating words, play count, price) and an unreleased
 * layout (summary plus release time) with no click handling. Row clicks go to one
 * AlbumItemClickListener set from outside, with the row's AlbumDetailInfo stored as the clicked
 * view's tag. The list can be replaced, appended to or cleared, and each of these refreshes the
 * whole list.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.widget.StarLevelView;

import com.example.modulecommon.entity.AlbumDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount works when the constructor is given null.
     */
    List<AlbumDetailInfo> datas = new ArrayList<>();
    AlbumItemClickListener itemClickListener;
    Activity activity;

    /**
     * A non-null list is kept by reference, not copied, so apped and remove also change the
     * caller's list.
     */
    public AlbumAdapter(Activity activity,List<AlbumDetailInfo> datas) {
        this.activity = activity;
        if (datas != null) {
            this.datas = datas;
        }
    }

    /**
     * All child views are looked up once in ViewHolder, so binding does no further findViewById
     * calls.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_index_album, parent, false);
        final ViewHolder holder = new  ViewHolder(item);
        return holder;
    }   @Override
    public void onBindViewHolder( final ViewHolder holder,final int position) {
        // Holders are recycled, so each status branch sets every view's visibility itself instead
        // of relying on the inflated defaults.
        final  AlbumDetailInfo item = datas.get(position);
        holder.line.setVisibility(View.VISIBLE);
        holder.albumName.setText(item.albumname);
        ImageLoader.getInstance().displayImage(item.photo_vip,holder.albumImage, ImageOptions.defaultSquareOptions(),activity);
        if (item.release_status == 0) {
            // The listener receives only the view and gets the clicked album back through this
            // tag.
            holder.rootView.setTag(item);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    if (itemClickListener != null)
                       itemClickListener.onItemClickListener(v);

                }
            });
            holder.desc.setVisibility(View.GONE);
            holder.starLevel.setLevel(item.star);
            holder.starLevel.setVisibility(View.VISIBLE);
            holder.levelWord.setVisibility(View.VISIBLE);
            holder.playNum.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.GONE);
            holder.playNum.setText(item.playnum + "人看过");
            // Positive prices print as stored and anything else prints as 0: a price of 12.5 gives
            // "¥12.5", and a price of 0 gives "¥0".
            holder.price.setText("¥" + (item.price.doubleValue() > 0 ? item.price : "0"));
            holder.levelWord.setText(item.star_words);
        }else if (item.release_status == 2) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.summary);
            holder.time.setText(item.release_time);
            holder.timeUnit.setText(item.release_time_unit);
            holder.starLevel.setVisibility(View.GONE);
            holder.levelWord.setVisibility(View.GONE);
            holder.playNum.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            // Clears any listener left on a recycled holder by an earlier status-0 row, so
            // unreleased albums do not respond to taps.
            holder.rootView.setOnClickListener(null);
        }
    }

    /**
     * Caches the child views of one row; fields other than rootView can be reached only from
     * within this package.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        ImageView albumImage;
        TextView levelWord;
        TextView albumName;
        TextView desc;
        TextView playNum;
        TextView price;
        StarLevelView starLevel;
        LinearLayout timeLayout;
        TextView time;
        TextView timeUnit;
        View line;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            albumImage = (ImageView) itemView.findViewById(R.id.rcriv_vip_album_img);
            levelWord = (TextView) itemView.findViewById(R.id.tv_vip_album_level_word);
            albumName = (TextView) itemView.findViewById(R.id.tv_vip_album_name);
            desc = (TextView) itemView.findViewById(R.id.tv_vip_album_desc);
            playNum = (TextView) itemView.findViewById(R.id.tv_vip_album_num);
            price = (TextView) itemView.findViewById(R.id.tv_vip_album_price);
            starLevel = (StarLevelView) itemView.findViewById(R.id.slv_album_level);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.ll_album_time);
            time =  (TextView) itemView.findViewById(R.id.tv_album_time);
            timeUnit =  (TextView) itemView.findViewById(R.id.tv_album_time_unit);
            // The separator is resolved through the R class of the com.renrivex.ali_oss package,
            // not through this app's R.
            line =  itemView.findViewById(com.renrivex.ali_oss.R.id.line);

        }
    }

    public void setOnItemClickListener(AlbumItemClickListener itemClickListener) {
       this.itemClickListener = itemClickListener;
    }

    /**
     * A null argument is ignored and triggers no refresh.
     */
    public void apped(List<AlbumDetailInfo> items) {
        if (items != null) {
            datas.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces the list by reference, so later calls to apped and remove act on the list passed
     * here.
     */
    public void change(List<AlbumDetailInfo> items) {
        datas = items;
        notifyDataSetChanged();
    }
    public List<AlbumDetailInfo> getDatas(){
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Empties the current list in place rather than replacing it.
     */
    public void remove() {
       datas.clear();
       notifyDataSetChanged();
    }

    public interface AlbumItemClickListener {
        void onItemClickListener(View v);
    }



}
