/*
 * Shows one paged message list, either interaction messages or notices depending on the injected
 * type. The fragment's first visibility loads page 1 and shows a loading view. Pull-to-refresh
 * reloads page 1, and scrolling to the end requests the next page. Each request goes to
 * NewsPresenter through loadData, and results return through the View2 callbacks. The shared
 * pageIndex is reset to 1 for first loads and refreshes, and advances after each successful page.
 * Tapping a row opens that message's topicUrl through the common URI route.
 */
package com.dorbedor.community.message.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.dorbedor.community.R;
import com.dorbedor.community.entity.NewsMulEntity;
import com.dorbedor.community.entity.NoReadMessageBody;

import java.util.List;

@Route(path = "/moduleCommunity/NewsFragment")
public class NewsFragment extends BaseFragment<NewsPresenter> implements NewsContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * These values are sent as EXTRA_MESSAGE_TYPE and compared with type in loadData to choose the
     * request body.
     */
    public static final String MSG_TYPE_NEWS = "news";//互动信息
    public static final String MSG_TYPE_NOTICE = "inform";//通知

    public static final String EXTRA_MESSAGE_TYPE = "type";

    /**
     * Uses the same route as MessageListActivity but without a tag; the returned object is cast to
     * NewsFragment.
     */
    public static NewsFragment newInstance(String type) {
        return (NewsFragment) ARouter.getInstance()
                .build("/moduleCommunity/NewsFragment")
                .withString(EXTRA_MESSAGE_TYPE, type)
                .navigation();
    }

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    @Autowired(name = EXTRA_MESSAGE_TYPE)
    String type;

    NewsAdapter adapter;

    /**
     * onRefresh sets this to 1, but loadData reads its own parameter of the same name, which hides
     * this field.
     */
    private int refreshMode = 0;

    /**
     * The 1-based page to request next. After the first page loads it is 2, so the next load-more
     * asks for page 2.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_message_list;
    }

    @Override
    protected void initInjector() {
        mPresenter = new NewsPresenter();
    }

    @Override
    protected void initView(View fragmentRootView) {
        refreshLayout = (SwipeRefreshLayout) fragmentRootView.findViewById(R.id.message_srl);
        recyclerView = (RecyclerView) fragmentRootView.findViewById(R.id.message_rv);
        refreshLayout.setOnRefreshListener(this);
        // BaseQuickAdapter treats null data as an empty list, so the list starts empty until
        // showMessages.
        adapter = new NewsAdapter(null);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * The mode is 0 for the first load, 1 for pull-to-refresh and 2 for load-more. Modes 0 and 1
     * both restart at page 1.
     */
    private void loadData(int refreshMode) {
        if (refreshMode == 0 || refreshMode == 1) {
            pageIndex = 1;

        }
        if (refreshMode == 2) {//加载更多
            // Pages hold 10 items, and notice requests add "3" as a third field. A type that
            // matches neither constant sends no request.
            if (MSG_TYPE_NEWS.equals(type)) {
                mPresenter.loadMoreMessages(new NoReadMessageBody(pageIndex, 10));
            } else if (MSG_TYPE_NOTICE.equals(type)) {
                mPresenter.loadMoreMessages(new NoReadMessageBody(pageIndex, 10, "3"));
            }
        } else {
            if (MSG_TYPE_NEWS.equals(type)) {
                mPresenter.loadMessages(new NoReadMessageBody(pageIndex, 10));
            } else if (MSG_TYPE_NOTICE.equals(type)) {
                mPresenter.loadMessages(new NoReadMessageBody(pageIndex, 10, "3"));
            }
        }
    }

    @Override
    public void appendMessages(List<NewsMulEntity> list) {
        // pageIndex rises only on success, so after showLoadMoreError a retry asks for the same
        // page again.
        pageIndex++;
        adapter.addData(list);
        adapter.loadMoreComplete();
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(empty_view);
    }

    @Override
    public void showMessages(List<NewsMulEntity> list) {
        refreshLayout.setRefreshing(false);
        // Replaces all rows with page 1. The increment below then leaves pageIndex at 2.
        adapter.setNewData(list);
        pageIndex++;
    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();

        UmengManager.pageStartAndResume(getActivity(), "MessageListActivity");
        // The request starts before the loading view is set. The empty view shows only while the
        // adapter has no rows.
        loadData(0);
        View empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        adapter.setEmptyView(empty_view);
    }

    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        ImageView emptyIv = (ImageView) empty_view.findViewById(R.id.empty_iv);
        emptyIv.setImageResource(R.mipmap.empty_icon);
        adapter.setEmptyView(empty_view);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the clicked entity from the adapter's data list at the given position.
        NewsMulEntity newsMulEntity = (NewsMulEntity) adapter.getData().get(position);
        String topicUrl = newsMulEntity.messageBean.topicUrl;
        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                .withString("uriStr", topicUrl)
                .navigation();
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(2);
    }

    @Override
    public void onRefresh() {
        // loadData(1) resets pageIndex to 1, and showMessages later replaces the whole list.
        refreshMode = 1;
        loadData(1);
    }
}
