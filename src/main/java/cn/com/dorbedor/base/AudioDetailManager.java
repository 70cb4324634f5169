/*
 * Keeps one process-wide audio player behind a singleton and loads the track details it plays.
 * play(id, islocal) fetches details either from the server or from a downloaded-audio map saved as
 * JSON in SharedPreferences. Both paths store them in resInfo and call play(), which makes a fresh
 * MediaPlayer and prepares it asynchronously. isPrepared turns true only in the prepared callback,
 * and start() checks it, so callers wait for that callback before starting. The listener setters
 * must be called before play, because the listeners are attached only when a player is prepared.
 * next and pre follow the neighbour ids from the last server response.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.model.AudioDetailInfo;
import cn.com.dorbedor.model.FindAudioDetailReq;
import cn.com.dorbedor.model.FindAudioDetailRes;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import cn.com.dorbedor.util.UserPrefs;
import com.example.modulecommon.utils.StringUtils;

/** 音频详情管理类 */
public class AudioDetailManager {
	private static final AudioDetailManager manager = new AudioDetailManager();
	/**
	 * Reset to false whenever the player is released or preparation throws. Set to true only by
	 * the player's prepared callback.
	 */
	boolean isPrepared;
	/**
	 * Set while a detail request is in flight so that repeated play calls for online audio are
	 * ignored until it answers.
	 */
	boolean reqdetail;
	MediaPlayer.OnCompletionListener mOnCompletionListener;
	MediaPlayer.OnErrorListener mOnErrolistener;
	MediaPlayer.OnPreparedListener mOnPreparedListener;
	private static  MediaPlayer mediaPlayer;
	FindAudioDetailRes resInfo;
	// 是否是本地音频
	boolean islocal = false;
	/** 本地下载音频ID和信息对应表 */
	HashMap<String, AudioDetailInfo> AudioInfos = new HashMap<String, AudioDetailInfo>();
	private final Gson gson = new Gson();
	private SharedPreferences down_sp;
	private AudioDetailInfo current;

	private AudioDetailManager() {
	}

	public void setmOnCompletionListener(
			MediaPlayer.OnCompletionListener mOnCompletionListener) {
		this.mOnCompletionListener = mOnCompletionListener;
	}

	public void setmOnErrolistener(MediaPlayer.OnErrorListener mOnErrolistener) {
		this.mOnErrolistener = mOnErrolistener;
	}

	public void setmOnPreparedListener(MediaPlayer.OnPreparedListener mOnPreparedListener) {
		this.mOnPreparedListener = mOnPreparedListener;
	}

	public boolean isIslocal() {
		return islocal;
	}

	public static AudioDetailManager getInstance() {
		return manager;
	}

	public void play(String audioId, boolean islocal) {
		this.islocal = islocal;
		if (!islocal) {
			reqData(audioId);
		} else {
			getLocalData(audioId);
		}

	}

	/** 本地 获取数据初始化 */
	private void getLocalData(String audioId) {
		if (down_sp == null)
			down_sp = AppContext.instance.getContext().getSharedPreferences("downlist",
					Context.MODE_PRIVATE);

		String json = down_sp.getString("AudioInfos", null);
		if (!StringUtils.isBlank(json)) {
			try {
				// Malformed JSON is swallowed, leaving the map as it was. An id that is not found
				// gives a null audioDetail, and then play() does nothing.
				HashMap<String, AudioDetailInfo> alist = gson.fromJson(json,
						new TypeToken<HashMap<String, AudioDetailInfo>>() {
						}.getType());
				AudioInfos.putAll(alist);
			} catch (JsonSyntaxException e) {
			}
		}
		AudioDetailInfo audioDetailInfo = AudioInfos.get(audioId);
		resInfo = new FindAudioDetailRes();
		resInfo.audioDetail = audioDetailInfo;
		play();
	}

	public boolean next() {
		boolean go = false;
		// Only online tracks can move on. A blank or "0" nextAudioId means there is no next track,
		// and the method returns false without stopping playback.
		if (!islocal && resInfo != null && resInfo.audioDetail != null
				&& !StringUtils.isBlank(resInfo.audioDetail.nextAudioId)
				&& !"0".equals(resInfo.audioDetail.nextAudioId)) {
			go = true;
			stop();

			// Playback stops first so the old track goes quiet while the new details load. reqData
			// then replaces the player.
			play(resInfo.audioDetail.nextAudioId, false);
		}
		return go;
	}

	public boolean pre() {
		boolean go = false;
		if (!islocal && resInfo != null && resInfo.audioDetail != null
				&& !StringUtils.isBlank(resInfo.audioDetail.preAudioId)
				&& !"0".equals(resInfo.audioDetail.preAudioId)) {
			go = true;
			stop();
			play(resInfo.audioDetail.preAudioId, false);
		}
		return go;
	}

	public void start() {
		if (mediaPlayer != null && isPrepared)
			mediaPlayer.start();

	}

	public void play() {
		if (resInfo.audioDetail != null)
			preparedMediaPlayer(resInfo.audioDetail);

	}

	public void seekTo(int msec) {
		if (mediaPlayer != null)
			mediaPlayer.seekTo(msec);

	}

	public void setPraise(String audioId, int isset) {
		// This expects resInfo and its audioDetail to be loaded. It changes the count only for the
		// current track: isset 1 adds one praise, and any other value removes one.
		if (resInfo.audioDetail.audioid.equals(audioId)) {
			resInfo.audioDetail.ispraise = isset;
			if (isset == 1) {
				resInfo.audioDetail.praisecount++;
			} else {
				resInfo.audioDetail.praisecount--;
			}
		}
	}

	public long getCurrentPosition() {
		if (mediaPlayer != null)
			return mediaPlayer.getCurrentPosition();
		// Returns -1 when no player exists, while getDuration returns 0 in the same case.
		return -1;
	}
	
	
	public AudioDetailInfo getCurrent() {
		return current;
	}

	public FindAudioDetailRes getDataInfo() {
		return resInfo;
	}

	public long getDuration() {
		if (mediaPlayer != null)
			return mediaPlayer.getDuration();
		return 0;
	}

	public boolean isPlay() {
		if (mediaPlayer != null)
			return mediaPlayer.isPlaying();
		return false;
	}

	public boolean isValid() {

		return isPrepared && mediaPlayer != null;
	}

	public boolean isPrepared() {
		return isPrepared;
	}

	public void preparedMediaPlayer(AudioDetailInfo resInfo) {
		// Any earlier player is released before a new one is built, so only one native player is
		// held at a time.
		release();
		if (resInfo == null) {
			isPrepared = false;
			return;
		}

		mediaPlayer = new MediaPlayer();
		try {
			current = resInfo;
			// Local files are found by joining the download directory with the path that
			// DownloadTask derives from the play URL. Online audio streams straight from playurl.
			String url = islocal ? DownloadTask.fileDir + DownloadTask.getAudioPath(resInfo.playurl)
					: resInfo.playurl;
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					isPrepared = true;
					if (mOnPreparedListener != null)
						mOnPreparedListener.onPrepared(mp);
				}
			});
			if (mOnCompletionListener != null)
				mediaPlayer.setOnCompletionListener(mOnCompletionListener);
			if (mOnErrolistener != null)
				mediaPlayer.setOnErrorListener(mOnErrolistener);
			// Preparation is asynchronous, so the method returns before the player can start.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			// On failure the half-built player stays in the field but isPrepared stays false, so
			// isValid and start treat it as unusable.
			current = null;
			e.printStackTrace();
			isPrepared = false;
		} catch (SecurityException e) {
			current = null;
			e.printStackTrace();
			isPrepared = false;

		} catch (IllegalStateException e) {
			current = null;
			e.printStackTrace();
			isPrepared = false;

		} catch (IOException e) {
			current = null;
			e.printStackTrace();
			isPrepared = false;

		}
	}

	public void stop() {
		if (mediaPlayer != null)
			mediaPlayer.stop();
	}

	public void pause() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	public void release() {

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		isPrepared = false;
	}

	private void reqData(String audioId) {
		// The first request wins. While it is pending, later ids are dropped, not queued.
		if (reqdetail) {
			return;
		}
		reqdetail = true;
		FindAudioDetailReq info = new FindAudioDetailReq(UserPrefs.getUserId(),
				audioId);
		AppContext.instance.getHttpClient().post("http://api.msgserver.example:8081/audios//findAudioDetail.do",
				FindAudioDetailRes.class, info,
				new NetWorkListener<FindAudioDetailRes>(AppContext.instance.getContext()) {
					@Override
					public void onLoginResponse(FindAudioDetailRes res) {

						reqdetail = false;
						// Details are stored and played only when recode is 0. Errors and other
						// codes just clear the in-flight flag.
						if (res != null && res.recode == 0) {
							resInfo = res;
							play();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						reqdetail = false;

					}
				});
	}

}
