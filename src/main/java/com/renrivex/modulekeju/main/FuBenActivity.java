/*
 * Shows the paged list of side stages from fetchMinorGame, with pull-to-refresh, load-more and
 * item taps. initView wires the refresh layout and adapter, then loads the first page. onRefresh
 * and onResume reset pageIndex to 1 and replace the list, while onLoadMoreRequested advances
 * pageIndex and appends. pageIndex is the state these paths share and holds the number of the last
 * page asked for. Tapping an unlocked stage opens its url through the router; a locked one only
 * shows a toast.
 */
package com.renrivex.modulekeju.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.api.QuestionApi;
import com.renrivex.modulekeju.bean.FuBenBean;

import io.reactivex.functions.Consumer;

@Route(path = "/moduleKeJu/FuBenActivity")
public class FuBenActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FuBenAdapter adapter;
    /**
     * Starts at 1, goes up before each load-more request and back down when that request fails.
     */
    private int pageIndex = 1;

    public void finish_click(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuben;
    }

    @Override
    protected void initView() {
        swipeRefresh = findViewById(R.id.fuben_srl);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.fuben_rv);
        adapter = new FuBenAdapter(R.layout.item_fuben);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        loadData();
    }

    @Override
    protected void initInjector() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // An unlocked stage opens its url through the shared URI activity whatever its state. A
        // locked stage with a non-zero state gets the coming-soon toast; with state 0 it gets the
        // not-yet-unlocked toast.
        if (((FuBenBean.FuBenData) (adapter.getItem(i))).unlock) {
            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", ((FuBenBean.FuBenData) (adapter.getItem(i))).url).navigation();
        } else {
            if (((FuBenBean.FuBenData) (adapter.getItem(i))).state != 0) {
                ToastUtils.showLong("陆续开放中，敬请期待。");
                return;
            }
            ToastUtils.showLong("还未解锁哦");
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so the call asks for the next page: after page 1 is
        // shown, this fetches page 2.
        pageIndex++;
        ApiClient.createEntityService(QuestionApi.class)
                .fetchMinorGame(pageIndex)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<FuBenBean>() {
                    @Override
                    public void accept(FuBenBean o) throws Exception {
                        // A null or empty page means the server has nothing more, so load-more is
                        // marked ended rather than complete.
                        if (o.data != null && o.data.data != null && o.data.data.size() != 0) {
                            adapter.addData(o.data.data);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showLong("网络错误");
                        // Undo the increment so a retry asks for the same page: a failed page 2
                        // leaves pageIndex at 1, and the next request goes to page 2 again.
                        pageIndex--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets paging so that loadData fetches page 1 and replaces everything already appended.
        pageIndex = 1;
        loadData();
    }

    private void loadData() {
        ApiClient.createEntityService(QuestionApi.class)
                .fetchMinorGame(pageIndex)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<FuBenBean>() {
                    @Override
                    public void accept(FuBenBean o) throws Exception {
                        // setNewData replaces the whole list instead of appending, which is why
                        // this path runs only with pageIndex at 1.
                        adapter.setNewData(o.data.data);
                        swipeRefresh.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showLong("网络错误");
                        // The spinner is stopped on failure too; otherwise it would keep spinning
                        // after a failed pull.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so lock changes made while another screen was on top
        // show up. Pages loaded by scrolling are dropped.
        onRefresh();
    }
}
