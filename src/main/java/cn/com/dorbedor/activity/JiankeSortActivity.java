/*
 * Shows a paged ranking list of users under a header with the current user's own standing and a
 * search box. onCreate builds the views and fires the first rank request; pull-down and pull-up
 * gestures fire later ones. Each rank reply fills the list through fillRankDatas and the header
 * through fillMyData. Two flags, isReqRank and isReqing, let at most one rank request and one
 * message request run at a time. pagenum holds the next page to ask for.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.FindRankReq;
import cn.com.dorbedor.model.FindRankRes;
import cn.com.dorbedor.model.FindSysMsgInfoReq;
import cn.com.dorbedor.model.FindSysMsgInfoRes;
import cn.com.dorbedor.model.MyInfo;
import cn.com.dorbedor.model.UserInfos;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

/**
 * Acts as its own click, item-click and refresh listener, so every callback shares the fields
 * below.
 */
public class JiankeSortActivity extends BaseActivity implements OnClickListener,OnItemClickListener,OnRefreshListener2<ListView>{

	private static final String TAG = "JiankeSortActivity";
	private Activity mContext;
	private TitleView titleView;
	private LayoutInflater layoutInflater;
	private EditText search_et;
	private TextView search_tv;
	private RelativeLayout myInfo;
	private ImageView searchClear_img;
	ImageView iv_jsortpic;
	ImageView iv_jsortrank;
	TextView tv_jsortname;
	TextView iv_jsortrankword;
	TextView tv_jsortpos;
	private View headView;
	PullToRefreshListView pullToRefreshListView; 
	private ListView listView;
	private CommonAdapter<UserInfos> adapter;
	private ILoadingLayout endLabels;
	private View mBack;
	/**
	 * True while a rank request is in flight; calls to reqRankDatas made meanwhile are dropped,
	 * not queued.
	 */
	boolean isReqRank=false;
	/**
	 * Next page number to request, starting at 1. It advances only after a non-empty page arrives.
	 */
	int pagenum=1;
	boolean isReqing=false;
	/**
	 * Taken from the "id" extra; it stays -1 when the screen is opened through actionStart2.
	 */
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_jiankesort);
		ScreenUtils2.adjustStatusBarHeight(this);
		id = getIntent().getIntExtra("id", -1);
		this.mContext = this;
		
		// The title view is set up before initUI, which then starts the network requests.
		initTitleView();
		initUI();
	}

	private void initUI() {
		layoutInflater = getLayoutInflater();
		headView = layoutInflater.inflate(R.layout.headview_jiankesort, null);
		search_et = (EditText) headView.findViewById(R.id.search_et);
		search_et.setFocusable(true);
		search_et.setFocusableInTouchMode(true);
		search_et.requestFocus();
		search_et.setOnClickListener(this);
		search_tv = (TextView) headView.findViewById(R.id.search_tv);
		myInfo = (RelativeLayout) headView.findViewById(R.id.myinfo);
		myInfo.setOnClickListener(this);
		searchClear_img = (ImageView) headView.findViewById(R.id.searchClear_img);
		
		iv_jsortpic=(ImageView) headView.findViewById(R.id.iv_jsortpic);
		iv_jsortrank=(ImageView) headView.findViewById(R.id.iv_jsortrank);
		tv_jsortname=(TextView) headView.findViewById(R.id.tv_jsortname);
		tv_jsortpos=(TextView) headView.findViewById(R.id.tv_jsortpos);
		iv_jsortrankword=(TextView) headView.findViewById(R.id.iv_jsortrankword);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.jiansort_listView);
		listView = pullToRefreshListView.getRefreshableView();
		
		pullToRefreshListView.setMode(Mode.BOTH);
		endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));
		endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));
		endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));
		listView.setOnItemClickListener(this);
		// The header goes in before any adapter exists; the adapter is set only when the first
		// page arrives in fillRankDatas.
		listView.addHeaderView(headView);
		
		mBack = findViewById(R.id.back_new);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loads page 1 as a replace, not an append. The refresh listener is not registered yet, so
		// setRefreshing below only shows the spinner.
		reqRankDatas(false);
		reqMsg();
		pullToRefreshListView.setRefreshing(true);
	}


	/**
	 * Sends a request only when an id was passed in, and only if no such request is already
	 * running.
	 */
	private void reqMsg() {
		if(!isReqing){
			isReqing=true;
			if(id!=-1){
				FindSysMsgInfoReq reqparam=new FindSysMsgInfoReq(id);
				AsyncGsonRequest<FindSysMsgInfoRes> task=new AsyncGsonRequest<FindSysMsgInfoRes>("http://api.rankapp.example:8081/msg/findSysMsgInfo.do", reqparam, mContext){

					@Override
					protected void onPostExecute(FindSysMsgInfoRes result) {
						isReqing=false;
						if(result!=null){
							if(result.recode==0){
								
								if(result.msgdto!=null){
								}
							}
						}
						
					}

					@Override
					protected void onPostError(VolleyError error) {
						NetErrorHelper.handleError(JiankeSortActivity.this, error, JiankeSortActivity.this);
						isReqing=false;
					}
				};
				task.execute();
			}
		}
		
	}

	/**
	 * Asks the server for page pagenum, 10 rows, of the ranking for the stored user id and
	 * identity. isAppend is captured for the reply, so the same method serves both the first load
	 * and later pulls.
	 */
	private void reqRankDatas(final boolean isAppend) {
		if(!isReqRank){
			isReqRank=true;
			FindRankReq res=new FindRankReq(UserPrefs.getUserId(),UserPrefs.getIdentity(),pagenum,10);
			AsyncGsonRequest<FindRankRes> task=new AsyncGsonRequest<FindRankRes>("http://api.rankapp.example:8081/au/findUser1Rank.do", res, mContext) {

				@Override
				protected void onPostExecute(FindRankRes result) {
					
					isReqRank=false;
					// The spinner is stopped on every reply, including error codes and empty
					// pages.
					pullToRefreshListView.onRefreshComplete();
					if(result!=null){
						
						if(result.recode==0){
							

							// Worked case: the first load asks for page 1 and gets rows, so
							// pagenum becomes 2. A pull-up then asks for page 2 and appends it. An
							// empty page leaves pagenum unchanged and shows a toast instead.
							if(result.userpage!=null&&result.userpage.userInfos!=null&&!result.userpage.userInfos.isEmpty()){
								fillRankDatas(result.userpage.userInfos, isAppend);
								pagenum++;
							}else{
								showToast("没有更多数据");
							}
							if(result.myinfo!=null){
								fillMyData(result.myinfo);
							}
							else{
								String photourl = UserPrefs.getCurrentUser().getPhotourl();
								ImageLoader.getInstance().displayImage(photourl, iv_jsortpic, ImageOptionsFactory.getPhotoDisplayOptions());
								iv_jsortrank.setVisibility(View.GONE);
								tv_jsortname.setVisibility(View.GONE);
								tv_jsortpos.setVisibility(View.GONE);
								iv_jsortrankword.setVisibility(View.VISIBLE);
							}
						}
						
					}
					
				}
				
				@Override
				protected void onPostError(VolleyError error) {
					// The flag is cleared first so a later pull can retry after an error.
					isReqRank=false;
					NetErrorHelper.handleError(JiankeSortActivity.this, error, JiankeSortActivity.this);
					pullToRefreshListView.onRefreshComplete();
				}
			}; 
			task.execute();
		}
	}
	/**
	 * Fills the header from the server's view of the current user. Rank values 0, 1 and 2 each get
	 * their own colour, and any other value gets sort_more. For example, rank 5 is drawn in
	 * sort_more as "5".
	 */
	final void fillMyData(MyInfo myinfo) {
		
		ImageLoader.getInstance().displayImage(myinfo.photourl, iv_jsortpic, ImageOptionsFactory.getPhotoDisplayOptions());
		iv_jsortrank.setImageResource(AppUtils.getLevelIcon(myinfo.userlevel));
		tv_jsortname.setText(myinfo.username);
		int rank=myinfo.rank;
		if(rank==0)
			tv_jsortpos.setTextColor(getResources().getColor(R.color.sort_one));
		else if(rank==1)
			tv_jsortpos.setTextColor(getResources().getColor(R.color.sort_two));
		else if(rank==2)
			tv_jsortpos.setTextColor(getResources().getColor(R.color.sort_three));
		else
			tv_jsortpos.setTextColor(getResources().getColor(R.color.sort_more));
		
		tv_jsortpos.setText(rank+"");
	}
	
	/**
	 * The first call creates the adapter from infos, whatever isAppend is, and only then wires the
	 * refresh listener. Later calls either merge into or replace the adapter's list.
	 */
	final void fillRankDatas(List<UserInfos> infos,boolean isAppend) {
		if(adapter==null){
			adapter=new CommonAdapter<UserInfos>(mContext,infos,R.layout.item_jiankepaihang) {

				@Override
				public void convert(ViewHolder helper, View convertView,
						UserInfos item, int position) {
					helper.setImageUrl(R.id.iv_jsortpic, item.photourl, ImageOptionsFactory.getPhotoDisplayOptions());
					helper.setImageResource(R.id.iv_jsortrank, AppUtils.getLevelIcon(item.userlevel));
					helper.setText(R.id.tv_jsortname, item.username);
					TextView posT=(TextView) helper.getView(R.id.tv_jsortpos);
					// position here is the row's index within the adapter, so headers are not
					// counted. The first three rows get the podium colours, while the text shows
					// the item's own rank value.
					if(position==0)
						posT.setTextColor(getResources().getColor(R.color.sort_one));
					else if(position==1)
						posT.setTextColor(getResources().getColor(R.color.sort_two));
					else if(position==2)
						posT.setTextColor(getResources().getColor(R.color.sort_three));
					else
						posT.setTextColor(getResources().getColor(R.color.sort_more));
					
					posT.setText(item.rank+"");
				}
			};
			listView.setAdapter(adapter);
			pullToRefreshListView.setMode(Mode.BOTH);
			pullToRefreshListView.setOnRefreshListener(this);
		}else{
			if(isAppend){
				List<UserInfos> oldDatas=adapter.getDatas();
				if(infos!=null&&!infos.isEmpty()){
					for(UserInfos item:infos){
						// Skips rows already present, judged by UserInfos.equals, so a page
						// fetched twice adds no duplicates.
						if(!oldDatas.contains(item)){
							oldDatas.add(item);
						}
					}
					// Hands the same list object back after appending to it in place.
					adapter.setDatas(oldDatas);
				}
			}else{
				adapter.setDatas(infos);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Starts the screen with a message id for reqMsg; actionStart2 below starts it without one.
	 */
	public static void actionStart(Context ctx,int id) {
		Intent intent = new Intent(ctx, JiankeSortActivity.class);
		intent.putExtra("id", id);
		ctx.startActivity(intent);
	}
	public static void actionStart2(Context ctx) {
		Intent intent = new Intent(ctx, JiankeSortActivity.class);
		ctx.startActivity(intent);
	}
	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the header's own-info block opens the stored user's space.
		case R.id.myinfo:
			UserSpaceActivity.actionStart(mContext, UserPrefs.getUserId());
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list holds the pull-to-refresh header and headView before the first item
		if (adapter == null) {
			return;
		}
		// For example, with two header views, position 2 maps to the first adapter row, index 0.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= adapter.getCount()) {
			return;
		}
		UserSpaceActivity.actionStart(mContext, adapter.getItem(index).userid);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging before asking, so the reply replaces the list with page 1.
		pagenum=1;
		reqRankDatas(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the current pagenum, which already points past the last page received.
		reqRankDatas(true);
	}

}
