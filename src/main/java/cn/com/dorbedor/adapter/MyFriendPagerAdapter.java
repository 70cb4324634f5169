/*
 * Backs a two-tab ViewPager where each page holds a pull-to-refresh XRecyclerView of users, loaded
 * page by page from the findFanOrAttUsers endpoint. The constructor builds both page views, their
 * holders and one request object per tab, and these are reused for the adapter's whole life. A
 * page's data therefore survives the pager destroying and re-creating it. The first instantiation
 * of a page calls requestPage, and after that the shared loadingListener refreshes or loads more
 * for whichever tab is current. Results pass through updateList, which replaces or merges into the
 * tab's MyFriendListAdapter.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.MyFriendActivity;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.FindFanOrAttUsersReq;
import cn.com.dorbedor.model.FindFanOrAttUsersRes;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.net.VolleyHttpClient;
import cn.com.dorbedor.util.UserPrefs;

import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MyFriendPagerAdapter extends PagerAdapter {
    ViewPager viewPager;
    MyFriendChangeListener listener;
    MyFriendActivity activity;
    /**
     * One request per tab, indexed like pageViews. Refresh and successful loads change its pageNum
     * in place, so it carries the paging cursor from one call to the next.
     */
    FindFanOrAttUsersReq[] requests = new FindFanOrAttUsersReq[2];
    List<View> pageViews = new ArrayList<>();
    List<PageHolder> pageHolders = new ArrayList<>();
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    // 每个页面是否正在请求
    boolean[] loadingFlags = new boolean[] {false, false};
    boolean changeNumPending = false;
    public interface MyFriendChangeListener{
        void onMyFriendChangeNum();
    }

    public MyFriendPagerAdapter(MyFriendActivity act, ViewPager pager, MyFriendChangeListener listener) {
        this.viewPager = pager;
        this.listener = listener;
        this.activity = act;

        requests[0] = new FindFanOrAttUsersReq(UserPrefs.getUserId(), 0, 1, 10);
        requests[1] = new FindFanOrAttUsersReq(UserPrefs.getUserId(), 1, 1, 10);

        pageViews.add(View.inflate(act, R.layout.item_view_pager, null));
        pageViews.add(View.inflate(act, R.layout.item_view_pager, null));

        // Holders are created in the same order as pageViews, so pageHolders.get(i),
        // pageViews.get(i) and requests[i] describe the same tab.
        for (int i=0;i<pageViews.size();i++){
            View pageView = pageViews.get(i);
            PageHolder holder = new PageHolder();
            holder.position = i;
            pageHolders.add(holder);

            holder.list = (XRecyclerView) pageView.findViewById(R.id.list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(act);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.list.setLayoutManager(layoutManager);
            // Both pages share one listener, which finds its target tab from
            // viewPager.getCurrentItem() rather than from the list that fired.
            holder.list.setLoadingListener(loadingListener);
        }
    }

    class PageHolder{
        XRecyclerView list;
        MyFriendListAdapter adapter;
        int position;
    }

    /**
     * With no adapter yet, one is created with users whatever keepOld is. Otherwise keepOld=false
     * replaces the data, and keepOld=true appends only items not already present by equals:
     * current [A, B] plus [B, C] gives [A, B, C]. A null or empty batch in merge mode leaves the
     * list as it was.
     */
    private void updateList(PageHolder holder, List<FindFanOrAttUserInfo> users, boolean keepOld){
        if (holder.adapter == null) {
            holder.adapter = new MyFriendListAdapter(activity, users, holder.position);
            holder.list.setAdapter(holder.adapter);
        }
        else {
            if (!keepOld) {
                holder.adapter.setDatas(users);
            }
            else {
                List<FindFanOrAttUserInfo> curUsers = holder.adapter.getDatas();
                if (users != null && !users.isEmpty()) {
                    for (FindFanOrAttUserInfo item : users) {
                        if (!curUsers.contains(item)) {
                            curUsers.add(item);
                        }
                    }
                    holder.adapter.setDatas(curUsers);
                }
            }
        }

        holder.adapter.notifyDataSetChanged();
    }
    /**
     * Only the first tab's list changes: a follow adds the user if absent, an unfollow removes it
     * if present. Nothing happens until that tab's adapter exists.
     */
    public void onFollowChanged(GuanzhuEvent evt){
        PageHolder holder = pageHolders.get(0);
        MyFriendListAdapter adapter = holder.adapter;
        if (adapter != null) {
            List<FindFanOrAttUserInfo> users = adapter.users;
            if (evt.item.follower) {
                if (!users.contains(evt.item)) {
                    users.add(evt.item);
                }
            }
            else {
                if (users.contains(evt.item)) {
                    users.remove(evt.item);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the holder and its adapter stay in pageHolders, so the page
        // comes back with its old data and no new request.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }
    public void loadPage(PageHolder holder, int position){
        requestPage(requests[position], position, true);
    }

    private void onPageReused(View page, int position){

    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        PageHolder holder = pageHolders.get(position);
        // A null adapter means the tab has never had a result, so the first load is fetched; later
        // instantiations just reattach the cached view.
        if (holder.adapter == null) {
            loadPage(holder, position);
        }
        else{
            onPageReused(view, position);
        }
        container.addView(view);
        return view;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            int currentItem = viewPager.getCurrentItem();
            // Refresh restarts the cursor at page 1 and turns load-more back on, since an earlier
            // empty page may have turned it off. With append false the result replaces the list.
            pageHolders.get(currentItem).list.setLoadingMoreEnabled(true);
            requests[currentItem].pageNum = 1;
            requestPage(requests[currentItem], currentItem, false);
        }

        @Override
        public void onLoadMore() {
            int currentItem = viewPager.getCurrentItem();
            requestPage(requests[currentItem], currentItem, true);
        }
    };
    public void requestPage(final FindFanOrAttUsersReq req, final int page, final boolean append) {
        // Drops the call while a request for this tab is in flight. Both callbacks clear the flag,
        // so a failure does not block later loads.
        if (loadingFlags[page]) return;

        loadingFlags[page] = true;

        VolleyHttpClient volley = AppContext.instance.getHttpClient();
        NetWorkListener responseListener = new NetWorkListener<FindFanOrAttUsersRes>(activity) {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHelper.handleError(activity, error, activity);
                loadingFlags[page] = false;
                pageHolders.get(req.type).list.refreshComplete();
            }

            @Override
            public void onLoginResponse(FindFanOrAttUsersRes result) {
                loadingFlags[page] = false;
                pageHolders.get(req.type).list.refreshComplete();
                pageHolders.get(req.type).list.loadMoreComplete();
                if (result != null && result.recode == 0) {
                    if (result.userpage == null
                            || result.userpage.userInfos == null
                            || result.userpage.userInfos.isEmpty()) {
                        // 第一页没有数据时清空列表
                        if (pageHolders.get(req.type).adapter != null && req.pageNum == 1){
                            pageHolders.get(req.type).adapter.setDatas(null);
                            pageHolders.get(req.type).adapter.notifyDataSetChanged();
                        }
                        if (changeNumPending && listener != null) {
                            changeNumPending = false;
                            listener.onMyFriendChangeNum();
                        }

                        // An empty page beyond the first means the end was reached, so load-more
                        // is turned off and a toast is shown. pageNum stays where it was: with
                        // pageNum 3 returning nothing, only the next refresh sets it back to 1.
                        if (req.pageNum != 1) {
                            pageHolders.get(req.type).list.setLoadingMoreEnabled(false);
                            activity.showToast(activity.getResources().getString(R.string.msg_nomoredata));
                        }
                        return;
                    }
                    updateList(pageHolders.get(req.type), result.userpage.userInfos, append);

                    // Advanced only after data arrives, so a failed or empty request asks for the
                    // same page next time.
                    req.pageNum++;
                }
            }

        };

        volley.post("https://api.service.example/au/findFanOrAttUsers.do", FindFanOrAttUsersRes.class, req, responseListener);
    }

}
