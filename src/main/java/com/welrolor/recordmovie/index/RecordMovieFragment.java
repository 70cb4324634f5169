/*
 * Hosts the record-movie home feed: initView wires the list, pull-to-refresh, load-more and child
 * click listeners, shows a loading view, then calls onRefresh() to request the first page. The
 * presenter answers through the View2 callbacks, where showData replaces the list, appendData adds
 * a page and advances pageIndex, and the empty, error and load-more callbacks update the adapter's
 * state views. A floating points button slides half off screen while the list scrolls and returns
 * when it stops, with fabShown recording which state it is in. Video playback is released whenever
 * the fragment is hidden or stopped while visible.
 */
package com.welrolor.recordmovie.index;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.view.DragFloatLayout;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.moduletools.utils.StatusBarUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.umeng.analytics.MobclickAgent;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.RecordMovieMulEntity;

import java.util.List;

/**
 * Registered under this path so other modules can obtain the fragment through ARouter.
 */
@Route(path = "/moduleRecordMovie/RecordMovieFragment")
public class RecordMovieFragment extends BaseFragment<HomeSpecialPresenter> implements RecordMovieContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private RecordMovieAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private int lastPosition;

    /**
     * Reset to 1 by onRefresh(), raised by one for each appended page, and passed to the presenter
     * as the page to load.
     */
    private int pageIndex = 1;
    //浮窗功能
    private FrameLayout integralButton;
    /**
     * True while the floating button is in its shown position; the scroll listener checks it so
     * each hide or show animation starts only once per state change.
     */
    boolean fabShown = true;
    private ImageWatcherHelper imageWatcherHelper;

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.setRefreshing(false);
        // The inflated view replaces the loading view as the adapter's empty view, so it shows
        // only while the list has no data.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void appendData(List<RecordMovieMulEntity> data) {
        // Incremented before adding so the next load-more request asks for the following page.
        pageIndex++;
        adapter.addData(data);
        adapter.loadMoreComplete();
    }

    @Override
    public void showErrorView() {
        refreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(errorView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_index_record_movie;
    }

    @Override
    protected void initInjector() {
        mPresenter = new HomeSpecialPresenter();
    }

    @Override
    protected void initView(@NonNull View view) {
        // The image viewer helper comes only from a host activity that provides one; otherwise it
        // stays null when handed to the adapter.
        if (getActivity() instanceof ImageWatcherHelper.Provider) {
            imageWatcherHelper = ((ImageWatcherHelper.Provider) getActivity()).iwHelper();
        }
        integralButton = view.findViewById(R.id.to_integral_page);
        View keJuBtn = view.findViewById(R.id.iv_kj);
        keJuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/moduleKeJu/KeJuActivity").navigation();
            }
        });

        recyclerView = view.findViewById(R.id.record_movie_rv);
        StatusBarUtils.fitStatusBar(getActivity(), recyclerView);
        refreshLayout = view.findViewById(R.id.record_movie_srl);
        refreshLayout.setOnRefreshListener(this);
        // Starts with no data; the loading empty view fills the list until the first response
        // arrives.
        adapter = new RecordMovieAdapter(null, getFragmentManager(), imageWatcherHelper);
        // Binds load-more to this list, so scrolling near the end calls onLoadMoreRequested().
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageViewLoading = loadingView.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageViewLoading);
        adapter.setEmptyView(loadingView);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Triggers the first page request as soon as the view is built.
        onRefresh();

        // 浮窗
        integralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MobclickAgent.onEvent(getActivity(), "click_Integral_window","first_page_Integral");
                // Logged-in users go straight to the points task screen; others go through login
                // first and are sent there only after a successful login.
                if (LoginUtils.isLoggedIn()) {
                    ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                } else {
                    LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                        @Override
                        public void loginSuccess(int type, OldUserInfo userInfo) {
                            super.loginSuccess(type, userInfo);
                            ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                        }
                    });
                }
            }
        });

        // Hides the floating button as soon as dragging or fling settling starts and brings it
        // back once scrolling becomes idle.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                //停止滚动时显示浮窗，拖动或惯性滚动时隐藏浮窗
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!fabShown)
                            showFABAnimation(integralButton);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (fabShown)
                            hideFABAnimation(integralButton);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        );

    }

    /**
     * Show and hide transactions do not pause or resume the fragment, so visibility changes are
     * mapped onto doResume() and doPause() here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //移动到前台
            doResume();
        } else {
            //移动到后台
            doPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden fragment has already paused through onHiddenChanged, so only a visible one
        // pauses on stop.
        if (isVisible()) {
            doPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doResume();
    }

    private void doResume() {
    }

    /**
     * Releases every video player so that playback in the feed stops when the fragment leaves the
     * screen.
     */
    private void doPause() {
        Log.i("fddfdfdf","hide隐藏");
        Jzvd.releaseAllVideos();
    }

    /**
     * Routes each registered child id of a row to its screen; a null item, e.g. for a position
     * outside the data, is ignored. The hot-more and special ids open the same search screen with
     * sort "1" and empty type and year.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        RecordMovieMulEntity entity = (RecordMovieMulEntity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (id == R.id.item_special_more) {
            ARouter.getInstance().build("/moduleRecordMovie/MovieAlbumActivity")
                    .withString("specialTitle", entity.specialBean.name)
                    .withString("specialId", entity.specialBean.id)
                    .withInt("style", entity.specialBean.style)
                    .navigation();
        } else if (id == R.id.item_hot_more) {
            ARouter.getInstance().build("/moduleRecordMovie/MovieSearchActivity")
                    .withString("type", "")
                    .withString("year", "")
                    .withString("sort", "1")
                    .navigation();
        } else if (id == R.id.to_special) {
            ARouter.getInstance().build("/moduleRecordMovie/MovieSearchActivity")
                    .withString("type", "")
                    .withString("year", "")
                    .withString("sort", "1")
                    .navigation();
        } else if (id == R.id.to_search) {
            ARouter.getInstance().build("/app/SearchActivity")
                    .navigation();
        }
        //排行榜
        else if (id == R.id.search_all_rank) {
            ARouter.getInstance().build("/moduleRecordMovie/MovieRankActivity").navigation();
        } else if (id == R.id.tv_to_more) {
            // Opens the home activity on route page 3 with the given slide transition.
            ARouter.getInstance().build("/app/HomeActivity")
                    .withInt("currentRoutePage", 3)
                    .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                    .navigation();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current pageIndex with a page size of five.
        mPresenter.loadMoreData(pageIndex, 5);
    }

    /**
     * Slides the button half off screen on the side it is docked: with width 100 on a 1080 px
     * screen it moves to x = -50 on the left or x = 1030 on the right.
     */
    public void hideFABAnimation(View view) {
        if (view instanceof DragFloatLayout && ((DragFloatLayout) view).getNowLeft()) {
            //隐藏在左边
            view.animate().x(-view.getWidth() / 2.0f).setInterpolator(new AccelerateInterpolator(3));
        } else {
            //隐藏在右边
            view.animate().x(ScreenUtils2.getScreenWidth(getActivity())- view.getWidth() / 2.0f).setInterpolator(new AccelerateInterpolator(3));
        }
        // Toggled rather than set, so callers must only call this while the button is shown, as
        // the scroll listener does.
        fabShown = !fabShown;
    }

    /**
     * Returns the button fully on screen at its docked side: x = 0 on the left, or screen width
     * minus button width (1080 - 100 = 980) on the right.
     */
    public void showFABAnimation(View view) {
        if (view instanceof DragFloatLayout && ((DragFloatLayout) view).getNowLeft()) {
            //回到 在左边的位置
            view.animate().x(0).setInterpolator(new DecelerateInterpolator(3));
        } else {
            //回到 在右边的位置
            view.animate().x(ScreenUtils2.getScreenWidth(getActivity())- view.getWidth()).setInterpolator(new DecelerateInterpolator(3));
        }
        fabShown = !fabShown;
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showData(List<RecordMovieMulEntity> data) {
        // Stops the refresh spinner and replaces all rows with the first page.
        refreshLayout.setRefreshing(false);
        adapter.setNewData(data);
    }

    @Override
    public void onRefresh() {
        // Resets paging before the first page is requested, so later load-more calls start
        // counting again from 1.
        pageIndex = 1;
        mPresenter.requestFirstPage();
    }

    @Override
    public void showMessage(String title, String msg) {

    }
}
