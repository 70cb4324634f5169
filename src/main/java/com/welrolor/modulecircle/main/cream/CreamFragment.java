/*
 * Shows posts in a two-column staggered grid with pull-to-refresh, paged load-more, like toggling
 * and navigation to post details. onRefresh and onLoadMoreRequested set loadMode and ask the
 * presenter for a page. The presenter's list goes to DataService, which measures the cover images.
 * The measured list comes back over EventBus to dataEvent, which uses loadMode to replace or
 * append the data and to advance pageNum. A like tap calls the presenter, and on success
 * updateStarState flips the entity locally and refreshes only that row.
 */
package com.welrolor.modulecircle.main.cream;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.welrolor.modulecircle.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/moduleCircle/CreamFragment")
public class CreamFragment extends BaseFragment<CreamPresenterImpl>
        implements CreamContract.CreamView,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    public static CreamFragment newInstance() {

        // The instance is created by the ARouter route declared on this class, and the result is
        // cast to this type.
        return (CreamFragment) ARouter.getInstance().build("/moduleCircle/CreamFragment").navigation();
    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }

    /**
     * The list is posted from DataService's worker thread. MAIN delivers it on the UI thread,
     * where adapter and refresh-layout changes are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataEvent(List<SquareEntity> entity) {
        // loadMode is the value set by the most recent request. After a refresh, pageNum becomes
        // 2, so the next load-more asks for page 2 and then moves pageNum to 3.
        if (loadMode == 0) {
            adapter.setNewData(entity);
            pageNum++;
            refreshLayout.setRefreshing(false);

        }
        if (loadMode == 1) {
            pageNum++;
            adapter.addData(entity);
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Holds the next page number to request. It is advanced only when a page's data arrives in
     * dataEvent.
     */
    private int pageNum = 1;

    private CreamAdapter adapter;
    //0顶边刷新 ，1，上层加载更多
    private int loadMode = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_cream;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CreamPresenterImpl();

    }

    @Override
    protected void initView(@NonNull View rootView) {

        // Registered here and unregistered in onDestroy. While the fragment is alive, any list
        // posted by DataService reaches dataEvent.
        EventBus.getDefault().register(this);
        refreshLayout = rootView.findViewById(R.id.circle_cream_srl);
        recyclerView = rootView.findViewById(R.id.circle_cream_rv);
        refreshLayout.setOnRefreshListener(this);
        adapter = new CreamAdapter(R.layout.item_cream);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more fires when the user scrolls to within 3 items of the end.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(this, recyclerView);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // GAP_HANDLING_NONE stops the staggered layout from moving items between columns to fill
        // gaps while scrolling.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // 设置RecyclerView 布局样式,网格布局

        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView loadingV = (ImageView) loadingView.findViewById(R.id.imageViewLoading);

        Glide.with(this)
                .asGif()
                .load(R.drawable.jiazaiing)
                .into(loadingV);
        // The loading GIF stays as the empty view until the first data arrives. showEmpty and
        // showError replace it.
        adapter.setEmptyView(loadingView);


        // Starts the first load as a refresh of page 1.
        onRefresh();


    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View errorVH = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(errorVH);
    }

    @Override
    public void showMoreData(List<SquareEntity> squareEntities) {
        // The list is not added to the adapter here. It goes through DataService for image sizing
        // and reaches the adapter in dataEvent.
        DataService.start(getActivity(), squareEntities);
    }

    @Override
    public void showRefreshData(List<SquareEntity> squareEntities) {

        DataService.start(getActivity(), squareEntities);


    }

    @Override
    public void showEmpty() {

        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(emptyView);

    }

    @Override
    public void updateStarState(int position) {

//    检查当前点赞的状态 ，如果是点赞，更新点赞 ，并更新状态 ，如果是未点赞，那么 你点击就是点赞
        SquareEntity squareEntity = adapter.getItem(position);
        if (squareEntity.star) {
            squareEntity.star = false;
            squareEntity.likeNum--;
        } else {
            squareEntity.star = true;
            squareEntity.likeNum++;
        }

        // Triggers the adapter's payload branch, so only this row is re-bound.
        adapter.notifyUiByPosition(position);

    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        int vid = view.getId();


        SquareEntity squareEntity = (SquareEntity) adapter.getItem(position);

        if (vid == R.id.item_cream_star) {
            if (LoginUtils.isLoggedIn()) {
                // likeChoice is always 1. Whether the post ends up liked or unliked is decided
                // locally in updateStarState after the request succeeds. Logged-out users are sent
                // to login instead.
                mPresenter.likePost(1, squareEntity.id, position);
            } else {
                LoginNavigator.getInstance().login(getActivity());
            }
        }



    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SquareEntity item = (SquareEntity) adapter.getItem(position);
        // Opens the post detail screen and passes the post id as the "id" extra.
        ARouter.getInstance().build("/moduleCircle/PostDetailActivity").withInt("id",item.id).navigation();
    }

    @Override
    public void onLoadMoreRequested() {

        // Set before the request, so dataEvent appends the result instead of replacing the list.
        loadMode = 1;
        mPresenter.loadMore(pageNum);
    }

    @Override
    public void onRefresh() {
        loadMode = 0;
        // A refresh always restarts paging from page 1.
        pageNum = 1;
        mPresenter.refresh(1);
    }


}
