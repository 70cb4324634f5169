/*
 * Shows a paged, pull-to-refresh list of daily learning items whose rows hold inline video
 * players, and handles taps on row children: open the detail screen, comment, star, praise the top
 * comment and share. Loading goes through the presenter: each call gets a request from
 * buildRequest, and the presenter answers through the View2 callbacks, which fill the adapter and
 * advance pageNum on success. Player callbacks drive auto-play: onStateAutoComplete records the
 * next row, and next() or an idle scroll starts it. onProgress lazily fetches question data and an
 * inserted item for the playing row. EventBus events from other screens are matched against the
 * praise and share fields and written back into the rows; registration in initView is paired with
 * unregistration in onDestroy.
 */
package cn.com.dorbedor.daily_album;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ColumnDetailActivity;
import cn.com.dorbedor.index.ApiService;
import cn.com.dorbedor.index.IndexSubAdapter;
import cn.com.dorbedor.index.InsertVideoEntity;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.FindDailyLearningsReq;
import cn.com.dorbedor.util.ShareHelper;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.QuestionBean;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.event.ShareEvent;
import com.example.modulecommon.event.PraiseEvent2;
import com.example.modulecommon.event.PlayingEvent;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.transition.ActivityTransitions;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.video.ItemJzvdStd;
import com.example.modulecommon.video.QuestionJzvdStd;
import com.example.modulecommon.video.ExposeListener;
import com.example.modulecommon.video.VideoStateHelper;
import com.example.modulecommon.video.ExposeVideoActionListener;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.example.modulevideodetail.VideoDetailNewActivity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.scroller.TopSmoothScroller;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reachable through ARouter by this path, and the same string is passed as routePath to the share
 * panel so the resulting ShareEvent can be matched back to this screen.
 */
@Route(path = "/app/DailyStudyActivity")
public class DailyStudyActivity extends BaseActivity<DailyStudyPresenter>
        implements DailyStudyContract.View2, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, ExposeVideoActionListener, ExposeListener {

private ItemJzvdStd playingItemView;
/**
 * Subscriptions made in onProgress are not bound with bindToLife, so their handles are kept here
 * and disposed by release().
 */
private Disposable insertRequest;
private Disposable questionRequest;
    @Override
    public void fireFull() {

    }

    /**
     * positionInList is a data index, so the header count is added to get the adapter row; for
     * example, data index 3 with one header refreshes row 4.
     */
    @Override
    public void fireNormal() {
    adapter.notifyUiByPosition(Jzvd.CURRENT_JZVD.positionInList + adapter.getHeaderLayoutCount());
    }

    @Override
    public void cancelNext() {}

    @Override
    public void nextTimerStart() {}

    @Override
    public void nextTimerEnd() {}

    /**
     * autoCompletePosition was stored by onStateAutoComplete as an adapter position that already
     * includes the headers, so it is scrolled to directly; then a continue-play log is sent.
     */
    @Override
    public void next() {
     moveToPositionSmooth(autoCompletePosition);
     //点击进入下一个视频
        AddLogBody body = new AddLogBody();

        List<AddLogBody.DataBean> list =new ArrayList<>();
         list.add(new AddLogBody.DataBean("plac","continueplay"));
        list.add(new AddLogBody.DataBean("cur","index_mrjx_page"));
        list.add(new AddLogBody.DataBean("ref", AppConstants.documentHomeTab));
        body.list = list;

        // Fire-and-forget log bound to the activity lifecycle; both the result and any error are
        // discarded.
        ApiClient.createEntityService(ApiService2.class)
                .addLog(body)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLife())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean commentInfoBaseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


    }
    /**
     * The three state callbacks only forward to VideoStateHelper with this activity.
     */
    @Override
    public void onVideoStop() {
        VideoStateHelper.onStop(this);
    }
    @Override
    public void onVideoPlaying() {
        VideoStateHelper.onPlaying(this);
    }
    @Override
    public void onVideoPause() {
        VideoStateHelper.onPause(this);
    }

    /**
     * Attaching this activity as the item action listener is what lets onStateAutoComplete and the
     * other player callbacks reach this screen.
     */
    @Override
    public void startPlay(ItemJzvdStd itemView) {
        Log.i("alksjfljad", "videoClickStartIcon");
        itemView.setOnItemVideoActionListener(this);
    }

/**
 * Page to request next: starts at 1, is reset to 1 by buildRequest for types 0 and 1, and is
 * incremented after each successful setTopic or addTopic.
 */
private int pageNum=1;
    private DailyStudyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set when a comment button is tapped; commentIndex stores position plus one.
     */
    private boolean commenting = false;
    private int commentIndex;
    /**
     * Row whose share panel was opened last, read by the ShareEvent handler when the collect
     * action comes back.
     */
    private DailylearningItem shareItem;
    private int shareIndex;
    /**
     * Row opened in the detail screen; the PraiseEvent2 handler acts only when the event's videoId
     * equals praiseVideoId, and then clears both fields.
     */
    private DailylearningItem praiseItem;
    private int praiseIndex;
    private String praiseVideoId;
    /**
     * A single request object is reused for every load; only pageNum changes between calls.
     */
    private FindDailyLearningsReq request;
    private String sourceTag ;
    private Intent intent;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * 构建请求参数
     */
    private FindDailyLearningsReq buildRequest(int type) {
        if (request==null){
            request = new FindDailyLearningsReq();
            request.rtype="0";
            request.pageSize=10;
        }else {
            if (type==1||type==0){
                pageNum=1;
            }
        }
        request.pageNum=pageNum;
        return request;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_study;
    }

    @Override
    protected void initInjector() {
        mPresenter = new DailyStudyPresenter();
    }

    /**
     * Sets the global tab tag, registers for EventBus, wires the adapter, layout manager and
     * listeners, then starts the first load.
     */
    @Override
    protected void initView() {
        AppConstants.documentHomeTab = "index_mrjx_page";
        EventBus.getDefault().register(this);
        refreshLayout =   findViewById(R.id.index_sub_srl);
        recyclerView =  findViewById(R.id.index_sub_rv);
        adapter = new DailyStudyAdapter(R.layout.item_daily_study,this,"index_mrjx_page","index_recommend_page");
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        // Stops playback when the row holding the current video scrolls off screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without this player view, such as the load-more footer, return null and are
                // skipped.
                final Jzvd jzvd = (Jzvd) view.findViewById(R.id.index_sub_video);
                // A row matches when its data source contains the current player's URL; all videos
                // are released unless the current player's screen value is 1.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }

            }
        });
      // Any scroll state change hides the soft keyboard; only on reaching idle does it check
      // whether the pending auto-play row is visible.
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          int firstVisible;
          int lastVisible;
          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
          }

          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
              super.onScrollStateChanged(recyclerView, newState);
              KeyboardUtils.hideSoftInput(DailyStudyActivity.this);
              if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                  // Visible bounds are refreshed only when scrolling settles, which is the only
                  // point where they are read.
                  firstVisible = layoutManager.findFirstVisibleItemPosition();
                  lastVisible = layoutManager.findLastVisibleItemPosition();
                  // 列表自动播放下一个视频
                  //判断是否滚动到下一个视频并让它播放
                  if (autoCompletePosition >= firstVisible && autoCompletePosition <= lastVisible) {
                      //重新获取开始播放的child
                      Log.i("asgdsafa","position"+autoCompletePosition);
                      // Example: with autoCompletePosition 5 and visible rows 3 to 6 the row's
                      // player is looked up; at 7 nothing happens until a later idle. A null view
                      // returns early and keeps autoCompletePosition, so a later idle can retry.
                      final ItemJzvdStd viewByPosition =  (ItemJzvdStd) adapter.getViewByPosition(autoCompletePosition, R.id.index_sub_video);;
                      if (viewByPosition == null) return;
                      boolean isCurrentPlayer = Jzvd.CURRENT_JZVD== viewByPosition;
                      Log.i("asgdsafa", "" +isCurrentPlayer);
                      // If the target is already the current player, nothing is started and
                      // autoCompletePosition stays set.
                      if (!isCurrentPlayer) {
                          // When the target's state is not 4, a current player whose screen value
                          // is 1 has its fullscreen container swapped into the target row's
                          // parent; otherwise a tap on the start button is simulated.
                          if (viewByPosition.state !=4) {
                          if(Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 1){
                              ViewGroup parent = (ViewGroup) viewByPosition.getParent();
                              ((ItemJzvdStd) Jzvd.CURRENT_JZVD).swapFullscreenContainer(parent);
                          }else{
                              viewByPosition.startButton.performClick();
                          }

                          }
                          // Cleared so later idle events do not restart the same row.
                          autoCompletePosition = -1;
                      }
                  }
              }
          }
      });
      mPresenter.refreshTopics(buildRequest(0));
    }

    /**
     * Replaces all rows, jumps to the top and advances pageNum so the next load-more asks for the
     * following page.
     */
    @Override
    public void setTopic(List<DailylearningItem> topicList) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(topicList);
        moveToPosition(0);
       pageNum++;

    }
    /**
     * Ignores -1 and jumps without animation.
     */
    private void moveToPosition(int index){
        if (index!=-1){
            recyclerView.scrollToPosition(index);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(index);
        }
    }
    private void moveToPositionSmooth(int index){
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);//可滑动至指定位置的自定义类
        smoothScroller.setTargetPosition(index);//将要置顶的项的位置作为参数传入
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller); //将顶置项滑动到RecyclerView的开头区域。

    }

    /**
     * Stops the spinner and sets an error view as the empty view; unlike setTopicEmpty it does not
     * clear the rows already loaded.
     */
    @Override
    public void loadTopicError(String content) {
        ToastUtils.showLong(content);
        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_error,null,false);
     adapter.setEmptyView(emptyView);

    }

    /**
     * Clears the rows first so the empty view set next is the one shown.
     */
    @Override
    public void setTopicEmpty() {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(null);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty,null,false);
        adapter.setEmptyView(emptyView);

    }

    /**
     * Appends the page, ends the load-more state and advances pageNum.
     */
    @Override
    public void addTopic(List<DailylearningItem> topicList) {
    adapter.addData(topicList);
    adapter.loadMoreComplete();
    pageNum++;
    }

    /**
     * Tells the adapter there are no more pages, so load-more stops firing.
     */
    @Override
    public void loadTopicEnd() {
    adapter.loadMoreEnd();
    }

    /**
     * loadMoreFail lets the footer retry; pageNum was not advanced, so a retry asks for the same
     * page.
     */
    @Override
    public void loadMoreTopicError(String content) {
    ToastUtils.showLong(content);
    adapter.loadMoreFail();
    }

    /**
     * position is used as a data index; the header count is added wherever a row is refreshed.
     * shareBean is filled for every tap but only the share branch uses it.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ShareAddLogBean shareBean = new ShareAddLogBean();
        shareBean.pgac = "13";
        shareBean.cur = "index_mrjx_page";

        switch (view.getId()) {

            // Remembers the row for the PraiseEvent2 handler and copies the first top comment's
            // id, ispraise and praisenum into the AppConstants fields, which that handler later
            // writes back into the comment.
            case R.id.index_sub_root:
            case R.id.thumb:
                DailylearningItem itemData1 =  ((DailyStudyAdapter)adapter).getItemData(position);
                praiseItem = itemData1;
                praiseIndex=  position;
                praiseVideoId =  ((DailyStudyAdapter)adapter).getItemData(position).rid;
                if (itemData1.topComment!=null){
                    AppConstants.topCommentId = itemData1.topComment.get(0).id;
                    AppConstants.selectedTab = itemData1.topComment.get(0).ispraise;
                    AppConstants.previousTab = itemData1.topComment.get(0).praisenum;
                }
                // Opens the detail route with the video id, flags, the topic id or an empty string
                // when the row has no topic, and the row's question items.
                ARouter.getInstance()
                        .build("/moduleVideoDetail/VideoDetailNewActivity")
                        .withString("videoId",  ((DailyStudyAdapter)adapter).getItemData(position).rid)
                        .withBoolean("isGoHome",false)
                        .withBoolean("isShowCommet",false)
                        .withString("topicId",( ((DailyStudyAdapter)adapter).getItemData(position).topic!=null)?(((DailyStudyAdapter)adapter).getItemData(position).topic.id+""):"")
                        .withObject("question",( ((DailyStudyAdapter)adapter).getItemData(position).questionItems))
                        .navigation();
                break;
            // Same bookkeeping as the tap on the root, but the detail screen is started with
            // isShowCommet true through an explicit Intent and a shared-element transition from
            // the row's player; no question items are passed.
            case R.id.index_sub_comment:
                DailyStudyAdapter adapter1 = (DailyStudyAdapter) adapter;
                ItemJzvdStd viewInItem = (ItemJzvdStd) adapter1.getViewInItem(position, R.id.index_sub_video);
                commentIndex= position+1;
                commenting = true;
                DailylearningItem itemData = adapter1.getItemData(position);
                praiseItem = itemData;
                praiseIndex=  position;
                if (itemData.topComment!=null){
                    AppConstants.topCommentId = itemData.topComment.get(0).id;
                    AppConstants.selectedTab = itemData.topComment.get(0).ispraise;
                    AppConstants.previousTab = itemData.topComment.get(0).praisenum;
                }
                praiseVideoId = adapter1.getItemData(position).rid;
                Intent intent = new Intent(this, VideoDetailNewActivity.class);
                intent.putExtra("videoId", adapter1.getItemData(position).rid);
                intent.putExtra("isGoHome", false);
                intent.putExtra("isShowCommet", true);
                intent.putExtra("topicId", (adapter1.getItemData(position).topic != null) ? (adapter1.getItemData(position).topic.id + "") : "");
                ActivityTransitions.startWithTransition(intent, this, viewInItem);
                break;
            // Starring needs a logged-in user; sessionName is set before the login screen is
            // opened, and the tap is dropped.
            case R.id.index_sub_prise:
                if (!LoginUtils.isLoggedIn()){
                    AppConstants.sessionName="index_mrjx_page";
                    LoginNavigator.getInstance().login(this);
                    return;
                }
                final DailylearningItem  clickedItem=  ((DailyStudyAdapter)adapter).getItemData(position);
                // On code 0 the local star flag and count are flipped; for example start false
                // with count 7 becomes true with 8. Other codes show the server message, and
                // errors are ignored.
                ApiClient.createEntityService(ApiService2.class)
                        .starVideo(clickedItem.rid)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLife())
                        .subscribe(new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean baseNewBean) throws Exception {
                                if (baseNewBean.code==0){
                                    if (!clickedItem.start){
                                        clickedItem.start = true;
                                        clickedItem.startCount++;
                                    }else {
                                        clickedItem.start = false;
                                        clickedItem.startCount--;
                                    }
                                    DailyStudyActivity.this.adapter.notifyUiByPosition(position+DailyStudyActivity.this.adapter.getHeaderLayoutCount());

                                }else {
                                    ToastUtils.showLong(baseNewBean.message);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
                break;
            // Reports the click and opens the column detail screen for the row's columnid.
            case R.id.index_sub_head:
                LogReporter.reportEvent("click_pgc");
                ColumnDetailActivity.Companion.actionStart(this, ((DailyStudyAdapter)adapter).getItemData(position).columnid);
                break;
            // Praising the top comment also needs a logged-in user.
            case R.id.comment_praise_tv:
                if (!LoginUtils.isLoggedIn()){
                    AppConstants.sessionName = "index_mrjx_page";
                    LoginNavigator.getInstance().login(this);
                    return;
                }
                IndexSubAdapter adapter5 = (IndexSubAdapter) adapter;
               DailylearningItem itemData4 =adapter5.getItemData(position);
                TopicCommentInfo topicCommentInfo = itemData4.topComment.get(0);
                PraiseCommentBody praiseBody ;
                // 1 - ispraise toggles between 0 and 1. Rows with a topic use the three-argument
                // body with 2 as the last value and also send a page action log.
                if(itemData4.topic == null){
                    praiseBody = new PraiseCommentBody(topicCommentInfo.id,1-topicCommentInfo.ispraise);
                }else{
                    praiseBody = new PraiseCommentBody(topicCommentInfo.id,1-topicCommentInfo.ispraise,2);
                    //add log
                    AddLogBody log = new AddLogBody();
                    log.page="index_mrjx_page";
                    List<AddLogBody.DataBean> list= new ArrayList<>();
                    list.add(new AddLogBody.DataBean("pgac","6",""+topicCommentInfo.id));
                    log.list=list;

                    // The log is fire-and-forget; results and errors are discarded.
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
                // On recode 0 the local flag is flipped and the count is taken from the server's
                // praisenum; otherwise restr is toasted, and errors toast the throwable text.
                ApiClient.createEntityService(ApiService2.class)
                        .praiseComment(ApiClient.buildUserAgent(),praiseBody)
                        .compose(RxSchedulers.ioToMain())
                        .compose(bindToLife())
                        .subscribe(new Consumer<VideoCollectEntity>() {
                            @Override
                            public void accept(VideoCollectEntity videoCollectEntity) throws Exception {
                                if (videoCollectEntity.recode == 0) {

                                    topicCommentInfo.ispraise = 1 - topicCommentInfo.ispraise;
                                    topicCommentInfo.praisenum = videoCollectEntity.praisenum;
                                    DailyStudyActivity.this.adapter.notifyUiByPosition(position+DailyStudyActivity.this.adapter.getHeaderLayoutCount());

                                } else {
                                    Toast.makeText(DailyStudyActivity.this, videoCollectEntity.restr, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(DailyStudyActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            // Stores the row in shareItem and shareIndex so the collect action coming back through
            // ShareEvent targets it; the share-count request carries the id and rtype as a string.
            case R.id.index_sub_more:
                //分享
                 adapter1 = (DailyStudyAdapter) adapter;
                 itemData = adapter1.getItemData(position);
                shareItem = itemData;
                shareIndex=  position;
                String videoId = itemData.rid;
                shareBean.vid = videoId;
                shareBean.vid_title = itemData.title;
                AddShareCountReq request = new AddShareCountReq(videoId,  "" + itemData.rtype);
                    // rtype 11 opens the WeChat and Weibo panel. Otherwise, when isAlbumVIP is not
                    // "1", the generic share activity is opened with this screen's routePath and
                    // isShoucang true for any nonzero ispraise; the remaining case opens the
                    // WeChat-only panel.
                    if (itemData.rtype == 11) {
                        ShareHelper.showWeChatWeiboSharePanelWithListener(request, "", "", this, itemData.shareinfo, itemData.shareinfo.imageUrl, new ShareCallback(this, shareBean));
                    } else {

                        if (!"1".equals(itemData.isAlbumVIP)) {
                            ARouter.getInstance()
                                    .build("/moduleCommon/UmShareActivity")
                                    .withInt("share_media_group", ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP.ordinal())
                                    .withString("shareTitle", itemData.shareinfo.title)
                                    .withString("shareDes", itemData.shareinfo.content)
                                    .withString("shareUrl", itemData.shareinfo.url)
                                    .withString("routePath", "/app/DailyStudyActivity")
                                    .withBoolean("isShoucang", adapter1.getItemData(position).ispraise == 0 ? false : true)
                                    .withString("thumb",itemData.shareinfo.imageUrl)
                                    .navigation();
                        } else {
                            ShareHelper.showWeChatSharePanelWithParams(request, "", "", this, itemData.shareinfo, new ShareCallback(this, shareBean));
                        }
                    }


                break;
        }
    }

    /**
     * Videos are released before the list is replaced; type 1 resets pageNum to 1.
     */
    @Override
    public void onRefresh() {
    Jzvd.releaseAllVideos();
    refreshLayout.setRefreshing(true);
    mPresenter.refreshTopics(buildRequest(1));
    }

    /**
     * Type 2 keeps the current pageNum.
     */
    @Override
    public void onLoadMoreRequested() {
    Objects.requireNonNull(mPresenter).loadMoreTopics(buildRequest(2));
    }

    @Override
    public void share(String rid) {

    }
/**
 * Adapter position, headers included, of the row to auto-play next; -1 means none is pending.
 */
private int autoCompletePosition = -1;
    /**
     * position is the finished row's data index. Example: position 2 with one header stores 4, and
     * data index 3 supplies the title and image for the next-up display. With 4 rows and position
     * 3 the check 4 >= 4 returns, so the last row schedules nothing.
     */
    @Override
    public void onStateAutoComplete(int position) {
        Log.i("alksjfljad","videoAutoComplete");
        if (position + 1 >= adapter.getData().size()) return;
        autoCompletePosition = position +adapter.getHeaderLayoutCount()+1;

        ((ItemJzvdStd) Jzvd.CURRENT_JZVD).loadNextWithoutTimer(adapter.getItemData(autoCompletePosition-adapter.getHeaderLayoutCount()).title,adapter.getItemData(autoCompletePosition-adapter.getHeaderLayoutCount()).image);
    }

    /**
     * Disposes the question and inserted-item requests if they are still running.
     */
    @Override
    public void release() {
        Log.i("alksjfljad","videoReleased");
        if (insertRequest!=null&&!insertRequest.isDisposed()){
            insertRequest.dispose();
        }
        if (questionRequest!=null&&!questionRequest.isDisposed()){
            questionRequest.dispose();
        }

    }

    /**
     * Reports the page visit against the current tab tag before finishing.
     */
    public void back_finish( View view) {
        LogReporter.reportPageVisit("index_mrjx_page", AppConstants.documentHomeTab);
        finish();
    }
    /**
     * 分享面板中的收藏操作
     */
    @Subscribe
    public void onMessageEvent(ShareEvent share_media_type) {
        // Acts only when there is no platform, the routePath is this screen's and the action is
        // "SHOUCANG", which is the collect button of a panel opened from the share branch here.
        if (TextUtils.isEmpty(share_media_type.platform)
                && "/app/DailyStudyActivity".equals(share_media_type.routePath)&&"SHOUCANG".equals(share_media_type.action)){
            if (!LoginUtils.isLoggedIn()){
                AppConstants.sessionName="index_mrjx_page";
                com.example.modulecommon.utils.LoginNavigator.getInstance().login(DailyStudyActivity.this);
                return;
            }

            // Sends the toggled ispraise (0 becomes 1, anything else 0) with the user id from the
            // "settings" preferences. On recode 0 the toggled value is stored in the row at
            // shareIndex and that row is refreshed; restr is toasted either way.
            ApiClient.createEntityService(ApiService2.class)
                    .collectVideo(new VideoCollectBody(0, shareItem.ispraise == 0 ? 1 : 0, SPUtils.getInstance("settings").getString("userid"), shareItem.rid))
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<VideoCollectEntity>() {
                        @Override
                        public void accept(VideoCollectEntity videoCollectEntity) throws Exception {
                            if (videoCollectEntity.recode == 0) {
                                adapter.getItemData(shareIndex).ispraise = (shareItem.ispraise == 0 ? 1 : 0);
                                adapter.notifyUiByPosition(shareIndex+adapter.getHeaderLayoutCount());
                            }
                            ToastUtils.showLong(videoCollectEntity.restr);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.toString();
                        }
                    });

        }

    }
    /**
     * Page tracking is paired in onResume and onPause; onPause also releases videos so nothing
     * plays in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengManager.pageStartAndResume(this,"DailyStudyActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.pageEndAndPause(this,"DailyStudyActivity");
        Jzvd.releaseAllVideos();

    }

    /**
     * Unregisters before super.onDestroy so no events reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * Applies star and praise changes reported for the row last opened in the detail screen.
     */
    @Subscribe
    public void onMessageEvent(PraiseEvent2 share_media_type) {
        // praiseVideoId is cleared after handling, so a repeated event for the same video is
        // ignored.
        if (!TextUtils.isEmpty(praiseVideoId)&&praiseVideoId.equals(share_media_type.videoId)){
            // Star changes adjust the count by one in the reported direction; the praise state is
            // copied as given.
            if (share_media_type.starChanged){
                if (share_media_type.starred){

                    praiseItem.start = true;
                    praiseItem.startCount++;
                }else {

                    praiseItem.start = false;
                    praiseItem.startCount--;
                }
            }
            if (share_media_type.praiseChanged){
                praiseItem.ispraise=share_media_type.praiseState;
            }

            // The AppConstants values are written back into the first top comment before the row
            // is refreshed.
            List<TopicCommentInfo> topComment = praiseItem.topComment;
            if (topComment!=null){
                praiseItem.topComment.get(0).ispraise=AppConstants.selectedTab;
                praiseItem.topComment.get(0).praisenum=AppConstants.previousTab;
            }
            adapter.notifyUiByPosition(praiseIndex+adapter.getHeaderLayoutCount());
            praiseVideoId=null;
            praiseItem=null;

        }
    }

    /**
     * When a player reports onStatePlaying, this activity is attached to that row's player as both
     * listeners so progress and auto-complete callbacks arrive; rows without a bound player return
     * null and are skipped.
     */
    @Subscribe
    public void onMessageEvent(PlayingEvent playingEvent) {
        if ("onStatePlaying".equals(playingEvent.state)) {
            ItemJzvdStd viewInItem = (ItemJzvdStd) adapter.getViewInItem(playingEvent.position, R.id.index_sub_video);
            if (viewInItem != null) {
                viewInItem.setOnItemVideoActionListener(this);
                viewInItem.setOnExposeVideoActionListener(this);
            }
        }
    }

    private int lastPlayPosition = -1;
    /**
     * Runs two one-time fetches for the row being played; a player with positionInList -1 is not
     * part of the list and is ignored.
     */
    @Override
    public void onProgress(int progress, long position, long duration) {

        if (Jzvd.CURRENT_JZVD!=null&&Jzvd.CURRENT_JZVD.positionInList!=-1){
            // positionInList is used directly as a data index, without the header offset.
            final DailylearningItem playingItem =(DailylearningItem) adapter.getData().get(Jzvd.CURRENT_JZVD.positionInList);
         Log.i("lakjfldjaf"," progress "+progress +" secProgress "+progress+" currentPosition "+position+" duration "+duration );
            // Questions are requested only while the row's questionItems is still null.
            if (playingItem.question){
                //请求数据
                if (playingItem.questionItems==null){
                    questionRequest = ApiClient.createEntityService(ApiService2.class)
                            .getQuestions(playingItem.rid)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new Consumer<QuestionBean>() {
                                @Override
                                public void accept(QuestionBean questionBean) throws Exception {
                                    if (questionBean.data!=null){
                                        playingItem.questionItems = questionBean.data;
                                        // The row is looked up again because the list can change
                                        // while the request runs; -1 means it is gone, for example
                                        // after a refresh.
                                        int playingPosition = adapter.getData().indexOf(playingItem);
                                        if (playingPosition == -1) return;
                                        adapter.notifyUiByPosition(adapter.getHeaderLayoutCount()+playingPosition);

                                        // The questions are pushed into the live player only if it
                                        // is still a question player on the same row.
                                        if (Jzvd.CURRENT_JZVD instanceof QuestionJzvdStd && Jzvd.CURRENT_JZVD.positionInList == playingPosition){
                                            QuestionJzvdStd temp = ((QuestionJzvdStd) Jzvd.CURRENT_JZVD);
                                            temp.setQuestionItems(playingItem.questionItems);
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
            // The flag is set before the request, so later ticks do not request again even if this
            // one fails.
            if (position>=20000&&!playingItem.isInserted){
                //请求数据
                playingItem.isInserted=true;
                insertRequest = ApiClient.createEntityService(ApiService.class)
                        .getInsertVideo(playingItem.rid)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<InsertVideoEntity>() {
                            @Override
                            public void accept(InsertVideoEntity insertVideoEntity) throws Exception {
                                if (insertVideoEntity.data!=null){
                                    int playingPosition =  adapter.getData().indexOf(playingItem);
                                    if (playingPosition == -1) return;
                                    // The new item goes right after the playing row. Example: with
                                    // one header and the playing row at data index 3, the item
                                    // lands at data 4 (row 5), and rows 6 to the end are
                                    // refreshed.
                                    adapter.addData(playingPosition+1,insertVideoEntity.data);

                                   for (int i = playingPosition+adapter.getHeaderLayoutCount()+2;i<adapter.getData().size()+adapter.getHeaderLayoutCount();i++){
                                       adapter.notifyUiByPosition(i);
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

}
