/*
 * Runs a study screen that has three pages in a ViewPager, a row of three tab labels above them
 * and an underline that slides under the chosen label. Tab taps, page swipes, the "index" argument
 * and a callback from the second page all take the same three steps: changeStyle recolours the
 * labels, move animates the underline from currentId to the target, and currentId is updated. move
 * must run before currentId is overwritten, because it reads the old value as its starting point.
 * onCreateView inflates root, sizes the status-bar spacers, calls initView to wire the pager and
 * then applies the starting tab. Analytics events are sent when a page is selected and when the
 * fragment resumes or pauses.
 */
package cn.com.dorbedor.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;

import com.umeng.analytics.MobclickAgent;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 学习
 */
public class StudyFragment extends BaseFragment {
    /**
     * Assigned in the static block and used both as the event id and as the page name in every
     * MobclickAgent call here.
     */
    public static String umengId;
    private MainStudyPagerAdapter adpter;
    private ViewPager vp;
    private View line;
    /**
     * Width in pixels of one tab step, taken from ScreenUtils2.dpToPx for 90dp; it is both the
     * underline width and the distance it moves per index. If it comes out as 180, tab 2 sits at
     * translationX 360.
     */
    private int scroll_w;

    static {
        umengId = "studyFragment";
    }
    /**
     * Indexed by pager position in onPageSelected, so it needs one entry for each of the adapter's
     * 3 pages, or an ArrayIndexOutOfBoundsException follows.
     */
    String[] umengEvents = new String[]{"Advanced_change", "Collect_change", "Buy_change"};

    /**
     * Starts at 0, the same as the pager's first page, so changeTab(0) right after creation does
     * nothing.
     */
    int currentId;

    HomeActivity mContext;
    View root;

    /**
     * Searches only inside root, so it works only after onCreateView has inflated it. The
     * unchecked cast fails with ClassCastException at the caller's assignment if the view type
     * does not match.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }

    int statusBarHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        if (mContext == null) {
            mContext = (HomeActivity) getActivity();
        }
        root = View.inflate(mContext, R.layout.fragment_study, null);
        // The status_bar spacer is shown only for a logged-out user on API 19 or higher, and its
        // XML height is replaced only when the reported height is positive. statusBarHeight is 0
        // in every other case, and initView reads it, so this block must run first.
        if (!LoginUtils.isLoggedIn()) {
            //状态栏高度
            if (Build.VERSION.SDK_INT >= 19) {
                findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
                statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
                if (statusBarHeight > 0) {
                    findViewById(R.id.status_bar).getLayoutParams().height = statusBarHeight;
                }
            } else {
                statusBarHeight = 0;
                findViewById(R.id.status_bar).setVisibility(View.GONE);
            }
        } else {
            statusBarHeight = 0;
            findViewById(R.id.status_bar).setVisibility(View.GONE);
        }
        // Must come before changeTab, which uses vp, tabs and line, all set in initView.
        initView();
        Bundle b = getArguments();
        if (b != null) {
            // With an index of 2, changeTab slides the underline from 0 to 2 and turns the pager
            // to the third page. Without arguments the tab stays at 0 and nothing changes.
            initIndex = b.getInt("index", 0);
        } else {
            initIndex = 0;
        }
        changeTab(initIndex);
        return root;
    }

    /**
     * Returns 1 only when the user is logged in, user info is present and vipStatus is 1 or 2;
     * otherwise it returns 0.
     */
    public int getIndex() {
        if (com.example.modulecommon.utils.LoginUtils.isLoggedIn() && AppContext.instance.getUserInfo() != null && (AppContext.instance.getUserInfo().vipStatus == 1 || AppContext.instance.getUserInfo().vipStatus == 2)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Does nothing when index already equals currentId. Because currentId is updated before
     * setCurrentItem, the onPageSelected call it triggers runs move with equal ends (a zero-length
     * animation) and still logs the analytics event.
     */
    public void changeTab(int index) {
        if (currentId != index) {
            changeStyle(index);
            move(currentId, index);
            currentId = index;
            vp.setCurrentItem(currentId);
        }
    }

    /**
     * Slot order must match pager positions 0 to 2, since changeStyle and move use the same index
     * for both.
     */
    TextView[] tabs = new TextView[3];
    int initIndex = 0;

    private void initView() {
        //顶部头
        View status_bar_bg = findViewById(R.id.status_bar_bg);
        // On API 19 and up, the background is shown at statusBarHeight only for a type outside 0
        // to 2, or for type 0 below API 23. Types 1 and 2, and type 0 on API 23 and up, hide it.
        if (Build.VERSION.SDK_INT >= 19) {
            int type = ScreenUtils2.getStatusBarLightModeType();
            if (type == 1) {
                status_bar_bg.setVisibility(View.GONE);
            } else if (type == 2) {
                status_bar_bg.setVisibility(View.GONE);
            } else if (type == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    status_bar_bg.setVisibility(View.GONE);
                } else {
                    status_bar_bg.setVisibility(View.VISIBLE);
                    status_bar_bg.getLayoutParams().height = statusBarHeight;
                }
            } else {
                status_bar_bg.setVisibility(View.VISIBLE);
                status_bar_bg.getLayoutParams().height = statusBarHeight;// 改变沉浸式状态栏高度
            }
        } else {
            // Only this branch checks for a missing view; the branches above dereference
            // status_bar_bg directly.
            if (status_bar_bg != null) {
                // 4.4以下 隐藏头部状态栏
                status_bar_bg.setVisibility(View.GONE);
            }
        }
        scroll_w = ScreenUtils2.dpToPx(mContext, 90.0F);
        tabs[0] = findViewById(R.id.tv_advanced_album);
        tabs[1] = findViewById(R.id.tv_collect_study);
        tabs[2] = findViewById(R.id.tv_bug_study);
        findViewById(R.id.tv_advanced_album).setOnClickListener(tabClick);
        findViewById(R.id.tv_collect_study).setOnClickListener(tabClick);
        findViewById(R.id.tv_bug_study).setOnClickListener(tabClick);
        line = findViewById(R.id.line);
        // Making the underline exactly one step wide keeps it aligned with each label after it
        // moves by index times scroll_w.
        line.getLayoutParams().width = scroll_w;

        vp = findViewById(R.id.vp);
        // Uses the child manager, so the page fragments are nested in this fragment's lifecycle.
        adpter = new MainStudyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(adpter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for user swipes and for programmatic setCurrentItem calls, so every tab
                // change logs one event named by position.
                MobclickAgent.onEvent(mContext, umengId, umengEvents[position]);
                changeStyle(position);
                // On a swipe, currentId still holds the old page here, so the underline slides
                // from it. On a tab tap it already equals position.
                move(currentId, position);
                currentId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each case repeats changeTab's steps for a fixed index, keeping the order: recolour, animate
     * from the old currentId, update, then turn the page.
     */
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_advanced_album:
                    if (currentId != 0) {
                        changeStyle(0);
                        move(currentId, 0);
                        currentId = 0;
                        vp.setCurrentItem(currentId);
                    }
                    break;
                case R.id.tv_collect_study:
                    if (currentId != 1) {
                        changeStyle(1);
                        move(currentId, 1);
                        currentId = 1;
                        vp.setCurrentItem(currentId);
                    }
                    break;
                case R.id.tv_bug_study:
                    if (currentId != 2) {
                        changeStyle(2);
                        move(currentId, 2);
                        currentId = 2;
                        vp.setCurrentItem(currentId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Paints the chosen label red and the others grey. An index outside 0 to 2 leaves every label
     * grey.
     */
    public void changeStyle(int newIndex) {
        for (int i = 0; i < tabs.length; i++) {
            if (i == newIndex) {
                tabs[i].setTextColor(Color.parseColor("#ff5555"));
            } else {
                tabs[i].setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Animates translationX over 300 ms between positions computed from the indexes, not from the
     * underline's current offset. For example, from 1 to 0 with scroll_w 180 runs 180 to 0, and an
     * animation still running jumps to the new start.
     */
    private void move(int from, int to) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(line, "translationX", from * scroll_w, to * scroll_w);
        anim.setDuration(300);
        anim.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a show event every time the fragment resumes, then opens the page timing that
        // onPause closes with onPageEnd.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
        MobclickAgent.onPageStart(umengId);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(umengId);
        MobclickAgent.onPause(mContext);
    }

    /**
     * Has a fixed count of 3. Page fragments are created lazily and kept in fields, so repeated
     * getItem calls for one position return the same instance.
     */
    public class MainStudyPagerAdapter extends FragmentPagerAdapter {

        AlbumAdavFragment Fragment0;
        CollectedFragment Fragment1;
        BuyFragment Fragment2;

        public MainStudyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0 to 2 falls through and returns null.
            BaseFragment f = null;
            switch (position) {
                case 0:
                    if (Fragment0 == null) {
                        Fragment0 = new AlbumAdavFragment();
                    }
                    f = Fragment0;
                    break;
                case 1:
                    if (Fragment1 == null) {
                        Fragment1 = new CollectedFragment();
                        // Registered once when page 1 is first created. It runs the tab-switch
                        // steps for index 1, and because currentId is set before setCurrentItem,
                        // the resulting onPageSelected move has equal ends.
                        Fragment1.setClickListener(new CollectedFragment.OnViewClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeStyle(1);
                                move(currentId, 1);
                                currentId = 1;
                                vp.setCurrentItem(1);
                            }
                        });
                    }
                    f = Fragment1;
                    break;
                case 2:
                    if (Fragment2 == null) {
                        Fragment2 = new BuyFragment();
                    }
                    f = Fragment2;
                    break;
            }
            return f;
        }
    }

}
