/*
 * Drives a video feed screen: a list of videos under a header with an image carousel, an intro
 * text and latest/hottest tabs, plus an audio player panel that slides vertically. Creating the
 * view first shows any cached carousel and first video page, then requests the carousel, a video
 * page and the latest audios. Each carousel that arrives, and each video page 1, is written back
 * to preferences on a background thread. Pull-down reloads page 1 and pull-up appends the page
 * held in pagenum, which grows after each non-empty page. Touches and per-row arrow taps slide a
 * row's intro overlay sideways, tracking the one open overlay in shared fields.
 */
package cn.com.dorbedor.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import android.widget.Toast;
import cn.com.dorbedor.activity.PlayRecordActivity;
import cn.com.dorbedor.activity.SearchAblumActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.CommonAdapter.LayoutConvertViewListener;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.KanPlayAudios;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.FindCarouselRes;
import cn.com.dorbedor.model.FindVideosReq;
import cn.com.dorbedor.model.FindVideosRes;
import cn.com.dorbedor.model.VideoInfo;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.ImageCycleView;
import cn.com.dorbedor.widget.ImageCycleView.ImageCycleViewListener;
import cn.com.dorbedor.widget.TitleView;
import cn.com.dorbedor.widget.TitleView.OnBtnClickListener;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;

/**
 * @说明 看界面
 */

public class KanFragment extends Fragment implements ImageCycleViewListener,
		OnClickListener, OnItemClickListener, OnTouchListener,
		OnRefreshListener2<ListView> {
	private ImageCycleView cycleView;
	private TextView introduce;
	private TextView hotVedio;
	private TextView newVedio;
	private View headView;
	private CommonAdapter<VideoInfo> adapter;
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout progressContent;
	private LinearLayout playAudioContent;
	private List<String> cycleViewProfiles = new ArrayList<String>();
	private List<VideoInfo> videoInfos;
	private TitleView titleView;

	/**
	 * Gesture start point from ACTION_DOWN, compared on MOVE and UP to get the drag distance;
	 * downX is reset to 0 on UP.
	 */
	private int downX;
	private int downY;
	private ListView listView;
	private View newVedioLine;
	private View hotVedioLine;
	/**
	 * The single row overlay currently being dragged or open; null means none, and the next
	 * ACTION_DOWN or arrow tap captures a new one.
	 */
	private RelativeLayout jianjieLayout;
	/**
	 * Static, so the measured width is shared by every instance and measured once per process; 0
	 * means not yet measured.
	 */
	private static int SCREEN_WIDTH = 0;
	/**
	 * Closed-position translationX of a row overlay, taken from the first overlay touched; 0 until
	 * then, and the drag limit and the 30% snap threshold in onTouch are derived from it.
	 */
	private int jianjieLayoutWidth = 0;
	private ImageView leftArrow;
	/**
	 * Next page to request; reset to 1 by tab switches and pull-down, and incremented only after a
	 * non-empty page arrives.
	 */
	private int pagenum = 1;
	private ILoadingLayout endLabels;
	/**
	 * Makes reqVideos use the hottest-videos endpoint instead of the latest-videos one.
	 */
	private boolean isHot = false;
	/**
	 * True while a video page request is in flight; further reqVideos calls return without doing
	 * anything until the response or error clears it.
	 */
	private boolean isReqVideo = false;
	private KanPlayAudios kanPlayAudios;
	/**
	 * Same one-at-a-time guard as isReqVideo, but for the carousel request.
	 */
	private boolean requesting = false;
	/**
	 * Generation counter bumped on each tab switch; a video response whose captured value differs
	 * is discarded and the list is requested again for the current tab.
	 */
	private int videoReqSeq = 0;

	/**
	 * Routes the title bar buttons: the left one toggles the audio panel, the right one opens the
	 * play record screen and the second right one opens album search.
	 */
	private OnBtnClickListener titleViewBtnClick = new OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_left_btn:
				playAudios();
				break;
			case R.id.head_right_btn:
				Intent intent = new Intent(getActivity(),
						PlayRecordActivity.class);
				startActivity(intent);
				break;
			case R.id.head_right_btn2:
				Intent intent1 = new Intent(getActivity(),
						SearchAblumActivity.class);
				startActivity(intent1);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params on the XML root are not applied by the
		// inflater.
		View v = inflater.inflate(R.layout.fragment_kan, null);
		PushAgent.getInstance(getActivity()).onAppStart();
		playAudioContent = (LinearLayout) v
				.findViewById(R.id.play_audio_content);
		progressContent = (LinearLayout) v.findViewById(R.id.progesss_content);
		initTitleView(v);
		kanPlayAudios = new KanPlayAudios(playAudioContent, getActivity(),
				titleView);
		pullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.refresh_list_view);
		listView = pullToRefreshListView.getRefreshableView();
		// BOTH enables pull-down to reload and pull-up to load more; both arrive through
		// OnRefreshListener2, which is registered only once the adapter exists.
		pullToRefreshListView.setMode(Mode.BOTH);
		// Proxy over the end (pull-up) loading views only, so these labels leave the pull-down
		// header unchanged.
		endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));// 刷新时
		endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));// 上拉达到一定距离时，显示的提示
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		// The header stays detached here and is added to the list in initListDatas, just before
		// the adapter is set.
		headView = inflater.inflate(R.layout.headview_kan, null);
		cycleView = (ImageCycleView) headView.findViewById(R.id.imageCycleView);
		introduce = (TextView) headView.findViewById(R.id.introduce);
		introduce.setOnClickListener(this);
		hotVedio = (TextView) headView.findViewById(R.id.hotVedio);
		hotVedio.setOnClickListener(this);
		newVedio = (TextView) headView.findViewById(R.id.newVedio);
		newVedio.setOnClickListener(this);
		hotVedioLine = headView.findViewById(R.id.hotVedio_line);
		newVedioLine = headView.findViewById(R.id.newVedio_line);
		// Loading starts before the view is returned, so cached data is bound as soon as it is
		// read.
		request();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("KanScreen");

	}

	/**
	 * Writes nothing into outState and does not call super, so no state is saved for this
	 * fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	private void request() {
		// Cache goes first so the list and carousel have content while the network requests below
		// are pending.
		setDataFromCache();
		reqCycleViewDatas();
		reqVideos(1, false);
		reqNewsAudio();
	}

	/**
	 * Loads the latest audios into the player panel; only recode 0 with a non-null list reaches
	 * kanPlayAudios, and errors are only logged.
	 */
	private void reqNewsAudio() {

		FindVideosReq req = new FindVideosReq();
		req.pageNum = pagenum;
		req.pageSize = 10;
		new AsyncGsonRequest<FindVideosRes>(
				"http://203.0.113.10/kjserver/watch/findLastTimeVideoAudios.do", req, this) {

			protected void onPostExecute(FindVideosRes t) {
				if (t.recode == 0) {
					if (t.videopage != null && t.videopage.videoInfos != null) {
						kanPlayAudios.setVideoInfos(t.videopage.videoInfos);
					}
				}
			}

			protected void onPostError(VolleyError e) {
				LogUtil.errorWithThrowable("AsyncGsonRequest", "获取最新音频异常", e);

			}

		}.execute();
	}

	/***
	 * 获取缓存中的数据并显示出来
	 */
	private void setDataFromCache() {
		// Both caches hold JSON written by the success callbacks below; an empty or missing string
		// skips that part.
		String videosDatas = SharedPreferencesManager.getKanVideosData();
		if (!TextUtils.isEmpty(videosDatas)) {
			FindVideosRes t = new Gson().fromJson(videosDatas,
					FindVideosRes.class);
			// With false, an existing adapter gets its data replaced rather than appended; on
			// first use this call creates the adapter.
			initListDatas(t.videopage.videoInfos, false);
		}

		String carouselDatas = SharedPreferencesManager.getKanCarouselData();
		if (!TextUtils.isEmpty(carouselDatas)) {
			FindCarouselRes t = new Gson().fromJson(carouselDatas,
					FindCarouselRes.class);
			initCycleViewImages(t);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KanScreen");
	}

	/***
	 * 隐藏进度条，显示列表内容
	 */
	private void showContent() {
		// Called only when the adapter is first created, so the loading area goes away once the
		// list has data to show.
		AppUtils.hideChildrenFrom(progressContent, 0);
	}

	/***
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	private int getScreenWidth() {
		// Returns the cached value after the first call; getRealMetrics measures the full display
		// including system bars.
		if (SCREEN_WIDTH > 0) {
			return SCREEN_WIDTH;
		}
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getRealMetrics(outMetrics);
		SCREEN_WIDTH = outMetrics.widthPixels;
		return SCREEN_WIDTH;

	}

	/**
	 * Creates the adapter on the first call and after that either replaces or appends rows; every
	 * path ends with notifyDataSetChanged.
	 */
	private void initListDatas(List<VideoInfo> vs, boolean isAppend) {
		if (adapter == null) {
			showContent();
			adapter = new CommonAdapter<VideoInfo>(getActivity(), vs,
					R.layout.item_main) {
				@Override
				public void convert(final ViewHolder holder, View convertView,
						final VideoInfo videoInfo, int position) {
					jianjieLayout(holder, videoInfo, position);

				}
			};
			adapter.setOnLayoutListener(new LayoutConvertViewListener() {

				@Override
				public void onLayout(View layoutView) {
					LayoutParams params = layoutView.getLayoutParams();
					int width = getScreenWidth();
					params.width = width;
					// Keeps each row at 960:320, i.e. 3:1; a 1080 px wide screen gives 1080 / 960
					// * 320 = 360 px high.
					params.height = (int) (width / 960.0f * 320);
					LogUtil.debug("TAG", "w:" + params.width + ",h:"
							+ params.height);
					layoutView.setLayoutParams(params);
				}
			});

			// The header is added before setAdapter so the list wraps the adapter with header
			// support on older platform versions.
			listView.addHeaderView(headView);
			listView.setAdapter(adapter);
			pullToRefreshListView.setMode(Mode.BOTH);
			// The refresh listener is attached only here, so pulls before the first data load do
			// not call back into this fragment.
			pullToRefreshListView.setOnRefreshListener(this);
		} else {
			if (isAppend) {
				List<VideoInfo> datas = adapter.getDatas();
				if (vs != null && !vs.isEmpty()) {
					for (VideoInfo videoInfo : vs) {
						// Relies on VideoInfo.equals to drop rows already shown, so overlapping
						// pages do not duplicate entries; a page of only known rows leaves the
						// list unchanged.
						if (!datas.contains(videoInfo)) {
							datas.add(videoInfo);
						}
					}
					adapter.setDatas(datas);
				}
			} else {
				// Replace mode, used by the cache load and by every reqVideos call made with
				// isAppend false.
				adapter.setDatas(vs);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/***
	 * 初始化简介布局
	 * 
	 * @param holder
	 * @param videoInfo
	 * @param position
	 */
	private void jianjieLayout(final ViewHolder holder, VideoInfo videoInfo,
			int position) {
		// Rows are recycled, so once the closed offset is known each bind moves the overlay back
		// to it; otherwise a reused row could appear with its overlay still open.
		final View view = holder.getView(R.id.jianjie);
		if (jianjieLayoutWidth != 0) {
			view.setTranslationX(jianjieLayoutWidth);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide((RelativeLayout) view, holder.getView(R.id.item_main_root));
			}
		});
		// Chained setters fill title, image and profile text; the image uses the middle-size
		// display options.
		holder.setText(R.id.title, videoInfo.title)
				.setImageUrl(
						R.id.img,
						videoInfo.photos,
						ImageOptionsFactory.getMiddleDisplayOptions())
				.setText(R.id.profile, videoInfo.profile);

		final View itemLeftArrow = holder
				.getView(R.id.icon_look_left_arrow);
		AppUtils.showView(itemLeftArrow);
		// Toggles: if any overlay is open, even in a different row, that one is closed and
		// forgotten; otherwise this row's overlay and arrow become the tracked ones and slide
		// open.
		itemLeftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.debug("KanFragment", "1");
				if (jianjieLayout != null) {
					hide(jianjieLayout, holder.getView(R.id.item_main_root));
					jianjieLayout = null;
					leftArrow = null;
					LogUtil.debug("KanFragment", "隐藏简介区域");
				} else {
					jianjieLayout = (RelativeLayout) holder
							.getView(R.id.jianjie);
					leftArrow = (ImageView) holder
							.getView(R.id.icon_look_left_arrow);
					show(jianjieLayout, holder.getView(R.id.item_main_root));
				}
			}
		});
	}

	/**
	 * Fetches carousel entries one request at a time; the flag is cleared in both callbacks so a
	 * later pull-down can ask again.
	 */
	private void reqCycleViewDatas() {
		if (!requesting) {
			requesting = true;
			new AsyncGsonRequest<FindCarouselRes>(
					"http://203.0.113.10/kjserver/watch/findCarousel.do", null, this) {

				protected void onPostExecute(final FindCarouselRes t) {
					initCycleViewImages(t);
					// Serialises the response off the main thread and stores it for
					// setDataFromCache to show the next time the view is created.
					new Thread() {
						public void run() {
							String json = new Gson().toJson(t);
							SharedPreferencesManager.saveKanCarouselData(json);
						};
					}.start();
					requesting = false;
				}

				protected void onPostError(VolleyError e) {
					// The host activity must implement IToastManager, or this cast throws
					// ClassCastException.
					NetErrorHelper.handleError(getActivity(), e,
							(IToastManager) getActivity());
					LogUtil.errorWithThrowable("AsyncGsonRequest", "reqCycleViewDatas error", e);
					requesting = false;
				}

			}.execute();
		}
	}

	/**
	 * Builds three index-aligned lists from one response: image URLs and titles for the cycle view
	 * and profiles for the intro text; videoInfos is kept so a slide position maps back to its
	 * videoid.
	 */
	private void initCycleViewImages(FindCarouselRes t) {
		if (t != null && t.videoInfos != null) {
			videoInfos = t.videoInfos;
			List<String> imgUrls = new ArrayList<String>();
			List<String> titles = new ArrayList<String>();
			cycleViewProfiles.clear();
			for (VideoInfo vi : t.videoInfos) {
				imgUrls.add(vi.photob);
				titles.add(vi.title);
				cycleViewProfiles.add(vi.profile);
			}
			// Shows the first slide's profile right away, before the cycle view reports any page
			// change.
			onItemChanged(0);
			cycleView.setImageResources(imgUrls, this, titles);
		}
	}

	/***
	 * 初始化头部区域
	 * 
	 * @param v
	 */
	private void initTitleView(View v) {
		titleView = (TitleView) v.findViewById(R.id.titleView);
		titleView.setRightBtnVisibility(View.VISIBLE);
		titleView.setRightBtnBackground(R.drawable.icon_his);
		titleView.setRightBtn2Visibility(View.VISIBLE);
		titleView.setRightBtn2Background(R.drawable.icon_sou);
		titleView.setRightBtnClickListener(titleViewBtnClick);
		titleView.setRightBtn2ClickListener(titleViewBtnClick);
		titleView.setLeftBtnBackground(R.drawable.icon_play_audiobtn_pressed);
		titleView.setLeftBtnClickListener(titleViewBtnClick);
	}

	/***
	 * 播放全部音频
	 */
	private void playAudios() {
		// Only toggles the panel when the player holds a non-empty audio list.
		if (kanPlayAudios.getVideoInfos() != null
				&& !kanPlayAudios.getVideoInfos().isEmpty()) {
			showHideAudiosContent();
		}
	}

	/***
	 * 显示和隐藏音频播放列表和控制器内容
	 */
	private void showHideAudiosContent() {
		// A negative translationY is animated back to 0; any other value triggers a 300 ms slide
		// from 0 to the _DIMEN_350PX offset, starting at 0 whatever the current value.
		float translationY = playAudioContent.getTranslationY();
		if (translationY < 0) {
			ObjectAnimator.ofFloat(playAudioContent, "translationY",
					new float[] { translationY, 0 }).setDuration(300).start();
		} else {
			float dimension = getResources().getDimension(R.dimen._DIMEN_350PX);
			ObjectAnimator
					.ofFloat(playAudioContent, "translationY", new float[] {
							0, dimension }).setDuration(300).start();
		}
	}

	/***
	 * 隐藏音频播放控制器
	 * 
	 * @return 是否已隐藏
	 */
	public boolean hidePlayAudiosContent() {
		// Starts the slide to the _DIMEN_350PX offset whenever translationY is not negative,
		// including when the panel already sits there, and returns true; callers treat true as a
		// consumed tap. Before onCreateView the panel is null and the result is false.
		if (playAudioContent != null) {
			float translationY = playAudioContent.getTranslationY();
			if (translationY >= 0) {
				float dimension = getResources().getDimension(
						R.dimen._DIMEN_350PX);
				ObjectAnimator
						.ofFloat(playAudioContent, "translationY",
								new float[] { 0, dimension }).setDuration(300)
						.start();
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips the toast when the fragment is no longer attached, since a network callback can arrive
	 * after that.
	 */
	private void showToast(String msg) {
		Activity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void displayImage(String imageURL, ImageView imageView) { // 此方法仅负责显示，加载图片
		ImageLoader.getInstance().displayImage(imageURL, imageView,
				ImageOptionsFactory.getLargeDisplayOptions());
	}

	@Override
	public void onImageClick(int position, View imageView) {
		// A tap that only closes the audio panel does not open the video; position indexes the
		// list stored by initCycleViewImages.
		if (!hidePlayAudiosContent()) {
			if (videoInfos != null) {
				VideoDetailActivity.actionStart(getActivity(),
						videoInfos.get(position).videoid);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Same rule as the carousel: a tap that hides the audio panel does not switch tabs.
		if (!hidePlayAudiosContent()) {
			int origcolor = getResources().getColor(R.color.kan_swith_origcolor);
			int bgcolor = getResources().getColor(R.color.kan_swith_color);

			switch (v.getId()) {
			case R.id.newVedio:// 最新视频
				newVedios(origcolor, bgcolor);
				break;
			case R.id.hotVedio:// 最热视频
				hotVedios(origcolor, bgcolor);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Highlights the latest tab, resets paging and bumps videoReqSeq; if a request is in flight,
	 * the reqVideos call below returns at once and the stale response triggers the reload instead.
	 * Example: a request captured seq 3, the tap makes it 4, so when that answer arrives 3 != 4
	 * and page 1 of the latest list is requested.
	 */
	private void newVedios(int origcolor, int bgcolor) {
		newVedio.setTextColor(origcolor);
		newVedioLine.setBackgroundColor(bgcolor);
		hotVedio.setTextColor(Color.WHITE);
		hotVedioLine.setBackgroundColor(origcolor);
		pagenum = 1;
		isHot = false;
		videoReqSeq++;
		reqVideos(1, false);
	}

	/**
	 * Mirror of newVedios for the hottest list.
	 */
	private void hotVedios(int origcolor, int bgcolor) {
		hotVedio.setTextColor(origcolor);
		hotVedioLine.setBackgroundColor(bgcolor);
		newVedio.setTextColor(Color.WHITE);
		newVedioLine.setBackgroundColor(origcolor);
		pagenum = 1;
		isHot = true;
		videoReqSeq++;
		// 获取最热视频列表
		reqVideos(0, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions below 2 belong to the header rows, so the adapter index is position - 2;
		// position 5 opens the video at index 3.
		if (!hidePlayAudiosContent() && position >= 2) {
			VideoDetailActivity.actionStart(getActivity(), adapter
					.getItem(position - 2).videoid);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Coordinates are in list space, so pointToPosition gives the row under the finger for
		// each event, not only for the down event.
		int x = (int) event.getX();
		int y = (int) event.getY();
		int postion = listView.pointToPosition(x, y);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Rows below position 2, and -1 for no row, are left to the list untouched.
			if (postion < 2) {
				return false;
			}
			downX = x;
			downY = y;
			if (postion != -1) {
				View item = listView.getChildAt(postion
						- listView.getFirstVisiblePosition());
				if (item == null) {
					return false;
				}
				// With an overlay already open, any down on a row just closes it and lets the list
				// handle the touch normally.
				if (jianjieLayout != null) {
					hide(jianjieLayout, item);
					jianjieLayout = null;
					leftArrow = null;
					return false;
				}
				jianjieLayout = (RelativeLayout) item.findViewById(R.id.jianjie);
				leftArrow = (ImageView) item
						.findViewById(R.id.icon_look_left_arrow);
				// The first overlay touched provides the closed offset from its current
				// translationX, and that gesture goes no further.
				if (jianjieLayoutWidth == 0 && jianjieLayout != null) {
					jianjieLayoutWidth = (int) jianjieLayout
							.getTranslationX() ;
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int xx = x - downX;
			int yy = y - downY;
			// Ignores moves under 20 px horizontally or more vertical than horizontal, so scrolls
			// stay with the list.
			if (Math.abs(xx) < 20 || Math.abs(xx) < Math.abs(yy)) {
				break;
			}
			if (xx < 0) {
				if (jianjieLayout != null
						&& Math.abs(xx) < jianjieLayoutWidth) {
					// The overlay follows the finger from its closed offset; with an offset of 600
					// and a drag of -150 it sits at 450.
					jianjieLayout.setTranslationX(jianjieLayoutWidth
							- Math.abs(xx));
					// Sending CANCEL makes the list drop its own tracking of this gesture, so no
					// click or scroll follows, and returning true consumes the move.
					event.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(event);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int xxx = x - downX;
			downX = 0;
			if (jianjieLayout != null) {
				// An overlay still at the closed offset was never dragged, so there is nothing to
				// snap.
				if (jianjieLayoutWidth == jianjieLayout.getTranslationX()) {
					break;
				}
				View item = listView.getChildAt(postion
						- listView.getFirstVisiblePosition());
				// Snap rule: a leftward drag over 30% of the offset opens the overlay; with an
				// offset of 600, -200 opens it, while any drag under 180 px either way closes and
				// forgets it.
				if (xxx < 0 && Math.abs(xxx) > (jianjieLayoutWidth * 0.3)
						&& Math.abs(xxx) < jianjieLayoutWidth) {
					show(jianjieLayout, item);
					event.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(event);
					return true;
				}
				if (Math.abs(xxx) < (jianjieLayoutWidth * 0.3)) {
					hide(jianjieLayout, item);
					jianjieLayout = null;
					leftArrow = null;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Slides the overlay to its own width, which may differ from jianjieLayoutWidth; the end
	 * listener reads the leftArrow field 150 ms later, so it shows whatever arrow the field holds
	 * then.
	 */
	private void hide(final RelativeLayout jianjieLayout, View itemView) {
		if (jianjieLayout != null) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(
					jianjieLayout,
					"translationX",
					new float[] { jianjieLayout.getTranslationX(),
							jianjieLayout.getWidth() }).setDuration(150);
			animator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (leftArrow != null) {
						leftArrow.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.start();
		}
	}

	private void show(RelativeLayout jianjieLayout, View itemView) {
		if (jianjieLayout != null) {
			// Slides to 0 with an overshoot, so the opening goes briefly past its end before
			// settling.
			ObjectAnimator animator = ObjectAnimator.ofFloat(jianjieLayout, "translationX",
					new float[] { jianjieLayout.getTranslationX(), 0 })
					.setDuration(150);
			animator.setInterpolator(new OvershootInterpolator());
			animator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.start();
		}
	}

	@Override
	public void onItemChanged(int position) {
		// The catch absorbs an out-of-range position, for example when the profile list is shorter
		// than the cycle view's slides.
		try {
			String profile = cycleViewProfiles.get(position);
			introduce.setText(profile);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pagenum = 1;
		// The audio list is only reloaded when nothing is playing, so a playing list is not
		// replaced mid-play.
		if (!kanPlayAudios.isPlaying()) {
			reqNewsAudio();
		}
		reqCycleViewDatas();
		// Replace mode with pagenum 1; unlike a tab switch this does not bump videoReqSeq.
		reqVideos(0, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends the page in pagenum, which the last successful load already advanced.
		reqVideos(0, true);
	}

	/**
	 * Requests one page of 15 videos; the endpoint comes from isHot, the page from pagenum, and
	 * seq captures the generation at send time.
	 */
	private void reqVideos(final int type, final boolean isAppend) {
		if (!isReqVideo) {
			isReqVideo = true;
			final int seq = videoReqSeq;
			FindVideosReq req = new FindVideosReq();
			req.pageNum = pagenum;
			req.pageSize = 15;
			String url = "http://203.0.113.10/kjserver/watch/findLastTimeVideos.do";
			if (isHot) {
				url = "http://203.0.113.10/kjserver/watch/findHotVideos.do";
			}
			new AsyncGsonRequest<FindVideosRes>(url, req, this) {

				protected void onPostExecute(final FindVideosRes t) {
					// Cleared before the staleness check so the re-issued reqVideos below is not
					// blocked by the guard.
					isReqVideo = false;
					if (seq != videoReqSeq) {
						// Stale answer from before a tab switch: dropped and replaced by page
						// pagenum of the current tab's list.
						reqVideos(isHot ? 0 : 1, false);
						return;
					}
					// Ends the pull indicator for current answers, including those rejected just
					// below.
					pullToRefreshListView.onRefreshComplete();
					if (t == null || t.recode != 0) {
						return;
					}

					if (t.videopage == null || t.videopage.videoInfos == null
							|| t.videopage.videoInfos.isEmpty()) {
						// An empty page ends paging with a toast; pagenum is left unchanged, so
						// the next pull-up asks for the same page again.
						showToast("没有更多数据");
						return;
					} else {
						initListDatas(t.videopage.videoInfos, isAppend);
						// Only page 1 is cached, matching the fresh list setDataFromCache
						// rebuilds.
						if (pagenum == 1) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									String json = new Gson().toJson(t);
									SharedPreferencesManager
											.saveKanVideosData(json);
								}
							}).start();
						}
						// E.g. page 1 just loaded, so pagenum becomes 2 and the next pull-up asks
						// for page 2.
						pagenum++;
					}
				}

				protected void onPostError(VolleyError e) {
					if (seq != videoReqSeq) {
						isReqVideo = false;
						reqVideos(isHot ? 0 : 1, false);
						return;
					}
					// Posted rather than called directly, so onRefreshComplete runs after this
					// callback returns, on the looper of the current thread.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							pullToRefreshListView.onRefreshComplete();
						}
					});
					NetErrorHelper.handleError(getActivity(), e,
							(IToastManager) getActivity());
					isReqVideo = false;
					LogUtil.errorWithThrowable("AsyncGsonRequest", "", e);
					// Turns the loading area's text into a retry prompt and hides its progress
					// bar.
					reTry();
				}

				private void reTry() {
					final View progressBar = progressContent
							.findViewById(R.id.progress_bar);
					AppUtils.hideView(progressBar);
					final TextView textView = (TextView) progressContent
							.findViewById(R.id.progress_text);
					textView.setText("加载失败，点击重试！");
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AppUtils.showView(progressBar);
							textView.setText("正在加载…");
							// Retry reruns the whole sequence: cache, carousel, first video page
							// and audios.
							request();
						}
					});
				}

			}.execute();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback, unregisters the player from its event bus and releases it, in that
		// order.
		kanPlayAudios.stop();
		kanPlayAudios.unRegistEventBus();
		kanPlayAudios.release();
	}

}
