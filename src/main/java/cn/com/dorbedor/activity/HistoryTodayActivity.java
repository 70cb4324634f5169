/*
 * Shows a list of historical events for one day, with buttons to step back or forward a day.
 * onCreate sets up the views, builds the request with today's date and calls reqData. reqData
 * posts that request and, on success, shows an optional header image and fills or refreshes the
 * list adapter. The previous and next buttons move currentDay by one day, copy it into req.id,
 * scroll to the top and request again. The isReq flag and a shared loading dialog stop requests
 * from overlapping.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindHistoryTodayRes;
import cn.com.dorbedor.model.FindTagsByTypeIdReq;
import cn.com.dorbedor.model.HistoryInfo;
import cn.com.dorbedor.model.TlfvideoInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import com.example.modulecommon.utils.LoginUtils;

public class HistoryTodayActivity extends BaseActivity implements View.OnClickListener {

    public static final String umengId = "historyTodayActivity";
    HistoryTodayActivity mContext;
    /**
     * Shared by getToDay, getLastDay and getNextDay, so the label and the request id always use
     * the same yyyy/MM/dd text; its time zone is set in initView.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Reused by getLastDay and getNextDay; each call overwrites its time, so it carries no state
     * between calls.
     */
    Calendar calendar = Calendar.getInstance();
    private XRecyclerView xrv_content;
    HistoryDayAdapter adapter;
    FindTagsByTypeIdReq req;
    private TextView tv_history_today;
    private Dialog loadingDialog;
    /**
     * Set in reqData and cleared in both network callbacks; onClick checks it too, so taps made
     * during a request are ignored.
     */
    boolean isReq; //是否正在请求数据中
    /**
     * The date now shown, in mDateFormat's pattern; it is the input for the next previous or next
     * step.
     */
    private String currentDay;
    private ImageView iv_history_img;
    private ImageView iv_main_audio;
    private LinearLayoutManager linearLayoutManager;
    private View header;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, HistoryTodayActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run before getToDay below, so the first label is computed in GMT+08 and not the
        // device zone; for example, late in the UTC evening it already shows the next day.
        mDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08"));

        ((TextView) findViewById(R.id.tv_new_title)).setText("历史今天");

        tv_history_today = (TextView) findViewById(cn.com.dorbedor.R.id.tv_history_today);
        findViewById(cn.com.dorbedor.R.id.tv_history_last).setOnClickListener(this);
        findViewById(cn.com.dorbedor.R.id.tv_history_next).setOnClickListener(this);
        tv_history_today.setOnClickListener(this);
        currentDay = getToDay();
        tv_history_today.setText(currentDay);
        iv_main_audio = (ImageView) findViewById(cn.com.dorbedor.R.id.iv_main_audio);
        header = View.inflate(mContext, cn.com.dorbedor.R.layout.item_history_header, null);
        iv_history_img = (ImageView) header.findViewById(cn.com.dorbedor.R.id.iv_history_img);
        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        // The header holds the day's image above the event rows.
        xrv_content.addHeaderView(header);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(linearLayoutManager);
        // Both pull gestures are off, so the list only changes through the previous and next
        // buttons.
        xrv_content.setLoadingMoreEnabled(false);
        xrv_content.setPullRefreshEnabled(false);
    }


    private void reqData() {
        // Stops a second request while one is pending; the flag is cleared only in the callbacks.
        if (isReq) return;
        isReq = true;
        // The dialog is created once and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = LoginUtils.createLoadingDialog(this, "正在加载。。。");
        }
        loadingDialog.show();
        String url = "https://api.history-app.example/recommend/findHistoryToday.do";
        NetWorkListener<FindHistoryTodayRes> listener = new NetWorkListener<FindHistoryTodayRes>(mContext) {
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isReq = false;
                NetErrorHelper.handleError(mContext, error, mContext);
                // After a failure with no adapter yet, an empty one is attached, so later
                // successful loads go through change() instead.
                if (adapter == null) {
                    adapter = new HistoryDayAdapter(new ArrayList<HistoryInfo>());
                    xrv_content.setAdapter(adapter);
                }
            }

            public void onLoginResponse(FindHistoryTodayRes response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isReq = false;
                // Only recode 0 counts as success; any other code shows the server's restr text
                // and leaves the current list and image as they are.
                if (response.recode == 0) {
                    // A null img hides the header image; a non-null one can still be hidden by
                    // setHistoryImg when its image URL is blank.
                    if (response.img != null) {
                        iv_history_img.setVisibility(View.VISIBLE);
                        setHistoryImg(response.img);
                    } else {
                        iv_history_img.setVisibility(View.GONE);
                    }

                    // The first successful load creates the adapter; later loads swap its list in
                    // place.
                    if (adapter == null) {
                        adapter = new HistoryDayAdapter(response.datas);
                        xrv_content.setAdapter(adapter);
                    } else {
                        adapter.change(response.datas);
                    }
                } else {
                    showToast(response.restr);
                }
            }
        };

        AppContext.instance.getHttpClient().post(url, FindHistoryTodayRes.class, req, listener);
    }


    /**
     * Parses the date, subtracts one day and formats it again; Calendar.add carries across
     * boundaries, so the first of a month becomes the last day of the month before. Text that
     * cannot be parsed gives "", which is then stored as the current day.
     */
    public String getLastDay(String currentDate) {
        String lastDay = "";
        Date date;
        try {
            date = mDateFormat.parse(currentDate);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            lastDay = mDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
        }
        return lastDay;
    }

    /**
     * Same steps as getLastDay but adds one day; the result variable holds the following day
     * despite its name.
     */
    public String getNextDay(String currentDate) {
        String lastDay = "";
        Date date;
        try {
            date = mDateFormat.parse(currentDate);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            lastDay = mDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
        }
        return lastDay;
    }

    /**
     * Formatted in GMT+08 because of the zone set in initView.
     */
    public String getToDay() {
        return mDateFormat.format(new Date());
    }

    @Override
    public void onClick(View v) {
        // Both branches use the same order: shift currentDay, write it into the request, scroll to
        // the top, send, then update the label. The label changes even if the request later fails.
        // Taps on tv_history_today fall through to default and do nothing.
        switch (v.getId()) {
            case cn.com.dorbedor.R.id.tv_history_last:
                if (isReq) return;
                MobclickAgent.onEvent(mContext, umengId, "last_day_click");
                currentDay = getLastDay(currentDay);
                req.id = currentDay;
                // Brings the list back to the top so the new day starts at its header image.
                linearLayoutManager.scrollToPosition(0);
                reqData();
                tv_history_today.setText(currentDay);
                break;
            case cn.com.dorbedor.R.id.tv_history_next:
                MobclickAgent.onEvent(mContext, umengId, "next_day_click");
                if (isReq) return;
                currentDay = getNextDay(currentDay);
                req.id = currentDay;
                linearLayoutManager.scrollToPosition(0);
                reqData();
                tv_history_today.setText(currentDay);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout
                .activity_history_today);
        mContext = this;
        ScreenUtils2.adjustStatusBarHeight(this);
        initView();
        // Built after initView, and req.id starts from the same getToDay value as currentDay, so
        // the label and the first request match.
        req = new FindTagsByTypeIdReq();
        req.id = getToDay();
        reqData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on each resume, not only on first creation.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    /**
     * Inflates its own row layout with no parent, so onCreateViewHolder ignores the parent it is
     * given.
     */
    class HistoryDayViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_history_day, tv_history_day_content;

        public HistoryDayViewHolder() {
            super(View.inflate(mContext, cn.com.dorbedor.R.layout.item_history_today_content, null));
            tv_history_day = (TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_history_day);
            tv_history_day_content = (TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_history_day_content);
        }

        public void setData(HistoryInfo data) {
            tv_history_day.setText(data.ymd);
            tv_history_day_content.setText(data.title);
        }


    }

    /**
     * 定义RecyclerView的适配器
     */
    public class HistoryDayAdapter extends RecyclerView.Adapter<HistoryDayViewHolder> {
        /**
         * Never null: the constructor and change() both replace null with an empty list.
         */
        List<HistoryInfo> datas;

        HistoryDayAdapter(List<HistoryInfo> datas) {
            this.datas = datas;
            if (this.datas == null) {
                this.datas = new ArrayList<HistoryInfo>();
            }
        }

        /**
         * Replaces the whole list and redraws every row; a null list clears the rows.
         */
        public void change(List<HistoryInfo> list) {
            this.datas = list;
            if (this.datas == null) {
                this.datas = new ArrayList<HistoryInfo>();
            }
            notifyDataSetChanged();
        }

        @Override
        public HistoryDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryDayViewHolder();
        }

        @Override
        public void onBindViewHolder(HistoryDayViewHolder holder, int position) {
            // Binds ymd as the day label and title as the event text.
            holder.setData(datas.get(position));

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starts or stops the audio indicator animation as the window gains or loses focus.
        AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
    }

    /**
     * Sizes the header to the screen width and scales its height to keep the image's aspect ratio.
     * For example, with a 1080-pixel screen and imagew 750, imageh 500, the height is 1080 / 750 *
     * 500 = 720. A blank image URL hides the view instead.
     */
    public void setHistoryImg(TlfvideoInfo info) {
        if (!StringUtils.isBlank(info.image)) {
            iv_history_img.setVisibility(View.VISIBLE);
            iv_history_img.getLayoutParams().width = AppContext.instance.getScreenWidth();
            // Default height when the size fields are missing or not numbers, which gives a square
            // box.
            int height = AppContext.instance.getScreenWidth();
            try {
                double imagew = Double.parseDouble(info.imagew);
                double imageh = Double.parseDouble(info.imageh);
                int width = AppContext.instance.getScreenWidth();
                height = (int) (width / imagew * imageh);
            } catch (NumberFormatException | NullPointerException e) {
                // missing or non-numeric size: keep the screen-width height
            }
            iv_history_img.getLayoutParams().height = height;
            // The layout params are set above before the image loads, so the space is reserved at
            // the final size.
            ImageLoader.getInstance().displayImage(info.image, iv_history_img, ImageOptions.transparentOptions(), mContext);
        } else {
            iv_history_img.setVisibility(View.GONE);
        }
    }

}
