/*
 * RecyclerView adapter that lists albums as a cover image, a name and an episode count; a tap
 * opens the album's member-detail screen. bind stores the album as the row view's tag, and the
 * click listener, set once per holder, reads that tag, so a recycled row opens the album it
 * currently shows. The given list is kept by reference: AppendDatas adds into it and setDatas
 * replaces it, each followed by a full redraw.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.binding.BindView;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.ScreenUtils2;

import com.bumptech.glide.Glide;
import com.example.modulecommon.entity.AlbumDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.AlbumViewHolder> {
    List<AlbumDetailInfo> albums = new ArrayList<>();
    Activity activity;

    public MasterListAdapter(List<AlbumDetailInfo> albums, Activity activity) {
        this.albums = albums;
        this.activity = activity;
    }

    public void AppendDatas(List<AlbumDetailInfo> list) {
        albums.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.bind(albums.get(position));
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(activity);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setDatas(List<AlbumDetailInfo> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_img)
        ImageView cover;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_desc)
        TextView descView;

        public AlbumViewHolder(Activity activity) {

            super(View.inflate(activity, R.layout.item_master_list,null));
            ScreenUtils2.injectViewsByAnnotation(this, itemView);
            // The listener is attached once at creation and does not capture a fixed item; it
            // takes the album from the tag. A null tag, before any bind, does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumDetailInfo info=(AlbumDetailInfo) v.getTag();
                        if(info!=null) {
                            AlbumMemeberDetailActivity.Companion.actionStart(activity,
                                    info.albumid);
                        }
                }
            });

        }

        public void bind(AlbumDetailInfo info) {
             this.itemView.setTag(info);
            // Loads the large cover URL with the rounded-corner transformation that ImageOptions
            // builds for radius 5.
            Glide.with(activity).load(info.bigurl).apply(ImageOptions.roundColorOptions(activity,5).getTransformation()).into(cover);

            nameView.setText(info.albumname);
            // Shows refcount followed by the 集 suffix; a refcount of 12 becomes "12集".
            descView.setText(info.refcount+"集");

        }
    }
}
