/*
 * Turns touch gestures on a VideoPlayerView into playback controls. Horizontal drags seek,
 * vertical drags step the music-stream volume, single taps toggle the control layouts, and double
 * taps show the controls and toggle play or pause. onDown stores the player position and resets
 * the accumulated drag, so each drag seeks relative to where it began. The isDisplay flag is
 * shared by the tap and scroll handlers and records whether the controls were last shown or
 * hidden. A touch listener hides the tip overlay and stamps lastOpeTime each time a finger lifts.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.com.dorbedor.R;
import com.example.modulecommon.utils.StringUtils;

public class VideoPlayerGesture extends GestureDetector.SimpleOnGestureListener {
	private static final String TAG = "VideoPlayerGesture";
	/**
	 * Player position captured in onDown; every seek during the same drag is offset from it.
	 */
	private int scrollCurrentPosition;
	/**
	 * Sum of horizontal scroll distances since onDown, which is positive when the finger moves
	 * left.
	 */
	private int scrollTotalDistance;
	private Context context;
	VideoPlayerView playerView;
	/** 音频管理器（用于滑动屏幕时调节音量） */
	private AudioManager audioManager;
	/**
	 * 是否显示布局
	 */
	private boolean isDisplay;
	/**
	 * 最后操作时间
	 */
	private long lastOpeTime;

	public VideoPlayerGesture(final Context context,
			final VideoPlayerView playerView) {
		this.context = context;
		this.playerView = playerView;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		playerView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					playerView.tip.setVisibility(View.GONE);
					updateLastOpeTime();
				}
				// Returning false lets the view's own touch handling still receive every event.
				return false;
			}
		});

	}

	final void updateLastOpeTime() {
		lastOpeTime = System.currentTimeMillis();
	}

	/**
	 * @return the lastOpeTime
	 */
	public long getLastOpeTime() {
		return lastOpeTime;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (playerView.isPrepared()) {
			// The larger axis wins, so a step with dx 12 and dy 8 seeks and leaves the volume
			// unchanged.
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				updatePlayProgress(distanceX);
			} else {
				updateVolume(distanceY);
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Shows the controls first when they are hidden, so the play button's change can be seen.
		if (!isDisplay) {
			setLayoutVisibility(View.VISIBLE, true);
		}
		changePlayStatus();
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		playerView.tip.setVisibility(View.GONE);
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// 如果此时正在显示控制项，则隐藏它们；否则显示它们。
		if (isDisplay) {
			setLayoutVisibility(View.GONE, false);
		} else {
			setLayoutVisibility(View.VISIBLE, true);
		}
		playerView.tip.setVisibility(View.GONE);
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scrollTotalDistance = 0;
		if (playerView.player != null)
			scrollCurrentPosition = playerView.player.getCurrentPosition();
		// Returning true is what makes GestureDetector go on to deliver scroll events for this
		// touch.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	/**
	 * 改变视频播放状态：播放或暂停
	 */
	private void changePlayStatus() {
		if (playerView.player != null) {
			if (playerView.player.isPlaying()) {
				playerView.player.pause();
				playerView.btnPlay
						.setImageResource(R.drawable.fullscreen_play_2);
			} else if (playerView.isPrepared()) {
				playerView.player.start();
				playerView.btnPlay
						.setImageResource(R.drawable.fullscreen_play_2);
			}
		}
	}

	private void updateVolume(float verticalDistance) {
		// Steps under 10 pixels are ignored, and each larger step moves the volume by exactly one
		// unit, whatever its length.
		if (Math.abs(verticalDistance) < 10)
			return;
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		if (currentVolume > -1 && currentVolume <= maxVolume) {
			// Dragging down gives a negative distance and lowers the volume.
			if (verticalDistance < 0) {
				currentVolume--;
			} else {
				currentVolume++;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
			// For example, volume 7 of maximum 15 gives 46 after truncation.
			int volumePercent = (int) (currentVolume / 1d / maxVolume * 100);
			if (volumePercent > 100)
				volumePercent = 100;
			if (volumePercent < 0)
				volumePercent = 0;
			showTip(volumePercent + "%", context.getResources().getDrawable(
					R.drawable.cc_volume));
		}
	}

	private void updatePlayProgress(float horizonDistance) {
		// Skipped small steps are never added to scrollTotalDistance.
		if (Math.abs(horizonDistance) < 10)
			return;
		if (!isDisplay) {// 如果拖动播放进度时未显示布局为了看见方便这里需要显示布局
			setLayoutVisibility(View.VISIBLE, true);
		}
		// Moving the finger right adds negative distances, which moves the computed position
		// forward.
		scrollTotalDistance += horizonDistance;

		float maxProgress = playerView.player.getDuration();
		float deviceWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() * 0.75F;
		// A drag across three quarters of the screen width covers the whole duration; with a
		// duration of 60000, a width of 1080 (810 after scaling) and a total of -405, the position
		// moves 30000 forward.
		float posotion = scrollCurrentPosition - scrollTotalDistance
				* maxProgress / deviceWidth;
		if (posotion < 0) {
			posotion = 0;
		} else if (posotion > maxProgress) {
			posotion = maxProgress;
		}

		playerView.player.seekTo((int) posotion);
		String currentPosition = StringUtils.formatMillisClock((int) posotion);
		playerView.playDuration.setText(currentPosition);
		showTip(currentPosition, context.getResources().getDrawable(
				horizonDistance > 0 ? R.drawable.cc_backward
						: R.drawable.cc_forward));
		// The seek bar is scaled to its own maximum, so position 30000 of 60000 with maximum 100
		// gives 50.
		int progress = (int) ((posotion * playerView.seekBar.getMax()) / maxProgress);
		playerView.seekBar.setProgress(progress);

	}

	public void setLayoutVisibility(int visible, boolean isDisplay) {
		// Does nothing, not even an update to isDisplay, until the player exists and is playing or
		// has a positive duration.
		if (playerView.player != null
				&& (playerView.player.isPlaying() || playerView.player
						.getDuration() > 0)) {
			// When paused in portrait, the play button stays visible even while the other controls
			// are hidden.
			if (!playerView.player.isPlaying()
					&& !playerView.isLandscape) {
				playerView.btnPlay.setVisibility(View.VISIBLE);
			} else {
				playerView.btnPlay.setVisibility(visible);
			}
			// 仅在非全屏时更新当前进度的显示
			if (!playerView.isLandscape) {
				// Hiding uses INVISIBLE for the current time, so it keeps its place in the layout.
				if (visible == View.GONE) {
					playerView.mCurrentTime.setVisibility(View.INVISIBLE);
				} else {
					playerView.mCurrentTime.setVisibility(visible);
				}
			}
			this.isDisplay = isDisplay;
			playerView.iv_video_share.setVisibility(visible);
			playerView.playerTopLayout.setVisibility(visible);
			playerView.playerBottomLayout.setVisibility(visible);
		}
	}

	public void setBtnPlayVisibility(int visible) {
		if (playerView.player != null
				&& (playerView.player.isPlaying() || playerView.player
						.getDuration() > 0)) {
			playerView.btnPlay.setVisibility(visible);
		}
	}

	/**
	 * Puts the icon above the text; the tip disappears again when the finger lifts or on a tap.
	 */
	private void showTip(String text, Drawable drawable) {
		playerView.tip.setVisibility(View.VISIBLE);
		playerView.tip.setText(text);
		playerView.tip.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
				null, null);
	}
}
