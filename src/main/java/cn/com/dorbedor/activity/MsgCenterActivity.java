/*
 * Shows the signed-in user's message list in a pull-to-refresh list and lets the user open or
 * delete entries. Each onResume and each pull-down first fetches the newest system notice. Only
 * the success reply to that fetch goes on to fetch the message list, which fillMsgData binds into
 * one adapter that it creates once and later refills. The isReqing and isReqSysMsgDataing flags
 * keep at most one request of each kind in flight, and every callback clears its flag and ends the
 * refresh indicator. A tap opens a system or private message screen, and a long press asks for
 * confirmation, deletes the message by relationid, then reloads.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.DelMsgReq;
import cn.com.dorbedor.model.DelMsgRes;
import cn.com.dorbedor.model.FindMsgReq;
import cn.com.dorbedor.model.FindMsgRes;
import cn.com.dorbedor.model.FindSysMsgReq;
import cn.com.dorbedor.model.FindSysMsgRes;
import cn.com.dorbedor.model.Msgs;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;
import cn.com.dorbedor.widget.TitleView.OnBtnClickListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

/**
 * 消息中心
 * 
 */
public class MsgCenterActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView> {

	private static final String TAG = MsgCenterActivity.class.getSimpleName();
	private TitleView titleView;
	Context mContext;
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	CommonAdapter<Msgs> adapter;
	/**
	 * Set before the list request starts and cleared in both its success and error callbacks, so a
	 * reqMsgData call made while one is pending is dropped.
	 */
	boolean isReqing = false; // 消息数据请求是否在进行中
	boolean isReqSysMsgDataing = false; // 系统通知最新信息请求是否在进行中
	/**
	 * Filled from the first system notice returned: its title when that notice's imsgtype is 1,
	 * otherwise its content. It keeps its last value when a fetch fails or returns no notices.
	 */
	protected String newestSysMsgDataResult; // 系统通知最新信息
	private boolean openMain;
	private ImageView iv_audio_entry_way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_msgcenter2);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		openMain = getIntent().getBooleanExtra("openMain", true);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.msgcenter_pulltorefreshlistview);
		listView = pullToRefreshListView.getRefreshableView();
		iv_audio_entry_way = (ImageView)findViewById(R.id.iv_audio_entry_way);
		
		// Shows the refresh indicator at once; onRefreshComplete in the request callbacks started
		// from onResume hides it again.
		pullToRefreshListView.setRefreshing(true);
		// Only pull-down refresh is enabled, and the list has no paging.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						final CustomDialog dialog = new CustomDialog(mContext);
						dialog.show();
						dialog.setContent("确认删除此条消息？");
						dialog.setButtonListener(new CustomDialog.OnDialogListener() {
							@Override
							public void onConfirmClick() {
								// position - 1 skips the header row that the pull-to-refresh list
								// puts at index 0, so the pressed row maps to its adapter index;
								// the server deletes by that item's relationid for the current
								// user.
								DelMsgReq delMsgReq = new DelMsgReq( adapter
										.getItem(position - 1).relationid, UserPrefs.getUserId());
								new AsyncGsonRequest<DelMsgRes>(
										"http://api.msgservice.example:8081/msg/delMsgs.do", delMsgReq,
										mContext) {

									@Override
									protected void onPostError(VolleyError e) {
										NetErrorHelper.handleError(
												MsgCenterActivity.this, e,
												MsgCenterActivity.this);
									}

									@Override
									protected void onPostExecute(DelMsgRes res) {
										// Only a non-null response with recode 0 counts as
										// success; any other result leaves the list and the dialog
										// as they are.
										if (res != null && res.recode == 0) {
											showToast("删除成功");
											// Dropping the adapter makes fillMsgData build a fresh
											// one from the reloaded data instead of refilling the
											// old one, and clearing the list's adapter empties the
											// screen in the meantime.
											adapter = null;
											listView.setAdapter(adapter);
											reqMsgData();
											dialog.dismiss();
										}
									}

								}.execute();
							}

							@Override
							public void onCancelClick() {
								dialog.dismiss();
							}
						});
						return true;
					}
				});

			  mBack = findViewById(R.id.back_new);
		      mBack.setOnClickListener(new OnClickListener() {
		          @Override
		          public void onClick(View v) {
		        	  	finish();
		          }
		      });
	}
	private View mBack;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppUtils.updatePlayingAnimation(this,iv_audio_entry_way,hasFocus);
	}
	@Override
	public void onBackPressed() {
		// After the default back handling, a HomeActivity is started when
		// HomeActivity.homeActivity holds no instance, so the user lands on the home screen.
		super.onBackPressed();
		if (HomeActivity.homeActivity == null) {
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen; the system notice request chains into the message
		// list request.
		reqNewestSysMsgData();
	}

	protected void fillMsgData(List<Msgs> data) {
		// The first load after creation, a pull-down or a deletion builds a new adapter; later
		// loads only swap the data and redraw.
		if (adapter == null) {
			adapter = new CommonAdapter<Msgs>(mContext, data,
					R.layout.item_msgcenter2) {

				@Override
				public void convert(ViewHolder helper, View view, Msgs item,
						int position) {
					if (helper == null) {
						return;
					}
					helper.setText(R.id.msgcenter_time,
							DateUtil.formatTime(item.intime));
					helper.setText(R.id.msgcenter_name, item.username);
					// imsgtype 0 marks a user message shown with the sender's photo, and tapping
					// the photo opens that user's space. Any other value is drawn as a system
					// message with a fixed icon and name.
					if (item.imsgtype == 0) {
						helper.setImageUrl(R.id.msgcenter_pic, item.photourl,
								ImageOptionsFactory.getPhotoDisplayOptions());
						((ImageView)helper.getView(R.id.msgcenter_pic)).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// position here is already the adapter index, so no header offset
								// is subtracted.
								String targetuid = adapter.getItem(position).targetuid;
								UserSpaceActivity.actionStart(MsgCenterActivity.this,targetuid );
							}
						});
					} else {
						helper.setText(R.id.msgcenter_name, "系统消息");
						helper.setImageResource(R.id.msgcenter_pic,
								R.drawable.icon_sysmsg);
						((ImageView)helper.getView(R.id.msgcenter_pic)).setOnClickListener(null);
						((ImageView)helper.getView(R.id.msgcenter_pic)).setClickable(false);
						if (newestSysMsgDataResult != null) {
						}
						// isSystem is set during binding, and onItemClick reads it to choose the
						// system message screen.
						item.isSystem = true;
					}

				}
			};

			listView.setAdapter(adapter);
		} else {
			adapter.setDatas(data);
			adapter.notifyDataSetChanged();
		}
	}

	public static void actionStart(Context context) {
		context.startActivity(new Intent(context, MsgCenterActivity.class));
	}

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setLeftBtnClickListener(titleViewBtnClick);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}

	private OnBtnClickListener titleViewBtnClick = new OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_left_btn:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the adapter makes the next successful load create a new adapter rather than
		// refill the current one.
		adapter = null;
		reqNewestSysMsgData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 again maps the tapped row past the pull-to-refresh header; before any
		// adapter exists, taps do nothing.
		if (adapter != null && adapter.getItem(position - 1) != null) {
			if (adapter.getItem(position - 1).isSystem) {
				SysMsgActivity.actionStart(mContext);
			} else {
				PrivaryMsgActivity.actionStart(mContext,
						adapter.getItem(position - 1).targetuid, adapter
								.getItem(position - 1).username);
			}
		}
	}

	/**
	 * 请求最新的系统通知信息，完成后请求消息数据
	 */
	private void reqNewestSysMsgData() {
		// Ignores the call while a system notice request is pending, so repeated resumes or pulls
		// do not stack requests.
		if (!isReqSysMsgDataing) {
			isReqSysMsgDataing = true;
			FindSysMsgReq findSysMsgReq = new FindSysMsgReq(UserPrefs.getUserId());
			new AsyncGsonRequest<FindSysMsgRes>("http://api.msgservice.example:8081/msg/findSysMsgs.do",
					findSysMsgReq, mContext) {

				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper
							.handleError(MsgCenterActivity.this, e, MsgCenterActivity.this);
					isReqSysMsgDataing = false;
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				protected void onPostExecute(FindSysMsgRes res) {
					isReqSysMsgDataing = false;
					pullToRefreshListView.onRefreshComplete();
					if (res != null && res.recode == 0 && res.msgs != null
							&& !res.msgs.isEmpty()) {
						// Only the first notice in the response is used: imsgtype 1 takes its
						// title, and any other type takes its content.
						if (res.msgs.get(0).imsgtype == 1) {
							newestSysMsgDataResult = res.msgs.get(0).title;
						} else {
							newestSysMsgDataResult = res.msgs.get(0).content;
						}
					}
					// The list loads after any system notice reply, even one with no notices or a
					// failed recode; the error path above ends the chain without loading it.
					reqMsgData();
				}

			}.execute();
		}
	}

	/**
	 * 请求消息数据
	 */
	final void reqMsgData() {
		if (!isReqing) {
			isReqing = true;
			FindMsgReq findMsgReq = new FindMsgReq(UserPrefs.getUserId());
			new AsyncGsonRequest<FindMsgRes>("http://api.msgservice.example:8081/msg/findMsgs.do",
					findMsgReq, mContext) {

				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper
							.handleError(MsgCenterActivity.this, e, MsgCenterActivity.this);
					isReqing = false;
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				protected void onPostExecute(FindMsgRes res) {
					isReqing = false;
					pullToRefreshListView.onRefreshComplete();
					// recode 0 with a null or empty list leaves the current rows as they are; a
					// null response or any other recode shows a no-more-data toast.
					if (res != null && res.recode == 0) {
						if (res.msgs != null && res.msgs.isEmpty() == false) {
							fillMsgData(res.msgs);
						}
					} else {
						showToast("没有更多数据");
					}
				}

			}.execute();
		}
	}

}
