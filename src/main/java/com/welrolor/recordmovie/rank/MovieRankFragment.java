/*
 * Shows one rank's album list, chosen by the injected movieId, with pull-to-refresh and load-more
 * paging. initView wires the refresh layout and the adapter, and the first time the fragment
 * becomes visible it calls onRefresh. onRefresh resets to page 1 and replaces the adapter data, or
 * shows an empty or error layout when there is no data or the request fails. onLoadMoreRequested
 * fetches the current page and appends it. Both share the page field, which holds the next page to
 * request and moves forward only after a non-empty response.
 */
package com.welrolor.recordmovie.rank;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.mvp.RxUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

@Route(path = "/moduleRecordMovie/MovieRankFragment")
public class MovieRankFragment extends BaseFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Filled from the "id" route argument by the generated injector; it is package-private so that
     * the injector can write it.
     */
    @Autowired
    String movieId;
    private RankItemAdapter adapter;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;
    /**
     * Holds the refresh subscriptions so that onDestroy can drop them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rank_frg;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.album_rv);
        refreshLayout = view.findViewById(R.id.album_srl);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter starts with no data; rows arrive from onRefresh.
        adapter = new RankItemAdapter(null);
        recyclerView.setAdapter(adapter);
        // Binding the load-more listener to the RecyclerView lets the adapter call
        // onLoadMoreRequested when the end of the list is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        // Loading starts on first visibility rather than in initView, and a refresh and a first
        // load share one path.
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Resetting before the request makes the response refill the list from the top; a
        // non-empty first page then moves page to 2.
        page = 1;
        disposables.add(ApiClient.createNewEntityService(RecordApi.class).getSpecialAlbum(movieId, page, 12)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new Consumer<HomeSpecialEntity.PageData>() {
                    @Override
                    public void accept(HomeSpecialEntity.PageData pageData) throws Exception {
                        // No data clears the list and shows the empty layout in place of rows.
                        if (pageData == null || pageData.data == null || pageData.data.size() == 0) {
                            refreshLayout.finishRefresh();
                            adapter.setNewData(null);
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
                            adapter.setEmptyView(view);
                            return;
                        }
                        refreshLayout.finishRefresh();
                        adapter.setNewData(pageData.data);
                        // The page number moves forward only after a success, so a failed refresh
                        // is retried at the same page.
                        page++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure also clears the list, but shows the error layout rather than
                        // the empty one.
                        refreshLayout.finishRefresh();
                        adapter.setNewData(null);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
                        adapter.setEmptyView(view);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the pending refresh requests, so their callbacks do not reach the
        // views after the fragment is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests page as it stands, which is the one after the last success; the size 12 matches
        // the refresh request, so pages line up.
        ApiClient.createNewEntityService(RecordApi.class).getSpecialAlbum(movieId, page, 12)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new Consumer<HomeSpecialEntity.PageData>() {
                    @Override
                    public void accept(HomeSpecialEntity.PageData pageData) throws Exception {
                        if (pageData == null || pageData.data == null || pageData.data.size() == 0) {
                            // An empty page ends paging, and the adapter stops asking for more.
                            adapter.loadMoreEnd();
                            return;
                        }

                        // With page 2 just loaded, this moves page to 3 for the next request.
                        page++;
                        adapter.addData(pageData.data);
                        adapter.loadMoreComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves page unchanged, so a retried load-more asks for the
                        // same page.
                        adapter.loadMoreFail();
                    }
                });
    }
}
