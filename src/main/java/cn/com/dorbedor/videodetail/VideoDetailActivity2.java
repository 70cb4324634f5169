/*
 * Runs the video detail screen: a player at the top, a content view with share, comment and
 * favorite actions, a list of related videos followed by paged comments, and a comment panel that
 * slides over the content. onCreate reads the intent extras, and initUi wires the listeners and
 * gets the detail data. That data comes from a serialized response passed in the intent (the
 * offline path, which sets isDown) or from reqVideoDetail. setDetailRes then rebuilds the list,
 * restarts comment paging and hands the data to the player. The field res holds the current detail
 * and is read by almost every handler, while isReqVideo and isReqPraise drop repeat requests until
 * the first one answers. EventBus registration in onCreate and unregistration in onDestroy bracket
 * the three subscribers.
 */
package cn.com.dorbedor.videodetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.activity.BuyStudyCenterActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.listener.VideoPlayerListener;
import cn.com.dorbedor.listener.SocialActionListener;
import cn.com.dorbedor.listener.ShareWebClickListener;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.model.event.BuyAlbumEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

public class VideoDetailActivity2 extends BaseActivity {

    /**
     * Static, so every instance of this activity shares it. While it is true, onPause leaves
     * playback running and onCompletion stays on the finished video instead of moving to the next
     * one.
     */
    public static boolean isOnSendComment;
    /**
     * Passed as the event id to every MobclickAgent.onEvent call in this screen, so all its
     * analytics events group under one id.
     */
    public static final String umengId = "videoDetailActivity";
    VideoView2 videoPlayerView;
    private VideoCommentView2 vcv_video_comment;
    private VideoDetailContentView2 vdcv_video_content;
    VideoDetailActivity2 mContext;
    String videoId;
    String isGoHome;
    /**
     * Most recent detail response. It is set from the intent extra in offline mode or from each
     * reqVideoDetail success, and most handlers check it for null because it is empty until the
     * first response arrives.
     */
    FindVideoDetailRes res;
    Gson gson;
    private String isShowCommet;
    private RecyclerView mRecycleView;
    private VideoDetailAdapterNew mVideoDetailAdapterNew;
    private List<VideoDetailEntity> videoDetailEntities;
    Toast collectToast;
    private TextView tv_colect_toast;
    /**
     * Local favorite state, 0 or 1. It is seeded from the server in setVideoDetailDatas and
     * flipped only after the server confirms a toggle, so reqPraise can send 1 - isPraise as the
     * target; for example, 0 sends 1.
     */
    int isPraise = 0;
    /**
     * Set when switching to another video. setDetailRes reads it to drop the cached dialogs built
     * from the previous video's data, then clears it.
     */
    public boolean isNext;
    /**
     * Marks that playback reached the end but stayed on this video because comments were open or
     * being sent.
     */
    public boolean isCompete = false;
    /**
     * Built once in onCreate from the starting videoId and handed to the share panels and the VIP
     * share dialog.
     */
    public AddShareCountReq addShareCountReq;
    /**
     * Taken from the "Orientation" boolean extra, which falls back to the saved user preference.
     * When true, initUi forces landscape before anything plays.
     */
    boolean setHorizontal;
    private SeekBar sb_video_progress_2;
    /**
     * Number of the last comment page requested. reqData pre-increments it and rolls it back on
     * failure, so the next load-more asks for the same page again.
     */
    private int pageNum = 0;
    /**
     * Built lazily on first use and then reused. setDetailRes nulls it on a video switch because
     * its share buttons capture the old video's shareInfo.
     */
    AlertDialog share_vip_dialog_center;

    /**
     * Opens the screen with the comment panel hidden.
     */
    public static void actionStart(Activity activity, String videoId, String isGoHome) {
        actionStart(activity, videoId, isGoHome, "false");
    }

    /**
     * Accepts any Context. The fourth value differs from "true", and only an exact "true" opens
     * the comment panel, so the panel stays hidden and going home on finish is off.
     */
    public static void actionStart(Context activity, String videoId) {
        actionStart(activity, videoId, "false", "fase");
    }

    /**
     * Does nothing for a null context. onCreate and finish read the three string extras back and
     * compare each one against "true".
     */
    public static void actionStart(Context activity, String videoId, String isGoHome, String isShowCommet) {
        if (activity != null) {
            Intent intent = new Intent(activity, VideoDetailActivity2.class);
            intent.putExtra("videoId", videoId);
            intent.putExtra("isGoHome", isGoHome);
            intent.putExtra("isShowCommet", isShowCommet);
            activity.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep during playback.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_video_detail_new);
        // Must come before any event can arrive. The matching unregister is in onDestroy, and the
        // subscribers below depend on this registration.
        EventBus.getDefault().register(this);
        isInit = true;
        videoId = getIntent().getStringExtra("videoId");
        isGoHome = getIntent().getStringExtra("isGoHome");
        isShowCommet = getIntent().getStringExtra("isShowCommet");
        mContext = this;
        // Snapshot of the login state. The RefreshUserInfoEvent handler compares against it to
        // react only to a logged-out to logged-in transition.
        islogin = LoginUtils.isLoggedIn();
        setHorizontal = getIntent().getBooleanExtra("Orientation", UserPrefs.isHorizontal());
        gson = new Gson();
        if (StringUtils.isBlank(videoId)) {
            showToast("参数传递错误");
            onBackPressed();
        }

        initUi();

        // Comes after initUi because isDown is only set there. With a passed-in detail (isDown
        // true) the screen opens without a network, otherwise it shows a toast and backs out.
        if (!isDown && !NetHelper.isNetWork(mContext)) {
            showToast("没有网络");
            onBackPressed();
        }

        addShareCountReq = new AddShareCountReq(videoId, "0");
    }

    /**
     * Receives PraiseEvent, including the one reqPraise itself posts, and takes no action.
     */
    @Subscribe
    public void onMessageEvent(PraiseEvent event) {
    }

    /**
     * Acts only when this screen opened logged out and a successful refresh then arrives. It
     * switches the comment view to logged-in and reloads the detail, so user-specific fields such
     * as favorite state and purchase status come from the server again.
     */
    @Subscribe
    public void onMessageEvent(RefreshUserInfoEvent event) {
        if (!islogin && event.isSuccess) {
            islogin = true;
            vcv_video_comment.setLogin();
            reqVideoDetail(videoId);
        }
    }

    /**
     * Reloads the detail only when the purchase succeeded and its album id equals the current
     * video's album, which unlocks the newly bought content in place.
     */
    @Subscribe
    public void onMessageEvent(BuyAlbumEvent event) {
        if (event != null && event.isBuyOk && res != null && res.albumInfo != null && event.albumid.equals(res.albumInfo.albumid)) {
            reqVideoDetail(videoId);
        }
    }

    /**
     * Sets up the favorite toast, the content view, the comment panel and the player, in that
     * order. It then takes the detail from the intent extra or starts a network request for it.
     */
    private void initUi() {

        // A single custom toast reused for both favorite messages. reqPraise swaps its text
        // through tv_colect_toast before each show.
        collectToast = new Toast(this);
        View view = View.inflate(mContext, R.layout.layout_video_collect_toast, null);
        tv_colect_toast = (TextView) view.findViewById(R.id.tv_colect_toast);
        collectToast.setGravity(Gravity.CENTER, 0, 0);
        collectToast.setView(view);
        collectToast.setDuration(Toast.LENGTH_SHORT);

        mRecycleView = (RecyclerView) findViewById(R.id.recyclerView);
        vdcv_video_content = (VideoDetailContentView2) findViewById(R.id.vdcv_video_content);
        vdcv_video_content.setOnVideoDetailListener(new SocialActionListener() {
            @Override
            public void onShareClick() {
                if (res != null && res.shareInfo != null) {
                    // isAlbumVIP is a boxed value, so it is checked for null before the comparison
                    // unboxes it.
                    if (res.albumInfo != null && res.albumInfo.isAlbumVIP != null && res.albumInfo.isAlbumVIP == 1) {
                        if (res != null && res.shareInfo != null) {
                            videoPlayerView.pause();
                            showVipShareDialogCenter();
                        }
                        return;
                    }
                    if (res != null && res.shareInfo != null) {
                        videoPlayerView.pause();
                        ShareHelper.showFourPlatformSharePanelWithParams(addShareCountReq, "", "", mContext, res.shareInfo, new ShareCallback(mContext));
                    }
                    return;
                }
                showToast("数据出处");
            }

            @Override
            public void onCommentClick() {
                showComment();
            }

            @Override
            public void onCollectClick() {
                reqPraise();
            }
        });

        vcv_video_comment = (VideoCommentView2) findViewById(R.id.vcv_video_comment);
        vcv_video_comment.setActivity(mContext);
        vcv_video_comment.setOnCommentListener(new VideoCommentView2.OnCommentListener() {
            @Override
            public void onCloseClick() {
                closeComment();
            }
        });
        // An exact "true" shows the panel at once with no slide-in animation. setDetailRes then
        // skips building the related list for this screen.
        if ("true".equals(isShowCommet)) {
            vcv_video_comment.setVisibility(View.VISIBLE);
        }
        videoPlayerView = (VideoView2) findViewById(R.id.videoPlayerFrameLayout);
        // Sizes the player to a 16:9 box across the full screen width; for example, a width of
        // 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
        videoPlayerView.getLayoutParams().height = (int) (AppContext.instance.getScreenWidth() * 9f / 16);
        sb_video_progress_2 = (SeekBar) findViewById(R.id.sb_video_progress_2);
        sb_video_progress_2.setPadding(0, 0, 0, 0);
        // The seek bar outside the player gets zero padding so it lines up edge to edge, and the
        // player drives it through setOutSeekBar.
        videoPlayerView.setOutSeekBar(sb_video_progress_2);
        // When landscape is forced, immersive mode also hides the navigation bar on API 19 and
        // above, where those flags exist.
        if (setHorizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                );
            }

        }

        videoPlayerView.setOnVideoControlListener(new VideoPlayerListener() {

            // Each direct-share callback checks that share data exists, updates the player's
            // control layout and then shares to its one platform with a ShareCallback.
            @Override
            public void weixinQuanShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void weixinShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.WEIXIN, res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void weiboShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.SINA, res.shareInfo, new ShareCallback(mContext));
                }
            }

            // Unlike share(), this also requires albumInfo, since the VIP dialog reads album
            // fields for its title.
            @Override
            public void vipShare() {
                MobclickAgent.onEvent(mContext, umengId, "share_click");
                if (res != null && res.shareInfo != null && res.albumInfo != null) {
                    videoPlayerView.pause();
                    showVipShareDialogCenter();
                }
            }

            @Override
            public void share() {
                MobclickAgent.onEvent(mContext, umengId, "share_click");
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.pause();
                    ShareHelper.showFourPlatformSharePanelWithParams(addShareCountReq, "", "", mContext, res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void zoneShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.QZONE, res.shareInfo, new ShareCallback(mContext));
                }
            }

            // Toggles between play and pause, but only once a detail has loaded.
            @Override
            public void playVideo() {
                if (res != null) {
                    if (videoPlayerView.isPlay()) {
                        videoPlayerView.pause();
                    } else {
                        videoPlayerView.play();
                    }
                }
            }

            @Override
            public void onDownClick() {
            }

            // Rotates only when leaving portrait. Going back from landscape is handled by onBack.
            @Override
            public void onFullScreen() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                        mContext.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                        );
                    }
                }
            }

            @Override
            public void updateProgress(int curTime, int totalTime, int progress) {

            }

            // Sends logged-out users to the login flow instead of toggling. reqPraise still runs
            // its own login and in-flight checks.
            @Override
            public void onPraiseClick(View view) {
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.getInstance().login(VideoDetailActivity2.this);
                    return;
                }
                reqPraise();
            }

            // Moves to the previous video if one exists and does nothing otherwise. nextVideo
            // shows a toast in the same case.
            @Override
            public void lastVideo() {
                if (res != null && !StringUtils.isBlank(res.preVideoId)) {
                    isNext = true;
                    mContext.nextVideo(res.preVideoId);
                }
            }

            @Override
            public void nextVideo() {
                if (res != null && !StringUtils.isBlank(res.nextVideoId)) {
                    isNext = true;
                    mContext.nextVideo(res.nextVideoId);
                } else
                    showToast("没有下一个视频");
            }

            @Override
            public void definitionSelect() {
                showDefinitionDialog();
            }

            // With no next video it stays put. In landscape it always advances. In portrait it
            // stays on this video in replay state while the comment panel is open or a comment is
            // being sent, and advances otherwise.
            @Override
            public void onCompletion() {
                if (StringUtils.isBlank(res.nextVideoId)) {
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isNext = true;
                    mContext.nextVideo(res.nextVideoId);
                    return;
                }
                if (vcv_video_comment.getVisibility() == View.VISIBLE) {
                    isCompete = true;
                    videoPlayerView.setOnRePlayStatus();
                    videoPlayerView.showControlLayout(0);
                    videoPlayerView.initSeek();
                } else if (isOnSendComment) {
                    isCompete = true;
                    videoPlayerView.setOnRePlayStatus();
                    videoPlayerView.showControlLayout(0);
                    videoPlayerView.initSeek();
                } else {
                    isNext = true;
                    mContext.nextVideo(res.nextVideoId);
                }
            }

            @Override
            public void onRetry(int curTime) {
            }

            // Returning true means the back press was used up by rotating landscape to portrait.
            // Otherwise the screen makes sure a home screen exists, leaves, and returns false.
            @Override
            public boolean onBack() {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }

                // When no HomeActivity instance is recorded, one is started first, so leaving this
                // screen lands on the home screen.
                if (HomeActivity.homeActivity == null) {
                    Intent intent = new Intent(VideoDetailActivity2.this, HomeActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
                return false;
            }

        });
        // This local res shadows the field. A FindVideoDetailRes in the "res" extra switches to
        // offline mode and renders without a request, and any other value or a missing extra
        // fetches the detail by videoId.
        Serializable res = getIntent().getSerializableExtra("res");
        if (res != null && res instanceof FindVideoDetailRes) {
            isDown = true;
            this.res = (FindVideoDetailRes) res;
            setDetailRes(this.res);
        } else {
            reqVideoDetail(videoId);
            isDown = false;
        }
    }

    /**
     * Fetches one page of comments, sorted by "latest", and appends it below the related videos.
     * rtype is passed through, and every caller in this screen passes 0.
     */
    private void reqData(String videoId, int rtype) {
        //请求数据源
        FindCommentPageReq findCommentPageReq = new FindCommentPageReq();
        findCommentPageReq.rid = videoId;
        findCommentPageReq.rtype = rtype;
        findCommentPageReq.order = "latest";
        // Pre-increment: right after setDetailRes resets pageNum to 0, this requests page 1, and
        // each load-more asks for the next page.
        findCommentPageReq.pageNum = ++pageNum;
        AppContext.instance.getHttpClient().post("https://api.videoportal.example/comment/findCommentPage.do",FindCommentPageRes.class, findCommentPageReq, new NetWorkListener<FindCommentPageRes>(mContext) {
            @Override
            public void onLoginResponse(FindCommentPageRes response) {
                // A page counts as a success only with recode 0 and a non-null page and result.
                // Each comment is wrapped in its own VideoDetailEntity with the default type,
                // unlike the related rows, which use type 1.
                if (response.recode == 0 && response.page != null && response.page.result != null) {
                    List<VideoDetailEntity> datas = new ArrayList<>();
                    //拼装源数据
                    for (TopicCommentInfo commentInfo:response.page.result) {
                        VideoDetailEntity entity = new VideoDetailEntity();
                        entity.commentInfo = commentInfo;
                        datas.add(entity);
                    }
                    // With no adapter, such as when the screen was opened with the comment panel
                    // shown, the fetched comments are discarded.
                    if (mVideoDetailAdapterNew == null) {
                        return;
                    }
                    mVideoDetailAdapterNew.addData(datas);
                    // An empty page ends load-more so no further requests fire. A non-empty page
                    // re-arms it for the next scroll.
                    if (datas.isEmpty()) {
                        mVideoDetailAdapterNew.loadMoreEnd();
                    } else {
                        mVideoDetailAdapterNew.loadMoreComplete();
                    }
                } else {
                    // Rolls the page number back so the retry asks for the same page rather than
                    // skipping one.
                    --pageNum;
                    if (mVideoDetailAdapterNew != null) {
                        mVideoDetailAdapterNew.loadMoreFail();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                --pageNum;
                if (mVideoDetailAdapterNew != null) {
                    mVideoDetailAdapterNew.loadMoreFail();
                }
                NetErrorHelper.handleError(mContext, error, mContext);
            }
        });
    }


    /**
     * Toggles the favorite for the current video. isLogin comes from the base class, and
     * isReqPraise drops taps until the current request answers either way.
     */
    private void reqPraise() {
        if (!isLogin())
            return;
        if (isReqPraise)
            return;
        isReqPraise = true;
        // The second argument is the target state, so from isPraise 1 it sends 0. The leading 0 is
        // the same value posted as the first argument of PraiseEvent below.
        UpdatePraiseReq godUserReq = new UpdatePraiseReq(0, 1 - isPraise, UserPrefs.getUserId(), videoId);
        AppContext.instance.getHttpClient().post("https://api.videoportal.example/myself/updateResPraise.do", UpdatePraiseRes.class, godUserReq, new NetWorkListener<UpdatePraiseRes>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                isReqPraise = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(UpdatePraiseRes response) {
                isReqPraise = false;
                if (response != null && response.recode == 0) {
                    // Local state flips only after the server confirms with recode 0. Both the
                    // player and the content view then update, the toast shows, and a PraiseEvent
                    // carries the new value to other screens.
                    if (isPraise == 0) {
                        isPraise = 1;
                        videoPlayerView.setPraiseSelector(true);
                        vdcv_video_content.setPraiseSelector(true);
                        tv_colect_toast.setText("已添加收藏");
                        collectToast.show();
                    } else {
                        isPraise = 0;
                        videoPlayerView.setPraiseSelector(false);
                        vdcv_video_content.setPraiseSelector(false);
                        tv_colect_toast.setText("已取消收藏");
                        collectToast.show();
                    }
                    EventBus.getDefault().post(new PraiseEvent(0, videoId, isPraise));
                }
            }

        });
    }


    boolean isInit;

    /**
     * Guards reqVideoDetail. It is cleared on both success and error so a later request can go
     * out.
     */
    boolean isReqVideo;

    /**
     * While a detail request is in flight, further calls return at once. On success the loading
     * dialog closes, res is replaced even if recode is non-zero, and setDetailRes decides what to
     * show.
     */
    private void reqVideoDetail(String videoId) {
        if (isReqVideo)
            return;
        isReqVideo = true;
        FindVideoDetailReq findVideoDetailReq = new FindVideoDetailReq(UserPrefs.getUserId(), videoId);
        AppContext.instance.getHttpClient().post("https://api.videoportal.example/watch/findVideoDetail.do",FindVideoDetailRes.class, findVideoDetailReq, new NetWorkListener<FindVideoDetailRes>(this) {
            @Override
            public void onLoginResponse(FindVideoDetailRes response) {
                closeLoading();
                isReqVideo = false;
                mContext.res = response;
                setDetailRes(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHelper.handleError(VideoDetailActivity2.this, error, VideoDetailActivity2.this);
                isReqVideo = false;
            }
        });
    }

    /**
     * recode 0 builds the related list (unless the comment panel was opened at start), restarts
     * comment paging, feeds the player and syncs user info. recode 4 shows a non-cancelable dialog
     * that finishes the screen, and any other code or null changes nothing.
     */
    public void setDetailRes(FindVideoDetailRes res) {
        if (res != null && res.recode == 0) {
            if (!"true".equals(isShowCommet)){
                this.res = res;
                // Points the comment panel at this video with the same 0 that reqData passes as
                // rtype.
                vcv_video_comment.setReqId(videoId,0);
                vdcv_video_content.setDetailInfo(res, mContext);
                // The list starts with one blank entry of default type, followed by one type 1
                // entry per related video; for example, 3 related videos give 4 entries.
                // relateDtos must be non-null for the loop.
                videoDetailEntities = new ArrayList<>();
                VideoDetailEntity videoDetailEntity = new VideoDetailEntity();
                videoDetailEntities.add(videoDetailEntity);
                for(PraiseInfo relateDto:res.relateDtos){
                    VideoDetailEntity entity1 = new VideoDetailEntity();
                    entity1.type = 1;
                    entity1.praiseInfo = relateDto;
                    videoDetailEntities.add(entity1);
                }
                // A fresh adapter is created for each detail, so a video switch replaces the list
                // and drops comments appended for the previous video.
                mRecycleView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                mVideoDetailAdapterNew = new VideoDetailAdapterNew(this,videoDetailEntities);
                mRecycleView.setAdapter(mVideoDetailAdapterNew);

                mVideoDetailAdapterNew.setEnableLoadMore(true);
                // Load-more reads the videoId field when it fires, so it always pages comments for
                // the video currently shown.
                mVideoDetailAdapterNew.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        reqData(videoId,0);
                    }
                },mRecycleView);
            }

            // Paging restarts for every successful detail, including reloads after login or
            // purchase. This runs even when no adapter was built, and reqData then discards the
            // result.
            pageNum = 0;
            reqData(videoId,0);

            setVideoDetailDatas(res);
            // When the detail carries the logged-in user's own profile, that profile is stored as
            // the app's current user info.
            if (res.userInfo != null && AppContext.instance.getUserInfo() != null && res.userInfo.userid.equals(AppContext.instance.getUserInfo().userid)) {
                AppContext.instance.saveUserInfo(res.userInfo, false);
            }
            // Drops the cached dialogs so the next open rebuilds them from the new video's data.
            // The definition dialog's height and rows and the VIP dialog's share targets are fixed
            // when built.
            if (isNext) {
                down_dlg = null;
                definition_dlg = null;
                definitionAdapter = null;
                share_vip_dialog_center = null;
                isNext = false;
            }
        } else if (res != null && res.recode == 4) {
            new AlertDialog.Builder(this).setMessage("视频已经删除了！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VideoDetailActivity2.this.finish();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Does nothing without videoDetailDto. Otherwise it seeds isPraise from the server first, so
     * the next reqPraise toggles from the right state, then passes the video to the player and
     * updates both favorite selectors.
     */
    private void setVideoDetailDatas(final FindVideoDetailRes res) {
        if (res.videoDetailDto != null) {
            isPraise = res.videoDetailDto.ispraise;
            videoPlayerView.setVideoInfo(videoId, this, res, isDown);
            setPraise(res.videoDetailDto.ispraise);
        }
    }


    /**
     * Only 1 counts as a favorite, and any other value shows as not selected in both views.
     */
    public void setPraise(int ispraise) {
        if (ispraise == 1) {
            vdcv_video_content.setPraiseSelector(true);
            videoPlayerView.setPraiseSelector(true);
        } else {
            vdcv_video_content.setPraiseSelector(false);
            videoPlayerView.setPraiseSelector(false);
        }
    }

    /**
     * Set while the slide-in animation runs, so repeated taps do not start overlapping animations.
     * It is cleared when the animation ends.
     */
    boolean isshowCommenting;

    /**
     * Slides the comment panel up over the content view. The first call measures the content view
     * and gives the panel the same height; if the content has not been laid out, the height is 0
     * and is measured again on the next call.
     */
    private void showComment() {
        if (isshowCommenting) {
            return;
        }
        isshowCommenting = true;
        if (comment_h == 0) {
            comment_h = vdcv_video_content.getHeight();
            vcv_video_comment.getLayoutParams().height = comment_h;
        }
        // translationY goes from comment_h to 0 over 300 ms; for example, with an 800 px content
        // view the panel starts 800 px below its place and ends flush. The panel becomes visible
        // when the animation starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(vcv_video_comment,
                "translationY", comment_h, 0);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                vcv_video_comment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                isshowCommenting = false;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Height shared by both comment animations. A value of 0 means it has not been measured yet.
     */
    int comment_h;

    /**
     * Reverse of showComment: the panel slides from 0 down to comment_h and turns GONE when the
     * animation ends. No flag guards this direction.
     */
    private void closeComment() {
        if (comment_h == 0) {
            comment_h = vdcv_video_content.getHeight();
            vcv_video_comment.getLayoutParams().height = comment_h;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(vcv_video_comment,
                "translationY", 0, comment_h);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                vcv_video_comment.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 显示购买dialog
     */
    public void showBuyDialog() {
        // Needs both res and albumInfo, and returns quietly without either one.
        if (res == null) {
            return;
        }
        if (res.albumInfo == null) {
            return;
        }
        // Forces portrait before building the dialog, so the purchase options appear in the
        // upright layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
        // Shared click handler. The album and group-buy rows both open the album member page for
        // this album, the member row opens the study center purchase screen, and every case
        // dismisses the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_buy_album:
                        if (res != null && res.albumInfo != null) {
                            MobclickAgent.onEvent(mContext, umengId, "buy_album_click");
                            AlbumMemeberDetailActivity.Companion.actionStart(mContext, res.albumInfo.albumid);
                            if (buy_dlg != null && buy_dlg.isShowing()) {
                                buy_dlg.dismiss();
                            }
                        }

                        break;
                    case R.id.rl_buy_group:
                        if (res != null && res.albumInfo != null) {
                            MobclickAgent.onEvent(mContext, umengId, "buy_album_click");
                            AlbumMemeberDetailActivity.Companion.actionStart(mContext, res.albumInfo.albumid);
                            if (buy_dlg != null && buy_dlg.isShowing()) {
                                buy_dlg.dismiss();
                            }
                        }
                        break;
                    case R.id.rl_buy_member:
                        MobclickAgent.onEvent(mContext, umengId, "open_year_packinfo_click");
                        BuyStudyCenterActivity.actionStart(mContext, "true");
                        if (buy_dlg != null && buy_dlg.isShowing()) {
                            buy_dlg.dismiss();
                        }
                        break;
                    case R.id.iv_close:
                        if (buy_dlg != null && buy_dlg.isShowing()) {
                            buy_dlg.dismiss();
                        }
                        break;
                }
            }
        };

        // An older buy dialog that is still showing is dismissed and replaced rather than stacked.
        if (buy_dlg != null && buy_dlg.isShowing()) {
            buy_dlg.dismiss();
            buy_dlg = null;
        }
        buy_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
        // show() comes before setContentView, because an AlertDialog installs its own layout the
        // first time it is shown and would replace content set earlier.
        if (!mContext.isFinishing()) {
            buy_dlg.show();
            buy_dlg.setCanceledOnTouchOutside(false);
            Window window = buy_dlg.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setContentView(R.layout.dialog_video_buy);

            View tv_login = window.findViewById(R.id.tv_login);
            LinearLayout ll_buy_album_desc = (LinearLayout) window.findViewById(R.id.ll_buy_album_desc);
            TextView tv_buy_album_desc_normal = (TextView) window.findViewById(R.id.tv_buy_album_desc_normal);

            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginNavigator.getInstance().login(mContext);
                    if (buy_dlg != null && buy_dlg.isShowing()) {
                        buy_dlg.dismiss();
                    }
                }
            });

            View rl_buy_album = window.findViewById(R.id.rl_buy_album);
            View rl_buy_member = window.findViewById(R.id.rl_buy_member);
            View rl_buy_group = window.findViewById(R.id.rl_buy_group);

            rl_buy_album.setOnClickListener(listener);
            rl_buy_group.setOnClickListener(listener);
            rl_buy_member.setOnClickListener(listener);

            window.findViewById(R.id.iv_close).setOnClickListener(listener);


            // All three purchase rows start hidden, and the needshare branches below reveal the
            // ones that apply. Any needshare value other than 2 or 3 leaves every row hidden.
            tv_buy_album_desc_normal.setText("平台付费内容");

            rl_buy_album.setVisibility(View.GONE);
            rl_buy_member.setVisibility(View.GONE);
            rl_buy_group.setVisibility(View.GONE);


            // Logged in: the login button is hidden. For needshare 2 the member row shows unless
            // the user is already VIP or has bought the album. For needshare 3 the group row shows
            // when a group-buy id exists, and the album row shows with its price from
            // albumPayInfo.
            if (LoginUtils.isLoggedIn()) {
                tv_login.setVisibility(View.GONE);

                if (res.albumInfo != null) {
                    switch (res.albumInfo.needshare) {
                        case 2://会员
                            if (!(AppContext.instance.getUserInfo().isVIP == 1 || res.albumInfo.isBuy == 1)) {
                                rl_buy_member.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3://付费
                            if (!StringUtils.isBlank(res.albumInfo.groupBuyInfoId)) {
                                rl_buy_group.setVisibility(View.VISIBLE);
                                TextView tv_buy_group_name = (TextView) window.findViewById(R.id.tv_buy_group_name);
                                TextView tv_buy_group_price = (TextView) window.findViewById(R.id.tv_buy_group_price);
                                TextView tv_buy_group_desc = (TextView) window.findViewById(R.id.tv_buy_group_desc);

                                tv_buy_group_name.setText("团购专辑");
                                tv_buy_group_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumInfo.groupBuyPrice));
                            } else {
                                rl_buy_group.setVisibility(View.GONE);
                            }

                            if (res.albumInfo != null) {
                                rl_buy_album.setVisibility(View.VISIBLE);
                                TextView tv_buy_album_name = (TextView) window.findViewById(R.id.tv_buy_album);
                                TextView tv_buy_album_price = (TextView) window.findViewById(R.id.tv_buy_album_price);
                                TextView tv_buy_album_desc = (TextView) window.findViewById(R.id.tv_buy_album_desc);

                                tv_buy_album_name.setText("购买专辑");
                                // albumPayInfo.price is parsed with Double.valueOf, so it must
                                // hold a numeric string.
                                tv_buy_album_price.setText("¥ " + StringUtils.formatDoubleSmart(Double.valueOf(res.albumPayInfo.price)));
                            } else {
                                rl_buy_album.setVisibility(View.GONE);
                            }

                            break;
                    }
                }
            } else {
                // Logged out: the album description is hidden and the login button is shown.
                // needshare 2 always shows the member row, and the album price comes from
                // albumInfo.price instead of albumPayInfo.
                ll_buy_album_desc.setVisibility(View.GONE);
                tv_login.setVisibility(View.VISIBLE);

                switch (res.albumInfo.needshare) {
                    case 2://会员
                        rl_buy_member.setVisibility(View.VISIBLE);
                        break;
                    case 3://付费

                        if (!StringUtils.isBlank(res.albumInfo.groupBuyInfoId)) {
                            rl_buy_group.setVisibility(View.VISIBLE);
                            TextView tv_buy_group_name = (TextView) window.findViewById(R.id.tv_buy_group_name);
                            TextView tv_buy_group_price = (TextView) window.findViewById(R.id.tv_buy_group_price);
                            TextView tv_buy_group_desc = (TextView) window.findViewById(R.id.tv_buy_group_desc);

                            tv_buy_group_name.setText("团购专辑");
                            tv_buy_group_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumInfo.groupBuyPrice));
                        } else {
                            rl_buy_group.setVisibility(View.GONE);
                        }

                        if (res.albumInfo != null) {
                            rl_buy_album.setVisibility(View.VISIBLE);
                            TextView tv_buy_album_name = (TextView) window.findViewById(R.id.tv_buy_album);
                            TextView tv_buy_album_price = (TextView) window.findViewById(R.id.tv_buy_album_price);
                            TextView tv_buy_album_desc = (TextView) window.findViewById(R.id.tv_buy_album_desc);

                            tv_buy_album_name.setText("购买专辑");
                            tv_buy_album_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumInfo.price));
                        } else {
                            rl_buy_album.setVisibility(View.GONE);
                        }
                        break;
                }
            }
            // Shows the dialog again after its rows are configured. It is already showing from the
            // earlier show() call.
            buy_dlg.show();
        }
    }

    /**
     * Landscape hides the content view and goes fullscreen, with system UI flags chosen by device
     * brand and API level. Portrait shows the content view again and lays the window out behind
     * the status bar, which is transparent on API 21 and above.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向
            vdcv_video_content.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The brand is lowercased and matched by substring, so any brand string containing
            // that name takes the immersive branch that hides the navigation bar.
            String manufacturer = android.os.Build.BRAND.toLowerCase();
            if ("huawei".equals(manufacturer) || manufacturer.indexOf("huawei") != -1) {
                if (Build.VERSION.SDK_INT >= 19) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                    );
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    );
                }
            } else {
                // Below API 19 only low-profile mode is set. From API 19, the translucent status
                // flag is cleared and the layout extends under a system-drawn status bar.
                if (Build.VERSION.SDK_INT < 19) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    Window window = getWindow();
                    if (Build.VERSION.SDK_INT >= 19) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        } else {//竖向
            vdcv_video_content.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= 19) {
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= 19) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                    );
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }

    }

    /**
     * Built once and reused until setDetailRes nulls it on a video switch. It uses a fixed 375 x
     * 215 dp centered window, a title from shareMaxFreeCount when that is non-blank, and two share
     * buttons that carry this dialog so they can close it.
     */
    private void showVipShareDialogCenter() {
        if (share_vip_dialog_center == null) {
            share_vip_dialog_center = new AlertDialog.Builder(this, R.style.mydialog).create();
            // Shown before the window is configured, for the same reason as the buy dialog: the
            // AlertDialog sets its layout on first show.
            share_vip_dialog_center.show();
            share_vip_dialog_center.setCanceledOnTouchOutside(true);
            Window window = share_vip_dialog_center.getWindow();
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils2.dpToPx(this, 375);
            params.height = ScreenUtils2.dpToPx(this, 215);
            ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
            window.setAttributes((WindowManager.LayoutParams) params);
            window.setBackgroundDrawableResource(R.drawable.shape_while_round);
            window.setContentView(R.layout.dialog_album_share);
            TextView tv_share_vip_title = (TextView) window.findViewById(R.id.tv_share_vip_title);
            if (res != null && res.albumInfo != null) {
                if (!StringUtils.isBlank(res.albumInfo.shareMaxFreeCount)) {
                    tv_share_vip_title.setText(res.albumInfo.shareMaxFreeCount);
                }
            }
            // res.shareInfo is captured here at build time, which is why the dialog must be
            // rebuilt for each new video.
            window.findViewById(R.id.rl_share_weixin).setOnClickListener(new ShareWebClickListener(addShareCountReq,"","",share_vip_dialog_center, mContext, SHARE_MEDIA.WEIXIN, res.shareInfo, new ShareCallback(mContext)));
            window.findViewById(R.id.rl_share_quan).setOnClickListener(new ShareWebClickListener(addShareCountReq,"","",share_vip_dialog_center, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, res.shareInfo, new ShareCallback(mContext)));
            window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share_vip_dialog_center.dismiss();
                }
            });
        }
        share_vip_dialog_center.show();
    }


    /**
     * Leaves the video playing while a comment is being sent. Otherwise playback pauses whenever
     * the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isOnSendComment){
            videoPlayerView.pause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }


    /**
     * Pauses in every case once the screen is no longer visible, including while a comment is
     * being sent.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoPlayerView.pause();
    }

    /**
     * Stops event delivery before the player is torn down, so no subscriber runs against a
     * destroyed player.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        videoPlayerView.onDestroy();
        super.onDestroy();
    }

    /**
     * The back key goes to the player first, and true from back() consumes it. Otherwise a home
     * screen is started if none is recorded, and default handling finishes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoPlayerView.back()) {
                return true;
            }
            if (HomeActivity.homeActivity == null) {
                startActivity(new Intent(this, HomeActivity.class));
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With isGoHome "true", every exit starts the home screen, including the finish from the
     * deleted-video dialog.
     */
    @Override
    public void finish() {
        if ("true".equals(isGoHome)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.finish();
    }

    DefinitionAdapter definitionAdapter;
    AlertDialog definition_dlg;
    ListView lv_definition;
    /**
     * Records whether the video was playing when the definition dialog opened, so dismissing the
     * dialog resumes only playback that this dialog paused.
     */
    boolean isLastPlaying;
    /**
     * True when the detail came in through the intent. It skips the network check in onCreate and
     * blocks nextVideo.
     */
    boolean isDown;

    /**
     * Built once per video, anchored to the bottom, with a height of 50.5 dp times one more than
     * the number of versions; for example, 3 versions give about 202 dp. Picking a row starts that
     * version and dismisses, and the dismiss listener then resumes playback if the video was
     * playing before.
     */
    private void showDefinitionDialog() {
        if (res == null) {
            return;
        }
        if (definition_dlg == null) {
            definition_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
            definition_dlg.show();
            definition_dlg.setCanceledOnTouchOutside(true);
            Window window = definition_dlg.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils2.dpToPx(mContext, 50.5f) * (res.upyunVideos.size() + 1);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.setContentView(R.layout.dialog_video_definition);
            window.setWindowAnimations(R.style.bottomToWindow);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    definition_dlg.dismiss();
                }
            });
            lv_definition = (ListView) window.findViewById(R.id.lv);
            definitionAdapter = new DefinitionAdapter(res.upyunVideos);
            lv_definition.setAdapter(definitionAdapter);
            definition_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface paramDialogInterface) {
                    if (isLastPlaying) {
                        isLastPlaying = false;
                        videoPlayerView.play();
                        videoPlayerView.hideControlLayout();
                    }
                }
            });

            lv_definition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long arg3) {
                    videoPlayerView.startPlay(position);
                    definition_dlg.dismiss();
                }
            });

        }
        // Every open records the play state and pauses. notifyDataSetChanged then refreshes which
        // row is highlighted as the version now playing.
        if (videoPlayerView.isPlay()) {
            isLastPlaying = true;
            videoPlayerView.pause();
        } else {
            isLastPlaying = false;
        }
        definitionAdapter.notifyDataSetChanged();
        definition_dlg.show();
    }

    boolean islogin;

    /**
     * Rows of the definition dialog. getCount and getView read the activity's current
     * res.upyunVideos, so a null res or list gives zero rows.
     */
    public class DefinitionAdapter extends BaseAdapter {
        List<VideoDownDeiatlInfo> list = new ArrayList<VideoDownDeiatlInfo>();

        DefinitionAdapter(List<VideoDownDeiatlInfo> list) {
            if (list != null)
                this.list.addAll(list);
        }

        @Override
        public int getCount() {
            if (res != null && res.upyunVideos != null)
                return res.upyunVideos.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a data object, and getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh row is inflated on every call. Landscape shows only the description, and
         * portrait adds the file size in megabytes in parentheses.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.item_video_definition, null);
            TextView tv_definition = (TextView) view.findViewById(R.id.tv_definition);
            VideoDownDeiatlInfo info = res.upyunVideos.get(position);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tv_definition.setText(info.definitiondesc);
            } else {
                tv_definition.setText(info.definitiondesc + "(" + StringUtils.formatMegabytes(res.upyunVideos.get(position).filesize) + "M)");
            }
            // Compares by reference with the player's current info object. Only the exact instance
            // from res.upyunVideos that is playing gets the highlight color.
            if (videoPlayerView.getPalyInfo() == info) {
                tv_definition.setTextColor(Color.parseColor("#cb2d2d"));
            } else {
                tv_definition.setTextColor(Color.parseColor("#333333"));
            }
            return view;
        }
    }

    AlertDialog down_dlg;
    public AlertDialog buy_dlg;
    boolean isReqPraise;
    private Intent downServiceIntent;

    /**
     * Blank ids and offline mode only show the "no next video" toast. Otherwise the new id becomes
     * current before the request, so load-more and the praise request use it, and isNext makes
     * setDetailRes reset the cached dialogs.
     */
    public void nextVideo(String videoId) {
        if (StringUtils.isBlank(videoId) || isDown) {
            showToast("没有下一个视频");
        } else {
            this.mContext.videoId = videoId;
            this.videoPlayerView.showControlLayout();
            reqVideoDetail(videoId);
            isNext = true;
        }
    }

    Dialog loadingDialog;

    /**
     * One loading dialog is created lazily and reused for every later show.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so reqVideoDetail can
     * call it on every success.
     */
    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
