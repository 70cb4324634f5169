/*
 * Records one voice clip, lets the user play it back or delete it, then uploads it as a reply to
 * the identify item whose id arrives in the intent. The flags recording, recordFinish and playing
 * drive the main button through record, stop, then play/stop playback. While recording, a
 * background thread sends one tick per second to the handler (what 1) and stops the recorder at
 * MAX_SECONDS. Sending uploads the file under a random key on a worker thread; the handler then
 * posts the publish request (what 2) or reports failure (what 3). Leaving is blocked while
 * recording, and onDestroy stops audio and deletes the file. It must be launched through
 * actionStart from an IdentifyDetailActivity.
 */
package cn.com.dorbedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.KanPlayAudios;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.model.IdenEditReq;
import cn.com.dorbedor.model.IdenEditRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.KJOSSClient;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.util.RecordAudioUtils;
import cn.com.dorbedor.util.SharedPreferencesManager;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.UUID;
import cn.com.dorbedor.util.AppUtils;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;

public class EditVoiceIdentifyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Recording limit in seconds (4 minutes), checked by the timer thread.
	 */
	private static final int MAX_SECONDS = 240;

	/**
	 * Set by actionStart and used for the loading dialogs and stopMusic's reset; the cast requires
	 * an IdentifyDetailActivity.
	 */
	private static IdentifyDetailActivity activity;

	private TextView recordTime;
	private ImageView recordMainBtn;
	private TextView delBtn;
	private TextView sendBtn;

	private Dialog dialog;

	private File recordFile;

	private String identifyid;

	/**
	 * recordFinish is true from the moment a file is produced until it is deleted, and it blocks a
	 * new recording; playing tracks playback of that file.
	 */
	private boolean recordFinish;
	private boolean playing;
	/**
	 * Incremented by the timer thread and reset to 0 when recording finishes.
	 */
	private int recordSeconds;

	private boolean recording;
	private PlayMuiscUtils muiscUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editvoiceidentify);
		identifyid = getIntent().getStringExtra("identifyid");
		initUI();
	}

	/**
	 * 初始化视图
	 */
	private void initUI() {
		recordTime = (TextView) findViewById(R.id.record_time);
		recordMainBtn = (ImageView) findViewById(R.id.record_main_btn);
		delBtn = (TextView) findViewById(R.id.del_btn);
		sendBtn = (TextView) findViewById(R.id.send_btn);

		recordMainBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	public static void actionStart(Context context, int requestCode,
			String identifyid) {
		activity = (IdentifyDetailActivity) context;
		Intent intent = new Intent(activity, EditVoiceIdentifyActivity.class);
		intent.putExtra("identifyid", identifyid);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_bootom_in, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		overridePendingTransition(R.anim.activity_bootom_out, 0);
		// Recording is cleared before delRecordFile runs, because that method refuses to delete
		// while the recording flag is set.
		PlayAudioManager.stopAndRemove(muiscUtils);
		if (recording) {
			recording = false;
			RecordAudioUtils.getInstance().stop();
		}
		delRecordFile();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is always consumed; it closes the screen only when not recording.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isRecording()) {
				finish();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a child view closes the screen, unless a recording is in
		// progress.
		if (!isRecording()) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	private boolean isRecording() {
		if (recording) {
			showToast("正在录音");
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_main_btn:
			record();
			break;
		case R.id.del_btn:
			delRecord();
			break;
		case R.id.send_btn:
			uploadAddAudio();
			break;
		}
	}

	private void record() {
		// The main button has three states: idle starts recording, recording stops it, and a
		// finished file toggles playback.
		if (!recording && !recordFinish) {// 录音
			// 开始录音
			final RecordAudioUtils recordAudioUtils = RecordAudioUtils
					.getInstance();
			recordAudioUtils
					.setOnRecordAudioListener(new RecordAudioUtils.RecordAudioListener() {

						@Override
						public void wellPrepared() {
							// The flag is set only once the recorder reports ready, so the timer
							// and the back-blocking start from that point.
							recording = true;
							// Notifies EventBus subscribers and stops this screen's playback and
							// the launcher's, so no audio plays during recording.
							EventBus.getDefault().post(new KanPlayAudios());
							stopMusic();
							// 未准备好之前不显示录音时间
							new Thread() {
								public void run() {
									// Each pass increments the count and posts it for display,
									// then sleeps one second; clearing recording ends the loop
									// after the current sleep.
									while (recording) {
										handler.obtainMessage(
												1,
												++recordSeconds)
												.sendToTarget();
										// At 240 the stop runs on the UI thread. Clearing
										// recording there also ends this loop.
										if (recordSeconds >= MAX_SECONDS) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													showToast("录音时间太长了，我帮您停止了");
													recording = false;
													recordAudioUtils.stop();
												}
											});
										}
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
							}.start();
						}

						@Override
						public void onFinished(File file) {
							recordFile = file;
							recording = false;
							recordFinish = true;
							// The counter resets, but recordTime keeps the last shown value, which
							// the publish step later converts into the duration.
							recordSeconds = 0;
							recordMainBtn.setImageResource(R.drawable.btn_play);
						}
					});
			// Cleared before starting, so a stale file is never sent.
			recordFile = null;
			PlayAudioManager.pauseAll();
			recordAudioUtils.startRecord();
			recordMainBtn.setImageResource(R.drawable.btn_stop);
		} else {
			if (recording) {// 录音中...
				recording = false;
				RecordAudioUtils.getInstance().stop();
			} else if (recordFinish && recordFile != null) {// 播放录音
				if (playing) {
					PlayAudioManager.stop(muiscUtils);
					recordMainBtn.setImageResource(R.drawable.btn_play);
					playing = false;
				} else {
					// Each new playback gets a fresh player, and the previous one is stopped and
					// removed first.
					if (muiscUtils != null) {
						PlayAudioManager.stopAndRemove(muiscUtils);
					}
					muiscUtils = PlayAudioManager.create();
					muiscUtils
							.setOnPlayAudioStateListener(new PlayMuiscUtils.PlayAudioStateListener() {
								@Override
								public void onPrepared() {
								}

								@Override
								public void onPlayFinished() {
									playing = false;
									recordMainBtn
											.setImageResource(R.drawable.btn_play);
								}

								@Override
								public void onPlayError() {
								}

								@Override
								public void onBufferingUpdate(int percent) {
								}

								@Override
								public void onPause() {
								}
							});
					recordMainBtn.setImageResource(R.drawable.btn_stop);
					playing = true;
					PlayAudioManager.play(muiscUtils,
							recordFile.getAbsolutePath());
				}
			}
		}
	}

	private void uploadAddAudio() {
		// Does nothing when no recording exists.
		if (recordFile != null) {
			// 上传音频
			final String key = "a_audio/"
					+ UUID.randomUUID().toString().replaceAll("-", "");
			// Dismisses any earlier dialog so only one is showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = LoginUtils.createLoadingDialog(activity, "正在上传语音…");
			dialog.show();
			new Thread() {
				public void run() {
					// A blocking upload off the main thread; its result is posted to the handler
					// so the UI is updated on the main thread.
					boolean isSuccess = KJOSSClient.getInstance().uploadSyncFile(
							key, recordFile.getAbsolutePath());
					if (isSuccess) {
						handler.obtainMessage(2, key).sendToTarget();
					} else {
						handler.sendEmptyMessage(3);
					}
				};
			}.start();
		}
	}

	private void delRecord() {
		if (delRecordFile()) {
			recordTime.setText("00:00");
			recordMainBtn.setImageResource(R.drawable.btn_record);
			showToast("录制的音频已删除");
		}
	}

	private boolean delRecordFile() {
		// Returns false while recording, after the toast. Otherwise it returns true only when a
		// file existed and was removed, and it clears recordFinish so the main button records
		// again.
		if (isRecording()) {
			return false;
		}
		if (recordFile != null) {
			recordFile.delete();
			recordFile = null;
			recordFinish = false;
			return true;
		}
		return false;
	}

	private void stopMusic() {
		PlayAudioManager.stop(muiscUtils);
		// Also resets the launching activity, which actionStart must have set.
		activity.reset();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj is the elapsed seconds from the timer thread.
				recordTime.setText(StringUtils.formatSecondsClock((Integer) msg.obj));
				break;
			case 2:
				// 发表
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				String key = (String) msg.obj;
				// The duration is read back from recordTime's text through min2seconds, because
				// recordSeconds is already 0 once recording finishes.
				IdenEditReq req = new IdenEditReq(
						SharedPreferencesManager.getUserId(), 1, identifyid,
						KJOSSClient.generateUrlbyKey(key), 1, null,
						AppUtils.min2seconds(recordTime.getText().toString()), key, null);
				add(req);
				break;
			case 3:
				// 失败
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				showToast("语音上传失败，请重试！");
				break;
			}
		};
	};

	private void add(IdenEditReq req) {
		new AsyncGsonRequest<IdenEditRes>(
				"http://203.0.113.10/kjserver/idenword/updIdentifyWord.do",
				req, this) {
			@Override
			protected void onPostExecute(IdenEditRes res) {
				// A response code of 0 finishes the screen; any other code shows the server's
				// restr, and a null response shows a generic failure.
				if (res != null && res.recode == 0) {
					showToast("发表成功！");
					finish();
				} else {
					showToast(res == null ? "发表失败！" : res.restr);
				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				NetErrorHelper.handleError(EditVoiceIdentifyActivity.this,
						error, EditVoiceIdentifyActivity.this);
				showToast("发表失败！");
			}
		}.progess(
				LoginUtils.createLoadingDialog(EditVoiceIdentifyActivity.activity,
						"正在加载…")).execute();
	}
}
