/*
 * Shows the calendar entries of one date passed in the "date" extra; actionStart builds that
 * intent. onCreate reads the date, puts it in the title and fetches the entries through the app's
 * HTTP client. On recode 0 the entries fill the ListView through a CalendarListAdapter. Activity
 * results are forwarded to UMShareAPI.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.CalendarListAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindOneDaysCalendarsRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.umeng.socialize.UMShareAPI;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;

public class HisrotyDateActivity extends BaseActivity {
	HisrotyDateActivity mContext;
	private String date;
	ListView lv_content;
	CalendarListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_hisroty_date);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		date = getIntent().getStringExtra("date");
		// onBackPressed does not end this method, so initView and reqData still run afterwards.
		if (StringUtils.isBlank(date)) {
			showToast("数据传递错误");
			onBackPressed();
		}
		initView();
		reqData();
	}

	/**
	 * Set before a request starts and cleared in both callbacks, so a reqData call made while one
	 * is pending is ignored.
	 */
	boolean isReqData = false;

	/**
	 * 加载数据
	 */
	public void reqData() {
		if (isReqData == false) {
			isReqData = true;
			// The date is appended to the query exactly as received.
			String url = "http://api.service.example:8081/calendar/findOneDaysCalendars.do" + "?date=" + date;
			AppContext.instance.getHttpClient().get(url, FindOneDaysCalendarsRes.class, new NetWorkListener<FindOneDaysCalendarsRes>(mContext) {
				@Override
				public void onLoginResponse(FindOneDaysCalendarsRes response) {
					isReqData = false;
					if (response != null) {
						if (response.recode == 0) {
							// A new adapter replaces the list on each successful response; a null
							// calendars list leaves the current list as it is.
							if (response.calendars != null) {
								adapter = new CalendarListAdapter(response.calendars, HisrotyDateActivity.this);
								lv_content.setAdapter(adapter);
							}

						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					NetErrorHelper.handleError(mContext, error, mContext);
					isReqData = false;
				}

			});
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText(date);
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lv_content = (ListView) findViewById(R.id.lv_content);
	}

	public static void actionStart(Activity mContext, String date) {
		Intent i = new Intent(mContext, HisrotyDateActivity.class);
		i.putExtra("date", date);
		mContext.startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on so the share SDK can complete flows it started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
