/*
 * Records microphone audio as AAC in an MPEG-4 .m4a file under an audio directory, through a
 * recorder shared by one lazily created instance. startRecording builds, prepares and starts a new
 * MediaRecorder writing to a randomly named file. While recording, getVolumeLevel samples its
 * amplitude. stopRecording releases it and hands the file to the listener. onError releases the
 * recorder without telling the listener.
 */
package cn.com.dorbedor.util;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;

import java.io.File;
import java.util.UUID;

public class AudioRecorder implements OnErrorListener {

	public interface RecorderListener {
		public void onRecordingFinished(File record);

		public void onRecordingStarted();
	}

	private static AudioRecorder instance;
	private RecorderListener listener;
	private File outputFile;
	/**
	 * Static, so it is shared across instances, though getInstance only ever creates one.
	 */
	private static MediaRecorder recorder;
	private boolean recording;

	private File pendingFile;

	private AudioRecorder() {
	}

	/**
	 * 构造文件名
	 */
	private String generateFileName() {
		// A random UUID gives each recording a new file rather than overwriting an earlier one.
		return UUID.randomUUID().toString() + ".m4a";
	}

	/**
	 * 获取录音文件存放的路径
	 */
	private File getAudioDirectory() {
		// Creates the audio subfolder under ApiUrls.appDir on first use.
		File sd = new File(ApiUrls.appDir);
		File file = new File(sd, "audio");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static AudioRecorder getInstance() {
		if (instance == null) {
			synchronized (AudioRecorder.class) {
				if (instance == null)
					instance = new AudioRecorder();
			}
		}
		return instance;
	}

	/**
	 * 用于更新音量动画
	 * @param maxLevel 最大音量值积分级别
	 * @return 范围是 1-（maxLevel+1）
	 */
	public int getVolumeLevel(int maxLevel) {
		if (recording) {
			try {
				// getMaxAmplitude reports the peak since the last call, from 0 to 32767. With
				// maxLevel 10, an amplitude of 16384 gives 10*16384/32768 = 5 and a result of 6,
				// and silence gives 1. Multiplying before dividing keeps the integer result from
				// collapsing to 0.
				int level = maxLevel * recorder.getMaxAmplitude() / 32768;
				return level + 1;
			} catch (Exception e) {
				// Any failure while reading the amplitude falls back to the lowest level.
				return 1;
			}

		}
		return 1;
	}

	public void setListener(RecorderListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始录音
	 * 
	 * @return 是否录音成功
	 */
	public boolean startRecording() {
		try {
			recorder = new MediaRecorder();
			recorder.setOnErrorListener(this);
			outputFile = new File(getAudioDirectory(), generateFileName());
			recorder.setOutputFile(outputFile.getAbsolutePath());
			// MediaRecorder needs the source, then the format, then the encoder before prepare and
			// start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.prepare();
			recorder.start();
			recording = true;
			listener.onRecordingStarted();// 录音已开始
			return true;
		} catch (Exception e) {
			// On any failure the recorder is released and dropped, and false tells the caller that
			// nothing is recording.
			recorder.reset();
			recorder.release();
			recorder = null;
			return false;
		}

	}

	/**
	 * 停止录音
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 录音时间过短时 stop 会抛出异常
			}
			// Release and clearing happen even when stop threw, and the listener is still given
			// outputFile in that case.
			recorder.release();
			recorder = null;
			recording = false;// 标记为不在录音
			if (listener != null) {
				listener.onRecordingFinished(outputFile);// 已完成录音
			}

		}
		outputFile = null;// 清除当前录音文件的引用
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// After an error the recorder is released but outputFile is kept, so a later stopRecording
		// finds no recorder and only clears the file reference.
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
			recording = false;
		}
	}

}
