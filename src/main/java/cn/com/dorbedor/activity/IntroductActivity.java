/*
 * Shows a ViewPager of introduction pages whose backgrounds come from introduct_list, one page per
 * entry. Swipe-back and the activity-change listener are turned off, and only the last page reacts
 * to touches: a leftward drag of more than 100 px, or on page index 3 a press lifted within 500
 * ms, finishes the activity with a page transition. onKeyDown consumes every key other than back.
 */
package cn.com.dorbedor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class IntroductActivity extends BaseActivity {

    public static final String umengId="introductActivity";

    ViewPager vp;
    private Introductadapter introductadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduct);
        setSwipeBackEnable(false);
        setOnActivityChangeListener(null);
        vp = (ViewPager)findViewById(R.id.vp);
        introductadapter = new Introductadapter();
        vp.setAdapter(introductadapter);
        vp.setOnTouchListener(new View.OnTouchListener() {
            // down_time stays 0 until a press on page 3, so the quick-tap check cannot fire before
            // one.
            private long down_time;
            private float d_x;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are consumed only on the last page, so the pager cannot be swiped there
                // and the gestures below decide; on other pages returning false leaves paging to
                // the ViewPager.
                if (vp.getCurrentItem() == introduct_list.length - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            d_x = event.getX();
                            if (vp.getCurrentItem() == 3) {
                                down_time = System.currentTimeMillis();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x = event.getX();
                            // For example, a press at x 500 dragged to 380 gives 120 and finishes
                            // the activity.
                            if (d_x - x > 100) { // 100点外算移动
                                finish();
                                overridePendingTransition(R.anim.ui_page_in, R.anim.ui_page_out);
                            }
                            // falls through to the quick-tap check
                        case MotionEvent.ACTION_UP:
                            if (vp.getCurrentItem() == 3) {
                                long current_time = System.currentTimeMillis();
                                // For example, a release 300 ms after the press finishes the
                                // activity, and because of the fall-through a move within 500 ms
                                // does so too.
                                if (down_time != 0 && ((current_time - down_time) < 500)) {
                                    finish();
                                    overridePendingTransition(R.anim.ui_page_in, R.anim.ui_page_out);
                                }
                            }
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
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
     * Drawable resource ids, one per page; the length is the page count and the last index is the
     * page that takes the gestures.
     */
    private int[] introduct_list = new int[]{};

    class Introductadapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item_introduct = View.inflate(IntroductActivity.this, R.layout.item_introduct, null);

            item_introduct.setBackgroundResource(introduct_list[position]);
            container.addView(item_introduct);
            return item_introduct;
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            // Pages are the inflated views themselves, so identity comparison is enough.
            return paramView == paramObject;
        }

        @Override
        public int getCount() {
            return introduct_list.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Repeats from a held back key are swallowed; the first press returns false
                // without calling super.
                if (event.getRepeatCount() != 0)
                    return true;
                break;
            default:
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this,umengId,"pageshow");
    }

}
