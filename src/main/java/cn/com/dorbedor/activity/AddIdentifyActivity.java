/*
 * Posts a comment on a video, either as typed text of 100 to 500 characters or as a recorded voice
 * clip of up to 240 seconds. Text goes straight from addJianYan to add(). Voice follows a longer
 * path: record() drives RecordAudioUtils, a worker thread ticks the clock through handler message
 * 1, and onFinished stores the file. uploadAddAudio then sends the file on a worker thread, and
 * handler message 2 turns the returned key into a request for add() while message 3 reports
 * failure. The flags recording, recordFinish and playing are shared between UI callbacks and the
 * ticking thread, and isReq keeps to one post at a time.
 */
package cn.com.dorbedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.KanPlayAudios;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.model.AddIdenCommReq;
import cn.com.dorbedor.model.AddIdenCommRes;
import cn.com.dorbedor.model.MusicPlayPos;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.KJOSSClient;
import cn.com.dorbedor.util.LogUtil;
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

public class AddIdentifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Recording limit in seconds: 4 * 60 = 240. The ticking thread auto-stops the recorder when
     * recordSeconds reaches this value.
     */
    private static final int MAX_SECONDS = 4 * 60;

    private EditText editText;
    private TextView send;
    private ImageView voiceBtn;
    private LinearLayout textContent;
    private ImageView switchTextBtn;
    private LinearLayout recordAudioContent;
    private ImageView recordMainBtn;
    private TextView recordTime;
    private TextView delBtn;
    private TextView sendRecordBtn;
    private String videoId;
    /**
     * Set to the "origin" extra, or -1 when the extra is absent. uploadAddAudio builds its loading
     * dialog on videoDetailActivity when this is 1 and on identifyListActivity when it is 2.
     */
    private int origin;

    /**
     * Filled by actionStart and actionStart2 respectively; they supply the Context for the upload
     * loading dialog.
     */
    private static VideoDetailActivity videoDetailActivity;
    private static IdentifyListActivity identifyListActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_identify);

        editText = (EditText) findViewById(R.id.editText);
        send = (TextView) findViewById(R.id.send);
        voiceBtn = (ImageView) findViewById(R.id.img_voice_btn);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoId");
        origin = intent.getIntExtra("origin", -1);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Only restyles the send button. At 100 or more characters it turns white on the
                // active background; at 99 or fewer it stays grey, matching the minimum that
                // addJianYan enforces.
                if (arg0.length() > 99) {
                    send.setTextColor(Color.WHITE);
                    send.setBackgroundResource(R.drawable.sendable_btn);
                } else {
                    send.setTextColor(Color.parseColor("#606060"));
                    send.setBackgroundResource(R.drawable.send_normal_btn);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        send.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);

        switchTextBtn = (ImageView) findViewById(R.id.switch_btn);
        switchTextBtn.setOnClickListener(this);

        recordMainBtn = (ImageView) findViewById(R.id.record_main_btn);
        recordMainBtn.setOnClickListener(this);
        recordTime = (TextView) findViewById(R.id.record_time);
        delBtn = (TextView) findViewById(R.id.del_btn);
        delBtn.setOnClickListener(this);
        sendRecordBtn = (TextView) findViewById(R.id.send_btn);
        sendRecordBtn.setOnClickListener(this);

        textContent = (LinearLayout) findViewById(R.id.text_content);
        textContent.setOnClickListener(this);

        recordAudioContent = (LinearLayout) findViewById(R.id.record_audio_content);
        recordAudioContent.setOnClickListener(this);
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

    /**
     * The cast requires the caller to be a VideoDetailActivity; any other Context throws
     * ClassCastException. The screen is started for a result and slides in from the bottom.
     */
    public static void actionStart(Context context, int requestCode, String videoId, int origin) {
        videoDetailActivity = (VideoDetailActivity) context;
        Intent starter = new Intent(videoDetailActivity, AddIdentifyActivity.class);
        starter.putExtra("videoId", videoId);
        starter.putExtra("origin", origin);
        videoDetailActivity.startActivityForResult(starter, requestCode);
        videoDetailActivity.overridePendingTransition(R.anim.activity_bootom_in,
                0);
    }

    /**
     * Same as actionStart, but the caller must be an IdentifyListActivity, which is stored in the
     * other static field.
     */
    public static void actionStart2(Context context, int requestCode, String videoId, int origin) {
        identifyListActivity = (IdentifyListActivity) context;
        Intent starter = new Intent(identifyListActivity, AddIdentifyActivity.class);
        starter.putExtra("videoId", videoId);
        starter.putExtra("origin", origin);
        identifyListActivity.startActivityForResult(starter, requestCode);
        identifyListActivity.overridePendingTransition(R.anim.activity_bootom_in,
                0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.activity_bootom_out,
                0);
        // Teardown order: hand any draft text to setData, release this screen's player, stop an
        // unfinished recording, then delete the recorded file.
        String text = editText.getText().toString();
        setData(text);
        PlayAudioManager.stopAndRemove(muiscUtils);
        if (recording) {
            recording = false;
            RecordAudioUtils.getInstance().stop();
        }
        // This works even if a recording was in progress, because recording was just set to false
        // and delRecordFile refuses to delete while it is true.
        delRecordFile();
    }

    /**
     * Empty text gives RESULT_CANCELED. Non-empty text gives RESULT_OK with a "text" extra, but
     * only while the text panel is visible; with the voice panel showing, no result is set here.
     */
    private void setData(String text) {
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            if (textContent.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                setResult(RESULT_OK, intent);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed. While recording, a toast appears and the screen stays
        // open; otherwise it closes.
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
        // Any touch that reaches the activity itself, rather than being handled by a child view,
        // closes the screen unless a recording is running.
        if (!isRecording()) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Besides answering the question, this shows the "recording in progress" toast whenever it
     * returns true, so every guard that calls it also tells the user why nothing happened.
     */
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
            case R.id.send:
                addJianYan();
                break;
            case R.id.img_voice_btn:
                showRecordContent();
                break;
            case R.id.switch_btn:
                showTextContent();
                break;
            case R.id.record_main_btn:
                record();
                break;
            case R.id.del_btn:
                delRecord();
                break;
            case R.id.send_btn:
                uploadAddAudio();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no recorded file. A zero-length file, such as one made without
     * microphone permission, is rejected with a toast.
     */
    private void uploadAddAudio() {
        if (recordFile != null) {
            if (recordFile.length() == 0) {
                showToast("语音文件损坏，请检查是否开启录音权限！");
                return;
            }
            // Upload key: "a_audio/" plus the 32 hex characters of a random UUID with dashes
            // removed, plus ".m4a".
            final String key = "a_audio/"
                    + UUID.randomUUID().toString().replaceAll("-", "").trim()
                    + ".m4a";
            // Closes any dialog that is still showing before replacing the reference, so it does
            // not stay on screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (origin == 1) {
                dialog = LoginUtils.createLoadingDialog(videoDetailActivity,
                        "正在上传语音…");
            } else if (origin == 2) {
                dialog = LoginUtils.createLoadingDialog(identifyListActivity,
                        "正在上传语音…");
            }
            dialog.show();

            // The upload call is synchronous, so it runs off the UI thread. On success the handler
            // receives message 2 with the key; on failure it receives message 3.
            new Thread() {
                public void run() {
                    boolean isSuccess = KJOSSClient.getInstance()
                            .uploadSyncFile(key, recordFile.getAbsolutePath());
                    if (isSuccess) {
                        handler.obtainMessage(2, key).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            }.start();
        }
    }

    /**
     * The clock and button icon are reset only when a file was actually removed, i.e. not while
     * recording.
     */
    private void delRecord() {
        if (delRecordFile()) {
            recordTime.setText("00:00");
            recordMainBtn.setImageResource(R.drawable.btn_record);
            showToast("录制的音频已删除");
        }
    }

    /**
     * Returns false while recording or when nothing is recorded. Clearing recordFinish returns the
     * main button to record mode.
     */
    private boolean delRecordFile() {
        if (!isRecording() && recordFile != null) {
            recordFile.delete();
            recordFile = null;
            recordFinish = false;
            return true;
        }
        return false;
    }

    /**
     * recording is true from wellPrepared until a stop request or onFinished. The ticking thread
     * also reads it as its loop condition.
     */
    private boolean recording;
    private int recordSeconds;
    private File recordFile;
    private boolean recordFinish;
    private boolean playing;
    private PlayMuiscUtils muiscUtils;

    /**
     * The main button has three modes. When idle it starts a recording. While recording it stops
     * the recorder. After a finished recording it toggles playback of recordFile.
     */
    private void record() {
        if (!recording && !recordFinish) {
            final RecordAudioUtils recordAudioUtils = RecordAudioUtils
                    .getInstance();
            recordAudioUtils
                    .setOnRecordAudioListener(new RecordAudioUtils.RecordAudioListener() {

                        @Override
                        public void wellPrepared() {
                            // recording is set here rather than when startRecord returns, so the
                            // clock starts only once the recorder reports it is ready.
                            recording = true;
                            EventBus.getDefault().post(new KanPlayAudios());
                            stopMusic();
                            // Once per second this increments recordSeconds and posts message 1 so
                            // the UI clock updates. On the 240th tick it schedules the auto-stop.
                            // The loop ends once recording turns false.
                            new Thread() {
                                public void run() {
                                    while (recording) {
                                        handler.obtainMessage(1,
                                                ++recordSeconds).sendToTarget();

                                        if (recordSeconds >= MAX_SECONDS) {
                                            // The stop runs on the UI thread, alongside the other
                                            // stop paths triggered from button taps.
                                            runOnUiThread(new Runnable() {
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
                                }
                            }.start();
                        }

                        @Override
                        public void onFinished(File file) {
                            // The counter is reset for the next recording, but recordTime keeps
                            // showing the final duration, which message 2 later reads.
                            recordFile = file;
                            recording = false;
                            recordFinish = true;
                            recordSeconds = 0;
                            recordMainBtn.setImageResource(R.drawable.btn_play);
                        }
                    });
            // A previous file reference is dropped before a new recording starts.
            recordFile = null;
            // Other audio in the app is paused and notified before the microphone is taken.
            EventBus.getDefault().post(new MusicPlayPos());
            PlayAudioManager.pauseAll();
            boolean startRecordSuceess = recordAudioUtils.startRecord();
            if (startRecordSuceess) {
                recordMainBtn.setImageResource(R.drawable.btn_stop);
            } else {
                showToast("录音失败，请检查是否开启录音权限");
            }
        } else {
            // Stopping only requests the end of the recording; recordFile and recordFinish are set
            // later in onFinished.
            if (recording) {
                recording = false;
                RecordAudioUtils.getInstance().stop();
            } else {
                if (recordFinish && recordFile != null) {
                    if (playing) {
                        PlayAudioManager.stop(muiscUtils);
                        recordMainBtn.setImageResource(R.drawable.btn_play);
                        playing = false;
                    } else {
                        // Any previous player is released before a new one is created, so only one
                        // is held at a time.
                        if (muiscUtils != null) {
                            PlayAudioManager.stopAndRemove(muiscUtils);
                        }
                        muiscUtils = PlayAudioManager.create();
                        muiscUtils.setOnPlayAudioStateListener(new PlayMuiscUtils.PlayAudioStateListener() {
                            @Override
                            public void onPrepared() {
                            }

                            @Override
                            public void onPlayFinished() {
                                playing = false;
                                recordMainBtn.setImageResource(R.drawable.btn_play);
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
                        // The icon switches to stop and playing is set before playback begins;
                        // onPlayFinished switches both back.
                        recordMainBtn.setImageResource(R.drawable.btn_stop);
                        playing = true;
                        PlayAudioManager.play(muiscUtils, recordFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    private void stopMusic() {
        PlayAudioManager.stop(muiscUtils);
    }

    /**
     * Switching to voice input hides the soft keyboard.
     */
    private void showRecordContent() {
        recordAudioContent.setVisibility(View.VISIBLE);
        textContent.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showTextContent() {
        // The user cannot return to text input while recording; isRecording shows the toast.
        if (!isRecording()) {
            recordAudioContent.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    // 发表鉴言
    private void addJianYan() {
        String textString = editText.getText().toString();
        // Length is counted in chars, and 100 to 500 inclusive is accepted. For example, 99 is
        // rejected, 500 passes and 501 is rejected.
        if (textString.length() < 100) {
            showToast("请输入不少于100字的鉴言");
            return;
        } else if (textString.length() > 500) {
            showToast("鉴言最多只能输入500字");
            return;
        }
        AddIdenCommReq req = new AddIdenCommReq();
        req.userid = SharedPreferencesManager.getUserId();
        req.content = textString;
        req.usertype = SharedPreferencesManager.getIdentity();
        // Text posts use identifytype 0, while voice posts in message 2 use 1. pid, replyid and
        // pcommentid are fixed at "0" in both paths.
        req.identifytype = 0;
        req.videoid = videoId;
        req.pid = "0";
        req.replyid = "0";
        req.pcommentid = "0";
        add(req);
    }

    /**
     * isReq drops a second post while one is in flight. Both callbacks clear it and close the
     * loading dialog.
     */
    private void add(AddIdenCommReq req) {
        if (!isReq) {
            isReq = true;
            new AsyncGsonRequest<AddIdenCommRes>(
                    "http://203.0.113.10/kjserver/idenword/addIdentifyWord.do", req,
                    this) {

                @Override
                protected void onPostExecute(AddIdenCommRes t) {
                    isReq = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // recode 0 counts as success: the editor is cleared, RESULT_OK is set and the
                    // screen closes. Otherwise the toast shows the server's restr, or a generic
                    // failure message when no response was parsed.
                    if (t != null && t.recode == 0) {
                        showToast("发表成功！");
                        editText.setText(null);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(t == null ? "发表鉴言失败！" : t.restr);
                    }
                }

                @Override
                protected void onPostError(VolleyError e) {
                    // The shared network error handler runs first, then the same cleanup as the
                    // success path, a log entry and a failure toast.
                    NetErrorHelper.handleError(AddIdentifyActivity.this, e, AddIdentifyActivity.this);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    isReq = false;
                    LogUtil.errorWithThrowable("AsyncGsonRequest", "发表鉴言异常", e);
                    showToast("发表失败！");
                }
            }.execute();
        }
    }

    private Dialog dialog;
    private boolean isReq = false;

    /**
     * Created during construction on the main thread, so messages posted by the ticking and upload
     * threads are handled on the UI thread. Message 1 is a clock tick, 2 is an uploaded voice key
     * and 3 is an upload failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the Integer second count from the ticking thread, formatted for
                    // display as a clock.
                    recordTime.setText(StringUtils.formatSecondsClock((Integer) msg.obj));
                    break;
                case 2:
                    String key = (String) msg.obj;
                    AddIdenCommReq req = new AddIdenCommReq();
                    req.userid = SharedPreferencesManager.getUserId();
                    // For voice posts, content holds the URL generated from the upload key, and
                    // the key itself is also sent as osskey.
                    req.content = KJOSSClient.generateUrlbyKey(key);
                    req.usertype = SharedPreferencesManager.getIdentity();
                    req.videoid = videoId;
                    req.identifytype = 1;
                    req.pid = "0";
                    req.replyid = "0";
                    req.osskey = key;
                    // The duration comes from the displayed clock text through
                    // AppUtils.min2seconds, not from recordSeconds, which onFinished has already
                    // reset to 0.
                    req.voiceduration = AppUtils.min2seconds(recordTime.getText()
                            .toString());
                    req.pcommentid = "0";
                    add(req);
                    break;
                case 3:
                    // Upload failed: the loading dialog is closed so the user can retry with the
                    // same recordFile.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast("语音上传失败，请重试！");
                default:
                    break;
            }
        }

    };
}
