/*
 * Shows a paged, pull-to-refresh list of the user's Iwdtos entries for a given list type, with
 * per-row audio playback and, for type 3, an edit mode for batch deletion. actionStart packs
 * userid, type, origin and hasUnreadPraise into the intent. onCreate reads them, builds the title
 * and views, and either loads at once (type 0) or leaves loading to onStart (other types).
 * reqDatas fetches one page at a time into mpjyList, skipping entries whose identifyid is already
 * listed, and setAdapter rebinds the list. Edit mode collects rows in jianYanSelectedItems, which
 * the delete dialog turns into an id list for deleteDatas, while playingPos tracks the row whose
 * audio is playing.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.model.DelWoIWsReq;
import cn.com.dorbedor.model.GetKindsIdentifyReq;
import cn.com.dorbedor.model.GetKindsIdentifyRes;
import cn.com.dorbedor.model.Iwdtos;
import cn.com.dorbedor.model.ResetMsgReq;
import cn.com.dorbedor.model.ResetMsgRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;

public class MyPubAndAtYanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener {

    protected static final String TAG = "MyPublishJianYanActivity";
    private TitleView titleView;
    private PullToRefreshListView mpjy_RefreshListView;
    private ListView mpjyListView;
    private CommonAdapter<Iwdtos> mpjyAdapter;
    public List<Iwdtos> mpjyList;
    private LinearLayout delete_allselect;
    private TextView allSelect_tv;
    private LinearLayout delete_confrim;
    private LinearLayout mpjyfoot_layout;
    private LinearLayout progressContent;
    private RelativeLayout no_Record_layout;
    private RelativeLayout have_Record_layout;
    private TextView alertMessage_tv;
    private ILoadingLayout endLabels;
    private ImageView select_img;
    private boolean isAllselect = false;
    /**
     * Rows picked in edit mode. Membership is checked by comparing identifyid in a loop, so the
     * marks on rows follow the id rather than the object.
     */
    private HashSet<Iwdtos> jianYanSelectedItems = new HashSet<Iwdtos>();
    private String userid;
    private int type;
    private boolean isEditNow = false;
    private PlayMuiscUtils muiscUtils;
    /**
     * Adapter position of the row whose audio is playing, or -1 when none is. Each row's speaker
     * icon is chosen by comparing its position with this value.
     */
    private int playingPos = -1;
    /**
     * Next page to request. It starts at 1, grows by one after each non-empty page, and is reset
     * to 1 on pull-down and in onStart.
     */
    private int pageNum = 1;
    /**
     * Count of items the last response appended. setAdapter uses it to scroll near the new rows.
     */
    private int selection = 0;// 每次拉多少条数据；
    /**
     * Stays true until a non-empty page arrives; until then pull-up does nothing.
     */
    private boolean isFirstReq = true;
    /**
     * Blocks overlapping page loads. Both request callbacks clear it, so a failed load does not
     * lock the list.
     */
    private boolean isReqing = false;
    /**
     * Reused buffer of identifyid values for the next delete request; it is cleared before each
     * fill.
     */
    private List<String> jianyansId_delete = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mypublishjianyan);

        Intent intent = getIntent();
        // -1 is the fallback when no type extra is passed; only 0 and 3 get a title and a load
        // path in onCreate.
        type = intent.getIntExtra("type", -1);
        userid = intent.getStringExtra("userid");
        origin = intent.getIntExtra("origin", -1);
        hasUnreadPraise = intent.getBooleanExtra("hasUnreadPraise", false);
        initTitleView();
        initUI();
        // The reset request runs only when the caller says unread praise exists.
        if (hasUnreadPraise) {
            reqResetMsg();
        }
        // Type 0 loads once here. Other types load in onStart instead, which also runs right after
        // onCreate, so they are not loaded twice.
        if (type == 0) {
            reqDatas();
        }

        initPlayAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the screen, so non-zero types reload from page 1 each
        // time. The list and adapter are emptied first so that old rows do not stay on screen
        // while the loading tip shows.
        if (type != 0) {
            // 避免重复加载一遍数据
            if (mpjyList != null) {
                mpjyList.clear();
            }
            if (mpjyAdapter != null) {
                mpjyAdapter.notifyDataSetChanged();
            }
            View progressBar = progressContent.findViewById(R.id.progressbar);
            AppUtils.showView(progressBar);
            TextView textView = (TextView) progressContent.findViewById(R.id.tv_tip);
            AppUtils.showView(textView);
            textView.setText("正在加载…");
            pageNum = 1;
            reqDatas();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean hasUnreadPraise;
    private boolean isReqReset = false;

    /**
     * Sends a single request to reset the unread count. isReqReset drops repeat calls while one is
     * in flight, and both callbacks clear it. The response body is read but no action follows from
     * it.
     */
    private void reqResetMsg() {
        if (isReqReset) {
            return;
        }
        isReqReset = true;
        ResetMsgReq req = new ResetMsgReq(SharedPreferencesManager.getUserId(), 0);
        String url = "http://203.0.113.10/kjserver/sys/resetmyunreadnum.do";
        new AsyncGsonRequest<ResetMsgRes>(url, req, this) {
            @Override
            protected void onPostExecute(ResetMsgRes res) {
                isReqReset = false;
                if (res != null) {
                    if (res.recode == 0) {
                    }
                }
            }

            @Override
            protected void onPostError(VolleyError e) {
                NetErrorHelper.handleError(MyPubAndAtYanActivity.this, e, MyPubAndAtYanActivity.this);
                isReqReset = false;
                LogUtil.errorWithThrowable("MyPubAndAtYanActivity", "", e);
            }
        }.execute();
    }

    /**
     * Gets a player from PlayAudioManager and wires its state callbacks so that finishing, failing
     * or pausing all clear the playing row.
     */
    private void initPlayAudio() {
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

            private void reset() {
                // The bounds check keeps a stale playingPos from indexing past a list that shrank,
                // for example after a delete or a reload.
                if (playingPos > -1 && mpjyAdapter != null && mpjyAdapter.getDatas() != null
                        && playingPos < mpjyAdapter.getDatas().size()) {
                    ((Iwdtos) mpjyAdapter.getItem(playingPos)).isPlaying = false;
                    playingPos = -1;
                    mpjyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onPause() {
                reset();
            }
        });
    }

    /**
     * Entry point for callers. The four values go into extras that onCreate reads back under the
     * same keys.
     */
    public static void actionStart(Context context, String userid, int type, int origin, boolean hasUnreadPraise) {
        Intent intent = new Intent(context, MyPubAndAtYanActivity.class);
        intent.putExtra("userid", userid);
        intent.putExtra("type", type);
        intent.putExtra("origin", origin);
        intent.putExtra("hasUnreadPraise", hasUnreadPraise);
        context.startActivity(intent);
    }

    private int origin;

    /**
     * Requests page pageNum with a page size of 15 for the current userid and type. On success it
     * fills or extends mpjyList and rebuilds the adapter; on failure it turns the tip text into a
     * retry button.
     */
    private void reqDatas() {
        if (isReqing) {
            return;
        }
        isReqing = true;
        GetKindsIdentifyReq req = new GetKindsIdentifyReq(userid, type, pageNum, 15);
        String url = "http://203.0.113.10/kjserver/idenword/findWoIWs.do";
        new AsyncGsonRequest<GetKindsIdentifyRes>(url, req, this) {
            private boolean isRepeat;

            @Override
            protected void onPostExecute(GetKindsIdentifyRes res) {
                if (res != null) {
                    if (res.recode == 0) {
                        // A missing list shows the empty layout whatever the page number. An empty
                        // list shows it only on page 1; on later pages it shows a no-more-data
                        // toast instead.
                        if (res.iwdtopage != null && res.iwdtopage.iwdtos != null) {
                            if (res.iwdtopage != null && !res.iwdtopage.iwdtos.isEmpty()) {
                                isFirstReq = false;
                                // 首次请求，避免重复，清理一次
                                if (pageNum == 1) {
                                    if (mpjyList != null) {
                                        mpjyList.clear();
                                    } else {
                                        mpjyList = new ArrayList<Iwdtos>();
                                    }
                                    LogUtil.error("AsyncGsonRequest", res.iwdtopage.iwdtos.size() + "");
                                    for (Iwdtos iwdto : res.iwdtopage.iwdtos) {
                                        isRepeat = false;
                                        for (Iwdtos mpjy : mpjyList) {
                                            if (iwdto.identifyid.equals(mpjy.identifyid)) {
                                                isRepeat = true;
                                                break;
                                            }
                                        }
                                        if (!isRepeat) {
                                            mpjyList.add(iwdto);
                                            selection++;
                                        }
                                    }
                                } else {
                                    // For later pages the counter restarts at 0, so it holds only
                                    // this page's additions. For example, 15 existing rows plus 15
                                    // new ones gives selection 15.
                                    selection = 0;
                                    for (Iwdtos iwdto : res.iwdtopage.iwdtos) {
                                        isRepeat = false;
                                        for (Iwdtos mpjy : mpjyList) {
                                            if (iwdto.identifyid.equals(mpjy.identifyid)) {
                                                isRepeat = true;
                                                break;
                                            }
                                        }
                                        if (!isRepeat) {
                                            mpjyList.add(iwdto);
                                            selection++;
                                        }
                                    }
                                    // Keeps select-all true across paging by also marking the
                                    // newly fetched items.
                                    if (isAllselect) {
                                        // 若是全选状态下，拉取到数据后，选择所有的item
                                        for (Iwdtos jyinfo : res.iwdtopage.iwdtos) {
                                            jianYanSelectedItems.add(jyinfo);
                                        }
                                    }
                                }

                                setAdapter();
                                // Only advanced after a non-empty page, so an empty or failed page
                                // is requested again on the next pull-up.
                                pageNum++;
                            } else if (pageNum == 1) {
                                // Hides every child of the progress container starting at index 0,
                                // clearing the loading tip before the empty layout shows.
                                AppUtils.hideChildrenFrom(progressContent, 0);
                                no_Record_layout.setVisibility(View.VISIBLE);
                                if (type == 3) { // 关注的鉴言
                                    alertMessage_tv.setText("您还没有关注过鉴言哦");
                                }
                                have_Record_layout.setVisibility(View.GONE);
                            } else {
                                showToast(getResources().getString(R.string.msg_nomoredata));
                            }
                        } else {
                            no_Record_layout.setVisibility(View.VISIBLE);
                            if (type == 3) { // 关注的鉴言
                                alertMessage_tv.setText("您还没有关注过鉴言哦");
                            }
                            have_Record_layout.setVisibility(View.GONE);
                        }
                    }
                }
                // The refresh spinner is stopped and the load guard released even when the
                // response is null or carries a non-zero recode.
                mpjy_RefreshListView.onRefreshComplete();
                isReqing = false;

            }

            @Override
            protected void onPostError(VolleyError e) {
                NetErrorHelper.handleError(MyPubAndAtYanActivity.this, e, MyPubAndAtYanActivity.this);
                LogUtil.errorWithThrowable(TAG, "", e);
                reTry();
                mpjy_RefreshListView.onRefreshComplete();
                isReqing = false;
            }

            // Replaces the loading tip with a clickable retry message. A tap shows the spinner
            // again and calls reqDatas, which the isReqing guard protects against overlap.
            private void reTry() {
                final View progressBar = progressContent.findViewById(R.id.progressbar);
                AppUtils.hideView(progressBar);
                final TextView textView = (TextView) progressContent.findViewById(R.id.tv_tip);
                textView.setText("加载失败，点击重试！");
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppUtils.showView(progressBar);
                        textView.setText("正在加载…");
                        reqDatas(); // 重新请求
                    }
                });
            }
        }.execute();
    }

    /**
     * Builds a new adapter over mpjyList on every successful page instead of notifying the old
     * one, then scrolls near the new rows.
     */
    private void setAdapter() {
        if (mpjyList != null) {
            mpjyAdapter = new CommonAdapter<Iwdtos>(this, mpjyList, R.layout.item_fabiaojianyan) {
                @Override
                public void convert(ViewHolder holder, View convertView, Iwdtos jianyanInfo, int position) {
                    // initItemUI must run first because it points the select_img field at this
                    // row's checkbox, which the lines below then set.
                    initItemUI(holder, jianyanInfo, position);
                    boolean isHadDelete = false;
                    for (Iwdtos delete : jianYanSelectedItems) {
                        if (delete.identifyid.equals(mpjyList.get(position).identifyid)) {
                            isHadDelete = true;
                            break;
                        }
                    }
                    if (isHadDelete) {
                        select_img.setImageResource(R.drawable.pr_selected);
                    } else {
                        select_img.setImageResource(R.drawable.pr_unselected);
                    }
                }
            };

            mpjyListView.setAdapter(mpjyAdapter);
            // Scrolls to just above the appended block. With 30 rows and selection 15 the target
            // is 30 - 15 - 3 = 12.
            mpjyListView.setSelection(mpjyAdapter.getCount() - selection - 3);// 定位到新加载的数据附近
            AppUtils.hideChildrenFrom(progressContent, 0);
        } else {// 用户没有数据时，要把适配器设为空，要不默认还会显示加载中
            mpjyListView.setAdapter(null);
        }
    }

    private void initUI() {
        progressContent = (LinearLayout) findViewById(R.id.progesss_content);

        no_Record_layout = (RelativeLayout) findViewById(R.id.no_Record_layout);
        alertMessage_tv = (TextView) findViewById(R.id.alertMessage_tv);

        have_Record_layout = (RelativeLayout) findViewById(R.id.have_Record_layout);
        mpjy_RefreshListView = (PullToRefreshListView) findViewById(R.id.mpjy_RefreshListView);
        mpjy_RefreshListView.setOverScrollMode(PullToRefreshListView.OVER_SCROLL_NEVER);
        mpjy_RefreshListView.setOnRefreshListener(this);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), routed to the
        // OnRefreshListener2 methods below.
        mpjy_RefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mpjyListView = mpjy_RefreshListView.getRefreshableView();

        // Proxy for the bottom (pull-up) loading layout only, so the labels set here apply just to
        // load-more.
        endLabels = mpjy_RefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));// 刷新时
        endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));// 松开刷新

        mpjy_RefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In edit mode a tap toggles the row's selection. Clearing any row also drops the
                // select-all state, but selecting rows one by one never turns it on.
                if (isEditNow) {
                    boolean isHadDelete = false;
                    for (Iwdtos delete : jianYanSelectedItems) {
                        // The list is indexed by the row id the click listener passes rather than
                        // by position.
                        if (delete.identifyid.equals(mpjyList.get((int) id).identifyid)) {
                            jianYanSelectedItems.remove(delete);
                            isHadDelete = true;
                            break;
                        }
                    }
                    if (isHadDelete) {
                        isAllselect = false;
                        allSelect_tv.setText("全选");
                    } else {
                        jianYanSelectedItems.add(mpjyList.get((int) id));
                    }
                    mpjyAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap opens the detail screen for the row's video,
                    // identifyid and title.
                    IdentifyDetailActivity.actionStart(MyPubAndAtYanActivity.this,
                            SharedPreferencesManager.getIdentity(), mpjyList.get((int) id).videoid, mpjyList
                                    .get((int) id).identifyid, mpjyList.get((int) id).title);
                }
            }
        });

        mpjyfoot_layout = (LinearLayout) findViewById(R.id.mpjyfoot_layout);
        delete_allselect = (LinearLayout) findViewById(R.id.delete_allselect);
        allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);
        delete_confrim = (LinearLayout) findViewById(R.id.delete_confrim);
        delete_allselect.setOnClickListener(this);
        delete_confrim.setOnClickListener(this);
    }

    private void initTitleView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setLeftBtnVisibility(View.VISIBLE);
        // Type 0 never shows the edit button, so edit mode and deletion are only reachable for
        // type 3. The origin value only changes the type 0 title text.
        if (type == 0) {
            if (origin == 0x1111) {
                titleView.setTitle("已发表鉴言");
            } else {
                titleView.setTitle("发表的鉴言");

            }
            titleView.setRightBtnVisibility(View.GONE);
        } else if (type == 3) {
            titleView.setTitle("关注的鉴言");
            titleView.setRightBtnVisibility(View.VISIBLE);
            titleView.setRightBtnClickListener(titleViewBtnClick);
            titleView.setRightBtnBackground(R.drawable.menu_edit);
        }
        titleView.setRightBtn2Visibility(View.GONE);
    }

    private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.head_right_btn:
                // Edit mode can only be toggled once an adapter exists, which means after at least
                // one non-empty page.
                if (mpjyAdapter != null) {
                    mpjyAdapter.notifyDataSetChanged();

                    // Leaving edit mode discards every selection and select-all, so re-entering
                    // starts with nothing marked.
                    if (isEditNow) {
                        titleView.setRightBtnBackground(R.drawable.menu_edit);
                        isEditNow = false;
                        jianYanSelectedItems.clear();
                        isAllselect = false;
                        allSelect_tv.setText("全选");
                        mpjyfoot_layout.setVisibility(View.GONE);
                    } else {
                        titleView.setRightBtnBackground(R.drawable.menu_cancel);
                        mpjyfoot_layout.setVisibility(View.VISIBLE);
                        isEditNow = true;
                    }
                }

                break;

            default:
                break;
            }

        }
    };

    /**
     * Binds one row: checkbox visibility follows isEditNow, then the text or audio part, the
     * photo, title, praise and comment counts, and the formatted time.
     */
    protected void initItemUI(ViewHolder view, Iwdtos jianyanInfo, final int position) {
        select_img = (ImageView) view.getView(R.id.select_img);
        ImageView iud_fbjyphoto = (ImageView) view.getView(R.id.iud_fbjyphoto);
        TextView iud_fbjytitle = (TextView) view.getView(R.id.iud_fbjytitle);
        TextView iud_fbjylike = (TextView) view.getView(R.id.iud_fbjylike);
        TextView iud_fbjycomment = (TextView) view.getView(R.id.iud_fbjycomment);
        TextView iud_fbjytime = (TextView) view.getView(R.id.iud_fbjytime);

        if (isEditNow) {
            select_img.setVisibility(View.VISIBLE);
        } else {
            select_img.setVisibility(View.GONE);
        }
        wordsOrAudio(jianyanInfo, view, position);
        ImageLoader.getInstance().displayImage(jianyanInfo.photoi, iud_fbjyphoto,
                ImageOptionsFactory.getSmallDisplayOptions());
        iud_fbjytitle.setText(jianyanInfo.title);
        iud_fbjylike.setText("赞：" + jianyanInfo.praisenum);
        iud_fbjycomment.setText("评论：" + jianyanInfo.commentnum);
        iud_fbjytime.setText(DateUtil.formatTime(jianyanInfo.intime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player created in initPlayAudio so playback does not outlive the
        // screen.
        PlayAudioManager.stopAndRemove(muiscUtils);
    }

    /**
     * identifytype 0 shows the text content. Any other value shows the audio row with its
     * duration, and tapping it toggles playback. Tapping the playing row stops it; tapping another
     * row starts that one and takes over the speaker icon.
     */
    private TextView wordsOrAudio(final Iwdtos iden, final ViewHolder holder, final int position) {
        final LinearLayout ijy_ll = (LinearLayout) holder.getView(R.id.ijy_ll);
        final TextView tv_jianitem_content = (TextView) holder.getView(R.id.tv_jianitem_content);
        holder.setImageResource(R.id.ijy_laba, playingPos == position ? R.drawable.icon_labaing : R.drawable.icon_laba);

        if (iden.identifytype == 0) {

            holder.hide(R.id.ijy_ll).show(R.id.tv_jianitem_content).setText(R.id.tv_jianitem_content, iden.content);
        } else {
            holder.show(R.id.ijy_ll).hide(R.id.tv_jianitem_content)
                    .setText(R.id.ijy_listen, iden.voiceduration + "'   点击听听鉴言");
            ijy_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position == playingPos) {
                        iden.isPlaying = false;
                        PlayAudioManager.stop(muiscUtils);
                        playingPos = -1;
                        mpjyAdapter.notifyDataSetChanged();
                    } else {
                        iden.isPlaying = true;
                        holder.setImageResource(R.id.ijy_laba, R.drawable.icon_labaing);
                        // Recorded before play starts so that the redraw triggered just after
                        // draws the speaking icon on this row only.
                        playingPos = position;// 播放小喇叭的图片定位
                        playAudio(iden);
                        mpjyAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return tv_jianitem_content;
    }

    private void playAudio(Iwdtos iwdto) {
        // The content field of an audio entry is passed to the player as its source.
        PlayAudioManager.play(muiscUtils, iwdto.content);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        reqDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up is ignored until a first non-empty page has loaded, so it cannot run ahead of
        // page 1.
        if (!isFirstReq) {
            reqDatas();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete_allselect:
            if (!isAllselect) {
                isAllselect = true;
                // Select-all marks only the rows loaded so far. Later pages are added in reqDatas
                // while the flag stays set.
                for (int i = 0; i < mpjyAdapter.getCount(); i++) {
                    jianYanSelectedItems.add(mpjyList.get(i));
                }
                allSelect_tv.setText("取消全选");
            } else {
                isAllselect = false;
                jianYanSelectedItems.clear();
                allSelect_tv.setText("全选");
            }
            mpjyAdapter.notifyDataSetChanged();
            break;
        case R.id.delete_confrim:

            // The dialog opens only when something is selected. Its wording and the request's last
            // argument depend on isAllselect.
            if (jianYanSelectedItems.size() > 0) {
                final CustomDialog dialog = new CustomDialog(this);
                if (isAllselect) {
                    dialog.setContent("清空所有的鉴言关注记录？");
                } else {
                    dialog.setContent("删除选中的鉴言关注记录？");
                }
                dialog.show();
                dialog.setButtonListener(new CustomDialog.OnDialogListener() {

                    @Override
                    public void onConfirmClick() {
                        jianyansId_delete.clear();

                        for (Iwdtos jyinfo : jianYanSelectedItems) {
                            jianyansId_delete.add(jyinfo.identifyid);
                        }

                        // The request carries every selected identifyid in both branches; only the
                        // final string argument differs.
                        if (isAllselect) {// 全选状态下，直接删除所有
                            DelWoIWsReq req = new DelWoIWsReq(userid, jianyansId_delete, 2, "2");
                            deleteDatas(req);
                        } else {
                            DelWoIWsReq req = new DelWoIWsReq(userid, jianyansId_delete, 2, "1");
                            deleteDatas(req);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
            }
            break;
        default:
            break;
        }
    }

    /**
     * Posts the delete. On recode 0 it drops the selected rows from mpjyList, clears the selection
     * and shows the empty layout if nothing is left. A network error shows a toast and leaves the
     * list unchanged.
     */
    private void deleteDatas(DelWoIWsReq req) {
        String url = "http://203.0.113.10/kjserver/idenword/delWoIWs.do";
        new AsyncGsonRequest<BaseRes>(url, req, this) {

            @Override
            protected void onPostExecute(BaseRes res) {
                if (res != null) {
                    if (res.recode == 0) {
                        // removeAll matches through Iwdtos equality rather than by identifyid,
                        // unlike the selection checks elsewhere.
                        mpjyList.removeAll(jianYanSelectedItems);
                        jianYanSelectedItems.clear();

                        if (mpjyList.isEmpty()) {
                            no_Record_layout.setVisibility(View.VISIBLE);
                            alertMessage_tv.setText("您还没有关注过鉴言哦");
                            have_Record_layout.setVisibility(View.GONE);
                        }
                        mpjyAdapter.notifyDataSetChanged();

                        showToast("删除成功");
                    }
                }
            }

            @Override
            protected void onPostError(VolleyError e) {
                NetErrorHelper.handleError(MyPubAndAtYanActivity.this, e, MyPubAndAtYanActivity.this);
                showToast("删除失败，请检查网络");
            }
        }.execute();

    }
}
