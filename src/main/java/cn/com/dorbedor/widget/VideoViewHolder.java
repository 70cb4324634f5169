/*
 * Binds one video entry of a study feed: a 16:9 cover sized to the screen width, title, play
 * count, duration, comment, collect and share counts, a VIP badge and an optional tag icon. Taps
 * on the whole item and on the collect button go to the base class, with this holder as the
 * listener, while comment and share taps are handled here. setData stores the current
 * DailylearningItem as the tag of each clickable view, and the click handlers read the item back
 * from that tag, so they act on whichever item was bound last.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.ShareHelper;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class VideoViewHolder extends MainBaseViewHolder {

	/**
	 * Cover height shared by all instances, computed once from the screen width at 16:9. For
	 * example, a 1080 px wide screen gives 1080/16*9 = 607.5, which is truncated to 607.
	 */
	private static int video_h;
	TextView tv_mian_study_title;
	TextView tv_main_play_mun;
	TextView tv_main_play_duration;
	private final View ll_item_collect;
	TextView tv_main_item_share_num;
	TextView tv_main_item_collect_num;
	TextView tv_main_item_comment_num;
	ImageView iv_mian_study_img;
	View ll_item_share;
	private final View ll_item_comment;
	boolean isShowVideoTag;
	ImageView iv_vip_icon;
	private final ImageView iv_item_collect_icon;

	public VideoViewHolder(boolean isShowVideoTag,Activity context, String type, String columnId) {
		super(View.inflate(context, R.layout.item_main_study_video, null),context,type,columnId);
		View iv_study_tag = itemView.findViewById(R.id.iv_study_tag);
		if (video_h == 0){
			double v = AppContext.instance.getScreenWidth()/16d*9d;
			video_h = (int) v;
		}
		this.isShowVideoTag = isShowVideoTag;
		tv_mian_study_title = (TextView) itemView.findViewById(R.id.tv_mian_study_title);
		tv_main_play_mun = (TextView) itemView.findViewById(R.id.tv_main_play_mun);
		tv_main_play_duration = (TextView) itemView.findViewById(R.id.tv_main_play_duration);
		tv_main_item_share_num = (TextView) itemView.findViewById(R.id.tv_main_item_share_num);
		tv_main_item_collect_num = (TextView) itemView.findViewById(R.id.tv_main_item_collect_num);
		tv_main_item_comment_num = (TextView) itemView.findViewById(R.id.tv_main_item_comment_num);
		iv_mian_study_img = (ImageView) itemView.findViewById(R.id.iv_mian_study_img);
		ll_item_share = itemView.findViewById(R.id.ll_item_share);

		// Forces the cover to full screen width and the cached 16:9 height, whatever size the
		// layout declares.
		iv_mian_study_img.getLayoutParams().width = AppContext.instance.getScreenWidth();
		iv_mian_study_img.getLayoutParams().height = video_h;
		itemView.setOnClickListener(this);

		iv_vip_icon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
		ll_item_collect = itemView.findViewById(R.id.ll_item_collect);
		ll_item_collect.setOnClickListener(this);
		iv_item_collect_icon = itemView.findViewById(R.id.iv_item_collect_icon);
		ll_item_comment = itemView.findViewById(R.id.ll_item_comment);
		ll_item_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is null until setData has run; in that case the tap only logs the
				// analytics event and opens nothing.
				DailylearningItem item = (DailylearningItem) v.getTag();
				MobclickAgent.onEvent(mContext, umengId, umengevent+"_video_comment_click");
				if (item != null){
					VideoDetailActivity.actionStart(context,item.rid,"false","true");
				}
			}
		});
		// The tag icon's visibility is fixed for each holder when it is constructed, not for each
		// bound item.
		if (isShowVideoTag){
			iv_study_tag.setVisibility(View.VISIBLE);
		}else{
			iv_study_tag.setVisibility(View.GONE);
		}
	}

	@Override
	public void setData(final DailylearningItem listModel) {

		ll_item_collect.setTag(listModel);
		ll_item_comment.setTag(listModel);
		// Only 0 shows the uncollected icon; any other value shows the collected one.
		if (listModel.iscollection == 0){
			iv_item_collect_icon.setImageResource(R.drawable.mian_item_collect_icon);
		}else{
			iv_item_collect_icon.setImageResource(R.drawable.mian_item_collected_icon);
		}

		tv_mian_study_title.setText(listModel.title);
		tv_main_item_comment_num.setText(listModel.commentnum);
		tv_main_item_collect_num.setText(listModel.collectionnum);
		tv_main_item_share_num.setText(listModel.sharenum);
		tv_main_play_mun.setText(listModel.playnum+"次播放");
		tv_main_play_duration.setText(StringUtils.formatSecondsClock(listModel.duration));
		ImageLoader.getInstance().displayImage(listModel.image,iv_mian_study_img, ImageOptions.transparentOptions(),mContext);

		// Comparing against the literal means a null isAlbumVIP counts as not VIP without a
		// separate null check.
		if (!"1".equals(listModel.isAlbumVIP)){
			iv_vip_icon.setVisibility(View.GONE);
		}else {
			iv_vip_icon.setVisibility(View.VISIBLE);
		}

		itemView.setTag(listModel);
		ll_item_share.setTag(listModel);
		// A new listener is attached on every bind. It reads the item from the tag instead of the
		// captured parameter, and returns early when the item or its share info is null.
		ll_item_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DailylearningItem lisModel = (DailylearningItem) v.getTag();
				if (lisModel == null || lisModel.shareinfo == null)
					return;
				MobclickAgent.onEvent(mContext, umengId, umengevent+"_video_share_click");
				AddShareCountReq req = new AddShareCountReq(lisModel.rid, lisModel.rtype + "");
				// rtype 11 always uses showWeChatWeiboSharePanelWithListener together with the
				// share image URL. Otherwise, isAlbumVIP "1" selects
				// showWeChatSharePanelWithParams and any other value selects
				// showFourPlatformSharePanelWithParams. Every path receives an AddShareCountReq
				// built from rid and rtype as a string.
				if (lisModel.rtype != 11){
					if (!"1".equals(lisModel.isAlbumVIP)){
						ShareHelper.showFourPlatformSharePanelWithParams(req,"","",mContext,lisModel.shareinfo,new ShareCallback(mContext));
					}else {
						ShareHelper.showWeChatSharePanelWithParams(req,"","",mContext,lisModel.shareinfo,new ShareCallback(mContext));
					}
				}else {
					ShareHelper.showWeChatWeiboSharePanelWithListener(req,"","",mContext,lisModel.shareinfo,lisModel.shareinfo.imageUrl,new ShareCallback(mContext));
				}
			}
		});


	}

}
