/*
 * Shows one category tab of a paged, pull-to-refresh vertical video feed, selected by the "rid"
 * and "name" arguments. initView wires the RecyclerView, adapter and scroll listeners and asks
 * IndexSubPresenter for page 1. The presenter answers through setTopic, setTopicEmpty,
 * loadTopicError, addTopic, loadTopicEnd and loadMoreTopicError, and those callbacks advance the
 * shared paging counters that obtionRequestBean reads. Item child clicks send praise, star,
 * collect and share requests or open the detail screen, and EventBus events from other screens
 * write the results back into the remembered item. While a video plays, a one-second Timer posts
 * to mHandler on the main thread, which fills a 30-step progress ring and requests points every 30
 * seconds; player progress callbacks also fetch question data and insert an extra video after 20
 * seconds of playback.
 */
package cn.com.dorbedor.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ColumnDetailActivity;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.ShareHelper;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.constants.PageMapping;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.entity.HomeBannerEntity;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.QuestionBean;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.event.PlayingEvent;
import com.example.modulecommon.event.PraiseEvent2;
import com.example.modulecommon.event.ShareEvent;
import com.example.modulecommon.event.TabReselectEvent;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.transition.ActivityTransitions;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.video.ExposeListener;
import com.example.modulecommon.video.ExposeVideoActionListener;
import com.example.modulecommon.video.ItemJzvdStd;
import com.example.modulecommon.video.MyJzvdStd;
import com.example.modulecommon.video.QuestionJzvdStd;
import com.example.modulecommon.video.VideoStateHelper;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.example.modulecommon.view.DragFloatLayout;
import com.example.modulevideodetail.VideoDetailNewActivity;
import com.renrivex.modulebase.api.RxSchedulers;
import cn.com.dorbedor.util.ScreenUtils2;
import com.renrivex.moduletools.utils.scroller.TopSmoothScroller;
import com.renrivex.moduletools.weight.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the presenter's view contract plus the refresh, load-more, item-click and two
 * video-callback interfaces, so this one object is registered as the listener on the refresh
 * layout, the adapter and each playing item's player.
 */
public class IndexSubFragment extends BaseFragment<IndexSubPresenter>
        implements IndexSubContract.View, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, ExposeVideoActionListener, ExposeListener {


    SwipeRefreshLayout mResultSrl;
    RecyclerView mResultRv;
    /**
     * Holds the feed rows; adapter positions include header rows while getItemData takes a data
     * index, so refresh calls below add getHeaderLayoutCount() to data indexes.
     */
    private IndexSubAdapter mResultAdapter;


    /**
     * Page number for the next request: obtionRequestBean resets it to 1 for initial and refresh
     * loads, and setTopic or addTopic increments it after a success, so after page 1 arrives it is
     * 2 and the next load-more asks for page 2.
     */
    private int mCurrentPage = 0;
    private String rid;
    private LinearLayoutManager linearLayoutManager;
    private String name = "推荐";
    /**
     * Extra counter sent with every request; it starts at 1, grows after each successful setTopic
     * or addTopic and is never reset, so each refresh sends a larger value than the load before
     * it.
     */
    private int flashNum = 1;
    /**
     * One request object reused for every call; obtionRequestBean mutates and returns the same
     * instance each time.
     */
    private IndexReq mIndexReq;
    private int mTransitionPosition;
    /**
     * True while the floating points button is shown; hideFABAnimation and showFABAnimation each
     * flip it unconditionally, and the scroll listener checks it so each animation runs once per
     * drag-then-idle cycle.
     */
    boolean scrollStateOld = true;
    /**
     * Pending "insert video" request started in onProgress; release() disposes it so a late
     * response cannot add rows after the player is released.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Pending question request started in onProgress; disposed in release() together with
     * disposable.
     */
    private io.reactivex.disposables.Disposable questionDisposable;
    private boolean isVideoRun = false;
    private int pinglunPosition = -1;
    private String pinglunVideoTitle;
    /**
     * Only written by doVpResume and doVpPause, and only when rid is "1".
     */
    private boolean isVpResume = true;
    private boolean isAddResume = true;
    /**
     * Header-inclusive adapter position of the item to play next, or -1 when none is queued;
     * onStateAutoComplete sets it, next() scrolls to it and the idle scroll branch starts its
     * player and clears it.
     */
    private int smoothPos = -1;
    private ItemJzvdStd curPlayer;

    private Map<String,Object> mRequestMap;


    /**
     * Builds the fragment with rid and label stored under "rid" and "name"; initView reads the
     * same keys, so they must stay in step.
     */
    public static IndexSubFragment getInstance(String rid, String label) {
        IndexSubFragment sf = new IndexSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putString("name", label);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_index_sub;
    }

    /**
     * initView calls mPresenter.loadTopic, so mPresenter has to be assigned by the time initView
     * runs.
     */
    @Override
    protected void initInjector() {
        mPresenter = new IndexSubPresenter();
    }


    /**
     * Reads the arguments, registers for EventBus (undone in onDestroy), builds the adapter and
     * list, attaches the detach and scroll listeners, requests page 1 and shows the loading view
     * until data arrives.
     */
    @Override
    protected void initView(@NonNull View rootView) {
        to_integral_page = rootView.findViewById(R.id.to_integral_page);
        // Assumes the fragment was created through getInstance; without arguments getArguments()
        // returns null here.
        rid = getArguments().getString("rid");
        name = getArguments().getString("name");
        EventBus.getDefault().register(this);
        mResultSrl = mRootView.findViewById(R.id.index_sub_srl);
        mResultRv = mRootView.findViewById(R.id.index_sub_rv);
        mResultRv.setItemViewCacheSize(3);//视频缓存
        ((SimpleItemAnimator) mResultRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // mHandler is initialised by its field initializer when the fragment is constructed, so it
        // is already non-null when handed to the adapter here.
        mResultAdapter = new IndexSubAdapter(R.layout.item_index_sub2, getActivity(), PageMapping.labelToIndexPage(name), AppConstants.documentHomeTab, mHandler);
        mResultAdapter.setLoadMoreView(new CustomLoadMoreView());
        mResultAdapter.setOnItemChildClickListener(this);
        mResultRv.setAdapter(mResultAdapter);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mResultAdapter.setOnLoadMoreListener(this, mResultRv);
        // Kept in a field because the scroll listener reads the first and last visible positions
        // from it.
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mResultRv.setLayoutManager(linearLayoutManager);
        mResultSrl.setOnRefreshListener(this);
        mResultRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player view, such as headers or the load-more footer, give null
                // here and are ignored.
                Jzvd ijz = view.findViewById(R.id.index_sub_video);
                // release the current player when its item scrolls out, unless it is in screen mode 1
                if (ijz != null && Jzvd.CURRENT_JZVD != null && ijz.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        mResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem, lastVisibleItem;


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // On idle, starts the queued next video if it is on screen, then shows the parent's
            // animation and the points button; on drag or settle, hides both.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change, so any scroll closes an open keyboard.
                KeyboardUtils.hideSoftInput(getActivity());
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // smoothPos is a header-inclusive adapter position, the same space the layout
                    // manager reports visible positions in, so they compare directly.
                    if (smoothPos >= firstVisibleItem && smoothPos <= lastVisibleItem) {
                        Log.i("asgdsafa", "position" + smoothPos);
                        ItemJzvdStd jzVideo = (ItemJzvdStd) mResultAdapter.getViewByPosition(smoothPos, R.id.index_sub_video);
                        // Returning here also skips the parent animation and button handling below
                        // for this idle event.
                        if (jzVideo == null)
                            return;
                        boolean isCur = Jzvd.CURRENT_JZVD == jzVideo;
                        Log.i("asgdsafa", isCur+"");
                        // Acts only when the target is not already the current player and its
                        // state differs from the value compared below.
                        if (!isCur) {
                            if (jzVideo.state != 4) {
                                // When the current player is in screen mode 1, its view is moved
                                // into the target item's container instead of starting a second
                                // player; otherwise the target's start button is clicked in code,
                                // as a user tap would.
                                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 1) {
                                    ViewGroup parent = (ViewGroup) jzVideo.getParent();
                                    ((ItemJzvdStd) Jzvd.CURRENT_JZVD).swapFullscreenContainer(parent);
                                } else {
                                    jzVideo.startButton.performClick();
                                }
                            }
                            // Cleared only on this path, so when the target is already the current
                            // player the queued position stays set.
                            smoothPos = -1;
                        }
                    }
                    ((IndexFragment) getParentFragment()).showAnimate();
                    if (!scrollStateOld) {
                        showFABAnimation(to_integral_page);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ((IndexFragment) getParentFragment()).hideAnimate();
                    if (scrollStateOld) {
                        hideFABAnimation(to_integral_page);
                    }
                }
            }
        });
        // Argument 0 resets paging to page 1 before the first request.
        mPresenter.loadTopic(obtionRequestBean(0));
        // Shows the loading animation as the empty view until one of the presenter callbacks
        // replaces the data or the empty view.
        initHeadView();


        // Logs an analytics event, then opens the points task screen directly when logged in, or
        // after a successful login through the listener otherwise.
        to_integral_page.setOnClickListener((v) -> {
            MobclickAgent.onEvent(getActivity(),"click_Integral_window","videos_page");
                if (LoginUtils.isLoggedIn()){
                    ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                }else{

                    LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                        @Override
                        public void loginSuccess(int requestCode, OldUserInfo entity) {
                            super.loginSuccess(requestCode, entity);
                            ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                        }
                    });

                }
        });
       addIntegralTv=  rootView.findViewById(R.id.addIntegral_tv);
        integral_progress = rootView.findViewById(R.id.integral_progress);
        // The ring has 30 steps because the timer handler requests points every 30 counted seconds
        // and draws curMill modulo 30 on it.
        integral_progress.setMax(30);
    }

    private TextView addIntegralTv;
    private CircleProgressBar integral_progress;

    /**
     * Slides the button half off whichever edge it is docked to: with width 100 and screen width
     * 1080, left gives x = -50 and right gives x = 1080 - 50 = 1030.
     */
    public void hideFABAnimation(final View v) {
        if (v instanceof DragFloatLayout && ((DragFloatLayout) v).getNowLeft()) {
            v.animate().x(-(v.getWidth() / 2f)).setInterpolator(new AccelerateInterpolator(3));

        } else {
            v.animate().x(ScreenUtils2.getScreenWidth(getActivity()) - v.getWidth() / 2f).setInterpolator(new AccelerateInterpolator(3));

        }
        // The flag flips regardless of its old value, so calls to hide and show must alternate for
        // it to match what is on screen.
        scrollStateOld = !scrollStateOld;
    }

    /**
     * Slides the button fully back on screen: with width 100 and screen width 1080, left gives x =
     * 0 and right gives x = 1080 - 100 = 980.
     */
    public void showFABAnimation(final View v) {
        if (v instanceof DragFloatLayout && ((DragFloatLayout) v).getNowLeft()) {
            v.animate().x(0f).setInterpolator(new DecelerateInterpolator(3));

        } else {
            v.animate().x(ScreenUtils2.getScreenWidth(getActivity()) - v.getWidth()).setInterpolator(new DecelerateInterpolator(3));

        }
        scrollStateOld = !scrollStateOld;
    }


    /**
     * First-page result: stops the refresh spinner, replaces all rows, jumps to the top and
     * advances both counters, so mCurrentPage goes from 1 to 2.
     */
    @Override
    public void setTopic(List<DailylearningItem> list) {
        mResultSrl.setRefreshing(false);
        mResultAdapter.setNewData(list);
        moveToPosition(0);
        flashNum++;
        mCurrentPage++;
    }

    /**
     * No rows: clears the list and shows the empty layout; the counters are not advanced, and the
     * next refresh resets the page anyway.
     */
    @Override
    public void setTopicEmpty() {
        mResultSrl.setRefreshing(false);
        mResultAdapter.setNewData(null);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        mResultAdapter.setEmptyView(emptyView);
    }

    /**
     * Shows the error toast and swaps the loading view for the error view; existing rows are left
     * in place.
     */
    @Override
    public void loadTopicError(String error) {
        ToastUtils.showLong(error);
        mResultSrl.setRefreshing(false);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        mResultAdapter.setEmptyView(emptyView);

    }

    /**
     * Appends a page and calls loadMoreComplete so the adapter can request the following page when
     * the end is reached again.
     */
    @Override
    public void addTopic(List<DailylearningItem> list) {
        mResultAdapter.addData(list);
        mResultAdapter.loadMoreComplete();
        flashNum++;
        mCurrentPage++;
    }

    /**
     * Tells the adapter there are no more pages, so it stops calling onLoadMoreRequested.
     */
    @Override
    public void loadTopicEnd() {
        mResultAdapter.loadMoreEnd();
    }

    /**
     * Puts the footer in its failed state without advancing mCurrentPage, so a retry requests the
     * same page again.
     */
    @Override
    public void loadMoreTopicError(String error) {
        ToastUtils.showLong(error);
        mResultAdapter.loadMoreFail();
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
    }

    /**
     * Starts page timing under "IndexFragment" plus the label; onInvisiable ends it with the same
     * string, so the two names must match.
     */
    @Override
    protected void onVisiable() {
        super.onVisiable();
        Log.i("ksajfksd","可见");
        UmengManager.onPageStart("IndexFragment" + name);
    }

    @Override
    protected void onInvisiable() {
        super.onInvisiable();
        UmengManager.onPageEnd("IndexFragment" + name);
    }

    /**
     * Logs the refresh without handling the result, releases all players because the rows are
     * about to be replaced, resets paging and shows the loading view.
     */
    @Override
    public void onRefresh() {

        AddLogBody bean = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac","7"));
        list.add(new AddLogBody.DataBean("cur",PageMapping.labelToIndexPage(name)));

        bean.list = list;

        ApiClient.createEntityService(ApiService2.class).addLog(bean)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLife())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        Jzvd.releaseAllVideos();
        // Set here as well because onRefresh is also called from TabReselectEvent, where no swipe
        // has started the spinner.
        mResultSrl.setRefreshing(true);
        // Argument 1 resets mCurrentPage to 1, so a refresh always asks for page 1 with the
        // current flashNum.
        mPresenter.loadTopic(obtionRequestBean(1));
        initHeadView();
    }

    @Override
    public void onLoadMoreRequested() {
        // Argument 2 keeps mCurrentPage, so this asks for the page after the last one loaded.
        mPresenter.loadMoreTopic(obtionRequestBean(2));
        AddLogBody bean = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac","8"));

        list.add(new AddLogBody.DataBean("cur",PageMapping.labelToIndexPage(name)));

        bean.list = list;

        ApiClient.createEntityService(ApiService2.class).addLog(bean)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLife())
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

    private Intent mIntent;

    /**
     * position is a data index into the adapter's list; every notifyUiByPosition call below adds
     * getHeaderLayoutCount() to turn it into an adapter position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Built on every click but only passed on by the share case.
        ShareAddLogBean logBean = new ShareAddLogBean();
        logBean.pgac = "13";
        logBean.cur = PageMapping.labelToIndexPage(name);
        final IndexSubAdapter adapterIndexShu = (IndexSubAdapter) adapter;
        final DailylearningItem item = adapterIndexShu.getItemData(position);
        switch (view.getId()) {
            case R.id.comment_praise_tv://点赞
                // Stores the page for the login flow and returns; the praise is not retried after
                // login.
                if (!LoginUtils.isLoggedIn()) {
                    AppConstants.sessionName= PageMapping.labelToIndexPage(name);
                    LoginNavigator.getInstance().login(getActivity());
                    return;
                }
                final DailylearningItem dailylearningItem = item;
                // Assumes the item has at least one top comment; an empty or null list fails here.
                final TopicCommentInfo mTopicCommentInfo = dailylearningItem.topComment.get(0);
                PraiseCommentBody body;
                // 1 - ispraise toggles the state: 0 sends 1 and 1 sends 0; items with a topic add
                // a third argument and also send a log entry.
                if (item.topic == null) {
                    body = new PraiseCommentBody(mTopicCommentInfo.id,1 - mTopicCommentInfo.ispraise);
                }else{
                    body = new PraiseCommentBody(mTopicCommentInfo.id,1 - mTopicCommentInfo.ispraise,2);

                    AddLogBody bean1 = new AddLogBody();
                    bean1.page = PageMapping.labelToIndexPage(name);
                    List<AddLogBody.DataBean> list = new ArrayList<>();

                    list.add(new AddLogBody.DataBean("pgac","6",mTopicCommentInfo.id+""));

                    bean1.list = list;

                    ApiClient.createEntityService(ApiService2.class).addLog(bean1)
                            .compose(RxSchedulers.ioToMain())
                            .compose(bindToLife())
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
                        .praiseComment(ApiClient.buildUserAgent(), body)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLife())
                        .subscribe(new Consumer<VideoCollectEntity>() {
                            @Override
                            public void accept(VideoCollectEntity videoCollectEntity) throws Exception {
                                if (videoCollectEntity.recode == 0) {
                                    // The local flag is flipped only on recode 0, and the count
                                    // comes from the server reply rather than being computed here.
                                    mTopicCommentInfo.ispraise = 1 - mTopicCommentInfo.ispraise;
                                    mTopicCommentInfo.praisenum = videoCollectEntity.praisenum;

                                    mResultAdapter.notifyUiByPosition(position + mResultAdapter.getHeaderLayoutCount());
                                } else {
                                    Toast.makeText(getActivity(), videoCollectEntity.restr, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.index_sub_root:
            case R.id.thumb:
                Log.i("skdlfjlasfd",Thread.currentThread().getName()+"");
                // Remembers the item, its data index and id so the PraiseEvent2 handler can write
                // changes from the detail screen back into this row.
                videoPraiseItem = item;
                videoPraisePosition = position;
                videoId = item.rid;
                AppConstants.documentHomeTab = PageMapping.labelToIndexPage(name);
                List<TopicCommentInfo> topComment = item.topComment;
                // Copies the top comment's id, praise state and count into shared AppConstants
                // fields; the PraiseEvent2 handler later reads the praise state and count back
                // from them.
                if (topComment != null && topComment.size()!= 0){
                    AppConstants.topCommentId = item.topComment.get(0).id;
                    AppConstants.selectedTab = item.topComment.get(0).ispraise;
                    AppConstants.previousTab = item.topComment.get(0).praisenum;
                }
                ARouter.getInstance().build("/moduleVideoDetail/VideoDetailNewActivity")
                        .withString("videoId", videoId)
                        .withBoolean("isGoHome", false)
                        .withBoolean("isShowCommet", false)
                        .withString("topicId", item.topic != null ? (item.topic.id + "") : "")
                        .withObject("question",item.questionItems)
                        .navigation();
                // Logs only when the data index equals the header count, which is the first item
                // when there is no header, and the item has a topic.
                if (position == mResultAdapter.getHeaderLayoutCount() && item.topic != null) {
                    AddLogBody bean = new AddLogBody();
                    List<AddLogBody.DataBean> list = new ArrayList<>();
                    list.add(new AddLogBody.DataBean("zdsp", item.rid));
                    bean.list = list;
                    ApiClient.createEntityService(ApiService2.class).addLog(bean)
                            .compose(RxSchedulers.ioToMain())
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
                break;
            case R.id.index_sub_head:
                LogReporter.reportEvent("click_pgc");
                // Opens the column screen for the item's columnid.
                ColumnDetailActivity.Companion.actionStart(getActivity(),item.columnid);
                break;
            case R.id.index_sub_prise://直接点赞
                // Same login gate as the comment praise: the star is not applied after login.
                if (!LoginUtils.isLoggedIn()) {
                    AppConstants.sessionName= PageMapping.labelToIndexPage(name);
                    LoginNavigator.getInstance().login(getActivity());
                    return;
                }
                final DailylearningItem dailylearningItem1 = item;
                ApiClient.createEntityService(ApiService2.class)
                        .starVideo(dailylearningItem1.rid)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLife())
                        .subscribe(new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean babyVideoUnlockEntity) throws Exception {
                                if (babyVideoUnlockEntity.code == 0) {
                                    // Toggles locally only on code 0, e.g. start false with
                                    // startCount 12 becomes true with 13, and the reverse lowers
                                    // it by one.
                                    if (!dailylearningItem1.start) {
                                        dailylearningItem1.start = true;
                                        dailylearningItem1.startCount++;
                                    } else {
                                        dailylearningItem1.start = false;
                                        dailylearningItem1.startCount--;
                                    }

                                    mResultAdapter.notifyUiByPosition(position + mResultAdapter.getHeaderLayoutCount());
                                } else {
                                    ToastUtils.showLong(babyVideoUnlockEntity.message);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
                break;
            case R.id.index_sub_comment: {//评论
                // The item's player view is the shared element for the transition into the detail
                // screen.
                ItemJzvdStd jzVideo = (ItemJzvdStd)adapterIndexShu.getViewInItem(position,R.id.index_sub_video);
                mTransitionPosition = position+1;
                isVideoRun=true;
                // Sets the same remembered item and AppConstants fields as the thumbnail path so
                // that PraiseEvent2 can update this row afterwards.
                videoPraiseItem = item;
                videoPraisePosition = position;
                videoId = adapterIndexShu.getItemData(position).rid;
                AppConstants.documentHomeTab = PageMapping.labelToIndexPage(name);
                topComment = item.topComment;
                if (topComment != null && topComment.size() != 0){
                    AppConstants.topCommentId = item.topComment.get(0).id;
                    AppConstants.selectedTab = item.topComment.get(0).ispraise;
                    AppConstants.previousTab = item.topComment.get(0).praisenum;
                }

                Intent intent = new Intent(getActivity(), VideoDetailNewActivity.class);
                intent.putExtra("videoId", adapterIndexShu.getItemData(position).rid);
                TextUtils.isEmpty(adapterIndexShu.getItemData(position).rid);
                intent.putExtra("isGoHome",false);
                intent.putExtra("isShowCommet", true);
                intent.putExtra("isTransition",true);
                intent.putExtra("topicId", adapterIndexShu.getItemData(position).topic != null ? adapterIndexShu.getItemData(position).topic.id+"" : "");
                ActivityTransitions.startWithTransition(intent, getActivity(), jzVideo);
                break;
            }
            case R.id.index_sub_more://分享
                final DailylearningItem collectItem = adapterIndexShu.getItemData(position);
                // Remembered for the ShareEvent handler, which applies a collect action from the
                // share screen to this row.
                shareItem = collectItem;
                sharePosition = position;
                logBean.vid = collectItem.rid;
                logBean.vid_title = collectItem.title;
                final String cate = collectItem.rtype + "";
                final AddShareCountReq addShareCountReq = new AddShareCountReq(collectItem.rid, cate);
                AppConstants.shareVideoId=collectItem.rid;
                // rtype 11 uses one share panel with the image URL, items whose isAlbumVIP is "1"
                // use another panel, and all others go to the routed share screen.
                if(collectItem.rtype==11){
                    ShareHelper.showWeChatWeiboSharePanelWithListener(addShareCountReq,"","",getActivity(),collectItem.shareinfo,collectItem.shareinfo.imageUrl,new ShareCallback(getActivity(), logBean));

                }else {

                    if ("1".equals(collectItem.isAlbumVIP)) {
                        ShareHelper.showWeChatSharePanelWithParams(addShareCountReq,"","",getActivity(),collectItem.shareinfo,new ShareCallback(getActivity(), logBean));
                    } else {
                        ARouter.getInstance().build("/moduleCommon/UmShareActivity")
                                .withInt("share_media_group", ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP.ordinal())
                                .withString("shareTitle",collectItem.shareinfo.title)
                                .withString("shareDes", collectItem.shareinfo.content)
                                .withString("shareUrl", collectItem.shareinfo.url)
                                .withString("routePath", "/app/IndexFragment:"+rid)
                                .withBoolean("isShoucang",adapterIndexShu.getItemData(position).ispraise != 0)
                                .withString("thumb",collectItem.shareinfo.imageUrl)
                                .navigation();
                    }
                }

                break;
        }
    }

    /**
     * Redraws the row of the current player; it reads Jzvd.CURRENT_JZVD without a null check, so a
     * player must be current when this is called.
     */
    @Override
    public void fireNormal() {
        mResultAdapter.notifyUiByPosition(Jzvd.CURRENT_JZVD.positionInList+mResultAdapter.getHeaderLayoutCount());
    }

    @Override
    public void fireFull() {

    }

    /**
     * ViewPager visibility: showing resumes, hiding pauses, stops the timer and releases every
     * player.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            doVpResume();
            Log.i("fddfdfdf", "vp显示" + rid + isVisibleToUser);
        } else {
            doVpPause();
            Log.i("fddfdfdf", "vp隐藏" + rid + isVisibleToUser);
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * Visibility through fragment show and hide transactions rather than the pager.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            doResume();
        } else {
            doPause();
        }
    }

    /**
     * Only the tab whose rid is "1" resumes through this path.
     */
    private void doVpResume() {
        if ("1".equals(rid)) {
            isVpResume = true;
            doResume();
            Log.i("jjjjj", "显示");
        }
    }

    /**
     * The pause only applies to rid "1", but the timer stops for every tab.
     */
    private void doVpPause() {
        if ("1".equals(rid)) {
            isVpResume = false;
            doPause();
            Log.i("jjjjj", "隐藏");
        }
        stopTimer();
    }

    /**
     * Only clears isPause; the points timer is not restarted here and starts again on the next
     * 2184 message.
     */
    private void doResume() {
        Log.i("fddfdfdf", "add显示" + rid);
        isPause = false;
    }

    /**
     * Releases all players and stops the timer; curMill is kept, so counting continues when the
     * same video starts again.
     */
    private void doPause() {
        isPause = true;
        Jzvd.releaseAllVideos();
        Log.i("fddfdfdf", "hide隐藏" + rid);
        stopTimer();
    }

    /**
     * Starts an animated scroll to pos; when it settles, the idle branch of the scroll listener
     * starts the player at smoothPos.
     */
    private void moveToPositionSmooth(int pos) {
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(pos);
        mResultRv.getLayoutManager().startSmoothScroll(smoothScroller);
    }


    /**
     * Ignores -1; otherwise jumps without animation, both through the RecyclerView and its layout
     * manager.
     */
    private void moveToPosition(int position) {
        if (position != -1) {
            mResultRv.scrollToPosition(position);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mResultRv.getLayoutManager();
            mLayoutManager.scrollToPosition(position);
        }
    }

    /**
     * Puts an animated loading view in the adapter's empty slot; it is visible only while the data
     * list is empty.
     */
    private void initHeadView() {
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageView = errorView.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        mResultAdapter.setEmptyView(errorView);

    }

    private LinearLayoutManager mHeadRecycleViewLM;
    private LinearLayout headLayout;


    /**
     * Floating button for the points task; its hide and show offsets depend on whether it is a
     * DragFloatLayout docked left.
     */
    private FrameLayout to_integral_page;

    /**
     * Id of the item last opened in the detail screen; the PraiseEvent2 handler clears it after
     * one update, so later events for the same id are ignored.
     */
    private String videoId;

    /**
     * Unregisters from EventBus and releases players; closeTimer runs after super.onDestroy and
     * still uses the progress view kept in a field.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        super.onDestroy();
        closeTimer();
    }

    private DailylearningItem videoPraiseItem;
    private int videoPraisePosition;
    private DailylearningItem shareItem;
    private int sharePosition;

    /**
     * Applies star and praise changes from the detail screen to the remembered item; the top
     * comment values are read from AppConstants, where the click handlers stored them.
     */
    @Subscribe
    public void onMessageEvent(PraiseEvent2 eventBean) {
        if (!TextUtils.isEmpty(videoId)) {
            if (videoId.equals(eventBean.videoId)) {
                if (eventBean.starChanged) {
                    if (eventBean.starred) {
                        videoPraiseItem.start = true;
                        // Counts change by one per event, e.g. startCount 12 becomes 13 when
                        // starred is true.
                        videoPraiseItem.startCount++;
                    } else {
                        videoPraiseItem.start = false;
                        videoPraiseItem.startCount--;
                    }
                }
                if (eventBean.praiseChanged) {
                    videoPraiseItem.ispraise = eventBean.praiseState;
                }
                List<TopicCommentInfo> topComment = videoPraiseItem.topComment;
                if (topComment != null && topComment.size() != 0){
                    videoPraiseItem.topComment.get(0).ispraise = AppConstants.selectedTab ;
                    videoPraiseItem.topComment.get(0).praisenum = AppConstants.previousTab ;
                }

                // videoPraisePosition is a data index, so the header count is added to refresh the
                // right row.
                mResultAdapter.notifyUiByPosition(videoPraisePosition + mResultAdapter.getHeaderLayoutCount());

                videoPraiseItem = null;
                videoId = null;
            }
        }
    }

    /**
     * Reselecting the "shouye" tab with this tab's id triggers the same path as a swipe refresh.
     */
    @Subscribe
    public void onMessageEvent(TabReselectEvent eventBean) {
        if (Objects.equals(rid, eventBean.tabId) && "shouye".equals(eventBean.tabName)) {
            onRefresh();
        }
    }
    /**
     * Handles the collect action returned by the share screen: only events without a platform,
     * with this tab's route path and the "SHOUCANG" action are handled.
     */
    @Subscribe
    public void onMessageEvent(ShareEvent eventBean) {
        if (TextUtils.isEmpty(eventBean.platform)) {
            if (("/app/IndexFragment:"+rid).equals(eventBean.routePath) && "SHOUCANG".equals(eventBean.action)){
                if (!LoginUtils.isLoggedIn()) {
                    AppConstants.sessionName= PageMapping.labelToIndexPage(name);
                    LoginNavigator.getInstance().login(getActivity());
                    return;
                }
                // Sends 1 when the item is not collected and 0 when it is, together with the user
                // id stored in the "settings" preferences.
                VideoCollectBody body = new VideoCollectBody(0, shareItem.ispraise == 0 ? 1 : 0, SPUtils.getInstance("settings").getString("userid"), shareItem.rid);
                ApiClient.createEntityService(ApiService2.class)
                        .collectVideo(body)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLife())
                        .subscribe(new Consumer<VideoCollectEntity>() {
                            @Override
                            public void accept(VideoCollectEntity collectEntity) throws Exception {
                                if (collectEntity.recode == 0) {
                                    // Flips only on recode 0, e.g. ispraise 0 becomes 1; the reply
                                    // message is shown in every case.
                                    mResultAdapter.getItemData(sharePosition).ispraise = shareItem.ispraise == 0 ? 1 : 0;
                                    mResultAdapter.notifyUiByPosition(sharePosition + mResultAdapter.getHeaderLayoutCount());
                                }
                                ToastUtils.showLong(collectEntity.restr);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.toString();
                            }
                        });

            }
        }
    }

    /**
     * Delegates stop handling to VideoStateHelper with this fragment.
     */
    @Override
    public void onVideoStop() {
        VideoStateHelper.onStop(this);
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoPlaying() {

    }

    @Override
    public void nextTimerStart() {

    }

    @Override
    public void cancelNext() {

    }

    @Override
    public void nextTimerEnd() {

    }

    /**
     * Auto-continue: resets the points count and ring, scrolls to the queued item (the idle scroll
     * branch then starts it) and logs the continue-play action with the current and referring
     * pages.
     */
    @Override
    public void next() {
        closeTimer();
        moveToPositionSmooth(smoothPos);

        AddLogBody bean = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("plac","continueplay"));
        list.add(new AddLogBody.DataBean("cur",PageMapping.labelToIndexPage(name)));
        list.add(new AddLogBody.DataBean("ref", AppConstants.documentHomeTab));

        bean.list = list;

        ApiClient.createEntityService(ApiService2.class).addLog(bean)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLife())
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

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Seconds counted for the current video; the timer thread increments it and the handler reads
     * it for the ring and the 30-second check.
     */
    private int curMill = 0;
    /**
     * Video the count belongs to; a start message with a different id resets curMill and the ring.
     */
    private String addIntegralVideoId="";
    /**
     * The no-argument Handler uses the looper of the thread constructing the fragment, normally
     * the main thread, so messages posted from the Timer thread are handled where views can be
     * touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2184: // a video started playing; obj is its id
                    // The same id starting again keeps the count, so a resumed video continues
                    // toward its next 30 seconds.
                    if (msg.obj!=null&&!TextUtils.equals(addIntegralVideoId, (String) msg.obj)){
                        curMill=0;
                        integral_progress.setProgress(0);
                        addIntegralVideoId=(String) msg.obj;
                    }
                    startTimer();
                    break;
                case 291: // one second of playback, points are requested every 30 seconds
                    Log.i("asfadf", curMill+"秒");
                    // Ring value is curMill modulo 30, with multiples of 30 shown full: curMill 31
                    // draws 1 and curMill 60 draws 30.
                    integral_progress.setProgress(curMill%30==0?30:(curMill%30));
                    addIntegralTv.setVisibility(View.GONE);
                    // Requests points at curMill 30, 60, 90 and so on, using the video id saved by
                    // the start message.
                    if (curMill%30==0)  {
                        Log.i("asfadf", "请求");
                        ApiClient.createNewEntityService(ApiService2.class)
                                .gainIntegral(1,
                                        addIntegralVideoId)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(new ApiObserver<GainIntegralEntity>() {
                                    @Override
                                    public void onNext(@NonNull GainIntegralEntity gainIntegralEntity) {
                                        // A non-zero amount shows "+N" and schedules the 837
                                        // message one second later to hide it.
                                        if (gainIntegralEntity.data!=0){
                                            Log.i("asfadf", "加积分");
                                            addIntegralTv.setVisibility(View.VISIBLE);
                                            addIntegralTv.setText("+"+gainIntegralEntity.data);
                                            mHandler.sendEmptyMessageDelayed(837, 1000);
                                        }
                                    }

                                    @Override
                                    public void catchApiException(int code, String msg) {

                                    }
                                });
                    }
                    break;
                case 564: // stop counting
                    stopTimer();
                    break;
                case 837: // hide the gained points text
                    addIntegralTv.setVisibility(View.GONE);
                    break;
            }

        }
    };

    /**
     * Does nothing when a timer and task already exist; otherwise creates whichever is missing and
     * schedules the task at once and then every 1000 ms, incrementing curMill and posting 291 each
     * time.
     */
    private void startTimer() {
        if (mTimer != null && mTimerTask != null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    curMill++;
                    mHandler.sendEmptyMessage(291);
                }
            };
        }

        // java.util.Timer.schedule throws IllegalStateException for a task that was already
        // scheduled or cancelled; failures of the reflective write are only printed.
        if(mTimer != null && mTimerTask != null ) {
            // reset the task's internal state so a cancelled task can be scheduled again
            try {
                Field field = TimerTask.class.getDeclaredField("state");
                field.setAccessible(true);
                field.set(mTimerTask, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }


    /**
     * Cancels and drops both objects so the next startTimer builds fresh ones; curMill and the
     * ring are left unchanged.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Stops the timer and also resets the count and ring, so the next video starts counting from
     * 0.
     */
    private void closeTimer() {
        curMill=0;
        integral_progress.setProgress(0);
        stopTimer();
    }

    /**
     * Stops counting whenever the fragment pauses; counting resumes on the next start message.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * p 0 (first load) and 1 (refresh) reset mCurrentPage to 1, any other value keeps it; e.g.
     * after two loaded pages, p 2 sends pageNum 3 with pageSize 10.
     */
    private IndexReq obtionRequestBean(int p) {
        if (mIndexReq == null) {
            mIndexReq = new IndexReq();
            mIndexReq.pageSize = 10;
        }
        if (p == 1 || p == 0) {
            mCurrentPage = 1;
        }
        mIndexReq.pageNum = mCurrentPage;
        mIndexReq.rid = rid;
        mIndexReq.flashNum = flashNum;
        return mIndexReq;
    }

    /**
     * Registers this fragment for video actions on the player the user started.
     */
    @Override
    public void startPlay(ItemJzvdStd jzVideo) {
        Log.i("alksjfljad", "videoClickStartIcon");
        jzVideo.setOnItemVideoActionListener(this);

    }

    /**
     * position is the finished item's data index; e.g. with one header and data index 3, smoothPos
     * becomes 5 and data index 4 supplies the next title and image shown on the player.
     */
    @Override
    public void onStateAutoComplete(int position) {
        Log.i("alksjfljad", "videoAutoComplete");
        smoothPos = position + mResultAdapter.getHeaderLayoutCount() + 1;
        // Assumes the current player is an ItemJzvdStd and that a next item exists in the list.
        MyJzvdStd jzVideo = (ItemJzvdStd) Jzvd.CURRENT_JZVD;
        jzVideo.loadNextWithoutTimer(mResultAdapter.getItemData(smoothPos - mResultAdapter.getHeaderLayoutCount()).title,
                mResultAdapter.getItemData(smoothPos - mResultAdapter.getHeaderLayoutCount()).image);
    }

    private  boolean isPause;
    private int distance;
    /**
     * Runs on each playback progress tick and uses the current player's positionInList as a data
     * index.
     */
    @Override
    public void onProgress(int progress, long currentPosition, long duration) {
        if (Jzvd.CURRENT_JZVD!=null&&Jzvd.CURRENT_JZVD.positionInList!=-1){
            final DailylearningItem itemData = mResultAdapter.getData().get(Jzvd.CURRENT_JZVD.positionInList);
            Log.i("lakjfldjaf", " progress " + progress+ " secProgress " + progress+" currentPosition " + currentPosition  +" duration " + duration  );

            // Fetches questions only while questionItems is still null; once the response fills
            // it, later ticks skip the request.
            if (itemData.question&&itemData.questionItems==null){
                //问题视频
                questionDisposable = ApiClient.createEntityService(ApiService2.class)
                        .getQuestions(itemData.rid)
                        .compose(RxSchedulers.ioToMain())

                        .subscribe(new Consumer<QuestionBean>() {
                            @Override
                            public void accept(QuestionBean questionBean) throws Exception {
                                if (questionBean.data != null ){
                                    // Looks the item up by identity because inserts or a refresh
                                    // may have moved or removed it; -1 means it is gone and the
                                    // response is dropped.
                                    int h = mResultAdapter.getData().indexOf(itemData);
                                    if (h == -1) return;
                                    mResultAdapter.getItemData(h).questionItems = questionBean.data;
                                    mResultAdapter.notifyUiByPosition(h + mResultAdapter.getHeaderLayoutCount());
                                    // Passes the questions to the live player only if it is a
                                    // question player still showing this row.
                                    if (Jzvd.CURRENT_JZVD instanceof QuestionJzvdStd && Jzvd.CURRENT_JZVD.positionInList == h){
                                        ((QuestionJzvdStd) Jzvd.CURRENT_JZVD).setQuestionItems(mResultAdapter.getItemData(h).questionItems);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.toString();
                            }
                        });
            }

            // After 20 s of playback, requests one extra video per item; isInserted is set before
            // the request, so later ticks do not request it again.
            if (currentPosition >= 20 * 1000&&!itemData.isInserted) {
                // For the tab with this label, returns before marking the item, which also ends
                // this progress tick.
                if ("最新".equals(name)){
                    return;
                }
                itemData.isInserted = true;
                disposable = ApiClient.createEntityService(ApiService.class)
                        .getInsertVideo(itemData.rid)

                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<InsertVideoEntity>() {
                            @Override
                            public void accept(InsertVideoEntity insertVideoEntity) throws Exception {
                                if (insertVideoEntity.data != null) {
                                    int h = mResultAdapter.getData().indexOf(itemData);
                                    if (h == -1) return;
                                    // Inserts right after the played item, e.g. data index 3 gets
                                    // the new row at 4, then with one header adapter rows from 3 +
                                    // 2 + 1 = 6 to the end are refreshed.
                                    mResultAdapter.addData(h + 1, insertVideoEntity.data);
                                    for (int i = h+2+ mResultAdapter.getHeaderLayoutCount(); i < mResultAdapter.getData().size() + mResultAdapter.getHeaderLayoutCount(); i++) {
                                        mResultAdapter.notifyUiByPosition(i);
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.toString();
                            }
                        });

            }
        }
    }


    /**
     * smoothPos - header - 1 is the data index of the video that just finished, the inverse of
     * onStateAutoComplete, so the share uses that item's share info.
     */
    @Override
    public void share(String shareMediaStr) {
        final DailylearningItem collectItem = mResultAdapter.getItemData(smoothPos - mResultAdapter.getHeaderLayoutCount()-1);
        AppConstants.shareVideoId=collectItem.rid;
        ARouter.getInstance().build("/moduleCommon/UmShareActivity")
                .withString("share_media_str",shareMediaStr)
                .withString("shareTitle",collectItem.shareinfo.title)
                .withString("shareDes", collectItem.shareinfo.content)
                .withString("shareUrl", collectItem.shareinfo.url)
                .withString("thumb",collectItem.shareinfo.imageUrl)
                .navigation();
    }

    /**
     * Pauses players and the timer only when the fragment is visible at stop time.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getUserVisibleHint()) {
            Log.i("fddfdfdf", "vp隐藏" + rid + getUserVisibleHint());
        }
        if (isVisible()) {
            doPause();
        }
    }

    /**
     * Clears the pause flag only when the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            Log.i("fddfdfdf", "vp显示" + rid + getUserVisibleHint());
        }
        if (isVisible()) {
            doResume();
        }
    }


    /**
     * When an item starts playing, attaches this fragment as both action and expose listener to
     * that item's player; a row that is not bound gives null and is skipped.
     */
    @Subscribe
    public void onMessageEvent(PlayingEvent eventBean) {
        if ("onStatePlaying".equals(eventBean.state)) {
            ItemJzvdStd jzVideo = (ItemJzvdStd) mResultAdapter.getViewInItem(eventBean.position, R.id.index_sub_video);
            if (jzVideo != null){
                jzVideo.setOnItemVideoActionListener(IndexSubFragment.this);
                jzVideo.setOnExposeVideoActionListener(IndexSubFragment.this);
            }
        }
    }

    /**
     * Disposes pending insert and question requests when the player is released, so their
     * callbacks no longer change the list.
     */
    @Override
    public void release() {
        Log.i("alksjfljad", "videoReleased");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (questionDisposable != null && !questionDisposable.isDisposed()) {
            questionDisposable.dispose();
        }

    }


    /**
     * Treats the clicked item as a quick-enter entry: logs it with its id and title, sends an
     * analytics event with the title and routes to the URI screen with its url.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeBannerEntity.DataBean.QuickEnterBean header = (HomeBannerEntity.DataBean.QuickEnterBean)adapter.getItem(position);
        AddLogBody bean1 = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac","1",header.id+"",header.title));
        bean1.list = list;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(bean1)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });

        Map<String,String>map = new HashMap<>();
        map.put("title",header.title);
        MobclickAgent.onEvent(getActivity(),"click_videos",map);
        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                .withString("uriStr",header.url).navigation();
    }
}
