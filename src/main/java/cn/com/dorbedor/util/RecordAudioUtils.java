/*
 * Records microphone audio as AAC in an MPEG-4 file with a random .m4a name, inside an audio
 * folder under ApiUrls.appDir, through one shared instance. startRecord builds a new MediaRecorder
 * on each call, and stop or onError releases it. While recording, getVoiceLevel samples the
 * amplitude for a level meter, and a successful stop hands the finished file to onFinished.
 */
package cn.com.dorbedor.util;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class RecordAudioUtils implements OnErrorListener {
	private static RecordAudioUtils audioUtils;
	private static MediaRecorder mediaRecorder;
	private boolean isPrepared;
	private File destFile;
	private File dir;
	private RecordAudioListener recordAudioListener;
	
	public interface RecordAudioListener{
		public void wellPrepared();
		public void onFinished(File dest);
	}
	
	public void setOnRecordAudioListener(RecordAudioListener listener) {
		this.recordAudioListener = listener;
	}
	
	private RecordAudioUtils() {
	}

	public static RecordAudioUtils getInstance() {
		if (audioUtils == null) {
			synchronized (RecordAudioUtils.class) {
				if (audioUtils == null) {
					audioUtils = new RecordAudioUtils();
				}
			}
		}
		return audioUtils;
	}

	/**
	 * 准备并开始录音
	 */
	public boolean startRecord(){
		boolean success= true;
		try {
			// A new recorder is created on each call; if any step below fails, the catch releases
			// it and the method returns false.
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setOnErrorListener(this);
			
			destFile = new File(getDir(), generateFileName());
			mediaRecorder.setOutputFile(destFile.getAbsolutePath());
			
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			//设置音频输出格式
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			//设置音频编码格式
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); 
			
			//准备和开始
			mediaRecorder.prepare();
			mediaRecorder.start();
			
			isPrepared = true;
			
			if(recordAudioListener != null)
				recordAudioListener.wellPrepared();
        } catch (Exception e) {
        	Log.e("RecordAudioUtils", "startRecord error", e);
        	mediaRecorder.reset();
        	mediaRecorder.release();
        	mediaRecorder = null;
        	success = false;
        }
		return success;
	}
	
	//获得声音的level
	public int getVoiceLevel(int maxLevele) {
		int level = 1;
		if(isPrepared){
			//按最大振幅占 32768 的比例换算成 1 到 maxLevele 之间的等级
			try {
				// The math is integer: with maxLevele 7, an amplitude of 16384 gives
				// 7*16384/32768+1 = 4 and 32767 gives 6+1 = 7, so results run from 1 to maxLevele.
				// Each getMaxAmplitude call measures only since the previous call.
				level = maxLevele * mediaRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
			}
		}
		return level;
	}
	
	private File getDir() {
		File dir = new File(new File(ApiUrls.appDir), "audio");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	//录音的文件名，随机产生的
	private String generateFileName() {
		UUID fileName = UUID.randomUUID();
		return fileName + ".m4a";
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// Releases the recorder without calling the listener, so a recording ended by an error
		// never reaches onFinished.
		if(mediaRecorder != null){
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			isPrepared = false;
		}
	}
	
	/**
	 * 停止录音
	 */
	public void stop(){
		if(mediaRecorder != null){
			boolean stopped = true;
			try {
				// MediaRecorder.stop throws when no valid audio was captured, for example when it
				// is stopped right after start; the recorder is still released but onFinished is
				// skipped.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				Log.e("RecordAudioUtils", "stop error", e);
				stopped = false;
			}
			mediaRecorder.release();
			mediaRecorder = null;
			isPrepared = false;
			if(stopped && recordAudioListener != null)
				recordAudioListener.onFinished(destFile);
		}
		// Cleared after the callback, so the listener receives the file before it is dropped.
		destFile = null;
	}

}
