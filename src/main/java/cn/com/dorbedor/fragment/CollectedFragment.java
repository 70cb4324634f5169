/*
 * Shows the logged-in user's collected items through a CollectionSummaryAdapter and switches
 * between the list, a login prompt and an empty-state panel. onCreateView sets up the views and
 * the adapter in initView, chooses the login or list panel in setView, and requests the collection
 * summary when logged in. Visibility changes, pull-to-refresh and RefreshUserInfoEvent start the
 * same request. reqBuyData allows one request at a time through isReqBuyData and, on success,
 * passes the whole response to the existing adapter instead of replacing it. A host can set an
 * OnViewClickListener to react to the empty panel's browse button.
 */
package cn.com.dorbedor.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.CollectionSummaryAdapter;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.FindMyCollectionSummaryRes;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.FullyLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import com.example.modulecommon.utils.LoginNavigator;

public class CollectedFragment extends BaseFragment {
    /**
     * Optional; the empty panel's browse button forwards its click only when this is set.
     */
    OnViewClickListener clickListener;
    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private View root;
    private XRecyclerView xrv_content;
    private View ll_buy_unlogin;
    private View ll_buy_empty;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_collect, null);
        initView();
        setView();
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
            reqBuyData();
        }
        // The fragment is unregistered only in onDestroy, so a recreated view would register the
        // same instance again; the check avoids the error EventBus raises on a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }
    /**
     * Runs on the main thread for each RefreshUserInfoEvent. The panels follow the new login
     * state, and data reloads only when logged in.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
            setView();
            reqBuyData();
        } else {
            setView();
        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void initView() {
        xrv_content = findViewById(R.id.xrv_content);
        // Forces the list to the full screen width through its existing layout params.
        xrv_content.getLayoutParams().width = AppContext.instance.getScreenWidth();
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(manager);
        xrv_content.setLoadingMoreEnabled(false);
        // The adapter is created once here; later responses update it through setData.
        buyAdapter = new CollectionSummaryAdapter(HomeActivity.homeActivity);
        xrv_content.setAdapter(buyAdapter);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the page counter to the first page before reloading.
                buyReq.pageNum = 1;
                reqBuyData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        ll_buy_unlogin = findViewById(R.id.ll_buy_unlogin);
        ll_buy_empty = findViewById(R.id.ll_buy_empty);
        findViewById(R.id.tv_buy_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomeActivity.homeActivity,StudyFragment.umengId,"collect_go_login_click");
                LoginNavigator.getInstance().login(getActivity());
            }
        });
        findViewById(R.id.tv_buy_go_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v);
                }

            }
        });
        xrv_content.setLoadingMoreEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible while logged in, and skips calls made while
        // no activity is attached.
        if (isVisibleToUser) {
            if(com.example.modulecommon.utils.LoginUtils.isLoggedIn()){
                if (getActivity() != null) {
                    reqBuyData();
                }
            }
        }
    }

    /**
     * The empty panel is hidden in both states; only a response handled in reqBuyData can show it.
     */
    public void setView() {
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
            xrv_content.setVisibility(View.VISIBLE);
            ll_buy_unlogin.setVisibility(View.GONE);
            ll_buy_empty.setVisibility(View.GONE);
        } else {
            xrv_content.setVisibility(View.GONE);
            ll_buy_unlogin.setVisibility(View.VISIBLE);
            ll_buy_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Searches inside root, so it works only after onCreateView has inflated it. T is inferred
     * from the assignment, and because the cast is unchecked, a wrong target type fails with
     * ClassCastException at the caller.
     */
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }

    CollectionSummaryAdapter buyAdapter;
    BaseReq buyReq = new BaseReq();
    boolean isReqBuyData;

    private void reqBuyData() {
        // isReqBuyData blocks overlapping requests, and both callbacks clear it.
        if (!isReqBuyData) {
            isReqBuyData = true;
            AppContext.instance.getHttpClient().post( "https://api.videoapp.example/myself/findMyCollectionSummary.do", FindMyCollectionSummaryRes.class, "", new NetWorkListener<FindMyCollectionSummaryRes>(getActivity()) {
                @Override
                public void onLoginResponse(FindMyCollectionSummaryRes res) {
                    xrv_content.refreshComplete();
                    isReqBuyData = false;
                    if (res != null) {//不为空
                        // Login is checked again because the user may have logged out while the
                        // request was running.
                        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {//已登录
                            // The empty panel appears only when albums, audios, videos and topics
                            // are all null or empty; a single non-empty list is enough to fill the
                            // adapter.
                            if((res.albums == null||res.albums.size()==0)&&(res.audios == null||res.audios.size()==0)&&(res.videos == null||res.videos.size()==0)&&(res.topics == null||res.topics.size()==0)) {//数据为空
                                xrv_content.setVisibility(View.GONE);
                                ll_buy_unlogin.setVisibility(View.GONE);
                                ll_buy_empty.setVisibility(View.VISIBLE);
                            }else{//数据不为空
                                buyAdapter.setData(res);
                                xrv_content.setVisibility(View.VISIBLE);
                                ll_buy_unlogin.setVisibility(View.GONE);
                                ll_buy_empty.setVisibility(View.GONE);
                            }
                        } else {//已登出
                            xrv_content.setVisibility(View.GONE);
                            ll_buy_unlogin.setVisibility(View.VISIBLE);
                            ll_buy_empty.setVisibility(View.GONE);
                        }
                    } else {//为空
                        // A null body is treated as an empty collection, not as a logout.
                        xrv_content.setVisibility(View.GONE);
                        ll_buy_unlogin.setVisibility(View.GONE);
                        ll_buy_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request also shows the empty panel rather than the login prompt.
                    xrv_content.setVisibility(View.GONE);
                    ll_buy_unlogin.setVisibility(View.GONE);
                    ll_buy_empty.setVisibility(View.VISIBLE);
                    xrv_content.refreshComplete();
                    isReqBuyData = false;
                    NetErrorHelper.handleError(getActivity(), error, CollectedFragment.this);

                }
            });
        }

    }
    interface OnViewClickListener{
        void onClick(View v);
    }

}
