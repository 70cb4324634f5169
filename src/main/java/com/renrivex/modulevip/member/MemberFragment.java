/*
 * Hosts the member list: a SwipeRefreshLayout around a RecyclerView backed by MemberAdapter, with
 * MemberPresenterImpl fetching pages and calling back through the MemberView methods. The first
 * visible load, pull-to-refresh and sort-tab taps request page 1, and the adapter's load-more hook
 * requests the current pageNum; each delivered page advances pageNum by one. The orderType picked
 * with the new and hot tabs goes into every request. Loading, empty and error states appear
 * through the adapter's empty view, and taps on album cards open a group-buy or an album detail
 * screen.
 */
package com.renrivex.modulevip.member;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.renrivex.modulevip.R;
import com.renrivex.modulevip.bean.MemberMulEntity;
import com.renrivex.modulevip.bean.VipEntityBody;

import java.util.List;

@Route(path = "/moduleVip/MemberFragment")
public class MemberFragment extends BaseFragment<MemberPresenterImpl> implements MemberContract.MemberView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    public static MemberFragment newInstance() {
        return new MemberFragment();
    }

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    MemberAdapter adapter;


    private int refreshFlag = 0;    //是否是下拉刷新，不是则为加载更多
    /**
     * Reset to 1 by requestData for first load and refresh, then incremented after each delivered
     * page. Example: the first page arrives, pageNum becomes 2, so the next load-more asks for
     * page 2.
     */
    private int pageNum = 1;        //当前页
    /**
     * Sent as body.order; the tabs switch it between new and hot.
     */
    private String orderType = "new";     //排序方式


    @Override
    protected int getLayoutId() {
        return R.layout.layout_frag_member;
    }

    @Override
    protected void initInjector() {
        mPresenter = new MemberPresenterImpl();
    }

    @Override
    protected void initView(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.message_srl);
        recyclerView = (RecyclerView) root.findViewById(R.id.message_rv);
        refreshLayout.setOnRefreshListener(this);
        // Starts with null data; rows arrive later through setNewData and addData.
        adapter = new MemberAdapter(null);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Binding load-more to this RecyclerView is what makes scrolling near the end call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }


    /**
     * from is 0 for the first load, 1 for refresh and 2 for load-more; 0 and 1 restart at page 1,
     * and every value except 2 goes to requestMembers, while 2 keeps pageNum and goes to
     * loadMoreMembers. Each request asks for 10 items with type 3.
     */
    private void requestData(int from) {
        if (from == 0 || from == 1)
            pageNum = 1;
        if (from == 2) {
            VipEntityBody body = new VipEntityBody(pageNum, 10);
            body.order = orderType;
            body.type = 3;
            mPresenter.loadMoreMembers(body);
        } else {
            VipEntityBody body = new VipEntityBody(pageNum, 10);
            body.order = orderType;
            body.type = 3;
            mPresenter.requestMembers(body);
        }
    }

    @Override
    public void showMemberList(List<MemberMulEntity> ent) {
        refreshLayout.setRefreshing(false);
        // setNewData replaces the whole list, banner row included, and pageNum then moves past the
        // page just shown.
        adapter.setNewData(ent);
        pageNum++;
    }

    @Override
    public void appendMembers(List<MemberMulEntity> ent) {
        pageNum++;

        adapter.addData(ent);
        // Reports the finished load-more to the adapter after the new rows are added.
        adapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        // The inflated view becomes the adapter's empty view, which is shown only while the list
        // holds no data, so an error after a refresh with rows loaded stays hidden.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        // The request is sent before the loading GIF is set as the empty view; the GIF stays until
        // a callback replaces the data or the empty view.
        requestData(0);
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageViewLoading = loadingView.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageViewLoading);
        adapter.setEmptyView(loadingView);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both tabs sit in the same row, found by the tapped position: the chosen tab gets the
        // highlight background and red text, the other loses its background and turns grey, and
        // the list reloads from page 1 in the new order.
        if (view.getId() == R.id.tv_order_new) {
            TextView orderNewTextView = (TextView) adapter.getViewByPosition(position, R.id.tv_order_new);
            TextView orderHotTextView = (TextView) adapter.getViewByPosition(position, R.id.tv_order_hot);
            orderNewTextView.setBackgroundResource(R.mipmap.hot_new_bg);
            orderNewTextView.setTextColor(Color.parseColor("#cb2d2d"));

            orderHotTextView.setBackground(null);
            orderHotTextView.setTextColor(Color.parseColor("#999999"));

            orderType = "new";
            onRefresh();
        }
        if (view.getId() == R.id.tv_order_hot) {
            TextView orderNewTextView = (TextView) adapter.getViewByPosition(position, R.id.tv_order_new);
            TextView orderHotTextView = (TextView) adapter.getViewByPosition(position, R.id.tv_order_hot);
            orderHotTextView.setBackgroundResource(R.mipmap.hot_new_bg);
            orderHotTextView.setTextColor(Color.parseColor("#cb2d2d"));

            orderNewTextView.setBackground(null);
            orderNewTextView.setTextColor(Color.parseColor("#999999"));
            orderType = "hot";
            onRefresh();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int itemType = adapter.getItemViewType(position);
        // Only album cards (type 2) react here; the banner row handles its taps with its own
        // listener.
        if (itemType == 2) {
            MemberMulEntity item = ((MemberAdapter) adapter).getItem(position);
            if (item != null) {


                // The group-buy screen opens with groupBuyInfoId when isGroupBuy is non-null and
                // positive and isBuy is 0; any other case, including a null isGroupBuy, opens
                // album detail with albumid.
                if (item.resultBean.isGroupBuy != null
                        && item.resultBean.isGroupBuy > 0
                        && item.resultBean.isBuy == 0
                        ) {
                    ARouter.getInstance().build("/app/AlbumGroupBuyActivity")
                            .withString("id", item.resultBean.groupBuyInfoId)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/app/AlbumMemeberDetailActivity")
                            .withString("id", item.resultBean.albumid)
                            .navigation();
                }

            }
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current pageNum, already advanced by the last delivered page.
        requestData(2);
    }

    @Override
    public void onRefresh() {
        // Called both by the swipe gesture and by the sort tabs.
        refreshFlag = 1;
        //下拉刷新-第一页
        requestData(1);
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        // Tells the adapter no further pages exist.
        adapter.loadMoreEnd();
    }

}
