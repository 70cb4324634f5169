/*
 * Shows the community index: a header built from the loaded data (greeting, message badge,
 * activity entrances, today's topic) above a list of random topics, with pull-to-refresh and
 * load-more. initView creates the adapter and list, then starts the first load. The presenter
 * calls back into showHome, appendData, showError or showLoadMoreError, which update the adapter
 * and stop the refresh spinner. When the fragment is shown again it reloads the data and tips;
 * when it is hidden or paused it ends the Umeng page. Clicks navigate by URL through ARouter and
 * send log records whose outcome is ignored.
 */
package com.dorbedor.community.index;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.dorbedor.community.R;
import com.dorbedor.community.model.CommunityEvent;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.CommunityHeadBean;
import com.dorbedor.community.entity.CommunityNewBean;
import com.dorbedor.community.entity.CommunityShowTipsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

@Route(path = "/moduleCommunity/CommunityNewFragment")
public class CommunityNewFragment extends BaseFragment<CommunityNewPresenter> implements CommunityNewContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Both views are looked up from mRootView in initView, so they stay null until that has run.
     * The refresh callbacks and showHome/showError dereference refreshLayout.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private ImageView bgHeadImage;
    private ImageView newsImage;
    private TextView helloText;
    private TextView descText;
    private TextView rankText;
    private TextView signText;

    private LinearLayout actionLayout;

    private RoundedImageView topicImage;
    private RoundedImageView mengcengImage;
    private TextView topicTitle;
    private TextView topicCommentCount;
    private TextView scanAllText;


    private Map<String, Object> extraMap;
    /**
     * Starts at 1 and rises by one on every showHome and appendData, refreshes included. After the
     * first load and two appends it is 4.
     */
    private int page = 1;
    /**
     * Counts only successful appends: it starts at 0 and appendData adds one each time.
     */
    private int loadMorePages = 0;
    /**
     * Created in initView. Every view callback and bindHeader use it, so none of them may run
     * before initView.
     */
    private CommunityNewAdapter adapter;

    private LinearLayoutManager layoutManager;


    /**
     * Sends one log record with three key/value pairs: the given pgac, a fixed cur page name, and
     * extend. Both handlers are empty, so the call is fire-and-forget and never affects the UI.
     */
    private void reportEntranceClick(String pgac, String extend) {
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac", pgac));
        list.add(new AddLogBody.DataBean("cur", "index_community_page"));
        list.add(new AddLogBody.DataBean("extend", extend));
        addLogBody.list = list;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(addLogBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean entity) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Same fire-and-forget logging as reportEntranceClick, but it adds a tid entry (callers pass
     * the topic title) and uses a fixed extend value instead of a caller-supplied one.
     */
    private void reportTopicClick(String pgac, String tid) {
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac", pgac));
        list.add(new AddLogBody.DataBean("cur", "index_community_page"));
        list.add(new AddLogBody.DataBean("tid", tid));
        list.add(new AddLogBody.DataBean("extend", "huati"));
        addLogBody.list = list;
        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseNewBean>() {
            @Override
            public void accept(BaseNewBean baseNewBean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Fetches tips with the client's user-agent string and posts the payload on the default
     * EventBus, wrapped in a CommunityEvent with code 1. A failure posts nothing.
     */
    private void loadShowTips() {
        ApiClient.createEntityService(CommunityApiService.class)
                .getShowTips(ApiClient.buildUserAgent())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<CommunityShowTipsBean>() {
                    @Override
                    public void accept(CommunityShowTipsBean communityShowTipsBean) throws Exception {
                        EventBus.getDefault().post(new CommunityEvent(1, communityShowTipsBean.data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    /**
     * Builds an instance whose argument bundle carries the given string under the key rid.
     */
    public static CommunityNewFragment newInstance(String title) {
        CommunityNewFragment fragment = new CommunityNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends the Umeng page session. It pairs with onPageStart in doResume under the same page name,
     * so the two strings must change together.
     */
    private void doPause() {
        UmengManager.onPageEnd("CommunityFragment");
    }

    /**
     * Runs when the view is first created and each time the fragment is unhidden. It reloads the
     * home data through the presenter, re-fetches the tips event and starts the Umeng page
     * session.
     */
    private void doResume() {
        Log.i("lksjdfla", "可见加载数据");
        this.mPresenter.loadData();
        loadShowTips();
        UmengManager.onPageStart("CommunityFragment");
    }

    /**
     * Inflates a new header and binds it from the home response. bean.data and its userHead,
     * entrances and todayTopic must be non-null, because they are dereferenced before any check.
     * The click listeners capture bean, so taps use the data from the load that built this header.
     */
    private void bindHeader(final CommunityNewBean bean) {
        // Inflated with no parent, so the view stays detached until it is handed to the adapter as
        // its header.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_community_head, null, false);
        bgHeadImage = header.findViewById(R.id.community_bg_head_iv);
        // Keeps a 375:195 aspect against the screen width using integer math; a 1080 px screen
        // gives 1080*195/375 = 561 px. The RelativeLayout below gets the same height, so the two
        // match.
        bgHeadImage.getLayoutParams().height = ScreenUtils.getScreenWidth() * 195 / 375;
        ImageLoaderFactory.Companion.create(getActivity()).loadPlaceholder(bean.data.userHead.backgroundImg, bgHeadImage, R.mipmap.default_placeholder);


        RelativeLayout relativeLayout = header.findViewById(R.id.community_rl);
        relativeLayout.getLayoutParams().height = ScreenUtils.getScreenWidth() * 195 / 375;

        newsImage = header.findViewById(R.id.community_news_iv);
        // The badge is kept as the view's tag so the click listener can find and hide it later
        // without a field.
        QBadgeView badgeView = new QBadgeView(getActivity());
        newsImage.setTag(badgeView);


        badgeView.setBadgeTextSize(8, true);
        badgeView.setBadgePadding(1, true);
        // Shows the unread message count noReadMsg at the top-end corner of the icon.
        badgeView.bindTarget(newsImage).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeNumber(bean.data.userHead.noReadMsg);


        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the badge on tap before logging and navigating; the null check covers a
                // view that has no badge tag.
                if (view.getTag() != null) {
                    ((QBadgeView) view.getTag()).hide(true);
                }
                AddLogBody addLogBody = new AddLogBody();
                List<AddLogBody.DataBean> list = new ArrayList<>();
                list.add(new AddLogBody.DataBean("pgac", "30"));
                list.add(new AddLogBody.DataBean("cur", "index_community_page"));
                list.add(new AddLogBody.DataBean("ref", "index_information_page"));
                addLogBody.list = list;
                ApiClient.createEntityService(ApiService2.class).addLog(addLogBody).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                // Opens the message URL through the common URI activity route. The rank, sign,
                // activity and topic taps use the same route with their own URLs.
                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", bean.data.entrances.msgUrl)
                        .navigation();

            }
        });

        helloText = header.findViewById(R.id.community_hello_tv);
        helloText.setText(bean.data.userHead.hello);

        descText = header.findViewById(R.id.community_desc_tv);
        descText.setText(bean.data.userHead.dailySentence);

        rankText = header.findViewById(R.id.community_rank_tv);
        rankText.setText(bean.data.userHead.rank);
        rankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddLogBody addLogBody = new AddLogBody();
                List<AddLogBody.DataBean> list = new ArrayList<>();
                list.add(new AddLogBody.DataBean("pgac", "29"));
                list.add(new AddLogBody.DataBean("cur", "index_community_page"));
                list.add(new AddLogBody.DataBean("ref", "index_jfphb_page"));
                addLogBody.list = list;
                ApiClient.createEntityService(ApiService2.class).addLog(addLogBody).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", bean.data.entrances.rankUrl)
                        .navigation();
            }
        });
        signText = header.findViewById(R.id.community_sign_tv);
        // Unlike the other header taps, the sign entry only navigates and sends no log record.
        signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", bean.data.entrances.punchUrl)
                        .navigation();
            }
        });


        actionLayout = header.findViewById(R.id.action_ll);

        // Activity entrances are built only when the list is non-empty; otherwise the whole row is
        // hidden.
        if (bean.data != null && bean.data.activities != null && bean.data.activities.size() != 0) {
            RoundedImageView actionImage;
            // Each image is half of the screen width minus 40 dp, with 5 dp margins on both sides.
            // On a 1080 px screen at density 3 that is (1080 - 120) / 2 = 480 px per image, with
            // 15 px margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40)) / 2, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = ConvertUtils.dp2px(5);
            params.rightMargin = ConvertUtils.dp2px(5);
            // Clears any earlier children so a rebind does not stack duplicate entrances.
            if (actionLayout.getChildCount() != 0) {
                actionLayout.removeAllViews();
            }

            for (final CommunityNewBean.ActivitieBean activitie : bean.data.activities) {
                actionImage = new RoundedImageView(getActivity());
                // A single LayoutParams instance is shared by all images, so every entrance gets
                // the same size and margins.
                actionImage.setLayoutParams(params);
                actionImage.setScaleType(ImageView.ScaleType.FIT_XY);
                actionImage.setOval(true);
                actionImage.setCornerRadius(ConvertUtils.dp2px(5));
                ImageLoaderFactory.Companion.create(getActivity()).loadDefault(activitie.imageUrl, actionImage);
                actionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", activitie
                                .url).navigation();
                        // Each tap logs pgac 1 with the activity title, then hides the red badge
                        // if one was attached as the tag.
                        reportEntranceClick("1", activitie.title);
                        if (view.getTag() != null) {
                            ((QBadgeView) view.getTag()).hide(true);
                        }
                    }
                });
                actionLayout.addView(actionImage);

                // Only entries flagged redDot get a badge with empty text stored in the tag; the
                // click handler relies on that tag to hide it.
                if (activitie.redDot) {
                    QBadgeView dotBadgeView = new QBadgeView(getActivity());
                    actionImage.setTag(dotBadgeView);
                    dotBadgeView.bindTarget(actionImage).setGravityOffset(5, true).setBadgeText("");
                }
                // Logs pgac 0 for each activity as soon as it is bound. Every header bind
                // therefore sends one such record per activity, in addition to any tap records.
                reportEntranceClick("0", activitie.title);
            }
        } else {
            actionLayout.setVisibility(View.GONE);
        }

        topicImage = header.findViewById(R.id.community_topic_iv);
        topicTitle = header.findViewById(R.id.community_topic_tv);
        topicCommentCount = header.findViewById(R.id.community_topic_comment_count_iv);
        // The topic image keeps a 345:175 aspect on the screen width minus 30 dp; at 1080 px and
        // density 3 that is (1080 - 90) * 175 / 345 = 502 px. The mengceng image below gets the
        // identical height.
        topicImage.getLayoutParams().height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) * 175 / 345;

        mengcengImage = header.findViewById(R.id.mengceng_iv);
        mengcengImage.getLayoutParams().height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) * 175 / 345;




        ImageLoaderFactory.Companion.create(getActivity()).loadPlaceholder(bean.data.todayTopic.imageUrl, topicImage, R.mipmap.default_placeholder);

        topicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap logs pgac 44 with the topic title as tid, the same value that list item
                // taps use below.
                reportTopicClick("44",bean.data.todayTopic.title);
                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", bean.data.todayTopic.h5Url)
                        .navigation();
            }
        });
        // Logged at bind time with pgac 45, so each showHome sends this record once, whether or
        // not the topic is tapped.
        reportTopicClick("45",bean.data.todayTopic.title);

        topicTitle.setText(bean.data.todayTopic.title);
        // The uv count is shown with a fixed text suffix appended.
        topicCommentCount.setText(bean.data.todayTopic.uv + "人正在讨论");


        scanAllText = header.findViewById(R.id.community_scan_all_tv);
        scanAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", bean.data.entrances.historyUrl)
                        .navigation();
                // Besides navigating, this tap fires a Umeng check_all_click event; it sends no
                // log record through the API.
                MobclickAgent.onEvent(getActivity(), "check_all_click", "click");
            }
        });

        // Hands the newly built header to the adapter, which shows it above the topic rows.
        adapter.setHeaderView(header);

        // The item listener is reassigned on every bind. It reads the tapped topic from the
        // adapter's data at position, logs pgac 44 with its title and opens its h5Url.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("slajfaf", position + "点击条目");
                // Assumes every list element is a RandomTopicBean. This holds because setNewData
                // and addData only ever receive randomTopics or null.
                CommunityNewBean.RandomTopicBean topic = (CommunityNewBean.RandomTopicBean) adapter.getData().get(position);
                reportTopicClick("44",topic.title);
                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", topic.h5Url)
                        .navigation();
            }
        });

    }

    /**
     * Scrolls to position without animation; -1 is treated as no target and ignored. showHome uses
     * this to return to the top after new data replaces the list.
     */
    private void moveToPosition(int position) {
        if (position != -1) {
            recyclerView.scrollToPosition(position);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(position);

        }
    }



    @Override
    public void showHead(CommunityHeadBean bean) {

    }

    /**
     * Handles a successful first load or refresh: stops the spinner, rebuilds the header, replaces
     * the list with the random topics and jumps to the top.
     */
    @Override
    public void showHome(CommunityNewBean bean) {
        refreshLayout.setRefreshing(false);
        bindHeader(bean);

        adapter.setNewData(bean.data.randomTopics);
        moveToPosition(0);
        page++;

    }

    @Override
    public void showLoadMoreError() {
        // Tells the adapter that the load-more attempt failed, so its footer shows the failed
        // state.
        adapter.loadMoreFail();
    }

    /**
     * Stops the spinner, clears the list and sets an empty layout, inflated fresh on each call, as
     * the adapter's empty view.
     */
    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(null);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(view);
    }

    /**
     * Marks that no further pages exist, so the adapter's load-more ends.
     */
    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * Appends the next batch of random topics, then completes the load-more so the adapter can
     * request again, and bumps both counters.
     */
    @Override
    public void appendData(CommunityNewBean bean) {

        adapter.addData(bean.data.randomTopics);
        adapter.loadMoreComplete();
        loadMorePages++;
        page++;
    }


    /**
     * Handles a loadData failure: stops the spinner and sets the error layout as the empty view.
     * Any existing rows stay in the adapter.
     */
    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_new;
    }

    /**
     * Creates the presenter that the load, refresh and load-more calls target.
     */
    @Override
    protected void initInjector() {
        mPresenter = new CommunityNewPresenter();
    }

    /**
     * Wires the list: an adapter with a custom load-more footer tied to recyclerView, a vertical
     * layout manager, and this fragment as refresh listener. It then starts the first load through
     * doResume.
     */
    @Override
    protected void initView(@NonNull View view) {
        refreshLayout = mRootView.findViewById(R.id.frag_community_srl);
        recyclerView = mRootView.findViewById(R.id.frag_community_rv);
        adapter = new CommunityNewAdapter(R.layout.item_community);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Registers this fragment's onLoadMoreRequested as the paging trigger for this
        // RecyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(this);

        // The first load starts here, directly from view setup, not from a visibility callback.
        doResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets an animated GIF loading view as the adapter's empty view until data arrives. The
     * adapter must already exist, so this depends on initView having run.
     */
    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        Glide.with(this)
                .asGif()
                .load((R.drawable.jiazaiing))
                .into((ImageView) view.findViewById((R.id.imageViewLoading)));

        adapter.setEmptyView(view);


    }

    /**
     * Only hide/show transitions toggle loading: being shown again reloads the data and tips, and
     * being hidden ends the Umeng page.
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
     * Triggered by the adapter when the footer is reached; the presenter answers with appendData
     * or showLoadMoreError.
     */
    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }


    /**
     * Ends the Umeng page only while visible, so a fragment that is already hidden, and already
     * ended in onHiddenChanged, does not end it twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isVisible()) {
            doPause();
        }
    }

    /**
     * Pull-to-refresh goes through loadData like the initial load, so showHome or showError stops
     * the spinner. Tips are not re-fetched here.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        Log.i("lksjdfla", "刷新加载数据");
        this.mPresenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
        }
    }


}
