/*
 * Shows one album: a header with the album's image, expandable description and subscribe toggle,
 * followed by the album's video list. The presenter loads everything by the routed id. It answers
 * through setHead, setTopic, setTopicEmpty or loadTopicError, which fill the adapter and swap its
 * empty view. Taps on rows open the detail screen, toggle stars or comment praise, or open share
 * panels. EventBus events from the detail screen and the share panel then write their changes back
 * into the remembered row. Continuous play runs in this order: onStateAutoComplete picks
 * smoothPos, next() smooth-scrolls to it, and the scroll listener starts that row's player once
 * scrolling goes idle.
 */
package cn.com.dorbedor.album.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ColumnDetailActivity;
import cn.com.dorbedor.index.IndexSubAdapter;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.ShareHelper;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.PraiseCommentBody;
import com.example.modulecommon.entity.QuestionBean;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.SubscibeNewBody;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoCollectBody;
import com.example.modulecommon.entity.VideoCollectEntity;
import com.example.modulecommon.event.ShareEvent;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.transition.ActivityTransitions;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.video.ItemJzvdStd;
import com.example.modulecommon.video.QuestionJzvdStd;
import com.example.modulecommon.video.ExposeListener;
import com.example.modulecommon.video.ExposeVideoActionListener;
import com.example.modulecommon.video.VideoStateHelper;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.example.modulevideodetail.VideoDetailNewActivity;
import com.dorbedor.modulemy.IntegralApi;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.utils.scroller.TopSmoothScroller;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/AlbumDetailActivity")
public class AlbumDetailActivity extends BaseActivity<AlbumDetailPresenter> implements AlbumDetailContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, ExposeVideoActionListener, ExposeListener {

    /**
     * Album id filled from the route extras; it drives loadTopic, the adapter, the subscribe
     * request body and the share log.
     */
    @Autowired
    int id;
    RecyclerView mResultRv;
    SwipeRefreshLayout mResultSrl;
    private AlbumDetailAdapter mResultAdapter;
    private LinearLayoutManager linearLayoutManager;

    private boolean isPause;
    private TextView album_detail_title;
    /**
     * Row whose share button was tapped last; the share panel's collect event reads it later, so
     * that event needs a prior share tap.
     */
    private DailylearningItem shareItem;

    /**
     * 精选专辑头Data
     */
    private AlbumDetailBean.AlbumDetailData albumDetailData;
    private ImageView dingyue_iv;
    /**
     * Disposed in release() when set and still active.
     */
    private Disposable disposable;

    /**
     * True when the text, measured as one unbroken line, is wider than three times the usable
     * width. It is only an estimate of needing more than three lines. Example: width 300 with 10
     * px padding on each side leaves 280, so the limit is 840; text measuring 900 px returns true.
     */
    private boolean isTextView(TextView textView) {
        return textView.getPaint().measureText(textView.getText().toString()) > (textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft()) * 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_album;
    }

    @Override
    protected void initInjector() {
        mPresenter = new AlbumDetailPresenter();
    }

    @Override
    protected void initView() {
        // Page key stored globally; next() and back_finish() later send it as the referrer.
        AppConstants.documentHomeTab = "index_jxzjxq_page";
        // Paired with the unregister in onDestroy; the three onMessageEvent handlers depend on it.
        EventBus.getDefault().register(this);
        album_detail_title = findViewById(R.id.album_detail_title);
        mResultSrl = findViewById(R.id.index_sub_srl);
        mResultRv = findViewById(R.id.index_sub_rv);
        mResultAdapter = new AlbumDetailAdapter(R.layout.item_index_sub2,this, String.valueOf(id), "index_jxzjxq_page", "index_jxzj_page");
        mResultAdapter.setLoadMoreView(new CustomLoadMoreView());
        mResultAdapter.setOnItemChildClickListener(this);
        mResultAdapter.bindToRecyclerView(mResultRv);
        // Load-more is ended at once on every request, so the list never pages; all rows come from
        // a single loadTopic call.
        mResultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mResultAdapter.loadMoreEnd();
            }
        }, mResultRv);
        // The scroll listener below also uses this manager to find the visible range.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mResultRv.setLayoutManager(linearLayoutManager);
        mResultSrl.setOnRefreshListener(this);
        // When a row leaves the window and its player holds the current URL, all videos are
        // released. The exception is a current player whose screen value is 1, which keeps
        // running.
        mResultRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvdStd = view.findViewById(R.id.index_sub_video);
                if (jzvdStd != null && Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    Jzvd jzvdController = Jzvd.CURRENT_JZVD;
                    if (jzvdController != null && jzvdController.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Second half of continuous play: after next() scrolls toward smoothPos, this starts the
        // target row's player once scrolling stops.
        mResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Hides the keyboard on every scroll-state change, not only at the start of a
                // drag.
                KeyboardUtils.hideSoftInput((AlbumDetailActivity.this));

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //自动滑动
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // smoothPos is an adapter position that counts the header, matching what
                    // findFirst/LastVisibleItemPosition return.
                    if (smoothPos >= firstVisibleItem && smoothPos <= lastVisibleItem) {
                        Log.i("asgdsafa", "position" + smoothPos);
                        // Null when the target row is not laid out yet. Returning early keeps
                        // smoothPos, so a later idle can retry.
                        ItemJzvdStd jzvdStd = (ItemJzvdStd) mResultAdapter.getViewByPosition(smoothPos, R.id.index_sub_video);
                        if (jzvdStd == null) {
                            return;
                        }
                        boolean b = Jzvd.CURRENT_JZVD == jzvdStd;
                        Log.i("asgdsafa", b + "");
                        // If the target is already the current player, nothing happens and
                        // smoothPos stays set.
                        if (!b) {
                            // Any state other than 4 triggers a start. A current player with
                            // screen value 1 is moved into this row's container; otherwise the
                            // row's start button is clicked as if tapped.
                            if (jzvdStd.state != 4) {
                                if (Jzvd.CURRENT_JZVD != null && ((Jzvd.CURRENT_JZVD).screen
                                        == 1)) {
                                    ViewGroup vp = (ViewGroup) (jzvdStd.getParent());
                                    ((ItemJzvdStd)Jzvd.CURRENT_JZVD).swapFullscreenContainer(vp);
                                } else {
                                    jzvdStd.startButton.performClick();
                                }
                            }
                            // Cleared so later idle events do not start this row again.
                            smoothPos = -1;
                        }
                    }
                }
            }

        });
        initData();
    }

    /**
     * Asks the presenter for the album and shows a loading view. setTopic, setTopicEmpty or
     * loadTopicError later replaces it.
     */
    protected void initData() {
        mPresenter.loadTopic(id);
        //加载中
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        mResultAdapter.setEmptyView(emptyView);
    }

    /**
     * Unregisters first so no event reaches the views after teardown begins, then stops any player
     * still holding the media.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * Handles taps on row parts by view id. The log bean (page action "13") is only passed on in
     * the share case.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        //打点Bean
        ShareAddLogBean shareAddLogBean = new ShareAddLogBean();
        shareAddLogBean.pgac = "13";
        shareAddLogBean.cur = "index_jxzjxq_page";
        switch (view.getId()) {
            case R.id.index_sub_root:
            case R.id.thumb:
                // The item, position and video id are kept so a PraiseEvent2 from the detail
                // screen can update this row. The first top comment's id, praise flag and count
                // are copied into globals that the handler later copies back. A non-null
                // topComment must have at least one entry.
                AlbumDetailAdapter adapter1 = (AlbumDetailAdapter) adapter;
                videoPraiseItem = adapter1.getItemData(position);
                videoPraisePosition = position;
                videoId = adapter1.getItemData(position).rid;
                if(videoPraiseItem.topComment!=null) {
                    AppConstants.topCommentId = videoPraiseItem.topComment.get(0).id;
                    AppConstants.selectedTab= videoPraiseItem.topComment.get(0).ispraise;
                    AppConstants.previousTab= videoPraiseItem.topComment.get(0).praisenum;
                }
                // Opens the detail screen without comments shown. topicId is an empty string when
                // the item has no topic, and the question items go along as an object.
                ARouter.getInstance().build("/moduleVideoDetail/VideoDetailNewActivity")
                        .withString("videoId", adapter1.getItemData(position).rid)
                        .withBoolean("isGoHome", false)
                        .withBoolean("isShowCommet", false)
                        .withString("topicId", adapter1.getItemData(position).topic != null ? adapter1.getItemData(position).topic.id + "" : "")
                        .withObject("question", adapter1.getItemData(position).questionItems)
                        .navigation();
                break;
            case R.id.comment_praise_tv: {

                // Praising a comment needs login; otherwise the page key is stored as the session
                // source and login opens.
                if(!LoginUtils.isLoggedIn()){
                    AppConstants.sessionName = "index_jxzjxq_page";
                    LoginNavigator.getInstance().login(this);
                    return;
                }


                IndexSubAdapter adapter2 = (IndexSubAdapter) adapter;

               DailylearningItem adapter2Data = adapter2.getItemData(position);
               TopicCommentInfo topicCommentInfo = adapter2Data.topComment.get(0);

               PraiseCommentBody body;

               // The new praise value is 1 - ispraise, so 0 becomes 1 and 1 becomes 0. Topic items
               // use the three-argument body with 2 and also send a page-action "6" log with the
               // comment id; that log's result and errors are ignored.
               if(adapter2Data.topic==null){
                   body = new PraiseCommentBody(topicCommentInfo.id, 1 - topicCommentInfo.ispraise);
               } else {
                   body = new PraiseCommentBody(topicCommentInfo.id, 1 - topicCommentInfo.ispraise, 2);

                   AddLogBody addLogBody = new AddLogBody();
                   addLogBody.page = "index_jxzjxq_page";
                   List<AddLogBody.DataBean> list = new ArrayList<>();
                   AddLogBody.DataBean bean2 = new AddLogBody.DataBean("pgac", "6", topicCommentInfo.id+"");
                   list.add(bean2);
                   addLogBody.list = list;
                   ApiClient.createEntityService(ApiService2.class).addLog(addLogBody).compose(RxSchedulers.ioToMain()).compose(bindToLife()).subscribe(new Consumer<BaseNewBean>() {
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
                       .compose(RxSchedulers.ioToMain()).compose(bindToLife())
                       .subscribe(new Consumer<VideoCollectEntity>() {
                           @Override
                           public void accept(
                                   VideoCollectEntity entity) throws Exception {
                               // On recode 0 the local flag is flipped and the server's count
                               // adopted. The row is refreshed at its adapter position: list
                               // position 3 with one header refreshes position 4. Other codes show
                               // the server message.
                               if (entity.recode == 0) {
                                   topicCommentInfo.ispraise = 1-topicCommentInfo.ispraise;
                                   topicCommentInfo.praisenum = entity.praisenum;
                                   mResultAdapter.notifyUiByPosition(position + mResultAdapter.getHeaderLayoutCount());
                               } else {
                                   Toast.makeText(AlbumDetailActivity.this, entity.restr,
                                           Toast.LENGTH_SHORT).show();
                               }
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               Toast.makeText(AlbumDetailActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                           }
                       });

                break;
            }
            // Reports the click, then opens the column page for the item's columnid.
            case R.id.index_sub_head:

                LogReporter.reportEvent("click_pgc");
                ColumnDetailActivity.Companion.actionStart(this, ((AlbumDetailAdapter) adapter).getItemData(position).columnid);
                break;
            case R.id.index_sub_comment:
                // Same bookkeeping as a row tap, but the detail screen opens with comments shown
                // and a shared-element transition from the row's video view.
                AlbumDetailAdapter adapter2 = (AlbumDetailAdapter) adapter;
                ItemJzvdStd jzvdStd = (ItemJzvdStd) adapter2.getViewInItem(position, R.id.index_sub_video);
                // Stored one past the list position; nothing else in this class reads it.
                mTransitionPosition = position + 1;
                videoPraiseItem = adapter2.getItemData(position);
                videoPraisePosition = position;
                if(videoPraiseItem.topComment!=null) {
                    AppConstants.topCommentId = videoPraiseItem.topComment.get(0).id;
                    AppConstants.selectedTab= videoPraiseItem.topComment.get(0).ispraise;
                    AppConstants.previousTab= videoPraiseItem.topComment.get(0).praisenum;
                }
                videoId = adapter2.getItemData(position).rid;
                Intent intent2 = new Intent(this, VideoDetailNewActivity.class);
                intent2.putExtra("videoId", adapter2.getItemData(position).rid);
                intent2.putExtra("isGoHome", false);
                intent2.putExtra("isShowCommet", true);
                intent2.putExtra("topicId", adapter2.getItemData(position).topic != null ? adapter2.getItemData(position).topic.id + "" : "");
                ActivityTransitions.startWithTransition(intent2, this, jzvdStd);
                break;
            case R.id.index_sub_prise:
                // Star toggle needs login.
                if (!LoginUtils.isLoggedIn()) {
                    AppConstants.sessionName = "index_jxzjxq_page";
                    LoginNavigator.getInstance().login(this);
                } else {
                    final DailylearningItem bodyItem = ((AlbumDetailAdapter) adapter).getItemData(position);
                    ApiClient.createEntityService(ApiService2.class).starVideo(bodyItem.rid).compose(RxSchedulers.ioToMain()).compose(bindToLife()).subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean recomBean) throws Exception {
                            // On code 0 the local star flag flips and startCount moves by one in
                            // the same direction; other codes show the message, and network errors
                            // are silent.
                            if (recomBean.code == 0) {
                                if (!bodyItem.start) {
                                    bodyItem.start = true;
                                    bodyItem.startCount++;
                                } else {
                                    bodyItem.start = false;
                                    bodyItem.startCount--;
                                }
                                mResultAdapter.notifyUiByPosition(position + mResultAdapter.getHeaderLayoutCount());
                            } else {
                                ToastUtils.showLong(recomBean.message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
                }

                break;
            case R.id.index_sub_more:
                final AlbumDetailAdapter albumDetailAdapter = (AlbumDetailAdapter) adapter;
                // sharePosition is kept so the share panel's collect event can update the same
                // row.
                shareItem = albumDetailAdapter.getItemData(position);
                sharePosition = position;
                final AddShareCountReq body = new AddShareCountReq(shareItem.rid, shareItem.rtype + "");
                shareAddLogBean.vid = String.valueOf(shareItem.rid);
                shareAddLogBean.vid_title = shareItem.title;
                // rtype 11 gets the WeChat/Weibo panel with its image. Otherwise isAlbumVIP "1"
                // gets the WeChat panel. All else goes to the generic share route, whose routePath
                // lets its ShareEvent come back to this activity; isShoucang is true for any
                // non-zero ispraise.
                if (shareItem.rtype == 11) {
                    ShareHelper.showWeChatWeiboSharePanelWithListener(body, "", "", this, shareItem.shareinfo, shareItem.shareinfo.imageUrl,new ShareCallback(this,shareAddLogBean));
                } else {
                    if("1".equals(shareItem.isAlbumVIP)){
                        ShareHelper.showWeChatSharePanelWithParams(body, "", "", this, shareItem.shareinfo,new ShareCallback(this,shareAddLogBean));
                    } else{
                        ARouter.getInstance().build("/moduleCommon/UmShareActivity")
                                .withInt("share_media_group", ShareMediaGroup.DEFAULT_FIVE_SHARE_MEDIA_GROUP.ordinal())
                                .withString("shareTitle", shareItem.shareinfo.title)
                                .withString("shareDes", shareItem.shareinfo.content)
                                .withString("shareUrl", shareItem.shareinfo.url)
                                .withString("routePath","/app/AlbumDetailActivity")
                                .withBoolean("isShoucang", albumDetailAdapter.getItemData(position).ispraise!=0)
                                .withString("thumb",shareItem.shareinfo.imageUrl).navigation();
                    }
                }
                break;
        }
    }

    private int sharePosition;

    private int videoPraisePosition;

    @Override
    public void loadTopicError(String error) {
        ToastUtils.showLong(error);
        mResultSrl.setRefreshing(false);
        //加载出错
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);
        mResultAdapter.setEmptyView(emptyView);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    public void setHead(AlbumDetailBean.AlbumDetailData data) {
        albumDetailData = data;
        mResultAdapter.setTitle(data.selectAlbum.title);
        album_detail_title.setText(data.selectAlbum.title);
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_album_detail_head, null, false);
        TextView textView = headView.findViewById(R.id.album_head_tv);
        final ImageView arrowIv = headView.findViewById(R.id.album_head_arrow_iv);
        textView.setText(data.selectAlbum.description);
        // Posted so the check runs after layout; before that getWidth() is 0 and the estimate
        // would always be true.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (isTextView(textView)) {
                    arrowIv.setVisibility(View.VISIBLE);
                } else {
                    arrowIv.setVisibility(View.GONE);
                }
            }
        });
        ImageView imageView = headView.findViewById(R.id.album_head_iv);
        // Image height is 9/16 of screen width using integer math: 1080 gives 9720 / 16 = 607.
        imageView.getLayoutParams().height = (ScreenUtils.getScreenWidth() * 9) / 16;
        ImageLoaderFactory.Companion.create(imageView).loadDefault(data.selectAlbum.detailImage, imageView);
        arrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between three lines and 9999 lines, which acts as no limit. Any maxLines
                // other than exactly 3 makes the tap collapse to 3.
                if (textView.getMaxLines() == 3) {
                    arrowIv.setImageResource(R.mipmap.up);
                    textView.setMaxLines(9999);
                } else {
                    textView.setMaxLines(3);
                    arrowIv.setImageResource(R.mipmap.down);
                }
            }
        });
        mResultAdapter.setHeaderView(headView);
        dingyue_iv = headView.findViewById(R.id.dingyue_iv);
        // The tag mirrors the subscribed state and is what the click handler reads, so icon and
        // tag must always change together.
        if(data.subscribe){
            dingyue_iv.setImageResource(R.mipmap.dingyue_open);
            dingyue_iv.setTag("open");
        }else {
            dingyue_iv.setImageResource(R.mipmap.dingyue_close);
            dingyue_iv.setTag("close");
        }
        dingyue_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches send the same request with type "2" and the album id; only the
                // local icon and tag differ. They flip only on recode 0, recode 100 sends the user
                // to login, and failures show a network-error toast.
                if("open".equals(dingyue_iv.getTag())) {
                    ApiClient
                            .createEntityService(IntegralApi.class)
                            .subscribeVideoColumn(ApiClient.buildUserAgent(), new SubscibeNewBody("2", String.valueOf(id)))
                            .compose(RxSchedulers.ioToMain()).compose(AlbumDetailActivity.this.bindToLife())
                            .subscribe(new Consumer<BaseBean>() {
                                @Override
                                public void accept(BaseBean entity) throws Exception {
                                    if (entity.recode == 100) {
                                        LoginNavigator.getInstance().login(AlbumDetailActivity.this);
                                    } else if (entity.recode == 0) {
                                        dingyue_iv.setImageResource(R.mipmap.dingyue_close);
                                        dingyue_iv.setTag("close");
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtils.showLong("网络错误");
                                }
                            });
                } else if("close".equals(dingyue_iv.getTag())) {
                    ApiClient
                            .createEntityService(IntegralApi.class)
                            .subscribeVideoColumn(ApiClient.buildUserAgent(), new SubscibeNewBody("2", String.valueOf(id)))
                            .compose(RxSchedulers.ioToMain()).compose(AlbumDetailActivity.this.bindToLife())
                            .subscribe(new Consumer<BaseBean>() {
                                @Override
                                public void accept(BaseBean entity) throws Exception {
                                    if (entity.recode == 100) {
                                        LoginNavigator.getInstance().login(AlbumDetailActivity.this);
                                    } else if (entity.recode == 0) {
                                        dingyue_iv.setImageResource(R.mipmap.dingyue_open);
                                        dingyue_iv.setTag("open");

                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastUtils.showLong("网络错误");
                                }
                            });
                }
            }
        });
    }


    public void back_finish(View view) {
        // Reports the page visit with the stored referrer before closing.
        LogReporter.reportPageVisit("index_jxzjxq_page", AppConstants.documentHomeTab);
        finish();
    }


    /**
     * Does nothing until setHead has supplied the album data.
     */
    public void share(View view) {
        if (albumDetailData == null) {
            return;
        }
        // The share content is built from the album header rather than from a row, and logged
        // under page action "14" with the album id and title.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.content = albumDetailData.selectAlbum.description;
        shareInfo.title = albumDetailData.selectAlbum.title;
        shareInfo.url = albumDetailData.shareUrl;
        shareInfo.imageUrl=albumDetailData.selectAlbum.detailImage;

        ShareAddLogBean shareAddLogBean = new ShareAddLogBean();
        shareAddLogBean.pgac = "14";
        shareAddLogBean.cur = "index_jxzjxq_page";
        shareAddLogBean.album = String.valueOf(id);
        shareAddLogBean.album_title = albumDetailData.selectAlbum.title;
        ShareHelper.showWeChatSharePanel(this, shareInfo,new ShareCallback(this,shareAddLogBean));
    }

    @Override
    public void share(String url) {

    }

    @Override
    public void setTopic(List<DailylearningItem> list) {
        mResultSrl.setRefreshing(false);
        mResultAdapter.setNewData(list);
        moveToPosition(0);
    }

    @Override
    public void setTopicEmpty() {
        mResultSrl.setRefreshing(false);
        mResultAdapter.setNewData(null);
        //空数据
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        mResultAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        Jzvd.releaseAllVideos();
        mResultSrl.setRefreshing(true);
        mPresenter.loadTopic(id);
    }


    private String videoId;
    // 自动滚动的目标位置
    private int smoothPos = -1;

    /**
     * Ignores -1. Both the RecyclerView call and the layout manager call perform the same jump.
     */
    private void moveToPosition(int n) {
        if (n != -1) {
            mResultRv.scrollToPosition(n);
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mResultRv.getLayoutManager();
            mLinearLayoutManager.scrollToPosition(n);
        }
    }

    /**
     * Scrolls with TopSmoothScroller and does not check for -1; next() passes smoothPos here.
     */
    private void moveToPositionSmooth(int n) {

        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);
        smoothScroller.setTargetPosition(n);
        mResultRv.getLayoutManager().startSmoothScroll(smoothScroller);
    }


    private DailylearningItem videoPraiseItem;

    // 分享面板中点击收藏
    @Subscribe
    public void onMessageEvent(ShareEvent event) {
        // Acts only on a collect action with empty content whose routePath names this activity, as
        // sent back by the generic share route. Without login it opens login and returns.
        if (TextUtils.isEmpty(event.content) && "/app/AlbumDetailActivity".equals(event.routePath) && "SHOUCANG".equals(event.action)) {
            if (!LoginUtils.isLoggedIn()) {
                AppConstants.sessionName = "index_jxzjxq_page";
                LoginNavigator.getInstance().login(this);
                return;
            }
            // Sends the opposite of the shared row's collect flag: 1 when ispraise is 0, otherwise
            // 0.
            ApiClient.createEntityService(ApiService2.class)
                    .collectVideo(new VideoCollectBody(0, shareItem.ispraise == 0 ? 1 : 0, SPUtils.getInstance("settings").getString("userid"), shareItem.rid))
                    .compose(RxSchedulers.ioToMain()).compose(bindToLife())
                    .subscribe(new Consumer<VideoCollectEntity>() {
                        @Override
                        public void accept(VideoCollectEntity entity) throws Exception {
                            // Only recode 0 updates the row at sharePosition, but the server
                            // message is shown either way.
                            if (entity.recode == 0) {
                                mResultAdapter.getItemData(sharePosition).ispraise = shareItem.ispraise == 0 ? 1 : 0;
                                mResultAdapter.notifyUiByPosition(sharePosition + mResultAdapter.getHeaderLayoutCount());
                            }
                            ToastUtils.showLong(entity.restr);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.toString();
                        }
                    });
        }
    }

    @Subscribe
    public void onMessageEvent(com.example.modulecommon.event.PraiseEvent2 event) {

        // Applies only to the video opened last, since videoId and videoPraiseItem are set
        // together on row or comment taps. Star changes adjust startCount by one.
        if (!TextUtils.isEmpty(videoId) && videoId.equals(event.videoId)) {
            if (event.starChanged) {
                if (event.starred) {
                    videoPraiseItem.start = true;
                    videoPraiseItem.startCount++;
                } else {
                    videoPraiseItem.start = false;
                    videoPraiseItem.startCount--;
                }
            }
            if (event.praiseChanged) {
                videoPraiseItem.ispraise = event.praiseState;
            }
            // Copies the top comment's state from the globals that the row tap filled and the
            // detail screen may have changed.
            if(videoPraiseItem.topComment!=null) {
                videoPraiseItem.topComment.get(0).ispraise = AppConstants.selectedTab;
                videoPraiseItem.topComment.get(0).praisenum = AppConstants.previousTab;
            }
            mResultAdapter.notifyUiByPosition(videoPraisePosition + mResultAdapter.getHeaderLayoutCount());

            // Cleared so a repeated or unrelated event cannot modify a stale row.
            videoPraiseItem = null;
            videoId = null;

        }
    }

    private int pinglunPosition = -1;
    private String pinglunVideoTitle;

    @Subscribe
    public void onMessageEvent(com.example.modulecommon.event.PlayingEvent event) {

        // When a row's player starts, this activity becomes its listener, so its progress,
        // completion and next callbacks arrive here.
        if ("onStatePlaying".equals(event.state)) {
            ItemJzvdStd jzvdStd = (ItemJzvdStd) mResultAdapter.getViewInItem(event.position, R.id.index_sub_video);
            if (jzvdStd != null) {
                jzvdStd.setOnItemVideoActionListener(this);
                jzvdStd.setOnExposeVideoActionListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the page ends the analytics page and stops all video.
        super.onPause();
        isPause = true;
        UmengManager.pageEndAndPause(this,"AlbumDetailActivity");
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        // Pairs with onPause for the analytics page timing.
        super.onResume();
        isPause = false;
        UmengManager.pageStartAndResume(this,"AlbumDetailActivity");
    }

    @Override
    public void startPlay(ItemJzvdStd jzvdAutoPlay) {
        Log.i("alksjfljad", "videoClickStartIcon");
        jzvdAutoPlay.setOnItemVideoActionListener(this);
    }

    @Override
    public void onVideoPlaying() {
        VideoStateHelper.onPlaying(this);
    }

    @Override
    public void onVideoPause() {
        VideoStateHelper.onPause(this);
    }

    @Override
    public void onVideoStop() {
        VideoStateHelper.onStop(this);
    }


    private ItemJzvdStd curPlayer;
    private int mTransitionPosition;
    private Disposable questionDisposable;

    @Override
    public void onProgress(int progress, long position, long duration) {
        // positionInList is used directly as a data index, without the header offset.
        if(Jzvd.CURRENT_JZVD!=null&&Jzvd.CURRENT_JZVD.positionInList!=-1){
            DailylearningItem mDailylearningItem = (DailylearningItem) mResultAdapter.getData().get(Jzvd.CURRENT_JZVD.positionInList);
            Log.i("lakjfldjaf", " progress " + progress + " secProgress " + progress + " currentPosition " + position + " duration " + duration);
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.positionInList != -1) {
                Log.i("lakjfldjaf", " progress " + progress + " secProgress " + progress + " currentPosition " + position + " duration " + duration);
                // Question items are fetched only when the item is flagged and none are loaded
                // yet. The request can repeat on each progress tick until a response arrives.
                if (mDailylearningItem.question &&mDailylearningItem.questionItems == null ) {
                    // Captured so a late response only pushes questions into the player that is
                    // still on the same row.
                    final int playIndex = Jzvd.CURRENT_JZVD.positionInList;
                    // Not bound to the activity lifecycle; release() disposes it instead.
                    questionDisposable = ApiClient
                            .createEntityService(ApiService2.class)
                            .getQuestions(mDailylearningItem.rid)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new Consumer<QuestionBean>() {
                                @Override
                                public void accept(QuestionBean questionBean) throws Exception {
                                    if(questionBean.data!=null){
                                        mDailylearningItem.questionItems = questionBean.data;
                                        mResultAdapter.notifyUiByPosition(mResultAdapter.getHeaderLayoutCount() + playIndex);
                                        if(Jzvd.CURRENT_JZVD instanceof QuestionJzvdStd && Jzvd.CURRENT_JZVD.positionInList == playIndex){
                                            ((QuestionJzvdStd) Jzvd.CURRENT_JZVD).setQuestionItems(mDailylearningItem.questionItems);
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

    @Override
    public void onStateAutoComplete(int position) {
        Log.i("alksjfljad", "videoAutoComplete");
        // The last item has nothing to continue to.
        if (position + 1 >= mResultAdapter.getData().size()) {
            return;
        }
        // Converts to an adapter position for the next row: list position 2 with one header gives
        // 4, and 4 - 1 = 3 reads the next item's title and image. The scroll itself waits for
        // next().
        smoothPos = position + mResultAdapter.getHeaderLayoutCount()+ 1;
        ((ItemJzvdStd)Jzvd.CURRENT_JZVD).loadNextWithoutTimer(mResultAdapter.getItemData(smoothPos - mResultAdapter.getHeaderLayoutCount()).title,
                mResultAdapter.getItemData(smoothPos - mResultAdapter.getHeaderLayoutCount()).image);
    }

    @Override
    public void fireFull() {


    }

    @Override
    public void fireNormal() {
        // Needs a current player; refreshes its row when it returns from full screen.
        mResultAdapter.notifyUiByPosition(Jzvd.CURRENT_JZVD.positionInList + mResultAdapter.getHeaderLayoutCount());

    }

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


    @Override
    public void nextTimerStart() {

    }

    @Override
    public void nextTimerEnd() {

    }

    @Override
    public void cancelNext() {

    }

    @Override
    public void next() {
        moveToPositionSmooth(smoothPos);
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        AddLogBody.DataBean bean = new AddLogBody.DataBean("plac", "continueplay");
        list.add(bean);
        AddLogBody.DataBean bean2 = new AddLogBody.DataBean("cur", "index_jxzjxq_page");
        list.add(bean2);
        AddLogBody.DataBean bean3 = new AddLogBody.DataBean("ref", AppConstants.documentHomeTab);
        list.add(bean3);
        addLogBody.list = list;

        ApiClient
                .createEntityService(ApiService2.class)
                .addLog(addLogBody)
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

}
