/*
 * Hosts the circle list: it shows a loading animation, asks the presenter for the first page, and
 * turns each presenter callback into a change of adapter data, empty view or load-more state. A
 * page counter is reset to 1 on refresh and moves forward after each successful refresh or append,
 * and load-more requests send its current value. Tapping a row's enter button opens that circle's
 * post list.
 */
package com.welrolor.modulecircle.main.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseFragment;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CircleEntity;

import java.util.List;

@Route(path = "/moduleCircle/CircleFragment")
public class CircleFragment extends BaseFragment<CirclePresenterImpl>
        implements CircleContract.CircleView,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private CircleAdapter mCircleAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Next page to request. Example: onRefresh sets 1, setCircles raises it to 2, the next
     * loadMore asks for 2 and appendCircles raises it to 3. A failed or empty page leaves it
     * unchanged, so a retry asks for the same page again.
     */
    private int page = 1;

    /**
     * Returns the fragment that ARouter builds for this class's own route.
     */
    public static CircleFragment getInstance() {
        return (CircleFragment) ARouter
                .getInstance()
                .build("/moduleCircle/CircleFragment")
                .navigation();
    }

    @Override
    public void setCircles(List<CircleEntity.DataBean> data) {
        // Stops the pull-to-refresh spinner before replacing all rows with the first page.
        refreshLayout.setRefreshing(false);
        mCircleAdapter.setNewData(data);
        page++;
    }

    @Override
    public void appendCircles(List<CircleEntity.DataBean> data) {
        page++;
        mCircleAdapter.addData(data);
        mCircleAdapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        // The adapter shows its empty view only while it holds no rows, so this replaces the
        // loading view after an empty first page.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        mCircleAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        mCircleAdapter.setEmptyView(errorView);
    }

    @Override
    public void showLoadMoreEnd() {
        mCircleAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mCircleAdapter.loadMoreFail();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CirclePresenterImpl();
    }

    @Override
    protected void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.item_circle_rv);
        refreshLayout = view.findViewById(R.id.item_circle_srl);
        refreshLayout.setOnRefreshListener(this);
        mCircleAdapter = new CircleAdapter(R.layout.item_circle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mCircleAdapter);
        mCircleAdapter.setOnItemChildClickListener(this);

        // The loading GIF is set as the empty view, so it shows until the first refresh supplies
        // rows or swaps in another empty view.
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) loadingView.findViewById(R.id.imageViewLoading));
        mCircleAdapter.setEmptyView(loadingView);
        // Starts the first load as soon as the views exist.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.refresh(1);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore(page);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the circle list screen with the tapped row's circle id as circleId.
        if (view.getId() == R.id.tv_enter_circle_list_activity) {
            ARouter.getInstance().build("/moduleCircle/CircleListActivity").withInt("circleId", ((CircleEntity.DataBean) adapter.getItem(position)).id).navigation();
        }
    }
}
