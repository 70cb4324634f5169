/*
 * Extends CommonJzvdStd with an end-of-playback panel that has share buttons, a replay button and
 * a five-second countdown to the next item. A CountDownTimer fills a progress bar, and when it
 * finishes the ExposeListener is told to advance. Callers load sources through setPlayData, which
 * labels each VideoUrlBean and proxies its URL, then hands off to setUpPlaySource to build a
 * JZDataSource. State and screen callbacks show, hide and resize the panel. Play events are posted
 * to the addLog API. setOnExposeVideoActionListener must be called before playback completes or a
 * panel button is clicked, because those paths use exposeListener without a null check.
 */
package com.example.modulecommon.video;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZDataSource;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.base.App;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppState;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.example.modulecommon.entity.VideoUrlBean;
import com.example.modulecommon.utils.LoginUtils;
import com.renrivex.modulebase.api.RxSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Player view whose panel visibility depends on normalShowNext, nextEnabled and
 * AppState.isCommentDialogDismissed together with the current screen mode.
 */
public class MovieJzvdStd extends CommonJzvdStd {

    public MovieJzvdStd(Context context) {
        super(context);
    }

    public MovieJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * When false, a completion in normal screen skips the countdown and advances at once, and
     * setScreenNormal hides the panel.
     */
    protected boolean normalShowNext = true;
    /**
     * Gates both the countdown and the visible next-click area. When false, completion shows the
     * panel without auto-advance.
     */
    protected boolean nextEnabled = true;

    protected RelativeLayout nextLayout;
    protected ProgressBar nextProgressBar;
    protected TextView nextTitleView;
    protected ImageView nextCloseView;
    protected RelativeLayout nextClickLayout;
    /**
     * Created once in init and reused. Every path that hides the panel cancels it through
     * hideNextViews.
     */
    protected CountDownTimer nextTimer;
    protected LinearLayout shareLayout;
    protected LinearLayout shareReplayLayout;
    protected TextView playSoonView;
    /**
     * A value of 1 makes start and thumb clicks open the "h5" URL instead of playing.
     */
    protected int sourceType;
    protected String nextTitle;
    /**
     * Episode number as text, set by setPlayData and sent with each play log.
     */
    protected String episodeIndex;
    protected ExposeListener exposeListener;


    @Override
    public void init(Context context) {
        // The views looked up below come from the layout named by getLayoutId, so super.init must
        // run before findViewById.
        super.init(context);
        nextLayout = (RelativeLayout) findViewById(R.id.next_rl);
        shareReplayLayout = (LinearLayout) findViewById(R.id.ll_share_chongbo);
        shareReplayLayout.setOnClickListener(this);
        nextClickLayout = (RelativeLayout) findViewById(R.id.next_click_rl);
        nextClickLayout.setOnClickListener(this);
        nextCloseView = (ImageView) findViewById(R.id.next_close_iv);
        nextCloseView.setOnClickListener(this);
        nextProgressBar = (ProgressBar) findViewById(R.id.next_progressbar);
        nextTitleView = (TextView) findViewById(R.id.next_title);
        playSoonView = (TextView) findViewById(R.id.play_soon_tv);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        // 5 second countdown before the next video, progress advances every 50 ms
        nextTimer = new CountDownTimer(5000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is the elapsed time divided by 50 ms, so it runs from 0 to 100 over
                // 5000 ms. For example, 2500 ms left gives (5000 - 2500) / 50 = 50.
                nextProgressBar.setProgress((int) ((5000 - millisUntilFinished) / 50));
            }

            @Override
            public void onFinish() {
                // The listener hears that the timer ended before the bar is forced to 100 and the
                // advance is requested.
                exposeListener.nextTimerEnd();
                nextProgressBar.setProgress(100);
                exposeListener.next();
            }
        };

    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_movie_detail;
    }

    @Override
    public void onError(int screen, int state) {
        super.onError(screen, state);
    }

    @Override
    public void onInfo(int screen, int state) {
        super.onInfo(screen, state);
    }

    @Override
    public void onClick(View v) {
        // The id is read once here and used by the branch chain after super.onClick.
        int i = v.getId();
        if (v.getId() == R.id.start || v.getId() == R.id.thumb) {
            // For type-1 sources the click is logged with type "2" and routed to the page that
            // receives the "h5" URL. The early return keeps super.onClick from starting playback.
            if (sourceType == 1) {
                reportPlayLog("2");
                ARouter.getInstance()
                        .build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", (String) jzDataSource.urlsMap.get("h5"))
                        .navigation();
                return;
            }
        }
        super.onClick(v);
        ShareAddLogBean logBean = new ShareAddLogBean();
        logBean.pgac = "13";
        logBean.cur = "index_videodetail_page";
        logBean.vid = "视频id";
        logBean.vid_title = "视频标题";
        // These ids need nothing beyond what super.onClick already did.
        if (i == cn.jzvd.R.id.fullscreen || i == R.id.start) {
            // Already handled by the parent
        } else if (i == R.id.ll_share_weixin) {
            // Each share branch first stops the countdown locally and through the listener, so the
            // next item does not start while the share flow is open.
            hideNextViews();
            exposeListener.cancelNext();
            exposeListener.share("weixin");
        } else if (i == R.id.ll_share_pengyouquan) {
            hideNextViews();
            exposeListener.cancelNext();
            exposeListener.share("circle");
        } else if (i == R.id.ll_share_kongjian) {
            hideNextViews();
            exposeListener.cancelNext();
            exposeListener.share("qzone");
        } else if (i == R.id.ll_share_weibo) {
            hideNextViews();
            exposeListener.cancelNext();
            exposeListener.share("weibo");
        } else if (i == R.id.ll_share_chongbo) {
            // Replay hides the whole panel, including nextLayout, and restarts the current data
            // source.
            nextLayout.setVisibility(GONE);
            hideNextViews();
            exposeListener.cancelNext();
            startVideo();
        } else if (i == R.id.next_close_iv) {
            hideNextViews();
            exposeListener.cancelNext();
        } else if (i == R.id.next_click_rl) {
            // Advances at once without waiting for the countdown to finish.
            exposeListener.next();
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i("JZVD", "startVideo");
    }

    /**
     * Sends one "record_play" entry built from the setLogInfo values, the given type and
     * episodeIndex. The request runs on the io scheduler and is delivered on main. Success and
     * failure are both ignored, so the log is fire-and-forget and never affects playback.
     */
    private void reportPlayLog(String type) {
        AddLogBody addLogBody = new AddLogBody();
        AddLogBody.DataBean dataBean = new AddLogBody.DataBean("record_play", logSourceId, logSourceName, type, episodeIndex);
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(dataBean);
        addLogBody.list = list;
        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody).compose(RxSchedulers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        Log.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        Log.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();

    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();

    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();

    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();

    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();

    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();

    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        // A new source can start preparing while the panel from the previous completion is still
        // up, so it is hidden here.
        nextLayout.setVisibility(GONE);
        hideNextViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent's result is discarded and false is always returned. The extra code here only
        // logs seek and volume gestures on the surface.
        super.onTouch(v, event);
        if (v.getId() == cn.jzvd.R.id.surface_container) {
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
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
    }

    @Override
    public void autoFullscreen(float percent) {
        super.autoFullscreen(percent);
        Log.i("JZVD", "auto Fullscreen");
    }

    /**
     * Left empty, so in this class only the String overload sends play logs.
     */
    @Override
    protected void reportPlayLog(long percent) {
    }

    @Override
    public void reset() {
        // Hides the panel and cancels the countdown so a reset player shows no leftover next
        // prompt.
        super.reset();
        nextLayout.setVisibility(GONE);
        hideNextViews();

    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Runs on every entry into the playing state, including resume after pause, so one viewing
        // can produce several "1" logs.
        reportPlayLog("1");
    }

    /**
     * The layout is sized for the current screen first, so the panel that updateStartImage reveals
     * has the right dimensions. After that, normal screen with normalShowNext false advances
     * immediately, and every other case starts the five-second countdown. Both paths require the
     * comment dialog to be dismissed and nextEnabled to be true.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.i("JZVD", "Auto complete");
        int screen = this.screen;
        if (screen == SCREEN_NORMAL) {
            applySmallLayout();
        } else if (screen == SCREEN_FULLSCREEN) {
            applyLargeLayout();
        }
        // Immediate path: videoActionListener gets positionInList before exposeListener.next is
        // called. No timer runs.
        if (!normalShowNext && screen == SCREEN_NORMAL) {
            if (AppState.isCommentDialogDismissed && nextEnabled) {
                videoActionListener.onStateAutoComplete(positionInList);
                exposeListener.next();
            }
        } else if (AppState.isCommentDialogDismissed && nextEnabled) {
            nextTimer.start();
            exposeListener.nextTimerStart();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // On auto-complete the start button and replay text are hidden. The panel appears when
        // normalShowNext is set or the player is fullscreen. The click area and progress bar
        // appear only when the same conditions that start the countdown in onStateAutoComplete
        // hold.
        if (this.state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.GONE);
            replayTextView.setVisibility(GONE);
            if (normalShowNext || screen == SCREEN_FULLSCREEN) {
                nextLayout.setVisibility(VISIBLE);
                if (AppState.isCommentDialogDismissed && nextEnabled) {
                    nextClickLayout.setVisibility(VISIBLE);
                    nextProgressBar.setVisibility(VISIBLE);
                } else {
                    nextClickLayout.setVisibility(GONE);
                    nextProgressBar.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Returning to the normal state stops any running countdown.
        hideNextViews();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Pausing stops the countdown so the next item cannot start while paused.
        hideNextViews();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // Fullscreen shows the title and switches the panel to the large dimension set.
        titleTextView.setVisibility(VISIBLE);
        applyLargeLayout();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(INVISIBLE);
        titleTextView.setVisibility(INVISIBLE);
        // Matches onStateAutoComplete: without normalShowNext the normal-screen panel is never
        // used, so it is removed entirely.
        if (normalShowNext == false) {
            nextLayout.setVisibility(GONE);
            hideNextViews();
        }
        applySmallLayout();
    }

    /**
     * Cancels the timer and hides only the bar and click area. nextLayout stays visible, which is
     * why callers that want the whole panel gone also set it to GONE.
     */
    private void hideNextViews() {
        if (null != nextTimer) nextTimer.cancel();
        nextProgressBar.setVisibility(GONE);
        nextClickLayout.setVisibility(GONE);
    }

    /**
     * Large set: share margins 65 dp, replay icons 50 dp, text 14 dp, click area and bar offset 79
     * dp. The layout params are changed in place and take effect on the next layout pass.
     */
    private void applyLargeLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        layoutParams.setMargins(ConvertUtils.dp2px(65), 0, ConvertUtils.dp2px(65), 0);
        resizeChildrenLarge(shareReplayLayout);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) nextProgressBar.getLayoutParams();
        layoutParams1.bottomMargin = ConvertUtils.dp2px(79);
        playSoonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) playSoonView.getLayoutParams();
        layoutParams2.topMargin = ConvertUtils.dp2px(11);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) nextTitleView.getLayoutParams();
        layoutParams3.bottomMargin = ConvertUtils.dp2px(18);
        nextTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ViewGroup.LayoutParams layoutParams5 = nextClickLayout.getLayoutParams();
        layoutParams5.height = ConvertUtils.dp2px(79);
    }

    /**
     * Small set for normal screen: share margins 35 dp, replay icons 30 dp, text 10 or 12 dp,
     * click area and bar offset 45 dp.
     */
    private void applySmallLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        layoutParams.setMargins(ConvertUtils.dp2px(35), 0, ConvertUtils.dp2px(35), 0);
        resizeChildrenSmall(shareReplayLayout);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) nextProgressBar.getLayoutParams();
        layoutParams1.bottomMargin = ConvertUtils.dp2px(45);
        playSoonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) playSoonView.getLayoutParams();
        layoutParams2.topMargin = ConvertUtils.dp2px(6);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) nextTitleView.getLayoutParams();
        layoutParams3.bottomMargin = ConvertUtils.dp2px(7);
        nextTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        ViewGroup.LayoutParams layoutParams5 = nextClickLayout.getLayoutParams();
        layoutParams5.height = ConvertUtils.dp2px(45);
    }

    /**
     * Only direct children are visited. ImageViews get a 50 dp square, TextViews get 14 dp text,
     * and other views are left unchanged.
     */
    private void resizeChildrenLarge(ViewGroup replayLayout) {
        for (int i = 0; i < replayLayout.getChildCount(); i++) {
            View view = replayLayout.getChildAt(i);
            if (view instanceof ImageView) {
                view.getLayoutParams().width = ConvertUtils.dp2px(50);
                view.getLayoutParams().height = ConvertUtils.dp2px(50);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }

    /**
     * Same walk as resizeChildrenLarge, with 30 dp icons and 12 dp text.
     */
    private void resizeChildrenSmall(ViewGroup replayLayout) {
        for (int i = 0; i < replayLayout.getChildCount(); i++) {
            View view = replayLayout.getChildAt(i);
            if (view instanceof ImageView) {
                view.getLayoutParams().width = ConvertUtils.dp2px(30);
                view.getLayoutParams().height = ConvertUtils.dp2px(30);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    /**
     * Public entry point for stopping the countdown. Unlike the click paths, it tolerates a
     * listener that has not been set.
     */
    public void cancelNextCountdown() {
        hideNextViews();
        if (exposeListener != null) {
            exposeListener.cancelNext();
        }
    }

    /**
     * Type -1 becomes the "h5" entry with its URL unchanged. Types 1, 2 and 3 get quality labels,
     * and their URL is refreshed and then passed through the proxy cache server. Other types keep
     * the default definitiondesc of VideoDownDeiatlInfo.
     */
    public void setPlayData(int type, String url, List<VideoUrlBean> videoUrls, int episode) {
        sourceType = type;
        episodeIndex = String.valueOf(episode);
        List<VideoDownDeiatlInfo> list = new ArrayList<>();
        for (VideoUrlBean bean : videoUrls) {
            VideoDownDeiatlInfo info = new VideoDownDeiatlInfo();
            if (bean.type == -1) {
                info.definitiondesc = "h5";
                info.playurl = bean.url;
            } else {
                if (bean.type == 1) {
                    info.definitiondesc = "普清";
                } else if (bean.type == 2) {
                    info.definitiondesc = "高清";
                } else if (bean.type == 3) {
                    info.definitiondesc = "超清";
                }
                // The refreshed URL, not the raw one, is what the proxy cache server maps to a
                // local proxy URL.
                info.playurl = App.getProxyCacheServer().getProxyUrl(LoginUtils.refreshUpaiyunUrl(bean.url));
            }

            list.add(info);
        }
        // Index 0 always selects the first entry in the order of videoUrls.
        setUpPlaySource(url, list, 0);
    }


    /**
     * LinkedHashMap keeps list order, so currentIndex is a position in that order. Entries sharing
     * a label collapse: the later URL wins, while the entry keeps its first position.
     */
    public void setUpPlaySource(String url, List<VideoDownDeiatlInfo> videoDownDeitalInfos, int currentIndex) {
        // 所有清晰度视频
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (VideoDownDeiatlInfo info : videoDownDeitalInfos) {
            map.put(info.definitiondesc, info.playurl);
        }
        JZDataSource dataSource = new JZDataSource(map, url);
        dataSource.currentUrlIndex = currentIndex;
        dataSource.headerMap.put("key", "value");
        // When screen is -1, setUp gets SCREEN_NORMAL. Otherwise the current mode is kept, so a
        // fullscreen player stays fullscreen when its source changes.
        if (screen == -1) {
            setUp(dataSource, SCREEN_NORMAL);
        } else {
            setUp(dataSource, screen);
        }
    }

    /**
     * Stops the countdown and empties the bar without changing the visibility of any view.
     */
    public void resetNextProgress() {
        nextTimer.cancel();
        nextProgressBar.setProgress(0);
    }

    /**
     * Restarts the countdown only while the bar is visible, meaning the completion panel allows
     * auto-advance. start begins again from the full 5000 ms.
     */
    public void showNextTitle(String title) {
        nextTitle = title;
        nextTitleView.setText(nextTitle);
        if (nextProgressBar.getVisibility() == VISIBLE) {
            nextTimer.start();
        }
    }


    private String logSourceId;
    private String logSourceName;

    /**
     * These values feed every reportPlayLog entry. They stay null until this method is called.
     */
    public void setLogInfo(String id, String name) {
        logSourceId = id;
        logSourceName = name;
    }


    /**
     * Needed by the timer's onFinish, by onStateAutoComplete and by most click branches.
     */
    public void setOnExposeVideoActionListener(ExposeListener listener) {
        exposeListener = listener;
    }

    /**
     * Read at completion and in setScreenNormal, so it should be set before playback ends.
     */
    public void setNormalShowNext(boolean bl) {
        normalShowNext = bl;
    }

    /**
     * Sets the title only. Unlike showNextTitle, it never touches the timer.
     */
    public void setNextTitleAndThumb(String title) {
        nextTitle = title;
        nextTitleView.setText(title);
    }

    /**
     * Checked when playback completes. Changing it while a countdown runs does not stop that
     * countdown.
     */
    public void setNextEnable(boolean enable) {
        nextEnabled = enable;
    }


}
