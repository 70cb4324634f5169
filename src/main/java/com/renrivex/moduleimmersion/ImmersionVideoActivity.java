/*
 * Plays a vertically paged list of videos, one per page, and awards points for watching. The
 * presenter fetches batches into the adapter, and loadCount tracks how many have arrived. The page
 * listener picks the player on the newly shown page, wires it to this activity and starts it. The
 * player's callbacks then drive the loading view, the bottom progress bar, the seek bar and a
 * one-second watch timer. Mute and rotation changes travel as EventBus events back into this
 * activity, which redraws every row, and volume keys go to a shared VolumeController whose
 * callback briefly swaps the playback bar for a volume bar.
 */
package com.renrivex.moduleimmersion;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.constants.AppState;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.TopicBean;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.event.MuteEvent;
import com.example.modulecommon.event.RotationEvent;
import com.example.modulecommon.manager.PageChangeListener;
import com.example.modulecommon.manager.ViewPagerLayoutManager;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.video.immersion.ImmersionVideo;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduleimmersion.dialog.CommentFragment;
import com.renrivex.moduletools.utils.scroller.ImmersionSmoothScroller;
import com.renrivex.moduletools.weight.CircleProgressBar;
import com.renrivex.moduletools.weight.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/moduleImmersion/ImmersionVideoActivity")
public class ImmersionVideoActivity extends BaseActivity<ImmersionPresenter> implements ImmersionContract.View2, BaseQuickAdapter.RequestLoadMoreListener,
        VolumeController.VolumeListener,
        ImmersionVideo.OnItemImmersionVideoListener, PageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    ProgressBar bottomProgressBar;

    ProgressBar volumeProgressBar;

    private ViewPagerLayoutManager layoutManager;
    private ImmersionVideoAdapter adapter;

    private ImmersionVideo videoPlayer;
    private String sourceId;

    private LoadingView loadingView;

    /**
     * Last angle from a RotationEvent, 0 or 90. It is reapplied to each newly selected page so
     * scrolling keeps the chosen orientation.
     */
    private int rotation;

    private int page = 1;

    /**
     * Adapter index of the page now shown; the timer's point request reads the video id at this
     * index.
     */
    private int currentPosition = 0;

    /**
     * Number of batches delivered so far. Each showVideos or appendVideos adds one and the next
     * load request passes it on, so after a refresh resets it to 0 the first batch moves it to 1.
     */
    private int loadCount = 0;

    private SeekBar seekBar;
    private int pendingPosition = 0;

    private Handler handler = new Handler();

    private CircleProgressBar integralProgress;
    private TextView integralText;

    private long lastResumeTime;

    /**
     * Posted 2000 ms after the last volume change; it hides the volume bar and brings back the
     * playback bar, so a burst of key presses keeps the volume bar up until the presses stop.
     */
    private Runnable hideIntegralRunnable = new Runnable() {
        @Override
        public void run() {
            volumeProgressBar.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
    };

    private CommentFragment commentFragment;
    /**
     * Position whose comment dialog is kept alive, or -1 when none. A repeat tap on the same video
     * reshows that dialog with its state instead of rebuilding it.
     */
    private int commentPosition = -1;


    /**
     * Zeroes the watch counter and ring and stops the timer, so each page counts its own 30-second
     * cycles from scratch.
     */
    private void resetWatchProgress() {
        watchSeconds = 0;
        integralProgress.setProgress(0);
        stopWatchTimer();
    }

    private void showCommentDialog(int position) {
        // Reuse applies only when the same position is tapped and the earlier fragment still has
        // its dialog. Any other tap dismisses the old fragment first so it does not stay alongside
        // the new one.
        if (commentPosition == position && commentPosition != -1
                && commentFragment != null && commentFragment.getDialog() != null) {
            commentFragment.getDialog().show();

        } else {
            if (commentFragment != null) {
                commentFragment.dismiss();
                commentFragment = null;
            }
            commentPosition = position;
            DailylearningItem item = adapter.getData().get(position);
            TopicBean topic = item.topic;
            // A video with a topic opens comments by the topic id with type "15"; otherwise it
            // opens them by the video's rid with type "0".
            if (topic != null) {
                commentFragment = CommentFragment.newInstance(position, topic.id + "", "15");
            } else {
                commentFragment = CommentFragment.newInstance(position, item.rid, "0");
            }

            commentFragment.show(getSupportFragmentManager(), this.getClass().getSimpleName());
        }
    }

    private void togglePraise(int position) {
        // Sends 1 when the item is not yet praised and 0 when it is. The local flag and count
        // change only later, in onCollectSuccess, after the request succeeds.
        mPresenter.collectVideo(adapter.getData().get(position).ispraise == 0 ? 1 : 0, adapter.getData().get(position).rid, position);
    }

    public void close(View v) {
        ImmersionVideo.releaseAllVideos();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ImmersionVideo.releaseAllVideos();
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops mute and rotation events from reaching views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        Log.i("sdljlajdfd", "onDestroy");
        // The listener is cleared before release so callbacks fired during release no longer reach
        // this activity.
        if (ImmersionVideo.CURRENT_JZVD != null) {
            videoPlayer.setOnItemimmersionVideoListener(null);
            ImmersionVideo.releaseAllVideos();
        }
        // Drops a pending volume-bar hide so it cannot run after the views are gone.
        handler.removeCallbacks(hideIntegralRunnable);
        VolumeController.getInstance().removeListener(this);
        super.onDestroy();
        // resetWatchProgress also stops the watch Timer, which would otherwise keep posting ticks
        // to timerHandler.
        resetWatchProgress();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_immersion;
    }

    @Override
    protected void initInjector() {
        mPresenter = new ImmersionPresenter();
    }

    @Override
    protected void initView() {

        integralText = findViewById(R.id.addIntegral_tv);
        integralProgress = findViewById(R.id.integral_progress);
        // One full ring equals 30 watched seconds, matching the 30-second cycle in timerHandler.
        integralProgress.setMax(30);

        recyclerView = (RecyclerView) findViewById(R.id.activity_video_rv);
        refreshLayout = findViewById(R.id.activity_video_srl);
        bottomProgressBar = findViewById(R.id.bottom_progressbar);
        volumeProgressBar = findViewById(R.id.bottom_progressbar_volume);
        loadingView = findViewById(R.id.loading_view);
        seekBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the 0 to 100 bar position onto the video's duration. For example, progress
                // 50 with a duration of 120000 gives 50 * 120000 / 100 = 60000, which goes to
                // seekTo before playback resumes.
                long time = seekBar.getProgress() * videoPlayer.getDuration() / 100;
                videoPlayer.mediaInterface.seekTo(time);
                ImmersionVideo.goOnPlayOnResume();
            }
        });
        // The volume bar uses the controller's maximum so a volume value from onVolumeChanged can
        // be shown as it is.
        volumeProgressBar.setMax(VolumeController.getInstance().getMaxVolume());

        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.activity_video_rv);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImmersionVideoAdapter();
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_loading_black, null, false);
        Glide.with(this)
                .asGif()
                .load(R.drawable.jiazaiing)
                .into((ImageView) emptyView.findViewById(R.id.imageViewLoading));
        // Until data arrives the list shows an animated loading view; showMoreEmpty and
        // showMoreError later replace it.
        adapter.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                if (id == R.id.item_user_ll) {
                    LogReporter.reportEvent("click_pgc");
                    ARouter.getInstance()
                            .build("/app/ColumnDetailActivity")
                            .withString("id", ((ImmersionVideoAdapter) adapter).getItem(position).columnid)
                            .navigation();

                } else if (id == R.id.item_immersion_zan) {
                    // A logged-out user must log in first; the praise toggle then runs from the
                    // login callback with the same position.
                    if (!LoginUtils.isLoggedIn()) {
                        LoginNavigator.getInstance().login(ImmersionVideoActivity.this, new LoginListener() {
                            @Override
                            public void loginSuccess(int type, OldUserInfo data) {
                                super.loginSuccess(type, data);
                                togglePraise(position);
                            }
                        });


                    } else {
                        togglePraise(position);
                    }

                } else if (id == R.id.item_immersion_comment
                        || id == R.id.item_immersion_user_name
                        || id == R.id.item_comment_title) {
                    showCommentDialog(position);
                } else if (id == R.id.item_immersion_forward) {
                    DailylearningItem item = ((ImmersionVideoAdapter) adapter).getItem(position);
                    // The item's rid is stored in the shared AppConstants.currentUrl before the
                    // share screen opens, alongside the title, text, link and thumbnail passed as
                    // extras.
                    AppConstants.currentUrl = item.rid;
                    ARouter.getInstance()
                            .build("/moduleCommon/UmShareActivity")
                            .withInt("share_media_group", ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP_NO_ELSE.ordinal())
                            .withString("shareTitle", item.shareinfo.title)
                            .withString("shareDes", item.shareinfo.content)
                            .withString("shareUrl", item.shareinfo.url)
                            .withString("thumb", item.shareinfo.imageUrl)
                            .navigation();
                } else if (id == R.id.jingyin_iv) {
                    // This is the same event a volume change can post on first launch. The
                    // MuteEvent handler below restores volume and redraws all rows.
                    EventBus.getDefault().post(new MuteEvent(false));

                } else if (id == R.id.item_immersion_rotate) {
                    // Only the angles 0 and 90 are handled: 90 goes back to 0 and 0 turns to 90,
                    // while any other angle leaves the view as it is. The posted RotationEvent
                    // then updates the stored rotation and the adapter's display mode.
                    int ration = (int) ImmersionVideo.CURRENT_JZVD.textureView.getRotation();
                    if (ration == 90) {
                        ImmersionVideo.setTextureViewRotation(0);

                        videoPlayer.setTitleVisible(0);
                        EventBus.getDefault().post(new RotationEvent(0));
                    } else if (ration == 0) {
                        ImmersionVideo.setTextureViewRotation(90);

                        videoPlayer.setTitleVisible(90);
                        EventBus.getDefault().post(new RotationEvent(90));
                    }

                }

            }
        });
        layoutManager.setPageChangeListener(this);
        VolumeController.getInstance().addListener(this);

        // The first open of the day requests with -1. Later opens pass loadCount, which is still 0
        // here because no batch has arrived yet.
        if (LoginUtils.isFirstOpenToday()) {
            mPresenter.loadMoreVideos(-1);

        } else {
            mPresenter.loadMoreVideos(loadCount);
        }
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setItemViewCacheSize(2);
        //EventBus注册
        EventBus.getDefault().register(this);


    }

    /**
     * 静音
     */
    @Subscribe
    public void onMessageEvent(MuteEvent event) {
        // Only an event with muted false acts. It ends the first-launch muting used by
        // onVideoPrepared, sets full volume on the current player and redraws each row.
        if (!event.muted) {
            AppState.isFirstLaunch = false;
            ImmersionVideo.CURRENT_JZVD.mediaInterface.setVolume(1, 1);
            for (DailylearningItem item : adapter.getData()) {
                adapter.notifyUiByPosition(adapter.getData().indexOf(item));
            }
        }
    }

    @Subscribe
    public void onMessageEvent(RotationEvent event) {
        // Stored so onPageSelected can reapply the angle to pages selected later.
        rotation = event.rotation;
        ImmersionVideo.CURRENT_JZVD.mediaInterface.setVolume(1, 1);
        adapter.setDisplayMode(event.rotation);
        for (DailylearningItem item : adapter.getData()) {
            adapter.notifyUiByPosition(adapter.getData().indexOf(item));
        }
    }

    private void moveToPositionSmooth(int position) {
        // Smooth-scrolls to an adapter index; onStateAutoComplete uses it to advance to the next
        // video.
        RecyclerView.SmoothScroller smoothScroller = new ImmersionSmoothScroller(this);
        smoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    public void to_integral_task(View view) {
        MobclickAgent.onEvent(this, "click_Integral_window", "immersion_page");
        // Playback is paused before leaving for the points task screen, and onResume resumes it
        // when the user returns.
        if (ImmersionVideo.CURRENT_JZVD != null) {
            ImmersionVideo.goOnPlayOnPause();
        }
        if (LoginUtils.isLoggedIn()) {
            ARouter.getInstance()
                    .build("/moduleMy/KJIntegralTaskActivity")
                    .navigation();
        } else {
            LoginNavigator.getInstance().login(ImmersionVideoActivity.this, new LoginListener() {
                @Override
                public void loginSuccess(int type, OldUserInfo data) {
                    super.loginSuccess(type, data);
                    ARouter.getInstance()
                            .build("/moduleMy/KJIntegralTaskActivity")
                            .navigation();
                }
            });
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start time for the viewing duration that onPause reports.
        lastResumeTime = System.currentTimeMillis();
        if (ImmersionVideo.CURRENT_JZVD != null) {
            ImmersionVideo.goOnPlayOnResume();
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports whole seconds since the last resume; for example, 65400 ms gives 65400 / 1000 =
        // 65, sent as the string "65".
        LogReporter.reportImmersionTime(String.valueOf((System.currentTimeMillis() - lastResumeTime) / 1000));

        if (ImmersionVideo.CURRENT_JZVD != null) {
            ImmersionVideo.goOnPlayOnPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void showVideos(List<DailylearningItem> items) {
        // A fresh batch replaces the list and ends the pull-to-refresh spinner.
        adapter.setNewData(items);
        refreshLayout.setRefreshing(false);
        loadCount++;
    }

    @Override
    public void appendVideos(List<DailylearningItem> items) {

        adapter.addData(items);
        // Marks the load-more request as finished so the adapter can ask for the next batch.
        adapter.loadMoreComplete();
        loadCount++;


    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the batch that follows the loadCount batches already received.
        mPresenter.loadVideos(loadCount);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys, so only VolumeController changes the volume and
        // notifies listeners such as this activity.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeController.getInstance().increaseVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeController.getInstance().decreaseVolume();
            return true;
        }
        return super.onKeyDown(keyCode, event);


    }

    @Override
    public void onVolumeChanged(final int volume, final int volumeType) {
        // While AppState.isFirstLaunch is set, a change reported with volumeType 1 posts an unmute
        // event, which ends the first-launch muting.
        if (AppState.isFirstLaunch) {
            if (volumeType == 1) {
                EventBus.getDefault().post(new MuteEvent(false));
            }
        }
        // Removing before posting restarts the 2000 ms delay on each change.
        handler.removeCallbacks(hideIntegralRunnable);
        handler.postDelayed(hideIntegralRunnable, 2000);
        volumeProgressBar.setProgress(volume);
        volumeProgressBar.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onPageSelected(@Nullable View leftView, View rightView, int index, int originIndex, boolean isBottom) {
        Log.i("zljdflajf", originIndex + "onPageSelected");
        bottomProgressBar.setProgress(0);
        // The player on the newly selected page becomes the current one. It is wired to this
        // activity, started by clicking its start button and given the stored rotation.
        ImmersionVideo imvideo = (ImmersionVideo) rightView.findViewById(R.id.video_item_player);
        this.videoPlayer = imvideo;

        videoPlayer.setOnItemimmersionVideoListener(this);
        videoPlayer.startButton.performClick();
        ImmersionVideo.setTextureViewRotation(rotation);
        currentPosition = originIndex;

    }

    @Override
    public void release() {

    }

    @Override
    public void onPageDetached(View view, int index) {
        // A detached page resets its player and the watch progress, so point counting restarts for
        // the next video.
        Log.i("zljdflajf", index + "onPageRelease");
        ImmersionVideo immersionVideo = (ImmersionVideo) view.findViewById(R.id.video_item_player);
        if (immersionVideo != null) {
            immersionVideo.reset();
        }
        resetWatchProgress();

    }


    @Override
    public void onPageChanged(ImmersionVideo videoPlayer) {

    }

    @Override
    public void onPageAttached(View view, int index) {
        Log.i("zljdflajf", index + "onInitComplete");

        // Same hookup as onPageSelected, but null-checked because the attached view may not hold a
        // player; no rotation is applied here.
        ImmersionVideo imvideo = (ImmersionVideo) view.findViewById(R.id.video_item_player);
        this.videoPlayer = imvideo;

        if (videoPlayer != null) {

            videoPlayer.setOnItemimmersionVideoListener(this);
            videoPlayer.startButton.performClick();
        }
        currentPosition = index;
    }

    @Override
    public void onVideoPrepared() {

        loadingView.hideLoading();
        bottomProgressBar.setVisibility(View.VISIBLE);
        // While AppState.isFirstLaunch is set, prepared videos play silent; after an unmute event
        // they play at full volume.
        if (AppState.isFirstLaunch) {
            ImmersionVideo.CURRENT_JZVD.mediaInterface.setVolume(0, 0);
        } else {
            ImmersionVideo.CURRENT_JZVD.mediaInterface.setVolume(1, 1);
        }

        // When a new video is prepared, the seek bar is swapped back for the thin progress bar.
        if (seekBar.getVisibility() == View.VISIBLE) {
            seekBar.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
        // Counting starts here; onPlayStart stops it and shows the seek bar instead.
        startWatchTimer();
    }

    @Override
    public void onPlayStart() {

        seekBar.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
        stopWatchTimer();
    }

    @Override
    public void onLoadingEnd() {

        loadingView.showLoading();
        bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStateChanged(int state) {


    }

    @Override
    public void onStateAutoComplete(int index) {

        // At the end of a video the list scrolls to the next index, which selects that page and
        // starts its player.
        moveToPositionSmooth(index + 1);

    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        Log.i("lsjdflkjsdf", "position" + position + "position" + position + "duration" + duration);
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(progress);
        }


    }

    /**
     * Timer and task exist together while counting runs, and both are null once stopped.
     */
    private Timer watchTimer = null;
    private TimerTask timerTask = null;

    /**
     * Seconds counted on the current page. The Timer's thread increments it and timerHandler reads
     * it on the main thread.
     */
    private int watchSeconds = 0;

    // 291：每秒计时；837：隐藏积分提示
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the position within the current 30-second cycle, using 30 rather
            // than 0 on a full cycle: second 30 shows 30 and second 31 shows 1. On each multiple
            // of 30, the current video's rid is sent to gainIntegral.
            if (msg.what == 291) {
                Log.i("asfadf", watchSeconds + "秒");
                integralProgress.setProgress(watchSeconds % 30 == 0 ? 30 : watchSeconds % 30);
                integralText.setVisibility(View.GONE);
                if (watchSeconds % 30 == 0) {
                    //看完视频发送请求给服务器加积分
                    Log.i("asfadf", "请求");
                    ApiClient.createNewEntityService(ApiService2.class)
                            .gainIntegral(1, adapter.getItem(currentPosition).rid)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new ApiObserver<GainIntegralEntity>() {
                                @Override
                                public void onNext(GainIntegralEntity entity) {
                                    // A nonzero data value is shown as "+" followed by that value,
                                    // for example "+5", and the delayed message hides it one
                                    // second later.
                                    if (entity.data != 0) {
                                        Log.i("asfadf", "加积分");
                                        integralText.setVisibility(View.VISIBLE);
                                        integralText.setText("+" + String.valueOf(entity.data));
                                        timerHandler.sendEmptyMessageDelayed(837, 1000);
                                    }
                                }

                                // API errors are ignored, so no points text appears.
                                @Override
                                public void catchApiException(int code, String reason) {

                                }
                            });
                }

            } else if (msg.what == 837) {
                integralText.setVisibility(View.GONE);
            }
        }
    };

    private void startWatchTimer() {
        // If both already exist the timer is running, so a repeat prepare callback does not
        // schedule a second task.
        if (watchTimer != null && timerTask != null) {
            return;
        }
        if (watchTimer == null) {
            watchTimer = new Timer();
        }
        if (null == timerTask) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    watchSeconds++;
                    timerHandler.sendEmptyMessage(291);
                }
            };

        }
        if (watchTimer != null && timerTask != null) {
            //将已经取消的watchTimerTask状态重置成初始化，反射方式
            try {
                // Sets TimerTask's private "state" field to 0 by reflection before scheduling. If
                // this fails, the stack trace is printed and scheduling still goes ahead.
                Field field = TimerTask.class.getDeclaredField("state");
                field.setAccessible(true);
                field.set(timerTask, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No initial delay and a 1000 ms period: the first tick runs at once and makes
            // watchSeconds 1.
            watchTimer.schedule(timerTask, 0, 1000);
        }
    }

    private void stopWatchTimer() {
        // A cancelled Timer cannot schedule again, so both objects are dropped and startWatchTimer
        // builds new ones.
        if (null != watchTimer) {
            watchTimer.cancel();
            watchTimer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void showMoreEmpty() {
        // Shown when nothing could be loaded; it replaces the loading view with the empty layout.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        // Resetting commentPosition forces a fresh comment dialog after the refresh, since
        // positions may now hold different videos.
        loadCount = 0;
        commentPosition = -1;
        mPresenter.loadMoreVideos(0);

    }

    @Override
    public void showMoreError(String msg) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);

        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showEmpty() {
        // Tells the adapter there is no more data, so it stops requesting more pages.
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadError(String msg) {
        // Marks the load-more attempt as failed in the adapter.
        adapter.loadMoreFail();
    }

    @Override
    public void onPraiseRequested(int start) {
        // This only praises and never unpraises: a logged-in user's not-yet-praised item is
        // toggled to praised, and anything else is ignored.
        if (LoginUtils.isLoggedIn()) {
            if (adapter.getData().get(start).ispraise == 0) {
                togglePraise(start);
            }
        }

    }


    // 收藏
    @Override
    public void onCollectSuccess(int position) {
        // Flips the local praise flag and moves the count by one, so a praised item with 12
        // becomes unpraised with 11; then only that row is redrawn.
        DailylearningItem item = adapter.getData().get(position);
        if (item.ispraise == 1) {
            item.ispraise = 0;
            item.praisenum--;
        } else {
            item.ispraise = 1;
            item.praisenum++;
        }
        adapter.notifyUiByPosition(position);
    }

    @Override
    public void showCollectError(String msg) {
        ToastUtils.showShort(msg);
    }
}
