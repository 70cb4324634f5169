/*
 * Wraps a list-item video player with muting, a quick-comment bar, and a rolling overlay that
 * shows one comment at a time over the video. Each item's size is derived from the screen width at
 * 16:9, plus 38dp when the comment bar is open, and both fullscreen and normal modes recompute it.
 * The bar's open state is read from the preference key "isPingLun" each time playback starts or
 * fullscreen ends. Comments come from a server list or from the user's own posts and are shown by
 * a background Timer, which posts each one to a main-thread Handler. The shared danmuIndex records
 * how far through the list playback has got.
 */
package com.example.modulecommon.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.constants.AppState;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.DanmuListBean;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.event.PlayingEvent;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.view.CircularCoverView;
import com.google.gson.Gson;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulebase.base.BaseApplication;
import com.renrivex.moduletools.weight.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Player subclass whose layout is jz_video_item; init must run before any other method, because
 * every view field is looked up there.
 */
public class ItemJzvdStd extends MyJzvdStd {


    /**
     * Its icon follows the shared AppState.needsRefresh flag, where true means muted; the button
     * is only visible while the comment overlay is hidden.
     */
    ImageView muteButton;
    LinearLayout danmuLayout;
    private TextView danmuText;
    private ImageView closeDanmuButton;
    private CircleImageView avatarView;
    private EditText danmuInput;
    private TextView sendDanmuButton;
    FrameLayout quickCommentLayout;
    CircularCoverView coverView;
    TextView durationText;
    RelativeLayout containerLayout;
    ImageView labelView;
    TextView questionView;
    /**
     * Remembered so that reset can show the label again after startVideo hid it; hasQuestion does
     * the same for the question text.
     */
    boolean hasLabel = false;
    boolean hasQuestion = false;
    /**
     * Non-empty only for topic videos; it switches the comment type and id used when fetching and
     * posting comments.
     */
    protected String topicId;
    protected ThumbClickCallBack thumbCallBack;
    /**
     * Blocks a second post while one request is in flight; it is set back to true on both success
     * and error.
     */
    boolean canPublish = true;

    public ItemJzvdStd(Context context) {
        super(context);
    }

    public ItemJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        muteButton = (ImageView) findViewById(R.id.mute);
        danmuLayout = (LinearLayout) findViewById(R.id.danmu_ll);
        danmuText = findViewById(R.id.danmu_tv);
        closeDanmuButton = findViewById(R.id.danmu_close_iv);
        avatarView = danmuLayout.findViewById(R.id.danmu_iv);
        muteButton.setOnClickListener(this);
        closeDanmuButton.setOnClickListener(this);
        quickCommentLayout = findViewById(R.id.quick_comment_layout);
        quickCommentLayout.setVisibility(GONE);
        findViewById(R.id.danmu_open_iv).setOnClickListener(this);
        coverView = findViewById(R.id.circularCoverView);
        danmuInput = findViewById(R.id.index_danmu_edt);
        sendDanmuButton = findViewById(R.id.index_send_danmu);
        sendDanmuButton.setOnClickListener(this);
        durationText = findViewById(R.id.video_during);
        containerLayout = findViewById(R.id.container_rl);
        labelView = findViewById(R.id.label);
        questionView = findViewById(R.id.question_tv);
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void setVideoId(String url) {
        super.setVideoId(url);
        topicId = null;
    }

    /**
     * Topic entry point; it sets the url through the parent's setVideoId, not this class's
     * override, so the topic id is not wiped straight after being set.
     */
    public void setTopicVideo(String url, String topicId) {
        super.setVideoId(url);
        this.topicId = topicId;
    }


    @Override
    public int getLayoutId() {
        return R.layout.jz_video_item;
    }


    @Override
    public void onError(int width, int height) {
        super.onError(width, height);
    }

    @Override
    public void autoFullscreen(float percent) {
        super.autoFullscreen(percent);
        Log.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void onProgress(int screen, long actionDown, long actionMove) {
        super.onProgress(screen, actionDown, actionMove);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        ShareAddLogBean shareAddLogBean = new ShareAddLogBean();
        shareAddLogBean.pgac = "13";
        shareAddLogBean.cur = "index_videodetail_page";
        shareAddLogBean.vid = "视频id";
        shareAddLogBean.vid_title = "视频标题";
        // Built but not sent anywhere in this method.
        if (i != R.id.fullscreen && i != R.id.start) {
            if (i == R.id.thumb) {
                thumbCallBack.callBack(screen);
                return;
            }
            if (i == R.id.mute) {
                // Toggles the mute flag that is shared by every player. With the flag true, the
                // click unmutes to full volume on both channels and shows the voiced icon; with it
                // false, the click mutes.
                if (AppState.needsRefresh) {
                    AppState.needsRefresh = false;
                    mediaInterface.setVolume(1.0f, 1.0f);
                    muteButton.setImageResource(R.mipmap.voiced);
                } else {
                    AppState.needsRefresh = true;
                    mediaInterface.setVolume(0.0f, 0.0f);
                    muteButton.setImageResource(R.mipmap.mute);
                }
            } else if (i == R.id.danmu_close_iv) {
                // The close button opens the comment bar and the open button closes it. The choice
                // is stored so later plays and exits from fullscreen restore the same state.
                SPUtils.getInstance().put("isPingLun", true);
                expandCommentPanel();
            } else if (i == R.id.danmu_open_iv) {
                SPUtils.getInstance().put("isPingLun", false);
                collapseCommentPanel();
            } else if (i == R.id.index_send_danmu) {
                // Input is trimmed before the check, so text made only of spaces counts as empty
                // and shows a toast instead.
                if (TextUtils.isEmpty(danmuInput.getText().toString().trim())) {
                    ToastUtils.showLong("请输入内容");
                    return;
                }
                // The login check reads "userid" from the "settings" preferences file. If it is
                // empty, the user is sent to log in and nothing is posted.
                String userId = SPUtils.getInstance("settings").getString("userid");
                if (TextUtils.isEmpty(userId)) {
                    //去登录
                    LoginNavigator.getInstance().login(getContext());
                    return;
                }
                // If a post is still in flight, the click is dropped silently and the input text
                // is kept.
                if (canPublish) {
                    PublishCommentReq body = new PublishCommentReq();
                    body.content = danmuInput.getText().toString().trim();
                    // Topic comments are sent with rtype "15" and the topic id; otherwise the
                    // comment targets the video id with rtype "0".
                    if (!TextUtils.isEmpty(topicId)) {
                        body.rtype = "15";
                        body.rid = topicId;
                    } else {
                        body.rid = videoId;
                        body.rtype = "0";
                    }
                    publishComment(body);
                }
            }
        }
        super.onClick(v);
    }

    public void setThumbClickCallBack(ThumbClickCallBack callBack) {
        thumbCallBack = callBack;
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    @SuppressLint("CheckResult")
    public void publishComment(PublishCommentReq body) {
        canPublish = false;
        ApiClient.createEntityService(ApiService2.class)
                .publishComment(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<PublishBaseRes>() {
                    @Override
                    public void accept(PublishBaseRes bean) throws Exception {
                        // The login route is given the application context, because this callback
                        // may run after the view has left the screen.
                        if (bean.recode == 100) {
                            //去登录
                            LoginNavigator.getInstance().login(BaseApplication.getInstance());
                        } else if (!TextUtils.isEmpty(bean.obj)) {
                            TopicCommentInfo topicComment = new Gson().fromJson(bean.obj, TopicCommentInfo.class);
                            DanmuListBean.DanmuBean danmuBean = new DanmuListBean.DanmuBean();
                            danmuBean.content = topicComment.content;
                            danmuBean.userphoto = topicComment.userphoto;
                            // The comment id comes back as a string and is parsed to int, so it
                            // must be numeric.
                            danmuBean.id = Integer.parseInt(topicComment.id);
                            danmuBean.userid = topicComment.userid;
                            danmuBean.videoid = topicComment.videoid;
                            danmuBean.intime = topicComment.intime;
                            danmuBean.username = topicComment.username;
                            // The input is cleared, unfocused and the keyboard hidden only after
                            // the server confirms the post, so a failed post leaves the user's
                            // text in place.
                            danmuInput.setText("");
                            danmuInput.clearFocus();
                            KeyboardUtils.hideSoftInput(danmuInput);//隐藏键盘
                            addDanmu(danmuBean);//添加弹幕数据
                            //数据统计
                            AddLogBody logBody = new AddLogBody();
                            List<AddLogBody.DataBean> dataBeans = new ArrayList<>();
                            AddLogBody.DataBean dataBean1 = new AddLogBody.DataBean("pgac","4");
                            AddLogBody.DataBean dataBean2 = new AddLogBody.DataBean("vid",topicComment.videoid, jzDataSource.title);
                            AddLogBody.DataBean dataBean3 = new AddLogBody.DataBean("cur", AppConstants.documentHomeTab);//当前模块
                            AddLogBody.DataBean dataBean4 = new AddLogBody.DataBean("ref", AppConstants.documentHomeTab);//来源模块
                            dataBeans.add(dataBean1);
                            dataBeans.add(dataBean2);
                            dataBeans.add(dataBean3);
                            dataBeans.add(dataBean4);
                            logBody.list = dataBeans;
                            // The log request's result and errors are both ignored.
                            ApiClient.createEntityService(ApiService2.class)
                                    .addLog(logBody)
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe(new io.reactivex.functions.Consumer<BaseNewBean>() {
                                        @Override
                                        public void accept(BaseNewBean baseListBean) throws Exception {

                                        }
                                    }, new io.reactivex.functions.Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {

                                        }
                                    });
                        }
                        // Reached for every success result, including the login case and an empty
                        // obj, so publishing is always unlocked again.
                        canPublish = true;
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        canPublish = true;

                    }
                });
    }

    /**
     * 设置标签是否显示
     */
    public void setLabel(boolean hasLabel) {
        // The flag is stored as well as applied, because startVideo hides the label and reset
        // restores it from this flag.
        this.hasLabel = hasLabel;
        if (hasLabel) {
            labelView.setVisibility(VISIBLE);
        } else {
            labelView.setVisibility(GONE);
        }
    }

    /**
     * 设置题目是否显示
     */
    public void setQuestionTv(boolean hasQuestion) {
        this.hasQuestion = hasQuestion;
        if (hasQuestion) {
            questionView.setVisibility(VISIBLE);
        } else {
            questionView.setVisibility(GONE);
        }
    }

    /**
     * The duration text shows until startVideo hides it and shows again on reset.
     */
    public void setDuring(String duringStr) {
        durationText.setText(duringStr);
    }

    @Override
    public void reset() {
        super.reset();
        collapseCommentPanel();
        resetDanmuIndex();
        durationText.setVisibility(VISIBLE);
        if (hasLabel) {
            labelView.setVisibility(VISIBLE);
        } else {
            labelView.setVisibility(GONE);
        }
        if (hasQuestion) {
            questionView.setVisibility(VISIBLE);
        } else {
            questionView.setVisibility(GONE);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.i("JZVD", "Auto complete");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (AppState.needsRefresh) {
            mediaInterface.setVolume(0.0f, 0.0f);
            muteButton.setImageResource(R.mipmap.mute);
        } else {
            mediaInterface.setVolume(1.0f, 1.0f);
            muteButton.setImageResource(R.mipmap.voiced);

        }
        EventBus.getDefault().post(new PlayingEvent(positionInList, "onStatePlaying"));
        boolean pingLunShow = SPUtils.getInstance().getBoolean("isPingLun", true);
        if (pingLunShow) {
            expandCommentPanel();
        } else {
            collapseCommentPanel();
        }
    }

    public void collapseCommentPanel() {
        // Fullscreen resizes the most recent container in Jzvd.CONTAINER_LIST, and normal mode
        // resizes the direct parent. Example: screenWidth 1080 at density 3 gives width 1080 - 90
        // = 990 and height 990 * 9 / 16 = 556.875, truncated to 556.
        if (screen == SCREEN_FULLSCREEN) {
            ViewGroup container = Jzvd.CONTAINER_LIST.getLast();
            container.getLayoutParams().width = AppConstants.screenWidth - ConvertUtils.dp2px(30.0f);
            container.getLayoutParams().height = (int) (container.getLayoutParams().width * 9.0f / 16.0f);
        } else {
            ViewGroup container = ((ViewGroup) getParent());
            container.getLayoutParams().width = AppConstants.screenWidth - ConvertUtils.dp2px(30.0f);
            // The integer product width * 9 is divided by a float, so only the final cast
            // truncates.
            container.getLayoutParams().height = (int) (container.getLayoutParams().width * 9 / 16.0f);
            Log.i("fjlaksjfaf", "高" + container.getLayoutParams().height+"宽" + container.getLayoutParams().width);
        }
        quickCommentLayout.setVisibility(GONE);
        closeDanmuButton.setVisibility(VISIBLE);
        // Stopping the timer keeps danmuIndex, so reopening resumes the list where it stopped.
        stopDanmuTimer();
    }

    public void expandCommentPanel() {
        // Adds 38dp below the 16:9 area for the comment bar. In the 990-wide example, at density 3
        // the height becomes 556 + 114 = 670. In fullscreen the bar stays hidden and no comments
        // are loaded.
        if (screen == SCREEN_FULLSCREEN) {
            ViewGroup container = Jzvd.CONTAINER_LIST.getLast();
            container.getLayoutParams().width = AppConstants.screenWidth - ConvertUtils.dp2px(30.0f);
            container.getLayoutParams().height = (int) (container.getLayoutParams().width * 9.0f / 16.0f) + ConvertUtils.dp2px(38.0f);
            quickCommentLayout.setVisibility(GONE);
        } else {
            ViewGroup container = ((ViewGroup) getParent());
            container.getLayoutParams().width = AppConstants.screenWidth - ConvertUtils.dp2px(30.0f);
            container.getLayoutParams().height = (int) (container.getLayoutParams().width * 9 / 16.0f) + ConvertUtils.dp2px(38.0f);
            Log.i("video_comment",quickCommentLayout.getLayoutParams().height+"");
            quickCommentLayout.setVisibility(VISIBLE);
            loadComments();
        }
        closeDanmuButton.setVisibility(GONE);
    }

    /**
     * 加载最新评论
     */
    public void loadComments() {
        // A non-zero index means a list was already fetched, so only the timer restarts. Otherwise
        // comments are requested for the topic with type "2", or for the video with an empty type.
        // If neither id is set, nothing happens.
        if (danmuIndex!=0){
            startDanmuTimer();
        }else if (!TextUtils.isEmpty(topicId)){
            requestDanmuList("2", topicId);
        }else if (!TextUtils.isEmpty(videoId) ){
            requestDanmuList("", videoId);
        }

    }

    public void resetDanmuIndex() {
        danmuIndex = 0;
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        coverView.setVisibility(VISIBLE);
        ViewGroup container = ((ViewGroup) getParent());
        container.getLayoutParams().width = AppConstants.screenWidth - ConvertUtils.dp2px(30.0f);
        boolean pingLunShow = SPUtils.getInstance().getBoolean("isPingLun", true);
        if (!pingLunShow) {
            container.getLayoutParams().height = (int) (container.getLayoutParams().width * 9 / 16.0f);
            quickCommentLayout.setVisibility(GONE);
        } else {
            container.getLayoutParams().height = (int) (container.getLayoutParams().width * 9 / 16.0f) + ConvertUtils.dp2px(38.0f);
            quickCommentLayout.setVisibility(VISIBLE);
        }
        startDanmuTimer();
        Log.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void gotoScreenFullscreen() {
        // Fullscreen hides the cover and comment bar and stops the timer, but danmuIndex is kept
        // for the return to normal mode.
        super.gotoScreenFullscreen();
        Log.i("JZVD", "goto Fullscreen");
        coverView.setVisibility(GONE);
        quickCommentLayout.setVisibility(GONE);
        stopDanmuTimer();
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        int i = v.getId();
        if (i == cn.jzvd.R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mChangePosition) {
                        Log.i("JZVD", "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        Log.i("JZVD", "Touch screen change volume");
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void setScreenNormal() {
        // The player may have been set to full volume by setScreenFullscreen, so it is muted again
        // here if the shared flag says so.
        super.setScreenNormal();
        backButton.setVisibility(View.GONE);
        JZMediaInterface mediaInterface = this.mediaInterface;
        if (mediaInterface != null && AppState.needsRefresh) {
            mediaInterface.setVolume(0.0f, 0.0f);
        }
    }

    @Override
    public void setScreenFullscreen() {
        // Fullscreen always plays at full volume without changing the shared mute flag or the
        // icon.
        super.setScreenFullscreen();
        JZMediaInterface mediaInterface = this.mediaInterface;
        if (mediaInterface != null) {
            mediaInterface.setVolume(1.0f, 1.0f);
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // In these states the overlay is shown in both normal and fullscreen mode; only the two
        // "show" states below differ.
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }

    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // In normal mode, while the controls are showing, the overlay is hidden and the mute
        // button appears in its place.
        if (screen == SCREEN_NORMAL) {

            hideDanmuLayout();
        } else if (screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (screen == SCREEN_NORMAL) {
            hideDanmuLayout();
        } else if (screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i("JZVD", "startVideo");
        durationText.setVisibility(GONE);
        labelView.setVisibility(GONE);
        questionView.setVisibility(GONE);
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            showDanmuLayout();
        }
    }

    /**
     * Hands fullscreen over to the player inside fullscreenVideoLayout. The current player leaves
     * the window's decor view and goes back, resized with the 38dp bar, into the container on top
     * of Jzvd.CONTAINER_LIST. That entry is then popped.
     */
    public void swapFullscreenContainer(ViewGroup fullscreenVideoLayout) {
        gobakFullscreenTime = System.currentTimeMillis();
        ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        vp.removeView(this);
        coverView.setVisibility(VISIBLE);
        ViewGroup contentDart = Jzvd.CONTAINER_LIST.getLast();
        Jzvd.CONTAINER_LIST.getLast().removeAllViews();
        contentDart.getLayoutParams().width = AppConstants.screenWidth - ConvertUtils.dp2px(30.0f);
        contentDart.getLayoutParams().height = (int) (contentDart.getLayoutParams().width * 9 / 16.0f) + ConvertUtils.dp2px(38.0f);
        Log.i("aljdflajf",contentDart.getLayoutParams().width+"width"+contentDart.getLayoutParams().height+"height");
        Jzvd.CONTAINER_LIST.getLast().addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Jzvd.CONTAINER_LIST.pop();
        setScreenNormal();
        // Expects the layout's first child to be an ItemJzvdStd. Any exception here is only
        // printed, and the current player stays returned to normal mode.
        try {
            ItemJzvdStd jzvdState = (ItemJzvdStd) fullscreenVideoLayout.getChildAt(0);
            fullscreenVideoLayout.removeView(jzvdState);
            cloneAJzvd(fullscreenVideoLayout);
            // The new layout is pushed onto CONTAINER_LIST before its player goes fullscreen, so a
            // later exit restores it to that layout.
            Jzvd.CONTAINER_LIST.add(fullscreenVideoLayout);
            jzvdState.setScreenFullscreen();
            vp.addView(jzvdState, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            jzvdState.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideDanmuLayout() {
        // Sets danmuHidden first so that showDanmu respects it even while the timer is not
        // running; the layout itself only changes once the list, task and timer all exist.
        muteButton.setVisibility(VISIBLE);
        danmuHidden = true;
        if (danmuLayout != null && danmuList != null && danmuTimerTask != null && danmuTimer != null) {
            danmuLayout.setVisibility(View.GONE);
        }
    }

    protected void showDanmuLayout() {
        muteButton.setVisibility(GONE);
        danmuHidden = false;
        if (danmuLayout != null && danmuList != null && danmuTimerTask != null && danmuTimer != null) {
            danmuLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface ThumbClickCallBack {
        void callBack(int currentScreen);
    }

    /**
     * Fetched list, or one created by addDanmu, read by the timer thread in order from danmuIndex.
     */
    private List<DanmuListBean.DanmuBean> danmuList;

    /**
     * Position of the next comment to show. Zero means nothing has been shown since the last
     * reset, and loadComments uses that to decide whether to fetch.
     */
    private int danmuIndex = 0;

    private Timer danmuTimer = null;

    private TimerTask danmuTimerTask = null;

    /**
     * Starts true and is read by showDanmu before each comment is shown.
     */
    private boolean danmuHidden = true;


    /**
     * Created on the constructing thread, so showDanmu runs there even though the timer thread
     * sends the messages. Only messages with code 819 that carry a DanmuBean are shown.
     */
    private Handler danmuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 819) {
                if (msg.obj instanceof DanmuListBean.DanmuBean)
                    showDanmu((DanmuListBean.DanmuBean) msg.obj);
            }
        }
    };

    //添加弹幕
    public void addDanmu(DanmuListBean.DanmuBean danmu) {
        // Inserts at danmuIndex, so the new comment is the very next one shown. Example: size 3
        // with index 3, meaning the list is used up and the timer stopped; after the add, size is
        // 4, the timer restarts and shows it at once.
        if (danmuList == null)
            danmuList = new ArrayList<>();
        danmuList.add(danmuIndex, danmu);
        if (danmuTimer == null || danmuTimerTask == null) {
            startDanmuTimer();
        }
    }

    private void requestDanmuList(String type, String id) {
        ApiClient.createEntityService(ApiService2.class)
                .getDanmuList(type, id)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<DanmuListBean>() {
                    @Override
                    public void accept(DanmuListBean danmuListBean) throws Exception {
                        // The fetched list replaces any earlier one. On error, nothing is shown
                        // and the timer is not started.
                        danmuList = danmuListBean.data;
                        startDanmuTimer();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    private void showDanmu(DanmuListBean.DanmuBean danmu) {
        // Only sets the overlay visible when it is not hidden; the text and avatar update either
        // way, and an empty photo keeps the previous avatar.
        if (!danmuHidden)
            danmuLayout.setVisibility(View.VISIBLE);
        danmuText.setText(danmu.content);
        if (!TextUtils.isEmpty(danmu.userphoto)) {
            ImageLoaderFactory.Companion.create(this).loadDefault(danmu.userphoto,
                    avatarView);
        }
        // Waits 1s, fades in over 1s, holds 3s, then fades out over 2s, for 7s in all. That
        // matches the timer's 7000 ms period, so each comment fades before the next arrives.
        danmuLayout.animate()
                .setStartDelay(1000)
                .alpha(1f)
                .setDuration(1000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        danmuLayout.animate()
                                .setStartDelay(3000)
                                .alpha(0f)
                                .setDuration(2000)
                                .start();
                    }
                }).start();

        // The listener is replaced for each comment, so a tap opens the video detail screen for
        // the comment currently shown, passed as JSON along with the video and topic ids.
        danmuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "danmu_click", "click");
                ARouter.getInstance()
                        .build("/moduleVideoDetail/VideoDetailNewActivity")
                        .withBoolean("isDanmu", true)
                        .withString("videoId", videoId)
                        .withBoolean("isGoHome", false)
                        .withBoolean("isShowCommet", true)
                        .withString("topicCommentInfo", GsonUtils.toJson(danmu))
                        .withString("topicId", topicId)
                        .navigation();
            }
        });
    }

    public void sendDanmuMessage(int what, DanmuListBean.DanmuBean danmu) {
        // Message.obtain reuses a pooled message; this may be called from the timer thread.
        if (danmuHandler != null) {
            Message msg = Message.obtain(danmuHandler, what, danmu);
            danmuHandler.sendMessage(msg);
        }
    }

    private void startDanmuTimer() {
        // Returns early when already running, so repeated calls never stack a second schedule.
        if (danmuTimer != null && danmuTimerTask != null) {
            return;
        }
        if (danmuTimer == null) {
            danmuTimer = new Timer();
        }
        if (danmuTimerTask == null) {
            danmuTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. It shows the comment at danmuIndex and advances
                    // the index; once the index reaches the list size, the timer stops itself.
                    // Example: 3 comments from index 0 show at 0s, 7s and 14s, and the run at 21s
                    // stops the timer.
                    if (danmuList != null && danmuList.size() > danmuIndex) {
                        sendDanmuMessage(819, danmuList.get(danmuIndex));
                        danmuIndex++;
                    } else {
                        stopDanmuTimer();
                    }
                }
            };
        }

        // If reflection fails, the error is printed and scheduling still goes ahead.
        if (danmuTimer != null && danmuTimerTask != null) {
            // reset the task's internal state so it can be scheduled again
            try {
                Field field =
                        TimerTask.class.getDeclaredField("state");
                field.setAccessible(true);
                field.set(danmuTimerTask, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No initial delay, so the first comment shows at once, then one every 7 seconds.
            danmuTimer.schedule(danmuTimerTask, 0, 7000);
        }
    }

    private void stopDanmuTimer() {
        // Both fields are nulled after cancel, because a cancelled Timer cannot schedule again.
        // The next start creates fresh objects, and addDanmu and the early-return check both rely
        // on these nulls.
        if (danmuTimer != null) {
            danmuTimer.cancel();
            danmuTimer = null;
        }

        if (danmuTimerTask != null) {
            danmuTimerTask.cancel();
            danmuTimerTask = null;
        }
    }
}
