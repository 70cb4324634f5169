package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.util.ShareHelper;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.ShareInfo;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import cn.com.dorbedor.util.AppUtils;
import com.example.modulecommon.utils.LoginUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.utils.LoginNavigator;

/**
 * 个人中心
 */
public class PersonCenterActivity extends BaseActivity implements OnClickListener {
	// 用户名
	private TextView tv_person_user_name;
	// 头像
	private ImageView iv_person_user_icon;
	// 未登录界面
	private View layout_person_user_login;
	// 已登陆界面
	private View layout_person_login;
	// 个人信息
	private RelativeLayout rl_person_info;
	/**
	 * Login state the views were last rendered for. onStart compares it with the current state.
	 */
	private boolean isLogined;
	PersonCenterActivity mContext;
	public OldUserInfo appUserInfo;
	/**
	 * Event ID passed to every MobclickAgent event sent from this screen.
	 */
	public String uemngId = "PersonCenter";
	private ShareInfo shareInfo;
	private ImageView iv_msg_dot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the inflated layout uses the full screen theme.
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_person_center);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		isLogined = LoginUtils.isLoggedIn();
		if (isLogined)
			appUserInfo = AppContext.instance.getUserInfo();
		initView();
		initUser();
		Gson gson = new Gson();
		SharedPreferences defaultSharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
		String shareApp = defaultSharedPreferences.getString("shareApp", "");
		// A blank or malformed saved value leaves shareInfo null, and the share item then only
		// logs its event.
		if (!StringUtils.isBlank(shareApp)) {
			try {
				shareInfo = gson.fromJson(shareApp, ShareInfo.class);
			} catch (JsonSyntaxException e) {
			}
		}
		// initView has already registered the message dot, so the dot is known to the manager when
		// this refresh is requested.
		AppContext.instance.getMsgCountManager().refreshMsgCount();
	}

	private void initUser() {
		// The logged-in layout is only shown when user info is present. With a logged-in state but
		// null info, no view is changed.
		if (isLogined) {
			if (appUserInfo != null) {
				layout_person_user_login.setVisibility(View.GONE);
				layout_person_login.setVisibility(View.VISIBLE);
				tv_person_user_name.setText(appUserInfo.username);
				ImageLoader.getInstance().displayImage(appUserInfo.photourl, iv_person_user_icon,
						ImageOptionsFactory.getLeftPhotoDisplayOptions(mContext));
				rl_person_info.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext, PersonInfoActivity.class);
						startActivity(intent);
					}
				});
			}

		} else {
			tv_person_user_name.setText("游客");
			ImageLoader.getInstance().displayImage("", iv_person_user_icon,
					ImageOptionsFactory.getLeftPhotoDisplayOptions(mContext));
			layout_person_user_login.setVisibility(View.VISIBLE);
			layout_person_login.setVisibility(View.GONE);
			// Drops the listener so a guest tap on the info row no longer opens
			// PersonInfoActivity.
			rl_person_info.setOnClickListener(null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initLoginStatus();
	}

	private void initLoginStatus() {
		// Re-renders only when the login state has flipped since the last render, for example
		// after returning from the login screen. An unchanged state leaves the views as they are.
		if (isLogined && !LoginUtils.isLoggedIn()) {
			isLogined = LoginUtils.isLoggedIn();
			appUserInfo = null;
			initUser();
			return;
		}
		if (!isLogined && LoginUtils.isLoggedIn()) {
			isLogined = LoginUtils.isLoggedIn();
			appUserInfo = AppContext.instance.getUserInfo();
			initUser();
			return;
		}
	}

	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		findViewById(R.id.ll_left_history).setOnClickListener(this);
		findViewById(R.id.ll_left_like).setOnClickListener(this);
		findViewById(R.id.ll_left_order).setOnClickListener(this);
		findViewById(R.id.ll_left_friend).setOnClickListener(this);
		findViewById(R.id.ll_left_download).setOnClickListener(this);
		findViewById(R.id.ll_left_settings).setOnClickListener(this);
		findViewById(R.id.ll_left_report).setOnClickListener(this);
		findViewById(R.id.ll_left_msg).setOnClickListener(this);
		findViewById(R.id.ll_left_ranking).setOnClickListener(this);
		findViewById(R.id.ll_left_share).setOnClickListener(this);
		findViewById(R.id.btn_person_register).setOnClickListener(this);
		findViewById(R.id.btn_person_login).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("个人中心");

		tv_person_user_name = (TextView) findViewById(R.id.tv_person_user_name);
		iv_person_user_icon = (ImageView) findViewById(R.id.iv_person_user_icon);
		layout_person_user_login = findViewById(R.id.layout_person_user_login);
		layout_person_login = findViewById(R.id.layout_person_login);
		rl_person_info = (RelativeLayout) findViewById(R.id.rl_person_info);
		ImageView shareView = (ImageView) findViewById(R.id.share);
		iv_msg_dot = (ImageView) findViewById(R.id.iv_msg_dot);
		// Starts hidden; only the message count manager changes it afterwards.
		iv_msg_dot.setVisibility(View.GONE);
		AppContext.instance.getMsgCountManager().addMsgDot(iv_msg_dot);
		shareView.setVisibility(View.VISIBLE);
		// The title bar share view is reused as a settings button that opens SetActivity.
		shareView.setImageResource(R.drawable.icon_left_setting_normal);
		shareView.setScaleType(ScaleType.CENTER);
		shareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SetActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_person_register:
				RegistActivity.actionStart(this);
				break;
			case R.id.btn_person_login:
				LoginNavigator.getInstance().login(this);
				break;
			case R.id.ll_left_history:
				MobclickAgent.onEvent(mContext, uemngId, "record_click");
				startActivity(new Intent(this, PlayRecordActivity.class));
				break;
			case R.id.ll_left_order:
				MobclickAgent.onEvent(mContext, uemngId, "orderList_click");
				OrderListActivity.actionStart(mContext, null);
				break;
			case R.id.ll_left_like:
				MobclickAgent.onEvent(mContext, uemngId, "collection_click");
				startActivity(new Intent(this, AttentionVideoActivity.class));
				break;
			case R.id.ll_left_friend:
				MobclickAgent.onEvent(mContext, uemngId, "friend_click");
				startActivity(new Intent(this, MyFriendActivity.class));
				break;
			case R.id.ll_left_msg:
				MobclickAgent.onEvent(mContext, uemngId, "msg_click");
				MsgCenterActivity.actionStart(mContext);
				break;
			case R.id.ll_left_download:
				MobclickAgent.onEvent(mContext, uemngId, "download_click");
				startActivity(new Intent(this, DownloadCacheActivity.class));
				break;
			case R.id.ll_left_share:
				MobclickAgent.onEvent(mContext, uemngId, "share_click");
				// Sharing needs the config parsed in onCreate; without it the panel is not opened.
				if (shareInfo != null) {
					ShareHelper.showFourPlatformSharePanel(null, mContext, shareInfo);
				}
				break;
			case R.id.ll_left_report:
				MobclickAgent.onEvent(mContext, uemngId, "feedback_click");
				FeedbackAPI.openFeedbackActivity(this);
				break;
			case R.id.ll_left_ranking:
				MobclickAgent.onEvent(mContext, uemngId, "ranking_click");
				Intent intent = AppUtils.getMarketIntent(this);
				// Skips the launch when no app handles the market intent, since startActivity
				// would throw ActivityNotFoundException.
				if (!AppUtils.noActivityFor(this, intent))
					startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addMsgDot in initView. Without it the manager keeps this activity's view
		// after destroy.
		AppContext.instance.getMsgCountManager().removeMsgDot(iv_msg_dot);
		super.onDestroy();
	}

	public static void actionStart(Activity activity) {
		activity.startActivity(new Intent(activity, PersonCenterActivity.class));
	}
}
