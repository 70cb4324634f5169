/*
 * Builds and refreshes the personal-center screen, whose content depends on whether a user is
 * logged in. initView wires every view and click handler, reads the share and contact settings,
 * and fills the function grid from the shared menuItems list. Each time the fragment becomes
 * visible, doResume calls setIsLogin, which reloads browsing history and the ad banner. setIsLogin
 * then either resets the page to its logged-out form or fetches user info and passes it to
 * updateUserInfo, which rebuilds the grid through updateMenuItems. Login callbacks, EventBus
 * events and the WeChat binding flow all return to updateUserInfo or setIsLogin, so those two
 * methods are where page state is written.
 */
package com.dorbedor.modulemy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommonDialogFragment;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.BindWxBody;
import com.example.modulecommon.entity.DealBean;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.HistoryBean;
import com.example.modulecommon.entity.HistoryEntityBody;
import com.example.modulecommon.entity.LoginBean;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.ShowAdBean;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.login.LoginCallback;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.event.SignatureEvent;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.BasePresenter;
import com.example.modulecommon.utils.DeviceIdHelper;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.example.modulecommon.view.DragFloatLayout;
import com.google.gson.JsonSyntaxException;
import com.dorbedor.modulemy.bean.MoreItemBean;
import com.renrivex.modulebase.base.BaseApplication;
import com.renrivex.modulebase.api.RxSchedulers;
import cn.com.dorbedor.util.ScreenUtils2;
import com.renrivex.moduletools.weight.CircleImageView;
import com.renrivex.moduletools.weight.HeadZoomScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

/**
 * 个人中心Fragment
 */
@Route(path = "/moduleMy/MyFragment")
public class MyFragment extends BaseFragment implements View.OnClickListener,
        HeadZoomScrollView.OnZoomListener {

    /**
     * Passed as the analytics event id each time the page is shown in doResume.
     */
    public static String tag = "myFragment";
    private TextView userNameView;
    private TextView signatureView;
    private ImageView signInIv;
    private RecyclerView moreFunctionView;
    private TextView collectionView, subscribeView, postView, boughtView, messageView;
    private TextView moreFunctionTextView;//更多功能
    private CircleImageView avatarView;
    private BaseQuickAdapter menuAdapter;
    private List<MoreItemBean> menuItems;
    private RelativeLayout rootLayout;
    private HeadZoomScrollView scrollLayout;
    private RecyclerView scanHistoryView;
    private ImageView headBkgView;
    private TextView memberTextView, scanHistoryMoreView;
    private ImageView adView;
    private ImageView vipIcon;
    /**
     * The only write to this flag is its initializer; the floating layout's state is tracked by
     * fabVisible instead.
     */
    private boolean enabled = true;//标记是否隐藏了底部按钮
    private boolean contactUsEnabled;//是否显示联系我们
    /**
     * Share content for the "邀请好友" item when no user is logged in. It is resolved once in initView
     * from the app_config file, falling back to the built-in JSON from AppConstants.
     */
    private ShowAdBean.ShareInfo shareInfo;
    private LinearLayout levelLayout; //等级布局
    private ImageView vipTagView;//vip标识
    private FrameLayout integralPageLayout;//积分页面
    //用于防止误操作 如果两次操作小于500ms 不允许执行
    private long lastScrollTime = 0;
    /**
     * Shared login callback for grid items and header buttons that need a logged-in user. After a
     * successful login it redraws the page from the returned user info instead of waiting for the
     * next setIsLogin.
     */
    private LoginCallback loginListener = new LoginListener() {
        @Override
        public void loginSuccess(int type, OldUserInfo userInfo) {
            super.loginSuccess(type, userInfo);
            //如果正常登陆  刷新页面
            updateUserInfo(userInfo);
        }
    };

    /**
     * Whether the integral floating layout is fully on screen. It starts true, and each call to
     * showFABAnimation or hideFABAnimation flips it, so the scroll listener alternates between the
     * two.
     */
    private boolean fabVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initInjector() {

        // A bare presenter. This fragment makes its network calls directly through ApiClient
        // rather than through the presenter.
        mPresenter = new BasePresenter<>();
    }

    @Override
    protected void initView(@NonNull View view) {
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // events for the whole time between.
        EventBus.getDefault().register(this);
        vipTagView = (ImageView) view.findViewById(R.id.iv_vip_tag);
        integralPageLayout = (FrameLayout) view.findViewById(R.id.to_integral_page);//积分页面
        // contactUsEnabled is read only here. Later grid rebuilds in updateMenuItems and
        // setIsLogin reuse this value, so a changed setting takes effect only when the view is
        // created again.
        SharedPreferences vipSharedPreferences = getActivity().getSharedPreferences("app_config",
                Context.MODE_PRIVATE);
        //配置文件里获取是否开启联系我们
        contactUsEnabled = vipSharedPreferences.getBoolean("contactUs", false);
        SPUtils shareFile = SPUtils.getInstance("app_config", Context.MODE_PRIVATE);
        String shareStr = shareFile.getString("shareApp", "");
        // A missing or empty "shareApp" value and a value that fails to parse both fall back to
        // the same default JSON, so shareInfo ends up parsed from one of the two sources.
        if (!TextUtils.isEmpty(shareStr)) {
            try {
                shareInfo = GsonUtils.fromJson(shareStr,
                        ShowAdBean.ShareInfo.class);
            } catch (JsonSyntaxException e) {
                shareInfo = GsonUtils.fromJson(AppConstants.shareConfigJson,
                        ShowAdBean.ShareInfo.class);
            }
        } else {
            shareInfo = GsonUtils.fromJson(AppConstants.shareConfigJson,
                    ShowAdBean.ShareInfo.class);
        }

        // Sign-in button. onClick opens a web page for it whose address comes from app_config,
        // with a built-in default.
        signInIv = mRootView.findViewById(R.id.qiandao_iv);
        signInIv.setOnClickListener(this);

        // Grid cell binding: icon resource, label, and the red dot, which is shown when
        // showRedPoint is true and removed from layout otherwise.
        menuAdapter = new BaseQuickAdapter<MoreItemBean, BaseViewHolder>(R.layout.more_function_item) {
            @Override
            protected void convert(BaseViewHolder helper, MoreItemBean item) {
                ImageView iconIv = helper.getView(R.id.function_iv);
                iconIv.setImageResource(item.resoure_id);
                helper.setText(R.id.function_tv, item.name);
                if (item.showRedPoint) {
                    helper.setGone(R.id.red_point_iv, true);
                } else {
                    helper.setGone(R.id.red_point_iv, false);
                }
            }
        };
        // Initial full menu of nine items, or ten when contact-us is enabled. The same list object
        // backs the adapter, so later clear and add calls followed by notifyDataSetChanged change
        // the grid in place.
        menuItems = new ArrayList<>();
        menuItems.add(new MoreItemBean("待付款", R.mipmap.daifukuan,
                "/app/NoPayActivity"));
        menuItems.add(new MoreItemBean("待成团", R.mipmap.daichengtuan,
                "/app/NoGroupActivity"));
        menuItems.add(new MoreItemBean("钱包", R.mipmap.qianbao,
                "/app/MyAccountActivity"));
        menuItems.add(new MoreItemBean("兑换码", R.mipmap.duihuanma,
                "/app/ExchangeActivity"));
        menuItems.add(new MoreItemBean("绑定手机号", R.mipmap.bangdingshoujihao,
                "/moduleCommon/CommonDialogFragment"));
        menuItems.add(new MoreItemBean("绑定微信", R.mipmap.weixinbangding,
                "/moduleMy/BindAccountActivity"));
        menuItems.add(new MoreItemBean("意见反馈", R.mipmap.yijianfankui,
                "/app/FeedbackActivity"));
        menuItems.add(new MoreItemBean("邀请好友", R.mipmap.tuijian,
                "/moduleMy/ShareDorbeDorActivity"));
        menuItems.add(new MoreItemBean("设置", R.mipmap.shezhi,
                "/app/SetActivity"));
        if (contactUsEnabled) {
            menuItems.add(new MoreItemBean("联系我们", R.mipmap.jianshekanjian,
                    "/app/WebActivity"));
        }
        // With four columns, nine or ten items make three rows. The logged-out list of two or
        // three items makes one row.
        menuAdapter.setNewData(menuItems);
        moreFunctionView = mRootView.findViewById(R.id.more_function_gl);
        moreFunctionView.setAdapter(menuAdapter);
        moreFunctionView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When logged out, only "邀请好友" and "设置" open directly. Every other item, "联系我们"
                // included, first starts login, and login success only redraws the page; it does
                // not reopen the tapped item.
                if (!LoginUtils.isLoggedIn() && !"邀请好友".equals(menuItems.get(position).name) && !"设置".equals(menuItems.get(position).name)) {
                    //跳转登录 拿登录信息回来
                    LoginNavigator.getInstance().login(getActivity(), loginListener);
                    return;
                }
                // Items are told apart by their display name, not by position, because
                // updateMenuItems and setIsLogin remove entries and shift positions. Renaming an
                // item means changing these string checks too.
                if ("绑定手机号".equals(menuItems.get(position).name)) {
                    BindPhoneDialogFragment dialogFragment = BindPhoneDialogFragment.createWithSize(Gravity.BOTTOM, ConvertUtils.dp2px(375), ConvertUtils.dp2px(274));
                    dialogFragment.show(getChildFragmentManager(), "dialog");
                } else if ("绑定微信".equals(menuItems.get(position).name)) {
                    // The loading indicator shown here is hidden by requestWeixinInfo in each of
                    // its outcome paths: server reply, request error, authorization error and
                    // cancel.
                    showLoading();
                    // Any existing WeChat authorization is cleared first so that the next step
                    // asks for a fresh one. Completion, error and cancel all go on to
                    // requestWeixinInfo, so a failed clear still continues the flow.
                    UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            requestWeixinInfo();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            requestWeixinInfo();

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            requestWeixinInfo();

                        }
                    });
                } else if ("邀请好友".equals(menuItems.get(position).name)) {
                    //上报有木有数据
                    AddLogBody addLogBody = new AddLogBody();
                    // Reports a "recommend" log entry with no wait and nothing done on its result,
                    // and then navigates straight away.
                    List<AddLogBody.DataBean> list = new ArrayList<>();
                    list.add(new AddLogBody.DataBean("recommend"));
                    addLogBody.list = list;
                    ApiClient.createEntityService(ApiService2.class)
                            .addLog(addLogBody)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new Consumer<BaseNewBean>() {
                                @Override
                                public void accept(BaseNewBean btBaseModule) throws Exception {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                    // Logged-in users open the invite page. Logged-out users get the generic share
                    // panel filled from shareInfo, and nothing happens if shareInfo is null.
                    if (LoginUtils.isLoggedIn()) {
                        ARouter.getInstance().build("/moduleMy/ShareDorbeDorActivity").navigation();
                    } else {
                        if (shareInfo != null) {
                            ARouter.getInstance().build("/moduleCommon/UmShareActivity")
                                    .withString("share_media_str", "panel")
                                    .withString("shareTitle", shareInfo.title)
                                    .withString("shareDes", shareInfo.content)
                                    .withString("shareUrl", shareInfo.url)
                                    .withString("thumb", shareInfo.imageUrl)
                                    .navigation();
                        }
                    }
                } else if ("联系我们".equals(menuItems.get(position).name)) {
                    // The contact page is opened through the URI activity with a server-rewritten
                    // web address, not through the route path stored on the item.
                    ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                            .withString("uriStr", com.example.modulecommon.api.ServerUrl.rewrite("https://web.example/kjwebapp/activity/appWebview/getUser.html")).navigation();
                } else {
                    // Every other item, including "设置", opens the route path stored on the item
                    // itself.
                    ARouter.getInstance().build(menuItems.get(position).route_path).navigation();
                }
            }
        });
        levelLayout = (LinearLayout) mRootView.findViewById(R.id.ll_level);
        levelLayout.setOnClickListener(this);
        signatureView = mRootView.findViewById(R.id.tv_user_sign);
        signatureView.setOnClickListener(this);
        collectionView = mRootView.findViewById(R.id.shoucang_tv);
        collectionView.setOnClickListener(this);
        subscribeView = mRootView.findViewById(R.id.dingyue_tv);
        subscribeView.setOnClickListener(this);
        postView = mRootView.findViewById(R.id.tiezi_tv);
        postView.setOnClickListener(this);
        boughtView = mRootView.findViewById(R.id.yigou_tv);
        boughtView.setOnClickListener(this);
        messageView = mRootView.findViewById(R.id.xiaoxi_tv);
        messageView.setOnClickListener(this);
        moreFunctionTextView = mRootView.findViewById(R.id.more_function_tv);
        //个人信息相关
        userNameView = mRootView.findViewById(R.id.tv_person_user_name);
        userNameView.setOnClickListener(this);
        avatarView = mRootView.findViewById(R.id.iv_person_user_icon);
        avatarView.setOnClickListener(this);
        memberTextView = mRootView.findViewById(R.id.iv_user_member_tv);
        memberTextView.setOnClickListener(this);
        //vip标识
        vipIcon = mRootView.findViewById(R.id.vip_iv);
        rootLayout = mRootView.findViewById(R.id.root_margin_tl);
        scrollLayout = mRootView.findViewById(R.id.scroll_layout);
        scrollLayout.setOnZoomListener(this);
        // Each scroll event that arrives more than 500 ms after the previous one flips the
        // integral layout between shown and hidden. lastScrollTime is refreshed on every event, so
        // a steady scroll toggles only once, at its first event. The next toggle comes only after
        // a pause longer than 500 ms.
        scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i("jslajflf","scrollX="+scrollX+"scrollY="+scrollY+"oldScrollX="+oldScrollX+"oldScrollY="+oldScrollY);
                if (System.currentTimeMillis() - lastScrollTime > 500) {
                    if (!fabVisible) {
                        showFABAnimation(integralPageLayout);
                    } else {
                        hideFABAnimation(integralPageLayout);
                    }
                }
                lastScrollTime = System.currentTimeMillis();
            }
        });
        scanHistoryView = mRootView.findViewById(R.id.scan_history_rv);
        headBkgView = mRootView.findViewById(R.id.head_bkg_iv);
        scanHistoryMoreView = mRootView.findViewById(R.id.scan_history_more);
        scanHistoryMoreView.setOnClickListener(this);
        adView = mRootView.findViewById(R.id.ad_iv);
        //积分页面
        integralPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击积分窗口埋点
                MobclickAgent.onEvent(getActivity(), "click_Integral_window", "my_page_Integral");
                // Unlike the shared loginListener, this callback goes on to the integral task page
                // once login succeeds.
                if (!LoginUtils.isLoggedIn()) {
                    //跳转登录 拿登录信息回来
                    LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                        @Override
                        public void loginSuccess(int type, OldUserInfo userInfo) {
                            super.loginSuccess(type, userInfo);
                            ARouter.getInstance().
                                    build("/moduleMy/KJIntegralTaskActivity")
                                    .navigation();
                        }
                    });
                    return;
                }
                ARouter.getInstance().
                        build("/moduleMy/KJIntegralTaskActivity")
                        .navigation();
            }
        });


    }

    /**
     * 隐藏FloatingActionButton。
     */
    public void hideFABAnimation(View integralPageLayout) {
        // Slides the layout half off the screen edge it is docked to. A layout that is not a
        // DragFloatLayout is always treated as docked right.
        if (integralPageLayout instanceof DragFloatLayout) {
            if (((DragFloatLayout) integralPageLayout).getNowLeft()) {
                // Example: with a width of 200 px the target x is -100, so the left half of the
                // layout sits off screen.
                integralPageLayout.animate().x(-integralPageLayout.getWidth() / 2.0f).setInterpolator(new AccelerateInterpolator(3f));
            } else {
                // Example: on a 1080 px wide screen with a width of 200 px the target x is 1080 -
                // 100 = 980, leaving 100 px visible.
                integralPageLayout.animate().x(ScreenUtils2.getScreenWidth(getActivity()) - integralPageLayout.getWidth() / 2.0f).setInterpolator(new AccelerateInterpolator(3f));
            }
        } else {
            integralPageLayout.animate().x(ScreenUtils2.getScreenWidth(getActivity()) - integralPageLayout.getWidth() / 2.0f).setInterpolator(new AccelerateInterpolator(3f));
        }
        // The flag is flipped rather than set to false, so it stays correct only while hide and
        // show calls alternate, as the scroll listener arranges.
        fabVisible = !fabVisible;
    }

    /**
     * 显示FloatingActionButton。
     */
    public void showFABAnimation(View integralPageLayout) {
        // Inverse of hideFABAnimation. It moves the layout back flush against its docked edge,
        // decelerating as it arrives.
        if (integralPageLayout instanceof DragFloatLayout) {
            if (((DragFloatLayout) integralPageLayout).getNowLeft()) {
                integralPageLayout.animate().x(0.0f).setInterpolator(new DecelerateInterpolator(3f));
            } else {
                // Example: on a 1080 px wide screen with a width of 200 px the target x is 880,
                // flush with the right edge.
                integralPageLayout.animate().x(ScreenUtils2.getScreenWidth(getActivity()) - integralPageLayout.getWidth()).setInterpolator(new DecelerateInterpolator(3f));
            }
        } else {
            integralPageLayout.animate().x(ScreenUtils2.getScreenWidth(getActivity()) - integralPageLayout.getWidth()).setInterpolator(new DecelerateInterpolator(3f));
        }
        fabVisible = !fabVisible;
    }

    /**
     * Second half of WeChat binding. It fetches the WeChat profile and sends unionid, nickname and
     * avatar to the server. Every path, success or failure, ends with hideLoading to close the
     * indicator opened by the grid click.
     */
    private void requestWeixinInfo() {
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // These keys come from the share SDK's profile map. Any of them may be absent, and
                // the null then passes into BindWxBody and the account-merge route.
                String unionId = data.get("unionid");
                String nickName = data.get("screen_name");
                String avatar = data.get("profile_image_url");

                BindWxBody bindWxBody = new BindWxBody(unionId, nickName, avatar, 0);

                ApiClient.createEntityService(ApiService2.class)
                        .bindWx(bindWxBody)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<LoginBean>() {
                            @Override
                            public void accept(LoginBean loginBean) throws Exception {
                                // Code 1001 means the WeChat account already belongs to another
                                // account. The WeChat identity is passed on so the merge page can
                                // finish the binding.
                                if (loginBean.code == 1001) {//如果是这个说明需要绑定账号
                                    ToastUtils.showLong("需要账号合并");
                                    ARouter.getInstance().build("/moduleMy/BindAccountActivity")
                                            .withString("bind_type", "wx")
                                            .withString("wx_id", unionId)
                                            .withString("avatar", avatar)
                                            .withString("nickName", nickName)
                                            .navigation();

                                } else if (loginBean.code == 0) {//微信绑定成功
                                    ToastUtils.showLong("微信绑定成功");
                                    //保存用户信息
                                    UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                                    // After saving the returned user, the whole page is reloaded
                                    // so the "绑定微信" item drops out of the grid.
                                    setIsLogin();
                                } else if (loginBean.code == 1003) {//绑定失败弹窗
                                    // Builds an android.resource URI from the failure image's
                                    // package, type and entry names, because the dialog takes an
                                    // image URI string rather than a resource id.
                                    Uri imageUri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.bangdingshibai) + "/"
                                            + getResources().getResourceTypeName(R.mipmap.bangdingshibai) + "/"
                                            + getResources().getResourceEntryName(R.mipmap.bangdingshibai));

                                    CommonDialogFragment.newInstanceByRouter(imageUri.toString(), null, -1L,
                                            com.blankj.utilcode.util.ConvertUtils.dp2px(215), ConvertUtils.dp2px(255)).show(getChildFragmentManager(), "dialog");

                                } else {
                                    // Any other code shows the server message, or a generic
                                    // system-error text when the message is empty.
                                    if (TextUtils.isEmpty(loginBean.message)) {
                                        ToastUtils.showLong("系统错误，请联系客服");
                                    } else {
                                        ToastUtils.showLong(loginBean.message);
                                    }
                                }
                                // Runs after every code branch, so the loading indicator closes
                                // whatever the server replies.
                                hideLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.toString();
                                // Network or parse failures of the bind request end here and also
                                // close the loading indicator.
                                ToastUtils.showLong("绑定失败");
                                hideLoading();
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Authorization error and cancel both close the loading indicator opened before
                // deleteOauth.
                ToastUtils.showLong("错误" + t.getMessage());
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.showLong("已取消");
                hideLoading();
            }
        });
    }

    /**
     * 两种登录方式 更新页面逻辑一样
     */
    private void updateUserInfo(OldUserInfo userInfo) {

        // The unread badge is created lazily and kept in messageView's tag. A count of zero hides
        // the existing badge, and with no badge yet there is nothing to hide.
        if (userInfo.noReadMsg == 0) {
            if (messageView.getTag() != null) {
                ((QBadgeView) messageView.getTag()).hide(true);
            }
        } else {
            if (messageView.getTag() != null) {
                ((QBadgeView) messageView.getTag()).setBadgeNumber(userInfo.noReadMsg);
            } else {
                // First nonzero count. The badge is created, stored in the tag so later calls
                // reuse it, and anchored to the top-end corner of the message view.
                QBadgeView badgeView = new QBadgeView(getActivity());
                messageView.setTag(badgeView);
                badgeView.setBadgeTextSize(8, true);
                badgeView.setBadgePadding(1, true);
                badgeView.bindTarget(messageView).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeNumber(userInfo.noReadMsg);
            }
        }

        // The grid and its label are made visible here.
        moreFunctionTextView.setVisibility(View.VISIBLE);

        moreFunctionView.setVisibility(View.VISIBLE);
        // Rebuilds the grid for this user before the header fields are filled.
        updateMenuItems(userInfo);
        // The same photo URL fills both the round avatar and the header background.
        ImageLoaderFactory.Companion.create(getActivity()).loadDefault(userInfo.photourl, avatarView);
        ImageLoaderFactory.Companion.create(getActivity()).loadDefault(userInfo.photourl, headBkgView);
        userNameView.setText(userInfo.username);

        signatureView.setVisibility(View.VISIBLE);
        // An empty signature shows the placeholder prompt instead of blank text.
        if (!TextUtils.isEmpty(userInfo.signature)) {
            signatureView.setText(userInfo.signature);
        } else {
            signatureView.setText("一句话介绍自己");
        }

        // Only isVIP == 1 counts as a member for the button text and icon. Any other value shows
        // the open-membership state.
        if (userInfo.isVIP == 1) {
            memberTextView.setText("查看详情");
            vipIcon.setImageResource(R.mipmap.my_vip);
        } else {
            memberTextView.setText("立即开通");
            vipIcon.setImageResource(R.mipmap.open_vip);
        }
    }

    @Override
    public void onClick(View v) {
        // Click dispatch by view id. Most entries require login and use the shared loginListener,
        // which only redraws the page after login. The level entry carries its own callback that
        // continues to its page.
        int id = v.getId();
        if (id == R.id.tv_user_sign) {//一句话介绍自己
            ARouter.getInstance().build("/app/SignatureActivity").navigation();
        } else if (id == R.id.shoucang_tv) { //收藏
            if (!LoginUtils.isLoggedIn()) {
                //跳转登录 拿登录信息回来
                LoginNavigator.getInstance().login(getActivity(), loginListener);
                return;
            }
            ARouter.getInstance().build("/app/CollectionActivity").navigation();
        } else if (id == R.id.dingyue_tv) { //订阅
            if (!LoginUtils.isLoggedIn()) {
                //跳转登录 拿登录信息回来
                LoginNavigator.getInstance().login(getActivity(), loginListener);
                return;
            }
            ARouter.getInstance().build("/moduleMy/MySubscribeActivity").navigation();
        } else if (id == R.id.tiezi_tv) { //帖子
            if (!LoginUtils.isLoggedIn()) {
                //跳转登录 拿登录信息回来
                LoginNavigator.getInstance().login(getActivity(), loginListener);
                return;
            }
            // The user id read from the "settings" file is the one loadScanHistory and setIsLogin
            // also use.
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity")
                    .withString("userId", SPUtils.getInstance("settings").getString("userid")).navigation();
        } else if (id == R.id.yigou_tv) { //已购
            if (!LoginUtils.isLoggedIn()) {
                //跳转登录 拿登录信息回来
                LoginNavigator.getInstance().login(getActivity(), loginListener);
                return;
            }
            ARouter.getInstance().build("/app/BuyedAlbumActivity").navigation();
        } else if (id == R.id.xiaoxi_tv) { //消息
            //跳转到消息列表
            if (!LoginUtils.isLoggedIn()) {
                //跳转登录 拿登录信息回来
                LoginNavigator.getInstance().login(getActivity(), loginListener);
                return;
            }
            // Opening the message list hides the unread badge at once, before the next user-info
            // refresh.
            if (v.getTag() != null) {
                ((QBadgeView) v.getTag()).hide(true);
            }
            ARouter.getInstance().build("/moduleCommunity/MessageListActivity").navigation();
        } else if (id == R.id.iv_user_member_tv) {

            // Opens the membership page without a login check. prePage "3" is passed along as
            // given.
            ARouter.getInstance().build("/moduleVip/KJMemberActivity")
                    .withString("prePage", "3").navigation();
        } else if (id == R.id.qiandao_iv) {
            // A non-empty "signInUrl" in app_config replaces the built-in sign-in page address.
            String signUrl = SPUtils.getInstance("app_config", Context.MODE_PRIVATE).getString("signInUrl");
            String uriStr = TextUtils.isEmpty(signUrl) ? "https://apitest.example/kjwebapp/activity/community/punch.html" : signUrl;
            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", uriStr).navigation();
        } else if (id == R.id.iv_person_user_icon//修改头像
                || id == R.id.tv_person_user_name) {//修改用户名
            if (!LoginUtils.isLoggedIn()) {
                //跳转登录 拿登录信息回来
                LoginNavigator.getInstance().login(getActivity(), loginListener);
                return;
            }
            ARouter.getInstance().build("/app/PersonInfoActivity").navigation();
        } else if (id == R.id.scan_history_more) {
            ARouter.getInstance().build("/app/PlayRecord2Activity").navigation();
        } else if (id == R.id.ll_level) {// 等级
            // Logged in: go straight to the level page. Otherwise log in first and continue to the
            // page on success.
            if (LoginUtils.isLoggedIn()) {
                ARouter.getInstance().build("/moduleMy/IntegralLevelAct").navigation();
            } else {
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int type, OldUserInfo userInfo) {
                        super.loginSuccess(type, userInfo);
                        ARouter.getInstance().build("/moduleMy/IntegralLevelAct").navigation();
                    }
                });
            }
        }
    }

    /**
     * Applies user data to the VIP tag, the level badge and the grid. The grid is rebuilt from the
     * full list each time, so earlier removals never build up across refreshes.
     */
    private void updateMenuItems(OldUserInfo userInfo) {
        if (userInfo.isVIP == 0) {
            vipTagView.setVisibility(View.GONE);
        } else {
            vipTagView.setVisibility(View.VISIBLE);
        }
        // Looks up the level drawable by name. Example: integralProLevel 3 gives "ic_level_3".
        // getIdentifier returns 0 when no such mipmap exists.
        int mapId = getResources().getIdentifier("ic_level_" + userInfo.integralProLevel, "mipmap", getActivity().getPackageName());
        // With no matching drawable the name view keeps whatever compound drawable it had.
        // setIsLogin clears that drawable only on logout.
        if (mapId != 0) {
            Drawable nav_up = getResources().getDrawable(mapId);
            nav_up.setBounds(0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(65), com.blankj.utilcode.util.ConvertUtils.dp2px(24));
            userNameView.setCompoundDrawables(null, null, nav_up, null);
        }

        // A nonzero pending count turns on the red dot of the matching grid item.
        int pandingOrdersNum = userInfo.pendingOrdersNum;
        int pandingGBNum = userInfo.pendingGroupbuysNum;
        // Same base list as in initView, including the contactUsEnabled check.
        menuItems.clear();
        menuItems.add(new MoreItemBean("待付款", R.mipmap.daifukuan,
                "/app/NoPayActivity"));
        menuItems.add(new MoreItemBean("待成团", R.mipmap.daichengtuan,
                "/app/NoGroupActivity"));
        menuItems.add(new MoreItemBean("钱包", R.mipmap.qianbao,
                "/app/MyAccountActivity"));
        menuItems.add(new MoreItemBean("兑换码", R.mipmap.duihuanma,
                "/app/ExchangeActivity"));
        menuItems.add(new MoreItemBean("绑定手机号", R.mipmap.bangdingshoujihao,
                "/moduleCommon/CommonDialogFragment"));
        menuItems.add(new MoreItemBean("绑定微信", R.mipmap.weixinbangding,
                "/moduleMy/BindAccountActivity"));
        menuItems.add(new MoreItemBean("意见反馈", R.mipmap.yijianfankui,
                "/app/FeedbackActivity"));
        menuItems.add(new MoreItemBean("邀请好友", R.mipmap.tuijian,
                "/moduleMy/ShareDorbeDorActivity"));
        menuItems.add(new MoreItemBean("设置", R.mipmap.shezhi,
                "/app/SetActivity"));
        if (contactUsEnabled) {
            menuItems.add(new MoreItemBean("联系我们", R.mipmap.jianshekanjian,
                    "/app/WebActivity"));

        }
        // An explicit Iterator is used so items can be removed while the loop runs. With a phone
        // bound, "绑定手机号" is dropped and "绑定微信" is dropped only if WeChat is already bound. Without
        // a phone, "绑定微信" is dropped and "绑定手机号" stays. Example: phone set and bindingWeChat false
        // leaves eight items.
        for (Iterator<MoreItemBean> iterator = menuItems.iterator(); iterator.hasNext(); ) {
            MoreItemBean item = iterator.next();
            if (!TextUtils.isEmpty(userInfo.phone)) {
                if ("绑定手机号".equals(item.name)) {
                    iterator.remove();
                }
                if (userInfo.bindingWeChat && ("绑定微信".equals(item.name))) {
                    iterator.remove();
                }
            } else {
                //未绑定手机号 移除绑定微信
                if ("绑定微信".equals(item.name)) {
                    iterator.remove();
                }
            }
            // Red dots are set on the item objects after the removal checks. These two names are
            // never removed, so their flags always reach the grid.
            if ("待成团".equals(item.name)) {
                if (pandingGBNum != 0) {
                    item.showRedPoint = true;
                } else {
                    item.showRedPoint = false;
                }
            }
            if ("待付款".equals(item.name)) {
                if (pandingOrdersNum != 0) {
                    item.showRedPoint = true;
                } else {
                    item.showRedPoint = false;
                }
            }
        }
        // The adapter already holds menuItems, so notifying it is enough to redraw.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the first page of six history entries. It uses the user id when logged in and the
     * device UUID otherwise, so logged-out browsing is still shown.
     */
    private void loadScanHistory() {
        HistoryEntityBody body;
        if (LoginUtils.isLoggedIn()) {
            body = new HistoryEntityBody(1, 6, SPUtils.getInstance("settings").getString("userid"));
        } else {
            // Hyphens are stripped from the UUID string. Example: a 36-character UUID becomes 32
            // characters.
            body = new HistoryEntityBody(1, 6, DeviceIdHelper.getInstance(BaseApplication.getInstance()).getDeviceUuid().toString().replace("-", ""));
        }
        ApiClient.createEntityService(ApiService2.class)
                .getHistoryList(body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HistoryBean>() {
                    @Override
                    public void accept(HistoryBean historyBean) throws Exception {
                        // Each load installs a new horizontal layout manager and adapter,
                        // replacing the previous ones instead of updating them.
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        scanHistoryView.setLayoutManager(manager);
                        BaseQuickAdapter<HistoryBean.PageBean.ResultBean, BaseViewHolder> historyAdapter = new HistoryAdapter(R.layout.item_history, historyBean.page.result);
                        scanHistoryView.setAdapter(historyAdapter);
                        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                HistoryBean.PageBean.ResultBean data = (HistoryBean.PageBean.ResultBean) adapter.getData().get(position);


                                // A nonzero needshare opens the older detail page. Otherwise the
                                // newer page opens with comments hidden, and a null topicId is
                                // sent as an empty string.
                                if (data.needshare != 0) {
                                    ARouter.getInstance()
                                            .build("/moduleVideoDetail/VideoDetailOldActivity")
                                            .withString("videoId", data.resouceid)
                                            .navigation();
                                } else {
                                    ARouter.getInstance()
                                            .build("/moduleVideoDetail/VideoDetailNewActivity")
                                            .withString("videoId", data.resouceid)
                                            .withBoolean("isGoHome", false)
                                            .withBoolean("isShowCommet", false)
                                            .withString("topicId", data.topicId == null ? "" : data.topicId).navigation();
                                }

                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });

    }

    /**
     * Fetches the ad slot (the API is called with 6) and shows the first entry of the result.
     */
    @SuppressLint("CheckResult")
    public void loadAd() {
        ApiClient.createEntityService(ApiService2.class)
                .getDeal(6)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<DealBean>() {
                    @Override
                    public void accept(DealBean deal) throws Exception {
                        // Code 0 with an empty list hides the banner. A nonzero code shows the
                        // server message and leaves the banner as it was. Request failures change
                        // nothing.
                        if (deal.code == 0) {
                            if (deal.data.size() != 0) {
                                adView.setVisibility(View.VISIBLE);
                                ImageLoaderFactory.Companion.create(adView)
                                        .loadDefault(deal.data.get(0).imageUrl, adView);
                                adView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the list captured from this response when tapped,
                                        // so the banner opens the URL from its latest load.
                                        ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", deal.data.get(0).url).navigation();
                                    }
                                });
                            } else {
                                adView.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtils.showLong(deal.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    /**
     * Show and hide between sibling fragments do not trigger onResume or onPause, so this handler
     * starts and ends page tracking for those switches.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            doResume();
        } else {
            doPause();
        }
    }

    /**
     * The isVisible check keeps a hidden fragment from ending page tracking it never started,
     * since onHiddenChanged already ended it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so tracking start and end calls stay matched.
        if (isVisible()) {
            doPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            doResume();
        }
    }

    /**
     * Every return to visibility reloads all page data over the network through setIsLogin and
     * opens a page-tracking session.
     */
    private void doResume() {
        setIsLogin();
        MobclickAgent.onEvent(getActivity(), tag, "pageshow");
        MobclickAgent.onPageStart("MyFragment");
    }

    /**
     * Closes the session that doResume opened.
     */
    private void doPause() {
        MobclickAgent.onPageEnd("MyFragment");
    }

    /**
     * Main refresh entry. History and the ad always reload. Logged out, the header resets and the
     * grid shrinks to the items usable without login. Logged in, fresh user info is fetched and
     * the page is redrawn by updateUserInfo.
     */
    public void setIsLogin() {
        //不管登陆不登陆/都需要拉取一次数据
        loadScanHistory();
        loadAd();
        if (!LoginUtils.isLoggedIn()) {
            avatarView.setImageResource(R.mipmap.user_default_icon);
            headBkgView.setImageResource(R.mipmap.user_default_icon);
            userNameView.setText("点击登录");
            signatureView.setVisibility(View.GONE);
            memberTextView.setText("立即开通");

            vipTagView.setVisibility(View.GONE);//会员标识
            userNameView.setCompoundDrawables(null, null, null, null);
            vipIcon.setImageResource(R.mipmap.open_vip);
            // The list is rebuilt only when it is non-empty, so a null or already empty list is
            // left unchanged.
            if (menuItems != null && menuItems.size() != 0) {
                menuItems.clear();
                menuItems.add(new MoreItemBean("邀请好友", R.mipmap.tuijian,
                        "/moduleMy/ShareDorbeDorActivity"));
                menuItems.add(new MoreItemBean("设置", R.mipmap.shezhi,
                        "/app/SetActivity"));
                if (contactUsEnabled) {
                    menuItems.add(new MoreItemBean("联系我们", R.mipmap.jianshekanjian,
                            "/app/WebActivity"));
                }

            }
            // The return skips the user-info request, which needs a logged-in user id.
            menuAdapter.notifyDataSetChanged();
            return;
        }
        // The same stored id is passed as both the requesting user and the user being looked up.
        String userId = SPUtils.getInstance("settings").getString("userid");
        GetUserInfoBody body = new GetUserInfoBody(userId, userId, null, true);
        ApiClient.createEntityService(ApiService2.class)
                .getUserInfo(ApiClient.buildUserAgent(), body)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // The header, badge and grid are redrawn only from server data, and only
                        // when a response arrives.
                        updateUserInfo(userInfoBean.iwUserInfo);
                    }

                    // API error codes are dropped, so on failure the page keeps its last shown
                    // state.
                    @Override
                    public void catchApiException(int code, String message) {
                    }
                });
    }

    /**
     * Called as the header zoom scroll view stretches. It pushes the content root's top margin
     * down by the zoom offset.
     */
    @Override
    public void onZoomOffset(float offset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // Top margin = 57 dp plus the offset in pixels. Example: at density 3 with an offset of 30
        // px, the margin is 171 + 30 = 201 px.
        params.setMargins(0, (int) (com.blankj.utilcode.util.ConvertUtils.dp2px(57) + offset), 0, 0);

    }

    /**
     * Unregisters before the superclass teardown, matching the register call in initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on login events. Code 0 means success, and the stored sign-in timestamp is then checked
     * against the current time.
     */
    @Subscribe
    public void onMessageEvent(LoginEvent loginEvent) {
        if (loginEvent.code == 0) {
            ToastUtils.showLong("登录成功");
            // The stored value is compared in seconds, and a missing value defaults to 0, which
            // always counts as expired.
            long timestamp = SPUtils.getInstance("settings").getLong("signTimestamp", 0L);
            long nowTime = System.currentTimeMillis() / 1000L;
            // 2 * 60 * 60 * 24 = 172800 seconds, i.e. two days. The expiry toast also requires
            // AppConstants.isLoggedIn to be set.
            if (nowTime - timestamp > 2 * 60 * 60 * 24) {
                if (AppConstants.isLoggedIn) {
                    ToastUtils.showLong("活动已过期");
                }
            }
        }
    }

    /**
     * Applies a signature edited on another page right away, with the same empty-text placeholder
     * that updateUserInfo uses.
     */
    @Subscribe
    public void onMessageEvent(SignatureEvent signatureEvent) {
        if (!TextUtils.isEmpty(signatureEvent.signature)) {
            signatureView.setText(signatureEvent.signature);
        } else {
            signatureView.setText("一句话介绍自己");
        }

    }


}
