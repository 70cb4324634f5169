/*
 * Shows a scrolling feed of appraisal remarks under a header strip of the top ten ranked users,
 * backed by two paged network requests. The feed first fills from JSON cached in shared
 * preferences, then request() fetches the ranking and page one of the remarks. Pull-down reloads
 * both from page one, and pull-up appends the next page. The remark adapter, the pagenum counter
 * and playingPos are shared by the request callbacks, the row click handlers and the audio player
 * listener. Voice remarks play through a single player taken from PlayAudioManager, and only one
 * row is marked as playing at a time.
 */
package cn.com.dorbedor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.IdentifyDetailActivity;
import cn.com.dorbedor.activity.JiankeSortActivity;
import android.widget.Toast;
import cn.com.dorbedor.activity.PlayRecordActivity;
import cn.com.dorbedor.activity.SearchAblumActivity;
import cn.com.dorbedor.activity.UserDetailActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.FindIdentifyReq;
import cn.com.dorbedor.model.FindIdentifyRes;
import cn.com.dorbedor.model.FindRankReq;
import cn.com.dorbedor.model.FindRankRes;
import cn.com.dorbedor.model.Iwdtos;
import cn.com.dorbedor.model.UserInfos;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.util.Utils;
import cn.com.dorbedor.widget.HorizontalListView;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;

/**
 * Acts as the click listener for both lists and the header text, the touch listener for the
 * horizontal strip, and the pull-to-refresh listener for both directions.
 */
public class JianFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "JianFragment";

    private View headView;
    private ListView listView;
    private Context context;

    /**
     * Each flag is set while its request is in flight and cleared in both its success and error
     * callbacks, so a second refresh during that time is ignored instead of sending a duplicate
     * request.
     */
    private boolean isReqIden = false;
    private boolean isReqTop10 = false;

    private TextView jianghupaihang;

    private HorizontalListView horizon_listview;
    private CommonAdapter<UserInfos> horiAdapter;
    private LinearLayout progressContent;

    /**
     * Stays null until the first remark list arrives from the cache or the network; fillIdenDatas
     * builds it only once and afterwards swaps or extends its data.
     */
    private CommonAdapter<Iwdtos> adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ILoadingLayout endLabels;

    /**
     * Next remark page to request. It is reset to 1 before a full reload and incremented only
     * after a non-empty page has been shown, so an empty or failed page is asked for again on the
     * next pull-up.
     */
    private int pagenum = 1;
    private PlayMuiscUtils muiscUtils;
    /**
     * Adapter position of the voice remark whose audio is playing, or -1 when nothing plays;
     * convert() compares it to each row to choose the speaker icon.
     */
    private int playingPos = -1;

    private TitleView titleView;
    /**
     * Shared by both right-hand title buttons: the first opens the play record screen and the
     * second opens album search.
     */
    private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_right_btn:
                    Intent intent = new Intent(getActivity(),
                            PlayRecordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.head_right_btn2:
                    Intent intent2 = new Intent(getActivity(),
                            SearchAblumActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Calls onAppStart on the push agent each time the view is created.
        View v = inflater.inflate(R.layout.fragment_jian, null);
        PushAgent mPushAgent = PushAgent.getInstance(getActivity());
        mPushAgent.onAppStart();
        progressContent = (LinearLayout) v.findViewById(R.id.progesss_content);
        initTitleView(v);
        context = getActivity();
        pullToRefreshListView = (PullToRefreshListView) v
                .findViewById(R.id.jian_refreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        // BOTH turns on pull-down (reload) and pull-up (next page), but no refresh listener is set
        // here unless the adapter already exists; otherwise fillIdenDatas sets it once data
        // arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (false, true) return the proxy for the bottom loading layout only, so the
        // three labels below change just the pull-up texts.
        endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(
                R.string.uppull_loadmore));
        endLabels
                .setRefreshingLabel(getResources().getString(R.string.uppull_load));
        endLabels.setReleaseLabel(getResources().getString(
                R.string.uppull_letitgo));
        listView.setOnItemClickListener(this);
        headView = inflater.inflate(R.layout.headview_jian, null);
        horizon_listview = (HorizontalListView) headView
                .findViewById(R.id.horizon_listview);
        jianghupaihang = (TextView) headView.findViewById(R.id.tv);
        jianghupaihang.setOnClickListener(this);
        horizon_listview.setOnItemClickListener(this);
        // The touch listener stops the vertical list from taking over a sideways drag in the strip
        // (see onTouch).
        horizon_listview.setOnTouchListener(this);
        // The header sits ahead of the data rows, which is why onItemClick shifts positions by two
        // for the main list.
        listView.addHeaderView(headView);
        // When the view is rebuilt while the fragment instance survives, the old adapter is still
        // set, so the list reattaches to it at once and skips the loading state.
        if (adapter != null) {
            showContent();
            listView.setAdapter(adapter);
            pullToRefreshListView.setOnRefreshListener(this);
        }
        // request() runs before initPlayAudio(), so muiscUtils is still null while the cached rows
        // are first bound; it is set before any click handler can run.
        request();
        initPlayAudio();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library records time spent on this
        // screen.
        MobclickAgent.onPageStart("JianScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JianScreen");
    }

    /**
     * Shows cached data first and then resets to page 1 and fetches fresh copies; the remark fetch
     * passes false, so its result replaces the list instead of appending to it.
     */
    private void request() {
        setDataFromCache();
        pagenum = 1;
        getTop10IdenerDatas();
        getIdentityDatas(false);
    }

    /**
     * Each cache entry holds the full JSON of the last successful first-page response, written by
     * the request callbacks. An empty string means nothing is cached, so that part is skipped.
     */
    private void setDataFromCache() {
        // 第一次进入取缓存
        String jianSortData = SharedPreferencesManager.getJianSortData();
        if (!TextUtils.isEmpty(jianSortData)) {
            FindRankRes sortData = new Gson().fromJson(jianSortData,
                    FindRankRes.class);
            fillTop10Datas(sortData.userpage.userInfos);
        }
        String jianIwdData = SharedPreferencesManager.getJianIwdData();
        if (!TextUtils.isEmpty(jianIwdData)) {
            FindIdentifyRes iwdData = new Gson().fromJson(jianIwdData,
                    FindIdentifyRes.class);
            fillIdenDatas(iwdData.iwdtopage.iwdtos, false);
        }
    }

    private void initPlayAudio() {
        // The single player instance for this fragment; onDestroy hands it back through
        // PlayAudioManager.stopAndRemove.
        muiscUtils = PlayAudioManager.create();
        muiscUtils.setOnPlayAudioStateListener(new PlayMuiscUtils.PlayAudioStateListener() {

            @Override
            public void onPrepared() {

            }


            @Override
            public void onPlayFinished() {
                reset();
            }

            @Override
            public void onPlayError() {
                reset();

            }

            // Shared by the finish, error and pause callbacks: clears the playing flag on the row
            // at playingPos, sets playingPos back to -1 and redraws, so the speaker icon returns
            // to idle.
            private void reset() {
                if (playingPos > -1) {
                    Iwdtos item = (Iwdtos) adapter.getItem(playingPos);
                    item.isPlaying = false;
                    playingPos = -1;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                // 缓冲

            }

            @Override
            public void onPause() {
                reset();
            }
        });
    }

    private void showContent() {
        // Called once the remark list has data, so the loading area in progressContent gives way
        // to the list.
        AppUtils.hideChildrenFrom(progressContent, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayAudioManager.stopAndRemove(muiscUtils);

    }

    private void initTitleView(View v) {
        titleView = (TitleView) v.findViewById(R.id.titleView);
        titleView.setLeftBtnVisibility(View.GONE);
        titleView.setRightBtnVisibility(View.VISIBLE);
        titleView.setRightBtnBackground(R.drawable.icon_his);
        titleView.setRightBtn2Visibility(View.VISIBLE);
        titleView.setRightBtn2Background(R.drawable.icon_sou);
        titleView.setRightBtnClickListener(titleViewBtnClick);
        titleView.setRightBtn2ClickListener(titleViewBtnClick);
    }

    /**
     * getActivity() is null once the fragment is detached, for example when a late callback
     * arrives, so the toast is skipped then.
     */
    private void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.horizon_listview:
                // 匠师排行榜点击事件
                UserDetailActivity.actionStart(context, horiAdapter.getItem(position).userid);
                break;
            default:
                // The code puts remark data at position 2 and ignores a tap on position 1, the
                // header view. For example, position 2 opens item 0 and position 5 opens item 3.
                if (position == 1) {
                    return;
                }
                // Opens the detail screen for the remark with the current user identity and the
                // row's video and identify ids; the last argument is null.
                IdentifyDetailActivity.actionStart(context,
                        SharedPreferencesManager.getIdentity(),
                        adapter.getItem(position - 2).videoid,
                        adapter.getItem(position - 2).identifyid,
                        null
                );
                break;
        }
    }

    private void getTop10IdenerDatas() {
        if (isReqTop10) {
            return;
        }
        isReqTop10 = true;
        // Asks for page 1 with a page size of 10, which limits the strip to at most ten ranked
        // users.
        String url = "http://203.0.113.10/kjserver/au/findUser1Rank.do";
        FindRankReq req = new FindRankReq(SharedPreferencesManager.getUserId(),
                SharedPreferencesManager.getIdentity(), 1, 10);
        AsyncGsonRequest<FindRankRes> asyncGsonRequest = new AsyncGsonRequest<FindRankRes>(
                url, req, context) {

            @Override
            protected void onPostExecute(final FindRankRes res) {
                // The flag is cleared and the refresh spinner stopped before the result is
                // checked, so a rejected or empty response still ends the pull gesture.
                isReqTop10 = false;
                pullToRefreshListView.onRefreshComplete();
                if (res != null) {
                    if (res.recode == 0) {
                        // An empty or missing list keeps whatever the strip already shows,
                        // including cached data.
                        if (res.userpage != null
                                && res.userpage.userInfos != null
                                && !res.userpage.userInfos.isEmpty()) {
                            fillTop10Datas(res.userpage.userInfos);
                            // Only a first-page load is written to the cache; the JSON is built
                            // and stored on a new thread so the UI thread is not blocked.
                            if (pagenum == 1) {
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        String json = new Gson().toJson(res);
                                        SharedPreferencesManager
                                                .setJianSortData(json);
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }

            @Override
            protected void onPostError(VolleyError e) {
                // Casts the host activity to IToastManager, so the hosting activity must implement
                // that interface.
                NetErrorHelper.handleError(getActivity(), e, (IToastManager) getActivity());
                isReqTop10 = false;
                pullToRefreshListView.onRefreshComplete();
                LogUtil.errorWithThrowable(TAG, "", e);
            }
        };
        asyncGsonRequest.execute();
    }

    private void fillTop10Datas(List<UserInfos> userInfos) {
        // A new adapter is made on every fill instead of updating the old one, so each call fully
        // replaces the strip's contents.
        horiAdapter = new CommonAdapter<UserInfos>(context, userInfos,
                R.layout.item_horizontal) {
            @Override
            public void convert(ViewHolder holder, View convertView, UserInfos userInfo,
                                int position) {
                holder.setImageUrl(R.id.iv_jianphoto, userInfo.photourl,
                                ImageOptionsFactory.getPhotoDisplayOptions());
                holder.setText(R.id.tv_jianname, userInfo.username);
                // The rank number is turned into a badge drawable by Utils.getRankNumber.
                holder.setImageResource(R.id.iv_paiming,
                                Utils.getRankNumber(userInfo.rank));
            }
        };
        horizon_listview.setAdapter(horiAdapter);
        horiAdapter.notifyDataSetChanged();
    }

    private void getIdentityDatas(final boolean isAppend) {
        if (isReqIden) {
            return;
        }
        isReqIden = true;
        String url = "http://203.0.113.10/kjserver/idenword/findIdentifyWords.do";
        // Requests page pagenum with 15 rows; the page number is read when the request is built,
        // so a later change does not affect a request already sent.
        FindIdentifyReq req = new FindIdentifyReq(
                SharedPreferencesManager.getUserId(), pagenum, 15);
        AsyncGsonRequest<FindIdentifyRes> asyncGsonRequest = new AsyncGsonRequest<FindIdentifyRes>(
                url, req, context) {

            @Override
            protected void onPostError(VolleyError e) {
                isReqIden = false;
                Activity activity = getActivity();
                // A detached fragment has no activity for error display, so the failure is only
                // logged and the retry prompt is not set up.
                if (activity == null) {
                    LogUtil.errorWithThrowable(TAG, "网络异常…", e);
                    return;
                }
                NetErrorHelper.handleError(activity, e, (IToastManager) activity);
                // onRefreshComplete is posted to the UI thread, which lets the refresh spinner
                // stop from whatever thread delivers this callback.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
                LogUtil.errorWithThrowable(TAG, "网络异常…", e);
                retry();
            }

            // Swaps the progress bar for a tappable tip. A tap brings the progress bar back and
            // calls request(), which restarts from the cache and page 1 instead of retrying only
            // the failed page.
            private void retry() {
                final View progressBar = progressContent.findViewById(R.id.progressbar);
                AppUtils.hideView(progressBar);
                final TextView textView = (TextView) progressContent.findViewById(R.id.tv_tip);
                textView.setText("加载失败，点击重试！");
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppUtils.showView(progressBar);
                        textView.setText("正在加载…");
                        request();
                    }
                });
            }

            @Override
            protected void onPostExecute(final FindIdentifyRes res) {
                isReqIden = false;
                pullToRefreshListView.onRefreshComplete();
                if (res != null) {
                    if (res.recode == 0) {
                        if (res.iwdtopage != null
                                && res.iwdtopage.iwdtos != null
                                && !res.iwdtopage.iwdtos.isEmpty()) {
                            // isAppend is the flag captured when the request was made: false for
                            // first load and pull-down, true for pull-up.
                            fillIdenDatas(res.iwdtopage.iwdtos, isAppend);
                            if (pagenum == 1) {
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        String json = new Gson().toJson(res);
                                        SharedPreferencesManager
                                                .setJianIwdData(json);
                                    }
                                }).start();
                            }
                            // Advances only after a non-empty page is shown. For example, after
                            // pages 1 and 2 load, pagenum is 3 and the next pull-up asks for page
                            // 3.
                            pagenum++;
                        } else {
                            // The toast text tells the user that there is no more data. An empty
                            // page leaves pagenum and the list unchanged.
                            showToast("没有更多数据");
                        }
                    }
                }
            }
        };
        asyncGsonRequest.execute();
    }

    private void fillIdenDatas(List<Iwdtos> iwdtos, boolean isAppend) {
        // The first fill, from the cache or the network, creates the adapter and only then enables
        // the refresh listener, so pull gestures never run before there is a list to update.
        if (adapter == null) {
            showContent();
            adapter = new CommonAdapter<Iwdtos>(context, iwdtos,
                    R.layout.item_jian) {
                @Override
                public void convert(final ViewHolder holder, View convertView, final Iwdtos iwdto,
                                    final int position) {
                    ImageView userView = (ImageView) holder
                            .getView(R.id.iv_jianitem_userphoto);
                    userView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A usertype of 2 disables the avatar link to the user detail page;
                            // any other value opens it.
                            if (iwdto.usertype != 2) {
                                UserDetailActivity.actionStart(JianFragment.this.context,
                                        iwdto.userid);
                            }
                        }
                    });
                    ImageView videoView = (ImageView) holder.getView(R.id.iv_item_jian);
                    videoView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            VideoDetailActivity.actionStart(JianFragment.this.context,
                                    iwdto.videoid);
                        }
                    });
                    holder.setImageUrl(R.id.iv_item_jian, iwdto.photoi,
                                    ImageOptionsFactory.getSmallDisplayOptions())
                            .setImageUrl(R.id.iv_jianitem_userphoto,
                                    iwdto.photourl,
                                    ImageOptionsFactory.getPhotoDisplayOptions());
                    holder.setText(R.id.tv_jianitem_username, iwdto.username)
                            .setText(R.id.tv_jianitem_time,
                                    DateUtil.formatTime(iwdto.intime));
                    holder.setText(R.id.tv_jianitem_like, "赞：" + iwdto.praisenum)
                            .setText(R.id.tv_jianitem_comment, "评论："+iwdto.commentnum);
                    // The speaker icon depends only on playingPos, so a recycled row shows the
                    // right icon once notifyDataSetChanged redraws the list.
                    holder.setImageResource(
                            R.id.ijy_laba,
                            playingPos == position ? R.drawable.icon_labaing
                                    : R.drawable.icon_laba);
                    // 0 为文字鉴言，其余为语音鉴言
                    if (iwdto.identifytype == 0) {
                        holder.hide(R.id.ijy_ll).show(R.id.tv_jianitem_content)
                                .setText(R.id.tv_jianitem_content, iwdto.content);
                    } else {
                        holder.show(R.id.ijy_ll).hide(R.id.tv_jianitem_content)
                                .setText(R.id.ijy_listen, iwdto.voiceduration+"'   点击听听鉴言");
                        holder.getView(R.id.ijy_ll)
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the row that is playing stops the player and
                                        // clears playingPos. Tapping any other row moves
                                        // playingPos there and starts its audio, so only one row
                                        // keeps the playing icon after the redraw.
                                        if (position == playingPos) {
                                            iwdto.isPlaying = false;
                                            PlayAudioManager.stop(muiscUtils);
                                            playingPos = -1;
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            iwdto.isPlaying = true;
                                            // Sets the icon on this holder at once, before the
                                            // redraw that notifyDataSetChanged triggers.
                                            holder.setImageResource(
                                                    R.id.ijy_laba,
                                                    R.drawable.icon_labaing);
                                            playingPos = position;
                                            playAudio(iwdto);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                }

            };

            listView.setAdapter(adapter);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefreshListView.setOnRefreshListener(this);
        } else {
            // Append mode keeps the current rows and adds only items that contains() (which uses
            // Iwdtos.equals) does not find, so a page that overlaps the last one adds no duplicate
            // rows.
            if (isAppend) {
                List<Iwdtos> datas = adapter.getDatas();
                if (iwdtos != null && !iwdtos.isEmpty()) {
                    for (Iwdtos item : iwdtos) {
                        if (!datas.contains(item)) {
                            datas.add(item);
                        }
                    }
                    adapter.setDatas(datas);
                }
            } else {
                // Replace mode is used for the first page on pull-down or after the cache fill,
                // and drops all earlier rows.
                adapter.setDatas(iwdtos);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void playAudio(Iwdtos mSystemMessageBean) {
        // For a voice remark the content field is passed to the player as its audio source,
        // instead of being shown as text.
        PlayAudioManager.play(muiscUtils, mSystemMessageBean.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header text opens the full user ranking screen.
            case R.id.tv:
                JiankeSortActivity.actionStart2(context);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // A sideways drag in the strip asks the outer list not to intercept touches during
                // MOVE, and UP gives control back. Returning false lets the strip still handle the
                // event itself.
                listView.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                listView.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts paging and reloads both the ranking and the first remark page.
        pagenum = 1;
        getTop10IdenerDatas();
        getIdentityDatas(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up loads page pagenum and appends it, and the counter advances only if that page
        // has rows.
        getIdentityDatas(true);
    }
}
