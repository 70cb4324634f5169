/*
 * A horizontal row of title tabs tied to a ViewPager. setViewPager installs an adapter over the
 * given fragments, registers this view as the page listener and builds one TextView per title.
 * From then on page scrolls move the underline and center the scrolling tab, page selection
 * recolors the titles, and a tab click switches pages. currentTab mirrors the pager's selected
 * page, and tabClicked separates clicks from swipes so userSlide fires only for swipes.
 */
package com.renrivex.moduletools.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 与 ViewPager 联动的横向标签栏：标题一行排开，选中标题下画指示线，随翻页滑动；点击标题切页
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * pageOffset comes on every scroll step, tabClick before a click changes the page, and
     * userSlide when a swipe selects a new page.
     */
    public interface OnSelectBehaviourListener {
        void pageOffset(int oldPosition, int position, float positionOffset, int positionOffsetPixels);

        void tabClick(int oldPosition, int position);

        /** 用户滑动翻页（不是点击标题）切到 position */
        void userSlide(int oldPosition, int position);
    }

    /**
     * Holds the tab TextViews in order; a child's index equals its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private String[] titles;
    private int currentTab;
    /**
     * This and currentPositionOffset come from the latest onPageScrolled and decide where onDraw
     * places the underline.
     */
    private int scrollPosition;
    private float currentPositionOffset;
    /**
     * When true, a tab click jumps straight to the page without the scroll animation.
     */
    private boolean snapOnTabClick;
    /**
     * True only during the setCurrentItem call in a click handler; the pager reports the selection
     * from within that call, so onPageSelected can tell a click from a swipe.
     */
    private boolean tabClicked;
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    private OnSelectBehaviourListener onSelectBehaviourListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Lets a short tab row stretch to the full width of the scroll view.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(textSelectColor);
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, List<Fragment> fragments) {
        setViewPager(vp, titles, fa.getSupportFragmentManager(), fragments);
    }

    /**
     * Pages inside a fragment use its child fragment manager, so they live and die with that
     * fragment.
     */
    public void setViewPager(ViewPager vp, String[] titles, Fragment fragment, List<Fragment> fragments) {
        setViewPager(vp, titles, fragment.getChildFragmentManager(), fragments);
    }

    private void setViewPager(ViewPager vp, String[] titles, FragmentManager fm, final List<Fragment> fragments) {
        this.viewPager = vp;
        this.titles = titles;
        // as FlycoTabLayout's InnerPagerAdapter: super(fm), pages told by setUserVisibleHint
        vp.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Reads the field, so it sees the titles set by the latest setViewPager.
                return SlidingTabLayout.this.titles[position];
            }
        });
        // Removing first keeps a repeat call from registering this listener twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Rebuilding from scratch drops old tabs and their click listeners.
        tabsContainer.removeAllViews();
        // 12 dp on each side of every title.
        int padding = (int) (12 * density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(padding, 0, padding, 0);
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int old = currentTab;
                    if (onSelectBehaviourListener != null) {
                        // The listener hears every click, including one on the tab already
                        // selected.
                        onSelectBehaviourListener.tabClick(old, position);
                    }
                    // Clicking the current page only notifies; there is no page change and no
                    // selection callback.
                    if (viewPager.getCurrentItem() != position) {
                        tabClicked = true;
                        viewPager.setCurrentItem(position, !snapOnTabClick);
                        tabClicked = false;
                    }
                }
            });
            tabsContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Syncs with whatever page the pager already shows, which need not be zero.
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        // Set before the pager call, so onPageSelected sees old equal to position and reports no
        // userSlide.
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab, smoothScroll);
        updateTabSelection();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setIndicatorColor(int indicatorColor) {
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setTabTextColors(int selectColor, int unselectColor) {
        this.textSelectColor = selectColor;
        this.textUnselectColor = unselectColor;
        updateTabSelection();
    }

    public void setOnSelectBehaviourListener(OnSelectBehaviourListener listener) {
        this.onSelectBehaviourListener = listener;
    }

    private void updateTabSelection() {
        // Recolors every title by index and redraws the underline; runs after each change to
        // currentTab or to the colors.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onSelectBehaviourListener != null) {
            // Passes currentTab as the old position; it changes only in onPageSelected or
            // setCurrentTab.
            onSelectBehaviourListener.pageOffset(currentTab, position, positionOffset, positionOffsetPixels);
        }
        scrollPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the tab at position: a 200 px tab at left 500 in a 1000 px wide view gives
            // 500 - 400 = 100, and early tabs clamp at zero.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        int old = currentTab;
        currentTab = position;
        // Only a swipe that changes the page reaches userSlide; clicks are filtered out by
        // tabClicked.
        if (onSelectBehaviourListener != null && !tabClicked && old != position) {
            onSelectBehaviourListener.userSlide(old, position);
        }
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        // Between pages the underline follows the page being scrolled from; at rest it uses the
        // pager's current item.
        int position = currentPositionOffset > 0 ? scrollPosition : viewPager.getCurrentItem();
        // Clamped to the last tab so a position past the tab count still finds a view.
        View tab = tabsContainer.getChildAt(Math.min(position, tabsContainer.getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(position + 1);
        if (next != null && currentPositionOffset > 0) {
            // Moves linearly toward the next tab: at offset 0.5, tabs spanning 0..100 and 100..300
            // give left 50 and right 200, centering the line at 125.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // The underline is a fixed 16 dp by 3 dp bar centered under the tab at this view's bottom
        // edge.
        float lineWidth = 16 * density;
        float center = (left + right) / 2;
        float height = 3 * density;
        canvas.drawRect(center - lineWidth / 2, getHeight() - height, center + lineWidth / 2, getHeight(), indicatorPaint);
    }
}
