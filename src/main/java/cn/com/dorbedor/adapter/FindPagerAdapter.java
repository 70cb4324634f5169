/*
 * Runs a two-page pager in which each page is a pull-to-refresh list filled from a paged network
 * endpoint. Both page views are inflated once in the constructor. Per-page state sits in two-slot
 * arrays indexed by page position: request, list adapter, holder, loading flag and sequence
 * counter. A page is first loaded when instantiateItem finds it has no adapter, and later through
 * the shared refresh and load-more listener. requestList posts the request, and its callback
 * builds or extends that page's adapter and advances the page number.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.model.FindListReq;
import cn.com.dorbedor.model.FindListRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class FindPagerAdapter extends PagerAdapter implements IToastManager {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    List<View> pageViews = new ArrayList<>();
    Activity activity;

    public String sortOrder = "latest";
    /**
     * initPage sets resType to the page position, and requestList indexes loading and reqSeq by
     * resType, so each request's resType must stay 0 or 1.
     */
    FindListReq[] requests = new FindListReq[2];
    VideoSmallAdapter[] listAdapters = new VideoSmallAdapter[2];
    PageHolder[] holders = new PageHolder[2];
    // one request per page at a time
    boolean[] loading = new boolean[]{false, false};
    /**
     * Each requestList call increments its page's counter, and the callback captures that value. A
     * reply whose captured value no longer matches is dropped, so a reply to a request superseded
     * by changeOrder never touches the list.
     */
    private int[] reqSeq = new int[2];

    ViewPager viewPager;

    public FindPagerAdapter(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
        pageViews.add(View.inflate(activity, R.layout.item_view_pager, null));
        pageViews.add(View.inflate(activity, R.layout.item_view_pager, null));
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            holders[i] = new PageHolder();
            holders[i].recyclerView = view.findViewById(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            holders[i].recyclerView.setLayoutManager(manager);
            // Both lists share one listener, which cannot tell which list fired, so it reads the
            // pager's current item instead.
            holders[i].recyclerView.setLoadingListener(loadingListener);
            // The holder is kept as the view tag so instantiateItem can fetch it from the page
            // view.
            view.setTag(holders[i]);
        }
        requests[0] = new FindListReq(0);
        requests[1] = new FindListReq(1);

    }


    private void initPage(View view, int position) {
        requests[position].orderBy = sortOrder;
        requests[position].resType = position;
        requestList(requests[position]);


    }

    private void showAdapter(View view, int position) {
        holders[position].recyclerView.setAdapter(listAdapters[position]);
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two-slot arrays and the two inflated pages.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The view and its adapter stay in the arrays, so re-instantiating
        // the page reattaches the existing adapter without a new request.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View pageView = pageViews.get(position);
        // No adapter means the page has never received a successful first response. In that case
        // the list is put into its refreshing state and the first request is sent.
        if (listAdapters[position] == null) {
            final PageHolder holder = (PageHolder) pageView.getTag();
            holder.recyclerView.refresh();
            initPage(pageView, position);
        } else {
            showAdapter(pageView, position);
        }
        container.addView(pageView);
        return pageView;
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            int p = viewPager.getCurrentItem();
            // A refresh restarts at page 1 and re-enables load-more, which the last page may have
            // disabled.
            requests[p].pageNum = 1;
            requests[p].orderBy = sortOrder;
            holders[p].recyclerView.setLoadingMoreEnabled(true);
            requestList(requests[p]);
        }

        @Override
        public void onLoadMore() {
            int p = viewPager.getCurrentItem();
            // Sends the stored request, whose pageNum was already advanced after the previous
            // success.
            requestList(requests[p]);
        }
    };

    public void changeOrder(String order) {
        sortOrder = order;
        for (int i = 0; i < 2; i++) {
            requests[i].pageNum = 1;
            requests[i].orderBy = sortOrder;
            // Clearing the flag lets the new request go out even while an old one is in flight.
            // The sequence bump then makes the old reply be ignored.
            loading[i] = false;
            if (listAdapters[i] != null)
                listAdapters[i].setDatas(null);
            // A null adapter makes the next reply build a fresh adapter instead of appending.
            listAdapters[i] = null;
            holders[i].recyclerView.refresh();
            requestList(requests[i]);
        }
        notifyDataSetChanged();


    }


    public void requestList(final FindListReq request) {
        // A second request for a page is dropped while one is pending. The flag is cleared only by
        // a callback that carries the current sequence value.
        if (loading[request.resType]) {
            return;
        }
        loading[request.resType] = true;
        final int seq = ++reqSeq[request.resType];
        AppContext.instance.getHttpClient().post("https://api.app.example/discover/findAll.do", FindListRes.class, request, new NetWorkListener<FindListRes>(activity) {
            @Override
            public void onLoginResponse(FindListRes result) {
                if (seq != reqSeq[request.resType])
                    return;
                loading[request.resType] = false;
                // The reply's own resType selects the holder and adapter, not the request's.
                if (result != null && result.recode == 0 && result.resType < 3) {
                    final PageHolder holder = holders[result.resType];
                    holder.recyclerView.loadMoreComplete();
                    if (listAdapters[result.resType] == null) {
                        listAdapters[result.resType] = new VideoSmallAdapter(activity, result.page.list);
                        holder.recyclerView.setAdapter(listAdapters[result.resType]);
                        showToast("刷新成功");

                    } else {
                        // A page-1 reply on an existing adapter is a refresh, so the old rows are
                        // cleared before appending.
                        if (request.pageNum == 1) {
                            listAdapters[result.resType].setDatas(null);
                        }
                        listAdapters[result.resType].AppendDatas(result.page.list);
                        listAdapters[result.resType].notifyDataSetChanged();

                    }
                    // Example: with totalpagecount 3, the reply for pageNum 3 disables load-more,
                    // and pageNum then becomes 4 until a refresh resets it.
                    if (request.pageNum == result.page.totalpagecount) {
                        holder.recyclerView.setLoadingMoreEnabled(false);

                    } else {
                        holder.recyclerView.setLoadingMoreEnabled(true);
                    }
                    holder.recyclerView.refreshComplete();
                    requests[result.resType].pageNum++;

                } else {
                    // On failure the refresh spinner is stopped. A server error code shows its
                    // message, while a null result shows nothing.
                    holders[request.resType].recyclerView.refreshComplete();
                    if (result != null && result.recode != 0)
                        showToast(result.restr);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != reqSeq[request.resType])
                    return;
                loading[request.resType] = false;
                PageHolder holder = holders[request.resType];
                holder.recyclerView.refreshComplete();
                // Passes this adapter as the toast manager, so error messages go through the
                // shared toast.
                NetErrorHelper.handleError(activity, error, FindPagerAdapter.this);

            }
        });
    }

    /**
     * A single Toast is reused so that a new message replaces the text instead of queueing another
     * toast.
     */
    Toast toast;

    @Override
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void showToast(int resId) {
        showToast(activity.getString(resId));
    }

    @Override
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Attached to each page view as its tag and holds that page's list.
     */
    class PageHolder {
        FindListReq request;
        XRecyclerView recyclerView;
    }
}
