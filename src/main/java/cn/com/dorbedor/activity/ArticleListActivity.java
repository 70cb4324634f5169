/*
 * Shows a paged, pull-to-refresh list of articles fetched from the discover endpoint, with a
 * bottom sheet for picking one of four sort orders. One shared FindListReq carries the page number
 * and sort order between calls, and reqData is the single entry for loading. Pull-down, a sort
 * change and the first load all reset paging by nulling the adapter, so the next response rebuilds
 * the list instead of appending. Pull-up just calls reqData, which asks for the page after the
 * last one that loaded. Tapping a row opens ReadDetailActivity for that article.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.ArticleListAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindListReq;
import cn.com.dorbedor.model.FindListRes;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;

/**
 * 显示一个文章列表
 * 
 */
public class ArticleListActivity extends BaseActivity {

	/**
	 * Event id passed to MobclickAgent when a sort option is chosen, with the option name as the
	 * label.
	 */
	String uemngId = "ArticleList";

	public static final String OrderBy_hot = "hot";
	public static final String OrderBy_praisemax = "praisemax";
	public static final String OrderBy_qapraise = "qapraise";
	public static final String OrderBy_latest = "latest";

	ArticleListActivity mContext;
	PullToRefreshListView plv_content;
	ArticleListAdapter adapter;
	ListView lv_content;
	FindListReq req;
	/**
	 * Starts as hot to match the order reqData puts in a newly built request; the sort dialog
	 * compares against it to ignore re-picking the active order.
	 */
	public String currentOrderBy = OrderBy_hot;
	TextView tv_list_srot_hot, tv_list_srot_praise, tv_list_srot_comment,
			tv_list_srot_latest;
	TextView lastSrot;
	/**
	 * Set only by pull-down so that the rebuilt first page shows a "refresh succeeded" toast; the
	 * first load and sort changes leave it false.
	 */
	boolean isRef = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_article_list);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		initView();
		reqData();
	}

	/**
	 * Guards reqData so only one request runs at a time; both callbacks clear it.
	 */
	boolean isReqData;

	/**
	 * The request object is built lazily on the first call and then reused, so later callers only
	 * need to change pageNum or orderBy before calling again.
	 */
	public void reqData() {
		if (!isReqData) {
			isReqData = true;
			if (req == null) {
				req = new FindListReq(2);
				req.resType = 2;
				req.orderBy = OrderBy_hot;
				req.pageNum = 1;
			}
			AppContext.instance.getHttpClient().post("http://api.videoapp.example:8081/discover/findAll.do",
					FindListRes.class, req,
					new NetWorkListener<FindListRes>(mContext) {

						@Override
						public void onLoginResponse(FindListRes response) {
							isReqData = false;
							// Results are only used when recode is 0 and resType is below 3;
							// anything else leaves the list and page number as they were.
							if (response != null && response.recode == 0
									&& response.resType < 3) {
								// A null adapter means paging was reset, so this response becomes
								// the whole list; otherwise it is appended as the next page.
								if (adapter == null) {
									adapter = new ArticleListAdapter(mContext, response.page.list);
									lv_content.setAdapter(adapter);
									if (isRef) {
										isRef = false;
										showToast("刷新成功");
									}
								} else {
									adapter.append(response.page.list);
								}
								plv_content.onRefreshComplete();
								// Once the loaded count reaches the server's total, pull-up
								// loading is turned off. For example, with a total of 25, pages of
								// 10, 10 and 5 reach 25 and leave only pull-down active.
								if (adapter.getCount() == response.page.totalcount) {
									plv_content
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								plv_content.onRefreshComplete();
								// Advances only after a good response. For example, page 1 loads
								// and pageNum becomes 2, so the next pull-up asks for page 2. A
								// failed call keeps the same page for a retry.
								req.pageNum++;

							}

						}

						@Override
						public void onErrorResponse(VolleyError error) {
							isReqData = false;
							// Stops the refresh spinner even on failure so the list can be pulled
							// again.
							plv_content.onRefreshComplete();
							NetErrorHelper.handleError(mContext, error, mContext);
						}
					});
		}
	}

	private void initView() {
		ImageView right = (ImageView) findViewById(R.id.share);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.filter_normal);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showListSrot();
			}
		});

		plv_content = (PullToRefreshListView) findViewById(R.id.plv_content);
		lv_content = (ListView) plv_content.getRefreshableView();
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null) {
					PraiseInfo info = (PraiseInfo) adapter
							.getItem(position - lv_content.getHeaderViewsCount());
					if (info != null && !StringUtils.isBlank(info.resouceid)) {
						Intent intent = new Intent(mContext,
								ReadDetailActivity.class);
						intent.putExtra("articleid", info.resouceid);
						mContext.startActivity(intent);
					}
				}
			}
		});
		plv_content.setMode(PullToRefreshBase.Mode.BOTH);
		plv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// req is already set here because onCreate called reqData before any pull could
				// happen.
				req.pageNum = 1;
				// Turns pull-up loading back on in case an earlier full load had switched it off.
				plv_content.setMode(PullToRefreshBase.Mode.BOTH);
				adapter = null;
				isRef = true;
				reqData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				reqData();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("全部文章");
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Launches this screen; it needs no extras.
	 */
	public static void actionStart(Activity a) {
		Intent intent = new Intent(a, ArticleListActivity.class);
		a.startActivity(intent);
	}

	AlertDialog srot_dlg;

	/**
	 * Builds the bottom-sheet dialog only on the first call and just re-shows it afterwards, so
	 * the highlighted option stays in place between openings.
	 */
	final void showListSrot() {
		if (srot_dlg == null) {
			srot_dlg = new AlertDialog.Builder(mContext, R.style.mydialog)
					.create();
			srot_dlg.show();
			srot_dlg.setCanceledOnTouchOutside(true);

			Window window = srot_dlg.getWindow();// 得到对话框的窗口．
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.FILL_PARENT;
			// The sheet spans the full width, is 220dp tall and is anchored to the bottom of the
			// screen.
			wl.height = ScreenUtils2.dpToPx(mContext, 220.0F);
			wl.gravity = Gravity.BOTTOM;
			window.setAttributes(wl);
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setContentView(R.layout.dialog_detail_list_srot);// 设置窗口里的内容，参数整型为layout id
			window.setWindowAnimations(R.style.bottomToWindow);
			((ImageView) window.findViewById(R.id.back_new))
					.setImageResource(R.drawable.filter_normal);
			((TextView) window.findViewById(R.id.tv_title)).setText("排序");
			tv_list_srot_hot = (TextView) window
					.findViewById(R.id.tv_list_srot_hot);
			tv_list_srot_hot.setOnClickListener(srotClick);
			// Hot is highlighted at first, matching the default order in currentOrderBy.
			tv_list_srot_hot.setSelected(true);
			tv_list_srot_praise = (TextView) window
					.findViewById(R.id.tv_list_srot_praise);
			tv_list_srot_praise.setOnClickListener(srotClick);
			tv_list_srot_comment = (TextView) window
					.findViewById(R.id.tv_list_srot_comment);
			tv_list_srot_comment.setOnClickListener(srotClick);
			tv_list_srot_latest = (TextView) window
					.findViewById(R.id.tv_list_srot_latest);
			tv_list_srot_latest.setOnClickListener(srotClick);
			lastSrot = tv_list_srot_hot;
			srot_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		srot_dlg.show();

	}

	/**
	 * Each option dismisses the dialog and does nothing more if it is already the current order.
	 * Otherwise it logs an event, moves the highlight, resets to page 1 under the new order,
	 * clears the visible list, shows the refreshing state and reloads.
	 */
	View.OnClickListener srotClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_list_srot_hot:
				if (srot_dlg != null) {
					srot_dlg.dismiss();
				}
				if (!currentOrderBy.equals(OrderBy_hot)) {
					MobclickAgent.onEvent(mContext, uemngId, "hot_srot_click");
					if (lastSrot != null) {
						lastSrot.setSelected(false);
					}
					tv_list_srot_hot.setSelected(true);
					lastSrot = tv_list_srot_hot;
					currentOrderBy = OrderBy_hot;
					adapter = null;
					req.pageNum = 1;
					req.orderBy = currentOrderBy;
					// Detaches the old rows at once so entries from the previous order are not
					// shown while the new first page loads.
					lv_content.setAdapter(null);
					plv_content.setRefreshing();
					reqData();
				}

				break;
			case R.id.tv_list_srot_praise:
				if (srot_dlg != null) {
					srot_dlg.dismiss();
				}
				if (!currentOrderBy.equals(OrderBy_praisemax)) {
					MobclickAgent.onEvent(mContext, uemngId,
							"praisemax_srot_click");
					if (lastSrot != null) {
						lastSrot.setSelected(false);
					}
					tv_list_srot_praise.setSelected(true);
					lastSrot = tv_list_srot_praise;
					currentOrderBy = OrderBy_praisemax;
					adapter = null;
					req.pageNum = 1;
					req.orderBy = currentOrderBy;
					lv_content.setAdapter(null);
					plv_content.setRefreshing();
					reqData();
				}

				break;
			case R.id.tv_list_srot_comment:
				if (srot_dlg != null) {
					srot_dlg.dismiss();
				}
				if (!currentOrderBy.equals(OrderBy_qapraise)) {
					MobclickAgent.onEvent(mContext, uemngId,
							"qapraise_srot_click");
					if (lastSrot != null) {
						lastSrot.setSelected(false);
					}
					tv_list_srot_comment.setSelected(true);
					lastSrot = tv_list_srot_comment;
					currentOrderBy = OrderBy_qapraise;
					adapter = null;
					req.pageNum = 1;
					req.orderBy = currentOrderBy;
					lv_content.setAdapter(null);
					plv_content.setRefreshing();
					reqData();

				}

				break;
			case R.id.tv_list_srot_latest:
				if (srot_dlg != null) {
					srot_dlg.dismiss();
				}
				if (!currentOrderBy.equals(OrderBy_latest)) {
					MobclickAgent.onEvent(mContext, uemngId,
							"latest_srot_click");
					if (lastSrot != null) {
						lastSrot.setSelected(false);
					}
					tv_list_srot_latest.setSelected(true);
					lastSrot = tv_list_srot_latest;
					currentOrderBy = OrderBy_latest;
					adapter = null;
					req.pageNum = 1;
					req.orderBy = currentOrderBy;
					lv_content.setAdapter(null);
					plv_content.setRefreshing();
					reqData();

				}

				break;
			default:
				break;
			}
		}

	};

}
