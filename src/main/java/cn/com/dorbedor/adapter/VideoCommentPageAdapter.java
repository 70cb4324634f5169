/*
 * A two-page pager of comment lists for one video: page 0 asks for "hot" order and page 1 for
 * "latest". A page's state (request with the video id and type, list view, empty layout, list
 * adapter) is built on its first instantiateItem, and initSection then loads the first page.
 * loadComments posts the request. On success it replaces or appends comments, sets load more, and
 * switches between the list and the empty layout. Returning to a page that is showing its empty
 * layout rebuilds the adapter and reloads from page 1.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public class VideoCommentPageAdapter extends PagerAdapter {

	/**
	 * One per pager page. loading blocks overlapping requests for that page.
	 */
	class CommentPageState {
		CommentListAdapter adapter;

		FindCommentPageReq request;
		XRecyclerView recyclerView;

		boolean loading;
		RelativeLayout emptyLayout;

	}

	public int videoType;
	public String videoId;

	/**
	 * Indexed by pager position. Its size of 2 matches the two pages inflated in the constructor.
	 */
	public CommentPageState[] sections = new CommentPageState[2];

	ArrayList<View> pages;

	VideoDetailActivity activity;

	int tabType;

	/**
	 * videoType is sent in each request as a number and handed to CommentListAdapter as a string.
	 */
	public VideoCommentPageAdapter(VideoDetailActivity activity, String videoId, int videoType, int tabType) {
		this.pages = new ArrayList<View>();
		this.activity = activity;
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		this.tabType = tabType;
		this.videoId = videoId;
		this.videoType = videoType;

	}

	private void loadComments(final CommentPageState state) {

		// Load-more or refresh calls made during a pending request are ignored.
		if (state.loading) {
			return;
		}

		state.loading = true;

		String url = "https://api.learning-app.example/comment/findCommentPage.do";
		AppContext.instance.getHttpClient().post(url, FindCommentPageRes.class, state.request,
				new NetWorkListener<FindCommentPageRes>(activity) {

					@Override
					public void onErrorResponse(VolleyError error) {
						state.recyclerView.refreshComplete();
						state.loading = false;
						NetErrorHelper.handleError(activity, error, activity);
						// initSection always sets the adapter before the first load, so it is
						// non-null here. The empty layout replaces the list only when nothing has
						// been loaded, and existing comments stay visible after a failed later
						// page.
						if (state.adapter.getItemCount() == 0) {
							state.recyclerView.setVisibility(View.GONE);
							state.emptyLayout.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onLoginResponse(FindCommentPageRes res) {

						state.recyclerView.refreshComplete();
						state.recyclerView.loadMoreComplete();
						state.loading = false;
						if (res.recode == 0) {
							if (res.page != null && res.page.result != null) {
								// Page 1 replaces the comments (first load or refresh); any later
								// page appends to them.
								if (state.request.pageNum == 1) {
									state.adapter.change(res.page.result);
								} else {
									state.adapter.append(res.page.result);
								}
								// With totalpagecount 2, the response for page 2 disables load
								// more, and pageNum then becomes 3.
								if (state.request.pageNum == res.page.totalpagecount) {
									state.recyclerView.setLoadingMoreEnabled(false);
								} else {
									state.recyclerView.setLoadingMoreEnabled(true);
								}
								state.request.pageNum++;

							} else {
								// A missing page or result stops load more but keeps the comments
								// already shown.
								state.recyclerView.setLoadingMoreEnabled(false);
							}
							// Visibility is decided from the merged item count. A non-zero recode
							// skips this block, leaves both views as they were and shows no
							// message.
							if (state.adapter.getItemCount() == 0) {
								state.recyclerView.setVisibility(View.GONE);
								state.emptyLayout.setVisibility(View.VISIBLE);
							} else {
								state.recyclerView.setVisibility(View.VISIBLE);
								state.emptyLayout.setVisibility(View.GONE);
							}
						}
					}

				});
	}

	/**
	 * Always installs a fresh empty adapter, so any earlier comments are dropped before the
	 * reload.
	 */
	public void initSection(CommentPageState state) {

		state.adapter = new CommentListAdapter(activity, new ArrayList<>(), videoId, videoType + "");
		state.recyclerView.setAdapter(state.adapter);
		loadComments(state);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		if (sections[position] == null) {

			sections[position] = new CommentPageState();

			sections[position].request = new FindCommentPageReq();

			sections[position].recyclerView = (XRecyclerView) page.findViewById(R.id.pager_xrv);
			// Forces the list to full screen width, whatever the inflated layout declares.
			sections[position].recyclerView.getLayoutParams().width = AppContext.instance.getScreenWidth();
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
			mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			sections[position].recyclerView.setLayoutManager(mLayoutManager);
			sections[position].recyclerView.setLoadingListener(new CommentLoadListener(sections[position]));

			sections[position].emptyLayout = (RelativeLayout) page.findViewById(R.id.child_coimment_empty);
			sections[position].request.rid = videoId;
			sections[position].request.rtype = videoType;
			// 0 热门
			if (position == 0) {
				sections[position].request.order = "hot";
			} else {
				// 非0 最新
				sections[position].request.order = "latest";
			}

			initSection(sections[position]);
		} else if (sections[position].emptyLayout.getVisibility() == View.VISIBLE) {
			sections[position].request.pageNum = 1;
			initSection(sections[position]);
		}

		container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Holds the section object itself rather than its index, so it always acts on the state it was
	 * created with.
	 */
	public class CommentLoadListener implements XRecyclerView.LoadingListener {

		CommentPageState section;

		CommentLoadListener(CommentPageState section) {
			this.section = section;
		}

		@Override
		public void onLoadMore() {
			if (section != null && section.request != null) {
				loadComments(section);

			}
		}

		@Override
		public void onRefresh() {
			if (section != null && section.request != null) {
				section.request.pageNum = 1;

				loadComments(section);
			}
		}

	}
}
