/*
 * Shows the history list: a swipe-to-refresh RecyclerView backed by HistoryAdapter, with ten items
 * requested per page. initView wires the views and starts the first load, and onRefresh and
 * onLoadMoreRequested both go through loadData, which picks the page and the presenter call. The
 * presenter answers through the HistoryView callbacks, which update the adapter, the refresh
 * spinner and the page counter. Tapping a row passes its h5Url to another routed screen under the
 * key uriStr.
 */
package com.dorbedor.community.history;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.BaseEntityBody;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.dorbedor.community.R;
import com.dorbedor.community.entity.HistoryEntity;

import java.util.List;

@Route(path = "/moduleCommunity/HistoryListActivity")
public class HistoryListActivity extends BaseActivity<HistoryPresenterImpl> implements HistoryContract.HistoryView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    HistoryAdapter adapter;

    private int refreshState=0;
    /**
     * This is the next page number to request. It is reset to 1 for a first load or a refresh, and
     * it grows only when a page arrives with items, so an empty or failed response leaves it
     * unchanged.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_history_list;
    }

    @Override
    protected void initInjector() {
        mPresenter = new HistoryPresenterImpl();

    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.history_srl);
        recyclerView = (RecyclerView) findViewById(R.id.history_rv);
        refreshLayout.setOnRefreshListener(this);
        adapter = new HistoryAdapter(R.layout.item_community);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.back_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this back button sends the page report; other ways of leaving the screen do
                // not pass through this listener.
                LogReporter.reportPageVisit("index_wqjx_page", AppConstants.documentHomeTab);
                finish();
            }
        });
        // The request is issued before the loading view is set. The loading view appears only
        // while the adapter has no rows, and showEmpty or showError replaces it.
        loadData(0);

        View loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        adapter.setEmptyView(loadingView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", ((HistoryEntity.HistoryBean.DataBean)adapter.getItem(position)).h5Url).navigation();

    }

    @Override
    public void onLoadMoreRequested() {
        loadData(2);
    }

    @Override
    public void onRefresh() {
        refreshState=1;
        loadData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    // type: 0 first load, 1 pull to refresh, 2 load next page
    private void loadData(int type) {
        BaseEntityBody body = new BaseEntityBody();
        // Types 0 and 1 both restart from page 1 and call refresh, while type 2 keeps the current
        // page and calls loadMore. For example, the first load asks for page 1 and showHistory
        // moves page to 2. The next load more then asks for page 2, and on success page becomes 3.
        if (type == 0 || type == 1) {
            page = 1;
        }
        body.pageIndex = page;
        body.pageSize = 10;
        if (type == 2) {
            mPresenter.loadMore(body);
        } else {
            mPresenter.refresh(body);
        }
    }



    @Override
    public void showMoreHistory(List<HistoryEntity.HistoryBean.DataBean> swiperBeanList) {
        page++;
        adapter.addData(swiperBeanList);
        adapter.loadMoreComplete();
    }

    @Override
    public void showHistory(List<HistoryEntity.HistoryBean.DataBean> articleBeanList) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(articleBeanList);
        page++;
    }

    @Override
    public void showLoadMoreEnd() {
        // No further pages are requested after a page comes back empty, and page stays where it
        // is.
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        // The empty view is displayed only while the adapter holds no rows, so a refresh that
        // finds nothing after earlier data keeps showing the old rows.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View load = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(load);
    }
}
