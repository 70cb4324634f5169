/*
 * Shows one album and its items. onCreate reads the album id from the launching intent, builds the
 * request, sets up the status-bar spacer and the views, then posts the first page request. Each
 * successful response fills the header (cover, name, summary, detail button) and feeds the item
 * page into one adapter, replacing the rows on page 1 and appending them otherwise, while the
 * request's pageNum moves forward. Pull-to-refresh resets pageNum to 1, and load-more sends the
 * current pageNum. Scrolling fades in the title bar and status spacer over 150dp and the title
 * text over 250dp, and tapping an item opens the audio, article or video screen chosen by its
 * opetype.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.FindAlbumDetailReq;
import com.example.modulecommon.entity.FindAlbumDetailRes;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.widget.StarLevelView;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class AlbumDetailActivity extends BaseActivity {
	public static final String umengId = "albumDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the layout is inflated with the
		// full-screen theme.
		setTheme(R.style.AppFullScreenTheme);

		setContentView(R.layout.activity_album_detail);

		id = getIntent().getStringExtra("id");//专辑id
		if (StringUtils.isBlank(id)) {
			this.onBackPressed();
		}

		req = new FindAlbumDetailReq();
		req.albumid = id;

		// mContext must be set before the three calls below, because each of them uses it.
		mContext = this;
		// initStatus must run before initView, because initView sets the alpha of status_bar,
		// which initStatus looks up.
		initStatus();
		initView();
		reqData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Passes the focus flag with the audio entry icon so its playing animation follows window
		// focus.
		AppUtils.updatePlayingAnimation(this, iv_audio_entry_way, hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

	/**
	 * Sends the page-show analytics event once detail data is loaded. VIP albums (isAlbumVIP 1)
	 * get the album id appended to the event name, and non-VIP albums (0) get the plain name. Any
	 * other value, or a request still in flight, sends nothing. isMobclick records that an event
	 * was sent.
	 */
	public void MobclickAgentPageShow() {
		if (!isLoading && detailInfo != null && detailInfo.isAlbumVIP == 1) {
			isMobclick = true;
			MobclickAgent.onEvent(mContext, umengId, "pageshow_" + id);
		} else if (!isLoading && detailInfo != null && detailInfo.isAlbumVIP == 0) {
			isMobclick = true;
			MobclickAgent.onEvent(mContext, umengId, "pageshow");
		}
	}

	private void reqData() {
		// isLoading drops any refresh or load-more that arrives while a request is in flight.
		if (isLoading) {
			return;
		}
		isLoading = true;
		AppContext.instance.getHttpClient().post("https://api.app.example/album/findAlbumDetail.do", FindAlbumDetailRes.class, req, new NetWorkListener<FindAlbumDetailRes>(mContext) {
			@Override
			public void onLoginResponse(FindAlbumDetailRes res) {
				// refreshComplete runs on every response, so the pull indicator stops even when
				// recode is not 0.
				xrv_content.refreshComplete();
				isLoading = false;
				if (res != null && res.recode == 0) {
					if (res.albuminfo != null) {
						setHeaderAndFoot(res);
						if (!isMobclick && isOnResume) {
							MobclickAgentPageShow();
						}
					}
					// Page 1 replaces the rows and later pages append to them.
					if (res.page != null && res.page.page != null) {
						if (req.pageNum == 1) {
							setAdapter(res.page.page, false);
						} else {
							setAdapter(res.page.page, true);
						}
						// Load-more is turned off when the page just shown is the last one. For
						// example, with totalpagecount 3, the response to pageNum 3 disables it
						// and pageNum then becomes 4.
						if (req.pageNum == res.page.totalpagecount) {
							xrv_content.setLoadingMoreEnabled(false);
						} else {
							xrv_content.setLoadingMoreEnabled(true);
						}
					}
					if (isRef) {
						isRef = false;
						showToast("刷新成功");
					}
					// pageNum advances only on recode 0, so a failed page is requested again by
					// the next load-more.
					req.pageNum++;
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing isLoading lets the next pull or load-more send a request; pageNum is
				// left unchanged.
				isLoading = false;
				xrv_content.refreshComplete();
				NetErrorHelper.handleError(mContext, error, mContext);
			}
		});
	}

	FindAlbumDetailRes res;

	/**
	 * Keeps the response and albuminfo in fields, because detailInfo is read later by the row VIP
	 * check, the detail button and the page-show event.
	 */
	public void setHeaderAndFoot(FindAlbumDetailRes res) {
		if (res == null || res.albuminfo == null) {
			return;
		}
		this.res = res;
		detailInfo = res.albuminfo;
		ImageLoader.getInstance().displayImage(res.albuminfo.photo_detail_top, iv_album_img, ImageOptions.homeOptions(), this);
		tv_album_name.setText(res.albuminfo.albumname);
		tv_title.setText(res.albuminfo.albumname);
		tv_album_desc.setText(res.albuminfo.summary);
		subscribeType = res.albuminfo.issubscribe;
		// The detail button opens summaryUrl, so it is hidden when that URL is blank.
		if (StringUtils.isBlank(res.albuminfo.summaryUrl)) {
			iv_album_detail.setVisibility(View.GONE);
		} else {
			iv_album_detail.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The first call creates the adapter with infos and attaches it, whatever isAppned is. Later
	 * calls either replace or append the data.
	 */
	private void setAdapter(List<PraiseInfo> infos, boolean isAppned) {
		if (adapter == null) {
			adapter = new NewCommonAdapter<PraiseInfo>(mContext, infos, R.layout.item_collectvideo3) {

				@Override
				public void convert(NewViewHolder holder, View view, PraiseInfo item, int poi) {
					// The bound item is kept as the view tag, so a click reads whichever item the
					// recycled row currently shows.
					view.setTag(item);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PraiseInfo info = (PraiseInfo) v.getTag();
							if (null != info) {
								goDetail(info);
							}
						}
					});
					ImageView img_video = (ImageView) holder.getView(R.id.img_video);
					TextView vedioName = (TextView) holder.getView(R.id.vedioName);
					ImageView iv_vip_icon = (ImageView) holder.getView(R.id.iv_vip_icon);
					TextView praiseinfo_tv = (TextView) holder.getView(R.id.praiseinfo_tv);
					ImageLoader.getInstance().displayImage(item.photov, img_video, ImageOptions.smallOptions(), AlbumDetailActivity.this.mContext);

					vedioName.setText(item.title);
					praiseinfo_tv.setText(AppUtils.formatCountString(item.praisenum));
					TextView tv_date = (TextView) holder.getView(R.id.tv_date);
					ImageView iv_type_icon = (ImageView) holder.getView(R.id.iv_type_icon);

					// In VIP albums, non-trial items show the VIP icon, and trial items (isTry 1)
					// show trial-listen for audio (2), no icon for articles (3) and trial-watch
					// for video (6). In non-VIP albums the icon is hidden.
					if (detailInfo.isAlbumVIP == 1) {
						iv_vip_icon.setVisibility(View.VISIBLE);
						if (item.isTry == Integer.valueOf(1)) {
							switch (item.opetype) {
								case 2:
									iv_vip_icon.setImageResource(R.drawable.album_shi_ting);
									break;
								case 3:
									iv_vip_icon.setVisibility(View.GONE);
									break;
								case 6:
									iv_vip_icon.setImageResource(R.drawable.album_look_at);
									break;

								default:
									break;
							}
						} else {
							iv_vip_icon.setImageResource(R.drawable.album_item_vip);
						}
					} else {
						iv_vip_icon.setVisibility(View.GONE);
					}
					// opetype chooses the date text and type icon: audio (2) and video (6) show
					// duration seconds formatted as a clock, and articles (3) show
					// suggestReadTime. Long.parseLong throws NumberFormatException if duration is
					// null or not numeric.
					switch (item.opetype) {
						case 2:
							tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
							iv_type_icon.setImageResource(R.drawable.icon_type_audio_list);
							break;
						case 3:
							tv_date.setText(item.suggestReadTime);
							iv_type_icon.setImageResource(R.drawable.icon_type_article_list);
							break;
						case 6:
							tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
							iv_type_icon.setImageResource(R.drawable.icon_type_video_list);
							break;

						default:
							break;
					}
				}
			};
			xrv_content.setAdapter(adapter);
		} else {
			if (isAppned) {
				adapter.AppendDatas(infos);
			} else {
				adapter.setDatas(infos);
			}
		}
	}

	private void initView() {
		// Scales 51 per 377 of screen width; a 1080px screen gives 1080/377*51 = 146.
		share_h = (int) ((double) AppContext.instance.getScreenWidth() / 377 * 51);
		iv_audio_entry_way = (ImageView) findViewById(R.id.iv_audio_entry_way);
		((RelativeLayout.LayoutParams) iv_audio_entry_way.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The fade distances for the title bar and for the title text.
		top_h = ScreenUtils2.dpToPx(mContext, 150);
		top_h2 = ScreenUtils2.dpToPx(mContext, 250);

		header = View.inflate(mContext, R.layout.headview_album_detail, null);
		iv_album_img = (ImageView) header.findViewById(R.id.iv_album_img);
		iv_album_detail = (ImageView) header.findViewById(R.id.iv_album_detail);
		iv_album_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailInfo != null) {
					MobclickAgent.onEvent(mContext, umengId, "detail_click_" + id);
					AlbumWebActivity.actionStart(mContext, detailInfo.summaryUrl, "专辑介绍");
				}
			}
		});
		// The cover keeps a 375:188 ratio to screen width; 1080px gives 1080/375*188 = 541.
		iv_album_img.getLayoutParams().height = (int) ((double) AppContext.instance.getScreenWidth() / 375 * 188);
		tv_album_name = (TextView) header.findViewById(R.id.tv_album_name);
		tv_album_desc = (TextView) header.findViewById(R.id.tv_album_desc);
		ll_album_level_comment = header.findViewById(R.id.ll_album_level_comment);
		slv_album_level = (StarLevelView) header.findViewById(R.id.slv_album_level);
		tv_vip_album_level_word = (TextView) header.findViewById(R.id.tv_vip_album_level_word);
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		title_bg = findViewById(R.id.title_bg);
		// alpha starts at 0, so the title bar and status spacer begin transparent.
		title_bg.setAlpha(alpha);
		status_bar.setAlpha(alpha);
		xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		xrv_content.setLayoutManager(layoutManager);
		// The header scrolls as the list's first row, and its getTop drives the fade below.
		xrv_content.addHeaderView(header);
		xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// isRef triggers the success toast. Load-more is turned back on and pageNum is
				// reset so that the first page replaces the list.
				isRef = true;
				xrv_content.setLoadingMoreEnabled(true);
				req.pageNum = 1;
				reqData();
			}

			@Override
			public void onLoadMore() {
				// Sends the current pageNum, which the last successful response has already
				// advanced.
				reqData();
			}
		});
		xrv_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
					private SparseArray recordSp = new SparseArray(0);
					private int mCurrentfirstVisibleItem = 0;

					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						// The header's top goes negative as it scrolls off, and each alpha is that
						// distance over its fade range, clamped to 0..1. For example, with top_h
						// 450px and top_h2 750px, a top of -225 gives alpha 0.5 and alpha2 0.3.
						if (header.getTop() < 0) {
							alpha = (float) -header.getTop() / top_h;
							alpha2 = (float) -header.getTop() / top_h2;
							if (alpha < 0) {
								alpha = 0.0f;
							} else if (alpha > 1) {
								alpha = 1.0f;
							}
							if (alpha2 < 0) {
								alpha2 = 0.0f;
							} else if (alpha2 > 1) {
								alpha2 = 1.0f;
							}
						} else {
							// With the header at or below the top, both alphas reset to 0.
							alpha = alpha2 = 0.0f;
						}
						title_bg.setAlpha(alpha);
						float tempAlpha = 255 * alpha;
						status_bar.setAlpha(alpha);
						// The title text uses the slower alpha2, so it appears after the
						// background.
						tv_title.setAlpha(alpha2);
					}

					// Adds up the recorded heights of the rows above mCurrentfirstVisibleItem,
					// inserting empty records where none exist, then subtracts the recorded top of
					// that first visible row.
					private int getScrollY() {
						int height = 0;
						for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
							ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
							if (itemRecod != null) {
								height += itemRecod.height;
							} else {
								itemRecod = new ItemRecod();
								recordSp.append(i, itemRecod);
							}
						}
						ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
						if (itemRecod == null) {
							itemRecod = new ItemRecod();
						}
						return height - itemRecod.top;
					}

					class ItemRecod {
						int height = 0;
						int top = 0;

					}
				}
		);

	}

	private View header;
	View ll_album_level_comment;
	AlbumDetailActivity mContext;
	NewCommonAdapter<PraiseInfo> adapter;
	FindAlbumDetailReq req;
	private TextView tv_album_name, tv_ablum_sub, tv_album_desc, tv_title;
	private XRecyclerView xrv_content;
	boolean isOnResume = false;
	boolean isMobclick = false;
	boolean isRef = false;

	private View title_bg;
	private View status_bar;
	private int top_h, top_h2;
	float alpha = 0, alpha2 = 0;
	private ImageView iv_album_img, iv_album_detail, iv_audio_entry_way;
	int subscribeType;
	AlbumDetailInfo detailInfo;
	boolean isLoading = false;
	private String id;
	private int share_h;
	/**
	 * Passes the album id under the "id" extra that onCreate reads.
	 */
	public static void actionStart(Context context, String id) {
		Intent intent = new Intent(context, AlbumDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	StarLevelView slv_album_level;
	TextView tv_vip_album_level_word;

	private ListView lv;

	/**
	 * Maps opetype 2, 3 and 6 to the audio, article and video screens, passing resouceid under
	 * each screen's own extra key. Other types do nothing.
	 */
	private void goDetail(PraiseInfo info) {
		if (info != null) {
			switch (info.opetype) {
				case 2:
					Intent intent = new Intent(mContext, AudioDetailActivity.class);
					intent.putExtra("audioId", info.resouceid);
					mContext.startActivity(intent);
					break;
				case 3:
					Intent intent1 = new Intent(mContext, ReadDetailActivity.class);
					intent1.putExtra("articleid", info.resouceid);
					mContext.startActivity(intent1);
					break;
				case 6:
					Intent intent2 = new Intent(mContext, VideoDetailActivity.class);
					intent2.putExtra("videoId", info.resouceid);
					mContext.startActivity(intent2);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 设置状态栏占位视图
	 */
	private void initStatus() {
		status_bar = findViewById(R.id.status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
			status_bar.setVisibility(View.VISIBLE);
			// A non-positive height keeps the layout's own height.
			int statusbarHeight = AppContext.instance.getStatusBarHeight(mContext);//获取状态栏高度
			if (statusbarHeight > 0) {
				status_bar.getLayoutParams().height = statusbarHeight;
			}
		} else {
			status_bar.setVisibility(View.GONE);
		}
	}
}
