/*
 * Activity for a search landing screen. It sets a full-screen theme, builds its views and shows a
 * loading tip, then posts the user id to a server endpoint for hot words and recommendations. A
 * successful reply fills up to nine hot-word slots across three rows and inflates one row per
 * recommendation; only then is the content shown and the progress hidden. Tapping the search box
 * opens SearchNewActivity with no extra, a hot word passes its HotWords object as the "key" extra,
 * and the category icon opens CateNewActivity. The static mContext is set in onCreate and reused
 * by the network callbacks and item inflation.
 */
package cn.com.dorbedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.listener.PraiseClickListener;
import cn.com.dorbedor.model.AlbumInfo;
import cn.com.dorbedor.model.HotWords;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.model.FindHotwordsAndRecommendsRes;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class SearchAblumActivity extends BaseActivity implements View.OnClickListener{
	protected ImageView album_item_img;
	private LinearLayout search_layout;
	/**
	 * Event id used for both the "pageshow" and "cate_click" analytics events.
	 */
	String umengId = "SearchAblumActivity";
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so one visit can log several page shows.
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before reqData, because the error callback and setRelative read this
		// static field.
		mContext = this;
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_searchalbum2);
		ScreenUtils2.adjustStatusBarHeight(this);
		initUI();
		// progressContent is looked up in initUI, so this has to come after initUI.
		progressBar = progressContent.findViewById(R.id.progress_bar);
		tv_tip = (TextView) progressContent.findViewById(R.id.tv_tip);
		AppUtils.showView(progressBar);
		AppUtils.showView(tv_tip);
		tv_tip.setText("正在加载…");
		reqData();
	}
	public void reqData() {
		// Builds the JSON body by hand; a user id of 42 gives {"userid":"42"}.
		StringBuilder params = new StringBuilder();
		params.append("{")
		.append("\"userid\":").append("\"" + StringUtils.blankToEmpty(UserPrefs.getUserId()) + "\"")
		.append("}");
		AppContext.instance.getHttpClient().post("https://api.mediaapp.example/search/findHotWordsAndRecommends.do", FindHotwordsAndRecommendsRes.class,
				params.toString(), new NetWorkListener<FindHotwordsAndRecommendsRes>(
						this) {
					@Override
					public void onLoginResponse(FindHotwordsAndRecommendsRes result) {
						// A null reply or a nonzero recode returns early, leaving the loading tip
						// shown and the content hidden.
						if (result==null||result.recode !=0) {
							return;
						}
						// 热门搜索
						if (null != result.hotWords) {	
							setHotSearch(result.hotWords);
						}
						// 相关推荐
						if (null != result.recommends) {
							setRelative(result.recommends);
						}
						// The content appears only after both lists have been filled.
						sv_content.setVisibility(View.VISIBLE);
						AppUtils.hideView(progressBar);
						AppUtils.hideView(tv_tip);
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						// The loading tip is not hidden here, so it stays on screen after a
						// failure.
						NetErrorHelper.handleError(SearchAblumActivity.mContext,error, SearchAblumActivity.mContext);
					}
				});
	}
	
	private RelativeLayout rl_hotSearch_layout;
	private LinearLayout progressContent;
	private TextView tv_tip;
	private View progressBar;
	private TextView search_et;
	private View sv_content;
	private View ll_hotwords_line1,ll_hotwords_line2,ll_hotwords_line3;
	private LinearLayout ll_relate;
	private void initUI() {
		progressContent = (LinearLayout) findViewById(R.id.progesss_content);
		search_layout = (LinearLayout)findViewById(R.id.search_layout);
		search_et = (TextView) findViewById(R.id.search_et);
		
		sv_content = findViewById(R.id.sv_content);
		// Hidden until a successful response arrives.
		sv_content.setVisibility(View.GONE);
		
		ll_hotwords_line1 = findViewById(R.id.ll_hotwords_line1);
		ll_hotwords_line2 = findViewById(R.id.ll_hotwords_line2);
		ll_hotwords_line3 = findViewById(R.id.ll_hotwords_line3);
		
		// Rows stay hidden until setHotSearch knows how many words there are.
		ll_hotwords_line1.setVisibility(View.GONE);
		ll_hotwords_line2.setVisibility(View.GONE);
		ll_hotwords_line3.setVisibility(View.GONE);
		
		ll_relate = (LinearLayout) findViewById(R.id.ll_relate);
		// List order matches the index of the server's word list in setHotSearch.
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_0));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_1));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_2));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_3));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_4));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_5));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_6));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_7));
		view_hotWords.add((TextView) findViewById(R.id.tv_hotwords_8));
		for (View view : view_hotWords) {
			// INVISIBLE keeps each slot's space, so unfilled slots do not shift the filled ones.
			view.setVisibility(View.INVISIBLE);
		}
		mBack = findViewById(R.id.back_new);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_et.setOnClickListener(this);
		findViewById(R.id.iv_search_cate).setOnClickListener(this);
		search_layout.setOnClickListener(this);
	}
	
	  public void setHotSearch(List<HotWords> hotWords) {
		  // Rows open at more than 0, 3 and 6 words. With 5 words, rows 1 and 2 become visible,
		  // slots 0–4 are filled and slots 5–8 stay invisible.
		  if (hotWords.size() > 0) {
				ll_hotwords_line1.setVisibility(View.VISIBLE);
			}
		  if (hotWords.size()> 3) {
				ll_hotwords_line2.setVisibility(View.VISIBLE);
			}
		  if (hotWords.size() > 6) {
				ll_hotwords_line3.setVisibility(View.VISIBLE);
			}
		// Bounded by both sizes, so words beyond the ninth are ignored.
		for (int i = 0; i < hotWords.size() && i < view_hotWords.size(); i++) {
			// The tag carries the word, so the listener reads it back from the tapped view instead
			// of capturing the loop index.
			view_hotWords.get(i).setTag(hotWords.get(i));
			view_hotWords.get(i).setText(hotWords.get(i).title);
			view_hotWords.get(i).setVisibility(View.VISIBLE);
			view_hotWords.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HotWords hotWords = (HotWords) v.getTag();
					Intent intent = new Intent(SearchAblumActivity.this, SearchNewActivity.class);
					intent.putExtra("key", hotWords);
					startActivity(intent);
				}
			});
		}
	}
	  
	private List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();
	private int pageNum = 1; 
	private View mBack;
	List<TextView> view_hotWords = new ArrayList<TextView>();
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search box and its surrounding layout both open the search screen with no extra.
		case R.id.search_et:
		case R.id.search_layout:
			startActivity(new Intent(this,SearchNewActivity.class));
			break;
		case R.id.iv_search_cate:
			MobclickAgent.onEvent(mContext, umengId, "cate_click");
			CateNewActivity.actionStart(mContext);
			break;
		}
	}


	public static SearchAblumActivity mContext;
	private boolean isRequesting = false;// 标识 是否正在请求数据
	
	/**
	 * 设置相关推荐
	 * @param recommends
	 */
	private void setRelative(List<PraiseInfo> recommends) {
		// Clears earlier items so that a repeated call does not append duplicates.
		ll_relate.removeAllViews();
		
		if (null!=recommends&&recommends.size() > 0) {
	       
			for (final PraiseInfo info : recommends) {
				View item = View.inflate(mContext, R.layout.item_collectvideo3,
						null);
				// The item carries its PraiseInfo as a tag before the shared click listener is
				// attached.
				item.setTag(info);
				item.setOnClickListener(new PraiseClickListener(this, ""));
				ImageView imgVideo = (ImageView) item.findViewById(R.id.img_video);
				TextView vedioName = (TextView) item
						.findViewById(R.id.vedioName);
				TextView tvDate = (TextView) item.findViewById(R.id.tv_date);
				TextView praiseTv = (TextView)item.findViewById(R.id.praiseinfo_tv);
				ImageLoader.getInstance().displayImage(info.photov, imgVideo, ImageOptions.smallOptions(), mContext);
				vedioName.setText(info.title);
				praiseTv.setText(AppUtils.formatCountString(info.praisenum));
				
				ImageView ivTypeIcon = (ImageView) item.findViewById(R.id.iv_type_icon);
				// Types 2, 3 and 6 get the audio, article and video icons. Any other type leaves
				// the date text and icon as the layout defines them.
				switch (info.opetype) {
				case 2:
					// duration must be a numeric string, otherwise Long.parseLong throws
					// NumberFormatException.
					tvDate.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(info.duration)));
					ivTypeIcon.setImageResource(R.drawable.icon_type_audio_list);
					break;
				case 3:
					tvDate.setText(info.suggestReadTime);
					ivTypeIcon.setImageResource(R.drawable.icon_type_article_list);
					break;
				case 6:
					tvDate.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(info.duration)));
					ivTypeIcon.setImageResource(R.drawable.icon_type_video_list);
					break;
				}
				ll_relate.addView(item);
			}
		}
	}
}
