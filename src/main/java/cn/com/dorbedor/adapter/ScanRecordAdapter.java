/*
 * Drives a two-page pager of viewing history, with page 0 for videos and page 1 for movie and TV
 * records. Each page is a pull-to-refresh list with its own loading state. A page is set up lazily
 * on its first instantiateItem: setupPage creates its PageState and list adapter and starts
 * loadData, which calls the matching API through RxJava; showPage then writes the result into the
 * list and advances the page number. The hosting ScanRecordActivity controls edit mode through
 * setEditMode, selectAll, deselectAll and removeItems. In that mode rows show checkboxes, taps
 * toggle each item in a per-page selection list, and refresh and load-more are disabled.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ScanRecordActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.index.ApiService;
import cn.com.dorbedor.model.MyselfVideoPlayRecordPageReq;
import cn.com.dorbedor.model.MyselfVideoPlayRecordPageRes;
import cn.com.dorbedor.util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.MovieRecordEntity;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.LoginUtils;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看记录：0 视频（myselfVideoPlayRecordPage.do），1 影视（restapi/record/recordPlayList）
 */
public class ScanRecordAdapter extends PagerAdapter {
    /**
     * A single toast is reused by showToast, so consecutive messages replace its text instead of
     * creating new toasts.
     */
    Toast toast;
    /**
     * Both page views are inflated in the constructor and kept for the adapter's lifetime; each
     * index matches a pager position.
     */
    ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Holds one entry per pager position, null until that page is first instantiated; a non-null
     * entry means its list and adapter exist.
     */
    PageState[] pageStates = new PageState[2];
    public VideoListAdapter videoListAdapter;
    public MovieListAdapter movieListAdapter;
    /**
     * Selections are held per page as PraiseInfo references, and contains, remove and removeAll
     * rely on PraiseInfo equality.
     */
    public List<PraiseInfo> selectedVideos = new ArrayList<>();
    public List<PraiseInfo> selectedMovies = new ArrayList<>();
    ScanRecordActivity activity;
    /**
     * This is read when rows bind and taps are handled, and also when a page is set up or a page
     * of data arrives, so a page loaded during edit mode keeps load-more off.
     */
    boolean selectMode;

    public ScanRecordAdapter(ScanRecordActivity activity) {
        this.activity = activity;
        pageViews.add(View.inflate(activity, R.layout.pager_xrv, null));
        pageViews.add(View.inflate(activity, R.layout.pager_xrv, null));
    }

    /**
     * Paging cursor and views for one page: type equals the pager position and chooses the API,
     * pageNum names the next page to request, hasMore keeps the last server verdict and loading
     * blocks overlapping requests.
     */
    public class PageState {
        int type;
        int pageNum = 1;
        int pageSize = 10;
        public View emptyView;
        public XRecyclerView recyclerView;
        boolean hasMore = true;
        public boolean loading;
    }

    private String getUserId() {
        // A logged-in user is identified by the id stored in the settings preferences, and anyone
        // else by the device id.
        return LoginUtils.isLoggedIn() ? SPUtils.getInstance("settings").getString("userid") : AppUtils.getDeviceId();
    }

    /**
     * Runs once per position, and i serves as both the pageStates index and the page type.
     */
    private void setupPage(View page, final int i) {
        pageStates[i] = new PageState();
        pageStates[i].type = i;
        pageStates[i].emptyView = page.findViewById(R.id.layout_empty);
        pageStates[i].recyclerView = page.findViewById(R.id.xrv);
        pageStates[i].recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        if (i == 0) {
            videoListAdapter = new VideoListAdapter(new ArrayList<PraiseInfo>());
            pageStates[i].recyclerView.setAdapter(videoListAdapter);
        } else {
            movieListAdapter = new MovieListAdapter(new ArrayList<PraiseInfo>());
            pageStates[i].recyclerView.setAdapter(movieListAdapter);
        }
        pageStates[i].recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageStates[i].pageNum = 1;
                loadData(pageStates[i]);
            }

            @Override
            public void onLoadMore() {
                loadData(pageStates[i]);
            }
        });
        // A page first shown while edit mode is on starts with refresh and load-more off, matching
        // the other page.
        pageStates[i].recyclerView.setLoadingMoreEnabled(!selectMode);
        pageStates[i].recyclerView.setPullRefreshEnabled(!selectMode);
        // The first page is requested as soon as the page is set up.
        loadData(pageStates[i]);
    }

    private void loadData(final PageState pageState) {
        // A second call for the same page while one is running is dropped; the success,
        // server-error and failure paths each clear the flag.
        if (pageState.loading) {
            return;
        }
        pageState.loading = true;
        // This handler is shared by both requests: a failure unlocks the page, stops the spinner
        // and leaves the rows and pageNum unchanged.
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                pageState.loading = false;
                pageState.recyclerView.refreshComplete();
                showToast("请求失败，请检查网络连接");
            }
        };
        if (pageState.type == 0) {
            MyselfVideoPlayRecordPageReq req = new MyselfVideoPlayRecordPageReq();
            req.userid = getUserId();
            req.pageNum = pageState.pageNum;
            req.pageSize = pageState.pageSize;
            ApiClient.createEntityService(ApiService.class).getVideoRecord(req)
                    .compose(RxSchedulers.<MyselfVideoPlayRecordPageRes>ioToMain())
                    .subscribe(new Consumer<MyselfVideoPlayRecordPageRes>() {
                        @Override
                        public void accept(MyselfVideoPlayRecordPageRes res) throws Exception {
                            // A non-zero recode shows the server message and keeps pageNum, so the
                            // next refresh or scroll asks for the same page again.
                            if (res.recode != 0) {
                                pageState.loading = false;
                                pageState.recyclerView.refreshComplete();
                                showToast(res.restr);
                                return;
                            }
                            List<PraiseInfo> list = res.page == null ? null : res.page.result;
                            // itemCount is read before this page is added and counts as 0 on page
                            // 1, because that page replaces the rows. With pageSize 10 and
                            // totalcount 25, page 2 gives 10 + 10 = 20 < 25, so more remain; page
                            // 3 gives 20 + 5 = 25, which is not less, so load-more turns off.
                            showPage(pageState, videoListAdapter, list,
                                    res.page != null && (pageState.pageNum == 1 ? 0 : videoListAdapter.getItemCount()) + (list == null ? 0 : list.size()) < res.page.totalcount);
                        }
                    }, onError);
        } else {
            ApiClient.createEntityService(ApiService.class).getMovieRecord(pageState.pageNum, pageState.pageSize, getUserId())
                    .compose(RxSchedulers.<MovieRecordEntity>ioToMain())
                    .subscribe(new Consumer<MovieRecordEntity>() {
                        @Override
                        public void accept(MovieRecordEntity res) throws Exception {
                            if (res.code != 0) {
                                pageState.loading = false;
                                pageState.recyclerView.refreshComplete();
                                showToast(res.message);
                                return;
                            }
                            List<PraiseInfo> list = res.data == null ? null : res.data.list;
                            // The movie result carries no total, so any non-empty page keeps
                            // load-more on and the first empty page turns it off.
                            showPage(pageState, movieListAdapter, list, list != null && list.size() != 0);
                        }
                    }, onError);
        }
    }

    private void showPage(PageState pageState, NewCommonAdapter<PraiseInfo> adapter, List<PraiseInfo> list, boolean hasMore) {
        pageState.loading = false;
        pageState.recyclerView.refreshComplete();
        // A null list counts as an empty page, so the rows are still updated and the empty view is
        // decided as usual.
        if (list == null) {
            list = new ArrayList<>();
        }
        // pageNum still names the page just loaded: page 1 replaces the rows and later pages
        // append.
        if (pageState.pageNum == 1) {
            adapter.setDatas(list);
        } else {
            adapter.AppendDatas(list);
        }
        pageState.emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        pageState.hasMore = hasMore;
        // Load-more stays off in edit mode even when more data exists; setEditMode restores it
        // from hasMore on exit.
        pageState.recyclerView.setLoadingMoreEnabled(!selectMode && hasMore);
        // This advances only after a successful page, so a failure retries the same page number.
        pageState.pageNum++;
    }

    /**
     * 进入编辑模式时从未选中开始；退出时保留选中项，删除成功后 removeItems 还要用到
     */
    public void setEditMode(boolean showCheckbox) {
        selectMode = showCheckbox;
        if (showCheckbox) {
            selectedVideos.clear();
            selectedMovies.clear();
        }
        // Pages not yet instantiated are skipped; they pick up selectMode later in setupPage.
        for (PageState pageState : pageStates) {
            if (pageState != null) {
                pageState.recyclerView.setLoadingMoreEnabled(!showCheckbox && pageState.hasMore);
                pageState.recyclerView.setPullRefreshEnabled(!showCheckbox);
            }
        }
        notifyLists();
    }

    public void selectAll(int page) {
        // This calls setSelectAll(true) on the activity before the items are added.
        activity.setSelectAll(true);
        NewCommonAdapter<PraiseInfo> adapter = page == 0 ? videoListAdapter : movieListAdapter;
        List<PraiseInfo> selected = getSelectedItems(page);
        if (adapter != null && selected != null) {
            // Only items not already selected are added, so repeated calls leave no duplicates;
            // the selection covers only the rows loaded so far.
            for (PraiseInfo data : adapter.getDatas()) {
                if (!selected.contains(data)) {
                    selected.add(data);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        selectedVideos.clear();
        selectedMovies.clear();
        notifyLists();
    }

    /**
     * Positions other than 0 and 1 return null, which selectAll and removeItems treat as nothing
     * to do.
     */
    public List<PraiseInfo> getSelectedItems(int page) {
        switch (page) {
            case 0:
                return selectedVideos;
            case 1:
                return selectedMovies;
        }
        return null;
    }

    /**
     * 删除成功后，从列表中移除该页选中的记录
     */
    public void removeItems(int page) {
        NewCommonAdapter<PraiseInfo> adapter = page == 0 ? videoListAdapter : movieListAdapter;
        List<PraiseInfo> selected = getSelectedItems(page);
        if (adapter == null || selected == null) {
            return;
        }
        // removeAll drops every loaded row equal to a selected item, and then the selection is
        // emptied.
        adapter.getDatas().removeAll(selected);
        selected.clear();
        adapter.notifyDataSetChanged();
        // pageStates[page] is non-null here because the adapter for a page is only ever created
        // inside that page's setupPage.
        pageStates[page].emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void notifyLists() {
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
        if (movieListAdapter != null) {
            movieListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are rebound on each notify, which is how checkboxes are redrawn after setEditMode,
     * selectAll or deselectAll.
     */
    private void bindCheckbox(ImageView img, PraiseInfo item, final List<PraiseInfo> selected) {
        if (selectMode) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(selected.contains(item) ? R.drawable.btn_checkbox_checked : R.drawable.btn_checkbox_normal);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /** 编辑模式下点击一项：选中或取消选中 */
    private void toggle(ImageView img, PraiseInfo item, List<PraiseInfo> selected) {
        // Unchecking any item calls setSelectAll(false) on the activity; checking one never calls
        // setSelectAll(true), even when every row ends up selected.
        if (selected.contains(item)) {
            selected.remove(item);
            activity.setSelectAll(false);
            img.setImageResource(R.drawable.btn_checkbox_normal);
        } else {
            selected.add(item);
            img.setImageResource(R.drawable.btn_checkbox_checked);
        }
    }

    //视频观看记录
    public class VideoListAdapter extends NewCommonAdapter<PraiseInfo> {

        public VideoListAdapter(List<PraiseInfo> datas) {
            super(activity, datas, R.layout.item_collectvideo2);
        }

        @Override
        public void convert(NewViewHolder viewHolder, View view, final PraiseInfo item, int position) {
            final ImageView img = viewHolder.getView(R.id.isSelect_img);
            ImageView imageView = viewHolder.getView(R.id.img_video);
            ImageLoader.getInstance().displayImage(item.photov, imageView, ImageOptions.middleFallbackOptions(), activity);
            viewHolder.setText(R.id.vedioName, item.title);
            viewHolder.setText(R.id.tv_playNum, AppUtils.formatCountString(item.playnum));
            viewHolder.setText(R.id.praiseinfo_tv, AppUtils.formatCountString(item.praisenum));
            viewHolder.setText(R.id.tv_date, DateUtil.formatDate(item.intime));
            bindCheckbox(img, item, selectedVideos);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        toggle(img, item, selectedVideos);
                    } else if (item.needshare != null && item.needshare != 0) {
                        ARouter.getInstance()
                                .build("/moduleVideoDetail/VideoDetailOldActivity")
                                .withString("videoId", item.resouceid)
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/moduleVideoDetail/VideoDetailNewActivity")
                                .withString("videoId", item.resouceid)
                                .withBoolean("isGoHome", false)
                                .withBoolean("isShowCommet", false)
                                .withString("topicId", item.topicId == null ? "" : item.topicId)
                                .navigation();
                    }
                }
            });
        }
    }

    //影视观看记录
    public class MovieListAdapter extends NewCommonAdapter<PraiseInfo> {

        public MovieListAdapter(List<PraiseInfo> datas) {
            super(activity, datas, R.layout.item_collect_movie_del);
        }

        @Override
        public void convert(NewViewHolder viewHolder, View view, final PraiseInfo item, int position) {
            final ImageView img = viewHolder.getView(R.id.isSelect_img);
            ImageView cover = viewHolder.getView(R.id.movie_cover);
            ImageLoader.getInstance().displayImage(item.img, cover, ImageOptions.middleFallbackOptions(), activity);
            viewHolder.setText(R.id.movie_title, item.title);
            // Area and year are passed together with the separator " | " for the description line.
            viewHolder.setText(R.id.movie_desc, LoginUtils.joinNonEmptyArray(new String[]{item.area, item.year}, " | "));
            viewHolder.setText(R.id.tv_video_count, item.videoCount + "集");
            bindCheckbox(img, item, selectedMovies);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        toggle(img, item, selectedMovies);
                    } else {
                        // Outside edit mode, the record's url is handed to the router screen as
                        // uriStr.
                        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", item.url).navigation();
                    }
                }
            });
        }
    }

    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pageViews.get(position);
        // The pager may destroy and later re-instantiate a page; the stored PageState prevents a
        // second setup and reload, and the same view is reattached.
        if (pageStates[position] == null) {
            setupPage(page, position);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Fixed at two, which matches the sizes of pageViews and pageStates.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view is its own key, as instantiateItem returns it.
        return view == object;
    }
}
