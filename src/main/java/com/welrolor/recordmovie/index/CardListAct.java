/*
 * Shows a paged list of cards from RecordApi.getCardList, ten per request. initView connects the
 * pull-to-refresh layout and the adapter's load-more hook to this activity, then calls onRefresh
 * once to load the first page. onRefresh and onLoadMoreRequested share pageNum: a refresh resets
 * it to 1, and each non-empty page raises it by one, so the next load-more asks for the following
 * page. Each response goes through RxUtils.applySchedulers and unwrapData, then either replaces
 * the adapter's data or is appended to it.
 */
package com.welrolor.recordmovie.index;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.CardListEntity;

import io.reactivex.functions.Consumer;

/**
 * @Title: 往期推荐
 **/
@Route(path = "/moduleRecordMovie/CardListAct")
public class CardListAct extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private CardListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    /**
     * Next page to request. An empty or failed response leaves it unchanged, so only pages that
     * returned items move it forward.
     */
    private int pageNum = 1;

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Puts an animated loading view in the adapter's empty slot, which is shown while the list
        // holds no items.
        View loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) loadingView.findViewById(R.id.imageViewLoading));
        adapter.setEmptyView(loadingView);
        // Reset before the request so a refresh always loads page 1. After a successful refresh it
        // is 2, so the first load-more requests page 2.
        pageNum = 1;
        ApiClient.createNewEntityService(RecordApi.class).getCardList(pageNum, 10)
                .compose(RxUtils.applySchedulers()).compose(RxUtils.unwrapData())
                .subscribe(new Consumer<CardListEntity>() {
                    @Override
                    public void accept(CardListEntity entity) throws Exception {
                        if (entity != null && entity.data != null && entity.data.size() != 0) {
                            refreshLayout.finishRefresh();
                            adapter.setNewData(entity.data);
                            pageNum += 1;
                        } else {
                            refreshLayout.finishRefresh();
                            // Clearing the data lets the empty view set next replace the loading
                            // view.
                            adapter.setNewData(null);
                            View emptyView = LayoutInflater.from(CardListAct.this).inflate(R.layout.view_empty, null, false);
                            adapter.setEmptyView(emptyView);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh();
                        adapter.setNewData(null);
                        // On a request or unwrapping error the list is cleared and an error view
                        // takes the loading view's place, while pageNum stays at 1.
                        View errorView = LayoutInflater.from(CardListAct.this).inflate(R.layout.view_error, null, false);
                        adapter.setEmptyView(errorView);
                    }
                });
    }

    /**
     * Its public (View) signature fits a layout onClick handler; it only closes the activity.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_card_list;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.specialName);
        titleView.setText("往期推荐");
        recyclerView = (RecyclerView) findViewById(R.id.album_rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.album_srl);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CardListAdapter(R.layout.item_history_recommend, null);
        recyclerView.setAdapter(adapter);

        // Registers this activity for the callback fired when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Loads the first page right away. It must stay after the adapter is created, because
        // onRefresh uses the adapter.
        onRefresh(refreshLayout);
    }

    @Override
    public void onLoadMoreRequested() {
        ApiClient.createNewEntityService(RecordApi.class).getCardList(pageNum, 10)
                .compose(RxUtils.applySchedulers()).compose(RxUtils.unwrapData())
                .subscribe(new Consumer<CardListEntity>() {
                    @Override
                    public void accept(CardListEntity entity) throws Exception {
                        if (entity != null && entity.data != null && entity.data.size() != 0) {
                            // Advances only after a non-empty page: once pages 1 and 2 have
                            // loaded, pageNum is 3.
                            pageNum += 1;
                            adapter.addData(entity.data);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page is treated as the end of the list, so the adapter
                            // stops asking for more.
                            adapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure also ends load-more instead of allowing a retry, and pageNum
                        // keeps its value.
                        adapter.loadMoreEnd();
                    }
                });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

}
