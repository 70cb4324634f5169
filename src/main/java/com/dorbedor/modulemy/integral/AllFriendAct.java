/*
 * Shows the user's invited friends as a paged list with pull-to-refresh and load-more. initView
 * builds the adapter first, wires swipe refresh to initData and load-more to loadData, then calls
 * initData for the first page. initData resets pageNum to 1 and replaces the list; loadData
 * requests pageNum and appends. Both advance pageNum only after a non-empty page, so a failed or
 * empty request leaves the next page to ask for unchanged.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.FriendEntity;
import com.dorbedor.modulemy.bean.FriendPageEntitty;
import com.renrivex.moduletools.utils.StatusBarUtils;

import java.util.List;

@Route(path = "/moduleMy/AllFriendAct")
public class AllFriendAct extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView friendRecyclerView;
    private FriendAdapter friendAdapter;
    /**
     * Items per request, sent with pageNum to getFriendPage.
     */
    private int pageSize = 10;
    // next page to request, starting at 1
    private int pageNum = 1;

    /**
     * Loads page 1 and replaces the adapter's data. With pageSize 10, a successful response moves
     * pageNum to 2, so the next load-more asks for page 2. The refresh spinner is stopped on
     * success, on an empty page and on failure alike.
     */
    private void initData() {
        // Resetting before the request makes a pull-to-refresh restart paging from the top.
        pageNum=1;
        ApiClient.createNewEntityService(IntegralApi.class)
                .getFriendPage(pageSize, pageNum)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<FriendPageEntitty>() {
                    @Override
                    public void onFailed(int error, String message) {
                        super.onFailed(error, message);
                        ToastUtils.showLong(message);
                        // Puts load-more into its failed state so the adapter shows a retry footer
                        // instead of waiting.
                        friendAdapter.loadMoreFail();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(FriendPageEntitty data) {
                        List<FriendEntity.FriendBean> dataList = data.data;
                        // A missing or empty first page keeps the items already shown and shows
                        // the load-more failure state.
                        if (dataList == null || dataList.size() == 0) {
                            friendAdapter.loadMoreFail();
                        }else {
                            // setNewData replaces rather than appends, discarding pages loaded
                            // before the refresh.
                            friendAdapter.setNewData(data.data);
                            pageNum++;
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Appends the page at pageNum when the adapter asks for more. Example: after pages 1 and 2
     * pageNum is 3; a non-empty response for page 3 moves it to 4, while a failure keeps 3 so a
     * retry asks for page 3 again.
     */
    private void loadData() {
        ApiClient.createNewEntityService(IntegralApi.class)
                .getFriendPage(pageSize, pageNum)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<FriendPageEntitty>() {
                    @Override
                    public void onFailed(int error, String message) {
                        super.onFailed(error, message);
                        ToastUtils.showLong(message);
                        // Unlike initData, leaves the refresh spinner alone.
                        friendAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(FriendPageEntitty data) {
                        List<FriendEntity.FriendBean> dataList = data.data;
                        if (dataList == null || dataList.size() == 0) {
                            // An empty page means there are no more friends, so the adapter shows
                            // its end footer.
                            friendAdapter.loadMoreEnd();
                        }else {
                            friendAdapter.addData(data.data);
                            // Lets the adapter request the next page once the user scrolls to the
                            // end again.
                            friendAdapter.loadMoreComplete();
                            pageNum++;
                        }
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler; closes the screen.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_all_friend;
    }



    @Override
    protected void initView() {
        // Views and adapter must exist before initData runs, because its callbacks use
        // friendAdapter and refreshLayout.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.friend_srl);
        friendRecyclerView = (RecyclerView) findViewById(R.id.friend_rv);
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts empty; the first response fills it through setNewData.
        friendAdapter = new FriendAdapter(null);
        friendRecyclerView.setAdapter(friendAdapter);
        // Passing the RecyclerView ties load-more to scrolling that list.
        friendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, friendRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        initData();
    }

    @Override
    protected void initInjector() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
