/*
 * Screen, reached by an ARouter path, that lists albums in a RecyclerView with pull-to-refresh and
 * paged load-more. It asks AlbumPresenter for pages of 10 and gets results back through the
 * AlbumContract.View2 callbacks. Those callbacks swap the adapter's empty view between the
 * loading, empty and error layouts. pageIndex is the shared page cursor: it resets to 1 on the
 * first load and on refresh, and moves forward after each page that returns items. Tapping an
 * album posts a view record and opens the detail screen with the album id.
 */
package cn.com.dorbedor.album;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dorbedor.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AlbumEntity;
import com.example.modulecommon.entity.BaseEntityBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.RecordListDataBody;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

@Route(path = "/app/AlbumActivity")
public class AlbumActivity extends BaseActivity<AlbumPresenter> implements AlbumContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    AlbumAdapter albumAdapter;

    private int refreshMark = 0;
    /**
     * Next page to request, starting at 1. It goes up only when a page comes back with items, so a
     * failed or empty load-more asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    protected void initInjector() {
        mPresenter = new AlbumPresenter();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.album_srl);
        recyclerView = findViewById(R.id.album_rv);
        refreshLayout.setOnRefreshListener(this);

        albumAdapter = new AlbumAdapter(R.layout.itme_album);
        // Binding the listener to recyclerView lets scrolling near the end call
        // onLoadMoreRequested.
        albumAdapter.setOnLoadMoreListener(this, recyclerView);
        albumAdapter.setOnItemClickListener(this);
        albumAdapter.setLoadMoreView(new CustomLoadMoreView());

        recyclerView.setAdapter(albumAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        findViewById(R.id.back_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports a page-visit event before the screen closes.
                LogReporter.reportPageVisit("index_jxzj_page", AppConstants.documentHomeTab);
                finish();
            }
        });

        // The request is sent before the loading layout is set as the empty view. Its result is
        // delivered on the main thread, which is still running initView, so no callback can
        // replace the empty view before the loading layout is in place.
        loadAlbums(0);
        View loadView = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        albumAdapter.setEmptyView(loadView);
    }

    // refreshType: 0 first load, 1 pull to refresh, 2 load more
    private void loadAlbums(int refreshType) {
        BaseEntityBody body = new BaseEntityBody();

        // Types 0 and 1 restart at page 1, while type 2 keeps the current pageIndex. For example,
        // after a first load and one load-more, pageIndex is 3, so the next load-more asks for
        // page 3.
        if (refreshType == 0 || refreshType == 1) {
            pageIndex = 1;
        }

        body.pageIndex = pageIndex;
        body.pageSize = 10;

        // Load-more goes to the presenter path that appends items. First load and refresh go to
        // the path that replaces them.
        if (refreshType == 2) {
            mPresenter.loadMoreAlbums(body);
        } else {
            mPresenter.refreshAlbums(body);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the footer in its failed state. pageIndex is unchanged, so the next attempt
        // requests the same page.
        albumAdapter.loadMoreFail();
    }

    @Override
    public void onMoreAlbums(List<AlbumEntity.AlbumBean> albumBeans) {
        // Advances the cursor before appending, since this page arrived with items.
        pageIndex++;
        albumAdapter.addData(albumBeans);
        albumAdapter.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        // Stops the refresh spinner. The list data is not cleared here, so items from an earlier
        // load stay in the adapter.
        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        albumAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showAlbums(List<AlbumEntity.AlbumBean> albumBeans) {
        refreshLayout.setRefreshing(false);
        // Replaces all items with page 1. The cursor then moves to 2 for the next load-more.
        albumAdapter.setNewData(albumBeans);
        pageIndex++;
    }

    @Override
    public void onNoMoreAlbums() {
        // An empty load-more page marks the list as fully loaded.
        albumAdapter.loadMoreEnd();
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);
        albumAdapter.setEmptyView(errorView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AlbumEntity.AlbumBean albumBean = (AlbumEntity.AlbumBean) adapter.getItem(position);

        // Records the visit with dataType 1 and the album id. Both the result and any error are
        // ignored, and navigation does not wait for the request.
        RecordListDataBody bodyForId = new RecordListDataBody();
        bodyForId.dataType = 1;
        bodyForId.targetId = albumBean.id;
        ApiClient.createEntityService(ApiService2.class)
                .addRecord(bodyForId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean baseNewBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // The "id" extra is read back by the detail screen's injector under the same key.
        ARouter.getInstance().build("/app/AlbumDetailActivity")
                .withInt("id", albumBean.id)
                .navigation();
    }

    @Override
    public void onLoadMoreRequested() {
        loadAlbums(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends page tracking for this screen when it pauses.
        UmengManager.pageEndAndPause(this, "AlbumActivity");
    }

    @Override
    public void onRefresh() {
        refreshMark = 1;
        // Pull-to-refresh restarts from page 1 and uses the replace callbacks.
        loadAlbums(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking for this screen each time it resumes.
        UmengManager.pageStartAndResume(this, "AlbumActivity");
    }

}
