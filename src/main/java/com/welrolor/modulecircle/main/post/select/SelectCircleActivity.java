/*
 * Shows a pull-to-refresh list of circles fetched by the presenter and returns the tapped circle
 * to the calling screen as an activity result. initView wires the refresh layout, adapter and item
 * clicks, shows a loading GIF as the adapter's empty view, and then starts the first load through
 * onRefresh. The presenter answers through showCircles, showEmpty or showLoadError. Each of these
 * stops the refresh spinner and then either replaces the list or swaps the empty view.
 */
package com.welrolor.modulecircle.main.post.select;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseActivity;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.SelCircleBean;

import java.util.List;

@Route(path = "/moduleCircle/SelectCircleActivity")
public class SelectCircleActivity extends BaseActivity
        <SelectCirclePresenter>
            implements SelectCircleContract.View2, SwipeRefreshLayout.OnRefreshListener,
              BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SelectCircleAdapter adapter;
    /**
     * Set back to 1 by onRefresh and raised by one after each delivered list; loadCircles takes no
     * page argument.
     */
    private int page = 1;

    /**
     * Takes a View so a layout can bind it as a click handler; it closes the screen without
     * calling setResult.
     */
    public void back_finish(View view){
        finish();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_sel_circle;
    }

    @Override
    protected void initInjector() {
        mPresenter = new SelectCirclePresenter();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.item_circle_srl);
        recyclerView = findViewById(R.id.item_circle_rv);
        refreshLayout.setOnRefreshListener(this);
        adapter = new SelectCircleAdapter(R.layout.item_sel_circie);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The loading view is installed as the adapter's empty view, so it shows only while the
        // list holds no items; showEmpty or showLoadError later replace it.
        View loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading,
                null, false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) loadingView.findViewById(R.id.imageViewLoading));
        adapter.setEmptyView(loadingView);
        // The first load goes through onRefresh, so the page counter and the spinner path match a
        // manual pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter argument is the clicked adapter, so position indexes its current data list.
        SelCircleBean circleBean = (SelCircleBean) adapter.getItem(position);
        // Hand the chosen circle back to the caller
        Intent intent = new Intent();
        intent.putExtra("circleName", circleBean.name);
        intent.putExtra("circleId", circleBean.id);
        // The caller must check for result code 801 to read the circleName and circleId extras set
        // above.
        setResult(801, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadCircles();
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void showCircles(List<SelCircleBean> circles) {
        // Each presenter callback stops the spinner, so it clears on success, empty and error
        // alike.
        refreshLayout.setRefreshing(false);
        // setNewData replaces the whole list, so repeated refreshes do not stack duplicate
        // circles.
        adapter.setNewData(circles);
        page ++;
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty,
                null, false);
        // A fresh empty view is inflated on every call and takes the place of the loading or error
        // view.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoadError() {
        refreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(this).inflate(R.layout.view_error,
                null, false);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
