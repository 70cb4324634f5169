/*
 * Binds one entry of the study feed: title, comment, collect and share counts, collect state, and
 * an image block. Depending on how many comma-separated URLs the item's images field holds, that
 * block shows either one wide cover or a row of up to three square thumbnails. Taps on the item
 * and on the collect button go to the base class with this holder as the listener; the share tap
 * is handled here and reads the bound item back from the view tag. Each branch of setData sets the
 * visibility and sizes of the image views it uses, because setData can run again on the same
 * holder with an item that has a different number of images.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class ViewpointViewHolder extends MainBaseViewHolder {

	TextView tv_mian_study_title;
	private View ll_item_share;
	ImageView iv_mian_study_img_1;
	ImageView iv_mian_study_img_2;
	ImageView iv_mian_study_img_3;
	RelativeLayout rl_article_img;
	TextView tv_main_item_share_num;
	TextView tv_main_item_collect_num;
	TextView tv_main_item_comment_num;
	private final View ll_item_collect;
	/**
	 * Pixel sizes shared by all instances and computed on the first construction, guarded by h
	 * being 0. h is the 16:9 height for a full-width cover, dp15 is the side padding of the
	 * thumbnail row, and dp50 is the width subtracted before the row is split into three
	 * thumbnails.
	 */
	private static int h;
	private static int dp15;
	private static int dp50;
	private final ImageView iv_item_collect_icon;


	public ViewpointViewHolder(Activity context, String type, String columnId) {
		super(View.inflate(context, R.layout.item_main_study_article, null),context,type,columnId);
		if (h == 0){
			double v = AppContext.instance.getScreenWidth()/16d*9d;
			h = (int) v;
			dp15 = ScreenUtils2.dpToPx(context,15);
			dp50 = ScreenUtils2.dpToPx(context,50);
		}
		tv_mian_study_title = (TextView) itemView.findViewById(R.id.tv_mian_study_title);
		iv_mian_study_img_1 = (ImageView) itemView.findViewById(R.id.iv_mian_study_img_1);
		iv_mian_study_img_2 = (ImageView) itemView.findViewById(R.id.iv_mian_study_img_2);
		iv_mian_study_img_3 = (ImageView) itemView.findViewById(R.id.iv_mian_study_img_3);
		rl_article_img = (RelativeLayout) itemView.findViewById(R.id.rl_article_img);
		tv_main_item_share_num = (TextView) itemView.findViewById(R.id.tv_main_item_share_num);
		tv_main_item_collect_num = (TextView) itemView.findViewById(R.id.tv_main_item_collect_num);
		tv_main_item_comment_num = (TextView) itemView.findViewById(R.id.tv_main_item_comment_num);
		ll_item_share = itemView.findViewById(R.id.ll_item_share);
		ll_item_collect = itemView.findViewById(R.id.ll_item_collect);
		itemView.setOnClickListener(this);
		ll_item_collect.setOnClickListener(this);
		iv_item_collect_icon = itemView.findViewById(R.id.iv_item_collect_icon);
	}

	@Override
	public void setData(final DailylearningItem item) {

		// Only 0 shows the uncollected icon; any other value shows the collected one.
		if (item.iscollection == 0){
			iv_item_collect_icon.setImageResource(R.drawable.mian_item_collect_icon);
		}else{
			iv_item_collect_icon.setImageResource(R.drawable.mian_item_collected_icon);
		}

		ll_item_collect.setTag(item);
		ll_item_share.setTag(item);
		tv_mian_study_title.setText(item.title);
		tv_main_item_comment_num.setText(item.commentnum);
		tv_main_item_collect_num.setText(item.collectionnum);
		tv_main_item_share_num.setText(item.sharenum);
		// A new listener is attached on every bind. It reads the item from the tag and returns
		// early when the item or its share info is null; only the analytics event suffix differs
		// from the video row.
		ll_item_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DailylearningItem lisModel = (DailylearningItem) v.getTag();
				if (lisModel == null || lisModel.shareinfo == null)
					return;
				MobclickAgent.onEvent(mContext, umengId, umengevent+"_viewpoint_share_click");
				AddShareCountReq req = new AddShareCountReq(lisModel.rid, lisModel.rtype + "");
				// rtype 11 uses showWeChatWeiboSharePanelWithListener with the share image URL.
				// Otherwise, isAlbumVIP "1" selects showWeChatSharePanelWithParams and any other
				// value selects showFourPlatformSharePanelWithParams.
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

		// A blank images string hides the whole image block. A non-blank value can still split to
		// nothing: "," gives an empty array because String.split drops trailing empty strings,
		// which leads to the split.length == 0 branch.
		if (!StringUtils.isBlank(item.images)){
			String[] split = item.images.split(",");
			if (split.length > 0){

				// Two or more URLs produce square thumbnails with a side of (screen width −
				// 50dp)/3. For example, a 1080 px wide screen at density 3 gives (1080 − 150)/3 =
				// 310 px each, with 15dp of padding on each side of the row. URLs after the third
				// are ignored.
				if (split.length > 1){
					rl_article_img.setVisibility(View.VISIBLE);
					rl_article_img.setPadding(dp15,0,dp15,0);
					int w = (int) ((AppContext.instance.getScreenWidth() - dp50)/3d);
					iv_mian_study_img_1.getLayoutParams().height = w;
					iv_mian_study_img_1.getLayoutParams().width = w;
					ImageLoader.getInstance().displayImage(split[0], iv_mian_study_img_1, ImageOptions.transparentOptions(),mContext);

					// Made visible explicitly because an earlier one-image bind on this holder may
					// have hidden it.
					iv_mian_study_img_2.setVisibility(View.VISIBLE);
					iv_mian_study_img_2.getLayoutParams().height = w;
					iv_mian_study_img_2.getLayoutParams().width = w;
					ImageLoader.getInstance().displayImage(split[1], iv_mian_study_img_2, ImageOptions.transparentOptions(),mContext);

					if (split.length > 2){
						iv_mian_study_img_3.setVisibility(View.VISIBLE);
						iv_mian_study_img_3.getLayoutParams().height = w;
						iv_mian_study_img_3.getLayoutParams().width = w;
						ImageLoader.getInstance().displayImage(split[2], iv_mian_study_img_3, ImageOptions.transparentOptions(),mContext);
					}else {
						iv_mian_study_img_3.setVisibility(View.GONE);
					}
				}else {

					// Exactly one URL: the second and third thumbnails are hidden, the padding is
					// cleared, and the first thumbnail is stretched to full width at the 16:9
					// height. This branch loads item.image, not split[0].
					rl_article_img.setVisibility(View.VISIBLE);
					rl_article_img.setPadding(0,0,0,0);
					iv_mian_study_img_2.setVisibility(View.GONE);
					iv_mian_study_img_3.setVisibility(View.GONE);
					iv_mian_study_img_1.getLayoutParams().width = AppContext.instance.getScreenWidth();
					iv_mian_study_img_1.getLayoutParams().height = h;
					ImageLoader.getInstance().displayImage(item.image,iv_mian_study_img_1, ImageOptions.transparentOptions(),mContext);
				}
			}else {
				rl_article_img.setVisibility(View.GONE);
			}
		}else {
			rl_article_img.setVisibility(View.GONE);
		}

		// The root view also gets the item as its tag, set after every view has been bound.
		itemView.setTag(item);
	}

}
