/*
 * Feeds a two-page ViewPager of comment lists for one resource, with page 0 ordered "hot" and page
 * 1 ordered "latest". Each page keeps a PagerHolder holding its list view, empty view, list
 * adapter and request object. instantiateItem builds a page's holder once, initPager gives it a
 * fresh adapter, and reqData posts the request. Responses replace the list when pageNum is 1 and
 * append otherwise, then advance the holder's pageNum and switch between the list and the empty
 * view. Pull-to-refresh resets pageNum to 1, while load-more reuses the current pageNum; both go
 * through LoaddataListener.
 */
package cn.com.dorbedor.videodetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.CommentListAdapter;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class VideoCommentPageAdapter2 extends PagerAdapter {
    /**
     * Indexed by page position and filled lazily by instantiateItem, then kept for the adapter's
     * lifetime, so a page keeps its rows and paging state when the ViewPager destroys and
     * re-creates it.
     */
    public PagerHolder[] holders = new PagerHolder[2];
    /**
     * Both page views are inflated once in the constructor and reused; destroyItem only detaches
     * them from the container.
     */
    ArrayList<View> pagerList = new ArrayList<>();
    VideoDetailActivity2 mContext;
    public String id;
    public int rtype;

    public VideoCommentPageAdapter2(VideoDetailActivity2 context, String id, int rtype, int height) {
        mContext = context;
        pagerList.add(View.inflate(context, R.layout.pager_xrv, null));
        pagerList.add(View.inflate(context, R.layout.pager_xrv, null));
        this.pageHeight = height;
        this.id = id;
        this.rtype = rtype;
    }

    int pageHeight;

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Turns one page's pull and scroll-to-end events into reqData calls, and does nothing while
     * the holder has no request object.
     */
    public class LoaddataListener implements XRecyclerView.LoadingListener {

        PagerHolder holder;

        LoaddataListener(PagerHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onRefresh() {
            if (holder != null && holder.req != null) {
                // Restarting at page 1 makes the response handler replace the rows rather than
                // append to them.
                holder.req.pageNum = 1;
                reqData(holder);
            }
        }

        @Override
        public void onLoadMore() {
            if (holder != null && holder.req != null) {
                reqData(holder);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pager = pagerList.get(position);
        // On the first visit the page's list is wired up and given a request carrying the resource
        // id, the type and the ordering for this position.
        if (holders[position] == null) {
            holders[position] = new PagerHolder();
            holders[position].req = new FindCommentPageReq();
            holders[position].xrv_content = pager.findViewById(R.id.xrv_content);
            holders[position].xrv_content.getLayoutParams().width = AppContext.instance.getScreenWidth();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holders[position].xrv_content.setLayoutManager(layoutManager);
            holders[position].xrv_content.setLoadingListener(new LoaddataListener(holders[position]));
            holders[position].rl_empty = pager.findViewById(R.id.rl_empty);
            holders[position].req.rid = id;
            holders[position].req.rtype = rtype;

            if (position == 0) {
                holders[position].req.order = "hot";
            } else {
                holders[position].req.order = "latest";
            }
            initPager(holders[position]);
        } else {
            // On later visits the page reloads from page 1 only if it last showed its empty view;
            // a page with rows is shown as it was left.
            if (holders[position].rl_empty.getVisibility() == View.VISIBLE) {
                holders[position].req.pageNum = 1;
                initPager(holders[position]);
            }
        }
        container.addView(pager);
        return pager;
    }

    public void initPager(PagerHolder holder) {

        // A new adapter with an empty list drops rows from earlier loads before the first page of
        // the new request arrives.
        CommentListAdapter adapter = new CommentListAdapter(mContext, new ArrayList<>(), id, "" + rtype);
        holder.adapter = adapter;
        holder.xrv_content.setAdapter(adapter);
        reqData(holder);
    }

    private void reqData(PagerHolder holder) {
        // Only one request per page can be in flight, and calls made meanwhile are dropped. If a
        // refresh sets pageNum to 1 during that time, the pending response then reads that 1.
        if (holder.isReqData) {
            return;
        }
        holder.isReqData = true;
        String url = "https://api.videoapp.example/comment/findCommentPage.do";
        NetWorkListener<FindCommentPageRes> response = new NetWorkListener<FindCommentPageRes>(mContext) {
            @Override
            public void onLoginResponse(FindCommentPageRes findCommentPageRes) {

                holder.xrv_content.refreshComplete();
                holder.xrv_content.loadMoreComplete();
                holder.isReqData = false;
                if (findCommentPageRes.recode == 0) {
                    if (findCommentPageRes.page != null && findCommentPageRes.page.result != null) {
                        // pageNum is read when the response arrives, not when the request was
                        // sent.
                        if (holder.req.pageNum == 1) {
                            holder.adapter.change(findCommentPageRes.page.result);
                        } else {
                            holder.adapter.append(findCommentPageRes.page.result);
                        }
                        // Example: with totalpagecount 3, the response for pageNum 3 turns
                        // load-more off and pageNum becomes 4; the response for pageNum 2 leaves
                        // it on and pageNum becomes 3.
                        if (holder.req.pageNum == findCommentPageRes.page.totalpagecount) {
                            holder.xrv_content.setLoadingMoreEnabled(false);
                        } else {
                            holder.xrv_content.setLoadingMoreEnabled(true);
                        }
                        holder.req.pageNum++;
                    } else {
                        // A successful response with no page or no result list stops further
                        // load-more attempts.
                        holder.xrv_content.setLoadingMoreEnabled(false);
                    }

                    // The choice between list and empty view uses the adapter's full row count,
                    // not just this response.
                    if (holder.adapter.getItemCount() == 0) {
                        holder.xrv_content.setVisibility(View.GONE);
                        holder.rl_empty.setVisibility(View.VISIBLE);
                    } else {
                        holder.xrv_content.setVisibility(View.VISIBLE);
                        holder.rl_empty.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                holder.xrv_content.refreshComplete();
                holder.isReqData = false;
                NetErrorHelper.handleError(mContext, volleyError, mContext);

                // On failure, rows already shown are kept, and the empty view appears only if the
                // list has no rows.
                if (holder.adapter.getItemCount() == 0) {
                    holder.xrv_content.setVisibility(View.GONE);
                    holder.rl_empty.setVisibility(View.VISIBLE);
                }


            }
        };
        AppContext.instance.getHttpClient().post(url, FindCommentPageRes.class, holder.req, response);
    }

    /**
     * Per-page state shared by instantiateItem, initPager and reqData; isReqData is the in-flight
     * flag checked by reqData.
     */
    class PagerHolder {
        XRecyclerView xrv_content;
        CommentListAdapter adapter;
        FindCommentPageReq req;
        RelativeLayout rl_empty;
        boolean isReqData;
    }
}
