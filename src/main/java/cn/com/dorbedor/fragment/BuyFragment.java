/*
 * Shows the signed-in user's purchased albums and videos in a pull-to-refresh list, or a login
 * prompt when nobody is logged in. onCreateView inflates the layout, wires the views in initView,
 * picks the visible panel in setView and, if logged in, calls reqData. The same request also runs
 * when the page becomes visible, on pull-to-refresh and on each RefreshUserInfoEvent. reqData
 * sends one summary request at a time, guarded by isReq, and on success builds a fresh BuyAdapter
 * from the returned lists. BuyAdapter lists all albums first and then all videos, and uses a
 * single placeholder row for a list that is null or empty.
 */
package cn.com.dorbedor.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;
import com.example.modulecommon.entity.AlbumDetailInfo;
import cn.com.dorbedor.model.FindPurchasedSummaryRes;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.widget.BuyAlbumViewHolder;
import cn.com.dorbedor.widget.BuyVideoViewHolder;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.example.modulecommon.utils.LoginNavigator;

public class BuyFragment extends BaseFragment {

    public BuyFragment() {
    }

    private View root;

    private View ll_buy_unlogin;
    private XRecyclerView xrv_content;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root must be set before initView, which finds every child view through it.
        root = inflater.inflate(R.layout.fragment_buy, null);
        initView();
        setView();
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
            reqData();
        }
        // Registering lets onEventMainThread receive RefreshUserInfoEvent posts, so logging in or
        // out elsewhere updates this page.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    CollectedFragment.OnViewClickListener clickListener;

    /**
     * Switches between the list and the login prompt from the current login state; it touches
     * views, so it must run after initView.
     */
    public void setView() {
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
            xrv_content.setVisibility(View.VISIBLE);
            ll_buy_unlogin.setVisibility(View.GONE);
        } else {
            xrv_content.setVisibility(View.GONE);
            ll_buy_unlogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time the page becomes visible while logged in; the activity check skips
        // calls made while the fragment is detached, when getActivity returns null.
        if (isVisibleToUser) {
            if(com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
                if (getActivity() != null) {
                    reqData();
                }
            }
        }
    }

    //recyclerview适配器
    public class BuyAdapter extends RecyclerView.Adapter {
        /**
         * The two view types are negative constants. getItemViewType returns type_album for the
         * album block and type_video for every row after it, and onCreateViewHolder builds a
         * BuyAlbumViewHolder only for type_album.
         */
        public static final int type_album = -1;
        public static final int type_video = -2;
        List<PraiseInfo> videos;List<AlbumDetailInfo> albums;
        /**
         * Each flag is true when its list is null or has no items. The constructor and every
         * setter recompute the flags, so counting and binding read a list's contents only when its
         * flag is false.
         */
        boolean AlbumsEmpty = false;boolean VideosEmpty = false;

        public BuyAdapter( List<PraiseInfo> videos, List<AlbumDetailInfo> albums) {
            this.videos = videos;
            this.albums = albums;
            if(this.albums==null||albums.size()==0){
                AlbumsEmpty =true;
            }else{
                AlbumsEmpty = false;
            }
            if(this.videos==null||videos.size()==0){
                VideosEmpty = true;
            }else{
                VideosEmpty = false;
            }
        }

        public void setVideos(List<PraiseInfo> videos) {
            this.videos = videos;
            if(this.videos==null||videos.size()==0){
                VideosEmpty = true;
            }else{
                VideosEmpty = false;
            }
            notifyDataSetChanged();
        }

        public void setAlbums(List<AlbumDetailInfo> albums) {
            this.albums = albums;
            if(this.albums==null||albums.size()==0){
                AlbumsEmpty =true;
            }else{
                AlbumsEmpty = false;
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces both lists, recomputes both flags and redraws the whole list, since both the
         * row count and the view types may change.
         */
        public void setAllData( List<PraiseInfo> videos, List<AlbumDetailInfo> albums) {
            this.videos = videos;
            this.albums = albums;
            if(this.albums==null||albums.size()==0){
                AlbumsEmpty =true;
            }else{
                AlbumsEmpty = false;
            }
            if(this.videos==null||videos.size()==0){
                VideosEmpty = true;
            }else{
                VideosEmpty = false;
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == type_album ?new BuyAlbumViewHolder(getActivity(), StudyFragment.umengId) :new BuyVideoViewHolder(getActivity(), StudyFragment.umengId);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both lists empty: getItemCount is 2, so position 0 is an album-type row and position
            // 1 is a video-type row, and each shows its empty state.
            if(AlbumsEmpty&&VideosEmpty){
                if (holder instanceof BuyAlbumViewHolder) {
                    ((BuyAlbumViewHolder) holder).setEmpty();
                } else {
                    ((BuyVideoViewHolder) holder).setEmpty();
                }
            }else if(!AlbumsEmpty&&VideosEmpty){//有专辑没视频
                // Albums only: with 3 albums the count is 4. Positions 0 to 2 bind albums with the
                // first/last flags (true,false), (false,false) and (false,true), and position 3 is
                // the video placeholder handled by the final else.
                if(position==0&&albums.size()==1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),true,true,position);
                }else if(position == 0&&albums.size()>1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),true,false,position);
                }else if(position == albums.size()-1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),false,true,position);
                }else if(position<albums.size()-1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),false,false,position);
                }else{
                    ((BuyVideoViewHolder) holder).setEmpty();
                }
            }else if(AlbumsEmpty&&!VideosEmpty){//没专辑有视频
                // Videos only: position 0 is the album placeholder, so video rows are shifted by
                // one; with 2 videos, positions 1 and 2 bind videos 0 and 1.
                if(position == 0){
                    ((BuyAlbumViewHolder) holder).setEmpty();
                }else{
                    int videoIntPos = position-1;
                    // The second argument is true only for the first video, whatever the list
                    // size.
                    if(videoIntPos == 0&&videos.size()>1){//排在最前
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),true,videoIntPos);
                    }else if(videoIntPos==0&&videos.size()==1){//排在最前且为最后一首
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),true,videoIntPos);
                    }else if(videoIntPos==videos.size()-1){//排在最后
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),false,videoIntPos);
                    }else{
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),false,videoIntPos);
                    }
                }
            }else{//有专辑有视频
                // Both lists present: rows 0 to albums.size()-1 bind albums as above and videos
                // follow directly. With 2 albums and 3 videos, position 4 gives videoIntPos 2, the
                // last video.
                if(position == 0&&albums.size()==1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),true,true,position);
                }else if(position == 0&&albums.size()>1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),true,false,position);
                }else if(position == albums.size()-1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),false,true,position);
                }else if(position<albums.size()-1){
                    ((BuyAlbumViewHolder) holder).setData(albums.get(position),false,false,position);
                }else{
                    int videoIntPos = position-albums.size();
                    if(videoIntPos == 0&&videos.size()>1){//排在最前
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),true,videoIntPos);
                    }else if(videoIntPos==0&&videos.size()==1){//排在最前且为最后一首
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),true,videoIntPos);
                    }else if(videoIntPos==videos.size()-1){//排在最后
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),false,videoIntPos);
                    }else{
                        ((BuyVideoViewHolder) holder).setData(videos.get(videoIntPos),false,videoIntPos);
                    }
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // limit is the index of the last album row, counting the lone placeholder when there
            // are no albums. For example, 3 albums give limit 2, so position 3 onward is a video
            // row.
            int limit = AlbumsEmpty?1:albums.size();
            limit--;
            return position > limit?type_video:type_album;
        }

        @Override
        public int getItemCount() {
            // An empty list still takes one row for its placeholder, so the count is never below
            // 2.
            int AlbumsCount = AlbumsEmpty?1:albums.size();
            int VideosCount = VideosEmpty?1:videos.size();
            return AlbumsCount + VideosCount;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted RefreshUserInfoEvent. The panel is
     * refreshed in both cases, but data is requested only while logged in.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn()) {
            setView();
            reqData();
        } else {
            setView();
        }
    }

    private void reqData() {
        // isReq keeps a second request from starting while one is in flight. Both callbacks clear
        // it, so a failed request does not block later refreshes.
        if (!isReq) {
            isReq = true;
            AppContext.instance.getHttpClient().post( "https://api.videoapp.example/vip/findPurchasedSummary.do", FindPurchasedSummaryRes.class, "", new NetWorkListener<FindPurchasedSummaryRes>(getActivity()) {
                @Override
                public void onLoginResponse(FindPurchasedSummaryRes res) {
                    isReq = false;
                    // Ends the pull-to-refresh spinner whether or not a body came back.
                    xrv_content.refreshComplete();
                    if (res != null) {
                        // Each successful response gets a new adapter; a null response leaves the
                        // current list as it is.
                        adapter = new BuyAdapter(res.videos, res.albums);
                        xrv_content.setAdapter(adapter);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    isReq = false;
                    xrv_content.refreshComplete();
                    // On failure the list is reset to an adapter with no data, which shows the two
                    // placeholder rows.
                    adapter = new BuyAdapter(null,null);
                    xrv_content.setAdapter(adapter);
                    NetErrorHelper.handleError(getActivity(), error, BuyFragment.this);
                }
            });
        }
    }
    boolean isReq;
    BuyAdapter adapter;

    private void initView() {
        // The login button in the logged-out panel logs an analytics event under the shared
        // StudyFragment id, then opens the login flow.
        root.findViewById(R.id.tv_buy_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomeActivity.homeActivity,StudyFragment.umengId,"buyed_go_login_click");
                LoginNavigator.getInstance().login(getActivity());

            }
        });
        ll_buy_unlogin = root.findViewById(R.id.ll_buy_unlogin);
        xrv_content = (XRecyclerView) root.findViewById(R.id.xrv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(manager);
        // Only pull-to-refresh is used; loading more is off, so onLoadMore has nothing to do.
        xrv_content.setLoadingMoreEnabled(false);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reqData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }
    interface OnViewClickListener{
        void onClick(View v);
    }
}
