/*
 * A five-page pager in which each page is a pull-to-refresh list of daily learnings. Page 0 is
 * unfiltered; pages 1 to 4 are filtered by content type. Page views are inflated once in the
 * constructor and kept. A page's state (request, list view, list adapter) is built on its first
 * instantiateItem, which also fires the first load. loadPage posts that page's request and, on
 * success, creates, replaces or extends the list adapter and advances pageNum. Refresh resets
 * pageNum to 1 first. Toasts go through a single reused Toast.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.OldStudyActivity;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.model.Dailylearning;
import cn.com.dorbedor.model.FindDailyLearningsReq;
import cn.com.dorbedor.model.FindDailyLearningsRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public class StudyPageAdapter extends PagerAdapter  implements IToastManager{
	/**
	 * Per-page loading state. The loading flag keeps a second request for the same page from
	 * starting while one is in flight.
	 */
	public class PageState{
		
		 public StudyListAdapter adapter;
		 boolean loading;
		 XRecyclerView recyclerView;
		 int pageIndex;
		 FindDailyLearningsReq request;
	
	}

	

	/**
	 * Indexed by pager position, in step with pages. Both must grow together if a page is added.
	 */
	public PageState[] sections = new PageState[5];
	Toast toast;
	ArrayList<View> pages = new ArrayList<>();;
	 OldStudyActivity activity ;
	public StudyPageAdapter(OldStudyActivity activity){
		super();
		this.activity = activity;
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		pages.add(View.inflate(activity, R.layout.pager_xrv, null));
		
	}
	
	/**
	 * Type filters by index: 0 null (all types), 1 "0" video, 2 "1" audio, 3 "10" viewpoint, 4
	 * "11" image. These are the same codes StudyListAdapter uses to pick holder kinds.
	 */
	private void initSection(View pageView, int i) {
		sections[i] = new PageState();
		
		sections[i].request = new FindDailyLearningsReq();
		switch(i) {
		case 0:
			sections[i].request.rtype = null;
			break;
		case 1:
			//视频
			sections[i].request.rtype = "0";
			
			break;
		case 2:
			//语音
			sections[i].request.rtype = "1";
			break;
		case 3:
			//观点
			sections[i].request.rtype = "10";
			break;
		case 4:
			//图片
			sections[i].request.rtype = "11";
			break;

		}
		
		

		sections[i].pageIndex = i;
		sections[i].recyclerView = (XRecyclerView) pageView.findViewById(R.id.pager_xrv);
		sections[i].recyclerView.setLoadingListener(new PageLoadListener(i));

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		sections[i].recyclerView.setLayoutManager(mLayoutManager);
		loadPage(sections[i]);
	}
	
	public void loadPage(final PageState state) {
		
		// Refresh or load-more calls made while a request is pending are dropped, not queued.
		if(state.loading) {
			return;
		}
		
		
		state.loading = true;
		
		String url = "https://api.learning-app.example/learning/findDailyLearnings.do";
		AppContext.instance.getHttpClient().post(url, FindDailyLearningsRes.class, state.request, new NetWorkListener<FindDailyLearningsRes>(activity){
			

			@Override
			public void onLoginResponse(FindDailyLearningsRes res) {
				// The flag is cleared and both spinners are stopped before the result is
				// inspected, so the list does not stay in a loading state on any outcome.
				state.loading =false;
				
				state.recyclerView.refreshComplete();
				state.recyclerView.loadMoreComplete();
					if(res.recode==0) {
					
					if(res.page!=null&&res.page.result!=null){
						// The first successful result creates the adapter. After that, page 1
						// replaces the rows and any other page appends to them.
						if(state.adapter == null) {
							state.adapter = new StudyListAdapter(activity, res.page.result);
							
							state.recyclerView.setAdapter(state.adapter);
						}else {
							if(state.request.pageNum == 1) {
								state.adapter.setDatas(res.page.result);
							}else {
								state.adapter.AppendDatas(res.page.result);
							}
						}
					
						// With totalpagecount 3, the response for page 3 disables load more, and
						// pageNum then becomes 4.
						if(state.request.pageNum == res.page.totalpagecount){
							state.recyclerView.setLoadingMoreEnabled(false);
						}else {
							state.recyclerView.setLoadingMoreEnabled(true);	
						}
						state.request.pageNum++;
						
					}else {
							// With no page or result, the rows are replaced by an empty list and
							// load more is turned off.
							state.adapter = new StudyListAdapter(activity, new ArrayList<Dailylearning>());
							state.recyclerView.setAdapter(state.adapter);
						
						state.recyclerView.setLoadingMoreEnabled(false);
					}
					}else {
						// A non-zero recode shows the server's message and leaves pageNum
						// unchanged, so the same page is requested again.
						showToast(res.restr);
					}
					
				
				
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only the refresh spinner is stopped here. Clearing loading allows the next pull
				// or load more to retry.
				state.recyclerView.refreshComplete();
				state.loading =false;
				NetErrorHelper.handleError(activity, error, StudyPageAdapter.this);
				
			}
			
			});
	}
	/**
	 * Looks up the section by index each time it is called, so it acts on whatever state that
	 * position currently holds.
	 */
	class PageLoadListener implements XRecyclerView.LoadingListener{
		public int pageIndex ;
		PageLoadListener(int pageIndex){
			this.pageIndex = pageIndex;
		}
		@Override
		public void onRefresh() {
			if(sections[pageIndex] != null) {
				sections[pageIndex].request.pageNum = 1;
			
				loadPage(sections[pageIndex]);
			}
		}

		@Override
		public void onLoadMore() {
			if(sections[pageIndex] != null) {
				loadPage(sections[pageIndex]);
			}
		}
		
	}

	@Override
	public void cancelToast() {
		if(toast!=null) {
			toast.cancel();
		}
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is added again on each visit. destroyItem only detaches it and
		// keeps its section, so returning to a page does not reload it.
		View page = pages.get(position);
		if(sections[position] == null) {
			initSection(page,position);
		}
		 container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void showToast(String string) {
		  // Reusing one Toast means a new message replaces the current one instead of queuing
		  // behind it.
		  if(toast == null) {
			toast = Toast.makeText(activity, string, Toast.LENGTH_SHORT);  
		  }else {
			  toast.setText(string);
		  }
		toast.show();
		
	}

	@Override
	public void showToast(int resId) {
		showToast(activity.getString(resId));
		
	}


}
