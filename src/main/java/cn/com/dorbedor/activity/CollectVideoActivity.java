/*
 * Shows the signed-in user's collected videos as a paged, pull-to-refresh list and lets the user
 * select entries and delete them on the server. onStart clears the list and calls reqDatas for
 * page 1. Each successful response merges new videos into videoList, skipping duplicate videoid
 * values, then rebuilds the adapter through setCvAdapter and advances pageNum_Video. The title
 * button toggles isDelete, which the adapter reads to show check marks and the item click listener
 * reads to choose between selecting a row and opening its detail page. Selections live in
 * cvSelectedItems and are sent to the server by deleteDatas, which removes them locally only after
 * a zero recode.
 */
package cn.com.dorbedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.model.CollectAndAttentionVideoInfo;
import cn.com.dorbedor.model.DelCollectAndAttentionVideoReq;
import cn.com.dorbedor.model.FindCollectAndAttentionVideoRes;
import cn.com.dorbedor.model.FindCommedVideoReq;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.UserPrefs;

public class CollectVideoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	TitleView titleView;
	RelativeLayout no_Record_layout;// 无记录布局
	RelativeLayout haveRecord_layout;// 有记录布局
	PullToRefreshListView cv_RefreshListView;
	private ListView cvListView;
	private ILoadingLayout endLabels;
	
	ImageView selectImg;
	TextView allSelect_tv;
	private LinearLayout delete_allselect;// 全选
	private LinearLayout delete_confrim;// 删除确认
	LinearLayout progressContent;
	View foot_layout;
	
	private ImageView img_video;
	private TextView vedioName;
	private TextView tv_playNum;
	private TextView praiseinfo_tv;
	
	CommonAdapter<CollectAndAttentionVideoInfo> cvAdapter;
	
	/**
	 * Read once when the activity object is built, so every request from this instance sends the
	 * same id.
	 */
	String userId = UserPrefs.getUserId();
	/**
	 * True means edit mode: rows show the select image, and taps toggle selection instead of
	 * opening the detail page.
	 */
	boolean isDelete = false;
	/**
	 * Membership is tested by looping and comparing videoid, not by set lookups, wherever a
	 * selection is checked.
	 */
	HashSet<CollectAndAttentionVideoInfo> cvSelectedItems = new HashSet<CollectAndAttentionVideoInfo>();
	List<CollectAndAttentionVideoInfo> videoList = new ArrayList<CollectAndAttentionVideoInfo>();
	/**
	 * Filled from the id field of each selected item, not its videoid, just before a delete
	 * request is sent.
	 */
	List<String> videosId_delete = new ArrayList<String>();// 删除一定页数的视频，必须将页数中的每一个id传给服务器

	/**
	 * While set, reqDatas also selects every item of each later page, and the delete is sent with
	 * type "2".
	 */
	boolean isAllselect = false;// 是否全选
	long tempid = 0;
	int pageNum_Video = 1;
	/**
	 * Number of new items added by the latest response; setCvAdapter uses it to choose the scroll
	 * position.
	 */
	int selection = 0;
	
	/**
	 * Stays true until a response carries a non-empty page; until then a pull-up does nothing.
	 */
	boolean isFirstReq = true;
	boolean isRequesting;
	protected final int COLLECTVIDEO_REQUESTCODE = 322;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		isRequesting = false;
		setContentView(R.layout.activity_collectvideo);
		initUI();
	}

	@Override
	protected void onStart() {
		// Runs on every return to the screen, for example after coming back from
		// VideoDetailActivity, so the list is always refetched from page 1.
		super.onStart();
		videoList.clear();
		if (cvAdapter != null) {
			cvAdapter.notifyDataSetChanged();
		}
		pageNum_Video = 1;
		AppUtils.showView(progressContent.findViewById(R.id.progress_bar));
		TextView tv = (TextView) progressContent.findViewById(R.id.tv_tip);
		AppUtils.showView(tv);
		tv.setText("正在加载…");
		
		reqDatas();
	}
	private void initUI() {
		
		progressContent = (LinearLayout) findViewById(R.id.progesss_content);
		initTitleView();
		no_Record_layout = (RelativeLayout) findViewById(R.id.no_Record_layout);
		haveRecord_layout = (RelativeLayout) findViewById(R.id.haveRecord_layout);
		foot_layout = (View) findViewById(R.id.cvfoot_layout);
		delete_allselect = (LinearLayout) findViewById(R.id.delete_allselect);
		delete_confrim = (LinearLayout) findViewById(R.id.delete_confrim);
		allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);
		cv_RefreshListView = (PullToRefreshListView) findViewById(R.id.cv_RefreshListView);
		cv_RefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		cvListView = cv_RefreshListView.getRefreshableView();
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		cv_RefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		endLabels = cv_RefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(
				getResources().getString(R.string.uppull_loadmore));
		endLabels.setRefreshingLabel(getResources().getString(
				R.string.uppull_load));
		endLabels.setReleaseLabel(getResources().getString(
				R.string.uppull_letitgo));
		// 点击条目监听
		cv_RefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// In edit mode a tap toggles the tapped video. If an entry with the same videoid
				// is already selected, it is removed and select-all is cleared; otherwise the
				// row's item is added.
				if(isDelete){
					boolean isExsit = false;
					for(CollectAndAttentionVideoInfo item:cvSelectedItems){
						if(item.videoid.equals(videoList.get((int) arg3).videoid)){
							// The break right after this removal stops the for-each before its
							// iterator moves on from a changed set.
							cvSelectedItems.remove(item);
							isExsit = true;
							break;
						}
					}
					if(isExsit){
						isAllselect = false;
						allSelect_tv.setText("全选");
					}else{
						cvSelectedItems.add(videoList.get((int) arg3));
					}
					cvAdapter.notifyDataSetChanged();
					return;
				}
				// Outside edit mode the row id is used as an index into videoList to open that
				// video's detail page.
				tempid = arg3;
				VideoDetailActivity.actionStart(CollectVideoActivity.this,videoList.get((int) tempid).videoid);
			}
		});
		cv_RefreshListView.setOnRefreshListener(this);
		
		delete_allselect.setOnClickListener(this);
		delete_confrim.setOnClickListener(this);
	}

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.VISIBLE);
		titleView.setRightBtnBackground(R.drawable.menu_edit);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setRightBtnClickListener(titleViewBtnClick);
	}

	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_right_btn:
				// The toggle does nothing until a non-empty page has created the adapter.
				if (cvAdapter != null) {
					if (isDelete) {
						// Leaving edit mode drops every selection and resets select-all, so edit
						// mode always starts with nothing selected.
						isDelete = false;
						foot_layout.setVisibility(View.GONE);
						cvSelectedItems.clear();
						isAllselect = false;
						allSelect_tv.setText("全选");
						titleView.setRightBtnBackground(R.drawable.menu_edit);
					} else {
						isDelete = true;
						foot_layout.setVisibility(View.VISIBLE);
						titleView.setRightBtnBackground(R.drawable.menu_cancel);
					}
					cvAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * 初始化数据adapter
	 */
	final void setCvAdapter() {
		if (videoList != null) {
			// A new adapter is built over the same videoList instance after every successful page
			// load.
			cvAdapter = new CommonAdapter<CollectAndAttentionVideoInfo>(this, videoList, R.layout.item_collectvideo) {
				@Override
				public void convert(ViewHolder helper, View item,
						CollectAndAttentionVideoInfo data, final int position) {
					initItemUI(helper, data);
					boolean isExsit = false;
					// Each row that is bound scans the whole selection set to decide its check
					// image.
					for(CollectAndAttentionVideoInfo selected:cvSelectedItems){
						if(selected.videoid.equals(videoList.get(position).videoid)){
							isExsit = true;
							break;
						}
					}
					if(isExsit){
						selectImg.setImageResource(R.drawable.pr_selected);
					}else{
						selectImg.setImageResource(R.drawable.pr_unselected);
					}
				}
			};
			cv_RefreshListView.setAdapter(cvAdapter);
			// Example: with 20 items, 10 of them new, the list scrolls to index 20 - 10 - 3 = 7,
			// three rows above the first new item at index 10.
			cvListView.setSelection(cvAdapter.getCount() - selection - 3);
			// Hides the loading spinner and tip now that rows are shown.
			AppUtils.hideChildrenFrom(progressContent, 0);
			
		} else {
			cv_RefreshListView.setAdapter(null);
		}
	}

	/**
	 * 初始化条目视图ui
	 * 
	 * @param helper
	 */
	protected void initItemUI(ViewHolder helper,
			CollectAndAttentionVideoInfo video) {
		// The row's views are kept in fields, so convert sets the image on selectImg of the row
		// just bound. These fields only ever hold the most recently bound row.
		selectImg = (ImageView) helper.getView(R.id.isSelect_img);
		
		img_video = (ImageView) helper.getView(R.id.img_video);
		vedioName = (TextView) helper.getView(R.id.vedioName);
		tv_playNum = (TextView) helper.getView(R.id.tv_playNum);
		praiseinfo_tv = (TextView) helper.getView(R.id.praiseinfo_tv);
		
		ImageLoader.getInstance().displayImage(video.photov, img_video,
				ImageOptionsFactory.getSmallestDisplayOptions());
		vedioName.setText(video.title);
		tv_playNum.setText(AppUtils.formatCountString(video.playnum));
		praiseinfo_tv.setText(AppUtils.formatCountString(video.praisenum));
		if (isDelete) {
			selectImg.setVisibility(View.VISIBLE);
		} else {
			selectImg.setVisibility(View.GONE);
		}

	}

	final void reqDatas() {
		// A call made while a request is outstanding is dropped, not queued; for example, a
		// pull-up during the first load does nothing.
		if (!isRequesting) {
			isRequesting = true;
			// Asks for pages of 10 items, numbered from 1.
			FindCommedVideoReq req = new FindCommedVideoReq(userId, pageNum_Video,10);
			new AsyncGsonRequest<FindCollectAndAttentionVideoRes>(
					"http://api.app.example:8081/myself/myselfVideoCollectionRecord.do", req, this) {
				// Reset to false for each incoming item before the scan of videoList.
				private boolean isRepeat;
				@Override
				protected void onPostExecute(FindCollectAndAttentionVideoRes res) {
					if (res != null && res.recode == 0) {
						if (res.videoInfopage != null&&res.videoInfopage.searchvideos!=null) {
							if(!res.videoInfopage.searchvideos.isEmpty()){
							isFirstReq = false;
							no_Record_layout.setVisibility(View.GONE);
							haveRecord_layout.setVisibility(View.VISIBLE);
								// Page 1 replaces the list and later pages append to it. Both
								// paths skip items whose videoid is already present.
								if(pageNum_Video == 1){
									selection = 0;
									videoList.clear();
									for (CollectAndAttentionVideoInfo item : res.videoInfopage.searchvideos) {
										isRepeat = false;
										for(CollectAndAttentionVideoInfo videoItem:videoList){
											if(item.videoid.equals(videoItem.videoid)){
												isRepeat = true;
												break;
											}
										}
										if(!isRepeat){
											videoList.add(item);
											selection++;
										}
									}
								}else{
									selection = 0;
									for (CollectAndAttentionVideoInfo item : res.videoInfopage.searchvideos) {
										isRepeat = false;
										for(CollectAndAttentionVideoInfo videoItem:videoList){
											if(item.videoid.equals(videoItem.videoid)){
												isRepeat = true;
												break;
											}
										}
										if(!isRepeat){
											videoList.add(item);
											selection++;
										}
									}
									// Under select-all, items from the new page are selected too,
									// so the selection keeps covering everything loaded.
									if (isAllselect) {
										for (CollectAndAttentionVideoInfo item : res.videoInfopage.searchvideos) {
											cvSelectedItems.add(item);
										}
									}
								}
							setCvAdapter();
							// The page number advances only after a non-empty page, so an empty or
							// failed response asks for the same page next time.
							pageNum_Video++;
							}else{
								// An empty page 1 shows the no-record layout; an empty later page
								// only shows a no-more-data toast.
								if(pageNum_Video == 1){
									no_Record_layout.setVisibility(View.VISIBLE);
									haveRecord_layout.setVisibility(View.GONE);
									AppUtils.hideChildrenFrom(progressContent, 0);
								}else{
									showToast(getResources().getString(R.string.msg_nomoredata));
								}
							}
						}else{
							no_Record_layout.setVisibility(View.VISIBLE);
							haveRecord_layout.setVisibility(View.GONE);
						}
					}else{
						// A null response or a non-zero recode turns the tip into the retry
						// prompt.
						reTry();
					}
					// Both outcome paths end the refresh indicator and clear isRequesting;
					// otherwise every later reqDatas call would be ignored.
					cv_RefreshListView.onRefreshComplete();
					isRequesting = false;
				}

				@Override
				protected void onPostError(VolleyError error) {
					NetErrorHelper.handleError(CollectVideoActivity.this, error, CollectVideoActivity.this);
					reTry();
					cv_RefreshListView.onRefreshComplete();
					isRequesting = false;
				}
			}.execute();
		}
	}
	
	/**
	 * Hides the spinner and makes the tip text a retry button. A tap shows the spinner again and
	 * calls reqDatas for the current pageNum_Video.
	 */
	private void reTry() {
		final View pb = progressContent.findViewById(R.id.progress_bar);
		AppUtils.hideView(pb);
		final TextView tv = (TextView) progressContent
				.findViewById(R.id.tv_tip);
		tv.setText("加载失败，点击重试！");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showView(pb);
				tv.setText("正在加载…");
				reqDatas();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_allselect:
			if (cvSelectedItems != null && cvAdapter != null) {
				if (isAllselect) {
					isAllselect = false;
					cvSelectedItems.clear();
					allSelect_tv.setText("全选");
				} else {
					isAllselect = true;
					// Adds every loaded row; rows loaded afterwards are added by reqDatas while
					// isAllselect stays true.
					for (int i = 0; i < cvAdapter.getCount(); i++) {
						cvSelectedItems.add(videoList.get(i));
					}
					allSelect_tv.setText("取消全选");
				}
				cvAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_confrim:
			// The confirm dialog opens only when at least one item is selected.
			if (cvSelectedItems != null && videosId_delete != null&&cvSelectedItems.size()>0) {
				final CustomDialog dialog = new CustomDialog(this);
				if(isAllselect){
					dialog.setContent("清空所有的视频收藏记录？");
				}else{
				dialog.setContent("删除选中的视频收藏记录？");
				}
				dialog.show();
				dialog.setButtonListener(new CustomDialog.OnDialogListener() {

					@Override
					public void onConfirmClick() {
						// Rebuilt from the current selection on each confirm, so ids from an
						// earlier attempt are not sent again.
						videosId_delete.clear();
						for (CollectAndAttentionVideoInfo item : cvSelectedItems) {
							videosId_delete.add(item.id);
						}
						// Type "2" is sent under select-all and "1" otherwise; both requests carry
						// the full id list.
						if(isAllselect){
							DelCollectAndAttentionVideoReq delRequest_all = new DelCollectAndAttentionVideoReq(userId,
									videosId_delete, "2");
							deleteDatas(delRequest_all);
						}else{
							DelCollectAndAttentionVideoReq delRequest = new DelCollectAndAttentionVideoReq(userId,
									videosId_delete, "1");
							deleteDatas(delRequest);
						}
						dialog.dismiss();
					}

					@Override
					public void onCancelClick() {
						dialog.dismiss();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除视频收藏记录
	 * 
	 * @param catRequest
	 */
	final void deleteDatas(final DelCollectAndAttentionVideoReq catRequest) {
		new AsyncGsonRequest<BaseRes>(
				"http://api.app.example:8081/myself/delVideoCollectionRecordByUserid.do", catRequest, this) {

			@Override
			protected void onPostExecute(BaseRes res) {
				// The local list changes only when the server returns recode 0. Any other recode
				// changes nothing and shows no message, and edit mode stays on in both cases.
				if (res != null && res.recode == 0) {
					// removeAll matches by equals, so the selected instances taken from videoList
					// are removed from it.
					videoList.removeAll(cvSelectedItems);
					cvSelectedItems.clear();
					if(videoList.isEmpty()){
						no_Record_layout.setVisibility(View.VISIBLE);
						haveRecord_layout.setVisibility(View.GONE);
					}
					cvAdapter.notifyDataSetChanged();
					showToast("成功删除");
				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				NetErrorHelper.handleError(CollectVideoActivity.this, error, CollectVideoActivity.this);
				showToast("删除失败，请检查网络");
			}
		}.execute();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts from page 1; the response handler then clears and refills videoList.
		pageNum_Video = 1;
		reqDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//防止 刚进入页面 滑动到底部 重复请求
		if(!isFirstReq){
			// Loads pageNum_Video, which already points one past the last page that arrived with
			// items.
			reqDatas();
		}
	}
}
