/*
 * Shows a video's detail and comment list in a swipe-refreshable RecyclerView and lets the user
 * post comments, reply to one, praise comments, collect or star the video, share it and open
 * related pages. Initial data comes either from the presenter through loadDetail(chatJson) or from
 * entities handed in by setEntities. bindVideoDetail must supply detail before showDetail, posting
 * or item clicks, since all of them read it. Refresh and load-more do not call the presenter
 * directly: they post an IntValue on EventBus, and the reply arrives as a DetailItem in
 * onMessageEvent. The reply flow shares replyPosition, replyHint, replyText and publishReq across
 * setupCommentDialog, onItemChildClick and onCommentAdded.
 */
package com.example.modulevideodetail.old_chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommentDialogFragment;
import com.example.modulecommon.dialog.InputView;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.example.modulevideodetail.DetailItem;
import com.example.modulevideodetail.IntValue;
import com.example.modulevideodetail.R;
import com.example.modulevideodetail.VideoDetailOldActivity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.scroller.TopSmoothScroller;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/moduleVideoDetail/OldChatFragment")
public class OldChatFragment extends BaseFragment<OldChatPresenter> implements
        OldChatContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener
        , BaseQuickAdapter.OnItemChildClickListener,View.OnClickListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private OldChatAdapter adapter;

    private LinearLayout replyLayout;
    private TextView replyInput;
    /**
     * One dialog is created in initView and reused for every post; each tap on the reply bar
     * installs a fresh callback on it.
     */
    private CommentDialogFragment commentDialog;
    /**
     * When this is non-empty, onFirstVisiableLoad loads through the presenter instead of showing
     * entities.
     */
    @Autowired
    String chatJson;
    @Autowired
    String videoId;
    /**
     * Adapter position that showDetail jumps to, only when both showDiscuss and isShowCommet are
     * true.
     */
    @Autowired
    int jumpIndex;
    private Map<String, Object> params;
    @Autowired
    String videoTitle;

    /**
     * Adapter position where onCommentAdded inserts a new top-level comment.
     */
    @Autowired
    int commentIndex;
    /**
     * Controls whether the reply bar is shown and whether load-more is wired up in initView.
     */
    @Autowired
    boolean showDiscuss = true;
    @Autowired
    boolean isShowCommet = false;

    private LinearLayoutManager layoutManager;

    /**
     * Supplies the share info and counts, and decides through topic != null whether comments and
     * praise target a topic or the video.
     */
    private FindVideoDetailRes detail;
    /**
     * Fallback list shown on first visible load when chatJson is empty.
     */
    private List<VideoDetailEntity> entities;

    /**
     * Creates a fragment whose arguments carry the classify and labelName strings.
     */
    public static OldChatFragment newInstance(String classify,String label) {
        OldChatFragment fragment = new OldChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify",classify);
        bundle.putString("labelName",label);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last comment whose detail link was tapped; it is also posted on EventBus.
     */
    private TopicCommentInfo selectedComment;

    public void setEntities(List<VideoDetailEntity> entities) {
        this.entities = entities;
    }

    /**
     * Also overwrites videoId with the detail's id, so later collect, star and log calls use that
     * id rather than the injected one. Requires detail and its videoDetailDto to be non-null.
     */
    public void bindVideoDetail(FindVideoDetailRes detail) {
        this.detail = detail;
        videoId = detail.videoDetailDto.videoid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_chat;
    }

    @Override
    protected void initInjector() {
        mPresenter = new OldChatPresenter();
    }

    private int position;

    /**
     * If chatJson is empty and entities is null, nothing is loaded and the list stays empty.
     */
    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        if (!TextUtils.isEmpty(chatJson)) {
            mPresenter.loadDetail(chatJson);
        } else {
            if (entities != null) {
                showDetail(entities);
            }
        }
    }

    /**
     * Jumps without animation; the cast needs the LinearLayoutManager installed in initView.
     */
    private void moveToPosition(int n) {
        recyclerView.scrollToPosition(n);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPosition(n);
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFail(String msg) {
        adapter.loadMoreFail();
    }

    /**
     * Passing null clears every item so the freshly inflated empty layout is the only thing shown.
     */
    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(null);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(view);
    }

    /**
     * Existing items are kept; the error layout becomes the adapter's empty view, so it is visible
     * only when the list holds no data.
     */
    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(view);
    }

    /**
     * -1 means the next post is a top-level comment; otherwise it is the adapter position of the
     * comment being replied to, set by a click_2_comment tap.
     */
    private int replyPosition = -1;
    /**
     * Draft text kept between dialog openings so the dialog reopens with what was typed.
     */
    private String replyText = "";
    /**
     * Default hint; a reply tap changes it to "@" plus the target's username.
     */
    private String replyHint = "发表优质评论可获得现金奖励";

    /**
     * Taps on replyInput are throttled to the first one in each 600 ms window, so a quick double
     * tap opens the dialog once. Each tap installs a new InputView callback, shows the dialog and
     * hides the host's toolbar, which requires the host to be VideoDetailOldActivity.
     */
    private void setupCommentDialog() {
        RxView.clicks(replyInput)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        commentDialog.setCallback(new InputView() {
                            @Override
                            public void setInputText(String str) {
                                // Text cleared to empty cancels reply mode: hint, replyPosition
                                // and publishReq.pid go back to their top-level values, so the
                                // next post is not a reply.
                                replyText = str;
                                if (TextUtils.isEmpty(str)) {
                                    replyHint = "发表优质评论可获得现金奖励";
                                    replyPosition = -1;
                                    publishReq.pid = null;
                                    replyInput.setHint(replyHint);
                                }
                                replyInput.setText(str);
                            }

                            @Override
                            public String getHintText() {
                                return replyHint;
                            }

                            @Override
                            public String getInputText() {
                                return replyText;
                            }

                            // The dialog calls this with the text to publish; it becomes
                            // publishReq.content.
                            @Override
                            public void setHintText(String hint) {
                                /**
                                 *未登录跳转登录
                                 */
                                if (!LoginUtils.isLoggedIn()) {
                                    // Without a login the user is sent to the login screen and no
                                    // request is sent.
                                    AppConstants.sessionName = "index_videodetail_page";
                                    LoginNavigator.getInstance().login(OldChatFragment.this.getActivity());
                                    return;
                                }
                                publishReq.content = hint;
                                // A topic post uses rtype "15" with the topic id as rid; a plain
                                // video post uses rtype "0" with videoId. Any pid set by a reply
                                // tap is kept.
                                if (detail.videoDetailDto.topic != null) {
                                    publishReq.rtype = "15";
                                    publishReq.rid = detail.videoDetailDto.topic.id + "";
                                } else {
                                    publishReq.rid = videoId;
                                    publishReq.rtype = "0";

                                }

                                mPresenter.publishComment(publishReq);
                            }
                        });
                        commentDialog.show(getChildFragmentManager(), "CommentDialogFragment");
                        ((VideoDetailOldActivity) getActivity()).hideToolbar();

                    }
                });
    }

    @Override
    public void showCommentError() {
        ToastUtils.showLong("评论失败");
    }

    /**
     * A single request object reused for every post; pid stays set until the input is cleared or
     * another reply target is chosen.
     */
    private PublishCommentReq publishReq = new PublishCommentReq();

    @Override
    public void onCommentAdded(TopicCommentInfo result) {

        // A top-level comment is wrapped in a new entity of type -3, inserted at commentIndex and
        // scrolled to. For example, with commentIndex 2 it becomes the third item. A reply is
        // appended to childComment of the entity at replyPosition, and only that row is redrawn.
        if (replyPosition == -1) {
            VideoDetailEntity entity = new VideoDetailEntity();
            entity.type = -3;
            entity.commentInfo = result;
            adapter.addData(commentIndex, entity);

            moveToPosition(commentIndex);
        } else {
            adapter.getItem(replyPosition).commentInfo.childComment.add(result);
            adapter.notifyItemChanged(replyPosition);
        }


        commentDialog.clearInput();
        commentDialog.dismissAllowingStateLoss();
        ToastUtils.showLong("评论成功");

        // Success is then logged: a post on a plain video sends pgac "4" with the video id and
        // title, cur and ref, and a topic post sends pgac "5" with the topic id and page name.
        // Both subscribers leave the screen unchanged whatever the result.
        if (detail.videoDetailDto.topic == null) {
            AddLogBody log = new AddLogBody();
            List<AddLogBody.DataBean> list = new ArrayList<>();
            list.add(new AddLogBody.DataBean("pgac", "4"));
            list.add(new AddLogBody.DataBean("vid", result.videoid, videoTitle));
            list.add(new AddLogBody.DataBean("cur", "index_videodetail_page"));
            list.add(new AddLogBody.DataBean("ref", AppConstants.documentHomeTab));
            log.list = list;
            ApiClient.createEntityService(ApiService2.class)
                    .addLog(log)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        } else {
            AddLogBody log = new AddLogBody();
            log.page = "index_videodetail_page";
            List<AddLogBody.DataBean> list = new ArrayList<>();
            list.add(new AddLogBody.DataBean("pgac", "5", detail.videoDetailDto.topic.id + ""));
            log.list = list;
            ApiClient.createEntityService(ApiService2.class)
                    .addLog(log)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        // The register call runs only when not yet registered, since EventBus throws on
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = mRootView.findViewById(R.id.chat_srl);
        recyclerView = mRootView.findViewById(R.id.chat_rv);
        adapter = new OldChatAdapter(null, "", AppConstants.documentHomeTab);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        replyLayout = mRootView.findViewById(R.id.reply_ll);
        // With showDiscuss false, the reply bar is hidden and load-more gets a null listener, so
        // scrolling to the end requests nothing.
        if (showDiscuss) {
            replyLayout.setVisibility(View.VISIBLE);
            adapter.setOnLoadMoreListener(this, recyclerView);
        } else {
            replyLayout.setVisibility(View.GONE);
            adapter.setOnLoadMoreListener(null, recyclerView);
        }
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        replyInput = mRootView.findViewById(R.id.index_sub_reply_tv);
        replyInput.setOnClickListener(this);
        commentDialog = new CommentDialogFragment();
        // This must run after replyInput and commentDialog are assigned. The RxView subscription
        // installs its own click listener on replyInput, replacing the one set above, so taps
        // reach the throttled dialog opener.
        setupCommentDialog();


    }


    //平滑移动到指定行
    public void moveToPositionSmooth(int isMoveToBuyNow) {
        // The argument is the adapter position to scroll to; the custom scroller is started
        // through the RecyclerView's layout manager.
        RecyclerView.SmoothScroller scroller = new TopSmoothScroller(getActivity());
        scroller.setTargetPosition(isMoveToBuyNow);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // The fragment only resets page and signals the refresh with IntValue(1); the new data
        // arrives later through showDetail.
        page = 1;
        EventBus.getDefault().post(new IntValue(1));
    }

    /**
     * Reset to 1 by onRefresh and incremented by each showDetail; loadCount counts showDetail
     * calls and is never reset.
     */
    private int page = 1;
    private int loadCount = 0;

    /**
     * Replaces every item and stops the refresh spinner. It rebinds the share button on each call,
     * reading detail at tap time. isShoucang is true when ispraise is non-zero.
     */
    @Override
    public void showDetail(List<VideoDetailEntity> entities) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(entities);
        TextView textView = mRootView.findViewById(R.id.video_detail_comment_num);
        TextView shareNum = mRootView.findViewById(R.id.video_detail_share_num);
        shareNum.setOnClickListener(v ->
                ARouter.getInstance().build("/moduleCommon/UmShareActivity").withInt("share_media_group", ShareMediaGroup.DEFAULT_FOUR_SHARE_MEDIA_GROUP.ordinal())
                        .withString("shareTitle", detail.shareInfo.title)
                        .withString("shareDes", detail.shareInfo.content)
                        .withString("shareUrl", detail.shareInfo.url)
                        .withString("routePath", "/moduleVideoDetail/ChatFragment")
                        .withBoolean("isShoucang", detail.videoDetailDto.ispraise != 0)
                        .withString("thumb", detail.shareInfo.imageUrl)
                        .navigation());
        textView.setText(detail.videoDetailDto.commentnum);
        shareNum.setText(detail.videoDetailDto.sharenum);
        loadCount++;
        page++;
        if (showDiscuss && isShowCommet) {
            moveToPosition(jumpIndex);
        }
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        Log.i("ksajfksd", "可见");

    }

    @Override
    protected void onInvisiable() {
        super.onInvisiable();
    }

    @Override
    public void appendComments(List<VideoDetailEntity> entities) {
        adapter.addData(entities);
        adapter.loadMoreComplete();
    }

    /**
     * The adapter parameter shadows the field, so the async callbacks reach the list through
     * OldChatFragment.this.adapter. position is a data index, so the header count is added before
     * notifyUiByPosition.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ShareAddLogBean logBean = new ShareAddLogBean();
        logBean.pgac = "13";
        logBean.cur = "index_videodetail_page";
        logBean.vid = videoId;
        logBean.vid_title = videoTitle;
        int id = view.getId();
        if (id == R.id.item_comment_praise) {
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_videodetail_page";
                LoginNavigator.getInstance().login(this.getActivity());
                return;
            }
            VideoDetailEntity entity = (VideoDetailEntity) adapter.getItem(position);
            PraiseCommentBody resourceReq;
            if (detail.videoDetailDto.topic == null) {
                // 1 - ispraise toggles the state: ispraise 0 requests 1, and ispraise 1 requests
                // 0. A topic request adds a third argument of 2 and logs pgac "6" with the topic
                // id.
                resourceReq = new PraiseCommentBody(entity.commentInfo.id, 1 - entity.commentInfo.ispraise);
            } else {
                resourceReq = new PraiseCommentBody(entity.commentInfo.id, 1 - entity.commentInfo.ispraise, 2);
                AddLogBody log = new AddLogBody();
                log.page = "index_videodetail_page";
                List<AddLogBody.DataBean> list = new ArrayList<>();
                list.add(new AddLogBody.DataBean("pgac", "6", detail.videoDetailDto.topic.id + ""));
                log.list = list;
                ApiClient.createEntityService(ApiService2.class)
                        .addLog(log)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLife())
                        .subscribe(new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean o) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
            ApiClient.createEntityService(ApiService2.class).praiseComment(ApiClient.buildUserAgent(), resourceReq)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<VideoCollectEntity>() {
                        @Override
                        public void accept(VideoCollectEntity videoCollect) throws Exception {
                            // recode 0 means success: the local flag is flipped and praisenum is
                            // taken from the server. If this is the pinned comment, its new state
                            // and count are also copied into AppConstants.selectedTab and
                            // previousTab. Any other code shows the server's restr.
                            if (videoCollect.recode == 0) {
                                entity.commentInfo.ispraise = 1 - entity.commentInfo.ispraise;
                                entity.commentInfo.praisenum = videoCollect.praisenum;
                                OldChatFragment.this.adapter.notifyUiByPosition(position + OldChatFragment.this.adapter.getHeaderLayoutCount());
                                if (entity.commentInfo.id.equals(AppConstants.pinnedCommentId)){
                                    AppConstants.selectedTab = entity.commentInfo.ispraise;
                                    AppConstants.previousTab = entity.commentInfo.praisenum;
                                }
                            } else {
                                Toast.makeText(getActivity(), videoCollect.restr, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (id == R.id.vd_one_shoucang) {
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_videodetail_page";
                LoginNavigator.getInstance().login(this.getActivity());
                return;
            }
            VideoDetailEntity entity = (VideoDetailEntity) adapter.getItem(position);
            // The user id comes from the "settings" preferences under "userid". ispraise 0
            // requests collect (1), otherwise uncollect (0).
            SPUtils preferences = SPUtils.getInstance("settings");
            String ident = preferences.getString("userid");
            //视频收藏
            VideoCollectBody addParams = new VideoCollectBody(0, entity.columnInfo.ispraise == 0 ? 1 : 0, ident, videoId);
            ApiClient.createEntityService(ApiService2.class).collectVideo(addParams)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<VideoCollectEntity>() {
                        @Override
                        public void accept(VideoCollectEntity videoCollect) throws Exception {
                            // Only recode 0 flips the local flag and updates the host activity,
                            // but restr is toasted in every case.
                            if (videoCollect.recode == 0) {
                                entity.columnInfo.ispraise = entity.columnInfo.ispraise == 0 ? 1 : 0;
                                ((VideoDetailOldActivity) getActivity()).updatePraiseState(entity.columnInfo.ispraise);
                                OldChatFragment.this.adapter.notifyUiByPosition(position + OldChatFragment.this.adapter.getHeaderLayoutCount());
                            }
                            ToastUtils.showLong(videoCollect.restr);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.toString();
                        }
                    });
        } else if (id == R.id.vd_one_dianzan) {
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_videodetail_page";
                LoginNavigator.getInstance().login(this.getActivity());
                return;
            }
            // The request carries no target state; on code 0 the local start flag is simply
            // flipped and passed to the host activity.
            ApiClient.createEntityService(ApiService2.class)
                    .starVideo(videoId)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean integralBalance) throws Exception {
                            if (integralBalance.code == 0) {
                                VideoDetailEntity entity = (VideoDetailEntity)adapter.getItem(position);
                                if (!entity.columnInfo.start) {
                                    entity.columnInfo.start = true;
                                } else {
                                    entity.columnInfo.start = false;
                                }
                                ((VideoDetailOldActivity)getActivity()).updateStartState(entity.columnInfo.start);
                                OldChatFragment.this.adapter.notifyUiByPosition(position + OldChatFragment.this.adapter.getHeaderLayoutCount());
                            } else {
                                ToastUtils.showLong(integralBalance.message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        } else if (id == R.id.share_weixin) {
            VideoDetailEntity entity = (VideoDetailEntity) adapter.getItem(position);
            ARouter.getInstance().build("/moduleCommon/UmShareActivity").withString("share_media_str", "weixin")
                    .withString("shareTitle", detail.shareInfo.title)
                    .withString("shareDes", detail.shareInfo.content)
                    .withString("shareUrl", detail.shareInfo.url)
                    .withString("thumb", detail.shareInfo.imageUrl)
                    .navigation();
        } else if (id == R.id.share_pengyouquan) {
            ARouter.getInstance().build("/moduleCommon/UmShareActivity").withString("share_media_str", "circle")
                    .withString("shareTitle", detail.shareInfo.title)
                    .withString("shareDes", detail.shareInfo.content)
                    .withString("shareUrl", detail.shareInfo.url)
                    .withString("thumb", detail.shareInfo.imageUrl)
                    .navigation();
        } else if (id == R.id.content) {
            // A non-zero needshare opens the old detail activity. Otherwise documentHomeTab is set
            // first and the new one is opened. A null topicId is sent as an empty string.
            if (((VideoDetailEntity) adapter.getItem(position)).praiseInfo.needshare != 0) {
                ARouter.getInstance().build("/moduleVideoDetail/VideoDetailOldActivity")
                        .withString("videoId", ((VideoDetailEntity) adapter.getItem(position)).praiseInfo.resouceid)
                        .withBoolean("isGoHome", false)
                        .withBoolean("isShowCommet", false)
                        .withString("topicId", ((VideoDetailEntity) adapter.getItem(position)).praiseInfo.topicId != null ? ((VideoDetailEntity) adapter.getItem(position)).praiseInfo.topicId : "")
                        .navigation();
            } else {
                AppConstants.documentHomeTab = "index_videodetail_page";
                ARouter.getInstance().build("/moduleVideoDetail/VideoDetailNewActivity")
                        .withString("videoId", ((VideoDetailEntity) adapter.getItem(position)).praiseInfo.resouceid)
                        .withBoolean("isGoHome", false)
                        .withBoolean("isShowCommet", false)
                        .withString("topicId", ((VideoDetailEntity) adapter.getItem(position)).praiseInfo.topicId != null ? ((VideoDetailEntity) adapter.getItem(position)).praiseInfo.topicId : "")
                        .navigation();
            }
        } else if (id == R.id.click_2_comment) {
            // Reply target, pid and "@username" hint are set before performClick, so the dialog
            // opened by the throttled click handler already shows them.
            replyPosition = position;
            //保存pid
            publishReq.pid = ((VideoDetailEntity) adapter.getItem(position)).commentInfo.id;

            replyHint = "@" + ((VideoDetailEntity) adapter.getItem(position)).commentInfo.username;
            replyInput.setHint(replyHint);
            replyInput.performClick();
        } else if (id == R.id.click_2_commentdetail) {
            // Handed to another EventBus subscriber to open the comment's detail.
            selectedComment = ((VideoDetailEntity) adapter.getItem(position)).commentInfo;
            EventBus.getDefault().post(selectedComment);
        } else if (id == R.id.video_detail_iv) {
            ARouter.getInstance()
                    .build("/app/ColumnDetailActivity")
                    .withString("id", ((VideoDetailEntity) adapter.getItem(position)).columnInfo.columid)
                    .navigation();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The fragment signals with IntValue(2); the result comes back as a DetailItem in
        // onMessageEvent.
        EventBus.getDefault().post(new IntValue(2));
    }

    @Subscribe
    public void onMessageEvent(DetailItem intValue) {
        // Only index 2 with count 0 is acted on. kind 2 loads the next comment page with label as
        // params; kind 0 shows the load-more failure footer; kind 1 shows the end footer. For
        // example, index 2, count 0, kind 1 ends load-more. Index 1 is ignored.
        if (intValue.index == 2) {
            if (intValue.count == 0) {
                if (intValue.kind == 2) {
                    mPresenter.loadComments(intValue.label);
                    adapter.loadMoreComplete();
                } else if (intValue.kind == 0) {
                    adapter.loadMoreFail();
                } else if (intValue.kind == 1) {
                    adapter.loadMoreEnd();
                }
            }
        } else if (intValue.index == 1){

        }
    }

    @Override
    public void onClick(View v) {
    }

}
