/*
 * Lists a user's videos, with an optional header item inserted at position 0 by setFirstView and
 * drawn from a caller-given layout whose video_tip block is visible only while isEmpty is set.
 * Other rows reuse an item_commedvideo view tagged with a ViewHolder, show thumbnail, comment and
 * praise counts with text labels, description, formatted time and title, and open
 * VideoDetailActivity for the row's videoid when tapped. setComms replaces the list, so a header
 * added earlier stays only if the new list holds it.
 */
package cn.com.dorbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.model.VideosInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;

public class UserDetailVideoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<VideosInfo> videos;
	/**
	 * Read only while binding the header, so a change shows the next time that row is bound.
	 */
	private boolean isEmpty;
	private int mLayoutId;
	private VideosInfo mFirstVideo;

	public UserDetailVideoAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public VideosInfo getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideosInfo item = getItem(position);
		View view;
		
    	// The header is matched by reference, not by equality.
    	if(mFirstVideo != null && mFirstVideo == item){
    		// The header is inflated anew on each bind and never tagged.
    		view = inflater.inflate(mLayoutId, null);
            RelativeLayout video_tip = (RelativeLayout) view
                    .findViewById(R.id.video_tip);
            video_tip.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    	}else{
        	ViewHolder holder;
            // A recycled header has no tag, so it is replaced by a fresh item_commedvideo row
            // rather than reused.
            if (convertView == null || convertView.getTag() == null) {
            	view = inflater.inflate(R.layout.item_commedvideo, null);
            	holder = new ViewHolder();
            	holder.relative_ud = (RelativeLayout) view
                        .findViewById(R.id.relative_ud);
                holder.iud_fbvcomment = (TextView) view
                        .findViewById(R.id.iud_fbvcomment);
                holder.iud_fbvdes = (TextView) view
                        .findViewById(R.id.iud_fbvdes);
                holder.iud_fbvlike = (TextView) view
                        .findViewById(R.id.iud_fbvlike);
                holder.iud_fbvphoto = (ImageView) view
                        .findViewById(R.id.iud_fbvphoto);
                holder.iud_fbvtime = (TextView) view
                        .findViewById(R.id.iud_fbvtime);
                holder.iud_fbvtitle = (TextView) view
                        .findViewById(R.id.iud_fbvtitle);
                view.setTag(holder);
            }else{
            	holder = (ViewHolder) convertView.getTag();
            	view = convertView;
            }

            // Set on every bind so the click opens the video of the item now shown, not of the
            // row's previous item.
            holder.relative_ud.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                	VideoDetailActivity.actionStart(mContext, item.videoid);
                }
            });

            
    		ImageLoader.getInstance().displayImage(item.photoi, holder.iud_fbvphoto);
    		
    		// Counts follow a short label, so a commentnum of 3 shows as the label followed by 3.
    		holder.iud_fbvcomment.setText("评论:"+item.commentnum);
    		holder.iud_fbvdes.setText(item.content);
    		holder.iud_fbvlike.setText("赞："+item.praisenum);
    		holder.iud_fbvtime.setText(DateUtil.formatTime(item.intime));
    		holder.iud_fbvtitle.setText(item.title);
    	}
		return view;
	}
	
    /**
     * Inserting at index 0 shifts every video down one position and creates the list if none was
     * set.
     */
    public void setFirstView(int layoutId, VideosInfo firstComm) {
    	mLayoutId = layoutId;
    	mFirstVideo = firstComm;
        if (videos == null) {
        	videos = new ArrayList<VideosInfo>();
        }
        videos.add(0, firstComm);
    }
    

	/**
	 * Only stores the flag; it is read when the header row is next bound.
	 */
	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	class ViewHolder {
		ImageView iud_fbvphoto;
		TextView iud_fbvcomment;
		TextView iud_fbvlike;
		TextView iud_fbvdes;
		TextView iud_fbvtitle;
		TextView iud_fbvtime;
		
		RelativeLayout relative_ud;
	}
	
	/**
	 * Returns the live list, header included.
	 */
	public List<VideosInfo> getComms() {
		return videos;
	}

	public void setComms(List<VideosInfo> comms) {
		this.videos = comms;
	}
}
