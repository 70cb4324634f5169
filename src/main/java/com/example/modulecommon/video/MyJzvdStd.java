/*
 * A video player view built on QuestionJzvdStd that adds an end-of-playback panel offering the
 * next video with a five-second countdown, plus a row of share buttons, and resizes both for
 * normal or fullscreen mode. When playback completes, onStateAutoComplete applies the layout for
 * the current screen, then either advances at once or starts nextTimer, and updateStartImage
 * decides which parts of the panel are visible. Pausing, resetting, preparing and most button
 * clicks route through hideNextViews, which cancels the countdown. The flags normalShowNext and
 * nextEnable, the static AppState.isCommentDialogDismissed and the shared nextTimer decide between
 * these paths. init must run before anything else because it looks up every view and builds the
 * timer, and exposeListener should be set before playback completes since the completion and click
 * paths call it directly.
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

import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.constants.AppState;
import com.example.modulecommon.entity.ShareAddLogBean;

/**
 * 自定义JzvdStd
 */

public class MyJzvdStd extends QuestionJzvdStd {

    /**
     * Each share layout registers this view as its click listener in init, so taps arrive in
     * onClick keyed by view id.
     */
    protected LinearLayout shareWeixinLayout, shareCircleLayout, shareQzoneLayout, shareWeiboLayout, shareChongboLayout;

    protected RelativeLayout nextLayout; //下一个
    protected RelativeLayout nextClickLayout; //下一个容器，可点，包括外层progressbar
    protected ImageView nextCloseImage;
    protected ProgressBar nextProgressBar;
    protected TextView nextTitleText;
    protected ImageView nextImage;
    /**
     * title and coverUrl hold the last values passed to showNext or loadNextWithoutTimer.
     */
    protected String title;
    protected String coverUrl;
    /**
     * Built in init as a 5000 ms countdown ticking every 50 ms; started on completion or by
     * showNext, cancelled by hideNextViews and resetNextProgress.
     */
    protected CountDownTimer nextTimer;
    protected TextView playSoonText;
    protected LinearLayout shareLayout;

    /**
     * When false, a completed video in the normal screen skips the countdown and advances straight
     * away, and leaving fullscreen hides the panel.
     */
    protected boolean normalShowNext = true; //小屏时是否也显示下一个
    /**
     * Together with AppState.isCommentDialogDismissed, gates both the automatic advance and the
     * clickable part of the next panel.
     */
    protected boolean nextEnable = true;
    /**
     * Receives next, countdown start and end, cancel and share events from this view.
     */
    protected ExposeListener exposeListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in init, otherwise findViewById returns null
        // and the setOnClickListener calls there throw.
        return R.layout.jz_video_detail;//自定义要继承的布局
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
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
    public void autoFullscreen(float fullScreenRatio) {
        super.autoFullscreen(fullScreenRatio);
        Log.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i("JZVD", "startVideo");
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.i("JZVD", "Auto complete");

        // screen: 0 小屏，1 全屏
        if(screen == SCREEN_NORMAL){
            applySmallLayout();
        }else if (screen == SCREEN_FULLSCREEN){
            applyLargeLayout();
        }

        // 小屏且不常驻显示下一个时直接播放下一个，否则显示倒计时
        if(!normalShowNext && screen == SCREEN_NORMAL) {
            if(AppState.isCommentDialogDismissed && nextEnable) {
                // The base listener is told the finished position first, then exposeListener moves
                // on, with no countdown or progress bar.
                videoActionListener.onStateAutoComplete(positionInList);
                exposeListener.next();
            }
        }else if(AppState.isCommentDialogDismissed && nextEnable) {
            nextTimer.start(); //默认显示5秒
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
        // On auto-complete the start and replay controls are hidden so the next panel replaces
        // them.
        if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.GONE);
            replayTextView.setVisibility(View.GONE);

            if(normalShowNext || screen == SCREEN_FULLSCREEN) {
                nextLayout.setVisibility(View.VISIBLE);
                // This uses the same gate as the countdown in onStateAutoComplete, so the progress
                // bar is visible exactly when the timer was started there.
                if(AppState.isCommentDialogDismissed && nextEnable) {
                    nextClickLayout.setVisibility(View.VISIBLE); //下一个容器显示
                    nextProgressBar.setVisibility(View.VISIBLE); //进度条显示
                }else {
                    nextClickLayout.setVisibility(View.GONE); //下一个容器隐藏
                    nextProgressBar.setVisibility(View.GONE); //进度条隐藏
                }
            }
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Leaving completion for the normal state stops a running countdown so next is not fired
        // later.
        hideNextViews();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

        // Pausing cancels the countdown as well, but leaves nextLayout itself as it was.
        hideNextViews();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void reset() {
        super.reset();
        // reset hides the whole panel, whereas hideNextViews alone hides only the clickable part
        // and the bar.
        nextLayout.setVisibility(View.GONE);
        hideNextViews();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        applyLargeLayout();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        backButton.setVisibility(View.INVISIBLE);

        // When the normal screen does not show the panel, returning from fullscreen closes the
        // panel and cancels any countdown started there.
        if(!normalShowNext) {
            nextLayout.setVisibility(View.GONE);
            hideNextViews();
        }

        applySmallLayout();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The lookups come after super.init. Every later method dereferences these fields without
        // checks, so they must all resolve.
        nextLayout = findViewById(R.id.next_rl);

        shareWeixinLayout = findViewById(R.id.ll_share_weixin);
        shareWeixinLayout.setOnClickListener(this);
        shareCircleLayout = findViewById(R.id.ll_share_pengyouquan);
        shareCircleLayout.setOnClickListener(this);
        shareQzoneLayout = findViewById(R.id.ll_share_kongjian);
        shareQzoneLayout.setOnClickListener(this);
        shareWeiboLayout = findViewById(R.id.ll_share_weibo);
        shareWeiboLayout.setOnClickListener(this);
        shareChongboLayout = findViewById(R.id.ll_share_chongbo);
        shareChongboLayout.setOnClickListener(this);

        nextClickLayout = findViewById(R.id.next_click_rl);
        nextClickLayout.setOnClickListener(this);
        nextCloseImage = findViewById(R.id.next_close_iv);
        nextCloseImage.setOnClickListener(this);
        nextProgressBar = findViewById(R.id.next_progressbar);
        nextTitleText = findViewById(R.id.next_title);
        nextImage = findViewById(R.id.next_image);
        playSoonText = findViewById(R.id.play_soon_tv);
        shareLayout = findViewById(R.id.ll_share);

        // Duration and interval give 5000 / 50 = 100 steps, matching a progress range of 0 to 100.
        nextTimer = new CountDownTimer(5000, 50) {
            @Override
            public void onTick(long l) {
                // Progress is elapsed time in 50 ms units. With 2500 ms left, (5000 - 2500) / 50 =
                // 50. With 4950 ms left it is 1.
                nextProgressBar.setProgress((int) ((5000 - l) / 50));
            }

            @Override
            public void onFinish() {//当计时结束时执行的方法，onTick执行是在每个步长的开始，到时完成后，最后一次是执行一次onTick，所以这里直接设置成100
                // The end event is sent before the bar is pinned at 100 and the listener is asked
                // to advance.
                exposeListener.nextTimerEnd();

                nextProgressBar.setProgress(100);
                exposeListener.next();
            }
        };
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();

        nextLayout.setVisibility(View.GONE);
        hideNextViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        // Only touches on the surface container are inspected, and only ACTION_UP logs whether the
        // gesture seeked or changed volume.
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

        // False is returned whatever the superclass returned, so this method never reports the
        // event as consumed.
        return false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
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
    public void onError(int duration, int position) {
        super.onError(duration, position);
    }

    @Override
    public void onInfo(int duration, int position) {
        super.onInfo(duration, position);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own controls first. The branches below only add behaviour for
        // ids from this layout.
        super.onClick(v);

        int i = v.getId();

        final ShareAddLogBean shareLog = new ShareAddLogBean(); shareLog.pgac = "13"; shareLog.cur = "index_videodetail_page"; shareLog.vid = "\u89c6\u9891id"; shareLog.vid_title = "\u89c6\u9891\u6807\u9898";

        if (i == cn.jzvd.R.id.fullscreen) {
            // 无额外处理
        } else if (i == R.id.start) {
            // 无额外处理
        }else if (i == R.id.ll_share_weixin) {
            // Each share key first hides the countdown panel and tells the listener the advance is
            // cancelled, then passes its own key to share.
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
            // Unlike the share keys, this id hides the whole panel and replays the current video
            // through startVideo instead of sharing.
            nextLayout.setVisibility(View.GONE);
            hideNextViews();
            exposeListener.cancelNext();

            startVideo();
        } else if (i == R.id.next_close_iv) {
            // Closing hides the countdown and cancels the advance but keeps nextLayout visible.
            hideNextViews();
            exposeListener.cancelNext();

        } else if (i == R.id.next_click_rl) {
            // Tapping the next area advances immediately, without waiting for the countdown to
            // finish.
            exposeListener.next();
        }
    }

    /**
     * 取消计时并隐藏nextProgressBar、nextClickLayout
     */
    private void hideNextViews() {
        // The null check keeps this call harmless if it runs before init has built the timer.
        // Cancelling a timer that is not running has no effect.
        if(nextTimer != null) {
            nextTimer.cancel();
        }

        nextProgressBar.setVisibility(View.GONE);
        nextClickLayout.setVisibility(View.GONE);
    }


    /**
     * 大屏时的适配
     */
    private void applyLargeLayout() {
        // The existing LayoutParams objects are edited in place. Fullscreen uses 65dp side margins
        // against 35dp in the small layout.
        RelativeLayout.LayoutParams shareIconsRlp = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        shareIconsRlp.setMargins(ConvertUtils.dp2px(65f), 0, ConvertUtils.dp2px(65f), 0);

        scaleShareIconsLarge(shareWeixinLayout);
        scaleShareIconsLarge(shareCircleLayout);
        scaleShareIconsLarge(shareQzoneLayout);
        scaleShareIconsLarge(shareWeiboLayout);
        scaleShareIconsLarge(shareChongboLayout);

        RelativeLayout.LayoutParams progressBarRlp = (RelativeLayout.LayoutParams) nextProgressBar.getLayoutParams();
        // This bottom margin equals the 79dp height given to nextClickLayout below. The small
        // layout keeps the same pairing at 45dp.
        progressBarRlp.bottomMargin = ConvertUtils.dp2px(79f);

        playSoonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams playSoonTextRlp = (RelativeLayout.LayoutParams) playSoonText.getLayoutParams();
        playSoonTextRlp.topMargin = ConvertUtils.dp2px(11f);

        RelativeLayout.LayoutParams nextTitleRlp = (RelativeLayout.LayoutParams) nextTitleText.getLayoutParams();
        nextTitleRlp.bottomMargin = ConvertUtils.dp2px(18f);

        nextTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The fullscreen thumbnail is 116 by 69 dp, against 65 by 39 dp in the small layout.
        nextImage.getLayoutParams().width = ConvertUtils.dp2px(116f);
        nextImage.getLayoutParams().height = ConvertUtils.dp2px(69f);

        nextClickLayout.getLayoutParams().height = ConvertUtils.dp2px(79f);
    }

    /**
     * 小屏时的适配
     */
    private void applySmallLayout() {
        RelativeLayout.LayoutParams shareIconsRlp = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
        shareIconsRlp.setMargins(ConvertUtils.dp2px(35f), 0, ConvertUtils.dp2px(35f), 0);

        scaleShareIconsSmall(shareWeixinLayout);
        scaleShareIconsSmall(shareCircleLayout);
        scaleShareIconsSmall(shareQzoneLayout);
        scaleShareIconsSmall(shareWeiboLayout);
        scaleShareIconsSmall(shareChongboLayout);

        RelativeLayout.LayoutParams progressBarRlp = (RelativeLayout.LayoutParams) nextProgressBar.getLayoutParams();
        progressBarRlp.bottomMargin = ConvertUtils.dp2px(45f);

        playSoonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        RelativeLayout.LayoutParams playSoonTextRlp = (RelativeLayout.LayoutParams) playSoonText.getLayoutParams();
        playSoonTextRlp.topMargin = ConvertUtils.dp2px(6f);

        RelativeLayout.LayoutParams nextTitleRlp = (RelativeLayout.LayoutParams) nextTitleText.getLayoutParams();
        nextTitleRlp.bottomMargin = ConvertUtils.dp2px(7f);

        nextTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nextImage.getLayoutParams().width = ConvertUtils.dp2px(65f);
        nextImage.getLayoutParams().height = ConvertUtils.dp2px(39f);

        nextClickLayout.getLayoutParams().height = ConvertUtils.dp2px(45f);
    }

    /**
     * 分享icon适配
     */
    private void scaleShareIconsLarge(ViewGroup layout) {
        // Only direct children are visited. ImageViews become 50dp squares, TextViews get 14dp
        // text, and any other child is left alone.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ImageView) {
                view.getLayoutParams().width = ConvertUtils.dp2px(50f);
                view.getLayoutParams().height = ConvertUtils.dp2px(50f);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }

    /**
     * 分享icon适配
     */
    private void scaleShareIconsSmall(ViewGroup layout) {
        // This mirrors scaleShareIconsLarge with 30dp icons and 12dp text.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ImageView) {
                view.getLayoutParams().width = ConvertUtils.dp2px(30f);
                view.getLayoutParams().height = ConvertUtils.dp2px(30f);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }


    /**
     * 重置进度条
     */
    public void resetNextProgress() {
        // This stops the countdown and zeroes the bar without hiding it, so a later showNext can
        // run it again from the start.
        nextTimer.cancel();
        nextProgressBar.setProgress(0);
    }



    /**
     * 显示下一个视频缩略图
     */
    public void showNext(String title, String coverUrl) {
        // These fields are stored so the panel can be refilled with the same title and cover.
        this.title = title;
        this.coverUrl = coverUrl;

        nextTitleText.setText(title);
        ImageLoaderFactory.Companion.create(nextImage).loadPlaceholder(this.coverUrl, nextImage, R.mipmap.default_placeholder);

        // The countdown is restarted only when the bar is visible, which updateStartImage allows
        // only under the same gate used for automatic advance.
        if(nextProgressBar.getVisibility() == View.VISIBLE) {
            nextTimer.start(); //默认显示5秒

        }
    }

    /**
     * 仅加载其他，不启时器
     */
    public void loadNextWithoutTimer(String title, String coverUrl) {
        // This does the same data update as showNext but never touches the timer, for when the
        // panel should show content without counting down.
        this.title = title;
        this.coverUrl = coverUrl;

        nextTitleText.setText(title);
        ImageLoaderFactory.Companion.create(nextImage).loadPlaceholder(this.coverUrl, nextImage, R.mipmap.default_placeholder);
    }

    public void dismissNext() {
        // Unlike the click paths, this method checks exposeListener for null, so it is callable
        // before a listener is set.
        hideNextViews();
        if (exposeListener != null) {
            exposeListener.cancelNext();
        }
    }

    /**
     * The listener should be set before playback completes, because onStateAutoComplete, the timer
     * and onClick call it directly.
     */
    public void setOnExposeVideoActionListener(ExposeListener exposeListener) {
        this.exposeListener = exposeListener;
    }
    /**
     * The flag is read on completion, in updateStartImage and in setScreenNormal, so a change
     * takes effect at the next of those calls.
     */
    public void setNormalShowNext(boolean normalShowNext) {
        this.normalShowNext = normalShowNext;
    }
    /**
     * Turning this off stops both the automatic advance and the clickable next area at the next
     * completion.
     */
    public void setNextEnable(boolean nextEnable) {
        this.nextEnable = nextEnable;
    }
}
