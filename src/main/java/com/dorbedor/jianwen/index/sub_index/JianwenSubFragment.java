/*
 * Shows one category of articles in a pull-to-refresh list with paged loading. The fragment reads
 * its category and label from its arguments, builds the adapter in initView, and asks
 * JianwenSubPresenter for page 1 the first time it becomes visible. The presenter calls back into
 * the View2 methods, which fill the adapter and advance the page counter. Clicks, refreshes and
 * load-more requests each send a log record whose result is ignored. EventBus delivers tab
 * reselect events, which trigger a refresh, and praise sync events, which update the counts of the
 * last clicked row in place.
 */
package com.dorbedor.jianwen.index.sub_index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.constants.PageMapping;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.event.PraiseSyncEvent;
import com.example.modulecommon.event.TabReselectEvent;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.dorbedor.jianwen.R;
import com.dorbedor.jianwen.entity.JianwenMulEntity;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JianwenSubFragment extends BaseFragment<JianwenSubPresenter> implements
        JianwenSubContract.View2,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request: 1 before the first load, set back to 1 on refresh, and raised by one
     * after each successful refresh or load-more.
     */
    private int page = 1;

    private JianwenSubAdapter subAdapter;
    private String classify = "推荐";

    private String labelName = "推荐";
    private int loadCount = 0;

    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    private Map<String, Object> extraParams;
    private PageParams paging;

    /**
     * Category and label travel in the arguments and are read back in initView.
     */
    public static JianwenSubFragment newInstance(String classify, String labelName) {
        JianwenSubFragment fragment = new JianwenSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify", classify);
        bundle.putString("labelName", labelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public class PageParams {
        public String classify;
        public int pageSize = 10;
        public int pageNum = 1;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_jianwen_sub;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // 显示/隐藏状态切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            doResume();
        } else {
            doPause();
        }
    }

    // 自身生命周期的变化
    @Override
    protected void onVisiable() {
        super.onVisiable();
        Log.i("ksajfksd", "可见");
        // The page name joins a fixed prefix with the label, so each category tab is tracked as
        // its own page; onInvisiable ends the same name.
        UmengManager.onPageStart("JianWenFragment" + labelName);
    }

    @Override
    protected void onInvisiable() {
        super.onInvisiable();
        UmengManager.onPageEnd("JianWenFragment" + labelName);
    }


    private void doVpResume() {

    }

    private void doVpPause() {
    }

    private void doResume() {
        Log.i("fddfdfdf", "add显示" + classify);
    }

    private void doPause() {
        // Stops the refresh spinner so it is not left running while the fragment is hidden.
        refreshLayout.setRefreshing(false);
        Log.i("fddfdfdf", "hide隐藏" + classify);
    }


    @Override
    protected void initInjector() {
        mPresenter = new JianwenSubPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 数据上报
        AddLogBody addLogBody = new AddLogBody();
        addLogBody.page = "index_jianwen_page";

        List<AddLogBody.DataBean> dataBeans = new ArrayList<>();
        // The action code and the clicked item's id are sent as strings; the request result and
        // any error are ignored.
        AddLogBody.DataBean dataBean2 = new AddLogBody.DataBean("pgac", "46", "" + ((JianwenMulEntity) adapter.getItem(position)).id);
        dataBeans.add(dataBean2);
        addLogBody.list = dataBeans;
        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody)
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

        // Overwrites the shared home tab value, which initView passes to the adapter as its page
        // key.
        AppConstants.documentHomeTab = "index_recommend_page";
        // Remembers the clicked row so a later PraiseSyncEvent updates that row's counts.
        clickedPosition = position;
        // Opens the article by passing its url to a routed activity.
        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                .withString("uriStr", ((JianwenMulEntity) adapter.getItem(position))
                        .url)
                .navigation();
    }

    /**
     * Scrolls so item n is visible; -1 means no target and does nothing.
     */
    private void moveToPosition(int n) {
        if (n != -1) {
            recyclerView.scrollToPosition(n);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            linearLayoutManager.scrollToPosition(n);
        }
    }

    /**
     * Data position of the last clicked row, -1 until a click happens; a refresh does not reset
     * it, so it then refers to whatever item now sits at that index.
     */
    private int clickedPosition = -1;
    @Override
    protected void initView(@NonNull View view) {
        // Requires the arguments set by newInstance; both strings come from there.
        classify = getArguments().getString("classify");
        labelName = getArguments().getString("labelName");

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout = mRootView.findViewById(R.id.jianwen_sub_srl);
        recyclerView = mRootView.findViewById(R.id.jianwen_sub_rv);

        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off change animations so the count update from notifyUiByPosition redraws the row
        // in place rather than cross-fading it.
        simpleItemAnimator.setSupportsChangeAnimations(false);

        // The adapter starts with no data and gets its rows in showNewData; its page key takes
        // AppConstants.documentHomeTab as it stands at this moment.
        subAdapter = new JianwenSubAdapter(null, PageMapping.labelToJwPage(labelName), AppConstants.documentHomeTab);
        subAdapter.setLoadMoreView(new CustomLoadMoreView());
        subAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(subAdapter);
        // Load-more fires as the list nears its end and calls onLoadMoreRequested.
        subAdapter.setOnLoadMoreListener(this, recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        // The request goes out before the loading view is set; the GIF view stays as the empty
        // view until showNewData fills the list or showEmpty or showError replaces it.
        mPresenter.loadRefresh(classify, page, 10);
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageView = (ImageView) loadingView.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        subAdapter.setEmptyView(loadingView);
    }

    @Subscribe
    public void onMessageEvent(TabReselectEvent event) {
        // 判断是不是相同tab
        if (!TextUtils.isEmpty(event.tabName) && classify.equals(event.tabName) && "jianwen".equals(event.moduleName)) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // 数据上报
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> dataBeans = new ArrayList<>();
        AddLogBody.DataBean dataBean2 = new AddLogBody.DataBean("pgac", "7");
        AddLogBody.DataBean dataBean3 = new AddLogBody.DataBean("cur", PageMapping.labelToJwPage(labelName));
        dataBeans.add(dataBean2);
        dataBeans.add(dataBean3);
        addLogBody.list = dataBeans;
        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody)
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

        // Shows the spinner for refreshes not started by a pull gesture, such as a tab reselect,
        // then reloads from page 1.
        refreshLayout.setRefreshing(true);
        page = 1;
        mPresenter.loadRefresh(classify, page, 10);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current page counter, which showMoreData raises only on success; after a
        // failure the same page is requested again.
        mPresenter.loadMore(classify, page, 10);
        // 数据上报
        AddLogBody addLogBody1 = new AddLogBody();
        List<AddLogBody.DataBean> dataBeans1 = new ArrayList<>();
        AddLogBody.DataBean dataBean1 = new AddLogBody.DataBean("pgac", "8");
        AddLogBody.DataBean dataBean = new AddLogBody.DataBean("cur", PageMapping.labelToJwPage(labelName));
        dataBeans1.add(dataBean1);
        dataBeans1.add(dataBean);
        addLogBody1.list = dataBeans1;
        ApiClient.createEntityService(ApiService2.class).addLog(addLogBody1)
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

    // 同步被点击条目的阅读数、点赞数与评论数
    @Subscribe
    public void onMessageEvent(PraiseSyncEvent praiseSyncEvent) {
        // Nothing to update when no row was clicked or the adapter returns no entity at that
        // position.
        JianwenMulEntity t = clickedPosition < 0 ? null : subAdapter.getEntity(clickedPosition);
        if (t == null) {
            return;
        }
        // Each sync counts as one more view; pv must hold an integer string for parseInt.
        t.pv = String.valueOf(Integer.parseInt(t.pv) + 1);


        // Adds the signed change, so "4" with a change of -1 becomes "3"; with no earlier value,
        // any non-zero change sets it to "1".
        if (!TextUtils.isEmpty(t.commentPraise)) {
            int x = Integer.parseInt(t.commentPraise);
            t.commentPraise = String.valueOf(x + praiseSyncEvent.praiseChange);
        } else {
            if (praiseSyncEvent.praiseChange != 0) {
                t.commentPraise = "1";
            }
        }

        // The comment count is replaced, not added to, and only when the event carries one.
        if (!TextUtils.isEmpty(praiseSyncEvent.commentNum)) {
            t.commentNum = praiseSyncEvent.commentNum;
        }

        // Triggers the payload bind so only the count texts are rewritten.
        subAdapter.notifyUiByPosition(clickedPosition);
    }


    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        // Clears the rows so the empty view can show.
        subAdapter.setNewData(null);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        subAdapter.setEmptyView(view);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        // Existing rows are kept; the error view is set as the empty view and appears only when
        // the list has no rows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        subAdapter.setEmptyView(view);
    }

    @Override
    public void showNewData(List<JianwenMulEntity> data) {
        // The spinner stops 500 ms after the new data is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
        // Replaces all rows, then jumps to the top so a refresh starts at the first item.
        subAdapter.setNewData(data);
        moveToPosition(0);
        loadCount++;
        // Page 1 has now been shown, so the next load-more asks for page 2.
        page++;
    }


    @Override
    public void showMoreData(List<JianwenMulEntity> data) {
        // Appends rows and ends the loading state so load-more can fire again; page moves on to
        // the next number.
        subAdapter.addData(data);
        subAdapter.loadMoreComplete();
        page++;
    }

    @Override
    public void showLoadMoreFail(String msg) {
        // Page is left unchanged, so the next request asks for the same page.
        subAdapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        // Marks that no more pages exist.
        subAdapter.loadMoreEnd();
    }


    @Override
    public void onDestroy() {
        // Matches the register call in initView so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
