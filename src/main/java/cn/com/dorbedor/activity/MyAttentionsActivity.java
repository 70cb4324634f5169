package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.FindFanOrAttUsersReq;
import cn.com.dorbedor.model.FindFanOrAttUsersRes;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.model.ResetMsgReq;
import cn.com.dorbedor.model.ResetMsgRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的关注界面
 */
public class MyAttentionsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "MyAttentionsActivity";
	public static final int REQ_USER = 288;

	private PullToRefreshListView myAttentions_RefreshListView;
	private ListView myAttentionsListView;
	private Context mContext = this;
	private boolean isReqData = false;
	private boolean isReqFocus = false;
	private CommonAdapter<FindFanOrAttUserInfo> myAttentionsAdapter;
	private TitleView titleView;
	private int pageNum = 1;
	private ILoadingLayout endLabels;

	// 用户ID
	private String uuserid;
	// 获取的类型,0为被关注，1为粉丝
	private int origintype;
	private static UserDetailActivity userDetailActivity;
	private static HomeActivity mainActivity;
	private int from;

	// 是否有新的粉丝
	private boolean hasUnreadFans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfans);
		uuserid = getIntent().getStringExtra("uuserid");
		// 获取的类型,0为被关注，1为粉丝
		origintype = getIntent().getIntExtra("origintype", -1);
		from = getIntent().getIntExtra("from", -1);
		hasUnreadFans = getIntent().getBooleanExtra("hasUnreadFans", false);

		if (hasUnreadFans) {
			reqResetMsg();
		}

		initTitleView();
		initUI();
		addDataReq(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private boolean isReqReset = false;

	// 清除消息数
	private void reqResetMsg() {
		if (!isReqReset) {
			isReqReset = true;
			// 1:我的粉丝
			ResetMsgReq req = new ResetMsgReq(SharedPreferencesManager.getUserId(), 1);
			new AsyncGsonRequest<ResetMsgRes>("http://203.0.113.10/kjserver/sys/resetmyunreadnum.do", req, this) {

				@Override
				protected void onPostExecute(ResetMsgRes res) {
					isReqReset = false;
					if (res != null) {
						int recode = res.recode;
					}
				}

				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper.handleError(MyAttentionsActivity.this, e, MyAttentionsActivity.this);
					isReqReset = false;
					LogUtil.errorWithThrowable("MyPubAndAtYanActivity", "", e);
				}
			}.execute();
		}
	}

	private void initUI() {
		myAttentions_RefreshListView = (PullToRefreshListView) findViewById(R.id.myFans_RefreshListView);
		myAttentionsListView = myAttentions_RefreshListView.getRefreshableView();

		myAttentions_RefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		endLabels = myAttentions_RefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));
		endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));
		endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));

		myAttentions_RefreshListView.setRefreshing(true);

		myAttentions_RefreshListView.setOnRefreshListener(this);

		myAttentions_RefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position_, long id) {
				int position = position_ - 1;
				UserDetailActivity.actionStart2(MyAttentionsActivity.this, myAttentionsAdapter.getItem(position).userid, REQ_USER);
			}
		});
	}

	/**
	 * @param from 来源界面的标识，为1508时标题显示"Ta的关注"/"Ta的粉丝"
	 */
	public static void actionStart(Context context_, String uuserid, int origintype, int requestCode, int from) {
		userDetailActivity = (UserDetailActivity) context_;
		Intent intent = new Intent(userDetailActivity, MyAttentionsActivity.class);
		intent.putExtra("uuserid", uuserid);
		intent.putExtra("origintype", origintype);
		intent.putExtra("from", from);
		userDetailActivity.startActivityForResult(intent, requestCode);
	}

	public static void actionStart2(Context context_, String uuserid, int origintype, int requestCode, boolean hasUnreadFans) {
		mainActivity = (HomeActivity) context_;
		Intent intent = new Intent(mainActivity, MyAttentionsActivity.class);
		intent.putExtra("uuserid", uuserid);
		intent.putExtra("origintype", origintype);
		intent.putExtra("hasUnreadFans", hasUnreadFans);
		mainActivity.startActivityForResult(intent, requestCode);
	}

	private void addDataReq(final boolean isAppend) {

		if (!isReqData) {
			isReqData = true;
			// 获取粉丝或关注列表
			FindFanOrAttUsersReq req = new FindFanOrAttUsersReq(uuserid, origintype, pageNum, 15);
			new AsyncGsonRequest<FindFanOrAttUsersRes>("http://203.0.113.10/kjserver/au/findFanOrAttUsers.do", req, this) {
				@Override
				protected void onPostExecute(FindFanOrAttUsersRes t) {

					isReqData = false;
					myAttentions_RefreshListView.onRefreshComplete();

					if (t != null) {
						int recode = t.recode;
						if (recode == 0) {
							if (t.userpage != null && t.userpage.userInfos != null && !t.userpage.userInfos.isEmpty()) {
								initListDatas(t.userpage.userInfos, isAppend);
								pageNum++;
							} else {
								if (myAttentionsAdapter != null && pageNum == 1) {
									myAttentionsAdapter.setDatas(null);
									myAttentionsAdapter.notifyDataSetChanged();
								}
								if (pageNum != 1) {
									showToast(getResources().getString(R.string.msg_nomoredata));
								}
							}
						}
					}
				}

				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper.handleError(MyAttentionsActivity.this, e, MyAttentionsActivity.this);
					isReqData = false;
					myAttentions_RefreshListView.onRefreshComplete();
					LogUtil.errorWithThrowable("AsyncGsonRequest", "", e);
				}
			}.execute();
		}

	}

	private void initListDatas(List<FindFanOrAttUserInfo> mUserInfos, boolean isAppend) {
		if (myAttentionsAdapter == null) {
			myAttentionsAdapter = new CommonAdapter<FindFanOrAttUserInfo>(mContext, mUserInfos, R.layout.item_myfansandattention) {

				@Override
				public void convert(ViewHolder holder, View convertView, final FindFanOrAttUserInfo res, final int position) {

					final Button isAttention_btn = (Button) holder.getView(R.id.isAttention_btn);

					holder.setImageUrl(R.id.myFAndA_photo, res.photourl, ImageOptionsFactory.getPhotoDisplayOptions());
					holder.setText(R.id.tv_Personname, res.username);
					if (res.identity == 0) {
						String iden = "看客";
						holder.setText(R.id.myFAndA_rank, iden);
					} else {
						holder.setText(R.id.myFAndA_rank, res.userlevel + "");
					}
					holder.setText(R.id.myFAndA_fans, res.followerqty + "");

					isAttention_btn.setBackgroundResource(res.follower ? R.drawable.attentioned_icon : R.drawable.attention_icon);
					isAttention_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (res.follower) {
								final CustomDialog dialog = new CustomDialog(mContext);
								dialog.show();
								dialog.setButtonListener(new CustomDialog.OnDialogListener() {

									@Override
									public void onConfirmClick() {
										View view = getViewByPosition(position + 1, myAttentionsListView);
										if (view != null) {
											View button = view.findViewById(R.id.isAttention_btn);
											if (button != null) {
												button.setEnabled(false);
											}
										}
										reqFocus(false, position);
										dialog.dismiss();
									}

									@Override
									public void onCancelClick() {
										dialog.dismiss();
									}
								});
							} else {
								final Button button = (Button) getViewByPosition(position + 1, myAttentionsListView).findViewById(R.id.isAttention_btn);
								button.setEnabled(false);
								reqFocus(true, position);
							}
						}
					});

				}
			};

			myAttentionsListView.setAdapter(myAttentionsAdapter);

			myAttentions_RefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		} else if (isAppend) {
			List<FindFanOrAttUserInfo> userInfos = myAttentionsAdapter.getDatas();
			if (mUserInfos != null && !mUserInfos.isEmpty()) {
				for (FindFanOrAttUserInfo findFanOrAttUserInfo : mUserInfos) {
					if (!userInfos.contains(findFanOrAttUserInfo)) {
						userInfos.add(findFanOrAttUserInfo);
					}
				}
				myAttentionsAdapter.setDatas(userInfos);
			}
		} else {
			myAttentionsAdapter.setDatas(mUserInfos);
		}
		myAttentionsAdapter.notifyDataSetChanged();
	}

	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	private void reqFocus(final boolean isFocus, final int position) {
		if (!isReqFocus) {
			isReqFocus = true;
			IdenFocusReq req = new IdenFocusReq(SharedPreferencesManager.getUserId(), myAttentionsAdapter.getItem(position).userid, isFocus);
			new AsyncGsonRequest<IdenFocusRes>("http://203.0.113.10/kjserver/au/followUser.do", req, mContext) {

				@Override
				protected void onPostExecute(IdenFocusRes res) {
					isReqFocus = false;
					if (res != null) {
						int recode = res.recode;
						if (recode == 0) {
							FindFanOrAttUserInfo item = myAttentionsAdapter.getItem(position);
							item.follower = isFocus;
							if (isFocus) {
								item.followerqty++;
							} else {
								item.followerqty--;
							}
							pageNum = 1;
							addDataReq(false);

							myAttentionsAdapter.getDatas().set(position, item);
							myAttentionsAdapter.notifyDataSetChanged();
							showToast(isFocus ? "关注成功" : "取消关注");
						}
					}
					getViewByPosition(position + 1, myAttentionsListView).findViewById(R.id.isAttention_btn).setEnabled(true);
				}

				@Override
				protected void onPostError(VolleyError error) {
					NetErrorHelper.handleError(MyAttentionsActivity.this, error, MyAttentionsActivity.this);
					isReqFocus = false;
					LogUtil.errorWithThrowable(TAG, "", error);
					getViewByPosition(position + 1, myAttentionsListView).findViewById(R.id.isAttention_btn).setEnabled(true);
				}
			}.execute();
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		if (from == 1508) {
			if (origintype == 0) {
				titleView.setTitle("Ta的关注");
			} else if (origintype == 1) {
				titleView.setTitle("Ta的粉丝");
			}
		} else {
			if (origintype == 0) {
				titleView.setTitle("我的关注");
			} else if (origintype == 1) {
				titleView.setTitle("我的粉丝");
			}
		}

		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		addDataReq(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		addDataReq(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(Activity.RESULT_CANCELED);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_USER:
			if (resultCode == Activity.RESULT_CANCELED) {
				pageNum = 1;
				addDataReq(false);
			}
			if (data != null && data.getBooleanExtra("UserDetailActivity_focus_ischange", true)) {
				pageNum = 1;
				addDataReq(false);
			}
			break;
		default:
			break;
		}
	}
}
