/*
 * Runs a video detail screen with a player on top, a detail panel below it and a comment panel
 * that slides over the detail panel. Detail data comes from one of two places: a serialized
 * response in the launching intent, which is a downloaded video and needs no request, or a network
 * fetch through reqVideoDetail. Both paths end in setDetailRes, which stores the response in res
 * and binds it to the player, the detail panel and the comment panel. Player and panel callbacks
 * then read res to share, switch videos, pick a definition or favorite the video. Purchase and
 * login events from EventBus trigger a refetch, and cached dialogs are dropped whenever a switched
 * video is bound.
 */
package cn.com.dorbedor.activity;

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

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.index.ApiService;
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
import cn.com.dorbedor.video.VideoDetailContentView;
import cn.com.dorbedor.video.widget.VideoView;
import cn.com.dorbedor.widget.VideoCommentView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * the actionStart helpers, which pass videoId, isGoHome and isShowCommet as intent extras.
 */
@Route(path = "/app/VideoDetailActivity")
public class VideoDetailActivity extends BaseActivity {

    /**
     * Event id passed to MobclickAgent.onEvent for this screen's page-show, share-click and
     * purchase-click events.
     */
    public static final String umengId = "videoDetailActivity";
    /**
     * Static, so every instance of this screen shares one value; when true, onPause keeps playback
     * running and onCompletion shows the replay state instead of advancing.
     */
    public static boolean isOnSendComment;
    /**
     * Id of the video currently shown; nextVideo overwrites it before requesting, and reqPraise,
     * the comment panel and the detail request read it.
     */
    @Autowired
    String videoId;
    /**
     * Set to this in onCreate before initUi runs; anonymous listeners use it to reach the activity
     * and its fields.
     */
    VideoDetailActivity mContext;
    VideoView videoPlayerView;

    ListView lv_definition;
    AlertDialog definition_dlg;
    DefinitionAdapter definitionAdapter;
    AlertDialog down_dlg;
    public AlertDialog buy_dlg;
    AlertDialog share_vip_dialog_center;
    public AddShareCountReq addShareCountReq;

    /**
     * Created by showLoading on first use and reused afterwards; closeLoading dismisses it only
     * when it exists and is showing.
     */
    Dialog loadingDialog;
    Gson gson;
    /**
     * True while a detail request is in flight, so reqVideoDetail drops any overlapping call; the
     * success and error callbacks both reset it.
     */
    boolean isReqVideo;
    /**
     * Set when playback finishes and the player is put into its replay state instead of moving to
     * another video.
     */
    public boolean isCompete = false;


    private VideoDetailContentView vdcv_video_content;
    private VideoCommentView vcv_video_comment;
    //评论区域的高度
    int comment_h;
    //是否正在显示评论区域
    boolean isshowCommenting;

    /**
     * Login state as this screen last saw it; the RefreshUserInfoEvent handler acts only when this
     * moves from false to true.
     */
    boolean islogin;

    //是否横屏显示播放界面
    boolean setHorizontal;

    /**
     * Favorite state of the current video, 0 or 1; setVideoDetailDatas seeds it from the server,
     * and reqPraise's callback flips it only after a successful update.
     */
    int isPraise = 0;

    /**
     * Guards against repeated taps; reqPraise ignores calls while this is true, and both of its
     * response callbacks clear it.
     */
    boolean isReqPraise;

    private SeekBar sb_video_progress_2;//视频进度条

    /**
     * Marks that a video switch is under way; setDetailRes then drops the cached dialogs and
     * clears the flag.
     */
    public boolean isNext;//是否切换到下一个视频

    Toast collectToast;
    private TextView tv_colect_toast;

    private Intent downServiceIntent;
    FindVideoDetailRes res;//请求返回的封装对象
    /**
     * Records whether the definition dialog paused playback, so its dismiss listener resumes only
     * in that case.
     */
    boolean isLastPlaying;//打开清晰度弹出框的时候是否正在播放视频
    String isGoHome;//关闭页面时是否启动主页
    private String isShowCommet;
    boolean isInit;
    /**
     * True when the detail came from the intent extra instead of the network; nextVideo then
     * refuses to switch, and onCreate skips its network check.
     */
    boolean isDown;//是否播放已下载的视频

    /**
     * Convenience launch that passes "false" as the comment-panel flag, delegating to the
     * four-argument overload.
     */
    public static void actionStart(Activity activity, String videoId, String isGoHome) {
        actionStart(activity, videoId, isGoHome, "false");
    }

    /**
     * A null context makes this a no-op. All extras are strings; finish and initUi compare them
     * against the literal "true", so any other value, including null, counts as false.
     */
    public static void actionStart(Context context, String videoId, String isGoHome, String isShowCommet) {
        if (context != null) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtra("videoId", videoId);
            intent.putExtra("isGoHome", isGoHome);
            intent.putExtra("isShowCommet", isShowCommet);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the page with both flags off, because neither value passed here equals "true": finish
     * will not open the home screen and the comment panel starts hidden.
     */
    public static void actionStart(Context context, String videoId) {
        actionStart(context, videoId, "false", "fase");
    }

    @Override
    public void finish() {
        // When the launch asked for it, the home screen is started before the normal finish runs.
        if ("true".equals(isGoHome)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.finish();
    }

    /**
     * 关闭评论区域
     */
    private void closeComment() {
        // The comment panel is sized to the detail panel's current height so it covers that panel
        // exactly. For example, a detail panel 1200 px tall gives the comment panel a height of
        // 1200 px, and it slides that same distance.
        if (comment_h == 0) {
            comment_h = vdcv_video_content.getHeight();
            vcv_video_comment.getLayoutParams().height = comment_h;
        }
        // Slides the panel down by its own height over 300 ms. Visibility becomes GONE only in
        // onAnimationEnd, so the panel stays visible while it moves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(vcv_video_comment, "translationY", 0,
                comment_h);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                vcv_video_comment.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(300).start();
    }

    private void initUi() {
        // One custom centered toast serves all favorite feedback; reqPraise changes only its text
        // before each show.
        collectToast = new Toast(VideoDetailActivity.this);
        View view = View.inflate(mContext, R.layout.layout_video_collect_toast, null);
        tv_colect_toast = (TextView) view.findViewById(R.id.tv_colect_toast);
        collectToast.setGravity(Gravity.CENTER, 0, 0);
        collectToast.setView(view);
        collectToast.setDuration(Toast.LENGTH_SHORT);

        vdcv_video_content = (VideoDetailContentView) findViewById(R.id.vdcv_video_content);
        vdcv_video_content.setOnVideoDetailListener(new SocialActionListener() {
            @Override
            public void onCollectClick() {
                //点击收藏
                reqPraise();
            }

            @Override
            public void onCommentClick() {
                //点击评论
                showComment();
            }

            @Override
            public void onShareClick() {
                //点击分享
                if (res != null && res.shareInfo != null) {
                    // VIP albums, where isAlbumVIP is 1, get the two-platform VIP share dialog,
                    // and every other video gets the four-platform share panel. Playback is paused
                    // first in both cases.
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
                } else {
                    // Reached when the detail has not loaded or carries no share info.
                    showToast("数据出处");
                }
            }
        });

        vcv_video_comment = (VideoCommentView) findViewById(R.id.vcv_video_comment);
        vcv_video_comment.setActivity(mContext);
        vcv_video_comment.setOnCommentListener(new VideoCommentView.OnCommentListener() {
            @Override
            public void onCloseClick() {
                closeComment();
            }
        });

        // The comment panel starts visible only when the launch passed the literal "true".
        if ("true".equals(isShowCommet)) {
            vcv_video_comment.setVisibility(View.VISIBLE);
        }

        videoPlayerView = (VideoView) findViewById(R.id.videoPlayerFrameLayout);
        // The player's height is fixed at 16:9 of the screen width. For a width of 1080, 9 * 1080
        // / 16 = 607.5, and the int cast truncates that to 607.
        videoPlayerView.getLayoutParams().height = (int) (9f * AppContext.instance.getScreenWidth() / 16f);

        sb_video_progress_2 = (SeekBar) findViewById(R.id.sb_video_progress_2);
        sb_video_progress_2.setPadding(0, 0, 0, 0);
        // The external seek bar has its padding zeroed and is then handed to the player, which
        // drives it during playback.
        videoPlayerView.setOutSeekBar(sb_video_progress_2);

        // setHorizontal comes from the "Orientation" extra and defaults to the user's saved
        // preference. When it is set, the page starts in landscape with immersive mode and hidden
        // navigation on API 19 and later.
        if (setHorizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (Build.VERSION.SDK_INT >= 19)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        videoPlayerView.setOnVideoControlListener(new VideoPlayerListener() {

            @Override
            public boolean onBack() {
                // In landscape, back only returns to portrait and reports the event as handled by
                // returning true. Otherwise it opens the home screen when no home instance exists,
                // runs onBackPressed and returns false.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mContext.setRequestedOrientation
                            (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }
                if (HomeActivity.homeActivity == null) {
                    //启动主页
                    Intent intent = new Intent(VideoDetailActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
                return false;
            }

            @Override
            public void share() {
                // Logs the share click, then pauses and opens the four-platform panel only when
                // share info is loaded.
                MobclickAgent.onEvent(mContext,
                        umengId,
                        "share_click");

                if (res != null && res.shareInfo != null) {
                    videoPlayerView.pause();
                    ShareHelper.showFourPlatformSharePanelWithParams(addShareCountReq, "", "", mContext, res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void vipShare() {
                MobclickAgent.onEvent(mContext,
                        umengId,
                        "share_click");
                //点击分享
                if (res != null && res.shareInfo != null && res.albumInfo != null) {
                    videoPlayerView.pause();
                    showVipShareDialogCenter();
                }
            }

            @Override
            public void updateProgress(int progress, int position, int duration) {

            }

            @Override
            public void onCompletion() {
                /*播放完毕：横屏时切换到下一个视频；正在显示评论或正在发送评论时，
                显示重头播放按钮；否则切换到下一个视频*/
                if (StringUtils.isBlank(res.nextVideoId))
                    return;
                // This point is reached only when a next id exists. Landscape always advances. In
                // portrait, a visible comment panel or a comment being sent keeps the current
                // video and shows the replay state with the seek position reset; otherwise the
                // page advances.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //切换到下一个视频
                    isNext = true;
                    mContext.nextVideo(res.nextVideoId);
                } else if (vcv_video_comment.getVisibility() == View.VISIBLE) {

                    isCompete = true;
                    videoPlayerView.setOnRePlayStatus();
                    videoPlayerView.showControlLayout(0);
                    videoPlayerView.initSeek();
                } else {
                    if (VideoDetailActivity.isOnSendComment) {
                        isCompete = true;
                        videoPlayerView.setOnRePlayStatus();
                        videoPlayerView.showControlLayout(0);
                        videoPlayerView.initSeek();
                    } else {
                        //切换到下一个视频
                        isNext = true;
                        mContext.nextVideo(res.nextVideoId);
                    }
                }
            }


            @Override
            public void playVideo() {
                // Toggles between play and pause, and ignores taps until the detail has loaded.
                if (res != null) {
                    if (videoPlayerView.isPlay()) {
                        videoPlayerView.pause();
                    } else {
                        videoPlayerView.play();
                    }


                }
            }

            @Override
            public void zoneShare() {
                // Each direct-platform share shows the controls again and sends res.shareInfo to a
                // single platform; nothing happens without share info.
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.QZONE,
                            res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void weixinQuanShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
                            res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void weixinShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.WEIXIN,
                            res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void weiboShare() {
                if (res != null && res.shareInfo != null) {
                    videoPlayerView.showControlLayout(0);
                    ShareHelper.shareWebToPlatform(mContext, SHARE_MEDIA.SINA,
                            res.shareInfo, new ShareCallback(mContext));
                }
            }

            @Override
            public void nextVideo() {
                // A missing detail or blank next id shows a toast, whereas the previous-video
                // action below ignores a blank id silently.
                if (res == null || StringUtils.isBlank(res.nextVideoId)) {
                    showToast("没有下一个视频");
                    return;
                }
                //切换到下一个视频
                isNext = true;
                mContext.nextVideo(res.nextVideoId);
            }

            @Override
            public void lastVideo() {
                // Going to the previous video reuses nextVideo with preVideoId.
                if (res == null || StringUtils.isBlank(res.preVideoId))
                    return;
                //切换到上一个视频
                isNext = true;
                mContext.nextVideo(res.preVideoId);
            }

            @Override
            public void definitionSelect() {

                showDefinitionDialog();
            }

            @Override
            public void onFullScreen() {
                // Acts only in portrait: it requests landscape and hides the navigation bar, and
                // onConfigurationChanged then rearranges the layout.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mContext.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (Build.VERSION.SDK_INT >= 19)
                        mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }

            }

            @Override
            public void onDownClick() {
               // 点击下载按钮

            }

            @Override
            public void onPraiseClick(View view) {
                //点击收藏按钮
                if (!LoginUtils.isLoggedIn()) {

                    LoginNavigator.getInstance()
                            .login(mContext);

                    return;
                }
                reqPraise();
            }

            @Override
            public void onRetry(int retryType) {

            }

        });
        // A FindVideoDetailRes extra marks a downloaded video, which is bound directly with isDown
        // set to true and no request made. Any other case fetches the detail by videoId.
        Serializable res = getIntent().getSerializableExtra("res");
        if (res != null && (res instanceof FindVideoDetailRes)) {
            isDown = true;
            this.res = (FindVideoDetailRes) res;
            setDetailRes(this.res);
        } else {

            reqVideoDetail(videoId);
            isDown = false;
        }
    }

    /**
     * 请求收藏的接口
     */
    private void reqPraise() {
        if (!isLogin()) {
            return;
        }
        if (isReqPraise) {
            return;
        }
        isReqPraise = true;
        // The second argument is the target state: 1 - isPraise gives 1, meaning add, when the
        // video is not favorited, and 0, meaning remove, when it is. isPraise changes only after
        // the server replies with recode 0, so a failed or rejected request leaves the views as
        // they were.
        UpdatePraiseReq req = new UpdatePraiseReq(0, 1 - isPraise, UserPrefs.getUserId(), videoId);
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/myself/updateResPraise.do", UpdatePraiseRes.class, req,
                new NetWorkListener<UpdatePraiseRes>(VideoDetailActivity.this) {
                    @Override
                    public void onLoginResponse(UpdatePraiseRes res) {
                        isReqPraise = false;
                        if (res != null) {
                            if (res.recode == 0) {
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
                                // Broadcasts the new state together with the video id. This
                                // screen's own PraiseEvent handler below has an empty body.
                                EventBus.getDefault().post(new PraiseEvent(0, videoId, isPraise));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clears the guard before handing the error to NetErrorHelper, so the user
                        // can tap again.
                        isReqPraise = false;
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }
                });
    }


    @Subscribe
    public void onMessageEvent(PraiseEvent event) {

    }

    @Subscribe
    public void onMessageEvent(BuyAlbumEvent event) {
        // Refetches only after a successful purchase of the album currently shown; a different
        // album id, missing album info or a failed purchase is ignored.
        if (event == null || !event.isBuyOk || res == null || res.albumInfo == null ||
                !event.albumid.equals(res.albumInfo.albumid))

            return;
        reqVideoDetail(videoId);
    }

    @Subscribe
    public void onMessageEvent(RefreshUserInfoEvent event) {
        // On the first successful login while this page thought it was logged out, the handler
        // enables commenting and refetches the detail so the request carries the logged-in user
        // id.
        if (!islogin && event.isSuccess) {
            islogin = true;

            vcv_video_comment.setLogin();
            reqVideoDetail(videoId);
        }
    }

    private void reqVideoDetail(String videoId) {
        if (isReqVideo) return;
        isReqVideo = true;
        // The request carries the current user id and video id. ioToMain performs the call off the
        // main thread and delivers results on it, so the callbacks can update views directly.
        ApiClient.createEntityService(ApiService.class)

                .old_video_detail(ApiClient.buildUserAgent(), new FindVideoDetailReq(UserPrefs.getUserId(), videoId))
                .compose(RxSchedulers.<FindVideoDetailRes>ioToMain())
                .subscribe(new Consumer<FindVideoDetailRes>() {
                    @Override
                    public void accept(FindVideoDetailRes res) throws Exception {
                        closeLoading();
                        isReqVideo = false;
                        mContext.res = res;
                        setDetailRes(mContext.res);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failure only clears the guard so that a later call can try again; the
                        // screen keeps whatever it already showed.
                        isReqVideo = false;
                        e.toString();
                    }
                });

    }

    private void setVideoDetailDatas(FindVideoDetailRes res) {
        if (res.videoDetailDto != null) {
            // The favorite state and the player setup both depend on videoDetailDto, so a response
            // without it leaves them untouched.
            isPraise = res.videoDetailDto.ispraise;
            videoPlayerView.setVideoInfo(videoId, mContext, res, isDown);
            setPraise(res.videoDetailDto.ispraise);

        }
    }


    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
        }
        loadingDialog.show();
    }

    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

    }

    /**
     * 显示清晰度dialog
     */
    private void showDefinitionDialog() {
        // Needs loaded detail. The dialog is built once per video, because setDetailRes drops it
        // after a switch so that its height and adapter match the new list.
        if (res == null)
            return;
        if (definition_dlg == null) {
            definition_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
            // show() runs before the window content is replaced, so the custom layout takes the
            // place of the layout AlertDialog installs when it is first created.
            definition_dlg.show();
            definition_dlg.setCanceledOnTouchOutside(true);
            Window w = definition_dlg.getWindow();
            WindowManager.LayoutParams attributes = w.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // One 50.5 dp row per definition plus one for the cancel row. With 3 entries that
            // makes 4 rows; if dpToPx returned 101 for 50.5 dp, the height would be 404 px.
            attributes.height = ScreenUtils2.dpToPx(mContext, 50.5f) * (res.upyunVideos.size() + 1);
            attributes.gravity = Gravity.BOTTOM;
            w.setAttributes(attributes);
            w.setContentView(R.layout.dialog_video_definition);
            w.setWindowAnimations(R.style.bottomToWindow);
            w.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    definition_dlg.dismiss();
                }
            });
            lv_definition = (ListView) w.findViewById(R.id.lv);
            definitionAdapter = new DefinitionAdapter(res.upyunVideos);
            lv_definition.setAdapter(definitionAdapter);
            definition_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                    // Resumes playback and hides the controls only if opening the dialog had
                    // paused a playing video.
                    if (isLastPlaying) {
                        isLastPlaying = false;
                        videoPlayerView.play();
                        videoPlayerView.hideControlLayout();
                    }
                }
            });
            lv_definition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row position is used as an index into res.upyunVideos, the same order
                    // the adapter shows.
                    videoPlayerView.startPlay(i);
                    definition_dlg.dismiss();
                }
            });
        }
        // Runs on every opening: it records whether the video was playing so the dismiss listener
        // can restore that state, then pauses.
        if (videoPlayerView.isPlay()) {
            isLastPlaying = true;
            videoPlayerView.pause();
        } else {
            isLastPlaying = false;
        }
        // Redraws the rows so the highlight follows the definition the player is using now.
        definitionAdapter.notifyDataSetChanged();
        definition_dlg.show();
    }

    /**
     * 显示评论区域
     */
    private void showComment() {
        if (isshowCommenting)
            isshowCommenting = true;
        // Uses the same lazy measurement as closeComment, whichever of the two runs first.
        if (comment_h == 0) {
            comment_h = vdcv_video_content.getHeight();
            vcv_video_comment.getLayoutParams().height = comment_h;
        }
        // Reverses the close animation, moving from comment_h to 0. The panel becomes visible when
        // the animation starts, so it slides up into view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(vcv_video_comment, "translationY", comment_h, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                vcv_video_comment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isshowCommenting = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(300).start();
    }

    /**
     * A value of 1 selects the favorite icon and any other value clears it, with the detail panel
     * and the player kept in sync.
     */
    public void setPraise(int isPraise) {
        if (isPraise == 1) {
            vdcv_video_content.setPraiseSelector(true);
            videoPlayerView.setPraiseSelector(true);
        } else {
            vdcv_video_content.setPraiseSelector(false);
            videoPlayerView.setPraiseSelector(false);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the detail panel, leaving the player the whole screen, and sets the
        // fullscreen window flag. The system UI flags then depend on the device brand and the API
        // level.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏

            vdcv_video_content.setVisibility(View.GONE);
            //隐藏通知栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);


            String brand = Build.BRAND.toLowerCase();
            // Devices whose lower-cased brand contains the matched name get immersive mode with
            // hidden navigation on API 19 and later, or low-profile mode with hidden navigation
            // below that.
            if ("huawei".equals(brand) || brand.indexOf("huawei") != -1) {
                if (Build.VERSION.SDK_INT >= 19)
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                else
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT < 19) {
                // Other devices below API 19 only dim the system bars.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and later, translucent status is cleared and the layout extends behind
                // the status bar, and the status bar is made transparent on API 21 and later.
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    final int color = Color.TRANSPARENT;
                    window.setStatusBarColor(color);
                }
            } else {
                //隐藏状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        } else {//竖屏
            // Portrait shows the detail panel again and reapplies, for API 19 and later, the same
            // status-bar layout flags used in landscape.
            vdcv_video_content.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            //清除全屏标志
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= 19) {
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    final int color = Color.TRANSPARENT;
                    window.setStatusBarColor(color);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-show event on every resume, including the return from a share panel or the
        // login screen.
        MobclickAgent.onEvent(mContext,
                umengId,
                "pageshow");
    }

    /**
     * @param res
     * @desc 设置请求返回的结果
     */
    public void setDetailRes(FindVideoDetailRes res) {

        // recode 0 binds the response. recode 4 shows a non-cancellable alert whose button
        // finishes the screen. A null response or any other code leaves the screen unchanged.
        if (res != null && res.recode == 0) {
            this.res = res;
            // The comment panel is pointed at the current videoId each time, so after a switch it
            // loads comments for the new video.
            vcv_video_comment.setReqId(videoId, 0);
            vdcv_video_content.bindData(res, mContext);
            setVideoDetailDatas(res);
            // When the response's user matches the saved user, the saved user info is overwritten
            // with the server copy.
            if (res.userInfo != null && AppContext.instance.getUserInfo() != null && res.userInfo.userid.equals(AppContext.instance.getUserInfo().userid)) {
                AppContext.instance.saveUserInfo(res.userInfo, false);
            }

            // Cached dialogs hold the previous video's res through their listeners and adapter.
            // Nulling them makes the next opening rebuild from the new detail, and resetting
            // isNext means refetches not caused by a switch keep the cache.
            if(isNext){//删除dialog
                down_dlg=null;
                definition_dlg=null;
                definitionAdapter=null;
                share_vip_dialog_center=null;
                isNext=false;
            }
        } else if (res != null && res.recode == 4) {

            new AlertDialog.Builder(this).setMessage("视频已经删除了！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).setCancelable(false)
            .show();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a comment is being sent, leaving the foreground does not pause playback.
        if (!isOnSendComment) {//在发表评论时不暂停
            videoPlayerView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop pauses in every case, including while a comment is being sent.
        videoPlayerView.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_video_detail2);
        // Subscribes to purchase, login and favorite events; onDestroy unregisters before
        // releasing the player.
        EventBus.getDefault().register(this);
        isInit = true;
        // Extras and mContext are read before initUi, because initUi uses isShowCommet,
        // setHorizontal and mContext.
        isGoHome = getIntent().getStringExtra("isGoHome");
        isShowCommet = getIntent().getStringExtra("isShowCommet");
        mContext = this;
        islogin = LoginUtils.isLoggedIn();
        setHorizontal = getIntent().getBooleanExtra("Orientation", UserPrefs.isHorizontal());
        gson = new Gson();
        if (StringUtils.isBlank(videoId)) {
            showToast("参数传递错误");
            onBackPressed();
        }
        initUi();
        // isDown is set inside initUi, so this check must follow it. A downloaded video needs no
        // network, so only online playback requires a connection.
        if (!isDown && !NetHelper.isNetWork(mContext)) {
            showToast("没有网络");
            onBackPressed();
        }

        // The share-count request is built with the videoId current at creation time.
        addShareCountReq = new AddShareCountReq(videoId, "0");


    }


    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        videoPlayerView.onDestroy();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A true result from back() means the player consumed the key. Otherwise the home
            // screen is opened when no home instance exists, and the default handling runs.
            if (videoPlayerView.back()) {
                return true;
            } else {
                if (HomeActivity.homeActivity == null) {
                    //启动主页
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换到下一个视频
     */
    public void nextVideo(String videoId) {
        // Switching is refused for a downloaded video or a blank id. Otherwise videoId is updated
        // before the request so the response binds under the new id, and isNext makes setDetailRes
        // drop the cached dialogs.
        if (StringUtils.isBlank(videoId) || isDown) {
            showToast("没有下一个视频");
            return;
        } else {
            mContext.videoId = videoId;
            videoPlayerView.showControlLayout();
            reqVideoDetail(videoId);
            isNext = true;
        }

    }

    private void showVipShareDialogCenter() {
        // Built once and reused until setDetailRes clears it after a video switch.
        if (share_vip_dialog_center == null) {
            share_vip_dialog_center = new AlertDialog.Builder(this, R.style.mydialog).create();
            share_vip_dialog_center.show();
            share_vip_dialog_center.setCanceledOnTouchOutside(true);
            Window w = share_vip_dialog_center.getWindow();
            WindowManager.LayoutParams attributes = w.getAttributes();
            // A fixed 375 x 215 dp centered dialog with a rounded background.
            attributes.width = ScreenUtils2.dpToPx(this, 375);
            attributes.height = ScreenUtils2.dpToPx(this, 215);
            attributes.gravity = Gravity.CENTER;
            w.setAttributes(attributes);
            w.setBackgroundDrawableResource(R.drawable.shape_while_round);
            w.setContentView(R.layout.dialog_album_share);

            TextView tv_share_vip_title = (TextView) w.findViewById(R.id.tv_share_vip_title);
            if (res != null) {
                // The title shows the album's shareMaxFreeCount text only when it is not blank;
                // otherwise the layout's own text stays.
                if (res.albumInfo != null&&!StringUtils.isBlank(res.albumInfo.shareMaxFreeCount))
                tv_share_vip_title.setText(res.albumInfo.shareMaxFreeCount);
            }

            // Both share listeners capture addShareCountReq, the dialog and res.shareInfo at build
            // time, which is why the cached dialog must be rebuilt after a switch.
            w.findViewById(R.id.rl_share_weixin).setOnClickListener(new ShareWebClickListener(addShareCountReq, "", "", share_vip_dialog_center, mContext, SHARE_MEDIA.WEIXIN, res.shareInfo, new ShareCallback(mContext)));
            w.findViewById(R.id.rl_share_quan).setOnClickListener(new ShareWebClickListener(addShareCountReq, "", "", share_vip_dialog_center, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, res.shareInfo, new ShareCallback(mContext)));
            w.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share_vip_dialog_center.dismiss();
                }
            });


        }
        share_vip_dialog_center.show();
    }







    /**
     * 显示购买的对话框
     */
    public void showBuyDialog() {

        // Nothing is shown without loaded detail and album info.
        if (res == null)
            return;
        if (res.albumInfo == null)
            return;
        // A landscape page returns to portrait first, so the dialog appears over the normal
        // layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏退出全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (Build.VERSION.SDK_INT >= 19)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        /**
         * 对话框的监听事件
         */
        View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album and group-buy buttons both open the album purchase page, the member
                // button opens the membership route, and close only dismisses. Each branch
                // dismisses the dialog when it is showing.
                switch (view.getId()) {
                    case R.id.rl_buy_group:
                    case R.id.rl_buy_album:
                        if (res != null && res.albumInfo != null) {
                            MobclickAgent.onEvent(
                                    mContext,
                                    umengId,
                                    "buy_album_click");
                            AlbumMemeberDetailActivity.Companion.actionStart(
                                    mContext,
                                    res.albumInfo.albumid);
                            if (buy_dlg != null && buy_dlg.isShowing()) {
                                buy_dlg.dismiss();
                            }
                        }
                        break;
                    case R.id.rl_buy_member:
                        MobclickAgent.onEvent(
                                mContext,
                                umengId,
                                "open_year_packinfo_click");
                        ARouter.getInstance().build("/moduleVip/KJMemberActivity").navigation();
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

        // The dialog is rebuilt on every call: a visible one is dismissed and replaced, so its
        // contents always reflect the current login and album state.
        if (buy_dlg != null && buy_dlg.isShowing()) {
            buy_dlg.dismiss();
            buy_dlg = null;
        }
        buy_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
        // Nothing is shown on a finishing activity; as with the other dialogs, show() runs before
        // the custom layout is set.
        if (!mContext.isFinishing()) {
            buy_dlg.show();
            buy_dlg.setCanceledOnTouchOutside(false);
            Window w = buy_dlg.getWindow();
            WindowManager.LayoutParams attributes = w.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            w.setAttributes(attributes);
            w.setContentView(R.layout.dialog_video_buy);
            View tv_login = w.findViewById(R.id.tv_login);//登陆
            LinearLayout ll_buy_album_desc = (LinearLayout) w.findViewById(R.id.ll_buy_album_desc);
            TextView tv_buy_album_desc_normal = (TextView) w.findViewById(R.id.tv_buy_album_desc_normal);//付费内容说明文字
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginNavigator.getInstance()
                            .login(mContext);
                    if (buy_dlg != null && buy_dlg.isShowing()) {
                        buy_dlg.dismiss();
                    }
                }
            });

            View rl_buy_album = w.findViewById(R.id.rl_buy_album); //单个专辑的购买
            View rl_buy_member = w.findViewById(R.id.rl_buy_member);//包月包年的购买

            //团购
            View rl_buy_group = w.findViewById(R.id.rl_buy_group);

            rl_buy_album.setOnClickListener(myListener);
            rl_buy_group.setOnClickListener(myListener);
            rl_buy_member.setOnClickListener(myListener);


            w.findViewById(R.id.iv_close).setOnClickListener(myListener);
            tv_buy_album_desc_normal.setText("看鉴付费内容");
            //隐藏所有的按钮
            rl_buy_album.setVisibility(View.GONE);
            rl_buy_member.setVisibility(View.GONE);
            rl_buy_group.setVisibility(View.GONE);
            // All three buttons start hidden and the branches show the ones that apply. needshare
            // 2 offers membership; 3 offers album purchase and, when groupBuyInfoId is not blank,
            // group buy; any other value offers none.
            if (LoginUtils.isLoggedIn()) {
                tv_login.setVisibility(View.GONE);
                if (res.albumInfo != null)
                    switch (res.albumInfo.needshare) {
                        case 2://免费，需要开通Vip
                            // For a logged-in user, membership is offered only when the user is
                            // not VIP and has not bought the album. For example, isVIP 1 or isBuy
                            // 1 keeps it hidden.
                            if (AppContext.instance.getUserInfo().isVIP != 1 && res.albumInfo != null && res.albumInfo.isBuy != 1) {//不是VIP，并且没有购买
                                rl_buy_member.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3://付费
                            if (!StringUtils.isBlank(res.albumInfo.groupBuyInfoId)) {//有团购信息
                                rl_buy_group.setVisibility(View.VISIBLE);
                                TextView tv_buy_group_name = (TextView) w.findViewById(R.id.tv_buy_group_name);

                                TextView tv_buy_group_price = (TextView) w.findViewById(R.id.tv_buy_group_price);

                                TextView tv_buy_group_desc = (TextView) w.findViewById(R.id.tv_buy_group_desc);
                                tv_buy_group_name.setText("团购专辑");
                                // Prices are shown with a currency sign followed by the value
                                // formatted by formatDoubleSmart.
                                tv_buy_group_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumInfo.groupBuyPrice));
                            } else {

                                rl_buy_group.setVisibility(View.GONE);
                            }

                            if (res.albumInfo != null) {

                                rl_buy_album.setVisibility(View.VISIBLE);

                                TextView tv_buy_album = (TextView) w.findViewById(R.id.tv_buy_album);

                                TextView tv_buy_album_price = (TextView) w.findViewById(R.id.tv_buy_album_price);

                                TextView tv_buy_album_desc = (TextView) w.findViewById(R.id.tv_buy_album_desc);
                                tv_buy_album.setText("购买专辑");
                                tv_buy_album_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumPayInfo.price));
                            } else {
                                rl_buy_album.setVisibility(View.GONE);

                            }

                            break;
                        default://其他情况不显示任何按钮

                            break;
                    }

            } else {

                //未登录，隐藏提示文字
                ll_buy_album_desc.setVisibility(View.GONE);
                // A logged-out user sees the login button instead of the description text, and
                // needshare 2 offers membership without checking VIP or purchase state.
                tv_login.setVisibility(View.VISIBLE);
                switch (res.albumInfo.needshare) {
                    case 2://免费，需要开通Vip
                        rl_buy_member.setVisibility(View.VISIBLE);//没有登录并且是VIP专辑的时候
                        break;
                    case 3://付费
                        if (!StringUtils.isBlank(res.albumInfo.groupBuyInfoId)) {//有团购信息
                            rl_buy_group.setVisibility(View.VISIBLE);
                            TextView tv_buy_group_name = (TextView) w.findViewById(R.id.tv_buy_group_name);
                            TextView tv_buy_group_price = (TextView) w.findViewById(R.id.tv_buy_group_price);
                            TextView tv_buy_group_desc = (TextView) w.findViewById(R.id.tv_buy_group_desc);
                            tv_buy_group_name.setText("团购专辑");
                            tv_buy_group_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumInfo.groupBuyPrice));
                        } else {
                            rl_buy_group.setVisibility(View.GONE);
                        }

                        if (res.albumInfo != null) {
                            rl_buy_album.setVisibility(View.VISIBLE);
                            TextView tv_buy_album = (TextView) w.findViewById(R.id.tv_buy_album);
                            TextView tv_buy_album_price = (TextView) w.findViewById(R.id.tv_buy_album_price);
                            TextView tv_buy_album_desc = (TextView) w.findViewById(R.id.tv_buy_album_desc);
                            tv_buy_album.setText("购买专辑");
                            tv_buy_album_price.setText("¥ " + StringUtils.formatDoubleSmart(res.albumInfo.price));
                        } else {
                            rl_buy_album.setVisibility(View.GONE);

                        }
                        break;
                    default://其他情况不显示任何按钮
                        break;
                }


            }
            buy_dlg.show();
        }


    }


    /**
     * Lists the current video's definitions for the definition dialog, with rows read by position
     * from res.upyunVideos.
     */
    public class DefinitionAdapter extends BaseAdapter {

        List<VideoDownDeiatlInfo> list;


        DefinitionAdapter(List<VideoDownDeiatlInfo> list) {
            // The constructor copies the given list into its own ArrayList and treats null as
            // empty, while the count and the rows are read from res.upyunVideos.
            this.list = new ArrayList<VideoDownDeiatlInfo>();
            if (list != null)
                this.list.addAll(list);
        }

        @Override
        public int getCount() {
            // Returns 0 when no detail or no definition list is loaded.
            if (res != null && res.upyunVideos != null)
                return res.upyunVideos.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself, matching the index the dialog's click listener
            // passes to startPlay.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view is never reused.
            View v = View.inflate(mContext, R.layout.item_video_definition, null);
            TextView tv_definition = (TextView) v.findViewById(R.id.tv_definition);
            VideoDownDeiatlInfo videoDownDeiatlInfo = res.upyunVideos.get(i);
            // Landscape shows only the definition name, while portrait appends the file size
            // formatted by formatMegabytes inside parentheses.
            if (VideoDetailActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏

                tv_definition.setText(videoDownDeiatlInfo.definitiondesc);
            } else {
                tv_definition.setText(videoDownDeiatlInfo.definitiondesc + "(" + StringUtils.formatMegabytes(res.upyunVideos.get(i).filesize) + "M)");
            }

            // The highlight uses reference equality, so a row is marked only when the player holds
            // this same object from res.upyunVideos.
            if (videoPlayerView.getPalyInfo() == videoDownDeiatlInfo) {
                tv_definition.setTextColor(Color.parseColor("#cb2d2d"));
            } else {
                tv_definition.setTextColor(Color.parseColor("#333333"));
            }
            return v;
        }
    }


}
