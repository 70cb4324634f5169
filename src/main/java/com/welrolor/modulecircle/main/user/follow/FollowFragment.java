/*
 * Shows one list of users with pull-to-refresh and fills it through FollowPresenter. initView sets
 * up the list, shows a loading animation as the empty view and calls onRefresh, which asks for the
 * users of the routed userId and type. The presenter answers with showUsers, showEmpty or
 * showError, and each of these stops the refresh spinner first.
 */
package com.welrolor.modulecircle.main.user.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseFragment;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.FollowUserBean;

import java.util.List;

/**
 * 关注和被关注列表
 */
@Route(path = "/moduleCircle/FollowFragment")
public class FollowFragment extends BaseFragment<FollowPresenter> implements FollowContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowAdapter adapter;

    /**
     * Named to match the extra keys newInstance puts on the route, so the router can fill them.
     */
    @Autowired
    String userId;
    @Autowired
    int type;
    /**
     * Built through the router so the two values travel as route extras; the cast relies on this
     * path resolving to this fragment class.
     */
    public static FollowFragment newInstance(String userId,int type){
        return (FollowFragment) ARouter.getInstance().build("/moduleCircle/FollowFragment")
                .withString("userId",userId)
                .withInt("type",type)
                .navigation();
    }

    @Override
    public void showUsers(List<FollowUserBean> dataList) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(dataList);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        // The error layout becomes the adapter's empty view, which the adapter shows only while it
        // holds no rows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error,null,false);
        adapter.setEmptyView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_follow;
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty,null,false);
        adapter.setEmptyView(view);
    }

    @Override
    protected void initInjector() {
        mPresenter = new FollowPresenter();
    }

    @Override
    protected void initView(@NonNull View view) {
        refreshLayout = view.findViewById(R.id.follow_srl);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.follow_rv);
        adapter = new FollowAdapter(R.layout.item_follow);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Before the first answer the list has no rows, so this animated loading layout fills it
        // as the empty view until showEmpty or showError replaces it.
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading,null,false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) loadingView.findViewById(R.id.imageViewLoading));
        adapter.setOnItemClickListener(this);
        adapter.setEmptyView(loadingView);
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped user's page; the cast is needed because the raw adapter returns an
        // Object.
        FollowUserBean itemBean = (FollowUserBean) adapter.getItem(position);
        ARouter.getInstance().build("/moduleCircle/CircleUserActivity").withString("userId",itemBean.userId).navigation();
    }

    @Override
    public void onRefresh() {
        mPresenter.loadFollowUsers(userId,type);
    }
}
