/*
 * Shows one goods item: onCreate reads the "id" extra, binds views and posts a single detail
 * request, and the response goes to setData, which fills an image list, a footer of text sections,
 * a pinned header and, when the item has specs, a slide-up option panel. The buy button branches
 * on shared state: with no specs it checks login and opens order confirmation, with specs but no
 * choice it opens the panel, and with a choice it checks login, closes the panel and opens order
 * confirmation. Fields res, goodsDetail, specs, selectOption, isAnim and item_h are shared across
 * these callbacks. Scrolling the image list shrinks the pinned header's bottom padding.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindGoodsDetailRes;
import cn.com.dorbedor.model.GoodsDetailInfo;
import cn.com.dorbedor.model.GoodsOptionInfo;
import cn.com.dorbedor.model.ImageInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;
import cn.com.dorbedor.util.UserPrefs;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.LoginUtils;

/**
 * Callers that navigate by router path rather than actionStart must use this exact string.
 */
@Route(path = "/app/GoodsDetailActivity")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Analytics event key; the event value appends the goods id, for example "pageshow_" + id or
	 * "buy_click_" + id.
	 */
	public static final String umengId = "goodsDetailActivity";
	
	private ListView lv_content, lv_content_dlg;
	private View footer, dialog_goods_option;
	private TextView tv_goods_title, tv_goods_price_range, tv_goods_vip_price_range, tv_goods_sold_num, 
			tv_goods_buy, tv_goods_option, tv_goods_option_name, tv_goods_level1_comment_ratio, 
			tv_goods_comment_user_name, tv_goods_comment_send_time, tv_goods_comment_content,
			tv_goods_detail, tv_goods_buy_info,
			tv_goods_title_out, tv_goods_price_range_out, tv_goods_vip_price_range_out,
			tv_goods_title_dlg, tv_goods_amount_dlg;
	private ImageView iv_goods_comment_user_icon, iv_goods_icon_dlg;
	private int bottom_h;
	/**
	 * Row heights, one slot per image plus one for the footer row; filled lazily by the image
	 * adapter and by onScroll, and summed by getScrollY.
	 */
	private int[] item_h;
	private LinearLayout ll_goods_comment_layout, ll_goods_detail, ll_goods_buy_info, ll_goods_share;
	GoodsDetailActivity mContext;
	
	private String id;
	CommonAdapter adapter;
	private View rl_goods_header_dlg;
	private OptionAdapter optionAdapter;
	
	/**
	 * Blocks a second request while one is pending; both the error and the success callback clear
	 * it.
	 */
	boolean isReqData;
	private TranslateAnimation show_ta, close_ta;
	/**
	 * True while either slide animation runs; showSelectOption and closeSelectOption return early
	 * then, so a tap during a slide is dropped.
	 */
	boolean isAnim;
	private View rl_goods_layout_out;
	/**
	 * The spec row last tapped in the option list; it is the same object held in specs and in the
	 * adapter, so its isSelect flag drives the checkmark.
	 */
	GoodsOptionInfo selectOption;
	
	FindGoodsDetailRes res;
    private View v_filter;
    private View rl_goods_option_layout;
	GoodsDetailInfo goodsDetail;
	
	/**
	 * A blank id returns without starting anything.
	 */
	public static void actionStart(Activity activity,String id){
		if(StringUtils.isBlank(id)){
			return;
		}
		Intent intent = new Intent(activity, GoodsDetailActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	/**
	 * Assigned only when the response carries a non-empty spec list; while null, a buy tap orders
	 * directly with selectOption still null.
	 */
	public List<GoodsOptionInfo> specs;
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so share flows opened from the share button can
		// finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Starts only the slide-down; the panel and its overlay become GONE in close_ta's end
	 * callback, not here.
	 */
	private void closeSelectOption(){
		if(dialog_goods_option.getVisibility()==View.GONE){
			return;
		}
		if(isAnim){
			return ;
		}
		dialog_goods_option.startAnimation(close_ta);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.com.dorbedor.R.id.tv_goods_buy:
			// Taps before the detail response arrives do nothing, because goodsDetail would not be
			// set yet.
			if(res==null){
				return;
			}
			if(specs==null){
				if (!isLogin()) { 
					return; 
				}
				MobclickAgent.onEvent(mContext, umengId, "buy_click_"+id);
				OrderConfirmActivity.actionStart(mContext,goodsDetail, selectOption);
			}else{
				// With specs present, the first tap only opens the panel; ordering needs a second
				// tap after a row is chosen.
				if(selectOption==null){
					showSelectOption();
				}else{
					if (!isLogin()) { 
						return; 
					}
					// Starts the slide-down before leaving; the views are hidden once the
					// animation ends.
					closeSelectOption();
					MobclickAgent.onEvent(mContext, umengId, "buy_click_"+id);
					OrderConfirmActivity.actionStart(mContext,goodsDetail, selectOption);
				}
			}
			break;
		case cn.com.dorbedor.R.id.ll_goods_comment_layout:
			GoodsCommentListActivity.actionStart(mContext,id);
			break;
		case cn.com.dorbedor.R.id.rl_goods_option_layout:
			showSelectOption();
			break;
		case cn.com.dorbedor.R.id.v_filter:
			closeSelectOption();
			break;
		default:
			break;
		}
		
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
		setContentView(cn.com.dorbedor.R.layout.activity_goods_detail);
		
		id=getIntent().getStringExtra("id");
		if(StringUtils.isBlank(id)){
			onBackPressed();
		}
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext=this;
		initView();
		// Runs after initView because the response handler writes into views that initView binds.
		reqData();
	}
	
	private void initView(){
		((TextView) findViewById(R.id.title)).setText("货品详情");
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		lv_content = (ListView) findViewById(cn.com.dorbedor.R.id.lv_content);
		footer = View.inflate(mContext, cn.com.dorbedor.R.layout.footer_goods_detail, null);
		// The footer is added as a non-selectable row below the image rows and holds every text
		// section of the page.
		lv_content.addFooterView(footer, null, false);

		tv_goods_title = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_title);
		tv_goods_price_range = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_price_range);
		tv_goods_vip_price_range = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_vip_price_range);
		tv_goods_sold_num = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_sold_num);
		tv_goods_option = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_option);
		tv_goods_level1_comment_ratio = (TextView) footer
				.findViewById(cn.com.dorbedor.R.id.tv_goods_level1_comment_ratio);
		iv_goods_comment_user_icon = (ImageView) footer.findViewById(cn.com.dorbedor.R.id.iv_goods_comment_user_icon);
		tv_goods_comment_user_name = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_comment_user_name);
		tv_goods_comment_send_time = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_comment_send_time);
		tv_goods_comment_content = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_comment_content);
		tv_goods_detail = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_detail);
		tv_goods_buy_info = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_buy_info);
		
		tv_goods_option_name = (TextView) footer.findViewById(cn.com.dorbedor.R.id.tv_goods_option_name);
		tv_goods_buy = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_buy);

		ll_goods_comment_layout = (LinearLayout) footer.findViewById(cn.com.dorbedor.R.id.ll_goods_comment_layout);
		ll_goods_detail = (LinearLayout) footer.findViewById(cn.com.dorbedor.R.id.ll_goods_detail);
		ll_goods_buy_info = (LinearLayout) footer.findViewById(cn.com.dorbedor.R.id.ll_goods_buy_info);
		
		rl_goods_layout_out = findViewById(cn.com.dorbedor.R.id.rl_goods_layout_out);
		rl_goods_option_layout = findViewById(cn.com.dorbedor.R.id.rl_goods_option_layout);
		tv_goods_title_out = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_title_out);
		tv_goods_price_range_out = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_price_range_out);
		tv_goods_vip_price_range_out = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_vip_price_range_out);
		// bottom_h is 60dp in pixels and is the starting bottom padding of the pinned header that
		// onScroll reduces as the list moves.
		ScreenUtils2.measureViewWithLayoutParams(rl_goods_layout_out);
		bottom_h = ScreenUtils2.dpToPx(mContext, 60.0F);
		
		// The activity is the shared click listener; onClick dispatches by view id.
		tv_goods_buy.setOnClickListener(mContext);
		
		lv_content_dlg=(ListView) findViewById(cn.com.dorbedor.R.id.lv_content_dlg);
		
		ll_goods_share=(LinearLayout) findViewById(cn.com.dorbedor.R.id.ll_goods_share);
		
		iv_goods_icon_dlg=(ImageView) findViewById(cn.com.dorbedor.R.id.iv_goods_icon_dlg);
		tv_goods_title_dlg = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_title_dlg);
		tv_goods_amount_dlg = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_amount_dlg);
		dialog_goods_option = findViewById(cn.com.dorbedor.R.id.dialog_goods_option);
		
		rl_goods_header_dlg = findViewById(cn.com.dorbedor.R.id.rl_goods_header_dlg);
		
		v_filter = findViewById(cn.com.dorbedor.R.id.v_filter);
		v_filter.setOnClickListener(mContext);
	}
	
	
	/**
	 * Keeps its own list but shares the element objects, so isSelect flags changed through getItem
	 * show up on the next getView.
	 */
	public class OptionAdapter extends BaseAdapter{
		
		List<GoodsOptionInfo> infos;
		public OptionAdapter(List<GoodsOptionInfo> infos){
			this.infos=new ArrayList<GoodsOptionInfo>();
			if(infos!=null){
				this.infos.addAll(infos);
			}
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call instead of reusing convertView, then shows the
			// checkmark only for the selected row.
			convertView = View.inflate(mContext,
					cn.com.dorbedor.R.layout.item_goods_option,
					null);
			TextView tv_option = (TextView) convertView
					.findViewById(cn.com.dorbedor.R.id.tv_option);
			ImageView iv_goods_option_select=(ImageView) convertView.findViewById(cn.com.dorbedor.R.id.iv_goods_option_select);
			tv_option.setText(infos.get(position).name); 
			boolean isSelect = infos.get(position).isSelect;
			tv_option.setSelected(isSelect);
			if(isSelect){
				iv_goods_option_select.setVisibility(View.VISIBLE);
			}else{
				iv_goods_option_select.setVisibility(View.GONE);
			}
			return convertView;
		}
	
	}
	
	private void reqData() {
		if (isReqData) {
			return;
		}
		
		isReqData = true;
		
		// Request body is a one-field JSON object built by concatenation; the id is inserted as
		// received.
		String params = "{\"id\":\""
				+ id + "\"}";

		AppContext.instance.getHttpClient().post("https://api.goodsapp.example/store/findGoodsDetail.do",
				FindGoodsDetailRes.class, params, new NetWorkListener<FindGoodsDetailRes>(this) {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						GoodsDetailActivity.this.isReqData = false;
						NetErrorHelper.handleError(GoodsDetailActivity.this.mContext, error, GoodsDetailActivity.this.mContext);
					}
					
					@Override
					public void onLoginResponse(FindGoodsDetailRes response) {
						GoodsDetailActivity.this.isReqData = false;
						if (response != null) {
							// Only recode 0 fills the screen; any other code leaves the views as
							// inflated, and isReqData is already cleared, so reqData could run
							// again.
							if(response.recode==0){
								setData(response);
							}
							
						} else {
							// A null response shows a no-data toast and leaves the views empty.
							GoodsDetailActivity.this.showToast("暂无数据");
						}
					}
				});
	}

	private void setData(FindGoodsDetailRes res) {
		// Stored first so the share click handler can read mContext.res later.
		this.res=res;
		if(res.goodsDetail!=null){
			goodsDetail=res.goodsDetail;
			if(res.goodsDetail.images!=null){
				setAdapter(res.goodsDetail.images, false);
				// One extra slot so the footer position is a valid index: with 3 images, rows 0 to
				// 2 are images and 3 is the footer.
				item_h=new int[res.goodsDetail.images.size()+1];
				lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
	
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
				
					}
				
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						View c = view.getChildAt(0);
						if(c==null){
							return;
						}
						// Records the first visible row's height once; image rows are usually set
						// by the adapter first, so this mostly fills the footer slot.
						if(item_h[firstVisibleItem]==0){
							item_h[firstVisibleItem]=view.getChildAt(0).getHeight();
						}
						// Padding drops by a third of the scroll offset: at bottom_h 180px, a
						// 300px offset gives 180 - 100 = 80px.
						rl_goods_layout_out.setPadding(0,0,0,bottom_h - (getScrollY(firstVisibleItem))/3);
					}
				});
			}
			
			// Local copy; the field is assigned only when the list is non-empty, and that field
			// drives the panel setup below.
			List<GoodsOptionInfo> specs = res.goodsDetail.specs;
			if(specs!=null&&specs.size()>0){
				rl_goods_option_layout.setVisibility(View.VISIBLE);
				rl_goods_option_layout.setOnClickListener(mContext);
				this.specs = res.goodsDetail.specs;
			}else{
				rl_goods_option_layout.setVisibility(View.GONE);
				
			}
			
			if(res.shareInfo!=null){
				ll_goods_share.setVisibility(View.VISIBLE);
				ll_goods_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reads res at click time, so it uses whatever response was stored last.
						ShareHelper.showFourPlatformSharePanel(null, mContext, mContext.res.shareInfo);
					}
				});
			}else{
				ll_goods_share.setVisibility(View.GONE);
			}
			tv_goods_title.setText(res.goodsDetail.title);
			
            tv_goods_title_out.setText(res.goodsDetail.title);
			// The same range and VIP strings go to both the footer and the pinned header.
			setPrice(res.goodsDetail.priceRange, res.goodsDetail.priceVip);
			
			if(tv_goods_amount_dlg!=null){
				// The panel's amount starts at the base price and is replaced once a row is
				// chosen.
				tv_goods_amount_dlg.setText("¥ "+res.goodsDetail.price);
			}
			tv_goods_sold_num.setText("已售 "+res.goodsDetail.soldnum);
			tv_goods_level1_comment_ratio.setText(res.goodsDetail.level1CommentRatio);
			if(StringUtils.isBlank(res.goodsDetail.descr)){
				ll_goods_detail.setVisibility(View.GONE);
			}else{
				ll_goods_detail.setVisibility(View.VISIBLE);
				tv_goods_detail.setText(res.goodsDetail.descr);
			}
			if(StringUtils.isBlank(res.goodsDetail.purchaseNote)){
				ll_goods_buy_info.setVisibility(View.GONE);
			}else{
				ll_goods_buy_info.setVisibility(View.VISIBLE);
				tv_goods_buy_info.setText(res.goodsDetail.purchaseNote);
			}
			
			// Panel setup, including creating both animations, happens only when specs exist, so
			// show_ta and close_ta are built only on this path.
			if(this.specs!=null&&this.specs.size()>0){
				initAnim();
				tv_goods_title_dlg.setText(res.goodsDetail.title);
				ImageLoader.getInstance().displayImage(res.goodsDetail.photoc, iv_goods_icon_dlg,
						ImageOptions.listenDefaultOptions(), mContext);
				optionAdapter = new OptionAdapter(this.specs);
				lv_content_dlg.setAdapter(optionAdapter);
				lv_content_dlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						
						// Clears the old row's flag before marking the new one, so at most one row
						// shows a checkmark.
						if(selectOption!=null){
							selectOption.isSelect = false;
						}
						
						selectOption = (GoodsOptionInfo) optionAdapter.getItem(position);
						selectOption.isSelect = true;
						// A blank option photo falls back to the goods photo.
						if(!StringUtils.isBlank(selectOption.photo)){
							ImageLoader.getInstance().displayImage(selectOption.photo, iv_goods_icon_dlg,
									ImageOptions.listenDefaultOptions(), mContext);
						}else{
							ImageLoader.getInstance().displayImage(res.goodsDetail.photoc, iv_goods_icon_dlg,
									ImageOptions.listenDefaultOptions(), mContext);
						}
						// Logged-in VIP users see priceVip, while other logged-in users and
						// logged-out users see price.
						if(LoginUtils.isLoggedIn()){
							if(UserPrefs.getUserInfo().isVIP==1){
								if(tv_goods_amount_dlg!=null){
									tv_goods_amount_dlg.setText("¥ "+selectOption.priceVip);
								}
							}else{
								if(tv_goods_amount_dlg!=null){
									tv_goods_amount_dlg.setText("¥ "+selectOption.price);
								}
							} 
						}else{
							if(tv_goods_amount_dlg!=null){
								tv_goods_amount_dlg.setText("¥ "+selectOption.price);   
							}
						} 
						// The footer option label changes to "已选" with the chosen name beside it.
						tv_goods_option_name.setText("已选");
						tv_goods_option.setText(selectOption.name);
						optionAdapter.notifyDataSetChanged();
					}
				});
			}
		
			
		}
		
		// Handled outside the goodsDetail check, so the comment block shows even if goodsDetail is
		// null.
		if(res.comment!=null){
			ll_goods_comment_layout.setVisibility(View.VISIBLE);
			ll_goods_comment_layout.setOnClickListener(mContext);
			ImageLoader.getInstance().displayImage(res.comment.userphoto, iv_goods_comment_user_icon, 
					ImageOptions.userCircleOptions(mContext), mContext);
			tv_goods_comment_user_name.setText(res.comment.username);
			tv_goods_comment_send_time.setText(res.comment.intime);
			tv_goods_comment_content.setText(res.comment.content);
		}else{
			ll_goods_comment_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the heights of rows above row i, then the distance the first visible child has scrolled
	 * past the top: with heights 400 and 500, i = 2 and a top of -120, it returns 400 + 500 + 120
	 * = 1020.
	 */
	public int getScrollY(int i) {
		int h = 0;
		for(int j=0;j<item_h.length;j++) {
			if(j<i) {
				h  = h + item_h[j];
			} else {
				return h+Math.abs(lv_content.getChildAt(0).getTop());
			}
		}
		
		// Reached only when i is at or past the array length; it sums every recorded height and
		// then adds the offset.
		return h+Math.abs(lv_content.getChildAt(0).getTop());
	}
	
	/**
	 * A leading space and the yuan sign are prepended; the strings are shown as received.
	 */
	private void setPrice(String price, String vipPrice) {
		tv_goods_price_range.setText(" ¥" + price);
		tv_goods_vip_price_range.setText(" ¥" + vipPrice);
		tv_goods_price_range_out.setText(" ¥" + price);
		tv_goods_vip_price_range_out.setText(" ¥" + vipPrice);
	}

	/**
	 * The first call creates the adapter. Later calls replace the data, or with isLoadMore append
	 * only the items that list.contains does not already report, so duplicates by equals are
	 * skipped.
	 */
	private void setAdapter(List<ImageInfo> datas, boolean isLoadMore) {
		if (adapter == null) {
			adapter = new CommonAdapter<ImageInfo>(mContext, datas,
					cn.com.dorbedor.R.layout.item_goods_img) {

				@Override
				public void convert(ViewHolder holder, View convertView, final ImageInfo info,final int item) {
					ImageView img = (ImageView) holder.getView(cn.com.dorbedor.R.id.img);
					// Row height keeps the image's aspect ratio at full screen width: width 750,
					// height 1000 and a 1080px screen give 1440.
					final int h=(int) (((float)AppContext.instance.getScreenWidth()) * info.height / info.width);
					img.getLayoutParams().height = h;
					ImageLoader.getInstance().displayImage(info.url, img,
							ImageOptions.goodsOptions(), GoodsDetailActivity.this.mContext);
					// Saved so getScrollY can sum rows that have already been laid out.
					item_h[item]=h;
				}
			};
			lv_content.setAdapter(adapter);
		} else {
			if (isLoadMore) {
				List<ImageInfo> list = adapter.getDatas();
				if (datas == null || datas.isEmpty()) {

				} else {
					for (ImageInfo image : datas) {
						if (!list.contains(image)) {
							list.add(image);
						}
					}
					adapter.setDatas(list);
				}
			} else {
				adapter.setDatas(datas);
			}
		}
		adapter.notifyDataSetChanged();
	}
	   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the panel is visible, back starts the slide-down and is consumed; otherwise it
			// goes to the default handling.
			if(dialog_goods_option.getVisibility()==View.VISIBLE){
				closeSelectOption();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
            
        }
		return super.onKeyDown(keyCode, event);
	}

	private void showSelectOption() {
		if(dialog_goods_option.getVisibility()==View.VISIBLE){
			return;
		}
		if(isAnim){
			return ;
		}
		// The overlay, list, header and panel become visible before the slide starts so the
		// animated view has something to draw.
		v_filter.setVisibility(View.VISIBLE);
		lv_content_dlg.setVisibility(View.VISIBLE);
		rl_goods_header_dlg.setVisibility(View.VISIBLE);
		dialog_goods_option.setVisibility(View.VISIBLE);
		dialog_goods_option.startAnimation(show_ta);
	}
	
	public void initAnim(){
		// Slides up from one full own height below to its resting place; close_ta below runs the
		// same path in reverse, and fillAfter keeps the end position.
		show_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		//动画执行时间
		show_ta.setDuration(200);
		//为TranslateAnimation对象设置setFillAfter()属性，确保动画执行完后，
		//View停留在动画结束的位置上，不会恢复到初始位置上。
		show_ta.setFillAfter(true);
		//动画状态：动画开始和结束时触发。
		show_ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnim = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnim = false;
			}
		});
		close_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
                 Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		//动画执行时间
		close_ta.setDuration(200);
         //为TranslateAnimation对象设置setFillAfter()属性，确保动画执行完后，
         //View停留在动画结束的位置上，不会恢复到初始位置上。
		close_ta.setFillAfter(true);
         //动画状态：动画开始和结束时触发。
		close_ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnim = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits until the slide ends so the downward movement stays visible;
				// clearing isAnim here lets the panel be opened again.
				isAnim = false;
				v_filter.setVisibility(View.GONE);
				lv_content_dlg.setVisibility(View.GONE);
				rl_goods_header_dlg.setVisibility(View.GONE);
				dialog_goods_option.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page-show event on every resume, not only on first creation.
		MobclickAgent.onEvent(mContext, umengId, "pageshow_"+id);
	}

	@Override
	protected void onStart() {
		//update sys album
		Intent intentStart = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		String path=Environment.getExternalStorageDirectory().getAbsolutePath();
		Uri uri = Uri.fromFile(new File(path));
		intentStart.setData(uri);
		sendBroadcast(intentStart);
		super.onStart();
	}
	
}
