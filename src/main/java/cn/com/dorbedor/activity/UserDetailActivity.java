/*
 * Shows one user's profile screen: a header with that user's info and follow controls, two short
 * previews of the user's posts, and a paged video list below, all inside one pull-to-refresh list.
 * onResume and a pull-down both reset the page counter and start four independent background
 * requests. Each request has its own in-flight flag, so a repeat call while one is pending is
 * dropped, and each response callback writes straight into the header views or the list adapter. A
 * pull-up requests only the next video page and appends it. Audio entries in the previews share
 * one player and one "currently playing" icon reference, which the player's listener resets.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.UserDetailVideoAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.fragment.ImageFragment;
import cn.com.dorbedor.model.FindCommedVideoReq;
import cn.com.dorbedor.model.FindCommedVideoRes;
import cn.com.dorbedor.model.GetKindsIdentifyReq;
import cn.com.dorbedor.model.GetKindsIdentifyRes;
import cn.com.dorbedor.model.GetUserTopReq;
import cn.com.dorbedor.model.GetUserTopRes;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import com.example.modulecommon.entity.OldUserInfo;
import cn.com.dorbedor.model.Iwdtos;
import cn.com.dorbedor.model.VideosInfo;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;

/**
 * The activity is its own click listener for the header buttons and its own pull listener for both
 * directions, so onClick dispatches by view id and the two onPull callbacks drive the video
 * paging.
 */
public class UserDetailActivity extends BaseActivity implements OnClickListener,
        OnRefreshListener2<ListView> {
    private static final String TAG = "UserDetailActivity";
    /**
     * Request code passed when opening the full post lists from the two "more" buttons;
     * onActivityResult has no case for it.
     */
    public static final int REQ_FABIAO = 0x1111;
    private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout relativeAttFans;
    private ListView listView;
    private LayoutInflater inflater;
    private View headView;
    /**
     * Id of the user being shown, read from the "iwuserid" extra that actionStart and actionStart2
     * both put. Every request sends it, and comparing it with the logged-in id decides whether the
     * header treats the page as the viewer's own.
     */
    private String iwuserid;
    /**
     * Whether the viewer follows this user. It is set from the header response and after a
     * successful follow call, and onClick reads it to choose between follow and unfollow.
     */
    private boolean follower;
    // 标记,各请求是否已经请求中,避免重复请求
    private boolean isReqTop = false;
    private boolean isReqBottom = false;
    private boolean isReqPL = false;
    private boolean isReqFB = false;
    private boolean isReqFocus = false;
    private TextView tv_udetailfans;
    private TextView tv_udetailfocus;
    private TextView tv_udetaildes;
    private TextView tv_udetailrank;
    private TextView tv_udetailname;
    private ImageView iv_udetailpic;
    private ImageView iv_udetailsixin;
    private ImageView iv_udetailguanzhu;
    private ILoadingLayout endLabels;
    /**
     * Next page of the video list to request, counting from 1. It is reset to 1 on resume and on
     * pull-down, and is increased only after a page comes back non-empty.
     */
    private int pagenum = 1;
    private UserDetailVideoAdapter adapter;
    private LinearLayout ll_udetailyifabiao;
    private RelativeLayout yfbjy_tip;
    private RelativeLayout ypljy_tip;
    private LinearLayout ll_udetailyipinglun;
    private ImageView tv_udetailfamore;
    private ImageView tv_udetailpingmore;
    private TitleView titleView;
    /**
     * Value handed to SendPriMsgActivity.actionStart together with the shown user's id.
     */
    private static final int SEND_MSG = 0;
    private Context context;
    /**
     * Request code checked in onActivityResult; a RESULT_CANCELED result carrying it reloads the
     * header.
     */
    public static final int REQ_ATTENTION = 0x110;
    /**
     * Set by actionStart2 from its context argument and used there to start this screen for a
     * result.
     */
    private static MyAttentionsActivity activity;
    /**
     * Follower count last shown in the header, taken from the header response.
     */
    private int fansnum;
    private LinearLayout ll_udattention;
    private LinearLayout ll_udfans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail);
        iwuserid = getIntent().getStringExtra("iwuserid");
        context = this;
        initTitleView();
        initUI();
        // Only callers that tagged themselves as the search screen or the attentions screen get
        // RESULT_OK with the "focus changed" flag. The result is set once at creation, not after a
        // follow change, and actionStart adds no type extra, so onCreate sets no result for that
        // path.
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("SearchActivity")
                    || getIntent().getStringExtra("type").equals("MyAttentionsActivity")) {
                Intent it = new Intent();
                it.putExtra("UserDetailActivity_focus_ischange", true);
                setResult(RESULT_OK, it);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void initUI() {
        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.udetail_listView);
        listView = pullToRefreshListView.getRefreshableView();
        // BOTH lets the list fire onPullDownToRefresh at the top and onPullUpToRefresh at the
        // bottom.
        pullToRefreshListView.setMode(Mode.BOTH);
        // 设置上拉.刷新.松开加载的文字提示
        endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));
        endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));
        endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));

        // 添加头
        inflater = getLayoutInflater();
        // The profile header, both preview blocks and their empty-state tips all live in this one
        // inflated view, which becomes the list header so it scrolls together with the videos.
        headView = inflater.inflate(R.layout.headview_userdetail, null);
        relativeAttFans = (RelativeLayout) headView.findViewById(R.id.relative_attfans);
        ll_udattention = (LinearLayout) headView.findViewById(R.id.ll_udattention);
        ll_udfans = (LinearLayout) headView.findViewById(R.id.ll_udfans);
        iv_udetailpic = (ImageView) headView.findViewById(R.id.iv_udetailpic);
        yfbjy_tip = (RelativeLayout) headView.findViewById(R.id.yfbjy_tip);
        ypljy_tip = (RelativeLayout) headView.findViewById(R.id.ypljy_tip);
        tv_udetailname = (TextView) headView.findViewById(R.id.tv_udetailname);
        tv_udetailrank = (TextView) headView.findViewById(R.id.tv_udetailrank);
        tv_udetaildes = (TextView) headView.findViewById(R.id.tv_udetaildes);
        tv_udetailfocus = (TextView) headView.findViewById(R.id.tv_udetailfocus);
        tv_udetailfans = (TextView) headView.findViewById(R.id.tv_udetailfans);
        // 请求私信
        iv_udetailsixin = (ImageView) headView.findViewById(R.id.iv_udetailsixin);
        iv_udetailsixin.setOnClickListener(this);
        // 请求关注
        iv_udetailguanzhu = (ImageView) headView.findViewById(R.id.iv_udetailguanzhu);
        iv_udetailguanzhu.setOnClickListener(this);
        // 两个更多点击事件
        tv_udetailfamore = (ImageView) headView.findViewById(R.id.tv_udetailfamore);
        tv_udetailfamore.setOnClickListener(this);
        tv_udetailpingmore = (ImageView) headView.findViewById(R.id.tv_udetailpingmore);
        tv_udetailpingmore.setOnClickListener(this);

        ll_udetailyifabiao = (LinearLayout) headView.findViewById(R.id.ll_udetailyifabiao);
        ll_udetailyipinglun = (LinearLayout) headView.findViewById(R.id.ll_udetailyipinglun);

        // The header is added here, before initCommedVideo sets the adapter, because older
        // platform versions of ListView require headers to be added before setAdapter.
        listView.addHeaderView(headView);

        // Shows the refreshing indicator at once; onRefreshComplete clears it when the video
        // request returns or fails.
        pullToRefreshListView.setRefreshing(true);
        pullToRefreshListView.setMode(Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resuming reloads everything from page 1, so changes made on another screen show up on
        // return. The isReq flags drop any call whose previous request is still pending.
        pagenum = 1;
        reqUserTop();
        reqUserFB();
        reqUserPL();
        reqUserBottom(false);
        // Creates a player through PlayAudioManager on each resume; onDestroy hands the current
        // one to PlayAudioManager.stopAndRemove.
        initPlayAudioListner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayAudioManager.stopAndRemove(muiscUtils);
        setResult(RESULT_CANCELED);
    }

    /**
     * 播放完成之后、出错或者暂停时,将item上的按钮状态恢复
     */
    public void initPlayAudioListner() {
        // After playback finishes, fails or pauses, the row's speaker icon goes back to idle
        // through reset; onPrepared and onBufferingUpdate do nothing.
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
                showToast("播放声音出错");
                reset();
            }

            @Override
            public void onPause() {
                reset();
            }

            @Override
            public void onBufferingUpdate(int progress) {
            }
        });
    }

    /**
     * 播放完成或着是其它播放的时候调用 item中的音频icon恢复
     */
    private void reset() {
        // ijy_laba points at the icon of the row that started playback, or is null when nothing
        // plays. Clearing it lets the next tap in wordsOrAudio start playback instead of stopping
        // it.
        if (ijy_laba != null) {
            ijy_laba.setImageResource(R.drawable.icon_laba);
            ijy_laba = null;
        }
    }

    /**
     * Fills the ll_udetailyifabiao preview with 0 as the request's second argument; reqUserPL runs
     * the same request with 1 there.
     */
    private void reqUserFB() {
        if (isReqFB)
            return;
        // The flag is set before sending and cleared in both callbacks, so a second call while
        // this one is pending returns without sending a request.
        isReqFB = true;
        GetKindsIdentifyReq req = new GetKindsIdentifyReq(iwuserid, 0, 1, 2);
        new AsyncGsonRequest<GetKindsIdentifyRes>(
                "http://203.0.113.10/kjserver/idenword/findWoIWs.do", req, context) {
            protected void onPostExecute(GetKindsIdentifyRes t) {
                isReqFB = false;
                // A null response or a non-zero recode leaves the block as it was. An empty or
                // missing list clears the block, hides "more" and shows the empty tip.
                if (t != null && t.recode == 0) {
                    if (t.iwdtopage != null && t.iwdtopage.iwdtos != null
                            && !t.iwdtopage.iwdtos.isEmpty()) {
                        fillFBDatas(t.iwdtopage.iwdtos);
                    } else {
                        ll_udetailyifabiao.removeAllViews();
                        tv_udetailfamore.setVisibility(View.GONE);
                        yfbjy_tip.setVisibility(View.VISIBLE);
                    }
                }
            };

            protected void onPostError(VolleyError error) {
                NetErrorHelper.handleError(UserDetailActivity.this, error,
                        UserDetailActivity.this);
                isReqFB = false;
                LogUtil.errorWithThrowable(TAG, "", error);
            }
        }.execute();
    }

    private void fillFBDatas(List<Iwdtos> iwdtos) {
        // Old rows are removed first because each refresh rebuilds the block from scratch rather
        // than merging rows.
        ll_udetailyifabiao.removeAllViews();
        yfbjy_tip.setVisibility(View.GONE);
        // "More" shows only when there are at least two entries: 1 entry hides it, 2 show it.
        tv_udetailfamore.setVisibility(iwdtos.size() >= 2 ? View.VISIBLE : View.GONE);
        for (Iwdtos iwds : iwdtos) {
            final View view = inflater.inflate(R.layout.item_fabiaojianyan, null);
            ImageView iud_fbjyphoto = (ImageView) view.findViewById(R.id.iud_fbjyphoto);
            TextView iud_fbjytitle = (TextView) view.findViewById(R.id.iud_fbjytitle);
            TextView iud_fbjylike = (TextView) view.findViewById(R.id.iud_fbjylike);
            TextView iud_fbjycomment = (TextView) view.findViewById(R.id.iud_fbjycomment);
            TextView iud_fbjytime = (TextView) view.findViewById(R.id.iud_fbjytime);

            // Sets up the row's text or audio content area before the rest of the fields are
            // filled.
            wordsOrAudio(iwds, view);

            ImageLoader.getInstance().displayImage(iwds.photoi, iud_fbjyphoto,
                    ImageOptionsFactory.getPhotoDisplayOptions());
            iud_fbjytitle.setText(iwds.title);
            iud_fbjylike.setText("赞：" + iwds.praisenum);
            iud_fbjycomment.setText("评论：" + iwds.commentnum);
            iud_fbjytime.setText(DateUtil.formatTime(iwds.intime));
            // The values are captured per row, so each listener opens the detail screen for its
            // own entry.
            final String title = iwds.title;
            final int userlevel = iwds.usertype;
            final String videoid = iwds.videoid;
            final String tabid = iwds.identifyid;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    IdentifyDetailActivity.actionStart(context, userlevel, videoid, tabid, title);
                }
            });
            ll_udetailyifabiao.addView(view);
        }
    }

    /**
     * Same flow as reqUserFB with 1 as the second argument, filling ll_udetailyipinglun and its
     * empty tip ypljy_tip, with its own in-flight flag isReqPL.
     */
    private void reqUserPL() {
        if (isReqPL)
            return;
        isReqPL = true;
        GetKindsIdentifyReq req = new GetKindsIdentifyReq(iwuserid, 1, 1, 2);
        new AsyncGsonRequest<GetKindsIdentifyRes>(
                "http://203.0.113.10/kjserver/idenword/findWoIWs.do", req, context) {
            protected void onPostExecute(GetKindsIdentifyRes t) {
                isReqPL = false;
                if (t != null && t.recode == 0) {
                    if (t.iwdtopage != null && t.iwdtopage.iwdtos != null
                            && !t.iwdtopage.iwdtos.isEmpty()) {
                        fillPLDatas(t.iwdtopage.iwdtos);
                    } else {
                        ll_udetailyipinglun.removeAllViews();
                        tv_udetailpingmore.setVisibility(View.GONE);
                        ypljy_tip.setVisibility(View.VISIBLE);
                    }
                }
            };

            protected void onPostError(VolleyError error) {
                NetErrorHelper.handleError(UserDetailActivity.this, error,
                        UserDetailActivity.this);
                isReqPL = false;
                LogUtil.errorWithThrowable(TAG, "", error);
            }
        }.execute();
    }

    /**
     * Rebuilt the same way as fillFBDatas, but each row also shows the author's photo and name.
     */
    private void fillPLDatas(List<Iwdtos> iwdtos) {
        ll_udetailyipinglun.removeAllViews();
        ypljy_tip.setVisibility(View.GONE);
        tv_udetailpingmore.setVisibility(iwdtos.size() >= 2 ? View.VISIBLE : View.GONE);
        for (final Iwdtos iwds : iwdtos) {
            final View view = inflater.inflate(R.layout.item_jian, null);
            ImageView iv_item_jian = (ImageView) view.findViewById(R.id.iv_item_jian);

            ImageView iv_jianitem_userphoto = (ImageView) view
                    .findViewById(R.id.iv_jianitem_userphoto);
            // Tapping the author photo opens this screen again for that author, unless usertype is
            // 2, in which case the tap does nothing.
            iv_jianitem_userphoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iwds.usertype != 2) {
                        // 普通用户点击转到用户详情界面
                        UserDetailActivity.actionStart(context, iwds.userid);
                    }
                }
            });

            TextView tv_jianitem_username = (TextView) view.findViewById(R.id.tv_jianitem_username);
            TextView tv_jianitem_time = (TextView) view.findViewById(R.id.tv_jianitem_time);
            TextView tv_jianitem_like = (TextView) view.findViewById(R.id.tv_jianitem_like);
            TextView tv_jianitem_comment = (TextView) view.findViewById(R.id.tv_jianitem_comment);

            wordsOrAudio(iwds, view);
            ImageLoader.getInstance().displayImage(iwds.photoi, iv_item_jian,
                    ImageOptionsFactory.getSmallDisplayOptions());
            ImageLoader.getInstance().displayImage(iwds.photourl, iv_jianitem_userphoto,
                    ImageOptionsFactory.getPhotoDisplayOptions());
            tv_jianitem_username.setText(iwds.username);
            tv_jianitem_time.setText(DateUtil.formatTime(iwds.intime));
            tv_jianitem_like.setText("赞：" + iwds.praisenum);
            tv_jianitem_comment.setText("评论：" + iwds.commentnum);
            final String title = iwds.title;
            final int userlevel = iwds.usertype;
            final String videoid = iwds.videoid;
            final String tabid = iwds.identifyid;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    IdentifyDetailActivity.actionStart(context, userlevel, videoid, tabid, title);
                }
            });
            ll_udetailyipinglun.addView(view);
        }
    }

    /**
     * Player shared by every audio row; initPlayAudioListner replaces it on each resume.
     */
    private PlayMuiscUtils muiscUtils; // 音频工具类
    private ImageView ijy_laba; // 当前点击了的内容为音频item里面的icon

    /**
     * Entries with identifytype 0 show their content as text. Any other type hides the text, shows
     * the audio bar with the duration, and passes content to the player as the audio source.
     * Returns the content TextView, which callers here ignore.
     */
    private TextView wordsOrAudio(final Iwdtos iden, final View view) {
        LinearLayout ijy_ll = (LinearLayout) view.findViewById(R.id.ijy_ll);
        TextView tv_jianitem_content = (TextView) view.findViewById(R.id.tv_jianitem_content);

        if (iden.identifytype == 0) { // 文字
            tv_jianitem_content.setVisibility(View.VISIBLE);
            tv_jianitem_content.setText(iden.content);

            ijy_ll.setVisibility(View.GONE);
        } else { // 音频
            tv_jianitem_content.setVisibility(View.GONE);
            ijy_ll.setVisibility(View.VISIBLE);
            TextView listen = (TextView) view.findViewById(R.id.ijy_listen);
            // For example, voiceduration 12 gives "12'   点击听听鉴言".
            listen.setText(iden.voiceduration + "'   点击听听鉴言");
            ijy_ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The tap acts as one shared toggle. If any row is playing, the tap stops
                    // playback and resets that row's icon, even when a different row was tapped;
                    // the next tap then starts the tapped row.
                    if (ijy_laba != null) { // 如果已经有音频在播放,点击时停止播放
                        ijy_laba.setImageResource(R.drawable.icon_laba);
                        PlayAudioManager.stop(muiscUtils);
                        ijy_laba = null;
                    } else {
                        ijy_laba = (ImageView) view.findViewById(R.id.ijy_laba);
                        ijy_laba.setImageResource(R.drawable.icon_labaing);
                        playAudio(iden);
                    }
                }
            });
        }
        return tv_jianitem_content;
    }

    private void playAudio(Iwdtos iwdto) {
        PlayAudioManager.play(muiscUtils, iwdto.content);
    }

    /**
     * Loads one page of up to 15 videos for this user. With isAppend false the page replaces the
     * list (refresh); with true it is added to the list (load more).
     */
    private void reqUserBottom(final boolean isAppend) {
        if (isReqBottom) {
            return;
        }
        isReqBottom = true;
        FindCommedVideoReq req = new FindCommedVideoReq(iwuserid, pagenum, 15);
        new AsyncGsonRequest<FindCommedVideoRes>(
                "http://203.0.113.10/kjserver/watch/findCommentVideos.do", req, context) {
            protected void onPostExecute(FindCommedVideoRes t) {
                isReqBottom = false;
                // Called in both callbacks so the spinner started by setRefreshing or by a pull
                // stops either way.
                pullToRefreshListView.onRefreshComplete();
                if (t != null && t.recode == 0) {
                    if (t.videopage != null && t.videopage.videoInfos != null
                            && !t.videopage.videoInfos.isEmpty()) {// 说明有评论过的视频
                        initCommedVideo(t.videopage.videoInfos, isAppend);
                        // The page advances only after data arrives. For example, page 1 returns
                        // items and pagenum becomes 2, so a pull-up asks for page 2. If page 2 is
                        // empty, pagenum stays 2, the toast shows, and the next pull-up asks for
                        // page 2 again.
                        pagenum++;
                    } else {
                        // On page 1 an empty result means the user has no videos, so
                        // initCommedVideo shows the empty state without the "no more data" toast.
                        if (pagenum != 1)
                            showToast(getResources().getString(R.string.msg_nomoredata));
                        // 说明没有相关信息,或者没有更多数据
                        initCommedVideo(null, isAppend);
                    }
                }
            };

            protected void onPostError(VolleyError error) {
                NetErrorHelper.handleError(UserDetailActivity.this, error,
                        UserDetailActivity.this);
                isReqBottom = false;
                pullToRefreshListView.onRefreshComplete();
                LogUtil.errorWithThrowable(TAG, "", error);
            }
        }.execute();
    }

    /**
     * Creates the adapter lazily on the first response, with a first row from
     * firstitem_commedvideo. Append mode adds to the existing list and leaves the empty flag
     * alone; a null or empty page appends nothing. Refresh mode replaces the list, sets the first
     * row again and marks the adapter empty when nothing came back.
     */
    private void initCommedVideo(List<VideosInfo> videoInfos, boolean isAppend) {
        if (adapter == null) {
            adapter = new UserDetailVideoAdapter(context);
            adapter.setFirstView(R.layout.firstitem_commedvideo, new VideosInfo());
            listView.setAdapter(adapter);
        }
        if (isAppend) {// 加载更多
            List<VideosInfo> datas = adapter.getComms();
            if (videoInfos != null && !videoInfos.isEmpty()) {
                // The adapter's own list is extended and then set back, so existing rows keep
                // their positions and new ones follow.
                datas.addAll(videoInfos);
                adapter.setComms(datas);
            }
        } else {
            adapter.setComms(videoInfos);// 刷新,不需要保留之前的数据datas
            adapter.setFirstView(R.layout.firstitem_commedvideo, new VideosInfo());
            adapter.setIsEmpty(videoInfos == null || videoInfos.isEmpty());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the logged-in user's id together with the shown user's id, so the response can report
     * whether the viewer follows this user. This also runs after a follow change and after a
     * cancelled REQ_ATTENTION result.
     */
    private void reqUserTop() {
        if (isReqTop) {
            return;
        }
        isReqTop = true;
        String usrId = SharedPreferencesManager.getUserId();
        GetUserTopReq req = new GetUserTopReq(usrId, iwuserid);
        new AsyncGsonRequest<GetUserTopRes>(
                "http://203.0.113.10/kjserver/au/findIWUserInfoById.do", req, context) {
            protected void onPostExecute(GetUserTopRes res) {
                isReqTop = false;
                // A response without user info leaves the header unchanged.
                if (res != null && res.recode == 0
                        && res.iwUserInfo != null) {
                    initTopInfo(res.iwUserInfo);
                }
            }

            protected void onPostError(VolleyError error) {
                NetErrorHelper.handleError(UserDetailActivity.this, error,
                        UserDetailActivity.this);
                isReqTop = false;
                LogUtil.errorWithThrowable(TAG, "", error);
            }
        }.execute();
    }

    private void initTopInfo(final OldUserInfo iwUserInfo) {
        String sysUserId = SharedPreferencesManager.getUserId();
        // On the viewer's own profile the attention and fans row is hidden, and further down the
        // follow button is hidden too.
        if (sysUserId.equals(iwuserid)) {
            relativeAttFans.setVisibility(View.GONE);
        }
        // 点击头像放大
        ImageLoader.getInstance().displayImage(iwUserInfo.photourl, iv_udetailpic,
                ImageOptionsFactory.getPhotoDisplayOptions());
        iv_udetailpic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens ImageFragment with the same photo URL to show it
                // enlarged.
                new ImageFragment().setPathUrl(iwUserInfo.photourl).show(
                        getSupportFragmentManager(), null);
            }
        });
        tv_udetailname.setText(iwUserInfo.username);
        tv_udetailrank.setText(iwUserInfo.userlevel);
        tv_udetaildes.setText(iwUserInfo.signature);
        // Appending "" turns the count into a String; setText with a plain int would instead look
        // up a string resource by that id.
        tv_udetailfocus.setText(iwUserInfo.attnum + "");
        fansnum = iwUserInfo.followerqty;
        tv_udetailfans.setText(fansnum + "");
        follower = iwUserInfo.follower;
        // On the viewer's own profile there is no follow button; otherwise the icon reflects the
        // current follow state.
        if (sysUserId.equals(iwuserid)) {
            // 如果所点击用户是自己，不能关注自己
            iv_udetailguanzhu.setVisibility(View.GONE);
        } else if (follower) {
            iv_udetailguanzhu.setImageResource(R.drawable.btn_yiguanzhu);
        } else {
            iv_udetailguanzhu.setImageResource(R.drawable.btn_jiaguanzhu);
        }
    }

    /**
     * 我的关注进入跳转,点击返回时,需要判断Myattentionactivity中数据是否有变化
     */
    public static void actionStart2(Context context, String iwuserid, int requestCode) {
        // The context must be a MyAttentionsActivity or this cast throws ClassCastException; that
        // activity then receives the result under requestCode.
        activity = (MyAttentionsActivity) context;
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("type", "MyAttentionsActivity");
        intent.putExtra("iwuserid", iwuserid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void actionStart(Context context, String iwuserid) {
        // Starts the screen without a type extra and not for a result, so onCreate sets no result.
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("iwuserid", iwuserid);
        context.startActivity(intent);
    }

    public void initTitleView() {
        // The title bar shows only the left button; both right buttons are hidden.
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setLeftBtnVisibility(View.VISIBLE);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setRightBtn2Visibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_udetailsixin:
                sendPriMsg();
                break;
            case R.id.iv_udetailguanzhu:
                // The tap toggles the follow state: when following, it sends an unfollow. reqFocus
                // ignores taps while its request is pending.
                if (follower) {
                    reqFocus(false);
                } else {
                    reqFocus(true);
                }
                break;
            case R.id.tv_udetailfamore:
                // 0 and 1 match the second argument of the two preview requests, so each "more"
                // button opens the full list for the block it sits under.
                MyPubAndAtYanActivity.actionStart(context, iwuserid, 0,REQ_FABIAO, false);
                break;
            case R.id.tv_udetailpingmore:
                MyPubAndAtYanActivity.actionStart(context, iwuserid, 1, REQ_FABIAO, false);
                break;
        }
    }

    private void sendPriMsg() {
        SendPriMsgActivity.actionStart(context, SEND_MSG, iwuserid);
    }

    /**
     * Sends a follow (true) or unfollow (false) request. On success it updates the icon and the
     * flag locally, then reloads the header because only the server knows the new fan count. On
     * failure both are left unchanged.
     */
    private void reqFocus(final boolean isFocus) {
        if (isReqFocus)
            return;
        isReqFocus = true;
        String usrId = SharedPreferencesManager.getUserId();
        IdenFocusReq req = new IdenFocusReq(usrId, iwuserid, isFocus);
        new AsyncGsonRequest<IdenFocusRes>(
                "http://203.0.113.10/kjserver/au/followUser.do",
                req, context) {
            protected void onPostExecute(IdenFocusRes res) {
                isReqFocus = false;
                if (res != null && res.recode == 0) {
                    if (isFocus) {
                        iv_udetailguanzhu.setImageResource(R.drawable.btn_yiguanzhu);
                        follower = true;
                    } else {
                        iv_udetailguanzhu.setImageResource(R.drawable.btn_jiaguanzhu);
                        follower = false;
                    }
                    // 最上面的总粉丝需要返回数据之后才知道
                    reqUserTop();
                }
            };

            protected void onPostError(VolleyError error) {
                NetErrorHelper.handleError(UserDetailActivity.this, error,
                        UserDetailActivity.this);
                isReqFocus = false;
                LogUtil.errorWithThrowable(TAG, "", error);
            }
        }.execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Does the same reloads as onResume and also stops any audio that is playing.
        pagenum = 1;
        reqUserTop();
        reqUserFB();
        reqUserPL();
        reqUserBottom(false);// 刷新
        // muiscUtils is non-null here because onResume created it before the list could be pulled.
        if (muiscUtils.isPlaying()) {
            PlayAudioManager.stop(muiscUtils);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests page pagenum and appends it. If a video request is already pending, the call is
        // dropped and that request's response ends the spinner.
        reqUserBottom(true);// 加载更多
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_ATTENTION is handled; a cancelled result reloads the header so the counts catch
        // up.
        switch (requestCode) {
            case REQ_ATTENTION:
                if (resultCode == RESULT_CANCELED) {
                    reqUserTop();
                }
                break;
        }
    }
}
