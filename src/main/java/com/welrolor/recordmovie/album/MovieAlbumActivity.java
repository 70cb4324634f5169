/*
 * Shows a paged grid of movies for one special album, fetched by specialId through getSpecialAlbum
 * with a page size of 12. initView picks a 2- or 3-column grid and item layout from style, wires
 * pull-to-refresh and load-more, then starts the first load itself. onRefresh resets pageIndex to
 * 1 and replaces the list, while onLoadMoreRequested appends the page at pageIndex. Both raise
 * pageIndex only after a non-empty page arrives, so it always names the next page to request.
 */
package com.welrolor.recordmovie.album;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.index.ItemMovieAdapter;

import io.reactivex.functions.Consumer;

@Route(path = "/moduleRecordMovie/MovieAlbumActivity")
public class MovieAlbumActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These three fields are package-private because the generated injector assigns them directly
     * on the activity instance.
     */
    @Autowired
    String specialId;
    @Autowired
    String specialTitle;
    @Autowired
    int style;


    /**
     * 1-based number of the next page to fetch; after a refresh that returns data it is 2, so the
     * first load-more asks for page 2.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ItemMovieAdapter adapter;
    private TextView titleView;

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // The animated loading view is set as the adapter's empty view, so it shows while the list
        // has no rows during the request.
        View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) view.findViewById(R.id.imageViewLoading));
        adapter.setEmptyView(view);
        pageIndex = 1;
        ApiClient.createNewEntityService(RecordApi.class).getSpecialAlbum(specialId, pageIndex, 12)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new Consumer<HomeSpecialEntity.PageData>() {
                    @Override
                    public void accept(HomeSpecialEntity.PageData pageData) throws Exception {
                        // A null page, a null list and an empty list are all treated as no data:
                        // the list is cleared, the empty layout is shown and pageIndex stays at 1.
                        if (pageData == null || pageData.data == null || pageData.data.size() == 0) {
                            refreshLayout.finishRefresh();
                            adapter.setNewData(null);
                            View view = LayoutInflater.from(MovieAlbumActivity.this).inflate(R.layout.view_empty, null, false);
                            adapter.setEmptyView(view);
                        } else {
                            refreshLayout.finishRefresh();
                            adapter.setNewData(pageData.data);
                            pageIndex++;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the refresh animation is stopped, the rows are cleared and
                        // the error layout replaces the loading view.
                        refreshLayout.finishRefresh();
                        adapter.setNewData(null);
                        View view = LayoutInflater.from(MovieAlbumActivity.this).inflate(R.layout.view_error, null, false);
                        adapter.setEmptyView(view);
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the activity.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_album_act;
    }

    @Override
    protected void initView() {
        // Writes this page's key into the shared static AppConstants.documentHomeTab before any
        // view setup.
        AppConstants.documentHomeTab = "documentRetrieve_page";
        titleView = findViewById(R.id.specialName);
        titleView.setText(specialTitle);
        recyclerView = findViewById(R.id.album_rv);
        refreshLayout = findViewById(R.id.album_srl);
        refreshLayout.setOnRefreshListener(this);
        // style 1 gives 2 columns with the horizontal item layout; any other value, including the
        // default 0, gives 3 columns.
        if (style == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            adapter = new ItemMovieAdapter(R.layout.item_movie_hor, null);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new ItemMovieAdapter(R.layout.item_movie, null);
        }
        recyclerView.setAdapter(adapter);
        // The load-more listener is attached after setAdapter, with the RecyclerView it should
        // watch.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The first page is requested by calling onRefresh directly, so data loads without a pull
        // gesture.
        onRefresh(refreshLayout);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    public void onLoadMoreRequested() {
        ApiClient.createNewEntityService(RecordApi.class).getSpecialAlbum(specialId, pageIndex, 12)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new Consumer<HomeSpecialEntity.PageData>() {
                    @Override
                    public void accept(HomeSpecialEntity.PageData pageData) throws Exception {

                        // An empty or missing page ends load-more and leaves pageIndex unchanged.
                        if (pageData == null || pageData.data == null || pageData.data.size() == 0) {
                            adapter.loadMoreEnd();
                        } else {
                            // pageIndex advances only here on the load-more path; e.g. after
                            // appending page 2 it becomes 3.
                            pageIndex++;
                            adapter.addData(pageData.data);
                            adapter.loadMoreComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request keeps pageIndex, so a retry asks for the same page
                        // again.
                        adapter.loadMoreFail();
                    }
                });
    }


    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
