/*
 * Loads a list of past calendar dates from the server and shows them both as a horizontally
 * scrolling row of date labels and as pages in a ViewPager, keeping the two in step. reqData
 * stores the response in res, builds the labels with setHeaderTime, inserts a placeholder entry
 * with dataType -1 at position 0 and opens the pager on the last entry. The header mirrors that
 * layout with a blank label first, one label per date, then a trailing blank, so child index n
 * lines up with pager page n. Clicking a label moves the pager, selecting a page highlights and
 * centers its label, and landing on the placeholder page opens the date list screen instead.
 */
package cn.com.dorbedor.fragment;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.HistoryPagerAdapter;
import cn.com.dorbedor.activity.HistoryDateListActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.model.FindLatestTimeCalendarDot;
import cn.com.dorbedor.model.FindLatestTimeCalendarsRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.ScreenUtils2;

/** 上期鉴赏*/
public class HistoryJianFragment extends BaseFragment{

    HomeActivity mContext;
    private View root;
    HistoryPagerAdapter pageAdapter;
    LinearLayout ll_history_time_list;
    private HorizontalScrollView hsv_header;
    ViewPager vp_content;
    public static final String uemngId = "historyJianFragment";
    /**
     * Last successful response; it stays null until a load succeeds, which makes onResume request
     * again.
     */
    FindLatestTimeCalendarsRes res;
    /**
     * Blocks overlapping requests; both response callbacks clear it.
     */
    boolean isloading;
    /**
     * Width of one date label, a third of the screen, so three labels fit and the selected one can
     * sit in the middle.
     */
    int time_w;
    @Override
    public void onRerfer() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = View.inflate(getActivity(), R.layout.fragment_history, null);
        mContext = (HomeActivity) getActivity();
        time_w = AppContext.instance.getScreenWidth()/3;
        initStatusView();
        initView();
        reqData();
        return root;
    }

    View selectView;
    /** 展示标签*/
    public void setHeaderTime(final List<FindLatestTimeCalendarDot> list){
        //左边空出一格
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(time_w, ViewGroup.LayoutParams.MATCH_PARENT);
        // This leading blank label is child 0, matching the placeholder page the caller inserts at
        // position 0, so date i of the list becomes child i + 1.
        TextView view = (TextView) View.inflate(mContext,R.layout.item_history_time, null);
        ll_history_time_list.addView(view, params);

        for(FindLatestTimeCalendarDot t:list){
            final TextView tv = (TextView) View.inflate(mContext,R.layout.item_history_time, null);
            tv.setText(DateUtil.formatDate(t.calendate));
            tv.setOnClickListener(timeClick);
            ll_history_time_list.addView(tv, params);
        }

        // Child list.size() is the label of the last date; with 5 dates the children are blank,
        // five dates, blank, and index 5 is the page setIndex opens on.
        selectView = ll_history_time_list.getChildAt(list.size());
        selectView.setSelected(true);

        // The trailing blank label leaves room for the last date to scroll into the middle slot.
        TextView view2 = (TextView) View.inflate(mContext,R.layout.item_history_time, null);
        ll_history_time_list.addView(view2, params);

        // Scrolling waits for layout because the row has no width before it; the listener removes
        // itself on the first pass with a non-zero width.
        ll_history_time_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(ll_history_time_list.getWidth()!= 0){
                    ll_history_time_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    move(list.size());
                }
            }
        });
    }

    View.OnClickListener timeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(selectView != null){
                selectView.setSelected(false);
            }
            // Label index from its x position; a label at left 632 with time_w 316 gives index 2.
            // Blank labels have no click listener, so only date labels reach here.
            int index = (int) ((float)v.getLeft()/time_w);
            v.setSelected(true);
            selectView = v;
            move(index);
            vp_content.setCurrentItem(index);
        }
    };

    public void setIndex(int index){
        vp_content.setCurrentItem(index);
    }

    public void move(int index){
        // Puts the label at index in the middle of the three visible slots by scrolling to the
        // left edge of the label before it; index 3 with time_w 316 scrolls to 632.
        hsv_header.smoothScrollTo((index-1) * time_w, 0);
    }

    public void reqData(){
        if(isloading){
            return;
        }
        isloading = true;
        // Posts with an empty body, and both the success and the error callbacks clear isloading.
        AppContext.instance.getHttpClient().post("http://api.appmaker.example:8081/calendar/findLatestTimeCalendars.do", FindLatestTimeCalendarsRes.class, "", new NetWorkListener<FindLatestTimeCalendarsRes>(mContext) {
            @Override
            public void onLoginResponse(FindLatestTimeCalendarsRes response) {
                isloading = false;
                // A null response, a non-zero recode or empty datas leaves res null, so the next
                // onResume requests again.
                if(response == null || response.recode != 0 || response.datas == null || response.datas.size() <= 0){
                    return ;
                }
                res = response;
                // Labels are built before the placeholder is inserted, so the header gets exactly
                // one label per real date.
                setHeaderTime(response.datas);
                FindLatestTimeCalendarDot d1 = new FindLatestTimeCalendarDot();
                d1.dataType = -1;
                // res holds this same list, so from here res.datas indices match pager positions.
                response.datas.add(0, d1);

                pageAdapter = new HistoryPagerAdapter(response.datas, mContext);
                vp_content.setAdapter(pageAdapter);
                // Opens on the last entry, whose label setHeaderTime already selected.
                setIndex(response.datas.size()-1);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                isloading = false;
                NetErrorHelper.handleError(mContext, error, HistoryJianFragment.this);
            }
        });
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.back_new).setVisibility(View.GONE);
        tv_title.setText("鉴历");
        ll_history_time_list = findViewById(R.id.ll_history_time_list);
        hsv_header = findViewById(R.id.hsv_header);
        hsv_header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the user from scrolling the header by hand; it moves
                // only through move().
                return true;
            }
        });
        vp_content = findViewById(R.id.vp_content);

        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the placeholder page the pager jumps on to page 1 and the date list screen
                // opens with the first real date.
                if(res.datas.get(position).dataType == -1){
                    vp_content.setCurrentItem(position+1);
                    if(res != null && res.datas != null && res.datas.size() > 1){
                        HistoryDateListActivity.actionStart(mContext,res.datas.get(1).calendate);
                    }
                    return ;
                }
                if(selectView != null) {
                    selectView.setSelected(false);
                }
                // Page position equals label child index because of the leading blank label.
                selectView = ll_history_time_list.getChildAt(position);
                selectView.setSelected(true);
                move(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageView v_right = findViewById(R.id.share);
        v_right.getLayoutParams().height = ScreenUtils2.dpToPx(mContext,20);
        v_right.getLayoutParams().width = ScreenUtils2.dpToPx(mContext,20);
        ((RelativeLayout.LayoutParams)v_right.getLayoutParams()).rightMargin = ScreenUtils2.dpToPx(mContext,12);
        v_right.setImageResource(R.drawable.jianli_old_list);
        v_right.setVisibility(View.VISIBLE);
        v_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(res != null && res.datas != null && res.datas.size() > 1) {
                    HistoryDateListActivity.actionStart(mContext,res.datas.get(1).calendate);
                }
            }
        });
    }


    public void initStatusView() {
        // Same status bar handling as FindFragment, except that a missing status_bar view is
        // skipped here.
        if (!ScreenUtils2.isHuawei()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View status_bar =  findViewById(R.id.status_bar);
                if (status_bar != null) {
                    status_bar.setVisibility(View.VISIBLE);
                    int statusBarHeight = AppContext.instance.getStatusBarHeight(getActivity());
                    if (statusBarHeight > 0) {
                        status_bar.getLayoutParams().height = statusBarHeight;
                    }
                }

            } else {
                View status_bar =  findViewById(R.id.status_bar);
                if (status_bar != null) {
                    status_bar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unchecked cast: the caller's declared type picks the view type, so a wrong type fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T findViewById(int id){
        return (T) root.findViewById(id);
    }

    @Override
    public void onResume() {
        // Retries when no data has loaded yet; if the request from onCreateView is still pending,
        // isloading makes this call return at once.
        if(res == null){
            reqData();
        }
        super.onResume();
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
