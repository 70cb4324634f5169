/*
 * Shows a pageable list of past date strings. The first page either comes serialized in the "page"
 * extra or is fetched starting at the "date" extra, or at today when that is blank. Pulling up at
 * the end of the list requests the next page, starting from the last date shown. setData creates
 * the TimeAdapter once and appends later pages, dropping duplicates. Tapping a row opens
 * HisrotyDateActivity for that date. Paging stops once a response reports hasNext 0.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindPreviousDatePageRes;
import cn.com.dorbedor.model.PreviousCalendatesPageDot;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;

public class HistoryDateListActivity extends BaseActivity {
	HistoryDateListActivity mContext;
	PullToRefreshListView plv_content;
	ListView refreshableView;
	TimeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_history_date_list);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;

		initView();

		// A page handed over by the caller is shown directly and no first request is made.
		PreviousCalendatesPageDot page = (PreviousCalendatesPageDot) getIntent().getSerializableExtra("page");
		if (page != null) {
			setData(page);
		} else {
			String date = getIntent().getStringExtra("date");
			// A missing or blank date falls back to DateUtil.today().
			reqData(StringUtils.isBlank(date) ? DateUtil.today() : date);
		}

	}

	/**
	 * The first call creates and attaches the adapter; later calls append to it. A null
	 * page.result gives an empty list.
	 */
	final void setData(PreviousCalendatesPageDot page) {
		if (adapter == null) {
			adapter = new TimeAdapter(page.result);
			refreshableView.setAdapter(adapter);
		} else {
			adapter.append(page.result);
		}
	}

	/**
	 * Cleared in both callbacks, so a pull made while a request is pending is dropped.
	 */
	boolean isReqData = false;

	/**
	 * 加载数据
	 */
	public void reqData(String time) {
		if (isReqData == false) {
			isReqData = true;
			String url = "http://api.service.example:8081/calendar/findPreviousDatePage.do" + "?startDate=" + time;
			AppContext.instance.getHttpClient().get(url, FindPreviousDatePageRes.class, new NetWorkListener<FindPreviousDatePageRes>(mContext) {
				@Override
				public void onLoginResponse(FindPreviousDatePageRes response) {
					isReqData = false;
					// Called before any checks so the pull indicator resets on every response,
					// including failed or empty ones.
					plv_content.onRefreshComplete();
					if (response != null) {
						if (response.recode == 0) {
							if (response.page != null) {
								setData(response.page);
								// hasNext 0 disables pulling, so no further pages are requested;
								// any other value keeps PULL_FROM_END.
								if (response.hasNext == 0) {
									plv_content.setMode(PullToRefreshBase.Mode.DISABLED);
								}
							}
						}
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {
					plv_content.onRefreshComplete();
					isReqData = false;
					NetErrorHelper.handleError(mContext, error, mContext);
				}
			});
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("往期列表");
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		plv_content = (PullToRefreshListView) findViewById(R.id.plv_content);
		// Only a pull at the end loads data; onPullDownToRefresh does nothing.
		plv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		plv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉
				if (adapter != null && adapter.getCount() > 0) {
					// The last shown date becomes the next startDate; if the next page repeats it,
					// append skips the repeat.
					String time = (String) adapter.getItem(adapter.getCount() - 1);
					reqData(time);
				}
			}
		});

		refreshableView = plv_content.getRefreshableView();
		refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					// List positions count header views, so they are subtracted: with one header,
					// a tap at position 1 reads item 0.
					String time = (String) adapter.getItem(position - refreshableView.getHeaderViewsCount());
					HisrotyDateActivity.actionStart(mContext, time);
				}
			}
		});
	}

	public static void actionStart(Activity mContext, String date) {
		Intent i = new Intent(mContext, HistoryDateListActivity.class);
		i.putExtra("date", date);
		mContext.startActivity(i);
	}

	public static void actionStart(Activity mContext, PreviousCalendatesPageDot page) {
		Intent i = new Intent(mContext, HistoryDateListActivity.class);
		i.putExtra("page", page);
		mContext.startActivity(i);
	}

	/**
	 * Holds the date strings and renders each one as a padded TextView built in code.
	 */
	class TimeAdapter extends BaseAdapter {
		List<String> times;
		private int padd;

		public TimeAdapter(List<String> results) {
			// The given list is adopted without copying, so append adds to that same list.
			times = results;
			if (times == null)
				times = new ArrayList<String>();

			// 15dp is converted to pixels once and reused for all four paddings of every row.
			padd = ScreenUtils2.dpToPx(HistoryDateListActivity.this.mContext, 15);
		}

		public void append(List<String> results) {
			if (results != null) {
				// Each item is checked against the whole current list, including items just added
				// from this batch, so repeats inside one batch are dropped as well.
				for (String item : results) {
					if (!times.contains(item))
						times.add(item);
				}
				// Only a non-null batch triggers a refresh, even when every item in it was a
				// duplicate.
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A TextView is styled only when it is first created; recycled views keep that
				// styling, and only the text is reset below.
				convertView = new TextView(HistoryDateListActivity.this.mContext);
				((TextView) convertView).setPadding(padd, padd, padd, padd);
				((TextView) convertView).setTextColor(Color.parseColor("#323232"));
				((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}

			((TextView) convertView).setText(times.get(position));
			return convertView;
		}
	}
}
