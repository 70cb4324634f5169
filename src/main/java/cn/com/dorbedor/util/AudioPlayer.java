/*
 * Plays one audio source at a time through a single MediaPlayer and relays its events to an
 * optional PlayerListener. playAudio creates or resets the player and prepares it asynchronously;
 * onPrepared then sets prepared, attaches the completion callback and starts playback. Progress,
 * duration and seek work only while prepared is true. pause2 and resume2 toggle the paused flag.
 * stop2, also run from onCompletion, releases the player, so the next playAudio builds a fresh
 * one.
 */
package cn.com.dorbedor.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

public class AudioPlayer implements OnBufferingUpdateListener,
		OnPreparedListener, OnCompletionListener, OnErrorListener {

	/**
	 * Each of these callbacks is invoked only when a listener has been set, and the calls are made
	 * from the MediaPlayer callback methods below.
	 */
	public interface PlayerListener {
		public void onBuffering(int percent);

		public void onPlaybackCompleted();

		public void onPlaybackError();

		public void onPause();// 暂停播放时

		public void onPrepared();// 代表媒体已就绪,可以开始播放
	}

	private MediaPlayer player;
	/**
	 * Becomes true only in onPrepared and is cleared at the start of playAudio and in stop2; it
	 * gates progress, duration and seek.
	 */
	private boolean prepared;
	/**
	 * Set only when pause2 really paused a playing player, cleared by resume2; stop2 and playAudio
	 * do not touch it.
	 */
	private boolean paused;
	private static final String TAG = "PlayAudioUtils";

	private PlayerListener listener;

	/**
	 * Fraction of the track already played, e.g. 30000 ms into a 120000 ms track gives 0.25;
	 * before preparation or after stop2 it returns 0.
	 */
	public float getProgress() {
		if (player != null && prepared) {
			float progress = (float) player.getCurrentPosition() / 1f
					/ (float) player.getDuration();
			return progress;
		}
		return 0;
	}

	/**
	 * 获取音频的时长
	 */
	public int getDuration() {
		if (player != null && prepared) {
			return player.getDuration();
		}
		return 0;
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	public PlayerListener getListener() {
		return listener;
	}

	/**
	 * Same computation as getProgress, with the two checks in the opposite order.
	 */
	public float getProgressIfPrepared() {
		if (prepared && player != null) {
			float progress = (float) player.getCurrentPosition() / 1f
					/ (float) player.getDuration();
			return progress;
		}
		return 0;
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public boolean isPrepared() {
		return prepared;
	}

	/*
	 * 暂停播放
	 */
	public void pause2() {
		LogUtil.debug(TAG, "---------------pause() invoke--------------");
		// Only a playing player is paused, so a call while preparing or already paused just logs.
		if (player != null && player.isPlaying()) {
			LogUtil.debug(TAG, "---------------paused--------------");
			player.pause();
			paused = true;
		} else {
			LogUtil.debug(TAG, "---------------pause() ?--------------" + player
					+ "-----");
		}
		// The listener hears onPause even when nothing was actually paused.
		if (listener != null) {
			LogUtil.debug(TAG, "---------------listener.onPause()--------------");
			listener.onPause();
		}
	}

	/*
	 * 播放
	 */
	public void playAudio(String path) {
		LogUtil.debug(TAG, "---------------playAudio audio path-------------->"
				+ path);
		try {
			// Cleared first so that progress and seek are ignored until the new source reports
			// prepared.
			prepared = false;// 设置为false
			// The first call builds the player and attaches the error callback once; later calls
			// reset the existing player to idle, which setDataSource requires.
			if (null == player) {
				player = new MediaPlayer();
				player.setOnErrorListener(this);
			} else {
				player.reset();
			}

			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);

			player.setDataSource(path);

			// Returns at once and playback starts in onPrepared; an exception from setDataSource
			// or prepareAsync is only logged and leaves prepared false.
			player.prepareAsync();// 异步,会立即返回
		} catch (Exception e) {
			LogUtil.errorWithThrowable(TAG, "playAudio error", e);
		}
	}

	/*
	 * 续播
	 */
	public void resume2() {
		LogUtil.debug(TAG, "---------------resume() invoke--------------");
		// Resumes only after pause2 set paused; start is called directly, without preparing again.
		if (player != null && paused) {
			player.start();
			paused = false;
			LogUtil.debug(TAG, "---------------resumed--------------");
		}
	}

	// 拖动进度条，在媒体准备完成前是无作用的
	public void seekTo(float progress) {
		// progress is a fraction of the duration: 0.5 on a 200000 ms track seeks to 100000 ms.
		// Calls made before preparation are dropped.
		if (player != null && prepared) {
			int duration = player.getDuration();
			int target = (int) (progress * duration);
			player.seekTo(target);
		}

	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/*
	 * 停止播放
	 */
	public void stop2() {
		LogUtil.debug(TAG, "---------------stop() invoke--------------");
		// Stop, reset and release run in that order and the reference is nulled, so every later
		// playAudio creates a new MediaPlayer.
		prepared = false;
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBuffering(percent);
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.debug(TAG, "---------------onCompletion() invoke--------------");
		// The player is already released when the listener learns that playback finished.
		stop2();
		if (listener != null) {
			this.listener.onPlaybackCompleted();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.debug(TAG, "---------------onError() invoke--------------");
		if (listener != null) {
			listener.onPlaybackError();
		}
		// Reset returns the player to idle so a later playAudio can reuse it; returning false
		// makes MediaPlayer also call the completion callback if one is attached.
		if (player != null) {
			player.reset();
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		this.prepared = true;
		// The completion callback is attached only here, so completion is reported only for a
		// source that reached the prepared state.
		player.setOnCompletionListener(this);

		player.start();// 准备完毕可以开始播放
		if (listener != null) {
			this.listener.onPrepared();
		}
		LogUtil.debug(TAG, "---------------onPrepared--------------------");
	}

}
