/*
 * Shows a two-tab pager of video and audio content lists, with an underline that slides between
 * the tab labels and a bottom sheet that changes how the lists are sorted. Tab clicks and swipes
 * both go through change, which keeps tab_index in step with the pager and animates the underline.
 * istopclick lets the page listener tell a swipe from a click, so each is logged under its own
 * analytics event. The sort sheet passes the chosen order to the shared FindPagerAdapter and keeps
 * one option highlighted. onCreate must set mContext before initUI, because layout sizes and the
 * adapter are built from it.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.FindPagerAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;

import com.umeng.analytics.MobclickAgent;

public class ContentListActivity extends BaseActivity {

    private FindPagerAdapter findAdapter;
    private TextView tv_list_srot_latest, tv_list_srot_hot, tv_list_srot_praise, tv_list_srot_comment;

    ContentListActivity mContext;

    /**
     * Index of the tab the underline currently sits under; change compares against it, and move
     * starts its animation from it.
     */
    int tab_index = 0;

    String[] orderBys = new String[]{OrderBy_hot, OrderBy_praisemax, OrderBy_qapraise, OrderBy_latest};

    /**
     * These four values are what srotClick compares with findAdapter.sortOrder and passes to
     * changeOrder; the comment option maps to OrderBy_qapraise and the praise option to
     * OrderBy_praisemax.
     */
    public static final String OrderBy_hot = "hot";          //最热,

    public static final String OrderBy_latest = "latest";     //最新

    public static final String OrderBy_praisemax = "praisemax";    //赞最多

    public static final String OrderBy_qapraise = "qapraise";     //评论最多

    /**
     * The sort option currently shown as selected, so the next choice can clear its highlight; it
     * stays null until the sheet is first built.
     */
    TextView lastSrot;
    /**
     * Built on first use and then reused, so the highlighted option survives between openings.
     */
    AlertDialog srot_dlg;

    /**
     * Set just before a tab click moves the pager and cleared in onPageSelected, so a page change
     * caused by a click is not also logged as a swipe.
     */
    boolean istopclick = false;

    TextView[] tv_tab = new TextView[2];
    /**
     * Indexed by page position to name analytics events; for example, page 1 gives
     * "audio_change_click" or "audio_change_pageSelect".
     */
    String[] tabName = new String[]{"video", "audio", "read"};
    private View root;
    private ViewPager viewpager;
    private ImageView iv_audio_entry_way;

    /**
     * Opens this screen on a chosen page; onCreate reads tabId and defaults to 0, the video tab.
     */
    public static void actionStart(Activity mContext, int tabId) {
        Intent it = new Intent(mContext, ContentListActivity.class);
        it.putExtra("tabId", tabId);
        mContext.startActivity(it);
    }

    /**
     * Event id under which every analytics event of this screen is logged.
     */
    public static final String uemngId = "contentListActivity";
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tab_video:
                    // change returns false when the tab is already current, so tapping the active
                    // tab neither logs an event nor moves the pager.
                    if (change(0)) {
                        istopclick = true;

                        MobclickAgent.onEvent(mContext,uemngId,tabName[0]+"_change_click");

                        viewpager.setCurrentItem(0);
                    }
                    break;


                case R.id.iv_detail_list_srot:

                    MobclickAgent.onEvent(mContext,uemngId,"list_srot_click");

                    showListSrot();
                    break;


                case R.id.tv_tab_audio:
                    if (change(1)) {
                        istopclick = true;
                        MobclickAgent.onEvent(mContext,uemngId,tabName[1]+"_change_click");
                        viewpager.setCurrentItem(1);
                    }
                    break;


            }
        }
    };

    private void initUI() {
        tv_tab[0] = findViewById(R.id.tv_tab_video);
        tv_tab[1] = findViewById(R.id.tv_tab_audio);


        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_detail_list_srot).setOnClickListener(tabClick);
        ((TextView) findViewById(R.id.tv_gift_title)).setText("发现");


        iv_audio_entry_way = findViewById(R.id.iv_audio_entry_way);
        ((RelativeLayout.LayoutParams)iv_audio_entry_way.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        tv_tab[0].setOnClickListener(tabClick);
        tv_tab[1].setOnClickListener(tabClick);


        v_scroll_line = findViewById(R.id.v_scroll_line);

        // Each tab is taken as half of the screen width left after 44dp; for example, a 1080px
        // screen at 3x density gives (1080 - 132) / 2 = 474px per tab.
        line_w = (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 44)) / 2;
        // The underline is the tab width less its 16dp margins on each side, and -1 (MATCH_PARENT)
        // makes it fill the height; at 3x density, 474px less 96px gives 378px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(line_w - ScreenUtils2.dpToPx(mContext, 32), -1);
        params.leftMargin = ScreenUtils2.dpToPx(mContext, 16);
        params.rightMargin = ScreenUtils2.dpToPx(mContext, 16);
        v_scroll_line.setLayoutParams(params);


        viewpager = (ViewPager) findViewById(R.id.viewpager);
        findAdapter = new FindPagerAdapter(mContext, viewpager);
        viewpager.setAdapter(findAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only swipes log here, because clicks already logged their own event. For a
                // click, change(i) then does nothing since tab_index was already updated; for a
                // swipe, it slides the underline.
                if (!istopclick) {
                    MobclickAgent.onEvent(mContext,uemngId,tabName[i]+"_change_pageSelect");
                }
                change(i);
                istopclick = false;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private View v_scroll_line;
    private int line_w;

    /**
     * Slides the underline from tab from to tab to over 300ms, with offsets in multiples of line_w
     * (0 to 474px for tab 0 to 1 in the example above). setFillAfter keeps it drawn at the end
     * offset while its layout position stays put, which is why each move starts from line_w * from
     * rather than from zero.
     */
    private void move(int from, int to) {
        //创建移动动画
        TranslateAnimation animation = new TranslateAnimation(
                line_w * from,
                line_w * to,
                0,
                0);
        //设置动画时间
        animation.setDuration(300);
        //设置一个停留动画效果
        animation.setFillAfter(true);
        v_scroll_line.startAnimation(animation);
    }

    /**
     * Builds the bottom sort sheet on the first call only; later calls just show the existing
     * dialog with its last selection.
     */
    private void showListSrot() {
        if (srot_dlg == null) {
            srot_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
            // The dialog is shown before its window is customised, so the content view set below
            // replaces the AlertDialog's own layout instead of being overwritten when the dialog
            // first shows.
            srot_dlg.show();

            srot_dlg.setCanceledOnTouchOutside(true);
            Window window = srot_dlg.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The sheet spans the full width, is 220dp tall and is pinned to the bottom of the
            // screen.
            params.height = ScreenUtils2.dpToPx(mContext, 220);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);

            // Clearing the decor padding lets the sheet's content reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setContentView(R.layout.dialog_detail_list_srot);
            window.setWindowAnimations(R.style.bottomToWindow);

            ((ImageView) window.findViewById(R.id.back_new)).setImageResource(R.drawable.filter_normal);
            ((TextView) window.findViewById(R.id.tv_gift_title)).setText("排序");


            tv_list_srot_hot = ((TextView) window.findViewById(R.id.tv_list_srot_hot));
            tv_list_srot_hot.setOnClickListener(srotClick);
            tv_list_srot_praise = ((TextView) window.findViewById(R.id.tv_list_srot_praise));
            tv_list_srot_praise.setOnClickListener(srotClick);
            tv_list_srot_comment = ((TextView) window.findViewById(R.id.tv_list_srot_comment));
            tv_list_srot_comment.setOnClickListener(srotClick);
            tv_list_srot_latest = ((TextView) window.findViewById(R.id.tv_list_srot_latest));
            tv_list_srot_latest.setOnClickListener(srotClick);
            // The latest option is highlighted when the sheet is first built, and lastSrot records
            // it so the next selection can clear it.
            tv_list_srot_latest.setSelected(true);
            lastSrot = tv_list_srot_latest;


            srot_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

        }

        srot_dlg.show();
    }

    /**
     * Each option first dismisses the sheet, then stops if the adapter already uses that order, so
     * picking the current order again neither reloads nor logs. Otherwise it logs the choice, asks
     * the adapter to reorder and moves the highlight to the tapped option.
     */
    View.OnClickListener srotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_list_srot_latest:
                    if (srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if (findAdapter.sortOrder.equals(OrderBy_latest)) {
                        return;
                    }
                    MobclickAgent.onEvent(mContext,uemngId,"latest_srot_click");
                    findAdapter.changeOrder(OrderBy_latest);

                    if (lastSrot != null) {
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_latest.setSelected(true);
                    lastSrot = tv_list_srot_latest;
                    break;


                case R.id.tv_list_srot_hot:
                    if (srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if (findAdapter.sortOrder.equals(OrderBy_hot)) {
                        return;
                    }
                    MobclickAgent.onEvent(mContext,uemngId,"hot_srot_click");
                    findAdapter.changeOrder(OrderBy_hot);

                    if (lastSrot != null) {
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_hot.setSelected(true);
                    lastSrot = tv_list_srot_hot;
                    break;

                case R.id.tv_list_srot_comment:
                    if (srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if (findAdapter.sortOrder.equals(OrderBy_qapraise)) {
                        return;
                    }
                    MobclickAgent.onEvent(mContext,uemngId,"qapraise_srot_click");
                    findAdapter.changeOrder(OrderBy_qapraise);

                    if (lastSrot != null) {
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_comment.setSelected(true);
                    lastSrot = tv_list_srot_comment;
                    break;


                case R.id.tv_list_srot_praise:
                    if (srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if (findAdapter.sortOrder.equals(OrderBy_praisemax)) {
                        return;
                    }
                    MobclickAgent.onEvent(mContext,uemngId,"praisemax_srot_click");
                    findAdapter.changeOrder(OrderBy_praisemax);

                    if (lastSrot != null) {
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_praise.setSelected(true);
                    lastSrot = tv_list_srot_praise;
                    break;

            }
        }
    };

    /**
     * Returns true only when the tab actually changes, after starting the underline animation from
     * the old index; callers use the result to decide whether to log and move the pager.
     */
    public boolean change(int index) {
        if (tab_index == index) {
            return false;
        }
        move(tab_index, index);
        tab_index = index;
        return true;
    }

    boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_content_list);
        ScreenUtils2.adjustStatusBarHeight(this);


        // Must come before initUI, which uses mContext for dp conversions and to build the
        // adapter.
        mContext = this;

        initUI();

        // change runs before setCurrentItem so tab_index already matches when the page listener
        // fires; for tab 1 the underline slides from 0 to line_w.
        int startIndex = getIntent().getIntExtra("tabId", 0);
        change(startIndex);
        viewpager.setCurrentItem(startIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext,uemngId,"pageshow");
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starts or stops the playing animation on the audio entry icon as the window gains or
        // loses focus.
        AppUtils.updatePlayingAnimation(this, iv_audio_entry_way, hasFocus );
    }
}
