/*
 * Shows one documentary: a player for the chosen episode and channel, an episode strip, info and
 * tags, recommendations and a paged comment list, and it rewards play time with points. The
 * presenter loads the detail; onDetailLoaded either rebuilds the whole page and starts episode 0
 * (refreshFlag 0) or refreshes only collect state, provider line, recommendations and comments
 * (refreshFlag 1), and in both cases asks for comment page 1. Every episode or channel switch goes
 * through playEpisode, which feeds the player and resets the watch timer that the player's play
 * and pause callbacks start and stop. A Timer thread counts seconds and posts to the main-thread
 * Handler, which fills a 30-step ring and requests points at each 30-second mark. Comment posting
 * reuses one CommentReqEntity, whose parentId, together with replyIndex, decides between a
 * top-level comment and a reply.
 */
package com.welrolor.recordmovie.detail;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommentDialogFragment;
import com.example.modulecommon.dialog.InputView;
import com.example.modulecommon.dialog.ShareMinAppDialogFragment;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.VideoAddLogBean;
import com.example.modulecommon.entity.VideoUrlBean;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.video.ExposeListener;
import com.example.modulecommon.video.ExposeVideoActionListener;
import com.example.modulecommon.video.ItemJzvdStd;
import com.example.modulecommon.video.MovieJzvdStd;
import com.example.modulecommon.video.VideoStateHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.CircleProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.CommentReqEntity;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.bean.MovieCommentEntity;
import com.welrolor.recordmovie.bean.MovieDetailEntity;
import com.welrolor.recordmovie.index.ItemMovieAdapter;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 纪录片详情
 */
@Route(path = "/moduleRecordMovie/MovieDetailActivity")
public class MovieDetailActivity extends BaseActivity<MovieDetailPresenterImpl> implements MovieDetailContract.MovieDetailView, View.OnClickListener, OnRefreshListener, ExposeListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Injected by ARouter from the route extras. It is overwritten when a recommended movie is
     * tapped, so later loads, comment requests and player logs use the new id.
     */
    @Autowired
    String movieId;
    /**
     * Last detail received from the presenter. The click handlers and playEpisode read it, so they
     * assume a load has already succeeded.
     */
    private MovieDetailEntity movieDetail;
    /**
     * Index into movieDetail.video of the episode on screen. playEpisode, next(), the episode
     * dialog and the episode strip all update it.
     */
    private int currentIndex = 0;
    private TextView movieTypeView;
    private LinearLayout movieTypeLayout;
    MovieDetailEntity.VideoBean currentVideo;
    private ImageView movieTypeIcon;
    private ImageView downIcon;
    private MovieTypePopWindow typePopup;
    private MovieJzvdStd videoPlayer;
    private TextView movieNameView;
    private ImageView shareIcon;
    private ImageView collectIcon;
    private TextView movieNumView;
    private RecyclerView episodeRecyclerView;
    /**
     * Channel chosen inside the current episode. It is passed to the channel popup so the popup
     * can mark the active entry.
     */
    private MovieDetailEntity.ChannelBean currentChannel = null;
    private TextView addIntegralView;
    private ConstraintLayout movieInfoLayout;
    private RoundedImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private TextView detailView;
    private TextView provideUserView;
    private LinearLayout typeLayout;
    private LinearLayout likeLayout;
    private RecyclerView likeRecyclerView;
    ItemMovieAdapter recommendAdapter;
    private RecyclerView commentRecyclerView;
    private TextView noCommentView;
    /**
     * Next comment page to request. It is set to 1 before the first page loads and incremented
     * after each page arrives, so after page 1 it holds 2.
     */
    private int commentPage = 1;
    private MovieCommentAdapter commentAdapter;
    /**
     * Row of the comment being replied to, or -1 for a new top-level comment. It selects the API
     * in sendComment and the target row when the reply returns.
     */
    private int replyIndex = -1;
    private TextView commentInputView;
    private FrameLayout bottomLayout;
    private CommentDialogFragment commentDialog;
    private SmartRefreshLayout refreshLayout;
    /**
     * 0 makes onDetailLoaded rebuild the header and restart playback at episode 0. 1, set by
     * pull-to-refresh, keeps the current playback and rebuilds only the parts that can change.
     */
    private int refreshFlag = 0;
    private CircleProgressBar integralProgress;
    private VideoItemAdapter videoAdapter;
    private String commentText = "";
    private String commentHint = "写评论...";
    /**
     * Shared request body. documentaryId and type are set in initCommentDialog, parentId by
     * tapping a comment, and content just before sending.
     */
    private CommentReqEntity commentRequest = new CommentReqEntity();

    @Override
    protected void initInjector() {
        mPresenter = new MovieDetailPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_movie_detail;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    //定时
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int elapsedSeconds = 0;

    /**
     * Returns at once if a timer is already running, so repeated play callbacks never stack
     * several tasks. elapsedSeconds is not cleared here, so play time keeps adding up across
     * pauses. For example, pausing at 20 seconds and resuming gives the reward 10 seconds later.
     */
    private void startTimer() {
        if (timer != null && timerTask != null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            // Runs on the Timer's background thread. It only counts and posts a message, leaving
            // every view update to the Handler on the main thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    handler.sendEmptyMessage(291);
                }
            };
        }
        // Timer.schedule rejects a task that was already scheduled or cancelled. The reflective
        // write tries to put the task back into its initial state first. Any exception is only
        // printed, and scheduling goes ahead regardless.
        if (timer != null && timerTask != null) {
            try {
                Field stateField = TimerTask.class.getDeclaredField("state");
                stateField.setAccessible(true);
                stateField.set(timerTask, 0); // 重置状态为初始状态
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timer.schedule(timerTask, 0, 1000);  // 每秒执行一次
        }
    }

    /**
     * Cancels both the timer and the task and drops the references, so the next startTimer builds
     * fresh ones. elapsedSeconds is left untouched, which lets a pause keep the count.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Used on episode switch and on destroy. It clears the count and the ring and stops ticking,
     * so a new episode starts a fresh 30-second cycle.
     */
    private void resetProgress() {
        elapsedSeconds = 0;
        integralProgress.setProgress(0);
        stopTimer();
    }

    /**
     * Created as an activity field, so it is bound to the main thread's looper. The timer thread
     * can therefore change views only by sending it messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                Log.i("asfadf", elapsedSeconds + "秒");
                // 圆环每30秒走满一圈
                int progress = (elapsedSeconds % 30 == 0) ? 30 : (elapsedSeconds % 30);
                integralProgress.setProgress(progress);
                addIntegralView.setVisibility(View.GONE);
                // Fires once per full ring. It reports the current episode id, and a non-zero
                // reward is shown as "+N" for one second.
                if (elapsedSeconds % 30 == 0) {
                    Log.i("asfadf", "请求");
                    ApiClient.createNewEntityService(ApiService2.class).gainIntegral(1, String.valueOf(currentVideo.id))
                            .compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<GainIntegralEntity>() {
                                @Override
                                public void catchApiException(int code, String msg) {
                                }

                                @Override
                                public void onNext(GainIntegralEntity entity) {
                                    if (entity.data != 0) {
                                        Log.i("asfadf", "加积分");
                                        addIntegralView.setVisibility(View.VISIBLE);
                                        addIntegralView.setText("+" + entity.data);
                                        // Message 837 hides the "+N" label a second later. The
                                        // next tick also hides it, because every tick sets the
                                        // label to GONE.
                                        handler.sendEmptyMessageDelayed(837, 1000);
                                    }
                                }
                            });
                }
            } else if (msg.what == 837) {
                addIntegralView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void initView() {
        // Stored globally; playEpisode later copies it into the play log as the referring page.
        AppConstants.documentHomeTab = "documentDetail_page";
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        provideUserView = findViewById(R.id.tv_provide_user);
        addIntegralView = findViewById(R.id.addIntegral_tv);
        integralProgress = findViewById(R.id.integral_progress);
        integralProgress.setMax(30);
        movieTypeView = findViewById(R.id.movie_type);
        movieTypeLayout = findViewById(R.id.ll_movie_type);
        movieTypeLayout.setOnClickListener(this);
        movieTypeIcon = findViewById(R.id.iv_movie_type);
        downIcon = findViewById(R.id.down_iv);
        videoPlayer = findViewById(R.id.movie_video);
        movieNameView = findViewById(R.id.movie_name);
        shareIcon = findViewById(R.id.to_share);
        shareIcon.setOnClickListener(this);
        collectIcon = findViewById(R.id.to_shoucang);
        collectIcon.setOnClickListener(this);
        movieNumView = findViewById(R.id.movie_num);
        movieNumView.setOnClickListener(this);
        episodeRecyclerView = findViewById(R.id.movie_video_rv);
        movieInfoLayout = findViewById(R.id.cl_movie_info);
        coverImage = findViewById(R.id.movie_cover);
        titleView = findViewById(R.id.movie_title);
        descView = findViewById(R.id.movie_desc);
        detailView = findViewById(R.id.to_movie_detail);
        detailView.setOnClickListener(this);
        typeLayout = findViewById(R.id.ll_type);
        likeLayout = findViewById(R.id.ll_lick);
        likeRecyclerView = findViewById(R.id.like_rv);
        recommendAdapter = new ItemMovieAdapter(R.layout.item_movie);
        likeRecyclerView.setAdapter(recommendAdapter);
        // Opens a recommended movie in this same activity. It resets refreshFlag to 0 so the
        // header and player are rebuilt, moves the comment target to the new id and scrolls to the
        // top.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                movieId = String.valueOf(((HomeSpecialEntity.SpecialBean.SpecialListBean) adapter.getItem(position)).id);
                commentRequest.documentaryId = Integer.parseInt(movieId);
                refreshFlag = 0;
                mPresenter.loadDetail(movieId);
                scrollToTop();
            }
        });
        likeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        commentRecyclerView = findViewById(R.id.rv_comment);
        noCommentView = findViewById(R.id.no_comment);
        commentAdapter = new MovieCommentAdapter();
        // Handles taps on views inside a comment row. The bean is looked up by adapter position
        // and nothing happens if no item exists there.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                final MovieCommentEntity.CommentBean commentBean = (MovieCommentEntity.CommentBean) adapter.getItem(position);
                if (commentBean == null) {
                    return;
                }
                if (id == R.id.item_comment_sub) {  //查看回复
                    MovieCommentDialogFragment fragment = MovieCommentDialogFragment.newInstance(String.valueOf(commentBean.id));
                    fragment.show(getSupportFragmentManager(), "movie_comment_dialog");
                } else if (id == R.id.item_comment_praise_num) {  //评论点赞
                    praiseComment(position);
                } else if (id == R.id.item_comment_head_iv) {  //跳到圈子中的用户主页
                    ARouter.getInstance().build("/moduleCircle/CircleUserActivity").withString("userId", commentBean.userId).navigation();
                } else if (id == R.id.movie_comment_del) {  //删除评论
                    // Deletion is sent for this comment id. On success, the row at the position
                    // captured when the tap happened is removed; on failure, only a toast is
                    // shown.
                    ApiClient.createNewEntityService(RecordApi.class).removeComment(commentBean.id + "", 2)
                            .compose(RxUtils.applySchedulers())
                            .compose(RxUtils.unwrapData())
                            .subscribe(new ApiObserver2<Object>() {
                                @Override
                                public void onFailed(int code, String msg) {
                                    super.onFailed(code, msg);
                                    ToastUtils.showLong("删除失败");
                                }

                                @Override
                                public void onNext(Object o) {
                                    commentAdapter.remove(position);
                                }
                            });
                }
            }
        });
        // Tapping a comment row turns the next post into a reply to it. The row index and parent
        // id are stored, the hint is set to "@name", and a click on the bottom bar is simulated to
        // open the input dialog.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MovieCommentEntity.CommentBean commentBean = (MovieCommentEntity.CommentBean) adapter.getItem(position);
                replyIndex = position;
                commentRequest.parentId = commentBean.id;
                commentHint = "@" + commentBean.userName;
                commentInputView.setHint(commentHint);
                bottomLayout.performClick();
            }
        });
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this, commentRecyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        refreshLayout = findViewById(R.id.movie_detail_srl);
        refreshLayout.setOnRefreshListener(this);
        refreshFlag = 0;
        // The first detail load is started here. refreshFlag is 0, so the whole page is built when
        // it returns.
        mPresenter.loadDetail(movieId);
        commentInputView = findViewById(R.id.et_comment_tv);
        bottomLayout = findViewById(R.id.ll_bottom);
        // Must run after bottomLayout is assigned, because it subscribes to clicks on that view.
        initCommentDialog();
        // Opens the points task page. A logged-out user is sent to login first and reaches the
        // page only after a successful login.
        findViewById(R.id.to_integral_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MovieDetailActivity.this, "click_Integral_window", "detail_page_Integral");
                if (LoginUtils.isLoggedIn()) {
                    ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                } else {
                    LoginNavigator.getInstance().login(MovieDetailActivity.this, new LoginListener() {
                        @Override
                        public void loginSuccess(int resultCode, OldUserInfo userInfo) {
                            super.loginSuccess(resultCode, userInfo);
                            ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                        }
                    });
                }
            }
        });
    }

    //回到顶部
    private void scrollToTop() {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 0);
    }

    //评论弹框
    private void initCommentDialog() {
        // Parses movieId as an int, so a missing or non-numeric id throws here. type 2 is sent
        // with every comment from this page.
        commentRequest.documentaryId = Integer.parseInt(movieId);
        commentRequest.type = 2;
        commentDialog = new CommentDialogFragment();
        // throttleFirst drops clicks within 600 ms of the previous one, so a double tap, or a row
        // tap followed by a bar tap, opens the dialog only once.
        RxView.clicks(bottomLayout).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showCommentDialog();
            }
        });
    }

    //展示评论弹框
    private void showCommentDialog() {
        // The dialog reads and writes its text through this callback, and the bottom bar mirrors
        // that text.
        commentDialog.setCallback(new InputView() {
            @Override
            public void setInputText(String text) {
                commentText = text;
                // Clearing the text cancels any reply target. The next post then becomes a
                // top-level comment with parentId 0 and the default hint.
                if (TextUtils.isEmpty(commentText)) {
                    commentHint = "写评论...";
                    replyIndex = -1;
                    commentRequest.parentId = 0;
                    commentInputView.setHint(commentHint);
                }
                commentInputView.setText(text);
            }

            @Override
            public String getHintText() {
                return commentHint;
            }

            @Override
            public String getInputText() {
                return commentText;
            }

            @Override
            public void setHintText(String hintText) {
                // Posting needs a logged-in user. Otherwise login is started and the text is not
                // sent. The argument is stored as the comment content and sent.
                if (!LoginUtils.isLoggedIn()) {
                    AppConstants.sessionName = "index_moviedetail_page";
                    LoginNavigator.getInstance().login(MovieDetailActivity.this);
                    return;
                }
                commentRequest.content = hintText;
                sendComment();
            }
        });
        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    @Override
    public void onDetailError() {
        ToastUtils.showLong("纪录片不存在");
        finish();
    }

    @Override
    public void onDetailLoaded(MovieDetailEntity detail) {
        movieDetail = detail;
        refreshLayout.finishRefresh();
        if (detail.info.isKeep) {
            collectIcon.setImageResource(R.mipmap.ic_movie_shoucang);
        } else {
            collectIcon.setImageResource(R.mipmap.ic_movie_unshoucang);
        }
        if (TextUtils.isEmpty(detail.info.provideUserName)) {
            provideUserView.setVisibility(View.GONE);
        } else {
            provideUserView.setVisibility(View.VISIBLE);
            //对provideUserName进行截取
            String provideUserName;
            // Names longer than 7 characters are shortened. A 10-character name becomes its first
            // 7 characters plus "...". The trailing clickable span opens the report dialog.
            if (detail.info.provideUserName.length() > 7) {
                provideUserName = detail.info.provideUserName.substring(0, 7) + "...";
            } else {
                provideUserName = detail.info.provideUserName;
            }
            SpanUtils.with(provideUserView)
                    .append("本资源由网友")
                    .setForegroundColor(Color.parseColor("#666666"))
                    .append(" " + provideUserName + " ")
                    .setForegroundColor(Color.parseColor("#4A90E2"))
                    .append("提供")
                    .setForegroundColor(Color.parseColor("#666666"))
                    .append(" 侵权举报>")
                    .setClickSpan(new ClickableSpan() {

                        @Override
                        public void onClick(@NonNull View widget) {
                            MovieProviderDialogFragment dialogFragment = MovieProviderDialogFragment.newInstance();
                            dialogFragment.show(getSupportFragmentManager(), "movie_provider_dialog");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#C86C70"));
                        }
                    })
                    .create();
        }
        // Only a full load rebuilds the episode adapter and restarts playback, so pull-to-refresh
        // does not interrupt the video already playing.
        if (refreshFlag == 0) {
            //基本信息
            movieNameView.setText(movieDetail.info.name);
            movieNumView.setText("全" + movieDetail.info.videoCount + "集");
            videoAdapter = new VideoItemAdapter(movieDetail.video);
            episodeRecyclerView.setAdapter(videoAdapter);
            episodeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            //获取第一集的第一个播放渠道
            playEpisode(0, 0);
            //纪录片信息
            ImageLoaderFactory.Companion.create(coverImage).loadDefault(movieDetail.info.pic, coverImage);
            titleView.setText(movieDetail.info.name);
            List<String> tag = movieDetail.info.tag;
            if (tag == null || tag.size() == 0) {
                typeLayout.setVisibility(View.GONE);
            } else {
                typeLayout.setVisibility(View.VISIBLE);
                // Old tag views are cleared first so tags from a previously shown movie do not
                // pile up.
                typeLayout.removeAllViews();
                for (String s : movieDetail.info.tag) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tag_tv, null);
                    textView.setText(s);
                    typeLayout.addView(textView);
                }
            }
            // Joins area, type and year with " | ", passing them through
            // LoginUtils.joinNonEmptyArray.
            descView.setText(LoginUtils.joinNonEmptyArray(new String[]{movieDetail.info.area, movieDetail.info.type, movieDetail.info.year}, " | "));
        }
        //推荐列表
        List<HomeSpecialEntity.SpecialBean.SpecialListBean> recommend = movieDetail.recommend;
        if (recommend == null || recommend.size() == 0) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            recommendAdapter.setNewData(movieDetail.recommend);
        }
        //请求第一页评论数据
        commentPage = 1;
        mPresenter.loadMoreComments(commentPage, movieId);
    }

    //播放剧集
    private void playEpisode(int episode, int index) {
        resetProgress();
        currentIndex = episode;
        videoAdapter.setSelectedIndex(episode);
        // Running past the last episode, for example when next() is called at the end, leads to
        // the "album finished" toast and releases all players.
        if (currentIndex < movieDetail.video.size()) {
            currentChannel = movieDetail.video.get(currentIndex).channel.get(index);
            currentVideo = movieDetail.video.get(currentIndex);
            ImageLoaderFactory.Companion.create(videoPlayer.thumbImageView).loadLand(TextUtils.isEmpty(currentVideo.pic) ? LoginUtils.getResourceUri(R.mipmap.default_movie_thumb) : currentVideo.pic, videoPlayer.thumbImageView);
            videoPlayer.setVideoId(currentVideo.id + "");
            ImageLoaderFactory.Companion.create(movieTypeIcon).loadDefault(currentChannel.channelIcon, movieTypeIcon);
            movieTypeView.setText(currentChannel.channelName);
            // The dropdown arrow is hidden when the episode has a single channel.
            if (currentVideo.channel.size() == 1) {
                downIcon.setVisibility(View.GONE);
            } else {
                downIcon.setVisibility(View.VISIBLE);
            }
            List<VideoUrlBean> urlList = new ArrayList<>();
            // Builds the list of sources for the player. A type 1 channel becomes one entry of
            // type -1 holding the channel url. Other types use the channel's own urlList, or one
            // entry of type 1 with the channel url when that list is null or empty.
            if (currentChannel.type == 1) {
                VideoUrlBean bean = new VideoUrlBean();
                bean.type = -1;
                bean.url = currentChannel.url;
                urlList.add(bean);
            } else {
                if (currentChannel.urlList == null || currentChannel.urlList.size() == 0) {
                    VideoUrlBean bean = new VideoUrlBean();
                    bean.type = 1;
                    bean.url = currentChannel.url;
                    urlList.add(bean);
                } else {
                    urlList = currentChannel.urlList;
                }

            }
            videoPlayer.setLogInfo(movieId, String.valueOf(currentVideo.id));
            videoPlayer.setPlayData(currentChannel.type, currentVideo.name, urlList, currentChannel.channel);
            // Only the pause and playing callbacks do work here: they stop and start the points
            // timer, so points accrue only while the video plays.
            videoPlayer.setOnItemVideoActionListener(new ExposeVideoActionListener() {
                @Override
                public void onVideoStop() {
                    VideoStateHelper.onStop(this);
                }

                @Override
                public void release() {

                }

                @Override
                public void startPlay(ItemJzvdStd currentJzvd) {

                }

                @Override
                public void onVideoPause() {
                    stopTimer();
                }

                @Override
                public void onVideoPlaying() {
                    startTimer();
                }

                @Override
                public void fireFull() {

                }

                @Override
                public void fireNormal() {

                }

                @Override
                public void onStateAutoComplete(int testDuration) {

                }

                @Override
                public void onProgress(int progress, long position, long duration) {

                }
            });
            // Play log sent with this video. The current page name is fixed, and the referring
            // page comes from the shared AppConstants value.
            VideoAddLogBean addLogBean = new VideoAddLogBean();
            addLogBean.cur = "index_moviedetail_page";
            addLogBean.ref = AppConstants.documentHomeTab;
            addLogBean.vid = String.valueOf(currentVideo.id);
            addLogBean.video_title = currentVideo.name;
            videoPlayer.setAddLogBean(addLogBean);
            // Type 2 channels start playing at once through a simulated press of the player's
            // start button; the other types wait for the user.
            if (currentChannel.type == 2) {
                videoPlayer.startButton.performClick();
            }
            // With 5 episodes, index 4 is the last, so "next" is disabled. For index 0 to 3, the
            // next title is shown and this activity gets the next() callback.
            if (currentIndex == movieDetail.video.size() - 1) {
                videoPlayer.setNextEnable(false);
            } else {
                videoPlayer.setNextEnable(true);
                videoPlayer.setNextTitleAndThumb(movieDetail.video.get(currentIndex + 1).name);
                videoPlayer.setOnExposeVideoActionListener(this);
            }
        } else {
            ToastUtils.showLong("专辑内视频已播放完");
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshFlag = 1;
        mPresenter.loadDetail(movieId);
    }

    @Override
    public void share(String type) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_movie_type) {
            showTypePopup();
        } else if (id == R.id.to_share) {//分享
            // Shares the episode on screen. Its id is stored in AppConstants.currentUrl, and the
            // title is the movie name plus the episode name.
            MovieDetailEntity.VideoBean videoBean = movieDetail.video.get(currentIndex);
            AppConstants.currentUrl = String.valueOf(videoBean.id);
            String title = movieDetail.info.name + " " + videoBean.name;
            ShareMinAppDialogFragment.newInstance(title, movieDetail.info.description, movieDetail.info.pic, videoBean.shareUrl, videoBean.miniAppUrl)
                    .show(getSupportFragmentManager(), "share_minapp_dialog");
        } else if (id == R.id.to_movie_detail) {//纪录片详情弹框
            MovieInfoDialogFragment.newInstance(movieDetail.info).show(getSupportFragmentManager(), "movie_info_dialog");
        } else if (id == R.id.movie_num) {//查看全部剧集
            MovieEpisodeDialogFragment.newInstance(movieDetail.video, currentIndex).setListener(new MovieEpisodeDialogFragment.OnEpisodeSelectListener() {
                @Override
                public void onEpisodeSelect(int position) {
                    // Skips replaying when the picked episode is already on screen.
                    if (currentIndex != position) {
                        currentIndex = position;
                        playEpisode(currentIndex, 0);
                    }
                }
            }).show(getSupportFragmentManager(), "episode_dialog");
        } else if (id == R.id.to_shoucang) {//收藏
            // The request carries only the movie id and type 2. On code 0, the icon and the local
            // isKeep flag are flipped from the current local state; any other code shows the
            // server message.
            ApiClient.createNewEntityService(ApiService2.class).collect(movieDetail.info.id, 2)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiObserver<BaseNewBean>() {
                        @Override
                        public void onNext(BaseNewBean baseNewBean) {
                            if (baseNewBean.code != 0) {
                                ToastUtils.showLong(baseNewBean.message);
                            } else {
                                if (movieDetail.info.isKeep) {
                                    collectIcon.setImageResource(R.mipmap.ic_movie_unshoucang);
                                    movieDetail.info.isKeep = false;
                                    ToastUtils.showLong("取消收藏");
                                } else {
                                    collectIcon.setImageResource(R.mipmap.ic_movie_shoucang);
                                    movieDetail.info.isKeep = true;
                                    ToastUtils.showLong("收藏成功");
                                }
                            }
                        }

                        @Override
                        public void catchApiException(int code, String msg) {
                            ToastUtils.showLong(msg);
                        }
                    });
        }
    }

    //展示选择渠道
    public void showTypePopup() {
        // The popup is built once and reused. Channels and the selected channel are set before
        // every show, because the episode may have changed since the last one.
        if (typePopup == null) {
            typePopup = new MovieTypePopWindow(this).setOnTypeSelectedListener(new MovieTypePopWindow.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(int index) {
                    // Releases the current player before playEpisode reloads the same episode with
                    // the chosen channel index.
                    Jzvd.releaseAllVideos();
                    playEpisode(currentIndex, index);
                }
            });
        }
        typePopup.setChannels(movieDetail.video.get(currentIndex).channel);
        typePopup.setFragmentManager(getSupportFragmentManager());
        typePopup.setSelectedChannel(currentChannel);
        typePopup.showPopupWindow(movieTypeLayout);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here also stops it from posting ticks to the handler after the views
        // are gone.
        Jzvd.releaseAllVideos();
        resetProgress();
        super.onDestroy();
    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void hideLoading4() {
        // Called by the presenter, and it shows the "comment failed" toast.
        ToastUtils.showLong("评论失败");
    }

    @Override
    public void onCollectSuccess() {

    }

    @Override
    public void onMoreCommentsLoaded(List<MovieCommentEntity.CommentBean> data) {
        commentAdapter.setNewData(data);
        commentPage++;
    }

    @Override
    public void onCommentPosted(MovieCommentEntity.CommentBean commentBean) {
        // A top-level comment is inserted at index 1. A reply is appended to the child list of the
        // row at replyIndex, and only that row is redrawn through a payload update.
        if (replyIndex == -1) {
            commentAdapter.addData(1, commentBean);
        } else {
            MovieCommentEntity.CommentBean bean = commentAdapter.getItem(replyIndex);
            bean.child.add(commentBean);
            commentAdapter.notifyUiByPosition(replyIndex);
        }
        ToastUtils.showLong("评论成功");
    }

    @Override
    public void nextTimerStart() {

    }

    @Override
    public void next() {
        currentIndex++;
        playEpisode(currentIndex, 0);
    }

    @Override
    public void cancelNext() {

    }

    @Override
    public void nextTimerEnd() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, Back returns the player to normal size and consumes the event. Otherwise
        // Back is handled by the activity as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (videoPlayer.screen == Jzvd.SCREEN_FULLSCREEN) {
                    videoPlayer.gotoScreenNormal();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadComments(commentPage, movieId);
    }

    @Override
    public void onCommentsError() {
        commentAdapter.loadMoreFail();
    }

    @Override
    public void onCommentsEmpty() {
        commentAdapter.loadMoreEnd();
    }

    @Override
    public void onCommentsLoaded(List<MovieCommentEntity.CommentBean> data) {
        // Appends the page and advances the counter. After page 2 arrives, commentPage becomes 3.
        commentAdapter.addData(data);
        commentAdapter.loadMoreComplete();
        commentPage++;
    }

    @Override
    public void onMoreCommentsEmpty() {
        commentAdapter.setNewData(new ArrayList<MovieCommentEntity.CommentBean>());
        commentAdapter.loadMoreEnd();
        noCommentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreCommentsError() {
        // A failed first page shows an error layout as the list's empty view.
        View view = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);
        commentAdapter.setEmptyView(view);
    }

    //评论
    public void sendComment() {
        // replyIndex -1 posts a top-level comment; any other value posts a reply under the row at
        // replyIndex. Both paths clear and close the dialog on success and show a points toast
        // when addIntegral is non-zero.
        if (replyIndex == -1) {
            ApiClient.createNewEntityService(RecordApi.class).commentMain(commentRequest)
                    .compose(RxUtils.applySchedulers())
                    .compose(RxUtils.unwrapData())
                    .subscribe(new ApiObserver2<MovieCommentEntity.CommentBean>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            ToastUtils.showLong("评论失败");
                        }

                        @Override
                        public void onNext(MovieCommentEntity.CommentBean commentBean) {
                            // The placeholder is visible only after an empty first page, which
                            // left commentPage at 1. Moving it to 2 keeps the next load-more from
                            // fetching page 1 again and showing the new comment twice.
                            if (noCommentView.getVisibility() == View.VISIBLE) {
                                noCommentView.setVisibility(View.GONE);
                                if (commentPage == 1) {
                                    commentPage = 2;
                                }
                            }
                            // New top-level comments go to the head of the list.
                            commentAdapter.addData(0, commentBean);
                            commentDialog.clearInput();
                            commentDialog.dismissAllowingStateLoss();
                            ToastUtils.showLong("评论成功");
                            if (commentBean.addIntegral != 0) {
                                LoginUtils.showPointsToast(commentBean.addIntegral + "");
                            }
                        }
                    });
        } else {
            ApiClient.createNewEntityService(RecordApi.class).commentChild(commentRequest)
                    .compose(RxUtils.applySchedulers())
                    .compose(RxUtils.unwrapData())
                    .subscribe(new ApiObserver2<MovieCommentEntity.CommentBean>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            ToastUtils.showLong("评论失败");
                        }

                        @Override
                        public void onNext(MovieCommentEntity.CommentBean commentBean) {
                            MovieCommentEntity.CommentBean comment = commentAdapter.getItem(replyIndex);
                            // A missing or empty child list is replaced by a new list holding the
                            // reply. Otherwise the reply is appended, and only that row is
                            // redrawn.
                            if (comment.child == null || comment.child.size() == 0) {
                                List<MovieCommentEntity.CommentBean> list = new ArrayList<>();
                                list.add(commentBean);
                                comment.child = list;
                            } else {
                                comment.child.add(commentBean);
                            }
                            commentAdapter.notifyUiByPosition(replyIndex);
                            commentDialog.clearInput();
                            commentDialog.dismissAllowingStateLoss();
                            ToastUtils.showLong("评论成功");
                            if (commentBean.addIntegral != 0) {
                                LoginUtils.showPointsToast(commentBean.addIntegral + "");
                            }
                        }
                    });
        }
    }

    //对评论点赞
    public void praiseComment(final int position) {
        MovieCommentEntity.CommentBean bean = commentAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        ApiClient.createNewEntityService(RecordApi.class).praiseComment(String.valueOf(bean.id), 2)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<Object>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        MovieCommentEntity.CommentBean bean = commentAdapter.getItem(position);
                        if (bean.star) {
                            bean.star = false;
                            bean.starCount--;
                            commentAdapter.notifyUiByPosition(position);
                        } else {
                            bean.star = true;
                            bean.starCount++;
                            commentAdapter.notifyUiByPosition(position);
                        }
                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Lets the video library resume a video it paused when the activity was stopped.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback when the activity is no longer visible, so that onStart can resume it.
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Horizontal episode strip. It highlights the item whose holder position equals selectedIndex
     * and plays an episode when its title is tapped.
     */
    private class VideoItemAdapter extends BaseQuickAdapter<MovieDetailEntity.VideoBean, VideoItemAdapter.VideoItemVH> {
        private int selectedIndex = 0;

        public VideoItemAdapter(@Nullable List<MovieDetailEntity.VideoBean> data) {
            super(R.layout.item_movie_video, data);
        }

        @Override
        protected void convert(VideoItemVH helper, final MovieDetailEntity.VideoBean item) {
            helper.updateChecked(item);
            TextView titleView = helper.getView(R.id.tv_title);
            titleView.setText(item.name);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item's index is found with indexOf on the data, so equal items
                    // resolve to the first match. Tapping the episode already playing does
                    // nothing.
                    if (currentIndex != mData.indexOf(item)) {
                        currentIndex = mData.indexOf(item);
                        playEpisode(currentIndex, 0);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull VideoItemVH holder, int position, @NonNull List<Object> payloads) {
            // An empty payload means a full bind. A non-empty payload, as sent by
            // notifyUiByPosition, refreshes only the checked state, and header rows are subtracted
            // to find the data item.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.updateChecked(mData.get(position - getHeaderLayoutCount()));
            }
        }

        /**
         * Rebinds every item, so the old highlight clears and the new one appears.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        public void notifyUiByPosition(int position) {
            notifyItemChanged(position, TAG);
        }

        public class VideoItemVH extends BaseViewHolder {

            public VideoItemVH(View view) {
                super(view);
            }

            /**
             * Checks the title when this holder's adapter position equals selectedIndex, and
             * unchecks it otherwise.
             */
            public void updateChecked(MovieDetailEntity.VideoBean item) {
                if (getAdapterPosition() != selectedIndex) {
                    setChecked(R.id.tv_title, false);
                } else {
                    setChecked(R.id.tv_title, true);
                }
            }
        }
    }
}
