/*
 * Implements a video player view that inflates its own control layout, ties a SurfaceView to the
 * player object in `manager`, and routes button, seek-bar and gesture input to that object.
 * setVideoInfo must run first. It stores the response in `res` and builds `manager` on the first
 * call, or points it at a new source on later calls. clickPlayIntercept, startPlay and the share
 * and end-panel code all read `res` afterwards. Starting playback goes clickPlay →
 * clickPlayIntercept (trial and purchase rules) → network check → startPlay, and startPlay posts
 * one play-count request per playthrough, guarded by `record`. updateProgress makes a Timer post
 * UPDATE_PALY_PROGRESS to DemoHandler every 500 ms; the handler moves the seek bar and time labels
 * on the handler's thread and enforces the trial limit.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.listener.ShareWebClickListener;
import cn.com.dorbedor.model.AddPlayCountReq;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.model.FindVideoDetailRes;
import cn.com.dorbedor.model.VideoDownDeiatlInfo;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ab;

import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.LoginUtils;
import cn.com.dorbedor.util.UserPrefs;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.ShareHelper;

/**
 * Acts as the click listener only for the views registered with `this` in initViews and initEvent;
 * all other buttons get their own anonymous listeners.
 */
public class VideoPlayerView2 extends FrameLayout implements View.OnClickListener {

	public static final String ACION_VIDEO_NOTIF_PLAY = "ACION_NOTIF_PLAY_VIDEO";

	/**
	 * Set to true by hideOperationContent so the self-repeating HIDE_CONTROLER cycle is started at
	 * most once; this class never sets it back to false.
	 */
	public boolean isHideStart;

	private SurfaceHolder surfaceHolder;
	/**
	 * 播放器管理
	 */
	public ab manager;

	public SeekBar seekBar;
	/**
	 * 播放按钮
	 */
	public ImageView btnPlay;

	public TextView playDuration, current_time_tv;

	public ImageView videoPic;
	/**
	 * 视频全屏与小屏切换
	 */
	public ImageView full_creen_btn;
	public LinearLayout bufferProgressBar;

	/**
	 * Shared by every updateProgress call; onDestroy cancels it, and after that java.util.Timer
	 * rejects any further schedule call with IllegalStateException.
	 */
	private Timer timer = new Timer();

	/**
	 * Mirrors the SurfaceHolder callbacks: true after surfaceCreated, false after
	 * surfaceDestroyed.
	 */
	public boolean surfaceCreated;
	private TextView definitionBtn;
	private SurfaceView surfaceView;
	/**
	 * Keyed by each entry's definitiondesc and filled only once, by initDefinitMap; showDefinition
	 * and setCureentDefinition do nothing while it is null.
	 */
	private Map<String, VideoDownDeiatlInfo> definitionMap;
	/** 是否不能创建surface */
	public boolean isNotCreatedSurface;
	/**
	 * Passed to manager.a(int) by startPlay when the manager.e()/manager.d() check fails;
	 * showDefinition switches it between ab.n and ab.m.
	 */
	private int definition = ab.n;
	private TextView tv_video_shikan_tishi;
	private int screenWidth;
	/**
	 * 视频控制布局
	 */
	public RelativeLayout playerBottomLayout;

	public LinearLayout playerTopLayout;
	/**
	 * 视频标题
	 */
	private TextView titleView, mTitle;
	/**
	 * 返回按钮
	 */
	public ImageView backImageView;
	/**
	 * 当前播放时间
	 */
	private TextView mPlayCurrent;
	/**
	 * 切换分辨率
	 */
	private ImageView mRes;

	/**
	 * 50 dp in pixels; half of it is subtracted so current_time_tv is centred over the seek-bar
	 * thumb.
	 */
	private int textWidth;

	/**
	 * Set by setDirection; decides whether completion shows the end panel and whether download and
	 * praise icons appear with the controls.
	 */
	public boolean isHorizontal;

	/**
	 * Set by the onComplete callback so clickPlay returns at once; cleared by the play button and
	 * by the replay buttons.
	 */
	public boolean isComplet;
	public TextView tip;

	/**
	 * Set by setVideoInfo and used for the buy dialog, toasts, sharing and orientation changes, so
	 * those paths need setVideoInfo to have run.
	 */
	VideoDetailActivity activity;
	/**
	 * 下载
	 */
	private ImageView iv_video_down;
	/**
	 * 点赞
	 */
	private ImageView iv_video_praise;
	/**
	 * 结束完成页面 包括重播结束 分享结束
	 */
	private RelativeLayout rl_video_complet;
	private ImageView iv_video_full_praise;
	private TextView tv_video_full_praise;
	private ImageView iv_video_full_share_weixin;
	private ImageView iv_video_full_share_quan;
	private ImageView iv_video_full_share_qq;
	private ImageView iv_video_full_share_weibo;
	private LinearLayout ll_video_complet_normal;
	private LinearLayout ll_video_complet_logot;
	private LinearLayout ll_video_full_ispraise;
	private boolean isControlDisplay;

	/**
	 * The layout must be inflated before initViews because every findViewById there searches the
	 * inflated children; initSurface comes after initViews because it needs surfaceView.
	 */
	public VideoPlayerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets the field; the Toasts, the network check and the onError
		// callback all read it.
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.media_play2, this);
		initViews();
		videoPlayerGesture = new VideoPlayerGesture2(context, this);
		detector = new GestureDetector(context, videoPlayerGesture);
		initSurface();

	}

	Context context;

	/**
	 * Only builds the FrameLayout: no layout is inflated and `context`, the views, the gesture
	 * detector and the surface all stay null.
	 */
	public VideoPlayerView2(Context context) {
		super(context);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so messages
	 * sent from the Timer thread are handled on that thread.
	 */
	public Handler handler = new DemoHandler();

	private VideoPlayerGesture2 videoPlayerGesture;

	private GestureDetector detector;

	public boolean isControlDisplay() {
		return isControlDisplay;
	}

	public void setControlDisplay(boolean isControlDisplay) {
		this.isControlDisplay = isControlDisplay;
	}

	/**
	 * Video id from the previous setVideoInfo call; compared with the new id to decide whether to
	 * reset the player, and sent with the play-count request.
	 */
	String vId;

	String videoId;

	FindVideoDetailRes res;

	/**
	 * On the first call it creates `manager` from the surface holder and the response's URL, video
	 * list and start time, and registers the completion and error callbacks. On later calls, when
	 * a previous id exists, it reuses `manager`. If the id differs, it first calls j(), restores
	 * the cover, play icon, both time labels and the seek bar, and calls a(). In every such case
	 * the new source goes to a(islocal, url, videos, time).
	 */
	public void setVideoInfo(VideoDetailActivity activity,
			final FindVideoDetailRes res) {
		this.res = res;
		this.activity = activity;
		ImageLoader.getInstance().displayImage(res.videoDetailDto.photos, videoPic, ImageOptions.middleOptions(), activity);
		mTitle.setText(res.videoDetailDto.title);
		islocal = res.islocal;
		// 显示试看
		if (!"1".equals(res.canPlayVideo_n)) {
			if (res.videoDetailDto.tryduration > 0) {
				tv_video_shikan_tishi.setVisibility(View.VISIBLE);
				SpannableStringBuilder style = new SpannableStringBuilder(
						"免费试看");
				// endIndex1 is the prefix length, 4. With tryduration 30, appending "30" gives
				// endIndex2 = 6, so the spans colour [0,4) white, [4,6) red and [6,7) white.
				int endIndex1 = style.length();
				style.append(res.videoDetailDto.tryduration + "");
				int endIndex2 = style.length();
				style.append("秒");
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,
						endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#da5050")),
						endIndex1, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
						endIndex2, style.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_video_shikan_tishi.setText(style);
			} else {
				tv_video_shikan_tishi.setVisibility(View.GONE);
			}
		} else {
			tv_video_shikan_tishi.setVisibility(View.GONE);
		}
		if (manager == null) {
			// Created only once per view; later videos reuse this instance through the branch
			// below.
			manager = new ab(res.islocal, context, this, surfaceHolder,
					res.videoDetailDto.videourl, res.upyunVideos,
					res.currenttime);
			manager.a(new ab.a_2() {

				@Override
				public void onComplete() {
					// onComplete sets isComplet so clickPlay ignores taps, and clears `record` so
					// the next start posts a fresh play-count request; the end panel appears only
					// in landscape.
					btnPlay.setImageResource(R.drawable.fullscreen_play_2);
					isComplet = true;
					mPlayCurrent.setText(StringUtils.formatMillisClock(manager.h()));
					if (isHorizontal)
						onFullComplet();
					record = false;

				}

				@Override
				public void onError() {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bufferProgressBar.setVisibility(View.GONE);
							videoPic.setVisibility(View.VISIBLE);
							btnPlay.setImageResource(R.drawable.fullscreen_play_2);
							Toast.makeText(context, "请联网后再重试！！",
									Toast.LENGTH_SHORT).show();
							back();
						}
					});
				}
			});
		} else if (vId != null) {
			if (!vId.equals(res.videoDetailDto.videoid)) {
				manager.j();
				videoPic.setVisibility(View.VISIBLE);
				btnPlay.setImageResource(R.drawable.fullscreen_play_2);
				current_time_tv.setText("00:00");
				mPlayCurrent.setText("00:00");
				seekBar.setProgress(0);
				manager.a();
				bufferProgressBar.setVisibility(View.GONE);
				manager.a(res.islocal, res.videoDetailDto.videourl,
						res.upyunVideos, res.currenttime);
			} else {
				manager.a(res.islocal, res.videoDetailDto.videourl,
						res.upyunVideos, res.currenttime);
			}

		}
		setFullCompleLayout();
		// Updated last so the comparison above still sees the previous video's id.
		vId = res.videoDetailDto.videoid;
	}

	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		// Holds the last position computed in manager units; onStopTrackingTouch recomputes it
		// before seeking.
		int progress = 0;

		public void onStopTrackingTouch(SeekBar seekBar) {
			if (manager != null && manager.e()) {
				// Multiplying before dividing keeps integer division from rounding the ratio to 0:
				// bar position 25 of 100 with manager.i() 200000 gives 25*200000/100 = 50000,
				// which goes to manager.b.
				progress = seekBar.getProgress() * manager.i() / seekBar.getMax();
				manager.b(progress);
				if (progress > manager.i() - 500 && isHorizontal) {
					onFullComplet();
				}
				String time = StringUtils.formatMillisClock(progress);
				// Label x is the bar's left edge plus its filled fraction of the width, minus half
				// the label width. For example, 40 + 25/100*800 − 150/2 = 165. The value is
				// clamped at 0 so the label cannot leave the left edge.
				float x = seekBar.getX()
						+ (float) seekBar.getProgress() / seekBar.getMax()
						* seekBar.getWidth() - textWidth / 2.0F;
				if (x < 0)
					x = 0;
				current_time_tv.setX(x);
				current_time_tv.setText(time);
				mPlayCurrent.setText(time);
			}

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Only stores a converted position and does not seek; the actual manager.b call happens
		// once the finger lifts.
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (manager != null && manager.e()) {
				if (manager != null && manager.e())// 根据播放器加载好坏调整进度条显示
				{
					if (manager.d()) {
						this.progress = manager.i() * progress / seekBar.getMax();
					}
				}
			}

		}

	};

	public void setOnVideoViewButtonClick(OnVideoViewButtonClick listener) {
		this.Listener = listener;

	}

	/**
	 * 隐藏进入操作
	 */
	public void hideOperationContent() {
		// Any pending HIDE_CONTROLER is removed first so only one delayed message starts the loop.
		if (!isHideStart) {
			isHideStart = true;
			handler.removeMessages(DemoHandler.HIDE_CONTROLER);
			timerSchedule();
		}
	}

	/**
	 * @return 返回播放状态
	 */
	public boolean isPlay() {
		// Requires setVideoInfo to have created `manager`; before that this call throws
		// NullPointerException.
		return manager.d();
	}

	/**
	 * 执行隐藏延时
	 */
	private void timerSchedule() {
		// The HIDE_CONTROLER handler calls this again, so the check repeats every 5000 ms.
		handler.sendEmptyMessageDelayed(DemoHandler.HIDE_CONTROLER, 5000);
	}

	/**
	 * Copied from `res` in setVideoInfo; when true, clickPlay skips the network checks and
	 * clickPlayIntercept skips all purchase rules.
	 */
	boolean islocal;

	/**
	 * 点击播放
	 */
	public void clickPlay(boolean onlyPlay) {
		if (clickPlayIntercept()) {
			if (isComplet)
				return;
			if (!manager.e()) {

				// 停止播放，做第一次播放
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				// A mobile connection triggers the data-charge dialog unless
				// UserPrefs.isUserInternet() is true; any other connection type starts at once,
				// and no active network only shows a toast.
				if (islocal) {
					startPlay();
				} else if (mNetworkInfo != null) {
					// 流量提醒
					if (UserPrefs.isUserInternet()
							|| mNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
						startPlay();
					} else {
						final CustomDialog dialog = new CustomDialog(activity);
						dialog.setContent("在2G/3G/4G下播放可能产生流量费用,确定要继续吗?");
						dialog.setConfirmText("继续观看");
						dialog.setCancelText("取消观看");
						dialog.setCanceledOnTouchOutside(true);
						dialog.setButtonListener(new CustomDialog.OnDialogListener() {

							@Override
							public void onConfirmClick() {
								startPlay();
								dialog.dismiss();
							}

							@Override
							public void onCancelClick() {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				} else {
					if (activity != null)
						activity.showToast("网络连接不可用！");
				}

			} else if (manager.d()) {
				if (onlyPlay)
					return;
				manager.c();
				btnPlay.setImageResource(R.drawable.fullscreen_play_2);
			} else {
				startPlay();
			}
		}
	}

	/**
	 * True once a play-count request has been sent for the current playthrough; cleared by
	 * onComplete.
	 */
	public boolean record;

	public void startPlay() {
		// When manager.e() is true and manager.d() false, the purchase rules decide. If
		// canPlayVideo_n is "1" it plays. With tryduration 30, it plays only while manager.h() is
		// under 30000. Otherwise it shows the buy dialog and returns before any UI change or play
		// record.
		if (manager.e() && !manager.d()) {
			if ("1".equals(res.canPlayVideo_n)) {
				manager.f();
				videoPic.setVisibility(View.GONE);
			} else {
				if (res.videoDetailDto.tryduration > 0) {
					if (manager.h() < res.videoDetailDto.tryduration * 1000) {
						manager.f();
						videoPic.setVisibility(View.GONE);
					} else {
						activity.showBuyDialog();
						return;
					}
				} else {
					activity.showBuyDialog();
					return;
				}
			}
		} else {
			// Any other manager state hands the current `definition` to manager.a(int) instead.
			manager.a(definition);
		}
		rl_video_complet.setVisibility(View.GONE);
		btnPlay.setImageResource(R.drawable.fullscreen_pause_2);
		reqPlayRecord();
	}

	private void reqPlayRecord() {
		// `record` is set before posting, so starts that follow before completion send nothing
		// more; the response and any error are ignored.
		if (!record) {
			record = true;
			AppContext.instance.getHttpClient().post(
					"https://api.videoapp.example/watch/addVideoPlay.do",
					BaseRes.class,
					new AddPlayCountReq(UserPrefs.getUserId(), vId),
					new NetWorkListener<BaseRes>(getContext()) {

						@Override
						public void onLoginResponse(BaseRes res) {
						}

						@Override
						public void onErrorResponse(VolleyError arg0) {

						}
					});
		}
	}

	/**
	 * 点击播放拦截，检查是否可以播放
	 * 
	 * @return 是否可以继续播放
	 */
	public boolean clickPlayIntercept() {
		boolean flag = true;
		if (res != null) {
			if (!islocal) {
				if (res.canPlayVideo == 1) {
					if (res.videoDetailDto.isTry == null
							|| res.videoDetailDto.isTry == 1
							|| "1".equals(res.canPlayVideo_n)) {

					} else if (res.videoDetailDto.tryduration > 0) {
						if (manager != null
								&& manager.h() > res.videoDetailDto.tryduration * 1000) {
							flag = false;
							activity.showBuyDialog();
						}
					} else {
						activity.showBuyDialog();
						flag = false;
					}
				} else {
					flag = false;
					Toast.makeText(activity, res.restr, Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(getContext(), "数据错误", Toast.LENGTH_SHORT).show();
			flag = false;
		}

		return flag;
	}

	/**
	 * 视频播放器的Handler内部类
	 * 
	 * 
	 */
	class DemoHandler extends Handler {
		public final static int BUFFER_SUCC = 1;
		public final static int UPDATE_PALY_PROGRESS = 2;
		public final static int SET_RATIO = 3;
		public final static int SET_RBUTTON_SELECTION = 4;
		public static final int HIDE_CONTROLER = 5;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUFFER_SUCC:
				bufferProgressBar.setVisibility(View.GONE);
				break;
			case UPDATE_PALY_PROGRESS:

				if (manager != null && manager.e() && manager.d()) {
					// Computed in double so the ratio is not truncated before scaling; for example
					// h() 50000, i() 200000 and bar max 100 give 25.
					int progress = (int) ((double) manager.h() / 1 / manager.i() * seekBar.getMax());
					seekBar.setProgress(progress);
					playDuration.setText(StringUtils.formatMillisClock(manager.i()));
					float x = seekBar.getX()
							+ (float) seekBar.getProgress()
							/ seekBar.getMax() * seekBar.getWidth() - textWidth
							/ 2.0F;
					if (x < 0)
						x = 0;
					current_time_tv.setX(x);
					if (progress > manager.i() - 500 && isHorizontal) {
						onFullComplet();
					}
					mPlayCurrent.setText(StringUtils.formatMillisClock(manager.h()));
					current_time_tv.setText(StringUtils.formatMillisClock(manager.h()));
					// Enforced on every tick. When isTry is set and not 1 and the video is not
					// bought, it pauses and shows the buy dialog once manager.h() reaches
					// tryduration*1000. With no positive trial length it does so immediately.
					if (res.videoDetailDto.isTry != null
							&& res.videoDetailDto.isTry != 1
							&& !"1".equals(res.canPlayVideo_n)) {
						if (res.videoDetailDto.tryduration > 0) {
							if (manager.h() >= res.videoDetailDto.tryduration * 1000) {
								pause();
								activity.showBuyDialog();
							}
						} else {
							pause();
							activity.showBuyDialog();
						}
					}
				}
				break;
			case SET_RATIO:
				if (manager != null) {
					// Sent from onSizeChanged so the surface is resized after the new size is
					// known.
					refreshSurfaceLayout();
				}
				break;
			case SET_RBUTTON_SELECTION:
				// Picks the full-screen icon from the current configuration, 500 ms after a size
				// change, when the orientation switch has settled.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					full_creen_btn.setImageResource(R.drawable.fullseen_video_exit_icon);
				} else {
					full_creen_btn.setImageResource(R.drawable.fullseen_video_icon);
				}
				break;
			case HIDE_CONTROLER:
				// Rescheduling first keeps the 5 s loop running even when nothing is hidden; only
				// onDestroy's removeCallbacksAndMessages stops it.
				timerSchedule();
				// Controls hide only if the last gesture was over 2000 ms ago and both manager.e()
				// and manager.d() are true; a tap 1 s before the tick keeps them visible until the
				// next tick.
				if (videoPlayerGesture != null
						&& System.currentTimeMillis()
								- videoPlayerGesture.getLastOpeTime() > 2000) {
					if (manager.e() && manager.d()) {
						showAllBtn(false);
					}
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Does nothing before `manager` exists or when manager.d() is false, and leaves the play icon
	 * as it is in that case.
	 */
	public void pause() {
		if (manager != null && manager.d()) {
			manager.c();
			btnPlay.setImageResource(R.drawable.fullscreen_play_2);
		}

	}

	public void stop() {
		if (manager != null)
			manager.b();

	}

	public void showControlLayout() {
		showAllBtn(true);
		btnPlay.setVisibility(View.VISIBLE);
	}

	public void refreshSurfaceLayout() {

		// Sizes the surface to this view's current width and height, centred; before the first
		// layout both are 0.
		RelativeLayout.LayoutParams spl = getScreenSizeParams();
		spl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		surfaceView.setLayoutParams(spl);
		surfaceView.requestLayout();
		// The holder from manager.k() also gets the same fixed size so the video buffer matches
		// the resized view.
		if (manager != null && manager.k() != null) {
			manager.k().setFixedSize(spl.width, spl.height);
		}
	}

	OnVideoViewButtonClick Listener;

	private ImageView iv_video_share, iv_video_share_vip;

	/**
	 * 初始化所有控件
	 */
	private void initViews() {
		// Every lookup searches the layout inflated in the constructor, so this must run after
		// inflation.
		tv_video_shikan_tishi = (TextView) findViewById(R.id.tv_video_shikan_tishi);
		backImageView = (ImageView) findViewById(R.id.backPlayList);
		titleView = (TextView) findViewById(R.id.videoIdText);
		surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		playerBottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);
		playerTopLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
		seekBar = (SeekBar) findViewById(R.id.skbProgress2);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		full_creen_btn = (ImageView) findViewById(R.id.full_creen_btn);
		playDuration = (TextView) findViewById(R.id.playDuration);
		bufferProgressBar = (LinearLayout) findViewById(R.id.bufferProgressBar1);
		definitionBtn = (TextView) findViewById(R.id.definitionBtn);
		videoPic = (ImageView) findViewById(R.id.video_pic);
		iv_video_share = (ImageView) findViewById(R.id.share);
		iv_video_share_vip = (ImageView) findViewById(R.id.share_vip);

		current_time_tv = (TextView) findViewById(R.id.current_time_tv);

		// Uses the application context from AppContext rather than the constructor's context.
		textWidth = ScreenUtils2.dpToPx(AppContext.instance.getContext(), 50);
		screenWidth = ScreenUtils2.getScreenWidth(AppContext.instance.getContext());
		mPlayCurrent = (TextView) findViewById(R.id.playCurrent);
		mRes = (ImageView) findViewById(R.id.reschange);
		mRes.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		tip = (TextView) findViewById(R.id.tip);
		// 下载
		iv_video_down = (ImageView) findViewById(R.id.iv_video_down);
		// 点赞
		iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);
		// 取消下载及点赞
		iv_video_down.setVisibility(View.GONE);
		iv_video_praise.setVisibility(View.GONE);
		rl_video_complet = (RelativeLayout) findViewById(R.id.rl_video_complet);
		ll_video_complet_logot = (LinearLayout) findViewById(R.id.ll_video_complet_logot);
		ll_video_complet_normal = (LinearLayout) findViewById(R.id.ll_video_complet_normal);
		iv_video_full_praise = (ImageView) findViewById(R.id.iv_video_full_praise);
		iv_video_full_share_weixin = (ImageView) findViewById(R.id.iv_video_full_share_weixin);
		iv_video_full_share_quan = (ImageView) findViewById(R.id.iv_video_full_share_quan);
		iv_video_full_share_qq = (ImageView) findViewById(R.id.iv_video_full_share_qq);
		iv_video_full_share_weibo = (ImageView) findViewById(R.id.iv_video_full_share_weibo);
		tv_video_full_praise = (TextView) findViewById(R.id.tv_video_full_praise);
		ll_video_full_ispraise = (LinearLayout) findViewById(R.id.ll_video_full_ispraise);
		// Runs last because the listeners it installs reference every field found above.
		initEvent();
	}

	private void initEvent() {
		// Runs while `res` is still null, so both share icons start hidden.
		setShareShow(false);
		definitionBtn.setOnClickListener(this);
		full_creen_btn.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		findViewById(R.id.ll_video_full_replay).setOnClickListener(this);
		findViewById(R.id.ll_video_full_replay_logot).setOnClickListener(this);
		findViewById(R.id.tv_video_full_cancel).setOnClickListener(this);
		findViewById(R.id.tv_video_full_cancel_logot).setOnClickListener(this);
		ll_video_full_ispraise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.onPraiseClick(v);

			}
		});
		findViewById(R.id.iv_video_full_next).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.nextVideo();

			}
		});
		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.onBack();

			}
		});
		iv_video_full_share_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (res == null || res.shareInfo == null)
					return;
				ShareHelper.shareWebToPlatform(activity, SHARE_MEDIA.SINA, res.shareInfo, new ShareCallback(activity));
			}
		});
		iv_video_full_share_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (res == null || res.shareInfo == null)
					return;
				ShareHelper.shareWebToPlatform(activity, SHARE_MEDIA.QZONE, res.shareInfo, new ShareCallback(activity));
			}
		});
		iv_video_full_share_quan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (res == null || res.shareInfo == null)
					return;
				ShareHelper.shareWebToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, res.shareInfo, new ShareCallback(activity));
			}
		});
		iv_video_full_share_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (res == null || res.shareInfo == null)
					return;
				ShareHelper.shareWebToPlatform(activity, SHARE_MEDIA.WEIXIN, res.shareInfo, new ShareCallback(activity));
			}
		});
		iv_video_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.onDownClick();
			}
		});
		iv_video_praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.onPraiseClick(v);
			}
		});
		iv_video_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.share();
			}
		});
		iv_video_share_vip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Listener != null)
					Listener.vipShare();
			}
		});
		// Consuming every touch keeps taps on the end panel from reaching the player view's
		// gesture handling below it.
		rl_video_complet.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		seekBar.setOnSeekBarChangeListener(seekListener);

	}

	/**
	 * Sizes come from this view, not the screen, and are 0 until the view has been laid out.
	 */
	public RelativeLayout.LayoutParams getScreenSizeParams() {
		int videoWidth = getWidth();
		int videoHeight = getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				videoWidth, videoHeight);
		return params;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backPlayList:
			back();
			break;
		case R.id.reschange:
			if (clickPlayIntercept()) {
				showDefinition(v);
			}
			break;
		case R.id.definitionBtn:
			if (clickPlayIntercept()) {
				showDefinition(v);
			}
			break;
		case R.id.full_creen_btn:
			// Switches the requested orientation against the current one and, on KitKat and later,
			// sets immersive system-UI flags; nothing happens while `activity` is null.
			if (activity != null)
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// 清除全屏
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						activity.getWindow()
								.getDecorView()
								.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
					}
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// 隐藏虚拟键
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						activity.getWindow()
								.getDecorView()
								.setSystemUiVisibility(
										View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
												| View.SYSTEM_UI_FLAG_IMMERSIVE);
					}
				}
			break;
		case R.id.btnPlay:
			isComplet = false;
			clickPlay(false);
			break;

		case R.id.ll_video_full_replay_logot:
		// Clears isComplet, hides the end panel and cover, and posts a play record, which
		// onComplete re-enabled. It then calls manager.f() and manager.b(0), the same call the
		// seek bar makes with its computed position.
		case R.id.ll_video_full_replay:
			if (manager != null) {
				isComplet = false;
				rl_video_complet.setVisibility(View.GONE);
				videoPic.setVisibility(View.GONE);
				btnPlay.setImageResource(R.drawable.fullscreen_pause_2);
				reqPlayRecord();
				manager.f();
				manager.b(0);
			}
			break;
		case R.id.tv_video_full_cancel_logot:
		case R.id.tv_video_full_cancel:
			// Restores the controls before delegating to the host's onBack.
			showAllBtn(true);
			back();
			break;

		}
	}

	public boolean back() {
		if (Listener != null)
			return Listener.onBack();
		return false;
	}

	/**
	 * Flips the clicked view's selected state, maps selected to ab.n and unselected to ab.m, then
	 * calls stop() and startPlay(); ignored until initDefinitMap has filled the map.
	 */
	private void showDefinition(final View view) {

		if (definitionMap != null) {
			view.setSelected(!view.isSelected());
			if (view.isSelected()) {
				definition = ab.n;
			} else {
				definition = ab.m;
			}
			stop();
			startPlay();
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {

	}

	/**
	 * 根据用户选择后重新设置分辨率区域
	 */
	public void setCureentDefinition() {
		// Takes the first entry whose definitionlevel equals manager.g(); HashMap order is
		// unspecified, so when two entries share a level either may win, and with no match the
		// label is left unchanged.
		if (definitionMap != null && manager != null) {
			int definition = manager.g();
			Iterator<Map.Entry<String, VideoDownDeiatlInfo>> it = definitionMap.entrySet().iterator();
			String definitionKey = null;
			while (it.hasNext()) {
				Map.Entry<String, VideoDownDeiatlInfo> entry = it.next();
				if (entry.getValue().definitionlevel == definition) {
					definitionKey = entry.getKey();
					break;
				}
			}
			if (definitionKey != null) {
				definitionBtn.setText(definitionKey);
			}

		}
	}

	/**
	 * 设置分辨率
	 * 
	 * @param definitionMap
	 *            清晰度设置
	 */
	public void initDefinitMap(ArrayList<VideoDownDeiatlInfo> definitionMap) {
		// Null or empty lists are ignored, as is any call after the map exists; duplicate
		// definitiondesc values keep the last entry.
		if (definitionMap == null || definitionMap.size() == 0)
			return;
		if (this.definitionMap != null)
			return;
		this.definitionMap = new HashMap<String, VideoDownDeiatlInfo>();
		for (VideoDownDeiatlInfo entry : definitionMap) {
			this.definitionMap.put(entry.definitiondesc, entry);
		}
	}

	public void updateProgress() {
		// Fires at once and then every 500 ms; the timer thread only sends a message, and all view
		// work happens in DemoHandler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(DemoHandler.UPDATE_PALY_PROGRESS);
			}
		}, 0, 500);

	}


	/**
	 * 显示播放时间
	 */
	public void updateVideoDur() {
		playDuration.setText(StringUtils.formatMillisClock(manager.h()));
	}

	/**
	 * Stores the flag before applying it, because setControlShow reads the field, not an argument.
	 */
	public void showAllBtn(boolean display) {
		isControlDisplay = display;
		setControlShow();
	}

	/**
	 * 设置播放画面隐藏、显示
	 */

	public void setControlShow() {
		// When shown, download and praise icons appear only in landscape. When hidden, the play
		// button stays visible only in portrait with manager.d() false; this branch requires
		// `manager` to exist.
		if (isControlDisplay) {
			if (isHorizontal) {
				setDownVisibility(View.VISIBLE);
				setPraiseVisibility(true);
			} else {
				setDownVisibility(View.GONE);
				setPraiseVisibility(false);
			}
			btnPlay.setVisibility(View.VISIBLE);

			backImageView.setVisibility(View.VISIBLE);
			playerTopLayout.setVisibility(View.VISIBLE);
			playerBottomLayout.setVisibility(View.VISIBLE);
			full_creen_btn.setVisibility(View.VISIBLE);
		} else {
			if (manager.d() || isHorizontal) {
				btnPlay.setVisibility(View.GONE);
			} else
				btnPlay.setVisibility(View.VISIBLE);
			setDownVisibility(View.GONE);
			setPraiseVisibility(false);
			backImageView.setVisibility(View.GONE);
			playerTopLayout.setVisibility(View.GONE);
			playerBottomLayout.setVisibility(View.GONE);
			full_creen_btn.setVisibility(View.GONE);
		}

	}

	public void disablePlayBtnClick() {
		btnPlay.setClickable(false);
	}

	public void reableBtnClick() {
		btnPlay.setClickable(true);
	}

	/**
	 * Cancelling the timer and clearing all handler messages stops both the progress ticks and the
	 * HIDE_CONTROLER loop.
	 */
	public void onDestroy() {
		if (manager != null)
			manager.j();
		if (timer != null)
			timer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures are handled only once `manager` exists and manager.d() or manager.e() is true;
		// returning false otherwise leaves the touch to the parent.
		if (manager != null && (manager.d() || manager.e()))
			return detector.onTouchEvent(event);
		return false;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted rather than run directly so the resize happens after this size pass completes.
		handler.sendEmptyMessage(DemoHandler.SET_RATIO);
		handler.sendEmptyMessageDelayed(DemoHandler.SET_RBUTTON_SELECTION, 500);
	}

	public void initSurface() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			public void surfaceDestroyed(SurfaceHolder holder) {
				// Any surface loss calls stop() on the player.
				surfaceCreated = false;
				VideoPlayerView2.this.stop();
			}

			public void surfaceCreated(SurfaceHolder holder) {
				surfaceCreated = true;
				// Restarts only when manager.d() is true: directly if manager.h() is above 0,
				// otherwise only once when isNotCreatedSurface was set.
				if (manager != null && manager.d()) {
					if (manager.h() > 0) {
						startPlay();
					} else {
						if (isNotCreatedSurface) {
							isNotCreatedSurface = false;
							startPlay();
						}
					}

				}

			}

			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				// Once manager.e() is true, the reported size is replaced with this view's own
				// size before fixing the buffer size.
				if (manager != null && manager.e()) {
					RelativeLayout.LayoutParams params = getScreenSizeParams();
					width = params.width;
					height = params.height;
				}
				holder.setFixedSize(width, height);
			}
		});

	}

	/**
	 * 设置播放器横竖屏幕的样式
	 * 
	 * @param isHorizontal
	 */
	public void setDirection(boolean isHorizontal) {
		// In landscape the view fills its parent and shows the end panel if playback had
		// completed. In portrait the height becomes screen width × 9/16, so 1080 gives 607. The
		// surface is resized 200 ms later, after that new height has been laid out.
		this.isHorizontal = isHorizontal;
		if (isHorizontal) {
			mRes.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.VISIBLE);
			getLayoutParams().height = LayoutParams.MATCH_PARENT;
			setDownVisibility(View.VISIBLE);
			setPraiseVisibility(true);
			if (isComplet) {
				showAllBtn(true);
				rl_video_complet.setVisibility(VISIBLE);

			} else {
				rl_video_complet.setVisibility(View.GONE);
			}
		} else {
			mTitle.setVisibility(View.INVISIBLE);
			mRes.setVisibility(View.GONE);
			setDownVisibility(View.GONE);
			rl_video_complet.setVisibility(View.GONE);
			setPraiseVisibility(false);
			getLayoutParams().height = (int) (AppContext.instance.getScreenWidth() * 9.0f / 16.0f);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshSurfaceLayout();

				}
			}, 200);

		}
	}

	public void setDownVisibility(int visible) {
		// A VIP album, meaning isAlbumVIP is non-null and non-zero, always hides the download icon
		// whatever visibility is requested.
		if (res == null || res.albumInfo == null) {
			iv_video_down.setVisibility(visible);
		} else if (res.albumInfo.isAlbumVIP != null && res.albumInfo.isAlbumVIP != 0) {
			iv_video_down.setVisibility(View.GONE);
		} else {
			iv_video_down.setVisibility(visible);
		}
	}

	public void setPraiseVisibility(boolean visible) {
		if (visible) {
			iv_video_praise.setVisibility(View.VISIBLE);
		} else
			iv_video_praise.setVisibility(View.GONE);
	}

	public void setPraiseSelector(boolean cancel) {
		// Sets the praise icon's selected state so its selector drawable can show praised or not
		// praised.
		iv_video_praise.setSelected(cancel);
	}

	/**
	 * 设置大图左输入框右边的分享中间图标
	 * 
	 * @param show
	 */
	boolean isShareShow;

	/**
	 * Stores the wish to show the share icon; the no-argument form reapplies it whenever `res` may
	 * have changed.
	 */
	public void setShareShow(boolean show) {
		isShareShow = show;
		setShareShow();
	}

	public void setShareShow() {
		// At most one of the two icons is visible: the VIP icon for albums with isAlbumVIP 1, the
		// ordinary one otherwise, and neither without share info.
		if (res == null || res.shareInfo == null) {
			iv_video_share.setVisibility(View.GONE);
			iv_video_share_vip.setVisibility(View.GONE);
		} else {
			if (res.albumInfo != null
					&& res.albumInfo.isAlbumVIP != null && res.albumInfo.isAlbumVIP == 1) {
				iv_video_share.setVisibility(View.GONE);
				if (isShareShow)
					iv_video_share_vip.setVisibility(View.VISIBLE);
				else
					iv_video_share_vip.setVisibility(View.GONE);
			} else {
				iv_video_share_vip.setVisibility(View.GONE);
				if (isShareShow)
					iv_video_share.setVisibility(View.VISIBLE);
				else
					iv_video_share.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Host callbacks for the player's buttons; onBack's result is what back() returns.
	 */
	public interface OnVideoViewButtonClick {

		public void onDownClick();

		public boolean onBack();

		public void onPraiseClick(View view);

		public void nextVideo();

		public void share();

		public void vipShare();

	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * 结束页面显示
	 * */
	public void setVideoComplet(boolean visible) {
		if (visible) {
			rl_video_complet.setVisibility(View.VISIBLE);
		} else
			rl_video_complet.setVisibility(View.GONE);

	}

	/**
	 * 播放结束，显示结束页面
	 */
	public void onFullComplet() {
		// Called from onComplete, from seeking near the end and from the progress tick, but those
		// callers only do so in landscape.
		showAllBtn(false);
		videoPic.setVisibility(View.VISIBLE);
		rl_video_complet.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化不同的结束页面
	 */
	public void setFullCompleLayout() {
		// No album, or a non-VIP album, uses the normal panel. A VIP album shows the normal panel
		// only when logged in and canPlayVideo_n is "1"; there the QQ and Weibo icons are hidden
		// and the two remaining icons count shares through activity.addShareCountReq. Every other
		// case shows the logged-out panel.
		if (res == null || res.albumInfo == null)
			setNormalFullCompleLayout();// 普通视频
		else {
			if (res.albumInfo.isAlbumVIP == Integer.valueOf(1)) {
				if (LoginUtils.isLoggedIn()) {
					if ("1".equals(res.canPlayVideo_n)) {
						ll_video_complet_normal.setVisibility(View.VISIBLE);
						ll_video_complet_logot.setVisibility(View.GONE);
						iv_video_full_share_qq.setVisibility(View.GONE);
						iv_video_full_share_weibo.setVisibility(View.GONE);
						iv_video_full_share_weixin
								.setOnClickListener(new ShareWebClickListener(
										activity.addShareCountReq, "", "", null,
										activity, SHARE_MEDIA.WEIXIN,
										res.shareInfo, new ShareCallback(activity)));
						iv_video_full_share_quan
								.setOnClickListener(new ShareWebClickListener(
										activity.addShareCountReq, "", "", null,
										activity, SHARE_MEDIA.WEIXIN_CIRCLE,
										res.shareInfo, new ShareCallback(activity)));
					} else {
						ll_video_complet_normal.setVisibility(View.GONE);
						ll_video_complet_logot.setVisibility(View.VISIBLE);
					}
				} else {
					ll_video_complet_normal.setVisibility(View.GONE);
					ll_video_complet_logot.setVisibility(View.VISIBLE);
				}
			} else {
				setNormalFullCompleLayout();// 普通视频
			}
		}
	}

	private void setNormalFullCompleLayout() {
		ll_video_complet_normal.setVisibility(View.VISIBLE);
		ll_video_complet_logot.setVisibility(View.GONE);
		iv_video_full_share_qq.setVisibility(View.VISIBLE);
		iv_video_full_share_weibo.setVisibility(View.VISIBLE);
		// Replaces any counting listeners set by the VIP branch, so moving from a VIP video back
		// to an ordinary one restores plain sharing.
		iv_video_full_share_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (res == null || res.shareInfo == null)
					return;
				ShareHelper.shareWebToPlatform(activity, SHARE_MEDIA.WEIXIN, res.shareInfo, new ShareCallback(activity));
			}
		});
		iv_video_full_share_quan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (res == null || res.shareInfo == null)
					return;
				ShareHelper.shareWebToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, res.shareInfo, new ShareCallback(activity));
			}
		});
	}
}
