/*
 * Shows the signed-in user's system messages in a pull-to-refresh list and lets the user open or
 * delete them. Each fetch goes through reqMsgData, which runs on every resume and every pull-down,
 * and only one fetch runs at a time. Its result goes to initSysMsgData, which builds the adapter
 * the first time and afterwards only swaps its data. A long press asks for confirmation and sends
 * a delete request. On success the adapter is dropped and the list is refetched, which builds a
 * new one. Taps read the isSystem flag that the row binder sets to choose which detail screen to
 * open.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.DelSysMsgReq;
import cn.com.dorbedor.model.DelSysMsgRes;
import cn.com.dorbedor.model.FindSysMsgReq;
import cn.com.dorbedor.model.FindSysMsgRes;
import cn.com.dorbedor.model.SysMsgs;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

/**
 * 消息中心
 *
 */
public class SysMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "SysMsgActivity";
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	CommonAdapter<SysMsgs> adapter;
	Context mContext;
	/**
	 * Set before a fetch starts and cleared in both the success and error callbacks. A resume and
	 * a pull-down that arrive together therefore start only one request.
	 */
	boolean isReqing = false;
	private View mBack;

	@Override /** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_msgcenter);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		/** 标题 */
		initTitleView();
		// 配置pulltorefreshlistview
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.msgcenter_pulltorefreshlistview);
		// The refreshable view is the inner ListView. Item listeners and the adapter go on it, not
		// on the pull-to-refresh wrapper.
		listView = pullToRefreshListView.getRefreshableView();

		// This only shows the refreshing indicator. The refresh listener is attached below, so the
		// first load comes from onResume, which calls onRefreshComplete to hide the indicator
		// again.
		pullToRefreshListView.setRefreshing(true);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final CustomDialog dialog = new CustomDialog(mContext);
				dialog.show();;
				dialog.setContent("确认删除此条消息？");
				dialog.setButtonListener(new CustomDialog. OnDialogListener() {
					@Override
					public void onConfirmClick() {
						// The list position is one ahead of the adapter index because of the
						// list's leading header row. So position 1 deletes adapter item 0, and
						// onItemClick uses the same offset.
						DelSysMsgReq req = new DelSysMsgReq("" + adapter.getItem(position-1).msgid);
						new AsyncGsonRequest<DelSysMsgRes>("http://api.msgserver.example:8081/msg/delSysMsgInfo.do", req,mContext) {
							@Override
							protected void onPostExecute(DelSysMsgRes res) {
								// The dialog is dismissed only when recode is 0. On a non-zero
								// recode or a network error it stays open so the user can retry or
								// cancel.
								if(res != null && res.recode == 0){
									//删除成功的情况
									showToast("删除成功");
									// Clearing the field makes the following reqMsgData build a
									// fresh adapter in initSysMsgData. If the server then returns
									// no messages, the list stays empty instead of showing the
									// deleted row.
									adapter = null;
									listView.setAdapter(adapter);
									reqMsgData();
									dialog.dismiss();
								}
							}

							@Override
							protected void onPostError(VolleyError error) {
								NetErrorHelper.handleError(SysMsgActivity.this,error,SysMsgActivity.this);
							}
						}.execute();

					}

					@Override
					public void onCancelClick() {
						dialog.dismiss();
					}
				});
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same touch.
				return true;
			}
		});

		mBack = (View) findViewById(R.id.back_new);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 请求具体信息数据
	 */
	final void reqMsgData(){
		// A call made while a request is in flight is dropped, not queued.
		if(isReqing){
			return ;
		}
		isReqing = true;
		FindSysMsgReq req = new FindSysMsgReq(UserPrefs.getUserId());
		new AsyncGsonRequest<FindSysMsgRes>("http://api.msgserver.example:8081/msg/findSysMsgs.do", req,mContext) {
			@Override
			protected void onPostExecute(FindSysMsgRes res) {
				isReqing = false;
				pullToRefreshListView.onRefreshComplete();
				// A null or empty message list leaves whatever adapter and rows are already shown
				// unchanged.
				if(res != null && res.recode == 0){
					//刷新成功的情况
					if(res.msgs != null && !res.msgs.isEmpty()){
						initSysMsgData(res.msgs);
					}
				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				NetErrorHelper.handleError(SysMsgActivity.this,error,SysMsgActivity.this);
				isReqing = false;
				pullToRefreshListView.onRefreshComplete();
			}
		}.execute();
	}


	/**
	 * 处理返回数据
	 */
	protected void initSysMsgData(final List<SysMsgs> dataList){
		// The first non-empty result creates and attaches the adapter. Later results reuse it and
		// only trigger a redraw.
		if(adapter == null){
			adapter = new CommonAdapter<SysMsgs>(mContext, dataList, R.layout.item_msgcenter) {
				@Override
				public void convert(ViewHolder holder, View element, SysMsgs data,
						int position) {
					int imsgtype = data.imsgtype;
					// isreaded 0 means unread and shows the dot. Any other value hides it.
					holder.getView(R.id.msg_unreaddot).setVisibility(data.isreaded == 0 ? View.VISIBLE : View.GONE);
					// Type 1 rows show the title under the activity label. Every other type is
					// treated as a promotion reminder and shows the content text.
					if(imsgtype == 1){
						//系统消息
						holder.setText(R.id.msgcenter_name, "看鉴活动");
						holder.setImageResource(R.id.msgcenter_pic, R.drawable.icon_partymsg);
						holder.setText(R.id.msgcenter_content, data.title);
						// This flag is written during binding and read by onItemClick, so it is
						// only valid for rows that have been displayed.
						data.isSystem = true;
					}else{
						//升级提醒
						holder.setText(R.id.msgcenter_name, "晋级提醒");
						holder.setImageResource(R.id.msgcenter_pic, R.drawable.icon_updatemsg);
						holder.setText(R.id.msgcenter_content, data.content);
						data.isSystem = false;
					}
					holder.setText(R.id.msgcenter_time, DateUtil.formatTime(data.intime));
				}
			};
			listView.setAdapter(adapter);
		}else{
			adapter.setDatas(dataList);
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here refreshes the list each time the user comes back from a detail screen,
		// which picks up read-state changes.
		reqMsgData();
	}


	private TitleView titleView;
	
	private void initTitleView(){
    	titleView = (TitleView) findViewById(R.id.titleView);
    	titleView.setTitle("系统消息");
    	titleView.setLeftBtnVisibility(View.VISIBLE);
    	titleView.setRightBtnVisibility(View.GONE);
    	titleView.setRightBtn2Visibility(View.GONE);
    }

	/**
	 * 外部启动类
	 * @param context
	 */
	public static void actionStart(Context context){
		
		Intent intent = new Intent(context,SysMsgActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type 1 messages open the message detail screen with msgid. All others open the ranking
		// screen with the same id.
		if(adapter.getItem(position-1).isSystem){
			//活动
			MsgDetailActivity.actionStart(mContext, adapter.getItem(position-1).msgid);
			// The dot is hidden only on the tapped view. The next fetch redraws it from the
			// server's isreaded value.
			View unReadDot = view.findViewById(R.id.msg_unreaddot);

			if (unReadDot != null) {
				unReadDot.setVisibility(View.GONE);
			}
		}else{
			//专家晋级排行
			JiankeSortActivity.actionStart(mContext,adapter.getItem(position-1).msgid);
			View unReadDot = view.findViewById(R.id.msg_unreaddot);

			if (unReadDot != null) {
				unReadDot.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		reqMsgData();
	}
	/**
	 * Left empty because the mode set in onCreate allows pulling only from the start.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

}
