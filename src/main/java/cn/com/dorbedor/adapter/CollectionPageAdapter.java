/*
 * Backs a four-tab pager of a user's saved items (movies, videos, audios and a praise list); each
 * tab is a pre-inflated XRecyclerView page whose rows are loaded from the server one page at a
 * time. instantiateItem calls setupPage lazily, and setupPage builds a PageState holding the tab's
 * request, views and paging flags before calling loadData. Pull-to-refresh, load-more and
 * refreshPage also go through loadData. loadData picks one of three network calls by tab type,
 * creates the tab's list adapter on the first successful response, and replaces or appends rows
 * depending on whether pageNum is 1. A shared selectMode flag and four selection lists are read by
 * the nested adapters when binding and clicking rows, and setEditMode, selectAll and
 * clearSelection change them and rebind every created adapter.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.CollectionActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.index.ApiService;
import cn.com.dorbedor.model.FindMyCollectionReq;
import cn.com.dorbedor.model.FindMyCollectionRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.LoginUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import com.android.volley.VolleyError;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IToastManager so that NetErrorHelper can report Volley errors through this adapter's
 * one shared toast.
 */
public class CollectionPageAdapter extends PagerAdapter implements IToastManager {
    /**
     * One Toast for the whole pager: showToast creates it on first use and afterwards only changes
     * its text and shows it again.
     */
    Toast toast;
    /**
     * Four page views are inflated once in the constructor and kept for the adapter's lifetime.
     * destroyItem only detaches them, so a revisited tab shows the same RecyclerView with its
     * loaded rows.
     */
    ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Per-tab paging state indexed by tab position 0 to 3. An entry stays null until setupPage
     * runs for that tab, which is why RefreshListener and refreshPage check for null.
     */
    PageState[] pageStates = new PageState[4];
    /**
     * Each list adapter is created on its tab's first successful response and stays null until
     * then. instantiateItem uses that null state to decide whether setupPage still has to run.
     */
    public VideoAndAudioListAdapter videoListAdapter;
    public VideoAndAudioListAdapter audioListAdapter;
    public NewCollectionAdapter collectionAdapter;
    public MovieListAdapter movieListAdapter;
    /**
     * Selected rows per tab, filled by row clicks and selectAll and matched with List.contains, so
     * matching depends on PraiseInfo equality. getSelectedItems hands these lists out directly.
     */
    public List<PraiseInfo> selectedVideos = new ArrayList<>();
    public List<PraiseInfo> selectedAudios = new ArrayList<>();
    public List<PraiseInfo> selectedCollections = new ArrayList<>();
    public List<PraiseInfo> selectedMovies = new ArrayList<>();
    /**
     * Sixteen dp converted to pixels for the activity's screen density.
     */
    int margin;
    CollectionActivity activity;

    public CollectionPageAdapter(CollectionActivity activity) {
        margin = ScreenUtils2.dpToPx(activity, 16.0F);

        // Each tab gets its own copy of the same layout, which must contain R.id.xrv and
        // R.id.layout_empty for setupPage to find.
        pageViews.add(View.inflate(activity, R.layout.pager_xrv, null));
        pageViews.add(View.inflate(activity, R.layout.pager_xrv, null));
        pageViews.add(View.inflate(activity, R.layout.pager_xrv, null));
        pageViews.add(View.inflate(activity, R.layout.pager_xrv, null));
        this.activity = activity;
    }

    /**
     * True while the pager is in multi-select mode. Rows then show checkboxes, clicks toggle
     * selection instead of navigating, and paging gestures are turned off.
     */
    boolean selectMode;

    /**
     * Creates a fresh PageState for tab i, wires its vertical list and loading listener, and
     * starts the first load. It uses whatever pageNum and pageSize a new FindMyCollectionReq
     * starts with.
     */
    private void setupPage(View pager, int i) {
        pageStates[i] = new PageState();
        pageStates[i].request = new FindMyCollectionReq();
        //"0":视频, "1":音频
        switch (i) {
            case 0:
                pageStates[i].request.restype = "0";
                pageStates[i].request.restype = "0";
                break;
            case 1:
                pageStates[i].request.restype = "0";
                break;
            case 2:
                pageStates[i].request.restype = "1";
                break;
            case 3:
                pageStates[i].request.restype = "10";
                break;
        }
        // type mirrors the tab index, and loadData switches on it to choose the endpoint and the
        // adapter.
        pageStates[i].type = i;
        pageStates[i].emptyView = pager.findViewById(R.id.layout_empty);
        pageStates[i].recyclerView = pager.findViewById(R.id.xrv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pageStates[i].recyclerView.setLayoutManager(layoutManager);

        // The listener stores only the tab index and looks the state up on each callback, so it
        // follows pageStates[i] even if a later setupPage replaces the entry.
        pageStates[i].recyclerView.setLoadingListener(new RefreshListener(i));
        // A tab first set up during select mode starts with both gestures off. setEditMode turns
        // them back on when select mode ends, provided the tab's adapter exists by then.
        if (!selectMode) {
            pageStates[i].recyclerView.setLoadingMoreEnabled(true);
            pageStates[i].recyclerView.setPullRefreshEnabled(true);
        } else {
            pageStates[i].recyclerView.setLoadingMoreEnabled(false);
            pageStates[i].recyclerView.setPullRefreshEnabled(false);
        }
        loadData(pageStates[i]);
    }


    /**
     * Connects XRecyclerView gestures to loadData for one tab. A refresh restarts at page 1, and
     * load-more reuses the pageNum that the last successful load already advanced.
     */
    class RefreshListener implements XRecyclerView.LoadingListener {
        public int page;

        RefreshListener(int page) {
            this.page = page;
        }

        @Override
        public void onRefresh() {
            if (pageStates[page] != null) {
                pageStates[page].request.pageNum = 1;
                loadData(pageStates[page]);
            }
        }

        @Override
        public void onLoadMore() {
            if (pageStates[page] != null) {
                loadData(pageStates[page]);
            }
        }
    }

    /**
     * Adds every row currently loaded in the given tab to that tab's selection, skipping rows
     * already present, then rebinds so the checkboxes show as checked. Only rows fetched so far
     * are covered, not later pages. Tab order is 0 movies, 1 videos, 2 audios, 3 praise list,
     * matching getSelectedItems.
     */
    public void selectAll(int page) {
        activity.setSelectAll(true);
        switch (page) {
            case 0:
                if (movieListAdapter != null) {
                    for (PraiseInfo data : movieListAdapter.getDatas()) {
                        if (!selectedMovies.contains(data)) {
                            selectedMovies.add(data);
                        }
                    }
                    movieListAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (videoListAdapter != null) {
                    for (PraiseInfo data : videoListAdapter.getDatas()) {
                        if (!selectedVideos.contains(data)) {
                            selectedVideos.add(data);
                        }
                    }
                    videoListAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (audioListAdapter != null) {
                    for (PraiseInfo data : audioListAdapter.getDatas()) {
                        if (!selectedAudios.contains(data)) {
                            selectedAudios.add(data);
                        }
                    }
                    audioListAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (collectionAdapter != null) {
                    for (PraiseInfo data : collectionAdapter.getDatas()) {
                        if (!selectedCollections.contains(data)) {
                            selectedCollections.add(data);
                        }
                    }
                    collectionAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Returns the live selection list for a tab, not a copy, so a caller that changes it changes
     * what rows show when they are next bound. Any index outside 0 to 3 yields null.
     */
    public List<PraiseInfo> getSelectedItems(int tabIndex) {
        switch (tabIndex) {
            case 0:
                return selectedMovies;
            case 1:
                return selectedVideos;
            case 2:
                return selectedAudios;
            case 3:
                return selectedCollections;
        }
        return null;
    }

    /**
     * Hides the shared toast if one has ever been created; the instance is kept for later reuse.
     */
    @Override
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Mutable per-tab state shared by setupPage, loadData and setEditMode. request carries the
     * page cursor, hasMore records whether load-more should come back after select mode, and
     * loading blocks overlapping requests.
     */
    public class PageState {
        public FindMyCollectionReq request;
        int type;
        public View emptyView;
        public XRecyclerView recyclerView;
        /**
         * Updated after each response that carries data, and read by setEditMode to restore
         * load-more when select mode ends.
         */
        boolean hasMore = true;
        public boolean loading;
    }

    /**
     * Only detaches the view. The view stays in pageViews and its PageState and adapter stay
     * alive, so instantiateItem can skip setupPage when the tab returns.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Does the same as a pull-to-refresh on the given tab, for callers outside the pager. It does
     * nothing if the tab was never set up.
     */
    public void refreshPage(int page) {
        if (pageStates[page] != null) {
            pageStates[page].request.pageNum = 1;
            loadData(pageStates[page]);
        }
    }

    /**
     * Empties all four selection lists, redraws every created list so the checkboxes uncheck, and
     * clears the activity's select-all state. Select mode itself stays on.
     */
    public void clearSelection() {
        selectedVideos.clear();
        selectedAudios.clear();
        selectedCollections.clear();
        selectedMovies.clear();
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
        if (audioListAdapter != null) {
            audioListAdapter.notifyDataSetChanged();
        }
        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }
        if (movieListAdapter != null) {
            movieListAdapter.notifyDataSetChanged();
        }
        activity.setSelectAll(false);
    }

    /**
     * 添加数据
     */
    public void loadData(final PageState pageState) {
        // Drops the call while a request for this tab is in flight, so repeated gestures cannot
        // fetch the same page twice. Every success and error callback below clears the flag.
        if (pageState.loading) {
            return;
        }
          pageState.loading = true;
        if (pageState.type == 0) {
            // Apart from pageNum and pageSize, none of tab 0's request fields are sent on this
            // call; its rows arrive in res.data.list.
            ApiClient.createEntityService(ApiService.class).getRecodeList(2, pageState.request.pageNum, pageState.request.pageSize)
                    .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<FindMyCollectionRes>() {
                @Override
                public void accept(FindMyCollectionRes res) throws Exception {
                    // The flag is cleared and the refresh spinner stopped before anything else, so
                    // the tab can load again even after a server error code.
                    pageState.loading = false;
                    pageState.recyclerView.refreshComplete();
                    if (res.code == 0) {
                        if (res.data != null) {
                            if (pageState.type == 0) {
                                // The adapter is created and attached only once; later pages reuse
                                // it.
                                if (movieListAdapter == null) {
                                    movieListAdapter = new MovieListAdapter(new ArrayList<>());
                                    pageState.recyclerView.setAdapter(movieListAdapter);
                                }
                                // pageNum 1 means a first load or a refresh, so rows are replaced;
                                // any higher page is appended. Example: after two successful loads
                                // pageNum is 3, and a pull-to-refresh sets it back to 1 so the
                                // next result replaces every row.
                                if (pageState.request.pageNum == 1) {
                                    movieListAdapter.setDatas(res.data.list);
                                } else {
                                    movieListAdapter.AppendDatas(res.data.list);
                                }
                                if (movieListAdapter.getItemCount() == 0) {
                                    pageState.emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    pageState.emptyView.setVisibility(View.GONE);
                                }

                            }

                            // For this endpoint an empty page is the only end signal. A page of 10
                            // rows keeps load-more on, and the empty page that follows turns it
                            // off.
                            boolean hasMore = res.data.list.size() != 0;
                            pageState.hasMore = hasMore;
                            // In select mode load-more stays off; hasMore is still saved so
                            // setEditMode can restore it.
                            if (!selectMode) {
                                pageState.recyclerView.setLoadingMoreEnabled(hasMore);
                            } else {
                                pageState.recyclerView.setLoadingMoreEnabled(false);
                            }
                            // Advances the cursor for the next onLoadMore. It advances even when
                            // the page came back empty.
                            pageState.request.pageNum++;
                        } else {
                            // When the first page has no data, an empty placeholder adapter is
                            // attached so the list is blank and the empty view shows. On later
                            // pages nothing changes.
                            if (pageState.request.pageNum == 1) {
                                pageState.recyclerView.setAdapter(new VideoAndAudioListAdapter(new ArrayList<>()));
                                pageState.recyclerView.setLoadingMoreEnabled(false);
                                if (pageState.recyclerView.getAdapter().getItemCount() == 0) {
                                    pageState.emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    pageState.emptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server message and leaves the rows, pageNum
                        // and hasMore as they were.
                        showToast(res.message);

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failure only stops the spinner and clears the loading flag. No message is
                    // shown and pageNum is unchanged, so the same page is requested next time.
                    pageState.recyclerView.refreshComplete();
                    pageState.loading = false;
                }
            });
        } else if (pageState.type == 3) {
            // Tab 3 passes its own type, 3, to getPraiseList and reads its rows from res.data.data
            // rather than res.data.list.
            ApiClient.createEntityService(ApiService.class).getPraiseList(pageState.type, pageState.request.pageNum, pageState.request.pageSize)
                    .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<FindMyCollectionRes>() {
                @Override
                public void accept(FindMyCollectionRes res) throws Exception {
                    pageState.loading = false;
                    pageState.recyclerView.refreshComplete();
                    if (res.code == 0) {
                        if (res.data != null) {
                            if (pageState.type == 3) {
                                if (collectionAdapter == null) {
                                    collectionAdapter = new NewCollectionAdapter(new ArrayList<>());
                                    pageState.recyclerView.setAdapter(collectionAdapter);
                                }
                                if (pageState.request.pageNum == 1) {
                                    collectionAdapter.setDatas(res.data.data);
                                } else {
                                    collectionAdapter.AppendDatas(res.data.data);
                                }
                                if (collectionAdapter.getItemCount() == 0) {
                                    pageState.emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    pageState.emptyView.setVisibility(View.GONE);
                                }

                            }

                            // Same end rule as tab 0: any non-empty page keeps load-more on.
                            boolean hasMore = res.data.data.size() != 0;
                            pageState.hasMore = hasMore;
                            if (!selectMode) {
                                pageState.recyclerView.setLoadingMoreEnabled(hasMore);
                            } else {
                                pageState.recyclerView.setLoadingMoreEnabled(false);
                            }
                            pageState.request.pageNum++;
                        } else {
                            if (pageState.request.pageNum == 1) {
                                pageState.recyclerView.setAdapter(new VideoAndAudioListAdapter(new ArrayList<>()));
                                pageState.recyclerView.setLoadingMoreEnabled(false);
                                if (pageState.recyclerView.getAdapter().getItemCount() == 0) {
                                    pageState.emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    pageState.emptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        showToast(res.message);

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    pageState.recyclerView.refreshComplete();
                    pageState.loading = false;
                }
            });
        } else {

            // Tabs 1 and 2 post the whole request, including restype, and get a different response
            // shape: recode, restr and page.result instead of code, message and data.
            AppContext.instance.getHttpClient().post("https://api.videoapp.example/myself/findMyCollectionPage.do", FindMyCollectionRes.class, pageState.request, new NetWorkListener<FindMyCollectionRes>(activity) {
                @Override
                public void onLoginResponse(FindMyCollectionRes res) {
                    pageState.loading = false;
                    pageState.recyclerView.refreshComplete();
                    if (res.recode == 0) {

                        // Rows are used only when both page and page.result are present; otherwise
                        // the first-page fallback below applies.
                        if (res.page != null && res.page.result != null) {
                            // Only tabs 1 and 2 reach this branch; each has its own adapter
                            // instance, but both share the same row layout.
                            switch (pageState.type) {
                                case 1:
                                    if (videoListAdapter == null) {
                                        videoListAdapter = new VideoAndAudioListAdapter(new ArrayList<>());
                                        pageState.recyclerView.setAdapter(videoListAdapter);
                                    }
                                    if (pageState.request.pageNum == 1) {
                                        videoListAdapter.setDatas(res.page.result);
                                    } else {
                                        videoListAdapter.AppendDatas(res.page.result);
                                    }
                                    if (videoListAdapter.getItemCount() == 0) {
                                        pageState.emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        pageState.emptyView.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2:
                                    if (audioListAdapter == null) {
                                        audioListAdapter = new VideoAndAudioListAdapter(new ArrayList<>());
                                        pageState.recyclerView.setAdapter(audioListAdapter);
                                    }
                                    if (pageState.request.pageNum == 1) {
                                        audioListAdapter.setDatas(res.page.result);
                                    } else {
                                        audioListAdapter.AppendDatas(res.page.result);
                                    }
                                    if (audioListAdapter.getItemCount() == 0) {
                                        pageState.emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        pageState.emptyView.setVisibility(View.GONE);
                                    }
                                    break;
                            }

                            // Unlike the other tabs, the end is found by comparing the rows shown
                            // with the server's total. Example: with totalcount 25 and 10 rows per
                            // page, the list holds 10, 20, then 25 rows, and only the third
                            // response turns load-more off.
                            boolean hasMore = pageState.recyclerView.getAdapter().getItemCount() != res.page.totalcount;
                            pageState.hasMore = hasMore;
                            if (!selectMode) {
                                pageState.recyclerView.setLoadingMoreEnabled(hasMore);
                            } else {
                                pageState.recyclerView.setLoadingMoreEnabled(false);
                            }
                            pageState.request.pageNum++;
                        } else {
                            if (pageState.request.pageNum == 1) {
                                pageState.recyclerView.setAdapter(new VideoAndAudioListAdapter(new ArrayList<>()));
                                pageState.recyclerView.setLoadingMoreEnabled(false);
                                if (pageState.recyclerView.getAdapter().getItemCount() == 0) {
                                    pageState.emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    pageState.emptyView.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        showToast(res.restr);

                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops the spinner and frees the tab for another try, then hands the error to
                    // NetErrorHelper with this adapter as its IToastManager.
                    pageState.recyclerView.refreshComplete();
                    pageState.loading = false;

                    NetErrorHelper.handleError(activity, error, CollectionPageAdapter.this);

                }
            });
        }
    }


    /**
     * Switches every created list between browse and select mode. Rows are rebound so checkboxes
     * appear or hide, and paging gestures are turned off on entry. On exit the selections are
     * cleared and each tab's load-more is restored from its saved hasMore.
     */
    public void setEditMode(boolean showCheckbox) {
        selectMode = showCheckbox;
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
        if (audioListAdapter != null) {
            audioListAdapter.notifyDataSetChanged();
        }
        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }
        if (movieListAdapter != null) {
            movieListAdapter.notifyDataSetChanged();
        }
        if (showCheckbox) {
            // A non-null adapter means that tab has been set up, so its pageStates entry exists.
            // Tabs not yet set up are left alone here.
            if (movieListAdapter != null) {
                pageStates[0].recyclerView.setLoadingMoreEnabled(false);
                pageStates[0].recyclerView.setPullRefreshEnabled(false);
            }
            if (videoListAdapter != null) {
                pageStates[1].recyclerView.setLoadingMoreEnabled(false);
                pageStates[1].recyclerView.setPullRefreshEnabled(false);
            }
            if (audioListAdapter != null) {
                pageStates[2].recyclerView.setLoadingMoreEnabled(false);
                pageStates[2].recyclerView.setPullRefreshEnabled(false);
            }
            if (collectionAdapter != null) {
                pageStates[3].recyclerView.setLoadingMoreEnabled(false);
                pageStates[3].recyclerView.setPullRefreshEnabled(false);
            }

        } else {
            // Leaving select mode drops every choice in all four tabs.
            selectedVideos.clear();
            selectedAudios.clear();
            selectedCollections.clear();
            selectedMovies.clear();
            if (movieListAdapter != null) {
                // Load-more comes back only if the last response said more rows remain;
                // pull-to-refresh always comes back.
                pageStates[0].recyclerView.setLoadingMoreEnabled(pageStates[0].hasMore);
                pageStates[0].recyclerView.setPullRefreshEnabled(true);
            }
            if (videoListAdapter != null) {
                pageStates[1].recyclerView.setLoadingMoreEnabled(pageStates[1].hasMore);
                pageStates[1].recyclerView.setPullRefreshEnabled(true);
            }
            if (audioListAdapter != null) {
                pageStates[2].recyclerView.setLoadingMoreEnabled(pageStates[2].hasMore);
                pageStates[2].recyclerView.setPullRefreshEnabled(true);
            }
            if (collectionAdapter != null) {
                pageStates[3].recyclerView.setLoadingMoreEnabled(pageStates[3].hasMore);
                pageStates[3].recyclerView.setPullRefreshEnabled(true);
            }
        }
    }

    /**
     * Returns the tab's pre-inflated view as the page key, so isViewFromObject can compare by
     * identity. setupPage runs only while that tab's adapter is still null: on first show, and on
     * any later show before a successful load has created the adapter.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pageViews.get(position);
        switch (position) {
            case 0:
                if (movieListAdapter == null) {
                    setupPage(page, 0);
                }
                break;
            case 1:
                if (videoListAdapter == null) {
                    setupPage(page, 1);
                }
                break;
            case 2:
                if (audioListAdapter == null) {
                    setupPage(page, 2);
                }
                break;
            case 3:
                if (collectionAdapter == null) {
                    setupPage(page, 3);
                }
                break;
        }
        // The view is attached on every instantiation, matching destroyItem, which detaches it.
        container.addView(page);
        return page;
    }

    /**
     * Creates the toast on first use and afterwards only changes its text, so messages from all
     * tabs share one toast.
     */
    @Override
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void showToast(int message) {
        showToast(activity.getString(message));
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Adapter for tab 3. It extends RecyclerView.Adapter directly because rows use different
     * layouts chosen by thumbnail count: type 2 for fewer than three thumbnails, type 3 otherwise.
     */
    public class NewCollectionAdapter extends RecyclerView.Adapter<NewViewHolder> {
        /**
         * Held by reference: setDatas swaps in the caller's list, and AppendDatas adds to whatever
         * list is current.
         */
        private List<PraiseInfo> datas;
        private CommonAdapter.LayoutConvertViewListener listener;

        public NewCollectionAdapter(List<PraiseInfo> dataList) {
            datas = dataList;
        }

        /**
         * A null page is ignored; otherwise its rows are appended and the whole list is redrawn.
         */
        public void AppendDatas(List<PraiseInfo> listDatas) {
            if (listDatas != null) {
                datas.addAll(listDatas);
                notifyDataSetChanged();
            }
        }

        /**
         * Binds one row: first the click action, then the checkbox, then the content for the
         * layout type. It relies on getItemViewType having already filled item.thumbUrlList.
         */
        public void convert(NewViewHolder viewHolder, View view, final PraiseInfo item,
                            final int position) {
            final ImageView img = (ImageView) viewHolder.getView(R.id.isSelect_img);
            // The click reads datas.get(position) using the position captured at bind time, and
            // opens the item's url through the UmPushUriActivity route. In select mode it toggles
            // the item and updates the checkbox directly, without a rebind.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectMode) {
                        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", datas.get(position).url).navigation();
                    } else {
                        if (selectedCollections.contains(item)) {
                            selectedCollections.remove(item);
                            // Unchecking any row clears the activity's select-all state; checking
                            // one does not set it, even if every row ends up checked.
                            activity.setSelectAll(false);
                            img.setImageResource(R.drawable.btn_checkbox_normal);
                        } else {
                            selectedCollections.add(item);
                            img.setImageResource(R.drawable.btn_checkbox_checked);
                        }
                    }
                }
            });

            //控制多选
            if (selectMode) {
                img.setVisibility(View.VISIBLE);
                if (selectedCollections.contains(item)) {
                    img.setImageResource(R.drawable.btn_checkbox_checked);
                } else {
                    img.setImageResource(R.drawable.btn_checkbox_normal);
                }
            } else {
                img.setVisibility(View.GONE);
            }
                // getItemViewType is called again here, which re-splits thumbUrl and refreshes
                // thumbUrlList for this item.
                int layoutId = getItemViewType(position);
                switch (layoutId) {
                    case 1: //展示一张图
                        viewHolder.setText(R.id.jw_ont_tv, item.title);
                        RoundedImageView jw_ont_iv = viewHolder.getView(R.id.jw_ont_iv);
                        ImageLoaderFactory.Companion.create(jw_ont_iv).loadDefault(item.thumbUrlList.get(0), jw_ont_iv);
                        break;
                    case 2:
                        viewHolder.setText(R.id.jw_two_tv, item.title);
                        RoundedImageView jw_two_iv = viewHolder.getView(R.id.jw_two_iv);
                        ImageLoaderFactory.Companion.create(activity).loadDefault(item.thumbUrlList.get(0), jw_two_iv);
                        viewHolder.setText(R.id.jw_two_yuedu, item.pv);
                        viewHolder.setText(R.id.jw_two_xiaoxi, item.commentNum);
                        viewHolder.setText(R.id.jw_two_dianzan, item.commentPraise);
                        viewHolder.setText(R.id.jw_two_yuedu, item.pv);
                        viewHolder.setText(R.id.jw_two_xiaoxi, item.commentNum);
                        viewHolder.setText(R.id.jw_two_dianzan, item.commentPraise);
                        break;
                    case 3: //展示三张图
                        viewHolder.setText(R.id.jw_three_tv, item.title);
                        LinearLayout ivs = viewHolder.getView(R.id.jw_three_ivs);
                        // A recycled holder still holds the previous row's three images, so they
                        // are removed before new ones are added.
                        if (ivs.getChildCount() != 0) {
                            ivs.removeAllViews();
                        }
                        // All three images share one LayoutParams: zero width with weight 1 splits
                        // the row evenly, the height is 75 dp, and there is 1.5 dp on each side,
                        // so neighbouring images are 3 dp apart.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ConvertUtils.dp2px(75.0F));
                        lp.weight = 1;
                        lp.leftMargin = ConvertUtils.dp2px(1.5f);
                        lp.rightMargin = ConvertUtils.dp2px(1.5f);
                        // Reads thumbUrlList indices 0 to 2, which exist because type 3 is chosen
                        // only when the split gives at least three entries. Entries past the third
                        // are not shown.
                        for (int i1 = 0; i1 < 3; i1++) {
                            RoundedImageView iv = new RoundedImageView(activity);
                            iv.setLayoutParams(lp);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.setOval(true);
                            iv.setCornerRadius(ConvertUtils.dp2px(5.0F));
                            ImageLoaderFactory.Companion.create(activity).loadDefault(item.thumbUrlList.get(i1), iv);
                            ivs.addView(iv);
                        }
                        viewHolder.setText(R.id.jw_three_yuedu, item.pv);
                        viewHolder.setText(R.id.jw_three_xiaoxi, item.commentNum);
                        viewHolder.setText(R.id.jw_three_dianzan, item.commentPraise);
                        viewHolder.setText(R.id.jw_three_yuedu, item.pv);
                        viewHolder.setText(R.id.jw_three_xiaoxi, item.commentNum);
                        viewHolder.setText(R.id.jw_three_dianzan, item.commentPraise);
                        break;
                }
        }

        public List<PraiseInfo> getDatas() {
            return datas;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Splits the comma-separated thumbUrl and stores the result on the item for convert.
         * Example: "a.jpg,b.jpg" gives two entries and type 2 (item_jw_two_del);
         * "a.jpg,b.jpg,c.jpg,d.jpg" gives four and type 3 (item_jw_three_del).
         */
        @Override
        public int getItemViewType(int position) {
            List<String> thumbUrlList = Arrays.asList(datas.get(position).thumbUrl.split(","));
            datas.get(position).thumbUrlList = thumbUrlList;
            if (thumbUrlList.size() < 3) { //显示一张图
                return 2;
            } else if (thumbUrlList.size() >= 3) { //显示三张图
                return 3;
            }
            return 2;
        }

        /**
         * Replaces the backing list with the given one rather than copying it, then redraws.
         */
        public void setDatas(List<PraiseInfo> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(NewViewHolder holder, int position) {
            convert(holder, holder.getConvertView(), datas.get(position), position);
        }

        /**
         * Picks the row layout from the view type returned by getItemViewType and wraps it in a
         * NewViewHolder bound to the activity.
         */
        @Override
        public NewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
              View view = null;
            //根据不同的item类型初始化不同的视图布局
            if (viewType == 1) {
                view = View.inflate(activity, R.layout.item_jw_one, null);
            } else if (viewType == 2) {
                view = View.inflate(activity, R.layout.item_jw_two_del, null);
            } else if (viewType == 3) {
                view = View.inflate(activity, R.layout.item_jw_three_del, null);
            }

            NewViewHolder mNewViewHolder = new NewViewHolder(activity, view);

            return mNewViewHolder;
        }
    }


    //视频、音频收藏列表适配器
    public class VideoAndAudioListAdapter extends NewCommonAdapter<PraiseInfo> {

        /**
         * Used for tabs 1 and 2 and as the empty placeholder list; every row uses
         * item_collectvideo2 with the activity as context.
         */
        public VideoAndAudioListAdapter(List<PraiseInfo> datas) {
            super(activity, datas, R.layout.item_collectvideo2);
        }

        /**
         * Binds one video or audio row. item.opetype chooses the selection list: 6 goes to
         * selectedVideos and 2 to selectedAudios. Rows with any other value get neither a checkbox
         * image update nor a click action.
         */
        @Override
        public void convert(NewViewHolder viewHolder, View view, final PraiseInfo item, final int
                position) {
            final ImageView img = (ImageView) viewHolder.getView(R.id.isSelect_img);

            //设置背景图片
            ImageView imageView = viewHolder.getView(R.id.img_video);
            //视频名称
            TextView vedioName = viewHolder.getView(R.id.vedioName);
            //观看次数
            TextView tvPlayNum = viewHolder.getView(R.id.tv_playNum);
            //点赞数量
            TextView pivaseNum = viewHolder.getView(R.id.praiseinfo_tv);

            //设置图片
            ImageLoader.getInstance().displayImage(item.photov, imageView, ImageOptions.middleFallbackOptions(), activity);
            vedioName.setText(item.title);
            // Play and praise counts go through AppUtils.formatCountString before display.
            tvPlayNum.setText(AppUtils.formatCountString(item.playnum));
            pivaseNum.setText(AppUtils.formatCountString(item.praisenum));

            //控制多选
            if (selectMode) {
                img.setVisibility(View.VISIBLE);
                // In select mode the checkbox reflects membership in the list that matches the
                // row's opetype.
                if (item.opetype == 6) {
                    if (selectedVideos.contains(item)) {
                        img.setImageResource(R.drawable.btn_checkbox_checked);
                    } else {
                        img.setImageResource(R.drawable.btn_checkbox_normal);
                    }
                } else if (item.opetype == 2) {
                    if (selectedAudios.contains(item)) {
                        img.setImageResource(R.drawable.btn_checkbox_checked);
                    } else {

                        img.setImageResource(R.drawable.btn_checkbox_normal);
                    }
                }
            } else {
                img.setVisibility(View.GONE);
            }

            // In browse mode, a video opens VideoDetailActivity when needshare is non-zero and
            // otherwise the VideoDetailNewActivity route, sending a null topicId as an empty
            // string; an audio opens AudioDetailActivity. In select mode the click toggles
            // membership and the checkbox image in place.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectMode) {
                        if (item.opetype == 6) {
                            if (item.needshare != 0) {
                                VideoDetailActivity.actionStart(activity, item.resourceid);
                            } else {
                                ARouter.getInstance()
                                        .build("/moduleVideoDetail/VideoDetailNewActivity")
                                        .withString("videoId", item.resourceid)
                                        .withBoolean("isGoHome", false)
                                        .withBoolean("isShowCommet", false)
                                        .withString("topicId", item.topicId == null ? "" : item.topicId)
                                        .navigation();
                            }
                        } else if (item.opetype == 2) {
                            AudioDetailActivity.actionStart(activity, item.resourceid);
                        }
                    } else {
                        if (item.opetype == 6) {
                            if (selectedVideos.contains(item)) {
                                // Unchecking clears the activity's select-all state before the
                                // item is removed.
                                activity.setSelectAll(false);
                                selectedVideos.remove(item);
                                img.setImageResource(R.drawable.btn_checkbox_normal);
                            } else {
                                selectedVideos.add(item);
                                img.setImageResource(R.drawable.btn_checkbox_checked);
                            }

                        } else if (item.opetype == 2) {
                            if (selectedAudios.contains(item)) {
                                activity.setSelectAll(false);
                                selectedAudios.remove(item);
                                img.setImageResource(R.drawable.btn_checkbox_normal);
                            } else {
                                selectedAudios.add(item);
                                img.setImageResource(R.drawable.btn_checkbox_checked);
                            }
                        }
                    }
                }
            });
            TextView dataTxt = viewHolder.getView(R.id.tv_date);
            // The date comes from item.intime through DateUtil.formatDate and is set on every
            // bind, after the click listener.
            dataTxt.setText(DateUtil.formatDate(item.intime));
        }
    }

    /**
     * Row adapter for tab 0 using item_collect_movie_del; its selection goes only to
     * selectedMovies.
     */
    public class MovieListAdapter extends NewCommonAdapter<PraiseInfo> {

        public MovieListAdapter(List<PraiseInfo> datas) {
            super(activity, datas, R.layout.item_collect_movie_del);
        }

        @Override
        public void convert(NewViewHolder viewHolder, View view, final PraiseInfo item, final int
                position) {
            final ImageView img = (ImageView) viewHolder.getView(R.id.isSelect_img);

            ImageView iv_img = (ImageView) viewHolder.getView(R.id.movie_cover);
            TextView tv_nameCh = (TextView) viewHolder.getView(R.id.movie_title);
            TextView tv_area = (TextView) viewHolder.getView(R.id.movie_desc);
            TextView videoCount=(TextView) viewHolder.getView(R.id.tv_video_count);

            ImageLoader.getInstance().displayImage(item.img, iv_img, ImageOptions.middleFallbackOptions(), activity);
            tv_nameCh.setText(item.title);
            tv_area.setText(LoginUtils.joinNonEmptyArray(new String[]{item.area, item.type, item.year}, " | "));
            // The episode count is shown followed by 集 (episodes).
            videoCount.setText(item.videoCount+"集");

            //控制多选
            if (selectMode) {
                img.setVisibility(View.VISIBLE);
                if (selectedMovies.contains(item)) {
                    img.setImageResource(R.drawable.btn_checkbox_checked);
                } else {
                    img.setImageResource(R.drawable.btn_checkbox_normal);
                }
            } else {
                img.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectMode) {
                        // A browse-mode click looks the row up in getDatas() by its bind-time
                        // position and opens its url through the UmPushUriActivity route. A
                        // select-mode click toggles selectedMovies and the checkbox in place.
                        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", getDatas().get(position).url).navigation();
                    } else {
                        if (selectedMovies.contains(item)) {
                            selectedMovies.remove(item);
                            // Unchecking clears the activity's select-all state; checking never
                            // sets it.
                            activity.setSelectAll(false);
                            img.setImageResource(R.drawable.btn_checkbox_normal);
                        } else {
                            selectedMovies.add(item);
                            img.setImageResource(R.drawable.btn_checkbox_checked);
                        }
                    }
                }
            });
        }
    }
}
