/*
 * Builds and drives the "My" tab shown inside HomeActivity: a header that shows either a guest
 * view or the user's avatar, name, signature, badges and VIP mark, plus rows that each open
 * another screen. The view is inflated and wired up in onCreateView, which also registers on
 * EventBus and loads share settings from HomeActivity's stored config. doResume refreshes the
 * login-dependent header and decides whether the new-user reward row is visible; it runs from
 * onResume while the fragment is visible and whenever the fragment is shown again through
 * onHiddenChanged. EventBus events update the unread-message dot, the signature text and the login
 * toasts. The subscription is removed in onDestroy.
 */
package cn.com.dorbedor.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.BuyedActivity;
import cn.com.dorbedor.activity.CollectionActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.activity.BuyStudyCenterActivity;
import cn.com.dorbedor.activity.MyAccountActivity;
import cn.com.dorbedor.activity.MyMsgActivity;
import cn.com.dorbedor.activity.NoGroupActivity;
import cn.com.dorbedor.activity.NoPayActivity;
import cn.com.dorbedor.activity.PersonInfoActivity;
import cn.com.dorbedor.activity.ScanRecordActivity;
import cn.com.dorbedor.activity.SetActivity;
import cn.com.dorbedor.activity.SignatureActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.MsgEvent;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.event.SignatureEvent;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 我的tab
 */
public class MyFragment2 extends BaseFragmentKt implements OnClickListener {

    /**
     * Event id passed to every MobclickAgent.onEvent call in this fragment.
     */
    public static String umengId = "myFragment";
    /**
     * Host activity cast to HomeActivity. Its sp_config and gson fields are used when share
     * settings are loaded, so the fragment must be hosted by a HomeActivity or the cast fails.
     */
    HomeActivity mContext;

    private View sv_my_login;
    private TextView tv_person_user_name;
    private LinearLayout layout_user_sign;
    private TextView tv_user_sign;
    private ShareInfo shareInfo;

    private View layout_person_user_unlogin;
    private View rl_my_unlogin_history;
    private TextView tv_user_unlogin_desc;
    private View rl_my_header;
    private int dp70;
    private int dp12;
    private ImageView iv_person_user_icon;
    private ImageView iv_user_member_icon;
    /**
     * Set here but not read anywhere in this class.
     */
    private final static int UPDATE_SIGNATURE = 5;
    private ImageView iv_my_un_read_msg;
    private TextView tv_nogroup_num;
    private TextView tv_nopay_num;

    private RelativeLayout rl_xinshou_jiangli;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration happens here and unregistration happens in onDestroy, so the subscriber
        // methods below can fire whenever the fragment exists, even while it is hidden.
        EventBus.getDefault().register(this);
        if (mContext == null) {
            mContext = (HomeActivity) getActivity();
        }

        // root is set before initView and setMsgNum run, because both of them look up and change
        // views in this layout.
        root = inflater.inflate(R.layout.fragment_my2, null);
        // Share settings come from the "shareApp" JSON string saved in HomeActivity's config. A
        // blank value, or a value Gson rejects as malformed, falls back to the bundled
        // AppConstants.shareConfigJson.
        String jsonStr = mContext.sp_config.getString("shareApp", "");
        if (!StringUtils.isBlank(jsonStr)) {
            try {
                shareInfo = mContext.gson.fromJson(jsonStr, ShareInfo.class);
            } catch (JsonSyntaxException e) {
                shareInfo = mContext.gson.fromJson(AppConstants.shareConfigJson, ShareInfo.class);

            }
        } else {
            shareInfo = mContext.gson.fromJson(AppConstants.shareConfigJson, ShareInfo.class);
        }
        initView();
        setMsgNum();

        return root;
    }

    private void initView() {

        // The 70 dp and 12 dp sizes are converted to pixels once here; for example, 70 dp is 210
        // px at 3x density.
        dp70 = ScreenUtils2.dpToPx(mContext, 70);
        dp12 = ScreenUtils2.dpToPx(mContext, 12);
        rl_my_header = findViewById(R.id.rl_my_header);

        iv_my_un_read_msg = (ImageView) findViewById(R.id.iv_my_un_read_msg);

        tv_user_unlogin_desc = (TextView) findViewById(R.id.tv_user_unlogin_desc);
        iv_person_user_icon = (ImageView) findViewById(R.id.iv_person_user_icon);
        iv_user_member_icon = (ImageView) findViewById(R.id.iv_user_member_icon);

        tv_nogroup_num = (TextView) findViewById(R.id.tv_nogroup_num);
        tv_nopay_num = (TextView) findViewById(R.id.tv_nopay_num);
        layout_user_sign = (LinearLayout) findViewById(R.id.layout_user_sign);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);

        sv_my_login = findViewById(R.id.sv_my_login);
        tv_person_user_name = (TextView) findViewById(R.id.tv_person_user_name);
        tv_person_user_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  // 加粗

        layout_person_user_unlogin = findViewById(R.id.layout_person_user_unlogin);

        findViewById(R.id.set).setOnClickListener(this);//设置
        findViewById(R.id.msg).setOnClickListener(this);//消息中心
        findViewById(com.renrivex.modulevip.R.id.share).setOnClickListener(this);//分享App
        layout_user_sign.setOnClickListener(this);//签名

        rl_my_unlogin_history = findViewById(R.id.rl_my_unlogin_history);
        // The logged-out history row and the logged-in history row share one click case in
        // onClick, so both open the same history screen.
        findViewById(R.id.rl_my_unlogin_history).setOnClickListener(this);//未登录收听历史

        findViewById(R.id.rl_my_unpay).setOnClickListener(this);//待付款
        findViewById(R.id.rl_my_ungroup).setOnClickListener(this);//待成团

        findViewById(R.id.rl_my_album).setOnClickListener(this);//已购专辑
        findViewById(R.id.rl_my_history).setOnClickListener(this);//播放历史
        findViewById(R.id.rl_my_collection).setOnClickListener(this);//我的收藏

        findViewById(R.id.rl_my_sub).setOnClickListener(this);//我的订阅

        findViewById(R.id.rl_my_account).setOnClickListener(this);//我的账户

        findViewById(R.id.rl_my_member).setOnClickListener(this);//会员中心
        findViewById(R.id.rl_my_report).setOnClickListener(this);//意见反馈

        findViewById(R.id.tv_person_login).setOnClickListener(this);//登录
        rl_xinshou_jiangli = (RelativeLayout) findViewById(R.id.rl_xinshou_jiangli);
        rl_xinshou_jiangli.setOnClickListener(this);

        //显示推送token，点击复制
        TextView pushToken = findViewById(R.id.push_token);
        pushToken.setText(AppConstants.pushToken);
        pushToken.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", AppConstants.pushToken));
                showToast("复制成功");
            }
        });
    }

    /**
     * Any unread count other than zero shows the red dot, and zero hides it. iv_my_un_read_msg
     * must already be bound, so this method runs only after initView.
     */
    public void setMsgNum() {
        if (AppContext.instance.getMsgCountManager().getUnreadMsgCount() != 0) {
            iv_my_un_read_msg.setVisibility(View.VISIBLE);
        } else {
            iv_my_un_read_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Only the arrival of a non-null event matters here: its contents are ignored and the count is
     * read again from AppContext's message count manager.
     */
    @Subscribe
    public void onMessageEvent(MsgEvent event) {
        if (event != null) {
            setMsgNum();
        }
    }

    @Override
    public void onClick(View v) {
        // Holds the Intent for the cases that start an activity directly; the other cases use each
        // screen's own actionStart helper.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.layout_user_sign: //签名
                SignatureActivity.actionStart(mContext);
                break;
            case R.id.set://设置
                MobclickAgent.onEvent(mContext, umengId, "set_click");

                intent = new Intent(mContext, SetActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.msg://消息中心
                MobclickAgent.onEvent(mContext, umengId, "msg_click");

                MyMsgActivity.actionStart(mContext);
                break;
            case R.id.rl_my_unlogin_history://播放历史 未登录
            case R.id.rl_my_history://播放历史
                MobclickAgent.onEvent(mContext, umengId, "record_click");
                // Records this tab as the source page before leaving it; other screens read
                // AppConstants.documentHomeTab when they report page visits.
                AppConstants.documentHomeTab = "index_wode_page";
                intent = new Intent(mContext, ScanRecordActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.rl_my_report://意见反馈
                AppConstants.documentHomeTab = "index_wode_page";
                // Opens the feedback screen by its ARouter path without a "videoid" extra, so
                // FeedbackActivity.videoid stays null on this route.
                ARouter.getInstance().build("/app/FeedbackActivity").navigation();
                break;

            case R.id.rl_my_album://已购专辑
                MobclickAgent.onEvent(mContext, umengId, "buy_click");
                BuyedActivity.actionStart(mContext, 0);
                break;
            case R.id.rl_my_member://会员中心
                BuyStudyCenterActivity.actionStart(mContext, "");
                break;

            case R.id.rl_my_collection://我的收藏
                MobclickAgent.onEvent(mContext, umengId, "collection_click");

                CollectionActivity.actionStart(mContext);
                break;

            case R.id.tv_person_login://去登录
                MobclickAgent.onEvent(mContext, umengId, "login_click");
                // Sets the session source name before starting login so the login flow can tell it
                // was started from this tab.
                AppConstants.sessionName = "index_wode_page";
                LoginNavigator.getInstance().login(mContext);
                break;
            case R.id.rl_my_account://我的账户
                // A logged-out user is sent to login and the method returns at once, so the
                // account screen is never opened without a login.
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.getInstance().login(mContext);
                    return;
                }
                MyAccountActivity.Companion.actionStart(mContext);

                break;
            case com.renrivex.modulevip.R.id.share://分享App
                MobclickAgent.onEvent(mContext, umengId, "share_click");
                if (shareInfo != null) {
                    ShareHelper.showFourPlatformSharePanelWithListener(null, mContext, shareInfo, new ShareCallback(mContext));
                }
                break;
            case R.id.rl_my_ungroup://待成团
                NoGroupActivity.Companion.actionStart(mContext);

                break;
            case R.id.rl_my_unpay://待付款
                NoPayActivity.Companion.actionStart(mContext);
                break;
            case R.id.rl_xinshou_jiangli:
                // Reports "1" for a tap on the reward row. doResume reports "0" each time the row
                // is made visible.
                LogReporter.reportReadingRecord("1");

                // Logged-out users are sent to login. Logged-in users are sent to the stored
                // taskUrl through the push URI activity, and nothing happens if no URL is stored.
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.getInstance().startLogin(getActivity(), true, null);
                    return;
                } else {
                    String taskUrl = SPUtils.getInstance("SP_USER_INFO").getString("taskUrl", "");
                    if (!TextUtils.isEmpty(taskUrl)){
                        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                                .withString("uriStr",taskUrl)
                                .navigation();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs setIsLogin first so the header matches the current login state, then logs the page show
     * and starts Umeng page tracking, and finally sets the reward row's visibility. The row is
     * hidden outright unless the "newUserTask" flag in "app_config" is true.
     */
    private void doResume() {
        setIsLogin();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
        MobclickAgent.onPageStart("MyFragment");
        if (!SPUtils.getInstance("app_config", 0).getBoolean("newUserTask", false)) {
            rl_xinshou_jiangli.setVisibility(View.GONE);
        } else {
            Log.i("fddfdfdf", "add显示");
            // A logged-out user sees the row on the first check and on every later check for 24
            // hours from that first showing. The first showing also sets the shown flag and saves
            // the current time.
            if (!LoginUtils.isLoggedIn()) {//判断是否登录
                if (!SPUtils.getInstance("new_user_task").getBoolean("new_user_task_show", false)) {
                    rl_xinshou_jiangli.setVisibility(View.VISIBLE);
                    LogReporter.reportReadingRecord("0");

                    SPUtils.getInstance("new_user_task").put("new_user_task_show", true);
                    SPUtils.getInstance("new_user_task").put("new_user_task_runtime", System.currentTimeMillis());

                } else {//已展示过，首次展示后24小时内继续展示
                    long savetime = SPUtils.getInstance("new_user_task").getLong("new_user_task_runtime");
                    // sh is the time left in the 24-hour window, in milliseconds. For example, if
                    // the first showing was 10 hours ago, sh is 86,400,000 minus 36,000,000, which
                    // is 50,400,000, so the row stays visible. Once under one second remains, the
                    // row is hidden.
                    long sh = 24 * 60 * 60 * 1000 - (System.currentTimeMillis() - savetime);

                    if (sh > 1000) {
                        rl_xinshou_jiangli.setVisibility(View.VISIBLE);
                        LogReporter.reportReadingRecord("0");

                    } else {
                        rl_xinshou_jiangli.setVisibility(View.GONE);
                    }
                }
            } else {//有没有过期 登录的情况下做个判断
                // signTimestamp is compared against whole seconds, not milliseconds. For example,
                // with a timestamp stored one hour ago, the difference is 3,600, which is less
                // than 86,400, so the user is still in the activity window. A stored 0 means no
                // timestamp and always hides the row.
                long signTimestamp = SPUtils.getInstance("SP_USER_INFO").getLong("signTimestamp", 0L);

                if (signTimestamp != 0 && System.currentTimeMillis() / 1000 - signTimestamp < 24 * 60 * 60) {//还在活动期内 显示
                    // Inside the activity window, a logged-in user follows the same first-show and
                    // 24-hour rule as a logged-out user. That rule uses the same "new_user_task"
                    // flag and saved time, so a window already started while logged out carries
                    // over after login.
                    if (!SPUtils.getInstance("new_user_task").getBoolean("new_user_task_show", false)) {
                        rl_xinshou_jiangli.setVisibility(View.VISIBLE);
                        LogReporter.reportReadingRecord("0");
                        SPUtils.getInstance("new_user_task").put("new_user_task_show", true);
                        SPUtils.getInstance("new_user_task").put("new_user_task_runtime", System.currentTimeMillis());

                    } else {//已展示过，首次展示后24小时内继续展示

                        long savetime = SPUtils.getInstance("new_user_task").getLong("new_user_task_runtime");
                        long sh = 24 * 60 * 60 * 1000 - (System.currentTimeMillis() - savetime);
                        if (sh > 1000) {
                            rl_xinshou_jiangli.setVisibility(View.VISIBLE);
                            LogReporter.reportReadingRecord("0");

                        } else {
                            rl_xinshou_jiangli.setVisibility(View.GONE);
                        }
                    }

                } else {
                    rl_xinshou_jiangli.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Ends the Umeng page record that doResume started with the same page name.
     */
    private void doPause() {
        MobclickAgent.onPageEnd("MyFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false while the fragment is hidden inside HomeActivity, so a hidden tab
        // does not refresh or log a page show when the activity resumes. Showing the tab again is
        // handled by onHiddenChanged.
        if (isVisible()) {
            doResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisible()) {
            doPause();
        }
    }

    /**
     * Switches the header between the guest layout and the logged-in layout. If login reports true
     * but AppContext has no user info, none of the header views are changed and they keep their
     * previous state.
     */
    public void setIsLogin() {
        if (!LoginUtils.isLoggedIn()) {
            // Removes the header click listener, so tapping the header does nothing while logged
            // out.
            rl_my_header.setOnClickListener(null);
            iv_person_user_icon.setImageResource(R.mipmap.user_default_icon);
            //未登录状态

            layout_person_user_unlogin.setVisibility(View.VISIBLE);
            rl_my_unlogin_history.setVisibility(View.VISIBLE);
            tv_user_unlogin_desc.setVisibility(View.VISIBLE);
            tv_person_user_name.setText("游客");

            sv_my_login.setVisibility(View.GONE);
            layout_user_sign.setVisibility(View.GONE);

            iv_user_member_icon.setVisibility(View.GONE);
        } else {
            OldUserInfo userInfo = AppContext.instance.getUserInfo();
            if (userInfo != null) {
                ImageLoader.getInstance().displayImageInFragment(userInfo.photourl, iv_person_user_icon, ImageOptions.userCircleOptions(mContext), this);
                tv_person_user_name.setText(userInfo.username);
                layout_user_sign.setVisibility(View.VISIBLE);
                tv_user_unlogin_desc.setVisibility(View.GONE);

                layout_person_user_unlogin.setVisibility(View.GONE);

                rl_my_unlogin_history.setVisibility(View.GONE);

                sv_my_login.setVisibility(View.VISIBLE);

                if (!StringUtils.isBlank(userInfo.signature)) {
                    tv_user_sign.setText(userInfo.signature);
                } else {
                    tv_user_sign.setText("一句话介绍自己");
                }
                // Badges appear only for positive counts; the text is the plain number, for
                // example "3", and a count of 0 or less hides the badge.
                if (userInfo.pendingGroupbuysNum > 0) {
                    tv_nogroup_num.setText("" + userInfo.pendingGroupbuysNum);
                    tv_nogroup_num.setVisibility(View.VISIBLE);
                } else {
                    tv_nogroup_num.setVisibility(View.GONE);
                }
                if (userInfo.pendingOrdersNum > 0) {
                    tv_nopay_num.setText("" + userInfo.pendingOrdersNum);
                    tv_nopay_num.setVisibility(View.VISIBLE);

                } else {
                    tv_nopay_num.setVisibility(View.GONE);

                }
                // Only an isVIP value of exactly 1 shows the member badge; any other value hides
                // it.
                if (userInfo.isVIP == 1) {
                    iv_user_member_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_user_member_icon.setVisibility(View.GONE);
                }
                // The header opens the personal info screen only in the logged-in state, and a new
                // listener is set on each refresh.
                rl_my_header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, umengId, "user_info_click");

                        Intent intent = new Intent(mContext, PersonInfoActivity.class);
                        mContext.startActivity(intent);
                        mContext.overridePendingTransition(R.anim.ui_page_in, R.anim.ui_page_out);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register call made in onCreateView. Without it, EventBus would keep
        // delivering events to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            doResume();
        } else {
            doPause();
        }
    }

    @Subscribe
    public void onMessageEvent(SignatureEvent event) {
        // A blank signature shows the placeholder prompt text, the same one setIsLogin uses.
        if (StringUtils.isBlank(event.signature)) {
            tv_user_sign.setText("一句话介绍自己");
        } else {
            tv_user_sign.setText(event.signature);
        }
    }

    @Subscribe
    public void onMessageEvent(LoginEvent loginEvent) {
        // Only code 0 counts as a successful login. After the success toast, a second toast says
        // the activity has expired when more than 86,400 seconds have passed since signTimestamp
        // and AppConstants.isLoggedIn is true. A stored timestamp of 0 always passes the age
        // check, because the current time in seconds is far larger than 86,400.
        if (loginEvent.code == 0) {
            ToastUtils.showShort("登录成功");
            long signTimestamp = SPUtils.getInstance("SP_USER_INFO").getLong("signTimestamp", 0L);
            if (System.currentTimeMillis() / 1000 - signTimestamp > 24 * 60 * 60 && AppConstants.isLoggedIn) {
                ToastUtils.showShort("活动已过期");
            }

        }

    }

}
