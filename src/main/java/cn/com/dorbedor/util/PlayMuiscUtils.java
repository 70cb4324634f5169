/*
 * Plays one audio source at a time through a MediaPlayer that is created on demand, and reports
 * each stage to a single PlayAudioStateListener. playAudio resets or creates the player and
 * prepares it in the background. onPrepared then starts playback and arms the completion callback,
 * and onCompletion and stop release the player so that the next playAudio builds a new one. The
 * isPrepared flag gates every duration, position and seek query, which return 0 or do nothing
 * until preparation finishes.
 */
package cn.com.dorbedor.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

public class PlayMuiscUtils implements OnBufferingUpdateListener,OnPreparedListener,OnCompletionListener,OnErrorListener{
	private final static String TAG = "PlayAudioUtils";
	private MediaPlayer mediaPlayer;
	private boolean isPrepared;
	private PlayAudioStateListener mPlayAudioStateListener;
	/**
	 * Set only when pause actually paused a playing player, so resume restarts nothing else.
	 */
	private boolean isPause;
	

	/**
	 * onPause fires on every pause() call, even one that paused nothing.
	 */
	public interface PlayAudioStateListener{
		public void onPlayFinished();
		public void onPrepared();
		public void onPause();
		public void onBufferingUpdate(int percent);
		public void onPlayError();
	}
	
	public void setOnPlayAudioStateListener(PlayAudioStateListener listener){
		mPlayAudioStateListener = listener;
	}
	
	/**
	 * Configuration failures thrown here reach the listener as onPlayError, while failures after
	 * prepareAsync arrive through onError.
	 */
	public void playAudio(String path) {
        LogUtil.debug(TAG, "---------------playAudio audio path-------------->" + path);
		try {
			isPrepared = false;
			if(mediaPlayer == null){
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnErrorListener(this);    //音频出错的时候回调
			}else {
				// reset returns a reused player to idle, the only state in which setDataSource is
				// allowed.
				mediaPlayer.reset();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
        } catch (Exception e) {
        	LogUtil.errorWithThrowable(TAG, "playAudio error", e);
        	if(mPlayAudioStateListener != null){
        		mPlayAudioStateListener.onPlayError();
        	}
        }
     }
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(mPlayAudioStateListener != null)
			mPlayAudioStateListener.onBufferingUpdate(percent);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		// The completion listener is attached only here, so onCompletion fires only for a source
		// that finished preparing.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.start();
		if(mPlayAudioStateListener != null){
			mPlayAudioStateListener.onPrepared();
			
		}
		LogUtil.debug(TAG, "---------------onPrepared--------------------");
	}
	
	
	public void pause(){
		LogUtil.debug(TAG, "---------------pause() invoke--------------");
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			LogUtil.debug(TAG, "---------------paused--------------");
			mediaPlayer.pause();
			isPause = true;
		}else {
			LogUtil.debug(TAG, "---------------pause() ?--------------"+mediaPlayer+"-----");
		}
		if(mPlayAudioStateListener != null){
			LogUtil.debug(TAG, "---------------listener.onPause()--------------");
			mPlayAudioStateListener.onPause();
		}
	}
	
	public void resume(){
		LogUtil.debug(TAG, "---------------resume() invoke--------------");
		if(mediaPlayer != null && isPause){
			mediaPlayer.start();
			isPause = false;
			LogUtil.debug(TAG, "---------------resumed--------------");
		}
	}
	
	/**
	 * Nulling the field makes the next playAudio build a fresh MediaPlayer.
	 */
	public void stop(){
		LogUtil.debug(TAG, "---------------stop() invoke--------------");
		// 释放占有的资源
		isPrepared = false;
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * stop releases the player first, so inside onPlayFinished getMediaPlayer already returns
	 * null.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.debug(TAG, "---------------onCompletion() invoke--------------");
		stop();
		if(mPlayAudioStateListener != null)
			mPlayAudioStateListener.onPlayFinished();
	}
	
	/**
	 * Returns the played fraction from 0 to 1: 45000 ms into a 180000 ms track gives 0.25, and the
	 * result is 0 before preparation.
	 */
	public float getPlayProgess(){
		float progess = 0.0f;
		if(isPrepared && mediaPlayer != null){
			float currPosition = mediaPlayer.getCurrentPosition() / 1.0f;
			progess =  currPosition/ mediaPlayer.getDuration();
		}
		return progess;
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
		//得到当前音频文件的总时长
	public int getDuration() {
		int duration = 0;
		if(mediaPlayer != null && isPrepared){
			duration = mediaPlayer.getDuration();
		}
		return duration;
	}
	
	public boolean isPlaying(){
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
	
	/**
	 * Takes a fraction, not a percentage: 0.5 on a 180000 ms track seeks to 90000 ms.
	 */
	public void seekTo(float percent){
		if(mediaPlayer != null && isPrepared){
			int seekToMessec = (int) (mediaPlayer.getDuration() * percent); //获取百分比的具体的音频播放位置
			mediaPlayer.seekTo(seekToMessec); 
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.debug(TAG, "---------------onError() invoke--------------");
		if(mPlayAudioStateListener != null){
			mPlayAudioStateListener.onPlayError();
		}
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
		
		// Returning false leaves the error unhandled, so MediaPlayer then also calls the
		// completion listener if onPrepared set one.
		return false;
	}
	
	public boolean isPrepared(){
		return isPrepared;
	}
	
	public PlayAudioStateListener getPlayAudioStateListener(){
		return mPlayAudioStateListener;
	}
	
	
	/**
	 * Returns the same played fraction as getPlayProgess, not milliseconds.
	 */
	public float getCurrentPosition() {
		float currPosition = 0.0f;
		if(mediaPlayer != null && isPrepared){
			int curr = mediaPlayer.getCurrentPosition();
			currPosition = curr / 1.0f / mediaPlayer.getDuration();
		}
		return currPosition;
	}
	
}
