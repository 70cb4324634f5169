/*
 * Shows the home screen's tab strip. On view creation it requests the tab labels and builds one
 * IndexSubFragment per label in a ViewPager bound to a SlidingTabLayout. If that request fails, it
 * uses the JSON response cached earlier in preferences. Tab changes by click or swipe fade the
 * banner background, recolour the tabs, record the old and new page names in AppConstants and post
 * an analytics log entry. Hide, show, resume and stop are forwarded to an optional
 * OnResumeListener together with the pager index. The fragment listens on EventBus between
 * initView and onDestroy.
 */
package cn.com.dorbedor.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.SearchNewActivity;
import com.example.modulecommon.mvp.BaseFragment;
import cn.com.dorbedor.model.LableInfo;
import cn.com.dorbedor.model.TabIndexRes;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.adapter.ViewPagerAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.constants.PageMapping;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.event.TabReselectEvent;
import com.example.modulecommon.utils.DrawableUtils;
import com.google.gson.Gson;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/IndexFragment")
public class IndexFragment extends BaseFragment {


    private ViewPager vp_main;
    private SlidingTabLayout stl_tab;
    private LinearLayout rl_main_tab;
    private ImageView iv_main_search;
    private ImageView iv_banner_head_bg;
    private ArrayList<LableInfo> tabList;
    /**
     * Pages in label order, so index i lines up with tables[i] and ids[i].
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * Filled in initFragments with one slot more than there are labels, and that last slot stays
     * null.
     */
    private String[] tables;
    /**
     * Label ids matching tables by index; the TabReselectEvent handler reads them.
     */
    private String[] ids;
    /**
     * Set through setOnResumeListener; while it is null, visibility changes are not reported to
     * anyone.
     */
    private OnResumeListener mListener;
    private LableInfo check;

    @Override
    protected void initInjector() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        // Gives analytics a page name before any tab change; the tab handlers overwrite it later.
        AppConstants.documentHomeTab = "index_recommend_page";
        // Enables the @Subscribe handlers below; the matching unregister is in onDestroy, without
        // which the bus would keep referencing this fragment.
        EventBus.getDefault().register(this);
        rl_main_tab = mRootView.findViewById(R.id.rl_main_tab);
        StatusBarUtils.fitStatusBar(getActivity(), rl_main_tab);
        stl_tab = mRootView.findViewById(R.id.stl_tab);
        vp_main = mRootView.findViewById(R.id.vp_main);
        iv_main_search = mRootView.findViewById(R.id.iv_main_search);
        iv_main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewActivity.class);
                startActivity(intent);
                // Records the search tap as the Umeng event "search_click".
                MobclickAgent.onEvent(getActivity(), "search_click", "click");
            }
        });
        iv_banner_head_bg = mRootView.findViewById(R.id.iv_banner_head_bg);

        // The pager stays empty until this response, or the cached copy, reaches initFragments.
        reqTabInfo();

    }

    /**
     * Reports the current pager index as no longer shown, then releases every Jzvd player so no
     * video keeps playing while the home tab is hidden or stopped.
     */
    private void doPause() {
        if (null != mListener) {
            mListener.isResume(false, vp_main.getCurrentItem());
        }
        Log.i("fddfdfdf", "hide隐藏");
        Jzvd.releaseAllVideos();


    }

    /**
     * Reports the current pager index as shown again; it does nothing else.
     */
    private void doResume() {
        if (null != mListener) {
            mListener.isResume(true, vp_main.getCurrentItem());
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no event reaches a fragment that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();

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

    /**
     * Runs the request on the IO thread and handles the result on the main thread. On success the
     * whole response is saved as JSON under "TabIndexRes" in the "json_data" preferences before
     * the pages are built. On error that key is read back. With no cache and no network, no pages
     * are built.
     */
    @SuppressLint("CheckResult")
    private void reqTabInfo() {
        ApiClient.createEntityService(ApiService.class)
                .tab_index(ApiClient.buildUserAgent())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<TabIndexRes>() {
                    @Override
                    public void accept(TabIndexRes tabIndexRes) throws Exception {
                        SPUtils.getInstance("json_data").put("TabIndexRes", new Gson().toJson(tabIndexRes));
                        initFragments(tabIndexRes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // fall back to the last cached tab info
                        String res = SPUtils.getInstance("json_data").getString("TabIndexRes", "");
                        // The empty-string default means nothing was ever cached, so the pager is
                        // left empty.
                        if (!TextUtils.isEmpty(res)) {
                            TabIndexRes data = GsonUtils.fromJson(res, TabIndexRes.class);
                            initFragments(data);
                        }
                    }
                });
    }

    /**
     * Turns labelList into parallel title and id arrays plus one IndexSubFragment per label, then
     * binds them to the pager and selects the starting tab. labelList must not be null. Example:
     * labels A and B give tables [A, B, null], ids [idA, idB, null] and two fragments.
     */
    private void initFragments(TabIndexRes tabIndexRes) {
        tables = new String[tabIndexRes.labelList.size() + 1];
        ids = new String[tabIndexRes.labelList.size() + 1];
        for (int i = 0; i < tabIndexRes.labelList.size(); i++) {
            tables[i] = tabIndexRes.labelList.get(i).labelName;
            mFragments.add(IndexSubFragment.getInstance(tabIndexRes.labelList.get(i).id, tabIndexRes.labelList.get(i).labelName));
            ids[i] = tabIndexRes.labelList.get(i).id;
        }
        // Passes this fragment along with the page list so the tab layout can attach the pages to
        // the pager.
        stl_tab.setViewPager(vp_main, tables, this, mFragments);
        stl_tab.setSnapOnTabClick(true);
        // The server's labelIndex picks which tab is shown first.
        stl_tab.setCurrentTab(tabIndexRes.labelIndex, false);
        stl_tab.setOnSelectBehaviourListener(new SlidingTabLayout.OnSelectBehaviourListener() {
                                                 @Override
                                                 public void pageOffset(int oldPosition, int position, float positionOffset, int positionOffsetPixels) {
                                                     Log.i("lajfljdsf", "" + positionOffset);
                                                     // i is 0 while AppConstants.isFirstLaunch is true
                                                     // and 1 otherwise, so the banner logic runs only
                                                     // when it is not a first launch.
                                                     int i = AppConstants.isFirstLaunch == true ? 0 : 1;
                                                     if (i != 0) {
                                                         if ("推荐".equals(tables[position]) || "推荐".equals(tables[oldPosition])) {
                                                             iv_banner_head_bg.setAlpha(1f - positionOffset);
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void tabClick(int oldPosition, int position) {
                                                     int i = AppConstants.isFirstLaunch == true ? 0 : 1;
                                                     if (i != 0) {
                                                         if ("推荐".equals(tables[position])) {
                                                             setAlpha(1f);
                                                         } else {
                                                             setAlpha(0f);
                                                             Log.i("ajfljadlf", "tabClick");
                                                             setTabColor(0);
                                                         }
                                                     }

                                                     // documentHomeTab takes the page just left and
                                                     // documentHomeFallback the page now shown.
                                                     AppConstants.documentHomeTab = PageMapping.labelToIndexPage(tables[oldPosition]);
                                                     AppConstants.documentHomeFallback = PageMapping.labelToIndexPage(tables[position]);
                                                     Log.i("sajfljf", "tabClick-old" + oldPosition+"new="+position);

                                                     // Log body: pgac is "11" here and "10" in userSlide,
                                                     // so clicks and swipes can be told apart; cur is the
                                                     // new page and ref the previous one.
                                                     AddLogBody rootBean = new AddLogBody();
                                                     List<AddLogBody.DataBean> dataBeans = new ArrayList<>();
                                                     dataBeans.add(new AddLogBody.DataBean("pgac", "11"));
                                                     dataBeans.add(new AddLogBody.DataBean("cur", PageMapping.labelToIndexPage(tables[position])));
                                                     dataBeans.add(new AddLogBody.DataBean("ref", PageMapping.labelToIndexPage(tables[oldPosition])));
                                                     rootBean.list = dataBeans;
                                                     // Both consumers are empty, so a failed log post is
                                                     // neither retried nor reported.
                                                     ApiClient.createEntityService(com.example.modulecommon.ApiService2.class)
                                                             .addLog(rootBean)
                                                             .compose(RxSchedulers.ioToMain())
                                                             .subscribe(new Consumer<com.example.modulecommon.entity.BaseNewBean>() {
                                                                 @Override
                                                                 public void accept(com.example.modulecommon.entity.BaseNewBean lableModel) throws Exception {
                                                                 }
                                                             }, new Consumer<Throwable>() {
                                                                 @Override
                                                                 public void accept(Throwable throwable) throws Exception {
                                                                 }
                                                             });
                                                 }

                                                 @Override
                                                 public void userSlide(int oldPosition, int position) {
                                                     int i = AppConstants.isFirstLaunch == true ? 0 : 1;
                                                     if (i != 0) {
                                                         if ("推荐".equals(tables[position])) {
                                                             setAlpha(1f);
                                                         } else {
                                                             setAlpha(0f);
                                                             Log.i("ajfljadlf", "userSlide");
                                                             setTabColor(0);
                                                         }
                                                     }
                                                     Log.i("sajfljf", "userSlide-old=" + oldPosition + "new=" + position);

                                                     // Same old-page and new-page assignment as in
                                                     // tabClick.
                                                     AppConstants.documentHomeTab = PageMapping.labelToIndexPage(tables[oldPosition]);
                                                     AppConstants.documentHomeFallback = PageMapping.labelToIndexPage(tables[position]);

                                                     AddLogBody rootBean = new AddLogBody();
                                                     List<AddLogBody.DataBean> dataBeans = new ArrayList<>();
                                                     // "10" marks this change as a swipe, against "11"
                                                     // for a click.
                                                     dataBeans.add(new AddLogBody.DataBean("pgac", "10"));
                                                     dataBeans.add(new AddLogBody.DataBean("cur", PageMapping.labelToIndexPage(tables[position])));
                                                     dataBeans.add(new AddLogBody.DataBean("ref", PageMapping.labelToIndexPage(tables[oldPosition])));
                                                     rootBean.list = dataBeans;
                                                     // Fire-and-forget, like the click log: results and
                                                     // errors are both ignored.
                                                     ApiClient.createEntityService(com.example.modulecommon.ApiService2.class)
                                                             .addLog(rootBean)
                                                             .compose(RxSchedulers.ioToMain())
                                                             .subscribe(new Consumer<com.example.modulecommon.entity.BaseNewBean>() {
                                                                 @Override
                                                                 public void accept(com.example.modulecommon.entity.BaseNewBean lableModel) throws Exception {
                                                                 }
                                                             }, new Consumer<Throwable>() {
                                                                 @Override
                                                                 public void accept(Throwable throwable) throws Exception {
                                                                 }
                                                             });
                                                 }
                                             }
        );
    }


    @Override

    public void onPause() {
        super.onPause();
    }

    /**
     * currentId is the pager's current item index, not a label id.
     */
    public interface OnResumeListener {
        void isResume(boolean resume, int currentId);
    }

    /**
     * Only writes a log line; there is no animation.
     */
    public void showAnimate() {
        Log.e("zxj", "onShow");
    }

    public void hideAnimate() {
        Log.e("zxj", "onHide");
    }

    /**
     * 0 makes the banner background invisible and 1 fully visible; the tab handlers pass only
     * these two values.
     */
    public void setAlpha(float alpha) {
        iv_banner_head_bg.setAlpha(alpha);
    }

    public void setBkg(@ColorInt int color) {
        iv_banner_head_bg.setBackgroundColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        doResume();
    }

    public void setOnResumeListener(OnResumeListener listener) {
        mListener = listener;
    }


    /**
     * Title of the selected tab; tables is null until initFragments runs, so calling this earlier
     * throws a NullPointerException.
     */
    public String getCurrentPageName() {
        return tables[stl_tab.getCurrentTab()];
    }

    /**
     * 0 acts as a reset value: selected text #333333, unselected text #999999, plus a dark
     * indicator and search icon, which means fully transparent black can't be requested. Any other
     * colour is applied to text, indicator and icon only while the current tab is 推荐.
     */
    public void setTabColor(@ColorInt int color) {
        Log.i("ajfljadlf", "改变颜色");
        if (color == 0) {
            stl_tab.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#999999"));
            stl_tab.setIndicatorColor(Color.parseColor("#FF333333"));
            iv_main_search.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.ic_search_svg, Color.parseColor("#333333")));
        } else {
            if ("推荐".equals(tables[stl_tab.getCurrentTab()])) {
                stl_tab.setTabTextColors(color, color);
                stl_tab.setIndicatorColor(color);
                iv_main_search.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.ic_search_svg, color));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisible()) {
            doPause();
        }
    }

    @Subscribe
    public void onMessageEvent(TabReselectEvent event) {
        if (ids != null && TextUtils.isEmpty(event.tabId) && "shouye".equals(event.tabName)) {
            event.tabId = ids[vp_main.getCurrentItem()];
        }
    }

    @Subscribe
    public void onMessageEvent(LoginEvent event) {
        if (event.code == 0) {
            ToastUtils.showLong("登录成功");
            long timestamp = SPUtils.getInstance("settings").getLong("signTimestamp", 0L);
            long curr = System.currentTimeMillis() / 1000;
            if ((curr - timestamp) > 172800 && AppConstants.isLoggedIn) {
                ToastUtils.showLong("活动已过期");
            }
        }
    }
}
