/*
 * Shows two pages in a ViewPager under two tab labels, with an indicator line that slides between
 * the tabs. A tab click and a swipe both end in changeStyle, move and an update of currentId, so
 * the highlighted label, the line position and the page stay in step. The pager's adapter is built
 * only after a layout pass gives the pager a nonzero height, and only then is the page index
 * passed in through the intent selected.
 */
package cn.com.dorbedor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.BuyedPageAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.umeng.analytics.MobclickAgent;

public class BuyedActivity extends BaseActivity {

    /**
     * Tab labels indexed by page: tabs[0] belongs to page 0 and tabs[1] to page 1, so changeStyle
     * and move can use a page position directly as a tab index.
     */
    TextView tabs[] = new TextView[2];
    View line;
    BuyedActivity mContext;

    ViewPager vp;
    /**
     * Page index the indicator line currently sits under; move reads it as the start of each
     * animation, so it has to be updated after every move.
     */
    int currentId;
    /**
     * Horizontal distance in pixels between tab positions, from 90 dp; the line for page n sits at
     * n times this value.
     */
    private int scroll_w;
    private BuyedPageAdapter adapter;
    private ImageView iv_main_audio;
    public static String umengId = "buyedActivity";
    /**
     * Page to open first, read from the intent's "index" extra and applied once the adapter
     * exists.
     */
    private int index;

    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_buy_album) {
                // Clicking the tab already shown does nothing, so the line is not animated again.
                if (currentId == 0)
                    return;
                changeStyle(0);
                move(currentId, 0);
                // currentId is updated before setCurrentItem, so the onPageSelected callback that
                // the page change triggers calls move with the same start and end, and the line
                // does not slide a second time.
                currentId = 0;
                vp.setCurrentItem(0);
                MobclickAgent.onEvent(mContext, umengId, "change_album_click");
            } else if (id == R.id.tv_bug_content) {
                if (currentId == 1)
                    return;
                changeStyle(1);
                move(currentId, 1);
                currentId = 1;
                vp.setCurrentItem(1);
                MobclickAgent.onEvent(mContext, umengId, "change_video_click");
            }
        }
    };

    /**
     * index is the page selected once the pager has been laid out; the two tabs cover positions 0
     * and 1.
     */
    public static void actionStart(Activity context, int index) {
        Intent intent = new Intent(context, BuyedActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scroll_w = ScreenUtils2.dpToPx(mContext, 90.0F);
        vp = (ViewPager) findViewById(R.id.vp);
        iv_main_audio = (ImageView) findViewById(R.id.iv_main_audio);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs for swipes as well as for setCurrentItem calls, keeping label colour and line
            // position matched to the page.
            @Override
            public void onPageSelected(int position) {
                changeStyle(position);
                move(currentId, position);
                currentId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter takes the pager's height, which is 0 until layout has run, so creation waits
        // for a layout pass that reports a real height.
        vp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int vpH = vp.getHeight();
                if (vpH != 0) {
                    // Removing the listener at once keeps later layout passes from building a
                    // second adapter and resetting the page.
                    vp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    adapter = new BuyedPageAdapter(mContext, vpH);
                    vp.setAdapter(adapter);
                    // The intent's page is applied only here, because the pager has no pages to
                    // select before the adapter is set.
                    vp.setCurrentItem(index);
                }
            }
        });
        line = findViewById(com.renrivex.ali_oss.R.id.line);
        tabs[0] = (TextView) findViewById(R.id.tv_buy_album);
        tabs[1] = (TextView) findViewById(R.id.tv_bug_content);
        tabs[0].setOnClickListener(tabClick);
        tabs[1].setOnClickListener(tabClick);
    }

    /**
     * Slides the line from tab c to tab n over 300 ms. For c = 0 and n = 1, translationX goes from
     * 0 to scroll_w; for c = 1 and n = 0, it returns from scroll_w to 0.
     */
    private void move(int c, int n) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(line, "translationX", c * scroll_w, n * scroll_w);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Colours the label at index current red and every other label grey.
     */
    public void changeStyle(int current) {
        for (int i = 0; i < tabs.length; i++) {
            if (i == current)
                tabs[i].setTextColor(Color.parseColor("#ff5555"));
            else
                tabs[i].setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_buyed);
        setSwipeBackEnable(false);
        mContext = this;
        ScreenUtils2.adjustStatusBarAndBackground(this);
        index = getIntent().getIntExtra("index", 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
    }
}
