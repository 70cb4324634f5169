/*
 * Binds a list of daily learning entries into a RecyclerView. Each row shows two date texts above
 * a vertical stack of content views, one for each item of that day. Content views come from four
 * static pools of holders, one pool per item kind. Binding a row first returns the holders already
 * in that row to their pools and empties its layout, then takes one holder per item, fills it and
 * appends its view. The pools are static, so every adapter instance shares them, and clearPools
 * empties all four at once.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.OldStudyActivity;
import cn.com.dorbedor.model.Dailylearning;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.AudioViewHolder;
import cn.com.dorbedor.widget.ImgViewHolder;
import cn.com.dorbedor.widget.MainBaseViewHolder;
import cn.com.dorbedor.widget.VideoViewHolder;
import cn.com.dorbedor.widget.ViewpointViewHolder;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StudyListAdapter extends RecyclerView.Adapter<StudyListAdapter.StudyHolder>{

	public class StudyHolder extends RecyclerView.ViewHolder{


		public View divider;
		public TextView dateText;
		public TextView lunarDateText;
		public LinearLayout contentLayout;
		public StudyHolder(View iv){
			super(iv);
			   this.divider = iv.findViewById(R.id.line);
			   this.dateText = (TextView)iv.findViewById(R.id.tv_study_time);
			   this.lunarDateText = (TextView)iv.findViewById(R.id.tv_study_lunar_time);
			   this.contentLayout = (LinearLayout)iv.findViewById(R.id.ll_every_day_study_content);

		}

		
	}

	/**
	 * Held by reference, not copied. AppendDatas calls addAll on this same list, so the list
	 * passed in must be mutable.
	 */
	public List<Dailylearning> days;
	Activity activity;
	
	int paddingSmall;
	int paddingLarge;
	
	/**
	 * Static, so a holder returned by one adapter instance can be handed out by another. Each pool
	 * is a queue: holders go in at the tail and obtain* takes them from the head.
	 */
	static LinkedList<VideoViewHolder> videoHolderPool = new LinkedList<>();
	static LinkedList<AudioViewHolder> audioHolderPool = new LinkedList<>();
	static LinkedList<ViewpointViewHolder> viewpointHolderPool = new LinkedList<>();
	static LinkedList<ImgViewHolder> imgHolderPool = new LinkedList<>();
	
	private final int imageHeight;
	private final int contentWidth;
	private final int bannerHeight;
	
	List<String> labels = new ArrayList<String>();
	public StudyListAdapter(Activity activity, List<Dailylearning> days){
		this.days = days;
		this.activity = activity;
			
		// Banner height scales the screen width by 200/375. For example, a width of 1080 gives
		// 1080/375*200 = 576.
		this.bannerHeight = (int)(((double) AppContext.instance.getScreenWidth() / 375) * 200);
		// Content width is the screen width minus 24dp. At density 3 that is 1080 - 72 = 1008, so
		// imageHeight becomes 1008/351*134 = 384 after truncation.
		contentWidth = (AppContext.instance.getScreenWidth()- ScreenUtils2.dpToPx(activity, 24));
		imageHeight = (int)(((double)contentWidth / 351) * 134);
		
		paddingSmall = ScreenUtils2.dpToPx(activity, 14);
		paddingLarge = ScreenUtils2.dpToPx(activity, 24);
	}
	
	public static void clearPools() {
		videoHolderPool.clear();
		audioHolderPool.clear();
		viewpointHolderPool.clear();
		imgHolderPool.clear();
	}
	
	/**
	 * Only children tagged under viewholder_tag with one of the four holder classes are pooled;
	 * other children are just dropped. The views are detached after pooling, so a pooled holder's
	 * itemView has no parent when it is reused, and addView does not throw.
	 */
	private void recycleChildViews(LinearLayout ll) {
		//将viewholder回收到对象池
		int count = ll.getChildCount();
		for(int i = 0 ; i < count ; ++i) {
			View child = ll.getChildAt(i);
			Object tag = child.getTag(R.id.viewholder_tag);
			if(tag == null) {
				continue;
			}
			MainBaseViewHolder holder = ((MainBaseViewHolder) tag);
			if(holder instanceof VideoViewHolder) {
				videoHolderPool.add((VideoViewHolder) holder);
			}else if(holder instanceof AudioViewHolder) {
				audioHolderPool.add((AudioViewHolder) holder);
			}else if(holder instanceof ViewpointViewHolder) {
				viewpointHolderPool.add((ViewpointViewHolder) holder);
			}else if(holder instanceof ImgViewHolder) {
				imgHolderPool.add((ImgViewHolder) holder);
			}
		}
		ll.removeAllViews();
		
	}
	public void AppendDatas(List<Dailylearning> res) {
		if(res == null) {
			return;
		}
		
		this.days.addAll(res);
	}
	
	/**
	 * Reuses the oldest pooled holder when one exists, otherwise builds a new one bound to this
	 * adapter's activity. The other three obtain methods follow the same pattern.
	 */
	public ViewpointViewHolder obtainViewpointHolder() {
		if(viewpointHolderPool.size() > 0) {
			return viewpointHolderPool.remove(0);
		}else {
			ViewpointViewHolder holder = new ViewpointViewHolder(activity,OldStudyActivity.umengId,"open_");
			return holder;
		}
	}
	
	public AudioViewHolder obtainAudioHolder() {
		if(audioHolderPool.size() > 0) {
			return audioHolderPool.remove(0);
		}else {
			AudioViewHolder holder = new AudioViewHolder(activity,OldStudyActivity.umengId,"open_");
			return holder;
		}
	}
	
	public ImgViewHolder obtainImgHolder() {
		if(imgHolderPool.size() > 0) {
			return imgHolderPool.remove(0);
		}else {
			ImgViewHolder holder = new ImgViewHolder(activity,OldStudyActivity.umengId,"open_");
			return holder;
		}
	}
	public VideoViewHolder obtainVideoHolder() {
		if(videoHolderPool.size() > 0) {
			return videoHolderPool.remove(0);
		}else {
			VideoViewHolder holder = new VideoViewHolder(true,activity,OldStudyActivity.umengId,"open_");
			return holder;
		}
	}
	@Override
	public void onBindViewHolder(StudyHolder holder, final int position) {

		final Dailylearning day = days.get(position);
		// The divider is hidden only on the first row, so no separator appears above the list.
		if(position == 0) {
			holder.divider.setVisibility(View.GONE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);	
		}
		// Must run before the new items are added. Without it, views from the previous bind would
		// stay in the row and their holders would never return to the pools.
		recycleChildViews(holder.contentLayout);
		holder.dateText.setText(day.ndate);
		holder.lunarDateText.setText(day.cdate);
		if(day.datas!=null&&day.datas.size()>0) {
			for(int i=0;i<day.datas.size();i++) {
				MainBaseViewHolder hold = null;
				DailylearningItem item = day.datas.get(i);
				
				
				
				// Type codes: 0 video, 1 audio, 10 viewpoint, 11 image. Any other value leaves
				// hold null, and the item is skipped.
				switch(item.rtype) {
			
				case 0://vedio
					 hold = obtainVideoHolder();
					break;
					
				case 1://audio
					hold = obtainAudioHolder();
					break;
				case 10://viewpoint
					hold = obtainViewpointHolder();
					break;
				case 11://img
					 hold = obtainImgHolder();
					break;
				}
				if(hold != null) {
					hold.setData(item);
					holder.contentLayout.addView(hold.itemView);
				}
			}
			
		}
		
		// Hides the bottom line of the last content view only. Every child view must contain a
		// bottom_line view; otherwise findViewById returns null here.
		LinearLayout ll = holder.contentLayout;
		if(ll.getChildCount() > 0) {
			View lastView = ll.getChildAt(ll.getChildCount()-1);
			View line = lastView.findViewById(R.id.bottom_line);
			line.setVisibility(View.GONE);
		}
		
	}


	@Override
	public StudyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the layout params declared on the root of
		// item_one_day_study are not applied.
		View iv = View.inflate(activity,R.layout.item_one_day_study,null);
		 StudyHolder holder = null;
		 holder= new StudyHolder(iv);
				return holder;
	}


	@Override
	public int getItemCount() {
	 
		return days.size();
	}
	
	/**
	 * Swaps in the caller's list by reference and redraws every row.
	 */
	public void setDatas(List<Dailylearning> days) {
		
		this.days = days;
		
		notifyDataSetChanged();
	}
	
}
