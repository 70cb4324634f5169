/*
 * Drives a two-page ViewPager of purchased content: page 0 lists purchased albums and page 1 lists
 * purchased videos. Each page has its own XRecyclerView on a view inflated once in the
 * constructor, and its recycler and paging request live in pageStates, indexed by page position.
 * Loading starts the first time a page is instantiated, and pull-to-refresh or load-more gestures
 * come back through PageLoadingListener to loadAlbums or loadVideos. A response for page 1 of
 * results creates or replaces the page's inner adapter, a later response appends to it, and then
 * the request's pageNum moves forward. Inner adapters show a single full-page empty row when they
 * hold no items.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.BuyedActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.FindPurchasedVideoPageRes;
import cn.com.dorbedor.model.FindVipAlbumPageRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.widget.BuyAlbumViewHolder;
import cn.com.dorbedor.widget.BuyVideoViewHolder;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.PraiseInfo;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class BuyedPageAdapter extends PagerAdapter {
    BaseActivity activity;
    BuyAlbumAdapter albumAdapter;
    BuyVideoAdapter videoAdapter;
    /**
     * Both page views are kept for the adapter's whole life. destroyItem only detaches them, so
     * instantiateItem re-adds the same views with their data and scroll state.
     */
    ArrayList<View> pages = new ArrayList<>();
    /**
     * Index 0 belongs to albums and index 1 to videos, matching the page positions.
     */
    PageState[] pageStates = new PageState[2];
    /**
     * This height is applied to each recycler and to the empty placeholder row, so the placeholder
     * fills the page.
     */
    int height;
    ViewPager pager;

    public BuyedPageAdapter(BaseActivity activity, int height) {
        this.height = height;
        this.activity = activity;
        pages.add(View.inflate(activity, R.layout.item_view_pager, null));
        pages.add(View.inflate(activity, R.layout.item_view_pager, null));
        for (int i = 0; i < pages.size(); i++) {
            final View v = pages.get(i);
            pageStates[i] = new PageState();
            pageStates[i].request = new BaseReq();
            pageStates[i].recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
            // Sizes are written into the existing layout params before the view is ever added to
            // the pager: the width comes from AppContext.getScreenWidth() and the height from the
            // constructor argument.
            pageStates[i].recyclerView.getLayoutParams().width = AppContext.instance.getScreenWidth();
            pageStates[i].recyclerView.getLayoutParams().height = height;
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            pageStates[i].recyclerView.setLayoutManager(layoutManager);
            // Each listener keeps its page index, which selects both the pageStates entry and the
            // endpoint to call.
            pageStates[i].recyclerView.setLoadingListener(new PageLoadingListener(i));
        }
    }

    class PageLoadingListener implements XRecyclerView.LoadingListener {
        int position;

        PageLoadingListener(int position) {
            this.position = position;
        }

        @Override
        public void onRefresh() {
            // Setting pageNum back to 1 makes the next response replace the adapter's list instead
            // of appending to it.
            pageStates[position].request.pageNum = 1;
            if (position == 0)
                loadAlbums();
            else if (position == 1)
                loadVideos();

        }

        @Override
        public void onLoadMore() {
            // pageNum is not changed here, because the previous successful response already moved
            // it to the next page.
            if (position == 0)
                loadAlbums();
            else if (position == 1)
                loadVideos();
        }
    }
/**
 * Set while an album request is in flight, so a second loadAlbums call returns at once; both
 * response callbacks clear it.
 */
boolean albumLoading;

    private void loadAlbums() {
        if (albumLoading) return;
        albumLoading = true;
        // The request object itself is posted, carrying this page's current pageNum.
        AppContext.instance.getHttpClient().post("https://api.videoshop.example/vip/findAbumOrderPage.do", FindVipAlbumPageRes.class, pageStates[0].request, new NetWorkListener<FindVipAlbumPageRes>(activity) {
            @Override
            public void onLoginResponse(FindVipAlbumPageRes response) {

                // Ends the recycler's refresh or load-more indicator before the result is handled,
                // whatever the outcome.
                pageStates[0].recyclerView.completeLoad();
                albumLoading =false;
                if (response.recode == 0) {
                    if (response.page != null) {
                        // pageNum still holds the page just requested, because it is only
                        // incremented further down, after handling.
                        if (pageStates[0].request.pageNum == 1) {
                            if (albumAdapter == null) {
                                albumAdapter = new BuyAlbumAdapter(response.page.result);
                                pageStates[0].recyclerView.setAdapter(albumAdapter);
                            } else {
                                albumAdapter.change(response.page.result);
                            }
                        } else {
                            albumAdapter.apped(response.page.result);
                        }
                        if (response.page.result != null) {
                            // Worked case with totalpagecount 3: the responses for pages 1 and 2
                            // keep load-more on and move pageNum to 2 and then 3. The response for
                            // page 3 turns load-more off and leaves pageNum at 4.
                            if (pageStates[0].request.pageNum == response.page.totalpagecount) {
                                pageStates[0].recyclerView.setLoadingMoreEnabled(false);
                            } else {
                                pageStates[0].recyclerView.setLoadingMoreEnabled(true);
                            }
                            pageStates[0].request.pageNum++;
                        } else {
                            // A null result list ends paging without moving pageNum forward.
                            pageStates[0].recyclerView.setLoadingMoreEnabled(false);
                        }
                    } else {
                        // An adapter is set even without data, so the page shows its empty row
                        // rather than nothing.
                        if (albumAdapter == null) {
                            albumAdapter = new BuyAlbumAdapter(new ArrayList<AlbumDetailInfo>());
                            pageStates[0].recyclerView.setAdapter(albumAdapter);
                        }
                    }
                } else {
                    if (albumAdapter == null) {
                        albumAdapter = new BuyAlbumAdapter(new ArrayList<AlbumDetailInfo>());
                        pageStates[0].recyclerView.setAdapter(albumAdapter);
                    }
                    // Concatenating with "" turns a null restr into the text null instead of
                    // passing null to showToast.
                    activity.showToast("" + response.restr);
                }
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                pageStates[0].recyclerView.completeLoad();
                albumLoading = false;
                if (albumAdapter == null) {
                    albumAdapter = new BuyAlbumAdapter(new ArrayList<AlbumDetailInfo>());
                    pageStates[0].recyclerView.setAdapter(albumAdapter);
                }
                // The adapter is created above first, so the page has its empty row before
                // NetErrorHelper reports the error.
                NetErrorHelper.handleError(activity, error, activity);
            }
        });
    }
   /**
    * The same in-flight guard as albumLoading, for the video page.
    */
   boolean videoLoading;
    private void loadVideos() {
        if(videoLoading)return;
        videoLoading = true;
        // Follows loadAlbums step by step, using the purchased-video endpoint, PraiseInfo items
        // and pageStates[1].
        AppContext.instance.getHttpClient().post("https://api.videoshop.example/vip/findPurchasedVideoPage.do", FindPurchasedVideoPageRes.class, pageStates[1].request, new NetWorkListener<FindPurchasedVideoPageRes>(activity) {
            @Override
            public void onLoginResponse(FindPurchasedVideoPageRes response) {
                pageStates[1].recyclerView.completeLoad();
                videoLoading =false;
                if (response.recode == 0) {
                    if (response.page != null) {
                        if (pageStates[1].request.pageNum == 1) {
                            if (videoAdapter == null) {
                                videoAdapter = new BuyVideoAdapter(response.page.result);
                                pageStates[1].recyclerView.setAdapter(videoAdapter);
                            } else {
                                videoAdapter.change(response.page.result);
                            }
                        } else {
                            videoAdapter.apped(response.page.result);
                        }
                        if (response.page.result != null) {
                            if (pageStates[1].request.pageNum == response.page.totalpagecount) {
                                pageStates[1].recyclerView.setLoadingMoreEnabled(false);
                            } else {
                                pageStates[1].recyclerView.setLoadingMoreEnabled(true);
                            }
                          
                            pageStates[1].request.pageNum++;
                        } else {
                            pageStates[1].recyclerView.setLoadingMoreEnabled(false);
                        }
                    } else {
                        if (videoAdapter == null) {
                            videoAdapter = new BuyVideoAdapter(new ArrayList<PraiseInfo>());
                            pageStates[1].recyclerView.setAdapter(videoAdapter);
                        }
                    }
                } else {
                    if (videoAdapter == null) {
                        videoAdapter = new BuyVideoAdapter(new ArrayList<PraiseInfo>());
                        pageStates[1].recyclerView.setAdapter(videoAdapter);
                    }
                    activity.showToast("" + response.restr);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                pageStates[1].recyclerView.completeLoad();
                if (videoAdapter == null) {
                    videoAdapter = new BuyVideoAdapter(new ArrayList<PraiseInfo>());
                    pageStates[1].recyclerView.setAdapter(videoAdapter);
                }
                videoLoading = false;
                NetErrorHelper.handleError(activity, error, activity);
            }
        });
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Loading starts only while the page's adapter is still null, so a page instantiated again
        // reuses the data it already loaded.
        final View v = pages.get(position);
        if (position == 0) {
            if (albumAdapter == null) {
                    loadAlbums();
            }
        } else if (position == 1) {
            if (videoAdapter == null) {
                    loadVideos();
            }
        }


        container.addView(v);
        return v;
    }



    /**
     * Holds the purchased albums for page 0; a null or empty list still yields one row, so the
     * empty layout can be shown.
     */
    class BuyAlbumAdapter extends RecyclerView.Adapter<BuyAlbumViewHolder> {
        List<AlbumDetailInfo> items;
        /**
         * Records whether items is empty; the constructor, apped and change set it, and binding
         * reads it.
         */
        boolean empty;
        BuyAlbumAdapter(List<AlbumDetailInfo> items) {
            this.items = items;
            if (items == null || items.size() == 0) {
                empty = true;
            }
        }

        @Override
        public BuyAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders are built from the activity and BuyedActivity.umengId only; the parent is
            // not passed to them.
            BuyAlbumViewHolder holder = new BuyAlbumViewHolder(activity,BuyedActivity.umengId);
            return holder;
        }

        @Override
        public void onBindViewHolder(BuyAlbumViewHolder holder, int position) {
            // The empty row is stretched to screen width and page height, and load-more is
            // switched off because there is nothing more to page.
            if(empty){
                holder.setEmptyList();
                holder.rl_empty.getLayoutParams().width = AppContext.instance.getScreenWidth();
                holder.rl_empty.getLayoutParams().height = height;
                pageStates[0].recyclerView.setLoadingMoreEnabled(false);
            }else {
                holder.setData(items.get(position),position);
            }

        }

        /**
         * A null current list is first replaced by a new ArrayList, so appending still works after
         * a first page that arrived as null.
         */
        public void apped(List<AlbumDetailInfo> items) {
            if (this.items == null) {
                this.items = new ArrayList<AlbumDetailInfo>();
            }
            if (items != null) {
                this.items.addAll(items);
            }
            empty = this.items == null || this.items.size() == 0;
            notifyDataSetChanged();
        }

        public void change(List<AlbumDetailInfo> items) {
            this.items = items;
            empty = this.items == null || this.items.size() == 0;
            notifyDataSetChanged();
        }
        /**
         * Returning 1 for an empty list is what makes onBindViewHolder run once for the
         * placeholder row.
         */
        @Override
        public int getItemCount() {
            if (items == null || items.size() == 0) {
                return 1;
            } else {
                return items.size();
            }
        }

    }
    /**
     * Built the same way as BuyAlbumAdapter, but for page 1: it holds PraiseInfo items and uses
     * BuyVideoViewHolder.
     */
    public class BuyVideoAdapter extends RecyclerView.Adapter<BuyVideoViewHolder> {
        List<PraiseInfo> items;
        boolean empty;
        BuyVideoAdapter(List<PraiseInfo> items) {
            this.items = items;
            if (items == null || items.size() == 0) {
                empty = true;
            }
        }

        @Override
        public BuyVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BuyVideoViewHolder holder = new BuyVideoViewHolder(activity,BuyedActivity.umengId);
            return holder;
        }

        @Override
        public void onBindViewHolder(BuyVideoViewHolder holder, int position) {
            // Sizes the empty row the same way as the album adapter and turns off load-more on the
            // video recycler.
            if(empty){
                holder.setEmptyList();
                holder.rl_empty.getLayoutParams().width = AppContext.instance.getScreenWidth();
                holder.rl_empty.getLayoutParams().height = height;
                pageStates[1].recyclerView.setLoadingMoreEnabled(false);
            }else {
                holder.setData(items.get(position),position);
            }

        }

        public void apped(List<PraiseInfo> items) {
            if (this.items == null) {
                this.items = new ArrayList<PraiseInfo>();
            }
            if (items != null) {
                this.items.addAll(items);
            }
            empty = this.items == null || this.items.size() == 0;
            notifyDataSetChanged();
        }

        /**
         * Replaces the list by reference; a null or empty list switches the adapter to its single
         * placeholder row.
         */
        public void change(List<PraiseInfo> items) {
            this.items = items;
            empty = this.items == null || this.items.size() == 0;
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            if (items == null || items.size() == 0) {
                return 1;
            } else {
                return items.size();
            }
        }

    }

    /**
     * Pairs one page's recycler with the request whose pageNum gives the page to fetch next.
     */
    class PageState {
        XRecyclerView recyclerView;
        BaseReq request;
    }

}
