/*
 * Shows one interest category's videos as a paged list with pull-to-refresh, and opens a video's
 * detail screen when a row is tapped. The category name given to newInstance becomes an index in
 * setcategory. onCreateView then builds the views and requests page 1. Each successful response
 * either replaces the list (page 1) or appends to it, rebuilds the adapter and moves pageNum
 * forward. Pulling down starts again at page 1, and pulling up asks for pageNum. A network error
 * turns the progress area into a tap-to-retry prompt. The host activity is cast to
 * SCategoryResultActivity and to IToastManager.
 */
package cn.com.dorbedor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.activity.SCategoryResultActivity;
import cn.com.dorbedor.activity.SearchCategoryActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.SearchVideoByInterestTypeReq;
import cn.com.dorbedor.model.SearchVideoByInterestTypeRes;
import cn.com.dorbedor.model.SearchVideos;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.SharedPreferencesManager;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;

public class SearchVideoFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> ,View.OnClickListener{
	protected static final String TAG = "SearchVideoFragment";
	private LinearLayout progesss_content;
	private RelativeLayout no_Record_layout;
	private TextView goMain_tv;
	private PullToRefreshListView sv_RefreshListView;
	private ListView videoListView;
	private ILoadingLayout endLabels;
	private CommonAdapter<SearchVideos> videoAdapter;

	private List<SearchVideos> searchVideoList = new ArrayList<SearchVideos>();
	/**
	 * Next page to request, counted from 1. It moves forward only after a non-empty page arrives.
	 */
	private int pageNum = 1;
	private int category = -1;
	/**
	 * Number of rows the last successful response added. setSvAdapter uses it to pick the row to
	 * scroll to.
	 */
	private int selection = 0;
	/**
	 * Stays true until a non-empty page arrives, and is set true again by pull-down. While it is
	 * true, pull-up loads nothing.
	 */
	private boolean isFirstReq = true;
	private String categoryName;
	/**
	 * setcategory reads the name back from these arguments, so the fragment must be built here.
	 * Without arguments, getArguments() returns null and onCreateView fails.
	 */
	public static SearchVideoFragment newInstance(String categoryName) {
		final Bundle args = new Bundle();
		args.putString("categoryName", categoryName);
		final SearchVideoFragment searchVideoFragment = new SearchVideoFragment();
		searchVideoFragment.setArguments(args);
		return searchVideoFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_searchvideo, null);
		setcategory();
		initUI(view);
		reqDatas();
		return view;
	}

	// maps the category name to the server's interest type index
	private void setcategory() {
		// Any name not in the seven listed maps to 7. A missing name leaves categoryName null, and
		// the first equals call throws.
		categoryName = getArguments().getString("categoryName");
		if(categoryName.equals("新史记")){
			category = 0;
		}else if(categoryName.equals("人物传")){
			category = 1;
		}else if(categoryName.equals("地方志")){
			category = 2;
		}else if(categoryName.equals("美丽说")){
			category = 3;
		}else if(categoryName.equals("奇怪谈")){
			category = 4;
		}else if(categoryName.equals("自然界")){
			category = 5;
		}else if(categoryName.equals("军事家")){
			category = 6;
		}else{
			category = 7;
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void reqDatas() {
		// Asks for 15 items per page, using the current category and pageNum.
		SearchVideoByInterestTypeReq req = new SearchVideoByInterestTypeReq(category, pageNum, 15);
		searchVideoByInterestType(req);
	}
	
	private void searchVideoByInterestType(final SearchVideoByInterestTypeReq req) {
		new AsyncGsonRequest<SearchVideoByInterestTypeRes>("http://203.0.113.10/kjserver/search/searchVideoByInterestTypePage.do", req, getActivity()) {

			@Override
			protected void onPostExecute(SearchVideoByInterestTypeRes res) {
				// If the response is null or recode is nonzero, the list and views stay as they
				// are. Only the refresh indicator below is closed.
				if (res != null && res.recode == 0) {
					if(res.videopage == null){
						no_Record_layout.setVisibility(View.VISIBLE);
						sv_RefreshListView.setVisibility(View.GONE);
					}else{
						no_Record_layout.setVisibility(View.GONE);
						sv_RefreshListView.setVisibility(View.VISIBLE);
						if (res.videopage.searchvideos.isEmpty() == false) {
							isFirstReq = false;
							// For page 1, the response list itself becomes searchVideoList, and
							// later pages are appended into it. Example: 15 items on page 1 give
							// selection 15; a later page of 7 items gives selection 7.
							if (req.pagenum == 1) {
								selection = res.videopage.searchvideos.size();
								searchVideoList.clear();
								searchVideoList = res.videopage.searchvideos;
							} else {
								selection = 0;
								for (SearchVideos SearchVideo : res.videopage.searchvideos) {
									searchVideoList.add(SearchVideo);
									selection++;
								}
							}
							setSvAdapter();
							// Worked out from the requested page, so a response for page 2 sets
							// pageNum to 3.
							pageNum = req.pagenum + 1;
						}else {
							// An empty page leaves pageNum unchanged, so the next pull-up asks for
							// the same page again.
							showToast(getResources().getString(R.string.msg_nomoredata));
						}
					}
				}
				// Runs on every successful response, whether it brought data, no data or a bad
				// code, so the header or footer spinner always stops.
				sv_RefreshListView.onRefreshComplete();
			}

			@Override
			protected void onPostError(VolleyError e) {
				NetErrorHelper.handleError(getActivity(), e, (IToastManager) getActivity());
				LogUtil.errorWithThrowable("AsyncGsonRequest", "获得视频列表失败", e);
				// Hides the spinner and swaps the tip text for a retry prompt. Tapping the prompt
				// requests the current pageNum again.
				reTry();
				sv_RefreshListView.onRefreshComplete();
			}

			private void reTry() {
				final View progressBar = progesss_content
						.findViewById(R.id.progressbar);
				AppUtils.hideView(progressBar);
				final TextView textView = (TextView) progesss_content
						.findViewById(R.id.tv_tip);
				textView.setText("加载失败，点击重试！");
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.showView(progressBar);
						textView.setText("正在加载…");
						reqDatas();
					}
				});

			}
		}.execute();
	}

	protected void setSvAdapter() {
		if (searchVideoList != null) {
			// A new adapter is built over the same list on every successful load.
			videoAdapter = new CommonAdapter<SearchVideos>(getActivity(),searchVideoList,R.layout.item_searchvideo) {
				@Override
				public void convert(ViewHolder holder, View convertView, SearchVideos sv, int position) {
					TextView vedioName = holder.getView(R.id.vedioName);
					TextView tv_playNum = holder.getView(R.id.tv_playNum);
					TextView tv_praiseNum = holder.getView(R.id.tv_praiseNum);
					vedioName.setText(sv.getTitle());
					tv_playNum.setText(sv.getPlaynum() + "");
					tv_praiseNum.setText(sv.getPraisenum()+"");
					holder.setImageUrl(R.id.img_video, sv.getPhotov(),ImageOptionsFactory.getSmallestDisplayOptions());
				}
			};
			// The selection below picks the first new row. Example: 15 rows plus a page of 7 gives
			// 22 - 7 = 15. After page 1, count minus count is 0, which is the top.
			sv_RefreshListView.setAdapter(videoAdapter);
			// keep the newly loaded items in view
			videoListView.setSelection(videoAdapter.getCount() - selection);
			if (searchVideoList.size() > 0) {
				// Once any rows exist, every child of the progress area is hidden, the retry
				// prompt included.
				AppUtils.hideChildrenFrom(progesss_content, 0);
			}
		} else {
			sv_RefreshListView.setAdapter(null);
		}
	}

	private void showToast(String msg) {
		Activity activity = getActivity();
		if (activity != null) {
			SCategoryResultActivity ac = (SCategoryResultActivity) activity;
			ac.showToast(msg);
		}
	}

	private void initUI(View view) {
		progesss_content = (LinearLayout)view.findViewById(R.id.progesss_content);
		no_Record_layout = (RelativeLayout) view.findViewById(R.id.no_Record_layout);
		goMain_tv = (TextView) view.findViewById(R.id.goMain_tv);
		sv_RefreshListView = (PullToRefreshListView) view.findViewById(R.id.sv_RefreshListView);
		sv_RefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		sv_RefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		sv_RefreshListView.setOnRefreshListener(this);
		videoListView = sv_RefreshListView.getRefreshableView();
		sv_RefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The flags (false, true) choose only the footer labels, so these texts apply to pull-up.
		endLabels = sv_RefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));
		endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));
		endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));
		// Shows the refresh indicator at once while the first request from onCreateView is
		// running.
		sv_RefreshListView.setRefreshing(true);
		goMain_tv.setOnClickListener(this);
		sv_RefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
			// The row id, cast to int, serves as the index into the adapter. The click position is
			// not used.
			SearchVideos svInfo = videoAdapter.getItem((int)id);
			VideoDetailActivity.actionStart(getActivity(),svInfo.getVideoid());
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts paging again; the next successful response replaces the whole list.
		pageNum = 1;
		isFirstReq = true;
		reqDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Before any non-empty page has arrived, pull-up only closes the footer so it does not
		// keep spinning.
		if (isFirstReq == false) {
			reqDatas();
		} else {
			sv_RefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goMain_tv:
			// Opens HomeActivity on the tab named by GoToWhere. REORDER_TO_FRONT brings an
			// existing instance in the task to the front instead of stacking a new one. It then
			// closes this activity and the category activity through its static field.
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.putExtra("identity", SharedPreferencesManager.getIdentity());
			intent.putExtra("GoToWhere", "tab_kan");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			getActivity().finish();
			SearchCategoryActivity.searchCategoryActivity.finish();
			break;

		default:
			break;
		}
	}
}
