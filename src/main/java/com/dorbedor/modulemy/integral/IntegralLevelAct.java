/*
 * Shows the user's experience level screen: each time the activity resumes it fetches level data,
 * keeps it in levelBean, loads the avatar and experience total, then builds a pager of level
 * cards. The pager maps every position onto one of six backgrounds and the matching
 * integralLevelInfo entry with position % 6, so integralLevelInfo needs at least six entries.
 * Selecting a card rewrites the privilege summary and rebuilds the privilege grid through
 * showPrivileges, and PageScaleTransformer shrinks off-centre cards. Views are bound in initView
 * before the first response, whose callbacks write to them.
 */
package com.dorbedor.modulemy.integral;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.IntegralLevelEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.example.modulecommon.utils.LoginUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.dorbedor.modulemy.R;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moduleMy/IntegralLevelAct")
public class IntegralLevelAct extends BaseActivity {

    private ViewPager levelViewPager;
    private TextView sufferValueTv;
    private TextView levelPrivilegeTv;
    private FlexboxLayout levelFlexbox;
    private CircleImageView userIcon;
    private ArrayList<ViewGroup> pageViews = new ArrayList();

    /**
     * Null until the first successful fetch; the pager adapter, page listener and rule button all
     * read it, and to_integral_rule does nothing while it is null.
     */
    private IntegralLevelEntity.LevelBean levelBean;
    /**
     * Set by the adapter's setPrimaryItem to the view of the card now shown.
     */
    private View currentPageView;

    /**
     * Six card backgrounds; the array length is the modulus that maps pager positions to level
     * entries, so position 6002 gives index 2.
     */
    private int[] levelBackgrounds = new int[]{
            R.drawable.bkg_level_1, R.drawable.bkg_level_2, R.drawable.bkg_level_3, R.drawable.bkg_level_4, R.drawable.bkg_level_5, R.drawable.bkg_level_6
    };

    /**
     * Takes a View so it can serve as a click handler; closes the screen.
     */
    public void back_finish(View view) {
        finish();
    }

    /**
     * Replaces the privilege grid with one tile per entry of rightsList, which must not be null.
     * Each tile shows the right's image and title, shows the lock icon only while unLock is false,
     * and shows the badge only when it is non-empty.
     */
    private void showPrivileges(List<IntegralLevelEntity.RightsListBean> rightsList) {
        // Clearing first stops tiles from the previously selected level from piling up.
        levelFlexbox.removeAllViews();

        for (int index = 0; index < rightsList.size(); index++) {
            // Inflated without a parent, so addView gives the tile the flexbox's default params,
            // which the second loop expects to be FlexboxLayout params.
            View rootView = LayoutInflater.from(this).inflate(R.layout.item_privilege, null, false);
            ImageLoaderFactory.Companion.create(this).loadDefault(rightsList.get(index).img, (ImageView) rootView
                    .findViewById(R.id.privilege_iv));
            ((TextView) rootView.findViewById(R.id.privilege_tv)).setText(rightsList.get(index).title);
            rootView.findViewById(R.id.privilege_lock).setVisibility(rightsList.get(index).unLock ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(rightsList.get(index).badge)) {
                ((TextView) rootView.findViewById(R.id.tv_badge)).setText("" + rightsList.get(index).badge);
                ((TextView) rootView.findViewById(R.id.tv_badge)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) rootView.findViewById(R.id.tv_badge)).setVisibility(View.GONE);
            }
            levelFlexbox.addView(rootView);
        }
        // three items per row
        for (int i = 0; i < levelFlexbox.getChildCount(); i++) {
            View childAt = levelFlexbox.getChildAt(i);
            ViewGroup.LayoutParams lp = childAt.getLayoutParams();
            // The instanceof check guards the cast; each tile's basis is 0.33 of the row width.
            if (lp instanceof FlexboxLayout.LayoutParams) {
                ((FlexboxLayout.LayoutParams) lp).setFlexBasisPercent(0.33f);
            }
        }
    }

    /**
     * Installs a fresh adapter, page listener and transformer, then jumps to the card for the
     * user's level. It runs only after levelBean is set, because every part of it reads levelBean.
     */
    private void setupViewPager() {

        levelViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // instantiateItem returns the inflated view itself, so the object given back here
                // is that view.
                if ((object instanceof View)) {
                    container.removeView((View) object);
                }
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Example: position 6003 gives index 3, the fourth background and
                // integralLevelInfo entry 3.
                int index = position % levelBackgrounds.length;
                ViewGroup view = (ViewGroup) LayoutInflater.from(IntegralLevelAct.this).inflate(R.layout.item_level, null, false);
                view.setBackgroundResource(levelBackgrounds[index]);
                // Index 5, the sixth card, gets a light gold tint and the second button style with
                // white text; the other five share a white tint and the first button style.
                if (index == 5) {
                    Drawable d = LoginUtils.getTintedDrawable(R.drawable.ic_jiangpai, Color.parseColor("#FFDDB4"));
                    ((ImageView) view.findViewById(R.id.level_img)).setImageDrawable(d);
                    ((TextView) view.findViewById(R.id.level_btn)).setBackgroundResource(R.drawable.btn_level_2);
                    ((TextView) view.findViewById(R.id.level_btn)).setTextColor(Color.WHITE);
                } else {
                    Drawable d = LoginUtils.getTintedDrawable(R.drawable.ic_jiangpai, Color.parseColor("#FFFFFF"));
                    ((ImageView) view.findViewById(R.id.level_img)).setImageDrawable(d);
                    ((TextView) view.findViewById(R.id.level_btn)).setBackgroundResource(R.drawable.btn_level_1);
                    ((TextView) view.findViewById(R.id.level_btn)).setTextColor(Color.parseColor("#ffbca37c"));
                }
                ((TextView) view.findViewById(R.id.level_desc)).setText("LV." + levelBean.integralLevelInfo.get(index).level + levelBean.integralLevelInfo.get(index).title);
                // The lock line states the experience needed for the level, and both it and the
                // button text depend on whether the level is unlocked.
                if (levelBean.integralLevelInfo.get(index).unLock) {
                    ((TextView) view.findViewById(R.id.level_lock)).setText("需要经验值" + levelBean.integralLevelInfo.get(index).integral + "，您已解锁该等级");
                    ((TextView) view.findViewById(R.id.level_btn)).setText("继续升级");
                } else {
                    ((TextView) view.findViewById(R.id.level_lock)).setText("需要经验值" + levelBean.integralLevelInfo.get(index).integral + "，您还未解锁该等级");
                    ((TextView) view.findViewById(R.id.level_btn)).setText("解锁等级");
                }
                ((TextView) view.findViewById(R.id.level_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs an analytics event, then routes to the task screen; the button does
                        // this whether or not the level is unlocked.
                        MobclickAgent.onEvent(IntegralLevelAct.this, "click_Integral_window", "level_page");
                        ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                    }
                });
                // The card must be added to the container here; destroyItem removes it again when
                // the pager drops it.
                container.addView(view);
                return view;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                currentPageView = (View) object;
            }

            // effectively endless pager; pages repeat over the level backgrounds
            @Override
            public int getCount() {
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity comparison works because the key object is the card view.
                return view == object;
            }
        });
        levelViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Builds the summary from three colored spans: "LV." with the entry's level and
                // title plus "可享受", then its unLockNum and "项" in a highlight color, then "权益";
                // e.g. position 6002 reads entry 2, and the grid is rebuilt from that entry's
                // rightsList.
                SpanUtils.with(levelPrivilegeTv)
                        .append("LV." + levelBean.integralLevelInfo.get(position % levelBackgrounds.length).level + levelBean.integralLevelInfo.get(position % levelBackgrounds.length).title + "可享受")
                        .setForegroundColor(Color.parseColor("#666666"))
                        .append(levelBean.integralLevelInfo.get(position % levelBackgrounds.length).unLockNum + "项")
                        .setForegroundColor(Color.parseColor("#CBB594"))
                        .append("权益").setForegroundColor(Color.parseColor("#666666"))
                        .create();
                showPrivileges(levelBean.integralLevelInfo.get(position % levelBackgrounds.length).rightsList);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        ((LinearLayout) findViewById(R.id.root_ll)).setClipChildren(false);
        // Two offscreen cards on each side stay attached, and with children unclipped on the root
        // layout the scaled neighbours can draw beside the current card.
        levelViewPager.setOffscreenPageLimit(2);
        levelViewPager.setPageMargin(2);
        // true draws pages in reverse order; the transformer scales each card by its offset from
        // centre.
        levelViewPager.setPageTransformer(true, new PageScaleTransformer());
        // start far from position 0 so the user can swipe in both directions
        if (levelBean.level == 0) {
            // 6000 is a multiple of six, so the start is card index 0; level 3 gives 6002, index
            // 2, so the card index is the level minus one and level 0 shares the first card. The
            // page listener is added before this call, so the selection it triggers fills in the
            // privilege text for the starting card.
            levelViewPager.setCurrentItem(levelBackgrounds.length * 1000 + 0);
        } else {
            levelViewPager.setCurrentItem(levelBackgrounds.length * 1000 + levelBean.level - 1);
        }
    }

    /**
     * Requests level data; on success stores it, shows the avatar and the experience total in two
     * colors, then rebuilds the pager. On failure it only defers to the base observer, so the
     * previous levelBean and pager stay as they were.
     */
    private void initData() {
        ApiClient.createEntityService(ApiService2.class)
                .getIntegralLevel()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<IntegralLevelEntity.LevelBean>() {
                    @Override
                    public void onFailed(int error, String message) {
                        super.onFailed(error, message);
                    }

                    @Override
                    public void onNext(IntegralLevelEntity.LevelBean data) {
                        levelBean = data;
                        ImageLoaderFactory.Companion.create(IntegralLevelAct.this).loadDefault(data.avatar, userIcon);
                        SpanUtils.with(sufferValueTv)
                                .append("经验值：")
                                .setForegroundColor(Color.parseColor("#333333"))
                                .append("" + data.integralProTotal)
                                .setForegroundColor(Color.parseColor("#CD443D"))
                                .create();
                        // Called last, after levelBean is assigned, because the adapter and
                        // listener read it.
                        setupViewPager();
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_integral_level;
    }

    @Override
    protected void initView() {
        // Only binds views; the data request waits for onResume.
        levelFlexbox = (FlexboxLayout) findViewById(R.id.level_privilege_fl);
        sufferValueTv = (TextView) findViewById(R.id.tv_suffer_value);
        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        levelViewPager = (ViewPager) findViewById(R.id.level_vp);
        levelPrivilegeTv = (TextView) findViewById(R.id.tv_level_privilege);
    }

    @Override
    protected void initInjector() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the screen refreshes after returning from any screen,
        // such as the task screen the card button opens.
        initData();
    }

    public void to_integral_rule(View view) {
        // Opens the rule dialog with the fetched rule text; ignored until the first fetch
        // succeeds.
        if (levelBean == null) return;
        RuleDialogFragment.navigateWithRule(levelBean.ruleText)
                .show(getSupportFragmentManager(), "rule");
    }

    /**
     * Scales each card by its distance from centre: 1.0 at offset 0, 0.8 at or beyond one card
     * away, linear in between, the same on both axes.
     */
    class PageScaleTransformer implements ViewPager.PageTransformer {

        /**
         * Offset of one whole card from centre, where scaling stops.
         */
        private static final float FULL_OFFSET = 1.0f;
        /**
         * Scale for cards one or more widths from centre.
         */
        private static final float MIN_SCALE = 0.8f;
        private static final float SIDE_SCALE = 0.8f;


        @Override
        public void transformPage(View page, float position) {
            if (position < -FULL_OFFSET) {    // 完全滑动至最左端
                page.setScaleY(MIN_SCALE);
                page.setScaleX(MIN_SCALE);
            } else if (position <= 0) { // 滑动至正中间（正在前往最左端的途中）
                // Example: position -0.5 gives 0.8 + 0.5 × 0.2 = 0.9 on both axes.
                float scale = MIN_SCALE + (FULL_OFFSET - Math.abs(position)) * (FULL_OFFSET - MIN_SCALE);
                float scaleY = MIN_SCALE + (FULL_OFFSET - Math.abs(position)) * (FULL_OFFSET - MIN_SCALE);

                page.setScaleX(scale);
                page.setScaleY(scaleY);
            } else if (position < FULL_OFFSET) { // 正在向最右端移动（滑动尚未完成）
                // Same formula for cards right of centre: position 0.25 gives 0.8 + 0.75 × 0.2 =
                // 0.95.
                float scalex = MIN_SCALE + (FULL_OFFSET - Math.abs(position)) * (FULL_OFFSET - MIN_SCALE);
                float scaley = MIN_SCALE + (FULL_OFFSET - Math.abs(position)) * (FULL_OFFSET - MIN_SCALE);
                page.setScaleX(scalex);
                page.setScaleY(scaley);
            } else {    // 完全滑动至最右端
                page.setScaleY(MIN_SCALE);
                page.setScaleX(MIN_SCALE);
            }
        }
    }
}
