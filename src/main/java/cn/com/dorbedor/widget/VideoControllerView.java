/*
 * Draws the playback control panel over a video player. It inflates a layout and sends each button
 * tap to a VideoPlayerListener. It copies position and buffering from a PlayView onto one or two
 * seek bars and the time labels. Call setVideoInfo and setMediaPlayer before progress polling
 * starts, because the polling runnable reads both the detail response and the player. While the
 * video plays, a runnable reposts itself about every half second, pauses playback when the trial
 * limit is reached, and asks the host activity to show a purchase dialog. Orientation changes
 * switch between a portrait 16:9 layout and a full-screen landscape layout.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.videodetail.VideoDetailActivity2;
import cn.com.dorbedor.listener.VideoPlayerListener;
import cn.com.dorbedor.net.NetHelper;
import cn.com.dorbedor.video.widget.PlayView;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class VideoControllerView extends FrameLayout {

	/**
	 * Milliseconds the panel stays visible after show() before mFadeOut hides it.
	 */
	public static final int DEFAULT_SHOW_TIME = 5000;

	private ImageView iv_video_play, video_pic, iv_share_sina,
			iv_share_zone, iv_share_weixin_quan, iv_share_weixin,
			 iv_video_next, iv_video_last, iv_video_full_screen,
			iv_video_share, iv_video_collect, iv_video_share_vip, back_new;

	private RelativeLayout rl_video_play_control;

	private TextView tv_definition_btn, tv_title_name, tv_video_free_time,
			tv_video_current_progress, tv_video_max_progress,
			tv_video_full_current_progress, tv_video_full_max_progress;

	private RelativeLayout rl_top_share, rl_video_control;

	/**
	 * Optional seek bar that lives outside this view and is set through setOutSeekBar. It shares
	 * mSeekListener with the in-panel bar and is shown only in portrait. Every use checks it for
	 * null, so the panel also works when it is never set.
	 */
	SeekBar outSeekBar;

	private LinearLayout ll_video_center_share_layout;

	private LinearLayout ll_play_volume, ll_play_brightness,
			ll_play_progress_full, ll_play_progress_time;

	private LinearLayout bufferProgressBar;

	private ProgressBar pb_volume_level, pb_brightness_level;

	private SeekBar sb_video_progress_full;

	private boolean mAllowUnWifiPlay;

	/**
	 * True between the start and the stop of a touch drag. While it is set, setProgress() returns
	 * 0 without touching the bars, so polling cannot overwrite the thumb under the user's finger.
	 */
	private boolean mDragging;
	private long mDraggingProgress;
	/**
	 * Gesture seek state: the target shown while swiping is mSeekDialogStartProgress plus
	 * mDelSeekDialogProgress. A start value of -1 means "not captured yet", so the first
	 * setProgress(int,int,int) call records the current position.
	 */
	private int mDelSeekDialogProgress = -1;
	public int mSeekDialogStartProgress = -1;
	FindVideoDetailRes res;

	/**
	 * Total length in ms from the most recent gesture seek. While it is still -1,
	 * getTargetProgress returns -1.
	 */
	private int mDuration = -1;

	/**
	 * Pixel sizes converted once in initControllerPanel. setDirection applies the 38 and 40 dp
	 * values in landscape and the 18 and 15 dp values in portrait.
	 */
	private int dp38;
	private int dp40;
	private int dp18;
	private int dp15;
	BaseActivity mContext;// VideoDetailActivity or VideoDetailActivity2

	public VideoControllerView(Context context) {
		super(context);
		init();
	}

	public VideoControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private VideoPlayerListener onVideoControlListener;
	private PlayView mMediaPlayer;
	/**
	 * Tracks whether the updateProgress chain has been posted, so start and stop can remove and
	 * repost it.
	 */
	boolean isStartUpdateProgress;
	/**
	 * Starts true, so the first toggleDisplay hides the panel.
	 */
	private boolean mShowing = true;

	public void setOnVideoControlListener(VideoPlayerListener onVideoControlListener) {
		this.onVideoControlListener = onVideoControlListener;
	}

	/**
	 * Every constructor calls this, so the view fields are looked up as soon as the view is built.
	 * The layout must be inflated before the findViewById lookups can succeed.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_video_media_controller, this);
		initControllerPanel();
	}

	/**
	 * initalize
	 */
	private void initControllerPanel() {
		dp38 = ScreenUtils2.dpToPx(getContext(), 38);
		dp18 = ScreenUtils2.dpToPx(getContext(), 18);
		dp15 = ScreenUtils2.dpToPx(getContext(), 15);
		dp40 = ScreenUtils2.dpToPx(getContext(), 40);
		bufferProgressBar = (LinearLayout) findViewById(R.id.bufferProgressBar1);
		back_new = (ImageView) findViewById(R.id.back_new);

		iv_video_share = (ImageView) findViewById(R.id.iv_video_share);
		iv_video_share_vip = (ImageView) findViewById(R.id.iv_video_share_vip);
		iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
		iv_video_last = (ImageView) findViewById(R.id.iv_video_last);
		iv_video_next = (ImageView) findViewById(R.id.iv_video_next);
		iv_video_play = (ImageView) findViewById(R.id.iv_video_play);

		iv_video_full_screen = (ImageView) findViewById(R.id.iv_video_full_screen);
		video_pic = (ImageView) findViewById(R.id.video_pic);

		iv_share_weixin = (ImageView) findViewById(R.id.iv_share_weixin);
		iv_share_weixin_quan = (ImageView) findViewById(R.id.iv_share_weixin_quan);
		iv_share_sina = (ImageView) findViewById(R.id.iv_share_sina);
		iv_share_zone = (ImageView) findViewById(R.id.iv_share_zone);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_video_free_time = (TextView) findViewById(R.id.tv_video_free_time);
		tv_definition_btn = (TextView) findViewById(R.id.tv_definition_btn);
		tv_video_current_progress = (TextView) findViewById(R.id.tv_video_current_progress);
		tv_video_max_progress = (TextView) findViewById(R.id.tv_video_max_progress);
		tv_video_full_current_progress = (TextView) findViewById(R.id.tv_video_full_current_progress);
		tv_video_full_max_progress = (TextView) findViewById(R.id.tv_video_full_max_progress);

		ll_video_center_share_layout = (LinearLayout) findViewById(R.id.ll_video_center_share_layout);
		ll_play_volume = (LinearLayout) findViewById(R.id.ll_play_volume);
		ll_play_brightness = (LinearLayout) findViewById(R.id.ll_play_brightness);
		ll_play_progress_full = (LinearLayout) findViewById(R.id.ll_play_progress_full);
		ll_play_progress_time = (LinearLayout) findViewById(R.id.ll_play_progress_time);

		rl_video_play_control = (RelativeLayout) findViewById(R.id.rl_video_play_control);
		rl_video_control = (RelativeLayout) findViewById(R.id.rl_video_control);
		rl_top_share = (RelativeLayout) findViewById(R.id.rl_top_share);

		pb_volume_level = (ProgressBar) findViewById(R.id.pb_volume_level);
		pb_brightness_level = (ProgressBar) findViewById(R.id.pb_brightness_level);

		sb_video_progress_full = (SeekBar) findViewById(R.id.sb_video_progress_full);
		sb_video_progress_full.setOnSeekBarChangeListener(mSeekListener);

		// Listeners are attached only after every view field has been looked up.
		initEvent();

	}

	/**
	 * A null info leaves the current definition label unchanged.
	 */
	public void setDefinition(VideoDownDeiatlInfo info) {

		if (info != null) {
			tv_definition_btn.setText(info.definitiondesc);
		}
	}

	private void initEvent() {

		// Each click handler forwards only when a listener is set, so taps before
		// setOnVideoControlListener do nothing.
		tv_definition_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onVideoControlListener != null) {
					onVideoControlListener.definitionSelect();
				}

			}
		});
		
		iv_share_sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.weiboShare();
				}
			}

		});

		iv_share_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.zoneShare();
				}
			}

		});
		
		iv_share_weixin_quan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.weixinQuanShare();
				}
			}

		});
		
		iv_share_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.weixinShare();
				}
			}

		});
		
		iv_video_full_screen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.onFullScreen();
				}

			}
		});
		
		iv_video_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.playVideo();
				}

			}
		});
		
		iv_video_last.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.lastVideo();
				}

			}
		});
		
		iv_video_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.nextVideo();
				}

			}
		});
		
		
		iv_video_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.onPraiseClick(v);
				}

			}
		});
		
		iv_video_share_vip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.vipShare();
				}
			}

		});
		
		iv_video_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onVideoControlListener != null) {
					onVideoControlListener.share();
				}
			}

		});
		
		// The back button goes through Back(), and its return value is ignored here.
		back_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Back();
			}

		});

	}

	/**
	 * Refreshes the play/pause icon right away to match the new player's state.
	 */
	public void setMediaPlayer(PlayView mediaPlayer) {
		this.mMediaPlayer = mediaPlayer;
		updatePausePlay();
	}

	/**
	 * Stores the response and the host activity; isCompete and showBuyDialog read mContext later.
	 * The full seek bar max is videoduration times 1000, so a value of 90 gives 90000, matching
	 * the millisecond positions set by polling.
	 */
	public void setVideoInfo(BaseActivity context, FindVideoDetailRes re) {
		this.res = re;
		this.mContext = context;
		tv_title_name.setText(re.videoDetailDto.title);
		sb_video_progress_full.setMax(re.videoDetailDto.videoduration * 1000);
		video_pic.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(re.videoDetailDto.photos, video_pic,
				ImageOptions.middleOptions(), context);
		
		// Must run after res is assigned, because setShareType reads it.
		setShareType();

		// The definition button is enabled only when more than one source exists. With exactly one
		// it is greyed and disabled; with none it is left as it was.
		if (re.upyunVideos != null && re.upyunVideos.size() > 0) {
			tv_definition_btn.setText(re.upyunVideos.get(0).definitiondesc);

			if (re.upyunVideos.size() > 1) {
				tv_definition_btn.setTextColor(Color.parseColor("#ffffff"));
				tv_definition_btn.setEnabled(true);
			}else {
				tv_definition_btn.setTextColor(Color.parseColor("#999999"));
				tv_definition_btn.setEnabled(false);
			}
		}

		// The trial label appears only when canPlayVideo_n is not "1" and tryduration is positive.
		// For tryduration 30, the 4-character prefix gives colorStartIn 4, appending "30" gives
		// colorEndIn 6, and the suffix brings the length to 7. The spans then colour [0,4) white,
		// [4,6) red and [6,7) white.
		if (!"1".equals(re.canPlayVideo_n)) {
			if (re.videoDetailDto.tryduration > 0) {
				tv_video_free_time.setVisibility(View.VISIBLE);
				SpannableStringBuilder ssb = new SpannableStringBuilder("免费试看");
				int colorStartIn = ssb.length();
				ssb.append(re.videoDetailDto.tryduration + "");
				int colorEndIn = ssb.length();
				ssb.append("秒");
				ssb.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ffffff")),
						0, colorStartIn, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5555")),
						colorStartIn, colorEndIn,
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

				ssb.setSpan(
						new ForegroundColorSpan(Color.parseColor("#ffffff")),
						colorEndIn, ssb.length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

				tv_video_free_time.setText(ssb);
			} else {
				tv_video_free_time.setVisibility(View.GONE);
			}
		} else {
			tv_video_free_time.setVisibility(View.GONE);
		}

	}

	/**
	 * With no response or no share info, all six share icons are hidden. If isAlbumVIP is 1, only
	 * the VIP share button shows among the share, VIP, sina and zone icons. Otherwise the plain
	 * share, zone and sina icons show. Neither inner branch touches the two weixin icons, so they
	 * keep whatever visibility they had before.
	 */
	public void setShareType() {

		if (res == null || res.shareInfo == null) {
			iv_share_zone.setVisibility(View.GONE);
			iv_share_sina.setVisibility(View.GONE);

			iv_share_weixin.setVisibility(View.GONE);
			iv_share_weixin_quan.setVisibility(View.GONE);

			iv_video_share.setVisibility(View.GONE);
			iv_video_share_vip.setVisibility(View.GONE);

		} else {

			if (res.albumInfo != null && res.albumInfo.isAlbumVIP != null
					&& res.albumInfo.isAlbumVIP == 1) {

				iv_video_share.setVisibility(View.GONE);
				iv_video_share_vip.setVisibility(View.VISIBLE);

				iv_share_sina.setVisibility(View.GONE);
				iv_share_zone.setVisibility(View.GONE);

			} else {

				iv_video_share_vip.setVisibility(View.GONE);
				iv_video_share.setVisibility(View.VISIBLE);
				iv_share_zone.setVisibility(View.VISIBLE);
				iv_share_sina.setVisibility(View.VISIBLE);
			}

		}
	}

	public void toggleDisplay() {

		if (mShowing) {
			hide();
		} else {
			show();
		}
	}

	public void show() {
		show(DEFAULT_SHOW_TIME);
	}

	/**
	 * Refreshes progress before showing, so the labels are current when the panel appears. A
	 * positive timeOut removes any pending fade before posting a new one, so only the latest timer
	 * can hide the panel. A timeOut of zero or less only cancels the fade, leaving the panel up
	 * indefinitely; the gesture seek path uses show(0) this way.
	 */
	public void show(int timeOut) {
		setProgress();
		mShowing = true;
		
		rl_video_control.setVisibility(View.VISIBLE);

		// In landscape, only the in-panel bar is used.
		if (!isHorizontal && outSeekBar != null) {
			outSeekBar.setVisibility(View.VISIBLE);
		}
		
		updatePausePlay();

		// cancel existing fadeout,was show again;
		if (timeOut > 0) {
			removeCallbacks(mFadeOut);
			postDelayed(mFadeOut, timeOut);
		} else {
			removeCallbacks(mFadeOut);
		}
	}

	/**
	 * Hides the cover image and starts progress polling once playback begins.
	 */
	public void onVideoStart() {
		video_pic.setVisibility(View.GONE);
		startUpdateProgress();
	}

	/**
	 * Guarded by mShowing, so repeated calls do nothing.
	 */
	public void hide() {
		if (mShowing) {
			rl_video_control.setVisibility(View.GONE);
			if (outSeekBar != null) {
				outSeekBar.setVisibility(View.GONE);
			}
			mShowing = false;
		}
	}

	/**
	 * 延时隐藏面板
	 */
	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * The first call posts the runnable. Later calls remove any queued instance before posting, so
	 * at most one polling chain is pending.
	 */
	public void startUpdateProgress() {
		if (!isStartUpdateProgress) {
			post(updateProgress);
			isStartUpdateProgress = true;
		} else {
			removeCallbacks(updateProgress);
			post(updateProgress);
		}
	}

	public void stopUpateProgress() {
		if (isStartUpdateProgress) {
			removeCallbacks(updateProgress);
			isStartUpdateProgress = false;
		}
	}

	/**
	 * 定时更新进度条
	 */
	private final Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			// setProgress returns 0 when there is no player or a drag is in progress, so the trial
			// check below then sees position 0.
			int pos = setProgress();

			// Billing applies only when isTry is non-null and not 1 and canPlayVideo_n is not "1".
			// With a positive tryduration, playback pauses once the position reaches that many
			// seconds in ms, so 30 pauses at 30000. With zero or less, every tick pauses
			// immediately.
			if (res.videoDetailDto.isTry != null
					&& res.videoDetailDto.isTry != 1
					&& !"1".equals(res.canPlayVideo_n)) {

				// 要计费
				if (res.videoDetailDto.tryduration > 0) {
					if (pos >= res.videoDetailDto.tryduration * 1000) {
						mMediaPlayer.pause();
						showBuyDialog();
					}
				} else {
					mMediaPlayer.pause();
					showBuyDialog();
				}
			}

			// Reposts only while playing and not dragging, so the chain ends by itself after any
			// pause, including a trial pause. The delay snaps to the next 500 ms boundary: pos
			// 1234 gives 500 - 234 = 266 ms, so the next tick is near 1500. isStartUpdateProgress
			// stays true afterwards, and startUpdateProgress restarts the chain through its else
			// branch.
			if (!mDragging && mMediaPlayer.isPlaying()) {
				postDelayed(updateProgress, 500 - (pos % 500));
			}
		}
	};

	/**
	 * Any mContext that is not a VideoDetailActivity2 is cast to VideoDetailActivity.
	 */
	private void showBuyDialog() {
		if (mContext instanceof VideoDetailActivity2) ((VideoDetailActivity2) mContext).showBuyDialog();
		else ((VideoDetailActivity) mContext).showBuyDialog();
	}

	/**
	 * Asks the host activity, with the same type dispatch as showBuyDialog, whether playback has
	 * completed.
	 */
	private boolean isCompete() {
		return mContext instanceof VideoDetailActivity2 ? ((VideoDetailActivity2) mContext).isCompete : ((VideoDetailActivity) mContext).isCompete;
	}

	/**
	 * Setting both to 0 instead of -1 means the next gesture seek does not capture the current
	 * position. Its offsets then count from position 0.
	 */
	public void initSeek() {
		mSeekDialogStartProgress = 0;
		mDelSeekDialogProgress = 0;
	}

	/**
	 * duration 每次滑动距离
	 * 
	 * @param duration
	 * @param position
	 * @param maxDuration
	 */
	public void setProgress(int duration, int position, int maxDuration) {

		// Each call subtracts the swipe delta from the running offset. For example, a start of
		// 60000 followed by two calls with -5000 gives an offset of 10000 and a target of 70000.
		// Calls with maxDuration of zero or less are ignored, and show(0) keeps the panel up for
		// the whole gesture.
		if (maxDuration > 0) {
			show(0);
			if (mSeekDialogStartProgress == -1) {
				mSeekDialogStartProgress = position;
			}
			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
			mDuration = maxDuration;
			mDelSeekDialogProgress -= duration;
			int targetProgress = getTargetProgress();
			tv_video_full_current_progress.setText(StringUtils.formatMillisClock(targetProgress));
			tv_video_current_progress.setText(StringUtils.formatMillisClock(targetProgress));
			tv_video_max_progress.setText(StringUtils.formatMillisClock(mDuration));
			tv_video_full_max_progress.setText(StringUtils.formatMillisClock(mDuration));
		}
	}

	/**
	 * Clamps the target to the range from 0 to mDuration. For example, a start of 2000 with an
	 * offset of -5000 gives -3000, which clamps to 0.
	 */
	public int getTargetProgress() {
		int targetProgress = -1;
		if (mDuration != -1) {
			targetProgress = mSeekDialogStartProgress + mDelSeekDialogProgress;
			if (targetProgress <= 0) {
				targetProgress = 0;
			}
			if (targetProgress >= mDuration) {
				targetProgress = mDuration;
			}
		}
		return targetProgress;
	}

	/**
	 * 更新进度条
	 */
	private int setProgress() {

		int position = 0;
		int duration = 0;
		int percent = 0;
		if (mMediaPlayer == null || mDragging) {
			return 0;
		}

		position = (int) mMediaPlayer.getCurrentPosition();
		duration = (int) mMediaPlayer.getDuration();
		sb_video_progress_full.setProgress(position);

		// Turns the buffer percentage into milliseconds, so 40 percent of 200000 gives 80000 as
		// the secondary progress. The listener also receives this millisecond value, not the
		// percentage.
		percent = (int) (mMediaPlayer.getBufferPercentage() / 100.0 * duration);
		sb_video_progress_full.setSecondaryProgress(percent);

		if (onVideoControlListener != null) {
			onVideoControlListener.updateProgress(percent, position, duration);
		}

		// The in-panel bar's max is updated here only when an outer bar exists. Otherwise it keeps
		// the value set in setVideoInfo.
		if (outSeekBar != null) {
			outSeekBar.setProgress(position);
			outSeekBar.setSecondaryProgress(percent);
			outSeekBar.setMax(duration);
			sb_video_progress_full.setMax(duration);

		}

		tv_video_full_current_progress.setText(StringUtils.formatMillisClock(position));
		tv_video_full_max_progress.setText(StringUtils.formatMillisClock(duration));

		tv_video_current_progress.setText(StringUtils.formatMillisClock(position));
		tv_video_max_progress.setText(StringUtils.formatMillisClock(duration));
		return position;

	}

	/**
	 * seekBar监听
	 */
	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 3600000 ms (one hour) keeps the panel up while dragging. Polling stops so its
			// updates cannot fight the drag.
			show(3600000);

			mDragging = true;
			stopUpateProgress();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Only user moves are recorded. Programmatic setProgress calls from polling arrive
			// with fromUser false.
			if (fromUser) {
				mDraggingProgress = progress;
				tv_video_full_current_progress.setText(StringUtils.formatMillisClock((int) mDraggingProgress));
				tv_video_current_progress.setText(StringUtils.formatMillisClock((int) mDraggingProgress));
			}

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the last dragged position and moves the gesture seek start there, so a
			// later swipe measures from this point. mDragging is cleared before
			// startUpdateProgress so the new chain can repost itself.
			mMediaPlayer.seekTo((int) mDraggingProgress);
			mSeekDialogStartProgress = (int) mDraggingProgress;
			mDelSeekDialogProgress = 0;
			play();
			mDragging = false;
			mDraggingProgress = 0;
			startUpdateProgress();
		}
	};

	public void hideErrorView() {
	}

	private void reload() {
	}

	/**
	 * Cancels both queued runnables so no callbacks run against a released player.
	 */
	public void release() {
		stopUpateProgress();
		removeCallbacks(mFadeOut);
     
	}

	/**
	 * 允许播放2G3G流量
	 */
	private void allowUnWifiPlay() {
		// Records consent to play without wifi. Playback resumes if the player is prepared;
		// otherwise the call goes to reload().
		mAllowUnWifiPlay = true;
		playFromUnWifiError();
	}

	/**
	 * 当网络是2G或3G时如何播放视频
	 */
	private void playFromUnWifiError() {
		Log.i("DDD", "playFromUnWifiError");
		if (mMediaPlayer.isPrepared()) {
			mMediaPlayer.resume();
		} else {
			reload();
		}
	}

	/**
	 * Icon priority: the pause icon while playing, then the replay icon when the host reports
	 * completion, then the play icon. The mContext check skips isCompete before setVideoInfo has
	 * run.
	 */
	public void updatePausePlay() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			iv_video_play.setImageResource(R.drawable.video_pause);
		} else if (mContext != null && isCompete()) {
			iv_video_play.setImageResource(R.drawable.replay_video);

		} else {
			iv_video_play.setImageResource(R.drawable.play_video);
		}
	}

	public void setPraiseSelector(boolean flag) {
		iv_video_collect.setSelected(flag);
	}

	public void setOnRePlayStatus() {

		if (isCompete()) {
		}
	}

	private void play() {
		mMediaPlayer.resume();
		show();
	}

	public void checkShowError(boolean flag) {
		NetHelper.isNetWork(getContext());
		NetHelper.isWifiActive(mContext);
	}

	/**
	 * Changed only in onConfigurationChanged. It starts false, so portrait is assumed until the
	 * first configuration change.
	 */
	boolean isHorizontal;

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isHorizontal = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		setDirection();
	}

	/**
	 * Returns the listener's result, or false when no listener is set.
	 */
	public boolean Back() {

		if (onVideoControlListener != null) {
			return onVideoControlListener.onBack();
		} else {
			return false;
		}

	}

	/**
	 * getLayoutParams must be non-null, so call this only after the view has a parent. Landscape
	 * fills the parent's height. Portrait uses screen width times 9/16, so a width of 1080 gives
	 * 607 (607.5 truncated).
	 */
	public void setDirection() {

		if (isHorizontal) {
			if (outSeekBar != null) {
				outSeekBar.setVisibility(View.GONE);
			}
			getLayoutParams().height = LayoutParams.MATCH_PARENT;

			back_new.setImageResource(R.drawable.video_unfull_screen);
			sb_video_progress_full.setVisibility(View.VISIBLE);
			iv_video_full_screen.setVisibility(View.GONE);
			rl_top_share.setVisibility(View.GONE);
			ll_play_progress_full.setVisibility(View.VISIBLE);
			ll_video_center_share_layout.setVisibility(View.VISIBLE);
			ll_play_progress_time.setVisibility(View.GONE);
			tv_title_name.setVisibility(View.VISIBLE);
			
			((RelativeLayout.LayoutParams)iv_video_last.getLayoutParams()).rightMargin = dp38;
			((RelativeLayout.LayoutParams)iv_video_next.getLayoutParams()).leftMargin = dp38;
			((RelativeLayout.LayoutParams)tv_video_free_time.getLayoutParams()).leftMargin = dp40;
			((RelativeLayout.LayoutParams)tv_video_free_time.getLayoutParams()).bottomMargin = dp40;
			
		} else {

			if (outSeekBar != null) {
				outSeekBar.setVisibility(View.VISIBLE);
			}

			tv_title_name.setVisibility(View.GONE);
			getLayoutParams().height = (int) (AppContext.instance.getScreenWidth() * 9.f / 16.f);
			ll_video_center_share_layout.setVisibility(View.GONE);
			back_new.setImageResource(R.drawable.video_back);
			sb_video_progress_full.setVisibility(View.GONE);
			ll_play_progress_full.setVisibility(View.GONE);
			ll_play_progress_time.setVisibility(View.VISIBLE);
			iv_video_full_screen.setVisibility(View.VISIBLE);
			rl_top_share.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams)iv_video_last.getLayoutParams()).rightMargin = dp18;
			((RelativeLayout.LayoutParams)iv_video_next.getLayoutParams()).leftMargin = dp18;
			((RelativeLayout.LayoutParams)tv_video_free_time.getLayoutParams()).leftMargin = dp15;
			((RelativeLayout.LayoutParams)tv_video_free_time.getLayoutParams()).bottomMargin = dp15;
		}
	}

	/**
	 * The volume overlay appears only in landscape; hideVolumeUI hides it in either orientation.
	 */
	public void showVolumeUI(int maxVolume, int currentVolume) {

		if (isHorizontal) {
			ll_play_volume.setVisibility(View.VISIBLE);
			pb_volume_level.setMax(maxVolume);
			pb_volume_level.setProgress(currentVolume);
		}

	}

	public void hideVolumeUI() {
		ll_play_volume.setVisibility(View.GONE);
	}

	/**
	 * The brightness overlay follows the same landscape-only rule as the volume overlay.
	 */
	public void showLightUI(int maxLight, int lightLevel) {
		if (isHorizontal) {
			ll_play_brightness.setVisibility(View.VISIBLE);
			pb_brightness_level.setMax(maxLight);
			pb_brightness_level.setProgress(lightLevel);
		}

	}

	public void hideLightUI() {

		ll_play_brightness.setVisibility(View.GONE);
	}

	public void showVideoCacheing() {
		bufferProgressBar.setVisibility(View.VISIBLE);

	}

	public void hideVideoCacheing() {
		bufferProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Attaching the shared listener makes a drag on either bar follow the same seek path. Polling
	 * then keeps this bar's max in step with the player's duration.
	 */
	public void setOutSeekBar(SeekBar sb_video_progress) {
		this.outSeekBar = sb_video_progress;
		sb_video_progress.setOnSeekBarChangeListener(mSeekListener);
	}

}
