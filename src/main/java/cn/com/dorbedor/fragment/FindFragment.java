/*
 * Hosts a three-page ViewPager with a tab row above it, a sliding underline beneath the selected
 * tab, and a bottom sort dialog whose choice is passed to the pager adapter. Tab clicks and page
 * swipes both go through change(), which animates the underline via move() and records tab_index,
 * so the underline and the pager stay in step. Before a tab click moves the pager it sets
 * istopclick, so onPageSelected can skip its swipe analytics event and then clear the flag. Page
 * start and end are reported to MobclickAgent in onResume and onPause.
 */
package cn.com.dorbedor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.FindPagerAdapter;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.base.IToastManager;

import com.umeng.analytics.MobclickAgent;
import cn.com.dorbedor.util.ScreenUtils2;

/*** 发现tab */
public class FindFragment extends BaseFragment implements IToastManager {

    /**
     * Filled from getActivity() in onStart or onCreateView; the cast throws ClassCastException if
     * the host is not a HomeActivity.
     */
    HomeActivity mContext;
    Toast toast;
    ViewPager viewpager;

    public static final String uemngId = "findFragment";
    /**
     * Index of the tab the underline currently sits under; it starts at 0, matching the
     * ViewPager's initial page.
     */
    int tab_index = 0;
    /**
     * Width in pixels of one tab slot; move() multiplies it by a tab index to get the underline's
     * x offset.
     */
    private int line_w;
    private View v_scroll_line;
    FindPagerAdapter findAdapter;
    /**
     * Sort dialog, built on the first showListSrot() call and reused after that.
     */
    AlertDialog srot_dlg;
    private View root;

    public static final String OrderBy_hot ="hot";
    public static final String OrderBy_praisemax ="praisemax";
    public static final String OrderBy_qapraise ="qapraise";
    public static final String OrderBy_latest ="latest";
    /**
     * Sort option currently marked selected in the dialog, so the next choice can unmark it.
     */
    TextView lastSrot;
    String[] orderBys = {OrderBy_hot,OrderBy_praisemax,OrderBy_qapraise,OrderBy_latest};
    /**
     * True while a pager move was started by a tab click rather than a swipe; onPageSelected
     * clears it after running.
     */
    boolean istopclick = false;

    @Override
    public void onStart() {
        if (mContext == null) {
            mContext = (HomeActivity) getActivity();
        }
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = (HomeActivity) getActivity();
        }
         // root must be assigned before any myFindViewById call, since that helper searches inside
         // it.
         root = inflater.inflate(R.layout.fragment_find, null, false);
        // Unless the ScreenUtils2 device check returns true, the status bar placeholder is shown
        // at KitKat and above and sized to the real status bar height; a height of 0 or less
        // leaves the layout's own height in place.
        if (!ScreenUtils2.isHuawei()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                myFindViewById(R.id.status_bar).setVisibility(View.VISIBLE);
                int statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
                if (statusBarHeight > 0) {
                    myFindViewById(R.id.status_bar).getLayoutParams().height = statusBarHeight;
                }
            } else {
                (myFindViewById(R.id.status_bar)).setVisibility(View.GONE);
            }
        }
        initUI();
        return root;
    }

    private View myFindViewById(int id){
        return root.findViewById(id);
    }

    private void initUI() {
        // tv_tab is indexed by page: 0 video, 1 audio, 2 article, the same order as tabName and
        // the pager items the clicks select.
        tv_tab[0] = (TextView) myFindViewById(R.id.tv_tab_video);
        tv_tab[1] = (TextView) myFindViewById(R.id.tv_tab_audio);
        tv_tab[2] = (TextView) myFindViewById(R.id.tv_tab_article);
        myFindViewById(R.id.back_new).setVisibility(View.GONE);
        myFindViewById(R.id.iv_detail_list_srot).setOnClickListener(tabClick);
        ((TextView)myFindViewById(R.id.tv_title)).setText("发现");
        tv_tab[0].setOnClickListener(tabClick);
        tv_tab[2].setOnClickListener(tabClick);
        tv_tab[1].setOnClickListener(tabClick);

        v_scroll_line = myFindViewById(R.id.v_scroll_line);
        // Screen width minus 44dp, split into three slots; for example, a 1080px screen where 44dp
        // is 132px gives (1080 - 132) / 3 = 316px per tab.
        line_w = (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 44)) / 3;
        // The underline is the slot width less 16dp on each side, and the margins center it in the
        // slot; with 16dp as 48px that is 316 - 96 = 220px wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(line_w - ScreenUtils2.dpToPx(mContext, 16 * 2), ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = ScreenUtils2.dpToPx(mContext, 16);
        params.rightMargin = ScreenUtils2.dpToPx(mContext, 16);
        v_scroll_line.setLayoutParams(params);

        viewpager = (ViewPager) myFindViewById(R.id.viewpager);
        findAdapter = new FindPagerAdapter(mContext, viewpager);
        viewpager.setAdapter(findAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A tab click has already logged its own _change_click event, so only swipes log
                // _change_pageSelect here.
                if(istopclick == false){
                    MobclickAgent.onEvent(mContext, uemngId, tabName[position] + "_change_pageSelect");
                }
                // After a tab click, change() finds tab_index already equal to position and
                // returns false, so the underline is not animated a second time.
                change(position);
                istopclick = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    TextView[] tv_tab = new TextView[3];
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tab_video:
                    // The pager is moved and the event logged only when change() reports that the
                    // tab actually differs from the current one.
                    if (change(0)) {
                        // Set before setCurrentItem because onPageSelected can fire inside that
                        // call and must see the flag.
                        istopclick = true;
                        MobclickAgent.onEvent(mContext, uemngId, tabName[0] + "_change_click");
                        viewpager.setCurrentItem(0);
                    }
                    break;
                case R.id.tv_tab_audio:
                    if (change(1)) {
                        istopclick = true;
                        MobclickAgent.onEvent(mContext, uemngId, tabName[1] + "_change_click");
                        viewpager.setCurrentItem(1);
                    }
                    break;

                case R.id.tv_tab_article:
                    if (change(2)) {
                        istopclick = true;
                        MobclickAgent.onEvent(mContext, uemngId, tabName[2] + "_change_click");
                        viewpager.setCurrentItem(2);
                    }
                    break;
                case R.id.iv_detail_list_srot:
                    MobclickAgent.onEvent(mContext, uemngId, "list_srot_click");
                    showListSrot();
                    break;
            }
        }
    };

    String[] tabName = {"video", "audio", "read"};

    /**
     * Returns false and does nothing when next equals tab_index; otherwise it animates the
     * underline from the old slot to the new one and records the new index.
     */
    public boolean change(int next) {
        if (tab_index == next)
            return false;
        move(tab_index, next);
        tab_index = next;
        return true;
    }

    TextView tv_list_srot_hot;
    TextView tv_list_srot_praise;
    TextView tv_list_srot_comment;
    TextView tv_list_srot_latest;

    /** 详细排序*/
    final void showListSrot() {
        // The dialog and its option views are created once, so later calls only show it again and
        // keep the current selection.
        if (srot_dlg == null) {
            srot_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
            srot_dlg.show();
            srot_dlg.setCanceledOnTouchOutside(true);

            // After showing, the window is given full width, a 220dp height, bottom gravity and
            // zero decor padding, so it appears as a sheet along the bottom of the screen.
            Window window = srot_dlg.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ScreenUtils2.dpToPx(mContext, 220);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setContentView(R.layout.dialog_detail_list_srot);
            window.setWindowAnimations(R.style.bottomToWindow);
            ((ImageView)window.findViewById(R.id.back_new)).setImageResource(R.drawable.filter_normal);
            ((TextView)window.findViewById(R.id.tv_title)).setText("排序");
            tv_list_srot_hot = (TextView) window.findViewById(R.id.tv_list_srot_hot);
            tv_list_srot_hot.setOnClickListener(srotClick);
            // The hot option starts selected and is recorded as lastSrot just below.
            tv_list_srot_hot.setSelected(true);
            tv_list_srot_praise = (TextView) window.findViewById(R.id.tv_list_srot_praise);
            tv_list_srot_praise.setOnClickListener(srotClick);
            tv_list_srot_comment = (TextView) window.findViewById(R.id.tv_list_srot_comment);
            tv_list_srot_comment.setOnClickListener(srotClick);
            tv_list_srot_latest = (TextView) window.findViewById(R.id.tv_list_srot_latest);
            tv_list_srot_latest.setOnClickListener(srotClick);
            lastSrot = tv_list_srot_hot;
            srot_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // On the first call the dialog was already shown above; on later calls this is the only
        // show.
        srot_dlg.show();
    }


    /**
     * Each option dismisses the dialog first, then returns early if the adapter already uses that
     * order, so picking the current order neither logs nor calls changeOrder. Otherwise it logs
     * the choice, passes the order string to findAdapter.changeOrder and moves the selected state
     * from lastSrot to the clicked option.
     */
    View.OnClickListener srotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_list_srot_hot:
                    if(srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    // Requires findAdapter.sortOrder to be non-null, since equals is called on it.
                    if(findAdapter.sortOrder.equals(OrderBy_hot)){
                        return ;
                    }
                    MobclickAgent.onEvent(mContext, uemngId, "hot_srot_click");
                    findAdapter.changeOrder(OrderBy_hot);
                    if(lastSrot != null){
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_hot.setSelected(true);
                    lastSrot = tv_list_srot_hot;
                    break;
                case R.id.tv_list_srot_praise:
                    if(srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if(findAdapter.sortOrder.equals(OrderBy_praisemax)){
                        return ;
                    }
                    MobclickAgent.onEvent(mContext, uemngId, "praisemax_srot_click");
                    findAdapter.changeOrder(OrderBy_praisemax);
                    if(lastSrot != null){
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_praise.setSelected(true);
                    lastSrot = tv_list_srot_praise;
                    break;
                case R.id.tv_list_srot_comment:
                    if(srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if(findAdapter.sortOrder.equals(OrderBy_qapraise)){
                        return ;
                    }
                    MobclickAgent.onEvent(mContext, uemngId, "qapraise_srot_click");
                    findAdapter.changeOrder(OrderBy_qapraise);
                    if(lastSrot != null){
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_comment.setSelected(true);
                    lastSrot = tv_list_srot_comment;
                    break;
                case R.id.tv_list_srot_latest:
                    if(srot_dlg != null) {
                        srot_dlg.dismiss();
                    }
                    if(findAdapter.sortOrder.equals(OrderBy_latest)){
                        return ;
                    }
                    MobclickAgent.onEvent(mContext, uemngId, "latest_srot_click");
                    findAdapter.changeOrder(OrderBy_latest);
                    if(lastSrot != null){
                        lastSrot.setSelected(false);
                    }
                    tv_list_srot_latest.setSelected(true);
                    lastSrot = tv_list_srot_latest;
                    break;
            }
        }
    };


    /**
     * Slides the underline by whole slots; going from 0 to 2 with line_w 316 animates x from 0 to
     * 632px over 300ms. setFillAfter holds the end position, and each animation starts from the
     * slot of current because the view's layout position itself is never changed.
     */
    private void move(int current, int next) {
        TranslateAnimation animation = new TranslateAnimation(line_w * current, line_w * next, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        v_scroll_line.startAnimation(animation);
    }

    public void onRefresh() {
    }

    @Override
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * One Toast is reused and its text replaced, so repeated calls update the shown message
     * instead of creating a new toast each time.
     */
    @Override
    public void showToast(String t) {
        if (toast == null)
            toast = Toast.makeText(mContext, t, Toast.LENGTH_SHORT);
        else
            toast.setText(t);
        toast.show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics counts page time only while the fragment
        // is resumed.
        MobclickAgent.onPageStart(uemngId);
        MobclickAgent.onResume(mContext);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(uemngId);
        MobclickAgent.onPause(mContext);

    }
}
