/*
 * Shows the community screen: a topic card with its image, title and counts, either the first
 * comment or the topic description, and a horizontal banner strip. Each time the fragment becomes
 * visible, on resume or when un-hidden, refreshData asks CommunityPresenter for the topic, shows a
 * loading state, and separately fetches tips that are rebroadcast on EventBus as a CommunityEvent.
 * The presenter answers through showCommunity or showError. Banner taps route URLs through
 * ARouter; if a link's host ends in ".login" and no user id is stored, the user must log in first.
 */
package com.dorbedor.community.main;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.BaseShareInfo;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.utils.LoginNavigator;
import com.dorbedor.community.R;
import com.dorbedor.community.model.CommunityEvent;
import com.dorbedor.community.api.CommunityApiService;
import com.dorbedor.community.entity.CommunityBean;
import com.dorbedor.community.entity.CommunityShowTipsBean;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.tip_layout.TipLayout;
import com.renrivex.moduletools.weight.CircleImageView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the item click listener of the banner adapter built in showCommunity.
 */
public class CommunityFragment extends BaseFragment<CommunityPresenter> implements CommunityContract.View2, BaseQuickAdapter.OnItemClickListener {

    private ImageView shareIcon;
    private ImageView communityIv;

    /**
     * Null until the matching show method first inflates it; after that, setVisibility on the stub
     * is forwarded to the inflated layout.
     */
    private ViewStub hasCommentStub;
    private ViewStub noCommentStub;
    private TipLayout tipLayout;
    private ScrollView scrollView;

    private TextView topicTitle;
    private TextView commentCount;
    private TextView uvCount;
    private RecyclerView topicRecycler;
    private FrameLayout cardView;
    private TextView timeText;
    private RelativeLayout ivContainer;


    /**
     * Banner URL saved when a login-gated link is tapped with no stored user id; the login
     * callback reads this field, so the most recent such tap is the one opened.
     */
    private String pendingUrl;

    /**
     * Looks up and inflates the stub on the first call, whatever visibility is requested. Both
     * branches of showCommunity call both methods, so both stubs are inflated after the first
     * load, and later calls only toggle visibility.
     */
    private void showHasComment(int visibility) {
        if (hasCommentStub == null) {
            hasCommentStub = mRootView.findViewById(R.id.has_comment_viewsub);
            hasCommentStub.inflate();
        }
        hasCommentStub.setVisibility(visibility);
    }

    private void showNoComment(int visibility) {
        if (noCommentStub == null) {
            noCommentStub = mRootView.findViewById(R.id.no_comment_viewsub);
            noCommentStub.inflate();
        }
        noCommentStub.setVisibility(visibility);
    }

    /**
     * The loading state stays until the presenter calls showCommunity, which ends with
     * showContent, or showError; the tips request runs independently of that state.
     */
    private void refreshData() {
        mPresenter.loadCommunity();
        tipLayout.showLoading();
        loadShowTips();
    }

    /**
     * The tips response is not drawn here: its data is posted on EventBus wrapped in a
     * CommunityEvent, and a failed call changes nothing on screen or in tipLayout.
     */
    private void loadShowTips() {
        ApiClient.createEntityService(CommunityApiService.class)
                .getShowTips(ApiClient.buildUserAgent())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<CommunityShowTipsBean>() {
                    @Override
                    public void accept(CommunityShowTipsBean bean) throws Exception {
                        EventBus.getDefault().post(new CommunityEvent(1, bean.data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    @Override
    public void showCommunity(final CommunityBean community) {

        // Listeners capture this response, so a tap shares or opens the topic from the latest
        // load; each load replaces the previous listener. Sharing itself is left to an EventBus
        // subscriber of BaseShareInfo.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseShareInfo info = new BaseShareInfo();
                info.title = community.data.topicInfo.title;
                info.desc = community.data.topicInfo.description;
                info.href = community.data.topicInfo.h5Url;
                info.img = community.data.topicInfo.shareImg;
                EventBus.getDefault().post(info);
            }
        });

        // A new adapter is built on every load from the banner list and unread-message count, and
        // its item clicks come back to onItemClick.
        TopicAdapter adapter = new TopicAdapter(R.layout.shequ_topic_type, community.data.bannerList, community.data.noReadMsg);
        topicRecycler.setAdapter(adapter);
        topicRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter.setOnItemClickListener(this);


        ImageLoaderFactory.Companion.create(communityIv).loadDefault(community.data.topicInfo.imageUrl, communityIv);
        timeText.setText(community.data.topicInfo.week);
        // A null or empty comment list shows the no-comment layout with the topic description;
        // otherwise only the first comment (name, avatar, text, praise count) is shown.
        if (community.data.topicInfo.list == null || community.data.topicInfo.list.size() == 0) {
            //没有评论
            showNoComment(View.VISIBLE);
            showHasComment(View.GONE);
            TextView textView = mRootView.findViewById(R.id.no_comment_tv);
            // Concatenation turns a null description into the text "null" instead of passing null.
            textView.setText(community.data.topicInfo.description + "");
        } else {
            showHasComment(View.VISIBLE);
            showNoComment(View.GONE);
            //有评论，显示第一条
            TextView userNameTv = mRootView.findViewById(R.id.item_user_name);
            userNameTv.setText(community.data.topicInfo.list.get(0).userName);
            CircleImageView userImg = (CircleImageView) mRootView.findViewById(R.id.item_comment_head_iv);

            ImageLoaderFactory.Companion.create(mRootView).loadAvatar(community.data.topicInfo.list.get(0).userPhoto, userImg);
            TextView contentTv = mRootView.findViewById(R.id.item_comment_content);
            contentTv.setText(community.data.topicInfo.list.get(0).content);
            TextView prisetext = mRootView.findViewById(R.id.item_comment_praise_num);
            // Appending "" makes a numeric count a String, so it is shown as text rather than
            // treated as a string resource id by setText.
            prisetext.setText(community.data.topicInfo.list.get(0).starCount + "");
        }
        topicTitle.setText(community.data.topicInfo.title);
        commentCount.setText(community.data.topicInfo.commentCount + "");
        // community_uv is a format string that receives uv through String.format.
        uvCount.setText(String.format(getString(R.string.community_uv), community.data.topicInfo.uv));

        // The card opens the topic's H5 page through the common URI activity, passed as uriStr.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", community.data.topicInfo.h5Url)
                        .navigation();
            }
        });
        // Runs last so the loading state is replaced only after every view has been filled.
        tipLayout.showContent();
    }

    @Override
    public void showError() {
        tipLayout.showError();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CommunityPresenter();
    }

    @Override
    protected void initView(@NonNull View view) {
        // Paired with unregister in onDestroy; this lets onMessageEvent receive LoginEvent.
        EventBus.getDefault().register(this);
        ivContainer = mRootView.findViewById(R.id.community_iv_rl);
        communityIv = mRootView.findViewById(R.id.community_iv);
        topicTitle = mRootView.findViewById(R.id.topic_title_tv);
        shareIcon = mRootView.findViewById(R.id.share_count_iv);
        commentCount = mRootView.findViewById(R.id.comment_count_tv);
        uvCount = mRootView.findViewById(R.id.uv_count_tv);
        scrollView = mRootView.findViewById(R.id.community_scrollview);
        // Wraps the scroll view so it can switch between loading, error and content states.
        tipLayout = new TipLayout(getActivity(), scrollView);
        cardView = mRootView.findViewById(R.id.cardView);

        topicRecycler = mRootView.findViewById(R.id.community_topic_rv);
        timeText = mRootView.findViewById(R.id.community_time_tv);
        // Makes the image container a square of screen width minus 50dp (1000/20). For example, a
        // 1080px-wide screen at density 3 gives 1080 - 150 = 930px on each side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivContainer.getLayoutParams();
        params.height = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(1000.0f / 20);
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(1000.0f / 20);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i("xxxxxx", "可见");
            refreshData();
        } else {
            Log.i("xxxxxx", "不可见");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter was built from bannerList, so each item is a BannerListBean.
        CommunityBean.DataBean.BannerListBean bannerListBean = (CommunityBean.DataBean.BannerListBean) adapter.getItem(position);
        //host 以 .login 结尾的链接需要先登录
        boolean endwithLogin = Uri.parse(bannerListBean.url).getHost().endsWith(".login");
        SPUtils settings = SPUtils.getInstance("settings");

        // An empty userid in the "settings" preferences is taken as not logged in.
        String userid = settings.getString("userid", "");
        if (endwithLogin) {

            if (TextUtils.isEmpty(userid)) {
                pendingUrl = bannerListBean.url;
                AppConstants.sessionName = "index_community_page";
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int resultCode, OldUserInfo userInfo) {
                        super.loginSuccess(resultCode, userInfo);
                        if (!TextUtils.isEmpty(pendingUrl)) {
                            ARouter.getInstance()
                                    .build("/moduleCommon/UmPushUriActivity")
                                    .withString("uriStr", pendingUrl.replace(".login", ""))
                                    .navigation();
                        }
                    }
                });
            } else {
                // A user who is already logged in goes straight to the URL with ".login" removed.
                ARouter.getInstance()
                        .build("/moduleCommon/UmPushUriActivity")
                        .withString("uriStr", bannerListBean.url.replace(".login", ""))
                        .navigation();
            }

        } else {
            // Links that need no login are opened unchanged.
            ARouter.getInstance()
                    .build("/moduleCommon/UmPushUriActivity")
                    .withString("uriStr", bannerListBean.url)
                    .navigation();
        }
    }

    @Subscribe
    public void onMessageEvent(LoginEvent event) {
        // Code 0 counts as a successful login and only shows a long toast; navigation to
        // pendingUrl is done by the LoginListener in onItemClick.
        if (event.code == 0) {
            ToastUtils.showLong("登录成功");
            //登录成功自动判定;
            if (!TextUtils.isEmpty(pendingUrl)) {
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only logs; no request is cancelled here.
        if (isVisible()) {
            Log.i("xxxxxx", "不可见");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is true only when the fragment is added, not hidden and its view is shown, so
        // a hidden fragment does not reload on resume; onHiddenChanged covers un-hiding.
        if (isVisible()) {
            Log.i("xxxxxx", "可见");
            refreshData();
        }
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
