/*
 * Binds DiscoverIndexInfo items into item_new_find rows, giving every image the fixed height
 * passed in and loading it through ImageLoader. Each item's release_status and isVIP decide which
 * badges and whether the countdown block are shown. refreshData swaps the backing list and redraws
 * the rows.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.DiscoverIndexInfo;

import java.util.ArrayList;
import java.util.List;

public class FindIndexAdapter extends CommonAdapter<DiscoverIndexInfo> {
    /**
     * Pixel height written into each row's image layout params; it is set once in the constructor.
     */
    int imageHeight;
    Activity activity;
    /**
     * When true, a VIP item with release_status 0 also shows the iv_share_free image. When false,
     * that item shows only iv_member_icon.
     */
    boolean showFreeBadge;

    public FindIndexAdapter(Activity activity, List<DiscoverIndexInfo> datas, int height, boolean showFreeBadge) {
        super(activity, datas, R.layout.item_new_find);
        this.activity = activity;
        this.imageHeight = height;
        this.showFreeBadge = showFreeBadge;
    }

    public void refreshData(List<DiscoverIndexInfo> datas){
        // A null argument becomes an empty list, so it clears the rows instead of being stored as
        // null.
        setDatas(datas == null ? new ArrayList<>() : datas);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, View convertView, DiscoverIndexInfo obj, int position) {
        ImageView mImage = holder.getView(R.id.rcriv_find_img);
        ImageView vipTag = holder.getView(R.id.iv_share_free);
        View freeTag = holder.getView(R.id.iv_member_icon);
        View line = holder.getView(com.renrivex.ali_oss.R.id.line);
        View timeLayout = holder.getView(R.id.ll_album_time);
        TextView time = holder.getView(R.id.tv_album_time);
        TextView timeUnit = holder.getView(R.id.tv_album_time_unit);
        mImage.getLayoutParams().height = imageHeight;
        // Only the first row shows the divider. Both branches set the visibility so a reused row
        // does not keep the previous row's state.
        if(position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(obj.image, mImage, ImageOptions.albumFindListOptions(), activity);

        // Hidden first on every bind. Only case 0 with a non-zero isVIP and showFreeBadge true
        // makes it visible again.
        vipTag.setVisibility(View.GONE);

        // Status 0 shows the membership badges, status 2 shows the release countdown text and
        // unit, and any other value hides both. For example, status 0 with isVIP 1 and
        // showFreeBadge false shows iv_member_icon only.
        switch (obj.release_status) {
            case 0:
                timeLayout.setVisibility(View.GONE);
                if(obj.isVIP == 0) {
                    freeTag.setVisibility(View.GONE);
                } else {
                    if (showFreeBadge) {
                        vipTag.setVisibility(View.VISIBLE);
                    }
                    freeTag.setVisibility(View.VISIBLE);
                }
                break;
            case 2: //更新倒计时
                freeTag.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                time.setText(obj.release_time);
                timeUnit.setText(obj.release_time_unit);
                break;
                default:
                    freeTag.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                    break;
        }

    }
}
