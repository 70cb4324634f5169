/*
 * Lists an album's audio, article and video entries, each with cover, title, praise count, type
 * icon and a VIP or trial badge. It adds one footer row of materials and mentors when either of
 * those lists is non-empty. Entries come from the constructor, setDatas and AppendDatas, the
 * footer lists from setFooter, and the album response from setAlbumRes decides badges and locking.
 * A tap calls the buy listener when isLocked says the entry may not be opened; otherwise goDetail
 * starts the detail screen for its opetype and sets needRefresh.
 */
package cn.com.dorbedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.ReadDetailActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.AppUtils;

import com.example.modulecommon.entity.DocumentIndo;
import com.example.modulecommon.entity.FindAlbumDetailRes;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员专辑详情列表：专辑内的音频/文章/视频，最后一页加上素材和导师
 */
public class VipAlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    Context context;
    /**
     * Starts empty so datas is never null; the constructor and setDatas keep it that way.
     */
    List<PraiseInfo> datas = new ArrayList<>();
    FindAlbumDetailRes res;
    OnBuyClickListener buyClickListener;
    List<DocumentIndo> documents;
    List<DocumentIndo> advisers;
    /** 打开过详情页，回到本页时需要刷新 */
    public boolean needRefresh = false;

    public VipAlbumDetailAdapter(Context context, List<PraiseInfo> datas, FindAlbumDetailRes res, OnBuyClickListener listener) {
        this.context = context;
        if (datas != null) {
            // The caller's list is used as is rather than copied, so AppendDatas adds to that same
            // list.
            this.datas = datas;
        }
        this.res = res;
        this.buyClickListener = listener;
    }

    public void setAlbumRes(FindAlbumDetailRes res) {
        this.res = res;
        notifyDataSetChanged();
    }

    public void setDatas(List<PraiseInfo> items) {
        datas = items != null ? items : new ArrayList<PraiseInfo>();
        // A new item set drops the old footer lists; the footer stays hidden until setFooter is
        // called again.
        documents = null;
        advisers = null;
        notifyDataSetChanged();
    }

    public void AppendDatas(List<PraiseInfo> items) {
        if (items != null) {
            datas.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setFooter(List<DocumentIndo> documents, List<DocumentIndo> advisers) {
        this.documents = documents;
        this.advisers = advisers;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // Either list with at least one entry is enough for the footer row, and getItemCount adds
        // that row only then.
        return (documents != null && !documents.isEmpty()) || (advisers != null && !advisers.isEmpty());
    }

    /** 会员专辑，用户既不是会员也没买，且不是试看/试听的条目 */
    private boolean isLocked(PraiseInfo item) {
        // Only albums whose isAlbumVIP is exactly 1 can lock anything; a missing response, album
        // info or flag means the entry is open.
        if (res == null || res.albuminfo == null || res.albuminfo.isAlbumVIP == null || res.albuminfo.isAlbumVIP != 1) {
            return false;
        }
        // A VIP user or a bought album opens every entry.
        if (res.isVIPUser == 1 || res.albuminfo.isBuy == 1) {
            return false;
        }
        // Example: in a VIP album with isVIPUser 0 and isBuy 0, isTry 1 opens the entry, while
        // isTry null or 0 locks it.
        return item.isTry == null || item.isTry != 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the entries belong to the footer; with 10 entries plus a footer there are
        // 11 rows and position 10 is the footer.
        return position < datas.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer is a plain vertical LinearLayout; its rows are built in onBindViewHolder.
            LinearLayout footer = new LinearLayout(parent.getContext());
            footer.setOrientation(LinearLayout.VERTICAL);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(footer);
        }
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collectvideo3, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FooterHolder) {
            LinearLayout footer = (LinearLayout) viewHolder.itemView;
            // Cleared before refilling, since a reused footer holder still holds the rows of its
            // last bind.
            footer.removeAllViews();
            addFooterPart(footer, "素材", documents);
            addFooterPart(footer, "导师", advisers);
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        final PraiseInfo item = datas.get(position);
        ImageLoader.getInstance().displayImage(item.photov, holder.img_video, ImageOptions.smallOptions(), context);
        holder.vedioName.setText(item.title);
        holder.praiseinfo_tv.setText(AppUtils.formatCountString(item.praisenum));
        // The badge depends only on the album being VIP and the entry's trial flag; membership and
        // purchase are checked on tap, in isLocked.
        if (res != null && res.albuminfo != null && res.albuminfo.isAlbumVIP != null && res.albuminfo.isAlbumVIP == 1) {
            holder.iv_vip_icon.setVisibility(View.VISIBLE);
            if (item.isTry != null && item.isTry == 1) {
                // Trial entries: audio (2) shows the listen-trial badge, article (3) shows no
                // badge, and video (6) shows the watch-trial badge.
                switch (item.opetype) {
                    case 2:
                        holder.iv_vip_icon.setImageResource(R.drawable.album_shi_ting);
                        break;
                    case 3:
                        holder.iv_vip_icon.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder.iv_vip_icon.setImageResource(R.drawable.album_look_at);
                        break;
                    default:
                        break;
                }
            } else {
                // Non-trial entries in a VIP album show the VIP badge.
                holder.iv_vip_icon.setImageResource(R.drawable.album_item_vip);
            }
        } else {
            holder.iv_vip_icon.setVisibility(View.GONE);
        }
        // Audio and video rows show a duration parsed from the duration text, while articles show
        // suggestReadTime; each type also gets its own type icon.
        switch (item.opetype) {
            case 2:
                holder.tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
                holder.iv_type_icon.setImageResource(R.drawable.icon_type_audio_list);
                break;
            case 3:
                holder.tv_date.setText(item.suggestReadTime);
                holder.iv_type_icon.setImageResource(R.drawable.icon_type_article_list);
                break;
            case 6:
                holder.tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
                holder.iv_type_icon.setImageResource(R.drawable.icon_type_video_list);
                break;
            default:
                break;
        }
        // Set on each bind so a reused row acts on the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked entries never open; they go to the buy listener, and nothing happens if
                // no listener was given.
                if (isLocked(item)) {
                    if (buyClickListener != null) {
                        buyClickListener.OnClick();
                    }
                } else {
                    goDetail(item);
                }
            }
        });
    }

    private void addFooterPart(LinearLayout footer, String name, List<DocumentIndo> infos) {
        // An empty part adds nothing, not even its heading.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        TextView title = new TextView(context);
        title.setText(name);
        footer.addView(title);
        for (DocumentIndo info : infos) {
            TextView tv = new TextView(context);
            // Shows the title alone when author is null; otherwise it shows the title, two spaces
            // and the author.
            tv.setText(info.author == null ? info.title : info.title + "  " + info.author);
            footer.addView(tv);
        }
    }

    private void goDetail(PraiseInfo info) {
        Intent intent;
        // Each supported opetype maps to its own detail screen and to that screen's extra name for
        // the resource id.
        switch (info.opetype) {
            case 2:
                intent = new Intent(context, AudioDetailActivity.class);
                intent.putExtra("audioId", info.resouceid);
                break;
            case 3:
                intent = new Intent(context, ReadDetailActivity.class);
                intent.putExtra("articleid", info.resouceid);
                break;
            case 6:
                intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("videoId", info.resouceid);
                break;
            default:
                // Unknown types open nothing and leave needRefresh unchanged.
                return;
        }
        needRefresh = true;
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return datas.size() + (hasFooter() ? 1 : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_video, iv_vip_icon, iv_type_icon;
        TextView vedioName, praiseinfo_tv, tv_date;

        ViewHolder(View itemView) {
            super(itemView);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
            vedioName = (TextView) itemView.findViewById(R.id.vedioName);
            iv_vip_icon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
            praiseinfo_tv = (TextView) itemView.findViewById(R.id.praiseinfo_tv);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_type_icon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called on a tap on a locked entry; the adapter does not pass which entry was tapped.
     */
    public interface OnBuyClickListener {
        void OnClick();
    }
}
