/*
 * Shows a video's detail-and-comment list and lets the user post comments and replies, like,
 * collect and praise comments from it. The first data comes either from the chatJson argument,
 * handed to ChatPresenterImpl, or from a list given through setCachedList; showVideoDetail reads
 * the FindVideoDetailRes passed to setVideoDetail, so that must be set first. Refresh and paging
 * are not fetched here: they post IntValue events on EventBus, and DetailItem events drive the
 * load-more state and the presenter's next-page call. The shared replyPosition, replyHint and
 * publishRequest decide whether a submission from CommentDialogFragment becomes a new top-level
 * comment or a reply. The host activity must be a VideoDetailNewActivity, because dialog, like and
 * collect outcomes are reported to it through a cast.
 */
package com.example.modulevideodetail.chat;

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
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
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
import com.example.modulevideodetail.VideoDetailNewActivity;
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

/**
 * Listens for its own pull-to-refresh, load-more and item-child clicks; the same route path is
 * passed to the share screen as routePath.
 */
@Route(path = "/moduleVideoDetail/ChatFragment")
public class ChatFragment extends BaseFragment<ChatPresenterImpl> implements View.OnClickListener, ChatContract.ChatView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private TextView commentInput;
    private ChatAdapter adapter;

    /**
     * Draft text from the comment dialog, kept between openings so reopening restores it through
     * getInputText.
     */
    private String replyContent = "";

    private LinearLayoutManager layoutManager;
    private CommentDialogFragment commentDialog;
    private String replyHint ="发表优质评论可获得现金奖励";//回复的hint
    /**
     * -1 means the next submission is a top-level comment; any other value is the adapter data
     * index of the comment being replied to, set in onItemChildClick.
     */
    private int replyPosition = -1;//回复的位置
    /**
     * Reused for every submission: content, rid and rtype are overwritten on each send, while pid
     * stays set for replies until an empty input clears it.
     */
    private PublishCommentReq publishRequest = new PublishCommentReq();
    /**
     * A non-empty value makes onFirstVisiableLoad hand it to the presenter instead of using
     * cachedList.
     */
    @Autowired
    String chatJson;
    /**
     * Also replaced by setVideoDetail; used as rid for non-topic comments and in like, collect and
     * log calls.
     */
    @Autowired
    String videoId;
    /**
     * Scroll target after showVideoDetail, used only when showDiscuss and isShowCommet are both
     * true.
     */
    @Autowired
    int jumpIndex;
    @Autowired
    String videoTitle;
    /**
     * Decides in initView whether the reply bar is visible and whether load-more requests reach
     * this fragment.
     */
    @Autowired
    boolean showDiscuss=true;
    @Autowired
    boolean isShowCommet=false;
    /**
     * Data index where a newly published top-level comment is inserted and then scrolled to.
     */
    @Autowired
    int commentIndex;

    /**
     * Must be set through setVideoDetail before showVideoDetail, publishing or comment praise run,
     * since they dereference it directly.
     */
    private FindVideoDetailRes videoDetail;

    /**
     * Reset to 1 by onRefresh and incremented by each showVideoDetail call.
     */
    private int page = 1;
    private int commentOffset;
    private Map<String, Object> params;
    private int refreshCount = 0;

    public static ChatFragment newInstance(String classify, String labelName) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify", classify);
        bundle.putString("labelName", labelName);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * throttleFirst lets the first click through and drops further clicks for 600 ms, so a double
     * tap opens the dialog once. RxView.clicks installs its own click listener on subscribe,
     * replacing the one set in initView, and the performClick from a reply tap also passes through
     * this stream.
     */
    private void showCommentDialog() {
        RxView.clicks(commentInput)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The callback is set again on each opening, so the dialog always reads
                        // and writes the fragment's current reply state.
                        commentDialog.setCallback(new InputView() {
                            @Override
                            public void setInputText(String content) {
                                replyContent = content;
                                // Emptying the text also drops the reply target, so the next send
                                // becomes a top-level comment with the default hint again.
                                if (TextUtils.isEmpty(content)) {
                                    replyHint = "发表优质评论可获得现金奖励";
                                    replyPosition = -1;
                                    publishRequest.pid = null;
                                    commentInput.setHint(replyHint);
                                }
                                commentInput.setText(content);
                            }

                            @Override
                            public String getHintText() {
                                return replyHint;
                            }

                            @Override
                            public String getInputText() {
                                return replyContent;
                            }

                            // Submit path used by the dialog: it receives the final text, requires
                            // login, then fills publishRequest and asks the presenter to publish.
                            @Override
                            public void setHintText(String content) {
                                // When logged out, AppConstants.sessionName is set to this page,
                                // login starts and nothing is published.
                                if (!LoginUtils.isLoggedIn()) {
                                    AppConstants.sessionName = "index_videodetail_page";
                                    LoginNavigator.getInstance().login(getActivity());
                                    return;
                                }
                                publishRequest.content = content;
                                // Topic videos post against the topic with rtype 15, e.g. topic id
                                // 42 gives rid "42"; other videos use rtype 0 with videoId as rid.
                                if (videoDetail.videoDetailDto.topic != null) {
                                    publishRequest.rtype = "15";
                                    publishRequest.rid = videoDetail.videoDetailDto.topic.id + "";
                                } else {
                                    publishRequest.rid = videoId;
                                    publishRequest.rtype = "0";
                                }
                                mPresenter.publishComment(publishRequest);
                            }
                        });
                        // The host must be a VideoDetailNewActivity for this cast to succeed.
                        commentDialog.show(getChildFragmentManager(), "CommentDialogFragment");
                        ((VideoDetailNewActivity) getActivity()).onCommentDialogShown();
                    }
                });
    }



    /**
     * Jumps without animation to position n; both calls reach the LinearLayoutManager installed in
     * initView.
     */
    private void moveToPosition(int n) {
        recyclerView.scrollToPosition(n);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        linearLayoutManager.scrollToPosition(n);
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * Clears the list and shows the empty layout, also stopping the refresh spinner since an empty
     * result can end a pull-to-refresh.
     */
    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(null);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(view);
    }

    @Override
    public void showCommentFailed() {
        ToastUtils.showLong("评论失败");
    }

    /**
     * Places the new comment locally instead of reloading: a top-level comment becomes a type 3
     * entity inserted at commentIndex, while a reply is appended to childComment of the item at
     * replyPosition and that row is redrawn. The dialog is then cleared and closed, and a log
     * event is sent whose content depends on whether the video has a topic.
     */
    @Override
    public void onCommentPublished(TopicCommentInfo info) {
        if (replyPosition == -1) {
            VideoDetailEntity videoDetailEntity = new VideoDetailEntity();
            videoDetailEntity.type = 3;
            videoDetailEntity.commentInfo = info;
            // addData shifts later items down by one, so with commentIndex 2 the item previously
            // at 2 moves to 3.
            adapter.addData(commentIndex, videoDetailEntity);
            moveToPosition(commentIndex);
        } else {
            // The replied item's childComment list must be non-null, and replyPosition must still
            // be in range.
            adapter.getItem(replyPosition).commentInfo.childComment.add(info);
            adapter.notifyItemChanged(replyPosition);
        }
        // These run only on success; a failed publish goes to showCommentFailed, which leaves the
        // dialog open with its text.
        commentDialog.clearInput();
        commentDialog.dismissAllowingStateLoss();

        ToastUtils.showLong("评论成功");

        // Without a topic the log records pgac 4 with the video id and title, current page and
        // referring tab; with a topic it records pgac 5 with the topic id and sets the page field.
        // Both requests are bound to the fragment lifecycle and ignore their results and errors.
        if(videoDetail.videoDetailDto.topic==null) {
            //  补充日志上报
            AddLogBody logBody = new AddLogBody();
            List<AddLogBody.DataBean> list = new ArrayList<>();
            list.add(new AddLogBody.DataBean("pgac", "4"));
            list.add(new AddLogBody.DataBean("vid", info.videoid, videoTitle));
            list.add(new AddLogBody.DataBean("cur", "index_videodetail_page"));
            list.add(new AddLogBody.DataBean("ref", AppConstants.documentHomeTab));
            logBody.list = list;
            ApiClient.createEntityService(ApiService2.class)
                    .addLog(logBody)
                    .compose(RxSchedulers.<BaseNewBean>ioToMain())
                    .compose(this.<BaseNewBean>bindToLife())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean baseNewBean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }else{

            AddLogBody logBody = new AddLogBody();
            logBody.page = "index_videodetail_page";
            List<AddLogBody.DataBean> list = new ArrayList<>();
            list.add(new AddLogBody.DataBean("pgac", "5", videoDetail.videoDetailDto.topic.id + ""));
            logBody.list = list;
            ApiClient.createEntityService(ApiService2.class)
                    .addLog(logBody)
                    .compose(RxSchedulers.<BaseNewBean>ioToMain())
                    .compose(this.<BaseNewBean>bindToLife())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean baseNewBean) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    /**
     * Replaces the whole list and stops the refresh spinner, then binds comment and share counts
     * from videoDetail. The share button opens the share screen with title, text, link and image
     * from shareInfo, passing isShoucang true for any nonzero ispraise.
     */
    @Override
    public void showVideoDetail(List<VideoDetailEntity> list) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(list);

        TextView comment_num = mRootView.findViewById(R.id.video_detail_comment_num);
        TextView share_num = mRootView.findViewById(R.id.video_detail_share_num);
        share_num.setOnClickListener(new View.OnClickListener() {  //  点击分享弹出分享页面
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/moduleCommon/UmShareActivity")
                        .withInt("share_media_group", ShareMediaGroup.DEFAULT_FOUR_SHARE_MEDIA_GROUP.ordinal())
                        .withString("shareTitle", videoDetail.shareInfo.title)
                        .withString("shareDes", videoDetail.shareInfo.content)
                        .withString("shareUrl", videoDetail.shareInfo.url)
                        .withString("routePath", "/moduleVideoDetail/ChatFragment")
                        .withBoolean("isShoucang", videoDetail.videoDetailDto.ispraise == 0 ? false : true)
                        .withString("thumb", videoDetail.shareInfo.imageUrl)
                        .navigation();
            }
        });
        comment_num.setText(videoDetail.videoDetailDto.commentnum);
        share_num.setText(videoDetail.videoDetailDto.sharenum);

        // Each display counts as one page, so after the first load page is 2; onRefresh puts it
        // back to 1.
        refreshCount++;
        page++;

        // Scrolls to jumpIndex only when the discussion is shown and the caller asked to open on
        // comments.
        if (showDiscuss&&isShowCommet) {
            moveToPosition(jumpIndex);
        }
    }

    private List<VideoDetailEntity> cachedList;

    /**
     * Gives onFirstVisiableLoad a ready list to show when chatJson is empty; it has an effect only
     * if set before the first visible load.
     */
    public void setCachedList(List<VideoDetailEntity> list) {
        this.cachedList = list;
    }

    /**
     * Supplies the data that showVideoDetail, publishing and comment praise read, and replaces
     * videoId with the detail's own id, which later like, collect and log calls use.
     */
    public void setVideoDetail(FindVideoDetailRes videoDetail) {
        this.videoDetail = videoDetail;
        this.videoId = videoDetail.videoDetailDto.videoid;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_chat;
    }

    @Override
    protected void initInjector() {
        mPresenter = new ChatPresenterImpl();
    }

    /**
     * Wires list, refresh and input widgets and registers for EventBus events; the isRegistered
     * check matters because EventBus throws when the same subscriber registers twice.
     */
    @Override
    protected void initView(@NonNull View view) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        refreshLayout = mRootView.findViewById(R.id.chat_srl);
        recyclerView = mRootView.findViewById(R.id.chat_rv);
        adapter = new ChatAdapter(null, "", AppConstants.documentHomeTab);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        replyLayout = mRootView.findViewById(R.id.reply_ll);
        // With the discussion hidden, a null listener is set, so no load-more request reaches this
        // fragment.
        if (showDiscuss) {
            replyLayout.setVisibility(View.VISIBLE);
            adapter.setOnLoadMoreListener(this, recyclerView);
        } else {
            replyLayout.setVisibility(View.GONE);
            adapter.setOnLoadMoreListener(null, recyclerView);
        }

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);

        commentInput = mRootView.findViewById(R.id.index_sub_reply_tv);
        commentInput.setOnClickListener(this);

        // One dialog instance serves every opening, so its callback and input carry over between
        // openings.
        commentDialog = new CommentDialogFragment();

        // Must run after commentInput is found, because it subscribes to that view's clicks.
        showCommentDialog();

    }
    private LinearLayout replyLayout;

    /**
     * Animated counterpart of moveToPosition; needs the layout manager that initView sets.
     */
    public void moveToPositionSmooth(int n) {
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(n);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Unregisters before super so no EventBus event reaches the fragment after destruction; pairs
     * with the registration in initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * chatJson takes priority: with both present the presenter gets chatJson and cachedList is
     * ignored; with neither, nothing loads here.
     */
    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        if (!TextUtils.isEmpty(chatJson)) {
            mPresenter.loadComments(chatJson);
        } else if (cachedList != null) {
            showVideoDetail(cachedList);
        }
    }

    @Override
    protected void onInvisiable() {
        super.onInvisiable();
    }
    private TopicCommentInfo selectedComment;

    /**
     * Dispatches by child view id; i is the data index, so row redraws add getHeaderLayoutCount to
     * reach the adapter position, e.g. one header and i 3 give position 4.
     */
    @Override
    public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int i) {
        final ShareAddLogBean shareAddLogBean = new ShareAddLogBean();//埋所需要的data
        shareAddLogBean.pgac = "13";
        shareAddLogBean.cur = "index_videodetail_page";
        shareAddLogBean.vid = videoId;
        shareAddLogBean.vid_title = videoTitle;
        int id = view.getId();
        if (id == R.id.video_detail_iv) {
            ARouter.getInstance().build("/app/ColumnDetailActivity").withString("id", ((VideoDetailEntity) baseQuickAdapter.getItem(i)).columnInfo.columid).navigation();
        } else if (id == R.id.click_2_commentdetail) {
            // No detail view is opened here; the selected comment is posted on EventBus for
            // another subscriber.
            selectedComment = ((VideoDetailEntity) baseQuickAdapter.getItem(i)).commentInfo;
            EventBus.getDefault().post(selectedComment);

        } else if (id == R.id.click_2_comment) {
            // Sets the reply target, then performClick runs the throttled click stream, which
            // opens the dialog with the @username hint; pid stays on publishRequest until the
            // input is emptied.
            replyPosition = i;
            publishRequest.pid = ((VideoDetailEntity) baseQuickAdapter.getItem(i)).commentInfo.id;
            replyHint = "@" + ((VideoDetailEntity) baseQuickAdapter.getItem(i)).commentInfo.username;
            commentInput.setHint(replyHint);
            commentInput.performClick();
        } else if (id == R.id.content) {
            // Marks this page as the referrer before opening another video's detail; a null
            // topicId is sent as an empty string.
            AppConstants.documentHomeTab="index_videodetail_page";
            ARouter.getInstance().build("/moduleVideoDetail/VideoDetailNewActivity")
                .withString("videoId", ((VideoDetailEntity) baseQuickAdapter.getItem(i)).praiseInfo.resouceid)
                .withBoolean("isGoHome",false)
                    .withBoolean("isShowCommet",false)
                .withString("topicId",((VideoDetailEntity) baseQuickAdapter.getItem(i)).praiseInfo.topicId==null?"":((VideoDetailEntity) baseQuickAdapter.getItem(i)).praiseInfo.topicId).navigation();
        } else if (id == R.id.share_weixin || id == R.id.share_pengyouquan) {
        } else if (id == R.id.vd_one_dianzan) {
            // Like, collect and comment praise each require login and return right after starting
            // it.
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_videodetail_page";
                LoginNavigator.getInstance().login(getActivity());
                return;
            }
            // On code 0 the local start flag is flipped and the host activity gets the new state;
            // otherwise the server message is shown. Network errors are ignored.
            ApiClient.createEntityService(ApiService2.class)
                    .starVideo(videoId)
                    .compose(RxSchedulers.<BaseNewBean>ioToMain())
                    .compose(this.<BaseNewBean>bindToLife())
                    .subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean baseNewBean) throws Exception {
                            if (baseNewBean.code == 0) {
                                VideoDetailEntity item = (VideoDetailEntity) baseQuickAdapter.getItem(i);
                                if (!item.columnInfo.start) {item.columnInfo.start = true;}
                                else {item.columnInfo.start=false;}
                                ((VideoDetailNewActivity) getActivity()).updatePraiseState(item.columnInfo.start);
                                adapter.notifyUiByPosition(i + adapter.getHeaderLayoutCount());
                            } else {
                                ToastUtils.showLong(baseNewBean.message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } else if (id == R.id.vd_one_shoucang) {
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_videodetail_page";
                LoginNavigator.getInstance().login(getActivity());
                return;
            }
            final VideoDetailEntity videoDetailEntity = (VideoDetailEntity) baseQuickAdapter.getItem(i);
            // Requests the opposite of the current ispraise flag, e.g. 0 sends 1; the userid is
            // read from the settings SharedPreferences.
            ApiClient.createEntityService(ApiService2.class).collectVideo(new VideoCollectBody(0, videoDetailEntity.columnInfo.ispraise == 0 ? 1 : 0, SPUtils.getInstance("settings").getString("userid"), videoId))
                    .compose(RxSchedulers.<VideoCollectEntity>ioToMain())
                    .compose(this.<VideoCollectEntity>bindToLife())
                    .subscribe(new Consumer<VideoCollectEntity>() {
                        @Override
                        public void accept(VideoCollectEntity videoCollect) throws Exception {
                            // The local flag flips only on recode 0, but restr is shown either
                            // way.
                            if (videoCollect.recode == 0) {
                                //收藏 1 取消 0
                                videoDetailEntity.columnInfo.ispraise = videoDetailEntity.columnInfo.ispraise == 0 ? 1 : 0;
                                ((VideoDetailNewActivity) getActivity()).updateCollectState(videoDetailEntity.columnInfo.ispraise);
                                adapter.notifyUiByPosition(i + adapter.getHeaderLayoutCount());
                            }
                            ToastUtils.showLong(videoCollect.restr);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            throwable.toString();
                        }
                    });
        } else if (id == R.id.item_comment_praise) {
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_videodetail_page";
                LoginNavigator.getInstance().login(getActivity());
                return;
            }
            final VideoDetailEntity videoDetailEntity = (VideoDetailEntity) baseQuickAdapter.getItem(i);
            PraiseCommentBody body;
            // 1 - ispraise turns 0 into 1 and 1 into 0, so the body asks for the opposite state;
            // topic videos add a third argument 2 and send a pgac 6 log with the topic id at once,
            // before the praise result is known.
            if(videoDetail.videoDetailDto.topic==null) {
                body = new PraiseCommentBody(videoDetailEntity.commentInfo.id, 1 - videoDetailEntity.commentInfo.ispraise);
            }else{
                body = new PraiseCommentBody(videoDetailEntity.commentInfo.id, 1 - videoDetailEntity.commentInfo.ispraise,2);

                AddLogBody logBody = new AddLogBody();
                logBody.page = "index_videodetail_page";
                List<AddLogBody.DataBean> list = new ArrayList<>();
                list.add(new AddLogBody.DataBean("pgac", "6", videoDetail.videoDetailDto.topic.id + ""));
                logBody.list = list;
                ApiClient.createEntityService(ApiService2.class)
                        .addLog(logBody)
                        .compose(RxSchedulers.<BaseNewBean>ioToMain())
                        .compose(this.<BaseNewBean>bindToLife())
                        .subscribe(new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean baseNewBean) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });

            }
            ApiClient.createEntityService(ApiService2.class)
                    .praiseComment(ApiClient.buildUserAgent(),body)
                    .compose(RxSchedulers.<VideoCollectEntity>ioToMain())
                    .compose(this.<VideoCollectEntity>bindToLife())
                    .subscribe(new Consumer<VideoCollectEntity>() {
                        @Override
                        public void accept(VideoCollectEntity videoCollect) throws Exception {
                            // On success the flag flips and praisenum is taken from the server
                            // rather than counted locally. When this comment's id equals
                            // AppConstants.praisedCommentId, the new state and count are copied to
                            // AppConstants.selectedTab and previousTab; the id must be non-null
                            // for equals.
                            if (videoCollect.recode == 0) {
                                videoDetailEntity.commentInfo.ispraise = 1 - videoDetailEntity.commentInfo.ispraise;
                                videoDetailEntity.commentInfo.praisenum = videoCollect.praisenum;
                                adapter.notifyUiByPosition(i + adapter.getHeaderLayoutCount());
                                if (videoDetailEntity.commentInfo.id.equals(AppConstants.praisedCommentId)) {
                                    AppConstants.selectedTab = videoDetailEntity.commentInfo.ispraise;
                                    AppConstants.previousTab = videoDetailEntity.commentInfo.praisenum;
                                }
                            } else {
                                Toast.makeText(getActivity(), videoCollect.restr, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network errors are shown as a short toast with the throwable's text.
                            Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * No request is made here; IntValue(2) is posted on EventBus, while onRefresh posts
     * IntValue(1). The footer stays loading until a DetailItem event or showLoadMoreEnd,
     * showLoadMoreFail or appendComments settles it.
     */
    @Override
    public void onLoadMoreRequested() {
        EventBus.getDefault().post(new IntValue(2));
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Only events with index 2 and count 0 change anything: kind 2 asks the presenter for more
     * comments with the event's label, kind 0 marks load-more failed and kind 1 marks it ended.
     * With EventBus's default posting mode this runs on the poster's thread, so these adapter
     * calls need events posted from the main thread.
     */
    @Subscribe
    public void onMessageEvent(DetailItem detailItem) {
        if (detailItem.index == 1) {

        } else if (detailItem.index == 2) {
            if (detailItem.count != 0) {

            } else {
                if (detailItem.kind == 2) {
                    mPresenter.loadMoreComments(detailItem.label);
                    // The footer is released right after the request starts, before any new page
                    // arrives; appendComments completes it again when it adds items.
                    adapter.loadMoreComplete();
                } else if (detailItem.kind == 0) {
                    adapter.loadMoreFail();
                } else if (detailItem.kind == 1) {
                    adapter.loadMoreEnd();
                }
            }
        }
    }

    /**
     * Resets paging to the first page and posts IntValue(1) for another subscriber to reload; the
     * spinner stops when showVideoDetail, showEmpty or showError runs.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        page = 1;
        EventBus.getDefault().post(new IntValue(1));
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        Log.i("ksajfksd", "可见");
    }

    /**
     * The message is not shown; only the adapter's failed footer appears.
     */
    @Override
    public void showLoadMoreFail(String message) {
        adapter.loadMoreFail();
    }

    /**
     * Sets the error layout as the adapter's empty view and stops the spinner; existing data stays
     * in the list.
     */
    @Override
    public void showError(String message) {
        refreshLayout.setRefreshing(false);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(view);
    }

    /**
     * Appends a page at the end and releases the load-more footer so the next scroll to the bottom
     * can request again.
     */
    @Override
    public void appendComments(List<VideoDetailEntity> list) {
        adapter.addData(list);
        adapter.loadMoreComplete();
    }
}
