/*
 * Two-tab friends screen for following (tab 0) and fans (tab 1), with a ViewPager filled by
 * MyFriendPagerAdapter and a sliding underline under the tabs. A tab click and a page swipe both
 * call move to animate the underline, set currentId and flip the selected state of the four tab
 * labels. reqData loads the logged-in user's info to fill the two counts. It runs once in onCreate
 * and again whenever the pager adapter reports a change. GuanzhuEvent posts from EventBus go to
 * the adapter, and the subscription lasts from onCreate to onDestroy.
 */
package cn.com.dorbedor.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.MyFriendPagerAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.GetUserTopReq;
import cn.com.dorbedor.model.GetUserTopRes;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.OldUserInfo;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

public class MyFriendActivity extends BaseActivity {
    public static final String umengId = "MyFriendActivity";
    MyFriendActivity mContext;
    private ViewPager vp;
    private ImageView iv_audio_entry_way;
    /**
     * Index of the shown tab: 0 is following, 1 is fans; it also serves as the start point for the
     * next underline move.
     */
    private int currentId = 0;
    //滑动条的初始位置
    private View scroll_line;
    /**
     * Holds the underline width at first (screen / 6), then initView reuses it as the distance the
     * underline moves between tabs (3 × map_x).
     */
    private int scroll_w;
    private TextView tv_guanzhuNum;
    private TextView tv_fansNum;
    private TextView tv_guanzhuName;
    private TextView tv_fansName;
    /**
     * Handles taps on the two tab containers; a tap on the tab already shown returns early, so the
     * underline does not animate again.
     */
    View.OnClickListener tabClick = new View.OnClickListener() {
        //        0为关注  1 为粉丝
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_my_guanzhu:
                    if (currentId == 0)
                        return;
                    move(currentId, 0);
                    currentId = 0;
                    // Switching the page from code also leads to onPageSelected, which sets the
                    // same tab state.
                    vp.setCurrentItem(0);
                    tv_guanzhuName.setSelected(true);
                    tv_guanzhuNum.setSelected(true);
                    tv_fansName.setSelected(false);
                    tv_fansNum.setSelected(false);
                    break;
                case R.id.ll_my_fans:
                    if (currentId == 1)
                        return;
                    move(currentId, 1);
                    currentId = 1;
                    vp.setCurrentItem(1);
                    tv_guanzhuName.setSelected(false);
                    tv_guanzhuNum.setSelected(false);
                    tv_fansName.setSelected(true);
                    tv_fansNum.setSelected(true);
                    break;
            }
        }
    };
    private MyFriendPagerAdapter myFriendPagerAdapter;

    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(com.dorbedor.jianwen.R.id.status_bar).setVisibility(View.VISIBLE);
            int statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
            if (statusBarHeight > 0)
                findViewById(com.dorbedor.jianwen.R.id.status_bar).getLayoutParams().height = statusBarHeight;
        } else {
            findViewById(com.dorbedor.jianwen.R.id.status_bar).setVisibility(View.GONE);
        }
    }

    private void initView() {
        iv_audio_entry_way = (ImageView) findViewById(R.id.iv_main_audio);
        // Pins the audio entry icon to the right edge of its RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_audio_entry_way.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        LinearLayout ll_my_guanzhu = (LinearLayout) findViewById(R.id.ll_my_guanzhu);
        LinearLayout ll_my_fans = (LinearLayout) findViewById(R.id.ll_my_fans);
        ll_my_guanzhu.setOnClickListener(tabClick);
        ll_my_fans.setOnClickListener(tabClick);
        scroll_line = findViewById(R.id.scroll_line);
        scroll_w = AppContext.instance.getScreenWidth() / 6;

        scroll_line.getLayoutParams().width = scroll_w;
        // For a 1080 px screen: underline width 180, map_x = (1080 − 2 × 180) / 4 = 180, left
        // margin 180, and a move step of 3 × 180 = 540 between the two tabs.
        int map_x = (AppContext.instance.getScreenWidth() - scroll_w * 2) / 4;
        RelativeLayout.LayoutParams scroll_layoutParams = (RelativeLayout.LayoutParams) scroll_line.getLayoutParams();
        scroll_layoutParams.leftMargin = map_x;
        scroll_w = map_x * 3;
        tv_guanzhuNum = (TextView) findViewById(R.id.tv_guanzhuNum);
        tv_fansNum = (TextView) findViewById(R.id.tv_fansNum);
        tv_guanzhuName = (TextView) findViewById(R.id.tv_guanzhuName);
        tv_fansName = (TextView) findViewById(R.id.tv_fansName);
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts on the following tab, which matches the pager's default first page.
        currentId = 0;
        tv_guanzhuName.setSelected(true);
        tv_guanzhuNum.setSelected(true);
        tv_fansName.setSelected(false);
        tv_fansNum.setSelected(false);
        TextView textView = (TextView) findViewById(com.dorbedor.jianwen.R.id.nav_title);
        textView.setText("我的好友");
        vp = (ViewPager) findViewById(R.id.vp);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // There are only two pages, so the start point is fixed: selecting page 0 always
                // slides from 1, and any other page slides from 0.
                if (arg0 == 0) {
                    move(1, 0);
                    currentId = 0;
                    tv_guanzhuName.setSelected(true);
                    tv_guanzhuNum.setSelected(true);
                    tv_fansName.setSelected(false);
                    tv_fansNum.setSelected(false);
                } else {
                    move(0, 1);
                    currentId = 1;
                    tv_guanzhuName.setSelected(false);
                    tv_guanzhuNum.setSelected(false);
                    tv_fansName.setSelected(true);
                    tv_fansNum.setSelected(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 进行移动动画
     *
     * @param id1
     * @param id2
     */
    private void move(int id1, int id2) {
        // Offsets are measured from the underline's laid-out spot under tab 0, e.g. move(0, 1)
        // slides it from 0 to scroll_w px and move(1, 0) slides it back.
        TranslateAnimation animation = new TranslateAnimation(scroll_w * id1, scroll_w * id2, 0, 0);//平移动画
        animation.setDuration(300);//动画持续时间0.3秒
        animation.setFillAfter(true);//动画终止时停留在最后一帧~不然会回到没有执行前的状态
        scroll_line.startAnimation(animation);//滚动条开始动画
    }

    protected void initDatas(OldUserInfo userInfo) {
        if (userInfo != null) {
            // The counts are joined with an empty string to turn them into text for setText.
            tv_guanzhuNum.setText(userInfo.attnum + "");
            tv_fansNum.setText(userInfo.followerqty + "");
            // Also stores the returned name and photo URL in UserPrefs.
            UserPrefs.saveUsernameAndPhotoUrl(userInfo.username, userInfo.photourl);
        } else
            showToast("返回的用户信息为空,请检查网络");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_my_friend);
        this.mContext = this;
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ScreenUtils2.adjustStatusBarAndBackground(this);
        // The views must be found before reqData, whose callback writes the count TextViews, and
        // before the adapter is attached to vp.
        initView();
        reqData();
        // Whenever the adapter reports a change in the friend lists, the counts are fetched again.
        myFriendPagerAdapter = new MyFriendPagerAdapter(mContext, vp, new MyFriendPagerAdapter.MyFriendChangeListener() {
            @Override
            public void onMyFriendChangeNum() {
                reqData();
            }
        });
        vp.setAdapter(myFriendPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(GuanzhuEvent event) {
        if (event != null) {
            // Passes follow and unfollow changes to the adapter so the pages can update.
            myFriendPagerAdapter.onFollowChanged(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, umengId, "pageshow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the window focus state to AppUtils.updatePlayingAnimation for the audio entry
        // icon.
        AppUtils.updatePlayingAnimation(this, iv_audio_entry_way, hasFocus);
    }

    public void reqData() {
        // With no logged-in user no request is sent, so the counts stay as the layout set them.
        if (!LoginUtils.isLoggedIn())
            return;
        String userId = UserPrefs.getUserId();
        GetUserTopReq req = new GetUserTopReq(userId, userId);
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/au/findIWUserInfoById.do", GetUserTopRes.class, req, new NetWorkListener<GetUserTopRes>(this) {
            @Override
            public void onLoginResponse(GetUserTopRes res) {
                if (res != null && res.recode == 0) {
                    // On recode 0 the counts are filled from iwUserInfo; if that is null,
                    // initDatas shows a toast instead.
                    initDatas(res.iwUserInfo);
                    // The whole response is also stored in UserPrefs as Gson JSON.
                    UserPrefs.setWoFragementDatas(new Gson().toJson(res));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures go to NetErrorHelper, and the counts stay as they were.
                NetErrorHelper.handleError(mContext, error, mContext);
            }

        });
    }
}
