/*
 * Flattens a collection summary response into one RecyclerView list. Each non-empty section gets a
 * header row followed by its items, in the order album, audio, video, topic. The view type comes
 * from the row data alone, where a String means a header. One shared click listener reads the Row
 * from the view tag. Video and audio headers open CollectionActivity at page 1 or 2, and item taps
 * open album, audio, video or topic details depending on the section.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumDetailActivity;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.CollectionActivity;
import cn.com.dorbedor.activity.TopicDetaiActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.model.FindMyCollectionSummaryRes;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.PraiseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习页「收藏」：按专辑、课程（音频）、视频、话题分段列出收藏概要；
 * 段头显示数量（视频、音频可点进收藏页对应的一页），每项点进详情
 */
public class CollectionSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;

    /**
     * Section codes stored on each Row, so a click knows which detail screen or CollectionActivity
     * page to open.
     */
    static final int SECTION_ALBUM = 0;
    static final int SECTION_AUDIO = 1;
    static final int SECTION_VIDEO = 2;
    static final int SECTION_TOPIC = 3;

    Activity activity;
    /** 每行：段头为 Row(section, title)，收藏项为 Row(section, AlbumDetailInfo/PraiseInfo) */
    List<Row> rows = new ArrayList<>();

    public CollectionSummaryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds every row from scratch. A null response leaves the list empty.
     */
    public void setData(FindMyCollectionSummaryRes res) {
        rows.clear();
        if (res != null) {
            addSection(SECTION_ALBUM, "专辑", res.albumTotalCount, res.albums);
            addSection(SECTION_AUDIO, "课程", res.audioTotalCount, res.audios);
            addSection(SECTION_VIDEO, "视频", res.videoTotalCount, res.videos);
            addSection(SECTION_TOPIC, "话题", res.topicTotalCount, res.topics);
        }
        notifyDataSetChanged();
    }

    private void addSection(int section, String name, int total, List<?> items) {
        // A null or empty section adds neither a header nor items, so a header never appears with
        // nothing under it.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The header text is the name plus the response's total in full-width brackets, for
        // example 视频（12）. The number is the count field from the response, not items.size().
        rows.add(new Row(section, name + "（" + total + "）"));
        for (Object item : items) {
            rows.add(new Row(section, item));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only header rows hold a String, so the class of the data alone decides the type.
        return rows.get(position).data instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            TextView tv = new TextView(activity);
            int padd = ScreenUtils2.dpToPx(activity, 15);
            // Bottom padding is a third of the other sides, which keeps a header close to its
            // first item.
            tv.setPadding(padd, padd, padd, padd / 3);
            tv.setTextColor(Color.parseColor("#323232"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view = tv;
        } else {
            view = View.inflate(activity, R.layout.item_collectvideo, null);
            // item_collectvideo contains a selection marker, which the summary hides.
            view.findViewById(R.id.isSelect_img).setVisibility(View.GONE);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Headers and items share one listener, which relies on onBindViewHolder setting the Row
        // as the tag.
        view.setOnClickListener(rowClick);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        // The tag is set before the header's early return, so header rows are clickable too.
        holder.itemView.setTag(row);
        if (row.data instanceof String) {
            ((TextView) holder.itemView).setText((String) row.data);
            return;
        }
        ImageView img = holder.itemView.findViewById(R.id.img_video);
        TextView name = holder.itemView.findViewById(R.id.vedioName);
        TextView playNum = holder.itemView.findViewById(R.id.tv_playNum);
        // Album rows read AlbumDetailInfo and clear the play count. Any other non-header row is
        // cast to PraiseInfo.
        if (row.data instanceof AlbumDetailInfo) {
            AlbumDetailInfo album = (AlbumDetailInfo) row.data;
            ImageLoader.getInstance().displayImage(album.photourl, img, ImageOptionsFactory.getSmallestDisplayOptions());
            name.setText(album.albumname);
            playNum.setText("");
        } else {
            PraiseInfo info = (PraiseInfo) row.data;
            ImageLoader.getInstance().displayImage(info.photov, img, ImageOptionsFactory.getSmallestDisplayOptions());
            name.setText(info.title);
            // A null playnum leaves the text blank instead of printing "null人看过".
            playNum.setText(info.playnum == null ? "" : info.playnum + "人看过");
        }
    }

    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Row row = (Row) v.getTag();
            if (row == null) {
                return;
            }
            if (row.data instanceof String) {
                // Only video and audio headers navigate; album and topic headers do nothing when
                // tapped.
                if (row.section == SECTION_VIDEO) {
                    CollectionActivity.actionStart(activity, 1);
                } else if (row.section == SECTION_AUDIO) {
                    CollectionActivity.actionStart(activity, 2);
                }
            } else if (row.data instanceof AlbumDetailInfo) {
                AlbumDetailActivity.actionStart(activity, ((AlbumDetailInfo) row.data).albumid);
            } else {
                PraiseInfo info = (PraiseInfo) row.data;
                // Audio and video go to their own detail screens. Any other PraiseInfo row, which
                // means the topic section, opens topic detail.
                if (row.section == SECTION_AUDIO) {
                    AudioDetailActivity.actionStart(activity, info.resouceid);
                } else if (row.section == SECTION_VIDEO) {
                    VideoDetailActivity.actionStart(activity, info.resouceid);
                } else {
                    TopicDetaiActivity.actionStart(activity, info.resouceid);
                }
            }
        }
    };

    /**
     * One list entry: its section code plus either a header String or an item object.
     */
    static class Row {
        int section;
        Object data;

        Row(int section, Object data) {
            this.section = section;
            this.data = data;
        }
    }
}
