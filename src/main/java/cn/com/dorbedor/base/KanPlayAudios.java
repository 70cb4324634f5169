/*
 * Drives an audio player panel over a list of VideoInfo items: the constructor binds the title,
 * previous/play/next buttons, seek bar, duration text and video-link icon, registers with
 * EventBus, and obtains a player from PlayAudioManager. Button taps move playPos around the list
 * and call playOrPause, which either pauses or resumes the current track when played is true, or
 * starts the item at playPos. Progress is polled by updatePlayProgress, which posts the player's
 * progress to the handler after a delay; the handler refreshes the seek bar and time text and
 * polls again while the player reports playing. Callers set the list with setVideoInfos before
 * playback, and use stop, release and unRegistEventBus when finished.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.model.VideoInfo;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.widget.TitleView;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.example.modulecommon.utils.StringUtils;

public class KanPlayAudios implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private List<VideoInfo> videoInfos;
    @SuppressWarnings("unused")
    private TitleView titleView;
    private ImageView playBtn;
    private Context mContext;
    private TextView title;
    protected static final String TAG = "KanPlayAudios";

    private SeekBar seekBar;
    private TextView totalDurView;
    private PlayMuiscUtils muiscUtils;

    /**
     * True once the item at playPos has been handed to the player; while true, playOrPause toggles
     * pause and resume instead of starting a track. playPre, playNext and reset clear it so the
     * next playOrPause starts the item at playPos.
     */
    private boolean played;

    /**
     * Index into videoInfos of the current item; setTitle sets it to 0, and playPre and playNext
     * wrap it around both ends of the list.
     */
    private int playPos;
    private ImageView videoLink;

    /**
     * A Handler built with the no-argument constructor binds to the looper of the constructing
     * thread, so the view updates in handleMessage run there; message 1 carries a Float progress
     * fraction posted by updatePlayProgress.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                float progress = (Float) msg.obj;
                // The progress is a fraction of the whole track, so with a max of 100 and progress
                // 0.25f the bar is set to 25; a result of 0 is not applied, so an early zero
                // reading does not move the bar.
                int sekbarProgress = (int) (seekBar.getMax() * progress);
                if (sekbarProgress > 0) {
                    seekBar.setProgress(sekbarProgress);
                }
                // Polling again only while playing keeps the 500 ms chain running during playback
                // and lets it end after a pause; isUpding records whether a chain is active, which
                // initPlayAudioEvent checks before starting one.
                if(muiscUtils.isPlaying()){
                    updatePlayProgress();
                    isUpding = true;
                }else{
                    isUpding = false;
                }

                // The position fraction times the duration, treated as milliseconds, divided by
                // 1000 gives seconds: 0.5f and 180000 give 90, shown against a total of 180
                // seconds.
                float playProgess = muiscUtils.getCurrentPosition();
                int duration = muiscUtils.getDuration();
                int time = (int) (playProgess * duration) / 1000;
                StringBuilder timeTxt = new StringBuilder(
                        StringUtils.formatSecondsClock(time)).append(" / ").append(
                        StringUtils.formatSecondsClock(duration / 1000));
                updatePlayDuration(timeTxt.toString());
                break;
            }
        }
    };
    private ImageView preBtn;
    private ImageView nextBtn;

    public KanPlayAudios() {
    }

    /**
     * The given layout must hold the audio_title, pre_btn, play_btn, next_btn, seek_bar,
     * video_link and total_dur views, since each is used right after lookup. The title view must
     * be set here, because onPause and other callbacks use it without a null check.
     */
    public KanPlayAudios(LinearLayout playAudioContent, Context context,
            TitleView titleView) {
        this.mContext = context;
        this.titleView = titleView;
        title = (TextView) playAudioContent.findViewById(R.id.audio_title);
        preBtn = (ImageView) playAudioContent.findViewById(R.id.pre_btn);
        preBtn.setOnClickListener(this);
        playBtn = (ImageView) playAudioContent.findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);

        nextBtn = (ImageView) playAudioContent.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);

        seekBar = (SeekBar) playAudioContent.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        videoLink = (ImageView) playAudioContent.findViewById(R.id.video_link);
        videoLink.setOnClickListener(this);

        totalDurView = (TextView) playAudioContent
                .findViewById(R.id.total_dur);

        // Registration lets onEventMainThread receive posted KanPlayAudios events; it must be
        // paired with unRegistEventBus, or the bus keeps holding this instance.
        EventBus.getDefault().register(this);
        initPlayAudioEvent();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
        case R.id.play_btn:
            playOrPause();
            break;
        case R.id.next_btn:
            playNext();
            break;
        case R.id.pre_btn:
            playPre();
            break;
        case R.id.video_link:
            videoLink();
            break;
        default:
            break;
        }
    }

    /**
     * Finds the first item whose display name (voicetitle, or title when that is empty) equals the
     * shown title, ignoring case, and opens its detail screen; nothing happens when no item
     * matches or the list is null or empty.
     */
    private void videoLink() {
        if (videoInfos != null && !videoInfos.isEmpty()) {
            for (VideoInfo videoInfo : videoInfos) {
                String voiceUrl = title.getText().toString();
                if (voiceUrl.equalsIgnoreCase(voiceUrl(videoInfo))) {
                    VideoDetailActivity.actionStart(mContext, videoInfo.videoid);
                    return;
                }
            }
        }
    }

    private void playPre() {
        if (videoInfos != null && !videoInfos.isEmpty()) {
            // Steps back one item and wraps from the first to the last: with 3 items, position 0
            // becomes 2.
            if (playPos == 0) {
                playPos = videoInfos.size() - 1;
            } else {
                playPos -= 1;
            }
            // Clearing played makes playOrPause start the newly selected item rather than toggle
            // the old one.
            played = false;
            playOrPause();
        }
    }

    private void playNext() {
        if (videoInfos != null && !videoInfos.isEmpty()) {
            // Any position at or past the last index wraps to 0: with 3 items, 2 becomes 0.
            if (playPos >= videoInfos.size() - 1) {
                playPos = 0;
            } else {
                playPos += 1;
            }
            played = false;
            playOrPause();
        }
    }

    private void playOrPause() {
        if (videoInfos != null && !videoInfos.isEmpty()) {
            if (played) {
                if (muiscUtils.isPlaying()) {
                    muiscUtils.pause();
                    playBtn.setImageResource(R.drawable.icon_pause_audio);
                    titleView
                            .setLeftBtnBackground(R.drawable.icon_play_audiobtn_pressed);
                } else {
                    // Pausing every registered player first leaves only this one sounding once it
                    // resumes.
                    PlayAudioManager.pauseAll();
                    muiscUtils.resume();
                    isUpding = true;
                    updatePlayProgress();
                    playBtn.setImageResource(R.drawable.icon_play_audio);
                    titleView
                            .setLeftBtnBackground(R.drawable.icon_play_audiobtn);
                }
            } else {
                // Guards against playPos lying past the end of the list; played stays false, so a
                // later call tries again.
                if (playPos >= videoInfos.size()) {
                    return;
                }
                // played is set before starting, so a second tap pauses or resumes instead of
                // restarting the track.
                played = true;
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                VideoInfo videoInfo = videoInfos.get(playPos);
                String path = videoInfo.voiceurl;
                title.setText(voiceUrl(videoInfo));
                // PlayAudioManager.play starts this player and pauses any other registered one
                // that is playing; progress polling begins from the onPrepared callback, not here.
                PlayAudioManager.play(muiscUtils, path);
                updatePlayDuration("00:00 / 00:00");
                playBtn.setImageResource(R.drawable.icon_play_audio);
            }
        }
    }

    private void updatePlayDuration(String durString) {
        totalDurView.setText(durString);
    }

    /**
     * 更新播放进度
     */
    private void updatePlayProgress() {
        // Each call starts a new thread that sleeps 500 ms, reads getPlayProgess and posts it as
        // message 1; repeated polling comes from handleMessage calling back here while the player
        // plays. An interrupted sleep still posts the message.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(1,
                        muiscUtils.getPlayProgess()).sendToTarget();

            }
        }.start();
    }

    /**
     * 清理消息队列，回收资源
     */
    public void release() {
        // Removes pending progress messages; a poll thread already sleeping can still post one
        // after this call.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 播放进度更新监听
     */
    public void initPlayAudioEvent() {
        // Each call creates and registers a new player in PlayAudioManager and replaces the
        // reference held here.
        muiscUtils = PlayAudioManager.create();
        muiscUtils
                .setOnPlayAudioStateListener(new PlayMuiscUtils.PlayAudioStateListener() {

                    @Override
                    public void onPrepared() {
                        playBtn.setImageResource(R.drawable.icon_play_audio);
                        titleView
                                .setLeftBtnBackground(R.drawable.icon_play_audiobtn);
                        updatePlayProgress();
                    }

                    @Override
                    public void onPlayFinished() {
                        // Advancing on finish wraps from the last item to the first, so the list
                        // keeps playing in a loop.
                        playNext();
                        titleView.setLeftBtnBackground(R.drawable.icon_play_audiobtn_pressed);
                    }

                    @Override
                    public void onPlayError() {
                        reset();
                        titleView.setLeftBtnBackground(R.drawable.icon_play_audiobtn_pressed);
                    }

                    @Override
                    public void onBufferingUpdate(int percent) {
                        // The percentage is scaled to the bar's max: 40 with a max of 100 gives a
                        // secondary progress of 40.
                        int sekbarProgress = (int) ((percent / 100f) * seekBar
                                .getMax());
                        seekBar.setSecondaryProgress(sekbarProgress);
                    }

                    @Override
                    public void onPause() {
                        // PlayAudioManager also calls this when another player takes over or
                        // pauseAll runs, so the icons switch to the paused look from outside this
                        // panel.
                        LogUtil.debug(TAG, "----KanPlayAudios imp .onPause----");
                        playBtn.setImageResource(R.drawable.icon_pause_audio);
                        titleView
                                .setLeftBtnBackground(R.drawable.icon_play_audiobtn_pressed);
                        if (muiscUtils.isPlaying()) {
                            played = true;
                        }
                    }
                });
        // Starts polling for a player that is already playing when no poll chain is active.
        if (muiscUtils.isPlaying() && !isUpding) {
            updatePlayProgress();
        }
    }
    private boolean isUpding;

    public boolean isPlaying() {
        return muiscUtils != null && muiscUtils.isPlaying();
    }

    public void stop() {
        // Stops the player and drops it from the manager's list, then clears the controls;
        // muiscUtils still refers to the removed player afterwards.
        PlayAudioManager.stopAndRemove(muiscUtils);
        reset();
    }

    public void setVideoInfos(List<VideoInfo> videos) {
        // Replacing the list clears played and the controls and stops the player, which stays
        // registered; setTitle then shows the first item and sets playPos to 0, but leaves playPos
        // as it was for a null or empty list.
        videoInfos = videos;
        reset();
        PlayAudioManager.stop(muiscUtils);
        setTitle();
    }

    private void setTitle() {
        if (videoInfos != null && !videoInfos.isEmpty()) {
            VideoInfo videoInfo = videoInfos.get(0);
            title.setText(voiceUrl(videoInfo));
            playPos = 0;
        }
    }

    private String voiceUrl(VideoInfo videoInfo) {
        // Uses voicetitle, or title when voicetitle is null or empty by TextUtils.isEmpty.
        String voiceUrl = TextUtils.isEmpty(videoInfo.voicetitle) ? videoInfo.title
                : videoInfo.voicetitle;
        return voiceUrl;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar position becomes a fraction for seekTo: progress 30 of max 100 gives 0.3f;
        // seeking happens only when the finger lifts, not while dragging.
        float progress = seekBar.getProgress() / 1f;
        float max = seekBar.getMax();
        float rate = progress / max;
        muiscUtils.seekTo(rate);
    }

    public void reset() {
        // Returns the controls to their idle state and clears played; it does not stop the player.
        played = false;
        playBtn.setImageResource(R.drawable.icon_pause_audio);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        totalDurView.setText("00:00 / 00:00");
    }

    /**
     * Any KanPlayAudios posted to the default EventBus makes every registered instance reset its
     * controls on the main thread.
     */
    public void onEventMainThread(KanPlayAudios kp) {
        reset();
    }

    public void unRegistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }
}
