/*
 * Shows one list that switches between two paged feeds, themes when currenId is 0 and albums when
 * it is 1, under a header holding an auto-rotating ad pager and a tab and sort bar. onCreate
 * builds the views, creates one request object per feed with the shared sort order, and fetches
 * the first theme page. The XRecyclerView refresh and load-more callbacks then call reqThemeData
 * or reqAlbumData depending on currenId. Each request keeps its own pageNum, which only successful
 * responses advance, and an in-flight flag. Page-1 responses replace the list and rebuild the ads
 * through setAdsTop, while later pages append. A second tab bar outside the list is padded and
 * shown by the scroll listener so it appears pinned, and the album tab also shows a membership
 * panel that setMember fills.
 */
package cn.com.dorbedor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.AdsPagerAdapter;
import cn.com.dorbedor.adapter.EssenceAlbumAdapter;
import cn.com.dorbedor.adapter.EssenceThemeAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.DiscoverIndexInfo;
import cn.com.dorbedor.model.EssenceAlbumInfo;
import cn.com.dorbedor.model.FindEssenceAlbumPageRes;
import cn.com.dorbedor.model.FindEssencePageReq;
import cn.com.dorbedor.model.FindEssenceThemePageRes;
import cn.com.dorbedor.model.FindTag;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BasePage;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

public class EssenceActivity extends BaseActivity implements View.OnClickListener {
    public static final String umengId = "essenceActivity";
    /**
     * Selects the active feed, 0 for themes and 1 for albums; it starts at 0 because onCreate
     * loads themes first, and both the list callbacks and the theme response handler read it.
     */
    int currenId;
    /**
     * In-flight flags: set before each post and cleared in both callbacks, so a second refresh or
     * load-more while one request runs returns at once instead of sending the same page twice.
     */
    boolean isThemeReq;
    boolean isAlbumReq;
    /**
     * Each holds pageNum and order for one feed; they are created in onCreate after initView, so
     * the list callbacks that use them only work once onCreate has finished.
     */
    FindEssencePageReq themeReq;
    FindEssencePageReq albumReq;
    /**
     * Either "new" or "hot"; copied into a request whenever its tab is chosen or the sort changes,
     * and compared in onClick so picking the current sort triggers no reload.
     */
    public String order = "new";


    /**
     * Width of one tab step for the underline animation: 60 dp, so tab index 1 sits at
     * translationX of 60 dp and tab 0 at 0.
     */
    private int scroll_w;
    private ImageView iv_line_out;
    private ImageView iv_line_in;

    private ViewPager viewpager_nav_top;
    private IconPageIndicator indicator_nav_top;
    private RelativeLayout rl_nav_top;
    /**
     * Threshold for showing the outer tab bar: once less than 30 dp of the ad area remains, the
     * outer copy is made visible.
     */
    private int dp30;
    /**
     * Ad area height, three fifths of the screen width; a 1080 px wide screen gives 1080 / 5 * 3 =
     * 648 px.
     */
    private int ads_h;
    private XRecyclerView xrv_content;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout rl_essence_tab_out;
    EssenceThemeAdapter themeAdapter;
    EssenceAlbumAdapter albumAdapter;

    private View header;

    /**
     * Set to this in onCreate before initView, because the dp conversions and view inflation there
     * need it; the ad handler checks it for null before advancing.
     */
    EssenceActivity mContext;
    private TextView tv_essence_order_in;
    private TextView tv_essence_order;
    private View ll_essence_order;
    private View ll_essence_order_in;
    private TextView tv_essence_album_tab_in;
    private TextView tv_essence_theme_tab_in;
    private TextView tv_essence_album_tab;
    private TextView tv_essence_theme_tab;
    private View layout_essence_tab_in;
    private View layout_essence_tab_out;
    private int dp15;
    private TextView tv_vip_member_time;
    private TextView tv_vip_member_title;
    private TextView tv_vip_member_desc;
    private ImageView iv_member_open;
    private ImageView iv_vip_member_icon;
    private TextView tv_window_order_new;
    private TextView tv_window_order_hot;
    /**
     * Built lazily on the first order tap, and its offsets are cached in order_xoff and order_yoff
     * for every later showing.
     */
    PopupWindow order_win;
    private int color69;
    private int colorRed;
    int order_xoff;
    int order_yoff;
    /**
     * True while a finger is on the ad pager, so the timer message skips the automatic advance.
     */
    boolean ad_touched_top;
    AdsPagerAdapter adsTopAdapter;
    private View rl_essence_vip;
    final int MSG_AD_TIMER_TOP = 1;

    /**
     * Delay of 5000 ms between automatic ad advances, and also after the finger is lifted.
     */
    final int ad_sleep_time_top = 5 * 1000;
    // Auto-advances the top ad pager while the user is not touching it
    Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            if (MSG_AD_TIMER_TOP == message.what) {
                // When the adapter reports one page or none, pending messages are dropped and
                // nothing is rescheduled, which ends the loop.
                if (adsTopAdapter.getSize() <= 1){
                    mHandler.removeMessages(MSG_AD_TIMER_TOP);
                    return;
                }
                // Returns without rescheduling, so the loop pauses; the touch listener posts a
                // fresh message on ACTION_UP or ACTION_CANCEL to resume it.
                if (ad_touched_top || viewpager_nav_top.isFakeDragging()) {
                    return;
                }
                if (mContext != null) {
                    // Advances the pager by one and passes the indicator the position modulo the
                    // ad count; with 3 ads, moving from 300 to 301 highlights indicator 1.
                    int item = viewpager_nav_top.getCurrentItem() + 1;
                    viewpager_nav_top.setCurrentItem(item, true);
                    indicator_nav_top.setCurrentItem(item % adsTopAdapter.getSize());
                    // Rescheduling happens only after an advance, so at most one chain of timer
                    // messages stays alive.
                    mHandler.sendEmptyMessageDelayed(MSG_AD_TIMER_TOP, ad_sleep_time_top);
                }
            }
        }
    };
    /**
     * Marks that the first ACTION_MOVE of a gesture has recorded its start point; it is reset on
     * ACTION_UP and ACTION_CANCEL.
     */
    boolean is_init_down_top;
    private ImageView iv_main_audio;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, EssenceActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Must run after setContentView. The header is inflated separately, so views with the same ids
     * exist twice: the _in fields come from the header and the others from the activity layout,
     * and every state change updates both copies.
     */
    private void initView() {
        dp15 = ScreenUtils2.dpToPx(mContext, 15.0F);
        dp30 = ScreenUtils2.dpToPx(mContext, 30.0F);
        colorRed = Color.parseColor("#ff5555");
        color69 = Color.parseColor("#999999");
        scroll_w = ScreenUtils2.dpToPx(mContext, 60.0F);
        // For example, a 720 px screen gives ads_h = 720 / 5 * 3 = 432.
        double w = AppContext.instance.getScreenWidth();
        ads_h = (int) (w / 5d * 3);
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText("精品");

        iv_main_audio = findViewById(R.id.iv_main_audio);

        header = View.inflate(mContext, R.layout.header_essence, null);

        rl_essence_tab_out = (RelativeLayout) findViewById(R.id.rl_essence_tab_out);
        rl_essence_vip = findViewById(R.id.rl_essence_vip);
        tv_vip_member_title = (TextView) findViewById(R.id.tv_vip_member_title);
        tv_vip_member_time = (TextView) findViewById(R.id.tv_vip_member_time);
        tv_vip_member_desc = (TextView) findViewById(R.id.tv_vip_member_desc);
        iv_member_open = (ImageView) findViewById(R.id.iv_member_open);
        iv_vip_member_icon = (ImageView) findViewById(R.id.iv_vip_member_icon);
        iv_member_open.setOnClickListener(this);
        tv_vip_member_time.setOnClickListener(this);



        ll_essence_order = findViewById(R.id.ll_essence_order);
        // The header and the outer bar each have their own order button, and both route to the
        // same onClick branch.
        ll_essence_order_in = header.findViewById(R.id.ll_essence_order);
        ll_essence_order.setOnClickListener(this);
        ll_essence_order_in.setOnClickListener(this);

        tv_essence_order = (TextView) findViewById(R.id.tv_essence_order);
        tv_essence_order_in = (TextView) header.findViewById(R.id.tv_essence_order);

        layout_essence_tab_in = header.findViewById(R.id.layout_essence_tab_in);
        iv_line_in = (ImageView) header.findViewById(R.id.iv_line);
        iv_line_out = (ImageView) findViewById(R.id.iv_line);
        layout_essence_tab_out = findViewById(R.id.layout_essence_tab_out);


        rl_nav_top = (RelativeLayout) header.findViewById(R.id.rl_nav_top);

        tv_essence_theme_tab_in = (TextView) header.findViewById(R.id.tv_essence_theme_tab);
        tv_essence_album_tab_in = (TextView) header.findViewById(R.id.tv_essence_album_tab);
        tv_essence_theme_tab_in.setOnClickListener(this);
        tv_essence_album_tab_in.setOnClickListener(this);


        tv_essence_theme_tab = (TextView) findViewById(R.id.tv_essence_theme_tab);
        tv_essence_album_tab = (TextView) findViewById(R.id.tv_essence_album_tab);
        tv_essence_theme_tab.setOnClickListener(this);
        tv_essence_album_tab.setOnClickListener(this);

        viewpager_nav_top = (ViewPager) header.findViewById(R.id.viewpager_nav_top);
        indicator_nav_top = (IconPageIndicator) header.findViewById(R.id.indicator_nav_top);
        // The pager's height is fixed to ads_h before the header is attached, and the scroll
        // listener's padding math depends on that height.
        viewpager_nav_top.getLayoutParams().height = ads_h;

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);

        xrv_content.addHeaderView(header);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(linearLayoutManager);
        // Attaches an empty theme adapter so the list has an adapter before the first response
        // arrives; this also makes themeAdapter non-null from the start.
        setThemeAdapter(new ArrayList<>(), false);

        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // A refresh resets the active feed to page 1, so the response replaces the list
                // and reloads the ads.
                if (currenId == 0) {
                    themeReq.pageNum = 1;
                    reqThemeData();
                } else if (currenId == 1) {
                    albumReq.pageNum = 1;
                    reqAlbumData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more sends the current pageNum, which the previous successful response
                // already advanced.
                if (currenId == 0) {
                    reqThemeData();
                } else if (currenId == 1) {
                    reqAlbumData();
                }
            }
        });

        xrv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Space still taken by the ad header above the pinned tab bar
            public int getTopPadding() {
                // The header's top becomes negative as it scrolls up; with ads_h 648 and top -500,
                // padding is 648 - 500 = 148, and at -700 it clamps to 0.
                int top = header.getTop();
                int padding = ads_h - Math.abs(top);
                if (padding < 0)
                    padding = 0;
                // Once the first visible position is 2 or more, the header's top no longer tracks
                // the scroll, so the padding is forced to 0.
                if (linearLayoutManager.findFirstVisibleItemPosition() >= 2) {
                    padding = 0;
                }
                return padding;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int padding = getTopPadding();
                // The outer bar appears once less than 30 dp of ads remain, and the padding keeps
                // it just below the visible strip of ads. At the top of the list the padding
                // equals ads_h, so the bar stays hidden.
                if (padding < dp30) {
                    rl_essence_tab_out.setVisibility(View.VISIBLE);
                } else
                    rl_essence_tab_out.setVisibility(View.GONE);
                rl_essence_tab_out.setPadding(0, padding, 0, 0);
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Slides both underline copies together from tab a to tab b over 300 ms; move(1, 0) animates
     * translationX from 60 dp to 0.
     */
    private void move(int a, int b) {

        ObjectAnimator out_animator = ObjectAnimator.ofFloat(iv_line_out, "translationX", a * scroll_w, b * scroll_w);
        out_animator.setDuration(300);
        out_animator.start();
        ObjectAnimator in_animator = ObjectAnimator.ofFloat(iv_line_in, "translationX", a * scroll_w, b * scroll_w);
        in_animator.setDuration(300);
        in_animator.start();

    }

    /**
     * Posts albumReq and handles the page result; the guard flag stays set until one of the two
     * callbacks clears it.
     */
    private void reqAlbumData() {
        if (isAlbumReq) {
            return;
        }
        isAlbumReq = true;

        AppContext.instance.getHttpClient().post("https://api.service.example/recommend/findEssenceAlbumPage.do", FindEssenceAlbumPageRes.class, albumReq, new NetWorkListener<FindEssenceAlbumPageRes>(mContext) {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure it stops the refresh indicator, makes sure an album adapter exists,
                // and clears the flag so a later refresh can retry. pageNum is left unchanged, so
                // the same page is requested again.
                xrv_content.refreshComplete();
                if (albumAdapter == null) {
                    setAlbumAdapter(new ArrayList<EssenceAlbumInfo>(), false);
                }
                isAlbumReq = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(FindEssenceAlbumPageRes res) {

                isAlbumReq = false;
                xrv_content.refreshComplete();
                xrv_content.loadMoreComplete();
                // A page is used only when the response, its page and its result list are all
                // non-null. A response with no page shows its restr message, and a null response
                // changes nothing beyond the flags.
                if ((res != null) && (null != res.page) && (null != res.page.result)) {

                    // Page 1 replaces the list and rebuilds the ads from this response; any later
                    // page is appended.
                    if (albumReq.pageNum == 1) {
                        setAdsTop(res.ads);
                        setAlbumAdapter(res.page.result, false);
                    } else {
                        setAlbumAdapter(res.page.result, true);
                    }

                    // Load-more turns off when the page just loaded equals totalpagecount; with 3
                    // pages, loading page 3 disables it and pageNum becomes 4.
                    if (albumReq.pageNum == res.page.totalpagecount) {
                        xrv_content.setLoadingMoreEnabled(false);
                    } else
                        xrv_content.setLoadingMoreEnabled(true);

                    // Only a usable response advances the page, so the next load-more asks for the
                    // following page.
                    albumReq.pageNum++;
                } else if (res != null) {
                    showToast(res.restr);
                    return;
                }
            }
        });

    }

    /**
     * Same flow as reqAlbumData, but for themes, using themeReq and the theme adapter.
     */
    private void reqThemeData() {
        if (isThemeReq)
            return;
        isThemeReq = true;

        AppContext.instance.getHttpClient().post("https://api.service.example/recommend/findEssenceThemeTagPage.do", FindEssenceThemePageRes.class, themeReq, new NetWorkListener<FindEssenceThemePageRes>(mContext) {

            @Override
            public void onErrorResponse(VolleyError error) {

                xrv_content.refreshComplete();
                if (themeAdapter == null) {
                    setThemeAdapter(new ArrayList<FindTag>(), false);
                }
                isThemeReq = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(FindEssenceThemePageRes res) {
                isThemeReq = false;
                xrv_content.loadMoreComplete();
                xrv_content.refreshComplete();
                // Results that arrive after the user has switched to albums are dropped without
                // touching the list or pageNum. The flags and indicators were already reset just
                // above.
                if (currenId != 0) {
                    return;
                }
                if ((res != null) && (null != res.page) && (null != res.page.result)) {
                    if (themeReq.pageNum == 1) {
                        setAdsTop(res.ads);
                        setThemeAdapter(res.page.result, false);
                    } else {
                        setThemeAdapter(res.page.result, true);
                    }

                    if (themeReq.pageNum == res.page.totalpagecount) {
                        xrv_content.setLoadingMoreEnabled(false);
                    } else
                        xrv_content.setLoadingMoreEnabled(true);

                    themeReq.pageNum++;
                } else if (res != null) {
                    showToast(res.restr);
                    return;
                }


            }
        });


    }

    /**
     * The first call creates the album adapter and attaches it. Later calls replace or append its
     * data and re-attach it only if the list is currently showing the theme adapter, so both
     * adapters are kept and swapped.
     */
    public void setAlbumAdapter(List<EssenceAlbumInfo> datas, boolean append) {

        if (albumAdapter == null) {
            albumAdapter = new EssenceAlbumAdapter(mContext, datas);
            xrv_content.setAdapter(albumAdapter);
        } else {
            if (append) {
                albumAdapter.AppendDatas(datas);
            } else {
                albumAdapter.setDatas(datas);
            }
            if (xrv_content.getAdapter() != albumAdapter)
                xrv_content.setAdapter(albumAdapter);
        }

    }


    /**
     * Mirror of setAlbumAdapter for the theme feed; switching tabs swaps which adapter the list
     * shows.
     */
    public void setThemeAdapter(List<FindTag> datas, boolean append) {
        if (themeAdapter == null) {
            themeAdapter = new EssenceThemeAdapter(mContext, datas);
            xrv_content.setAdapter(themeAdapter);
        } else {

            if (append) {
                themeAdapter.AppendDatas(datas);
            } else {
                themeAdapter.setDatas(datas);
            }

            if (xrv_content.getAdapter() != themeAdapter)
                xrv_content.setAdapter(themeAdapter);
        }


    }

    /**
     * A non-empty list shows the ad area, builds a new pager adapter, wires the indicator and
     * touch tracking, and starts the timer when there is more than one ad. A null or empty list
     * hides the area, zeroes the outer bar padding and stops the timer.
     */
    private void setAdsTop(final List<DiscoverIndexInfo> listAds) {

        if ((listAds != null) && listAds.size() > 0) {
            rl_nav_top.setVisibility(View.VISIBLE);
            // While the list is still at its top, the outer bar gets padding equal to the full ad
            // height so it lines up below the ads.
            int topPos = linearLayoutManager.findFirstVisibleItemPosition();
            if (topPos < 1) {
                rl_essence_tab_out.setPadding(0, ads_h, 0, 0);
            }
            adsTopAdapter = new AdsPagerAdapter(mContext, listAds, ads_h, umengId, "top");
            viewpager_nav_top.setAdapter(adsTopAdapter);
            // With 4 ads the pager starts at 400; the timer later gives the indicator item % 4, so
            // 401 shows as 1.
            if (listAds.size() > 1) {
                // Start far from position 0 so the pager can be scrolled both ways
                indicator_nav_top.setViewPager(viewpager_nav_top, listAds.size() * 100);
                viewpager_nav_top.setCurrentItem(listAds.size() * 100);
            } else
                indicator_nav_top.setViewPager(viewpager_nav_top);

            indicator_nav_top.notifyDataSetChanged();
            indicator_nav_top.invalidate();
            indicator_nav_top.requestLayout();

            indicator_nav_top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {


                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // Tracks whether a finger is on the pager and returns false, so the ViewPager still
            // receives and handles every event itself.
            viewpager_nav_top.setOnTouchListener(new View.OnTouchListener() {
                float x;
                float y;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ad_touched_top = true;
                            // On touch down, the parent list may still intercept, and the start
                            // point is recorded for the swipe check below.
                            viewpager_nav_top.requestDisallowInterceptTouchEvent(false);
                            x = event.getRawX();
                            y = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // On release or cancel, both flags are cleared and the timer restarts
                            // a full 5000 ms from this moment.
                            ad_touched_top = false;
                            is_init_down_top = false;
                            viewpager_nav_top.requestDisallowInterceptTouchEvent(false);
                            mHandler.removeMessages(MSG_AD_TIMER_TOP);
                            mHandler.sendEmptyMessageDelayed(MSG_AD_TIMER_TOP, ad_sleep_time_top);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ad_touched_top = true;
                            // The first move of a gesture records the start point and cancels the
                            // pending advance, so the pager does not jump during a drag.
                            if (!is_init_down_top) {
                                is_init_down_top = true;
                                x = event.getRawX();
                                y = event.getRawY();
                                mHandler.removeMessages(MSG_AD_TIMER_TOP);
                            }

                            // A horizontal travel of more than 20 px from the start stops the
                            // vertical list from intercepting, so the swipe stays with the pager.
                            if (Math.abs(x - event.getRawX()) > 20) {
                                viewpager_nav_top.requestDisallowInterceptTouchEvent(true);
                            }


                            break;
                    }
                    return false;
                }
            });
            // Any earlier timer chain is removed before posting, so a new ad set runs a single
            // chain.
            if (listAds.size() > 1) {
                mHandler.removeMessages(MSG_AD_TIMER_TOP);
                mHandler.sendEmptyMessageDelayed(MSG_AD_TIMER_TOP, ad_sleep_time_top);
            }

        } else {
            rl_essence_tab_out.setPadding(0, 0, 0, 0);
            rl_nav_top.setVisibility(View.GONE);
            mHandler.removeMessages(MSG_AD_TIMER_TOP);
        }
    }

    /**
     * Shows the sort menu as a drop-down under whichever order button was tapped. The x offset is
     * 73 dp minus the outer button's measured width; for a 50 dp button that gives 23 dp, applied
     * as -23 dp.
     */
    private void showOrderPopuWindow(View v) {

        if (order_win == null) {
            int ll_order_w = ll_essence_order.getMeasuredWidth();
            View contentView = View.inflate(mContext, R.layout.pupowindow_essence_order, null);
            order_win = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            order_xoff = ScreenUtils2.dpToPx(mContext, 73.0F) - ll_order_w;
            order_yoff = ScreenUtils2.dpToPx(mContext, 13.0F);
            tv_window_order_new = (TextView) contentView.findViewById(R.id.tv_window_order_new);
            tv_window_order_hot = (TextView) contentView.findViewById(R.id.tv_window_order_hot);
            tv_window_order_new.setOnClickListener(this);
            tv_window_order_hot.setOnClickListener(this);

            order_win.setOutsideTouchable(true);
            order_win.showAsDropDown(v, -order_xoff, -order_yoff);
        } else
            order_win.showAsDropDown(v, -order_xoff, -order_yoff);
    }


    /**
     * One dispatcher for both tab copies, both order buttons, the two popup items and the
     * membership buttons, matched by view identity.
     */
    @Override
    public void onClick(View view) {
        if ((view == tv_essence_theme_tab) || (view == tv_essence_theme_tab_in)) {
            // Tapping the tab that is already active does nothing, so the feed is not reloaded.
            if (currenId == 0)
                return;
            MobclickAgent.onEvent(mContext, umengId, "change_theme_click");
            tv_essence_theme_tab.setTextColor(colorRed);
            tv_essence_album_tab.setTextColor(color69);
            tv_essence_theme_tab_in.setTextColor(colorRed);
            tv_essence_album_tab_in.setTextColor(color69);
            move(1, 0);
            // The page is reset, the current sort applied and the list emptied before requesting,
            // so the other feed's items are not left on screen; currenId is then switched.
            themeReq.pageNum = 1;
            themeReq.order = order;
            setThemeAdapter(new ArrayList<FindTag>(), false);
            reqThemeData();
            currenId = 0;
            rl_essence_vip.setVisibility(View.GONE);
        } else if ((view == tv_essence_album_tab) || (view == tv_essence_album_tab_in)) {
            if (currenId == 1)
                return;
            MobclickAgent.onEvent(mContext, umengId, "change_album_click");
            tv_essence_theme_tab.setTextColor(color69);
            tv_essence_album_tab.setTextColor(colorRed);
            tv_essence_theme_tab_in.setTextColor(color69);
            tv_essence_album_tab_in.setTextColor(colorRed);
            move(0, 1);
            albumReq.pageNum = 1;
            albumReq.order = order;
            setAlbumAdapter(new ArrayList<EssenceAlbumInfo>(), false);
            reqAlbumData();
            currenId = 1;
            // The membership panel is filled before it is shown, because it is only visible on the
            // album tab.
            setMember();
            rl_essence_vip.setVisibility(View.VISIBLE);
        } else if ((view == ll_essence_order)||(view == ll_essence_order_in)) {
            MobclickAgent.onEvent(mContext, umengId, "show_order_click");
            showOrderPopuWindow(view);
        } else if (view == tv_window_order_new) {
            // Picking a sort closes the menu and reloads only the active feed. The other feed
            // picks up the new order when its tab is next chosen.
            if (order_win.isShowing()) {
                order_win.dismiss();
            }
            if (!order.equals("new")) {
                order = "new";
                tv_window_order_new.setTextColor(colorRed);
                tv_window_order_hot.setTextColor(color69);
                tv_essence_order.setText("最新");
                tv_essence_order_in.setText("最新");
                MobclickAgent.onEvent(mContext, umengId, "order_new_click");
                if (currenId == 0) {
                    themeReq.pageNum = 1;
                    themeReq.order = order;
                    setThemeAdapter(new ArrayList<FindTag>(), false);
                    reqThemeData();
                } else if (currenId == 1) {
                    albumReq.pageNum = 1;
                    albumReq.order = order;
                    setAlbumAdapter(new ArrayList<EssenceAlbumInfo>(), false);
                    reqAlbumData();
                }

            }
        } else if (view == tv_window_order_hot) {
            if (order_win.isShowing()) {
                order_win.dismiss();
            }
            if (!order.equals("hot")) {
                order = "hot";
                MobclickAgent.onEvent(mContext, umengId, "order_hot_click");
                tv_window_order_new.setTextColor(color69);
                tv_window_order_hot.setTextColor(colorRed);
                tv_essence_order.setText("最热");
                tv_essence_order_in.setText("最热");
                if (currenId == 0) {
                    themeReq.pageNum = 1;
                    themeReq.order = order;
                    setThemeAdapter(new ArrayList<FindTag>(), false);
                    reqThemeData();
                } else if (currenId == 1) {
                    albumReq.pageNum = 1;
                    albumReq.order = order;
                    setAlbumAdapter(new ArrayList<EssenceAlbumInfo>(), false);
                    reqAlbumData();
                }
            }

        } else if ((view == tv_vip_member_time) || (view == iv_member_open)) {
            MobclickAgent.onEvent(mContext, umengId, "go_buy_study_click");
            // Opens the membership purchase screen by its ARouter path.
            ARouter.getInstance().build("/moduleVip/KJMemberActivity").navigation();
        }


    }

    /**
     * The order matters: content view, then mContext, then initView, because the views and dp
     * sizes are needed first. Both requests are built before the first theme fetch, and EventBus
     * registration comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_essence);
        setSwipeBackEnable(false);
        mContext = this;
        ScreenUtils2.adjustStatusBarAndBackground(this);
        initView();
        albumReq = new FindEssencePageReq();
        albumReq.order = order;

        themeReq = new FindEssencePageReq();
        themeReq.order = order;

        reqThemeData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops the pending ad message, so the timer does not
        // advance the pager after the activity is destroyed.
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(MSG_AD_TIMER_TOP);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(RefreshUserInfoEvent event) {
        // The panel is refreshed only while the album tab is showing; choosing that tab calls
        // setMember anyway.
        if (currenId == 1) {
            setMember();
        }
    }

    /**
     * Fills the membership panel in three states: vipStatus 1 is active, 2 is expired, and
     * anything else, including no login or no user info, shows the offer. viptype 10 or 11 picks
     * the package name; any other type leaves the name empty.
     */
    public void setMember() {

        String name = "月度学习包";
        if (LoginUtils.isLoggedIn() && null != AppContext.instance.getUserInfo() && AppContext.instance.getUserInfo().vipStatus == 1) {
            iv_vip_member_icon.setImageResource(R.drawable.main_left_member_open);
            if (AppContext.instance.getUserInfo().viptype == 10) {
                name = "全年学习包";
                tv_vip_member_desc.setVisibility(View.VISIBLE);
            } else if (AppContext.instance.getUserInfo().viptype == 11) {
                name = "月度学习包";
                tv_vip_member_desc.setVisibility(View.GONE);
            } else {
                name = "";
            }
            tv_vip_member_desc.setText("免费购买全部进阶专辑");
            // The title is split into two colored spans at name.length(); with an empty name the
            // first span covers no characters and the whole suffix takes the second color.
            SpannableString sp = new SpannableString(name + "已开通");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#cbb86d")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_vip_member_title.setText(sp);
            iv_member_open.setVisibility(View.GONE);
            tv_vip_member_time.setVisibility(View.VISIBLE);
            // An active membership shows the expiry day followed by " >"; this view and the open
            // button share one click action.
            tv_vip_member_time.setText(AppContext.instance.getUserInfo().vipExpireTimeDay + " >");
        } else if (LoginUtils.isLoggedIn() && null != AppContext.instance.getUserInfo() && AppContext.instance.getUserInfo().vipStatus == 2) {
            iv_vip_member_icon.setImageResource(R.drawable.main_left_member_out);
            if (AppContext.instance.getUserInfo().viptype == 10) {
                name = "全年学习包";
                tv_vip_member_desc.setVisibility(View.VISIBLE);
            } else if (AppContext.instance.getUserInfo().viptype == 11) {
                name = "月度学习包";
                tv_vip_member_desc.setVisibility(View.GONE);
            } else {
                name = "";
            }
            tv_vip_member_desc.setText("享受精品视频购买优惠");
            SpannableString sp = new SpannableString(name + "已到期");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#cbb86d")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_vip_member_title.setText(sp);
            iv_member_open.setVisibility(View.VISIBLE);
            tv_vip_member_time.setVisibility(View.GONE);
            iv_member_open.setImageResource(R.drawable.vip_renew_open);
        } else {
            tv_vip_member_desc.setText("享受精品视频购买优惠");
            iv_vip_member_icon.setImageResource(R.drawable.main_left_member_in);
            name = "开通全年学习包";
            SpannableString sp = new SpannableString(name);
            // The first two characters get the dark color and the rest the highlight color.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#cbb86d")), 2, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_vip_member_title.setText(sp);
            iv_member_open.setVisibility(View.VISIBLE);
            tv_vip_member_time.setVisibility(View.GONE);
            iv_member_open.setImageResource(R.drawable.vip_now_open_icon);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page-view event with the analytics SDK each time the screen resumes.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On each focus change, passes the audio icon and the focus state to
        // AppUtils.updatePlayingAnimation.
        AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
    }
}
