/*
 * Shows a paged, pull-to-refresh list of albums fetched by POST. onCreateView builds the views and
 * requests the first page. Pull-down resets req.pageNum to 1 and replaces the list; pull-up
 * appends the next page. The isloading flag allows one request at a time, and the page number
 * advances only after a response with recode 0. Pull-up is turned off once the list holds the
 * server's total count, and tapping an item opens that album's detail screen.
 */
package cn.com.dorbedor.fragment;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumDetailActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.AlbumPageListInfo;
import cn.com.dorbedor.model.AlbumPageRes;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;

/**
 * 专题
 */
public class AlbumFragment extends BaseFragment {

	/**
	 * Assigned in onStart, which the fragment lifecycle runs after onCreateView.
	 */
	HomeActivity mContext;
	PullToRefreshListView plv_content;
	ListView lv;
	/**
	 * req.pageNum is the only paging state: pull-down sets it to 1 and each recode-0 response
	 * increments it.
	 */
	BaseReq req = new BaseReq();
	/**
	 * Stays true from sending a request until its success or error callback, so pull gestures made
	 * in between are ignored.
	 */
	boolean isloading;
	/**
	 * Marks a user pull-down, so the success toast appears for refreshes but not for the initial
	 * load.
	 */
	boolean isDown;

	CommonAdapter<AlbumPageListInfo> adapter;

	private View root;

	@Override
	public void onStart() {
		super.onStart();
		if (mContext == null) {
			mContext = (HomeActivity) getActivity();
		}
	}

	@Override
	public void onRerfer() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_special, null);
		// The status bar placeholder is adjusted only when isHuawei is false: from API 19 it is
		// shown and sized to the reported height if positive, and below that it is hidden.
		if (!ScreenUtils2.isHuawei()) {
			if (Build.VERSION.SDK_INT >= 19) {
				myFindViewById(R.id.status_bar).setVisibility(View.VISIBLE);
				int statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
				if (statusBarHeight > 0) {
					myFindViewById(R.id.status_bar).getLayoutParams().height = statusBarHeight;
				}
			} else {
				myFindViewById(R.id.status_bar).setVisibility(View.GONE);
			}
		}
		initView();
		// Runs after initView because the response callbacks use plv_content and the list view.
		reqData();
		return root;
	}

	final void reqData() {
		if (!isloading) {
			isloading = true;
			AppContext.instance.getHttpClient().post("http://api.videoapp.example:8081/album/findAlbumPages.do", AlbumPageRes.class, req, new NetWorkListener<AlbumPageRes>(mContext) {
				@Override
				public void onLoginResponse(AlbumPageRes response) {
					isloading = false;
					plv_content.onRefreshComplete();
					// When recode is not 0, pageNum stays put, so the next pull-up asks for the
					// same page again.
					if (response != null && response.recode == 0) {
						if (response.albumpage != null && response.albumpage.albumInfos != null && !response.albumpage.albumInfos.isEmpty()) {
							// Page 1 replaces the list contents; later pages are appended.
							if (req.pageNum == 1) {
								if (isDown) {
									isDown = false;
									showToast("刷新成功");
								}
								setAdapter(response.albumpage.albumInfos, false);
							} else {
								setAdapter(response.albumpage.albumInfos, true);
							}
							// Example: with totalcount 25 and pages of 10, 10 and 5, the count
							// reaches 25 after the third page, and only pull-down remains.
							if (adapter.getCount() == response.albumpage.totalcount) {
								plv_content.setMode(Mode.PULL_FROM_START);
							}
						}
						// This also advances when the returned page is empty or missing.
						req.pageNum++;
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					isloading = false;
					plv_content.onRefreshComplete();
					NetErrorHelper.handleError(mContext, error, AlbumFragment.this);
				}
			});
		}
	}

	private void initView() {
		TextView tv_day = (TextView) myFindViewById(R.id.tv_title);
		tv_day.setText("专题");
		myFindViewById(R.id.back_new).setVisibility(View.GONE);

		plv_content = (PullToRefreshListView) myFindViewById(R.id.plv_content);
		// BOTH is restored on each pull-down, because reaching the end switches the list to
		// PULL_FROM_START.
		plv_content.setMode(Mode.BOTH);
		plv_content.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = true;
				req.pageNum = 1;
				plv_content.setMode(Mode.BOTH);
				reqData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				reqData();
			}
		});

		lv = plv_content.getRefreshableView();
		lv.setDividerHeight(0);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions include the header views, so their count is subtracted to
				// index the adapter data.
				AlbumPageListInfo item = adapter.getItem(position - lv.getHeaderViewsCount());
				AlbumDetailActivity.actionStart(mContext, item.albumid);
			}
		});
	}

	private View myFindViewById(int v) {
		return root.findViewById(v);
	}

	/**
	 * The first call creates the adapter whatever isloadMore is. Later, a load-more appends only
	 * items not already present, checked with contains (equals); any other call replaces the data.
	 */
	final void setAdapter(List<AlbumPageListInfo> datas, boolean isloadMore) {
		if (adapter == null) {
			adapter = new CommonAdapter<AlbumPageListInfo>(mContext, datas, R.layout.item_list_special) {

				@Override
				public void convert(ViewHolder helper, View item, AlbumPageListInfo bean, int position) {
					ImageView album_img = helper.getView(R.id.album_img);
					TextView tv_album_title = helper.getView(R.id.tv_album_title);
					TextView tv_album_desc = helper.getView(R.id.tv_album_desc);
					TextView tv_album_cout = helper.getView(R.id.tv_album_cout);
					TextView tv_album_sub = helper.getView(R.id.tv_album_sub);

					ImageLoader.getInstance().displayImage(bean.photourl, album_img, ImageOptionsFactory.getSmallestDisplayOptions());
					tv_album_title.setText(bean.albumname);
					tv_album_desc.setText(bean.summary);
					tv_album_cout.setText(bean.refcount + "项内容");
					tv_album_sub.setText(bean.subscribenum + "人订阅");
				}
			};
			lv.setAdapter(adapter);
		} else if (isloadMore) {
			List<AlbumPageListInfo> oldDatas = adapter.getDatas();
			if (datas != null && !datas.isEmpty()) {
				for (AlbumPageListInfo itemDetailInfo : datas) {
					if (!oldDatas.contains(itemDetailInfo)) {
						oldDatas.add(itemDetailInfo);
					}
				}
				adapter.setDatas(oldDatas);
			}
		} else {
			adapter.setDatas(datas);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking pairs onPageStart here with onPageEnd in onPause, using the same uemngId.
		MobclickAgent.onPageStart(uemngId);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(uemngId);
		MobclickAgent.onPause(mContext);
	}

	public static final String uemngId = "albumFragment";

}
