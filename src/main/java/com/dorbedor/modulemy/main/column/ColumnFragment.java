/*
 * Hosts a paged, pull-to-refresh list of the user's subscribed columns or albums, chosen by the
 * type argument "column" or "album". The first visible load and each refresh ask the presenter for
 * a page of ten. Reaching the list end asks for the next page. The presenter's results come back
 * through the view callbacks, which replace or append data and advance page. Row taps open a
 * detail screen. Toggle taps send a subscribe request and, on success, flip isOpen and redraw just
 * that toggle.
 */
package com.dorbedor.modulemy.main.column;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.SubscibeNewBody;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.SubscribeBody;
import com.dorbedor.modulemy.bean.SubscribeMulEntity;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * <p>文件描述：专栏
 */
@Route(path = "/moduleMy/ColumnFragment")
public class ColumnFragment extends BaseFragment<ColumnPresenterImpl>
        implements ColumnContract.ColumnView
        , SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener
        , BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ColumnAdaper adapter;
    private LinearLayoutManager layoutManager;
    @Autowired
    String type;//column专栏/album专辑

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and rises only after a page
     * arrives. Trace: the first load asks for 1, showColumns sets 2, the next load-more asks for 2
     * and appendColumns sets 3.
     */
    private int page = 1;

    /**
     * The "type" key is the one the ARouter injector reads back into the type field.
     */
    public static ColumnFragment newInstance(String type) {
        ColumnFragment fragment = new ColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_column;
    }

    @Override
    protected void initInjector() {
        mPresenter = new ColumnPresenterImpl();
    }

    @Override
    protected void initView(View view) {
        recyclerView = mRootView.findViewById(R.id.column_rv);
        refreshLayout = mRootView.findViewById(R.id.column_srl);
        // Starts with no data. Rows arrive later through setNewData or addData.
        adapter = new ColumnAdaper(null);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //刷新
        refreshLayout.setOnRefreshListener(this);
        //设置item中的view的点击事件，这里是订阅按钮
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        // A "column" request has no third argument, while an "album" request passes "2", which the
        // presenter turns into itemType 2. Any other type value sends no request.
        if ("column".equals(type)) {
            mPresenter.loadColumns(new SubscribeBody(page, 10));
        } else if ("album".equals(type)) {
            mPresenter.loadColumns(new SubscribeBody(page, 10, "2"));
        }
    }

    @Override
    public void showColumns(List<SubscribeMulEntity> entities) {
        // 延迟结束刷新动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
        adapter.setNewData(entities);
        page++;
    }

    @Override
    public void appendColumns(List<SubscribeMulEntity> entities) {
        // loadMoreComplete re-arms the loader so that scrolling to the end can request the next
        // page.
        adapter.addData(entities);
        adapter.loadMoreComplete();
        page++;
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        // Clearing the data lets the empty view take the list's place.
        adapter.setNewData(null);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        ImageView emptyIv = emptyView.findViewById(R.id.empty_iv);
        emptyIv.setImageResource(R.mipmap.empty_icon);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        ImageView errorIv = errorView.findViewById(R.id.error_iv);
        errorIv.setImageResource(R.mipmap.old_net_error);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void showLoadMoreError(String s) {
        // The failure message is not displayed. The adapter's fail state is set instead, and page
        // stays the same, so a retry asks for the same page again.
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // The reset comes before the request is built, so a refresh always fetches page 1, and
        // showColumns then replaces the whole list.
        page = 1;
        if ("column".equals(type)) {
            mPresenter.loadColumns(new SubscribeBody(page, 10));
        } else if ("album".equals(type)) {
            mPresenter.loadColumns(new SubscribeBody(page, 10, "2"));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is not changed here. It only advances in appendColumns, so a failed page is
        // requested again.
        if ("column".equals(type)) {
            mPresenter.loadMoreColumns(new SubscribeBody(page, 10));
        } else if ("album".equals(type)) {
            mPresenter.loadMoreColumns(new SubscribeBody(page, 10, "2"));
        }
    }

    /**
     * 点击item
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转详情
        if ("column".equals(type)){
            // A column passes its id as a string. An album passes columnId parsed as an int, which
            // throws NumberFormatException if the id is not numeric.
            ARouter.getInstance().build("/app/ColumnDetailActivity")
                    .withString("id",((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.columnId)
                    .navigation();
        }else if ("album".equals(type)){
            ARouter.getInstance().build("/app/AlbumDetailActivity")
                    .withString("title",((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.columnName)
                    .withInt("id",Integer.parseInt(((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.columnId))
                    .navigation();
        }
    }

    /**
     * 订阅/取消订阅
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stays null when type is neither "column" nor "album". Albums add "2" as the first
        // constructor argument.
        SubscibeNewBody subscibeNewBody=null;
        if ("column".equals(type)) {
            subscibeNewBody=new SubscibeNewBody(((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.columnId);
        }else if ("album".equals(type)){
            subscibeNewBody=new SubscibeNewBody("2",((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.columnId);
        }
        // Both branches send the same request with the same body. They differ only in the isOpen
        // value written and the toast shown on success.
        if (((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.isOpen) {
            ApiClient.createEntityService(IntegralApi.class).subscribeVideoColumn(ApiClient.buildUserAgent(),subscibeNewBody)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            // recode 100 starts the login flow. recode 0 clears isOpen and redraws
                            // only this row's toggle. Any other code does nothing.
                            switch (baseBean.recode){
                                case 100:
                                    LoginNavigator.getInstance().login(getActivity());
                                    break;
                                case 0:
                                    ((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.isOpen = false;
                                    ((ColumnAdaper) adapter).notifyUiByPosition(position);
                                    ToastUtils.showLong("取消订阅");
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A transport failure leaves isOpen and the toggle unchanged.
                            ToastUtils.showLong("网络错误");
                        }
                    });
        } else {
            ApiClient.createEntityService(IntegralApi.class).subscribeVideoColumn(ApiClient.buildUserAgent(),subscibeNewBody)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLife())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            // Mirrors the branch above: 100 starts login, 0 sets isOpen to true
                            // and redraws the toggle, and other codes are ignored.
                            switch (baseBean.recode){
                                case 100:
                                    LoginNavigator.getInstance().login(getActivity());
                                    break;
                                case 0:
                                    ((ColumnAdaper) adapter).getSubscribeAt(position).columnEntity.isOpen = true;
                                    ((ColumnAdaper) adapter).notifyUiByPosition(position);
                                    ToastUtils.showLong("订阅成功");
                                    break;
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
}
