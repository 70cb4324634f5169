/*
 * Shows the detail page for one audio item and keeps its player controls in step with a bound
 * AudioPlayService. onCreate starts and binds the service; onServiceConnected stores the binder,
 * registers audioPlayListener, and loads the detail through reqData, whose success response goes
 * to setData to fill the title, cover, praise state, viewpoint block, share buttons, album header
 * and album track list. Player controls act on the service only when this page's audioId equals
 * AudioPlayService.currentAudioId; otherwise a tap loads the detail or hands it to the service to
 * play. The flags isReqdetail, isChangeData and isReqPraise each allow one request of their kind
 * at a time, and a BuyAlbumEvent for the shown album triggers a reload.
 */
package cn.com.dorbedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.broadcast.AudioPlayService;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareWebClickListener;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.AudioDetailInfo;
import cn.com.dorbedor.model.FindAudioDetailReq;
import cn.com.dorbedor.model.FindAudioDetailRes;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.model.event.BuyAlbumEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.PermissionUtil;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.BugAlbumDialog;
import cn.com.dorbedor.widget.DetailContentView;
import cn.com.dorbedor.widget.DetailTabView;
import cn.com.dorbedor.widget.ObservableScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 听力详情页面
 */
@Route(path = "/app/AudioDetailActivity")
public class AudioDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Event id passed to MobclickAgent.onEvent for every analytics event on this page, and handed
     * to the content view so its events use the same id.
     */
    public static final String umengId = "audioDetailActivity";
    /**
     * textWidth is the pixel width set aside for the moving time label (45dp). screenWidth is the
     * usable track width of the seek bar, computed in initView. setTimeCoordinate uses both to
     * place the label above the thumb.
     */
    int textWidth;
    int screenWidth;
    String str_title;
    FindAudioDetailRes res;
    Gson gson;
    int dp15;
    int dp30;
    TextView tv_title;
    ImageView head_img;
    ImageView play_btn;
    private ObservableScrollView sv_content;
    ImageView pre_btn;
    ImageView next_btn;
    SeekBar seek_bar;
    TextView current_time_tv;
    DetailContentView dcv_content;
    DetailTabView dtv_tab;
    String audioId;
    Dialog loadingDialog;
    LinearLayout ll_detail_tw;
    TextView tv_detail_twtitle;
    TextView tv_detail_twdesc;
    View line1;
    TextView tv_detail_title;
    int dp12;
    TextView tv_audio_album_name;
    LinearLayout ll_audio_album_title;
    LinearLayout ll_audio_album_content;
    int dp20;
    LinearLayout ll_album_modular;
    int scrollTop;
    AlbumDetailInfo albumInfo;
    boolean isChangeData;
    /**
     * Each MESSAGE_UPDATE_PROGRESS refreshes the seek bar only while this page shows the audio the
     * service is playing. updatePlayProgress posts the next message one second later, so the
     * refresh repeats every second. When the ids stop matching, no new message is posted and the
     * repeat ends by itself.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_PROGRESS:
                    if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                        //如果播的和之前播放的是同一个音频
                        updatePlayProgress();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    private static final int MESSAGE_UPDATE_PROGRESS = 0;
    String isGoHome;//是否是首页来的
    /**
     * Binder from AudioPlayService. It is assigned in onServiceConnected and is null before the
     * service connects.
     */
    AudioPlayService.PlayerBinder mamager;
    boolean isBind;
    AudioServiceConnnection conn;
    AudioDetailActivity mContext;
    BugAlbumDialog buyAlbumDailog;
    SharedPreferences down_sp;
    /**
     * True while a reqData request is pending. Later reqData calls return at once until the
     * response or error clears it.
     */
    boolean isReqdetail;

    /**
     * Opens the page with an empty audioId. onServiceConnected then falls back to the detail the
     * service already holds, or closes the page if the service holds none.
     */
    public static void actionStart(Activity context) {
        actionStart(context, "");
    }

    @Override
    public void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_audio_detail);
        ScreenUtils2.adjustStatusBarAndBackground(this);

        // Login state at creation time. onResume compares it with the current state to reload
        // after the user logs in elsewhere.
        islogin = LoginUtils.isLoggedIn();

        mContext = this;
        audioId = getIntent().getStringExtra("audioId");
        isGoHome = getIntent().getStringExtra("isGoHome");
        // The service is started as well as bound, so it keeps running after onDestroy unbinds it.
        // Playback can therefore outlive this page.
        audioServiceIntent = new Intent(this,
                AudioPlayService.class);
        startService(audioServiceIntent);
        initView();
        // Registered here and unregistered in onDestroy; onMessageEvent receives purchase results
        // while the page exists.
        EventBus.getDefault().register(this);
        conn = new AudioServiceConnnection();
        // Binds through the application context. onDestroy must unbind through the same context,
        // and only when isBind says the bind succeeded.
        isBind = getApplicationContext().bindService(audioServiceIntent, conn,
                Service.BIND_AUTO_CREATE);
    }

    /** 初始化本view */
    private void initView() {
        // Pixel sizes are cached once. The scroll listener, album list layout and time-label
        // placement use these values.
        dp30 = ScreenUtils2.dpToPx(this, 30);
        dp12 = ScreenUtils2.dpToPx(this, 12);
        dp20 = ScreenUtils2.dpToPx(this, 20);
        dp15 = ScreenUtils2.dpToPx(this, 15);
        dp8 = ScreenUtils2.dpToPx(this, 8);
        dp7_5 = ScreenUtils2.dpToPx(mContext, 7.5f);
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sv_content = (ObservableScrollView) findViewById(R.id.sv_content);
        sv_content.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                // The toolbar title shows the audio name only after the content scrolls more than
                // 30dp. It stays empty near the top, where the large title in the content is
                // visible.
                if (y > dp30) {
                    // 滑动到toolbar高度
                    if (res != null && res.audioDetail != null)
                        tv_title.setText(res.audioDetail.audioname);
                    else
                        tv_title.setText("");
                } else {
                    tv_title.setText("");
                }
            }
        });

        /** 标题内容 */
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        /** 头像 */
        head_img = (ImageView) findViewById(R.id.head_img);
        /** seekbar */
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        /** 当前播放时间 */
        current_time_tv = (TextView) findViewById(R.id.current_time_tv);

        /** 上一个 */
        pre_btn = (ImageView) findViewById(R.id.pre_btn);
        /** 播放按钮 */
        play_btn = (ImageView) findViewById(R.id.play_btn);
        /** 下一个 */
        next_btn = (ImageView) findViewById(R.id.next_btn);
        // 播放
        pre_btn.setOnClickListener(this);
        play_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int paramInt,
                                          boolean paramBoolean) {
                // Only drags by the user seek the player. updatePlayProgress also sets the
                // progress every second, and seeking on those updates would feed the position back
                // into the player.
                if (paramBoolean) {
                    mamager.seekTo(paramInt);
                    setTimeCoordinate();
                }
            }
        });
        textWidth = ScreenUtils2.dpToPx(AppContext.instance.getContext(), 45);
        // Worked example: a 1080px screen at density 3 with no seek bar padding gives 1080 - 90 -
        // 0 - 0 - 45 = 945px of track width.
        screenWidth = ScreenUtils2.getScreenWidth(AppContext.instance.getContext())
                - ScreenUtils2.dpToPx(mContext, 30)
                - seek_bar.getPaddingRight() - seek_bar.getPaddingLeft() - dp15;

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
        ll_audio_album_content = (LinearLayout) findViewById(R.id.ll_audio_album_content);
        ll_album_modular = (LinearLayout) findViewById(R.id.ll_album_modular);
        ll_audio_album_title = (LinearLayout) findViewById(R.id.ll_audio_album_title);
        tv_audio_album_name = (TextView) findViewById(R.id.tv_audio_album_name);
        scrollTop = ScreenUtils2.dpToPx(mContext, 60);

        /** 内容 */
        dcv_content = (DetailContentView) findViewById(R.id.dcv_content);
        dcv_content.setUmengId(umengId);
        dtv_tab = (DetailTabView) findViewById(R.id.dtv_tab);
        // The audio tab is hidden because this page is itself the audio view.
        dtv_tab.setAudioVisibility(View.GONE);

        dcv_content.setOnDetaiContentClickListener(new DetailContentView.onDetaiContentClickListener() {

            @Override
            public void onAllQaBtn() {
                // The button opens the question form only when no Q&A data is loaded: res is
                // missing, its list is null, or its list is empty.
                if (res == null
                        || res.qaItems == null
                        || res.qaItems != null && res.qaItems.size() <= 0) {
                    SendQAActivity.actionStart(true, mContext, audioId, "", 1);
                }
            }
        });

        dtv_tab.setTabListener(new DetailTabView.OnTabClickListener() {

            // Opens the viewpoint only when the detail has a twid and an album. When needshare is
            // 2, a VIP user or a bought album may open it. When needshare is 3, only a bought
            // album may open it. Otherwise the purchase dialog appears. Any other needshare value
            // does nothing. setTWContent's block click applies the same rules.
            @Override
            public void onTabViewpoint() {
                // 跳转观点详情，vip可跳
                if (res != null && res.audioDetail != null
                        && !StringUtils.isBlank(res.audioDetail.twid)) {
                    MobclickAgent.onEvent(mContext, umengId, "viewpoint_click");
                    if (res.albumInfo != null) {
                        int pp = res.albumInfo.needshare;
                        if (pp == 2) {
                            if ((AppContext.instance.getUserInfo() != null &&
                                    AppContext.instance.getUserInfo().isVIP == 1) || res.albumInfo.isBuy == 1) {
                                // 跳转观点详情
                                ViewpointDetailActivity.actionStart(mContext, res.audioDetail.twid, "");
                            } else {
                                showVipDialog();
                            }
                        } else if (pp == 3) {
                            if (res.albumInfo.isBuy == 1) {
                                // 跳转观点详情
                                ViewpointDetailActivity.actionStart(mContext, res.audioDetail.twid, "");
                            } else {
                                showVipDialog();
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabPraise() {
                collect();
            }

            @Override
            public void onTabDown() {
                // Users who are not logged in go to login first, and nothing else happens on that
                // tap.
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.getInstance().login(mContext);
                    return;
                }
                MobclickAgent.onEvent(mContext, umengId, "down_click");
                // 下载,6.0权限管理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and later, PermissionUtil checks read access to external
                    // storage, requests it if missing, and shows a toast if the user denies it.
                    PermissionUtil requestPermissions = new PermissionUtil(mContext,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
                        @Override
                        public void handleCheckPermissions(PermissionUtil model, boolean hasPermission) {
                            if (!hasPermission) {
                                model.requestPermissions();
                            }
                        }

                        @Override
                        public void handleRequestPermissionsResult(boolean hasPermission) {
                            if (!hasPermission) {
                                Toast.makeText(mContext, "没有读写内存卡的权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                }
            }

            @Override
            public void onTabCommet() {
                SendCommentActivity.actionStart(mContext, audioId, 4,
                        null, null);
            }

            @Override
            public void onTabAudio() {
            }
        });
        ll_detail_tw = (LinearLayout) findViewById(R.id.ll_detail_tw);
        tv_detail_twtitle = (TextView) findViewById(R.id.tv_detail_twtitle);
        tv_detail_twdesc = (TextView) findViewById(R.id.tv_detail_twdesc);
        line1 = (View) findViewById(R.id.line1);
        findViewById(com.renrivex.ali_oss.R.id.line).setVisibility(View.GONE);

        /** 分享有N人分享 */
        tv_share_num = (TextView) findViewById(R.id.tv_share_num);
        /** 分享 */
        iv_detail_share_quan = (ImageView) findViewById(R.id.iv_detail_share_quan);
        iv_detail_share_weixin = (ImageView) findViewById(R.id.iv_detail_share_weixin);
        iv_detail_share_sina = (ImageView) findViewById(R.id.iv_detail_share_sina);
    }

    TextView tv_share_num;

    private int dp7_5;

    ImageView iv_detail_share_quan;
    ImageView iv_detail_share_weixin;
    ImageView iv_detail_share_sina;
    int dp8;
    private boolean islogin;

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 是否为下一个
    boolean isNext;
    // 是否为上一个
    boolean isPre;

    @Override
    public void onClick(View v) {
        // The play button and the cover image both lead to play().
        switch (v.getId()) {
            case R.id.pre_btn:
                pre();
                break;
            case R.id.next_btn:
                next();
                break;
            case R.id.play_btn:
            case R.id.head_img:
                play();
                break;
            default:
                break;
        }

    }

    /**
     * Moves to the previous item. If this page's audio is playing, the service switches tracks and
     * reports back through onPlayPre. Otherwise the page loads preAudioId's detail without
     * starting playback. It returns early when no detail or previous id is present, and it scrolls
     * to the top first.
     */
    private void pre() {
        if (StringUtils.isBlank(mContext.audioId))
            return;
        sv_content.fullScroll(View.FOCUS_UP);
        // 暂停当前音频，播放上一个
        if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
            mamager.playPre();
        } else {
            if (res == null || res.audioDetail == null || StringUtils.isBlank(res.audioDetail.preAudioId))
                return;
            // 如果用户点击上一个，则播放上一个
            isPre = true;
            // 加载上一个英语听力详情
            audioId = res.audioDetail.preAudioId;
            reqData(audioId);
        }
    }

    /**
     * Same as pre() in the other direction: the service's playNext when this page is playing,
     * otherwise load nextAudioId's detail. onPlayNext updates the page afterwards.
     */
    private void next() {
        if (StringUtils.isBlank(mContext.audioId))
            return;
        sv_content.fullScroll(View.FOCUS_UP);
        // 暂停当前音频，播放下一个
        if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
            mamager.playNext();
        } else {
            if (res == null || res.audioDetail == null || StringUtils.isBlank(res.audioDetail.nextAudioId))
                return;
            // 如果用户点击下一个，则播放下一个
            isNext = true;
            // 加载下一个英语听力详情
            audioId = res.audioDetail.nextAudioId;
            reqData(audioId);
        }
    }

    /**
     * Works from the service's play state. In state 1, the same audio pauses and its progress
     * refresh stops; a different audio is handed to the service. In state 3, the same audio only
     * gets a toast. In state 4, the same audio resumes and the refresh restarts; a different audio
     * is handed over. States 2, 5 and any unlisted value hand the audio over with lastPlayState
     * set to 1. State 6 does nothing.
     */
    private void play() {
        switch (mamager.getPlayState()) {
            case 1://正在播放
                if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                    //如果播的和之前播放的是同一个音频
                    // 暂停播放
                    mamager.pause();
                    handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
                } else {
                    // 播放来自详情的audio
                    AudioPlayService.lastPlayState = 1;
                    mamager.setAudio(audioId, res);
                }
                break;
            case 2:
                // 播放来自详情的audio
                AudioPlayService.lastPlayState = 1;
                mamager.setAudio(audioId, res);
                break;
            case 3://准备中
                if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                    //如果播的和之前播放的是同一个音频
                    showToast("正在链接，请稍后");
                }
                break;
            case 4://暂停状态
                if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                    //如果播的和之前播放的是同一个音频
                    // 继续播放
                    mamager.play();
                    handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
                } else {
                    mamager.setAudio(audioId, res);
                }
                break;
            case 5:
                // 播放来自详情的audio
                AudioPlayService.lastPlayState = 1;
                mamager.setAudio(audioId, res);
                break;
            case 6:
                break;

            default:
                // 播放来自详情的audio
                AudioPlayService.lastPlayState = 1;
                mamager.setAudio(audioId, res);
                break;
        }
    }

    Intent audioServiceIntent;

    /**
     * Makes res the page's data and redraws every section from it. It is called from network
     * responses and from cached service data, so it must tolerate a null audioDetail, albumInfo or
     * albumAudios. The share listeners are rebuilt on each call, so they always carry the latest
     * shareInfo.
     */
    public void setData(FindAudioDetailRes res) {
        this.res = res;
        // The service's copy of the detail is refreshed only when it is playing this audio, so the
        // notification and the player data stay current.
        if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
            //如果播的和之前播放的是同一个音频
            mamager.setAudioDetail(res);
        }
        if (res.userInfo != null) {
            //更新用户信息
            if (AppContext.instance.getUserInfo() != null && res.userInfo.userid.equals(AppContext.instance.getUserInfo().userid)) {
                AppContext.instance.saveUserInfo(res.userInfo, false);
            }
        }
        AudioDetailInfo audioInfo = res.audioDetail;
        if (audioInfo != null) {
            str_title = audioInfo.audioname;
            // The toolbar title is cleared; the scroll listener sets it again once the user
            // scrolls past 30dp.
            tv_title.setText("");
            tv_detail_title.setText(res.audioDetail.audioname);
            ImageLoader.getInstance().displayImage(res.audioDetail.audioimg, head_img,
                    ImageOptions.listenDefaultOptions(), mContext);
            setPraise(res.audioDetail.ispraise);
            setTWContent();
            tv_share_num.setText("已有" + res.audioDetail.sharenum + "分享");
        }
        if (res.shareInfo != null) {
            AddShareCountReq addShareCountReq = new AddShareCountReq(audioId, "1");
            iv_detail_share_quan.setOnClickListener(new ShareWebClickListener(addShareCountReq, "", "", null, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, res.shareInfo, new ShareHelper.SilentShareListener(mContext)));
            iv_detail_share_weixin.setOnClickListener(new ShareWebClickListener(addShareCountReq, "", "", null, mContext, SHARE_MEDIA.WEIXIN, res.shareInfo, new ShareHelper.SilentShareListener(mContext)));
            iv_detail_share_sina.setOnClickListener(new ShareWebClickListener(addShareCountReq, "", "", null, mContext, SHARE_MEDIA.SINA, res.shareInfo, new ShareHelper.SilentShareListener(mContext)));
        }
        if (res.albumInfo != null) {
            this.albumInfo = res.albumInfo;
            // When the album's isAlbumVIP is 1, the Weibo share button and the download tab are
            // hidden and the tab bar switches to VIP sharing. Otherwise both are shown and the tab
            // bar is made visible.
            if (res.albumInfo.isAlbumVIP != 1) {
                iv_detail_share_sina.setVisibility(View.VISIBLE);
                dtv_tab.setIsVipShare(false);
                dtv_tab.setDownVisibility(View.VISIBLE);
                dtv_tab.setVisibility(View.VISIBLE);
            } else {
                iv_detail_share_sina.setVisibility(View.GONE);
                dtv_tab.setIsVipShare(true);
                dtv_tab.setDownVisibility(View.GONE);
            }
            ll_audio_album_title.setVisibility(View.VISIBLE);
            tv_audio_album_name.setText("[专辑]" + res.albumInfo.albumname + "（" + res.albumInfo.refcount + "）");
            // The album is stored as the header's tag, and the click handler reads it from the
            // view, so a tap always uses the album from the latest setData.
            ll_audio_album_title.setTag(res.albumInfo);
            ll_audio_album_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AlbumDetailInfo info = (AlbumDetailInfo) arg0.getTag();
                    if (info != null) {
                        MobclickAgent.onEvent(mContext, umengId, "album_click_" + info.albumid);
                        //跳转
                        AlbumMemeberDetailActivity.Companion.actionStart(mContext, info.albumid);
                    }
                }
            });
        } else {
            iv_detail_share_sina.setVisibility(View.VISIBLE);
            dtv_tab.setIsVipShare(false);
            dtv_tab.setDownVisibility(View.VISIBLE);
            ll_audio_album_title.setVisibility(View.GONE);
        }
        setAlbumAudio(res.albumAudios);
        // The album section shows when there is an album, or when there is no album but the track
        // list has entries.
        if (res.albumInfo == null) {
            if (res.albumAudios == null || res.albumAudios.size() == 0) {
                ll_album_modular.setVisibility(View.GONE);
            } else {
                ll_album_modular.setVisibility(View.VISIBLE);
            }
        } else {
            ll_album_modular.setVisibility(View.VISIBLE);
        }
        dcv_content.setData(audioId, 4, res.commentPage, res.relatelist, null, res.goodsInfo);

    }

    @Override
    protected void onResume() {
        // islogin is not updated here, so once the user has logged in after creation, every later
        // resume reloads the detail.
        if (!islogin && LoginUtils.isLoggedIn()) {//如果没有登录过登录
            reqData(audioId);
        }
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
        super.onResume();
    }

    /**
     * Call only after res.audioDetail is known to be non-null, as setData does. A non-blank twid
     * shows the viewpoint block, its read tab and divider. A blank one hides all three.
     */
    private void setTWContent() {
        if (!StringUtils.isBlank(res.audioDetail.twid)) {
            // 如果有观点则显示
            dtv_tab.setReadVisibility(View.VISIBLE);
            ll_detail_tw.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_detail_twdesc.setText(res.audioDetail.twsummary);
            tv_detail_twtitle.setText(res.audioDetail.twtitle);
            // 文章的黄色区块的点击
            ll_detail_tw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 跳转观点详情，vip可跳
                    if (res.albumInfo != null) {
                        int pp = res.albumInfo.needshare;
                        if (pp == 2) {
                            if ((AppContext.instance.getUserInfo() != null &&
                                    AppContext.instance.getUserInfo().isVIP == 1) || res.albumInfo.isBuy == 1) {
                                // 跳转观点详情
                                ViewpointDetailActivity.actionStart(mContext, res.audioDetail.twid, "");
                            } else {
                                showVipDialog();
                            }
                        } else if (pp == 3) {
                            if (res.albumInfo.isBuy == 1) {
                                ViewpointDetailActivity.actionStart(mContext, res.audioDetail.twid, "");
                            } else {
                                showVipDialog();
                            }
                        }
                    }
                }
            });
        } else {
            dtv_tab.setReadVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            ll_detail_tw.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on an album track, with the PraisedInfo in the view's tag. If this page's
     * audio is playing, changeData loads the tapped track and starts it; the current playState is
     * saved first as lastPlayState. Otherwise, if the tapped track is what the service plays, the
     * service's cached detail and progress show at once. In every case a fresh detail request
     * follows.
     */
    View.OnClickListener albumItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            final PraiseInfo info = (PraiseInfo) arg0.getTag();
            if (info != null) {
                sv_content.fullScroll(View.FOCUS_UP);
                if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                    // lastPlayState is set to the current playState before changeData hands the
                    // new track to the service.
                    AudioPlayService.lastPlayState = AudioPlayService.playState;
                    changeData(info.resouceid);
                } else {
                    audioId = info.resouceid;
                    if (audioId.equals(AudioPlayService.currentAudioId)) {
                        FindAudioDetailRes resA = mamager.getAudioDetail();
                        if (resA != null) {
                            seek_bar.setMax((int) mamager.getDuration());
                            if (AudioPlayService.playState == 1) {
                                updatePlayBtnBg(true);
                                updatePlayProgress();
                            } else {
                                updatePlayBtnBg(false);
                                handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
                            }
                            setData(resA);
                        }
                        reqData(audioId);
                    } else {
                        reqData(audioId);
                    }
                }
            }
        }
    };

    /**
     * Rebuilds the horizontal track list from scratch on each call, so repeated setData calls
     * never stack old items. A null list hides the row. An empty list leaves only the spacer. All
     * items share one LayoutParams with a 12dp left margin and 20dp top and bottom margins.
     */
    private void setAlbumAudio(final ArrayList<PraiseInfo> albumAudios) {
        ll_audio_album_content.removeAllViews();
        if (albumAudios != null) {
            ll_audio_album_content.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp12;
            params.topMargin = dp20;
            params.bottomMargin = dp20;
            for (PraiseInfo info : albumAudios) {
                View itemView = View.inflate(this, R.layout.item_audio_album_content, null);
                //设置点击事件
                itemView.setTag(info);
                itemView.setOnClickListener(albumItemClick);
                TextView tv_audio_album_item_title = (TextView) itemView.findViewById(R.id.tv_audio_album_item_title);
                View iv_audio_vip_icon = itemView.findViewById(R.id.iv_audio_vip_icon);
                tv_audio_album_item_title.setText(info.title);
                // The VIP badge shows only when isTry is set and is not 1. A null isTry shows no
                // badge.
                if (info.isTry != null && info.isTry != 1) {//不可试听则显示VIP标识
                    iv_audio_vip_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_audio_vip_icon.setVisibility(View.GONE);
                }
                ll_audio_album_content.addView(itemView, params);
            }
            // A 12dp-wide, 1px-high spacer after the last item gives the row a right edge that
            // matches each item's left margin.
            View vPadding = new View(this);
            ll_audio_album_content.addView(vPadding);
            vPadding.getLayoutParams().width = dp12;
            vPadding.getLayoutParams().height = 1;
        } else {
            ll_audio_album_content.setVisibility(View.GONE);
        }
    }

    /** 收藏 */
    boolean isReqPraise = false;

    /**
     * Logged-out users go to login; a logged-in user toggles the praise state through
     * reqNetPraise.
     */
    private void collect() {
        if (LoginUtils.isLoggedIn()) {
            reqNetPraise();
        } else {
            LoginNavigator.getInstance().login(this);
        }
    }

    /***
     * 网络请求得到数据
     *
     * @param audioId2
     *            通过资源的id请求数据
     */

    private void reqData(final String audioId2) {
        // Loads the detail for audioId2 but never changes audioId, so callers set it first.
        // Failures go to NetErrorHelper. A response with a non-zero recode changes nothing on
        // screen. Both paths clear the flag so the next request can run.
        if (isReqdetail) {
            return;
        }
        isReqdetail = true;
        FindAudioDetailReq req = new FindAudioDetailReq(UserPrefs.getUserId(), audioId2);
        AppContext.instance.getHttpClient().post("https://api.audio-app.example/audios//findAudioDetail.do",
                FindAudioDetailRes.class, req,
                new NetWorkListener<FindAudioDetailRes>(AppContext.instance.getContext()) {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        NetErrorHelper.handleError(mContext, arg0, mContext);
                        isReqdetail = false;
                    }

                    @Override
                    public void onLoginResponse(FindAudioDetailRes res) {
                        isReqdetail = false;
                        closeLoading();
                        if (res != null) {
                            if (res.recode == 0) {// 获取内容成功
                                // After a previous/next tap, if the loaded item is the one the
                                // service plays, the seek bar and play button are synced before
                                // setData. In state 4 the progress is drawn once and the pending
                                // refresh is removed, so a paused track does not keep ticking.
                                if (isNext || isPre) {
                                    if (audioId2
                                            .equals(AudioPlayService.currentAudioId)) {
                                        seek_bar.setMax((int) mamager
                                                .getDuration());
                                        // 都是一个，直接加载详情

                                        if (AudioPlayService.playState == 1) {
                                            updatePlayProgress();
                                        } else if (AudioPlayService.playState == 4) {
                                            updatePlayProgress();
                                            handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
                                        }
                                        updatePlayBtnBg(AudioPlayService.playState == 1);
                                    }
                                }
                                setData(res);
                            }
                        }
                    }
                });
    }

    /**
     * Starts the page for one audio id. The same extra is read back in onCreate.
     */
    public static void actionStart(Activity context, String audioId) {
        Intent intent = new Intent(context, AudioDetailActivity.class);
        intent.putExtra("audioId", audioId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending progress messages are removed so the handler stops touching this page's views.
        // The service callback is cleared only if it is still this page's listener, so a callback
        // another page registered later is kept.
        EventBus.getDefault().unregister(this);
        handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        if (mamager != null && mamager.getCallback() != null && mamager.getCallback() == audioPlayListener) {
            mamager.setCallback(null);
        }
        if (isBind) {
            getApplicationContext().unbindService(conn);
            isBind = false;
        }
        super.onDestroy();
    }

    // 当数据变换时
    private void changeData(String audioid) {
        // Switches the page and playback to another track together. It has its own busy flag,
        // separate from reqData. On success, audioId changes before setData, then the service is
        // told to play the new detail.
        if (isChangeData) {
            return;
        }
        isChangeData = true;
        FindAudioDetailReq req = new FindAudioDetailReq(UserPrefs.getUserId(), audioid);
        AppContext.instance.getHttpClient().post("https://api.audio-app.example/audios//findAudioDetail.do",
                FindAudioDetailRes.class, req,
                new NetWorkListener<FindAudioDetailRes>(AppContext.instance.getContext()) {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        NetErrorHelper.handleError(mContext, arg0, mContext);
                        isChangeData = false;
                    }

                    @Override
                    public void onLoginResponse(FindAudioDetailRes res) {
                        isChangeData = false;
                        closeLoading();
                        if (res != null) {
                            if (res.recode == 0) {// 获取内容成功
                                mContext.audioId = audioid;
                                setData(res);
                                mamager.setAudio(mContext.audioId, res);
                            }
                        }
                    }
                });
    }

    /**
     * Service callbacks. Each one first checks that this page shows the audio the service plays,
     * so a page showing another item ignores them.
     */
    AudioPlayService.PlayCallback audioPlayListener = new AudioPlayService.PlayCallback() {
        @SuppressWarnings("unused")
        @Override
        public void onPlayPrepared(FindAudioDetailRes res2) {
            // 准备开始播放,如果是同一个，则更新
            if (audioId.equals(AudioPlayService.currentAudioId)) {
                // The label first shows the total duration. updatePlayProgress then replaces it
                // with the current position and starts the one-second refresh.
                seek_bar.setMax((int) mamager.getDuration());
                current_time_tv.setText(StringUtils
                        .formatMillisClock(mamager.getDuration())
                        + "");
                updatePlayProgress();
            }
        }

        // Mirrors a praise change made through the service, for example from another page, into
        // res and the tab icon.
        @Override
        public void onCollectChange(int ispraise) {
            // 收藏状态修改后的回调
            if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                // 如果正在播放该音频，则更新
                res.audioDetail.ispraise = ispraise;
                setPraise(ispraise);
            }
        }

        @Override
        public void onPlayStatusChange(String currentId, int playStatus) {
            // 播放状态更新
            if (!mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                // 如果当前资源id不等于正在播放的资源id，return
                return;
            }
            // Only status 1 shows the pause icon. Statuses 2 to 6 show the play icon, and unknown
            // statuses leave it unchanged.
            switch (playStatus) {
                case 1://播放状态
                    updatePlayBtnBg(true);
                    break;
                case 2:
                    updatePlayBtnBg(false);
                    break;
                case 3:
                    updatePlayBtnBg(false);
                    break;
                case 4:
                    updatePlayBtnBg(false);
                    break;
                case 5:
                    updatePlayBtnBg(false);
                    break;
                case 6:
                    updatePlayBtnBg(false);
                    break;
                default:
                    break;
            }
        }

        // The check runs before audioId changes, so the page follows the service to the next track
        // only if it was showing the track that had been playing.
        @Override
        public void onPlayNext(String id, FindAudioDetailRes res2) {
            // 播放下一个
            if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                // 数据切换为下一个
                audioId = id;
                setData(res2);
            }
        }

        @Override
        public void onPlayPre(String id, FindAudioDetailRes res2) {
            // 播放上一个
            if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                // 数据切换为上一个
                audioId = id;
                setData(res2);
            }
        }

        // When the service rejects playback because the track is neither free nor bought, the
        // purchase dialog appears.
        @Override
        public void onClickPlayIntercept(boolean isFreeOrBuy) {
            // 点击播放进行拦截，判断是否可试听
            if (!isFreeOrBuy) {
                showVipDialog();
            }
        }

    };

    /**
     * Needs loaded album info, otherwise it returns. The dialog is built once with the albumInfo
     * present at that moment and reused on later calls. The buy handler reads res.albumInfo at
     * click time to open the album page.
     */
    public void showVipDialog() {
        if (res == null || res.albumInfo == null) {
            return;
        }
        if (buyAlbumDailog == null) {
            buyAlbumDailog = new BugAlbumDialog(mContext, res.albumInfo);
            buyAlbumDailog.setListener(new BugAlbumDialog.DialogAlbumBuyListener() {

                @Override
                public void OnBuyClick() {
                    AlbumMemeberDetailActivity.Companion.actionStart(mContext, res.albumInfo.albumid);
                    buyAlbumDailog.dismiss();
                }
            });
            buyAlbumDailog.show();
        } else {
            buyAlbumDailog.show();
        }
    }

    /**
     * Toggles praise on the server. An ispraise of 0 sends typenum 1; any other value sends 0, so
     * ispraise 2 sends 0 as well. Only on recode 0 does the local state take req.typenum, and the
     * service is told if this audio is playing. Either outcome clears isReqPraise.
     */
    private void reqNetPraise() {
        if (res == null) {
            return;
        }
        if (!LoginUtils.isLoggedIn()) {
            Toast.makeText(getApplicationContext(), "请登录后再重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isReqPraise)
            return;
        isReqPraise = true;
        int typenum;
        if (res.audioDetail.ispraise == 0) {// 如果没收藏，则收藏
            typenum = 1;
        } else {// 如果已经收藏，则取消收藏
            typenum = 0;
        }
        UpdatePraiseReq req = new UpdatePraiseReq(1, typenum, UserPrefs.getUserId(),
                audioId);
        AppContext.instance.getHttpClient().post("https://api.audio-app.example/myself/updateResPraise.do", UpdatePraiseRes.class,
                req, new NetWorkListener<UpdatePraiseRes>(this) {
                    @Override
                    public void onLoginResponse(UpdatePraiseRes response) {
                        isReqPraise = false;
                        if (response != null) {
                            if (response.recode == 0) {
                                // 收藏成功，更新收藏状态
                                res.audioDetail.ispraise = req.typenum;
                                setPraise(res.audioDetail.ispraise);
                                if (mContext.audioId.equals(AudioPlayService.currentAudioId)) {
                                    mamager.setPraise(req.typenum);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isReqPraise = false;
                    }

                });
    }

    /**
     * 0 means not praised; any non-zero value shows the praised state.
     */
    public void setPraise(int typeNum) {
        if (typeNum == 0) {// 如果没收藏，设置为灰色
            dtv_tab.setPraise(false);
        } else {// RED
            dtv_tab.setPraise(true);
        }
    }

    /** 关闭加载对话框 */
    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Once bound, the binder is stored and the callback registered before any data is shown. With
     * a blank audioId, the page adopts the service's current detail and id, then refreshes it, or
     * finishes if the service has none. With a known id that the service is playing, cached data
     * and progress show at once before the refresh. Otherwise only the request runs.
     */
    class AudioServiceConnnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mamager = (AudioPlayService.PlayerBinder) service;
            mamager.setCallback(audioPlayListener);
            if (StringUtils.isBlank(audioId)) {
                FindAudioDetailRes resS = mamager.getAudioDetail();
                if (resS != null) {
                    setData(resS);
                    seek_bar.setMax((int) mamager.getDuration());
                    if (AudioPlayService.playState == 1) {
                        // 正在播放
                        updatePlayBtnBg(true);
                        updatePlayProgress();
                    }
                    audioId = resS.audioDetail.audioid;
                    reqData(audioId);
                } else {
                    finish();
                }
            } else {
                if (audioId.equals(AudioPlayService.currentAudioId)) {
                    FindAudioDetailRes resS = mamager.getAudioDetail();
                    if (resS != null) {
                        seek_bar.setMax((int) mamager.getDuration());
                        if (AudioPlayService.playState == 1) {
                            updatePlayBtnBg(true);
                            updatePlayProgress();
                        } else {
                            updatePlayBtnBg(false);
                            handler.removeMessages(MESSAGE_UPDATE_PROGRESS);
                        }
                        setData(resS);
                    }
                    reqData(audioId);
                } else {
                    reqData(audioId);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    private void updatePlayBtnBg(boolean isPlaying) {
        play_btn.setImageResource(isPlaying ? R.drawable.audio_pause2 : R.drawable.audio_play2);
    }

    /**
     * Reads the player position into the seek bar, moves the time label, and queues the next
     * refresh one second later. Calling it is what keeps the handler's repeat going.
     */
    private void updatePlayProgress() {
        seek_bar.setProgress((int) mamager.getCurrentPosition());
        setTimeCoordinate();
        handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, 1000);
    }

    /** 设置播放时间坐标 */
    public void setTimeCoordinate() {
        int current = seek_bar.getProgress();
        String currentText = StringUtils.formatMillisClock(mamager.getCurrentPosition());
        // 用当前进度占总进度的比例换算出时间文字的横坐标
        float x = (((float) current / seek_bar.getMax()) * screenWidth) + dp15
                + seek_bar.getPaddingLeft() - textWidth / 2 - dp7_5;
        if (x < 0) {
            x = 0;
        }
        if (x + textWidth > AppContext.instance.getScreenWidth() - dp15) {
            x = AppContext.instance.getScreenWidth() - dp15 - textWidth;
        }
        current_time_tv.setX(x);
        current_time_tv.setText(currentText);
    }

    /**
     * A successful purchase of the album shown here reloads the detail, so access-dependent fields
     * such as isBuy and the VIP badges refresh.
     */
    @Subscribe
    public void onMessageEvent(BuyAlbumEvent message) {
        if (message != null && message.isBuyOk) {//购买成功
            if (res != null && res.albumInfo != null && message.albumid.equals(res.albumInfo.albumid)) {//相同
                reqData(audioId);
            }
        }
    }

    /** 创建一个加载对话框 */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
        }
        loadingDialog.show();
    }

}
