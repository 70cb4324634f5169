/*
 * Shows a purchase page for study packs and runs the payment flow. On create, it reads whether to
 * scroll to the bottom, binds the views, fills the user header and requests pack info. The
 * response fills one or two pack cards depending on pageType. Tapping a card's price button stores
 * that pack in buyInfo and opens a bottom sheet for choosing WeChat or Alipay, which submits an
 * order and hands the returned charge to Pingpp. After payment, the pack info is fetched again.
 * The next RefreshUserInfoEvent then compares the VIP expiry with the value captured before
 * paying: it posts UploadVipEvent if the expiry changed, and otherwise shows a refresh dialog.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import com.example.modulecommon.entity.AddOrderRes;
import cn.com.dorbedor.model.FindVIPStudyPackInfoRes;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.model.StudyDescArrayInfo;
import cn.com.dorbedor.model.StudyPackInfo;
import cn.com.dorbedor.model.SubmitVIPOrderReq;
import cn.com.dorbedor.model.UploadVipEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.LoginUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import com.example.modulecommon.utils.LoginNavigator;

/**
 * 畅享学习中心购买页
 *
 */
public class BuyStudyCenterActivity extends BaseActivity implements OnClickListener {

	/**
	 * Umeng
	 */
	String umengId = "BuyStudyCenterActivity";

	/**
	 * Holds this activity as the context for listeners, dialogs, the image loader and the error
	 * helper.
	 */
	BuyStudyCenterActivity mContext;
	int index_id = 0;
	/**
	 * Marks a pack info request as in flight. reqData returns early while it is set and both
	 * callbacks clear it, so overlapping triggers such as a login event and the refresh button
	 * send only one request.
	 */
	boolean isReqUnOpenData;
	/**
	 * True only when the "isBottom" extra is exactly "true"; the first content fill then scrolls
	 * to the bottom.
	 */
	boolean isBottom = false;

	private LinearLayout ll_buy_pack_1, ll_buy_pack_2;
	private TextView tv_buy_pack_title1, tv_buy_pack_title2, tv_study_buy_1, tv_study_buy_2;
	private LinearLayout ll_buy_content1, ll_buy_content2;
	private View line1, line2;

	private ScrollView sv_content;
	private LinearLayout ll_content;

	/**
	 * Last pack info response. setContent reads it without a null check, so setContent runs only
	 * after a response has been stored here.
	 */
	FindVIPStudyPackInfoRes res;

	@Override
	protected void onDestroy() {
		// Unregistering first stops EventBus from delivering events that would touch the views of
		// a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that it applies to the inflated layout.
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_buy_study_center);
		ScreenUtils2.adjustStatusBarAndBackground(this);
		mContext = this;
		// Putting the literal on the left gives false for a missing extra; the one-argument
		// actionStart passes "", which also gives false.
		if ("true".equals(getIntent().getStringExtra("isBottom"))) {
			isBottom = true;
		}
		// Records the login state before any request, so the event handler can detect a change
		// from logged out to logged in.
		isLogined = LoginUtils.isLoggedIn();
		initView();
		index_id = 0;
		// initView must run before setUser, because setUser writes into the views it binds.
		setUser();
		reqData();
		EventBus.getDefault().register(this);
	}

	private boolean isLogined;

	public void onEventMainThread(RefreshUserInfoEvent event) {
		setUser();
		// Example: the page opened logged out, and the user logs in through the header. A
		// successful event flips isLogined once and reloads pack info; later events do not reload.
		if (!isLogined && event.isSuccess) {
			isLogined = true;
			reqData();
		}

		// isGoBuy is set by an accepted order or by the refresh button. Clearing it here means
		// only the first user-info event after that checks the purchase.
		if (isGoBuy) {
			isGoBuy = false;
			if (AppContext.instance.getUserInfo() != null && AppContext.instance.getUserInfo().isVIP == 1) {
				// Example: expiry X is captured before paying. If the refreshed user info reports
				// Y, the purchase took effect and UploadVipEvent is posted. If it still reports X,
				// or null, the refresh dialog lets the user check again.
				if (AppContext.instance.getUserInfo().vipExpireTime != null && !AppContext.instance.getUserInfo().vipExpireTime.equals(vipExpireTime)) {
					EventBus.getDefault().post(new UploadVipEvent());
				} else {
					showRefreshDialog();
				}
			} else {
				showRefreshDialog();
			}
		}
	}

	/**
	 * VIP expiry captured when an order is accepted; compared after payment to confirm the
	 * purchase.
	 */
	String vipExpireTime;
	private RelativeLayout rl_buy_user;
	private ImageView iv_person_user_icon, iv_user_member_icon;
	private TextView tv_person_user_name, tv_person_user_time;

	/**
	 * Logged in: shows the avatar, name, regtime2 and a member badge only when isVIP is 1. Logged
	 * out: shows placeholders and makes the header open login.
	 */
	private void setUser() {
		if (LoginUtils.isLoggedIn()) {
			ImageLoader.getInstance().displayImage(AppContext.instance.getUserInfo().photourl, iv_person_user_icon, ImageOptions.roundOptions(mContext), mContext);
			tv_person_user_name.setText(AppContext.instance.getUserInfo().username);
			tv_person_user_time.setText(AppContext.instance.getUserInfo().regtime2);
			// Clears the login listener left from a logged-out state, so the header stops opening
			// login once the user is logged in.
			rl_buy_user.setOnClickListener(null);
			if (AppContext.instance.getUserInfo().isVIP == 1) {
				iv_user_member_icon.setVisibility(View.VISIBLE);
			} else {
				iv_user_member_icon.setVisibility(View.GONE);
			}
		} else {
			iv_person_user_icon.setImageResource(R.drawable.user_default_icon);
			iv_user_member_icon.setVisibility(View.GONE);
			tv_person_user_name.setText("未登录");
			tv_person_user_time.setText("点击登录");
			rl_buy_user.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginNavigator.getInstance().login(mContext);
				}
			});
		}
	}

	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView) findViewById(R.id.tv_title_name)).setText("畅享学习包");

		sv_content = (ScrollView) findViewById(R.id.sv_content);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		rl_buy_user = (RelativeLayout) findViewById(R.id.rl_buy_user);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);

		iv_person_user_icon = (ImageView) findViewById(R.id.iv_person_user_icon);
		iv_user_member_icon = (ImageView) findViewById(R.id.iv_user_member_icon);
		tv_person_user_name = (TextView) findViewById(R.id.tv_person_user_name);
		tv_person_user_time = (TextView) findViewById(R.id.tv_person_user_time);
		iv_user_member_icon.setVisibility(View.GONE);

		ll_buy_pack_1 = (LinearLayout) findViewById(R.id.ll_buy_pack_1);
		ll_buy_pack_2 = (LinearLayout) findViewById(R.id.ll_buy_pack_2);
		ll_buy_content1 = (LinearLayout) findViewById(R.id.ll_buy_content1);
		ll_buy_content2 = (LinearLayout) findViewById(R.id.ll_buy_content2);
		tv_buy_pack_title1 = (TextView) findViewById(R.id.tv_buy_pack_title1);
		tv_buy_pack_title2 = (TextView) findViewById(R.id.tv_buy_pack_title2);
		tv_study_buy_1 = (TextView) findViewById(R.id.tv_study_buy_1);
		tv_study_buy_2 = (TextView) findViewById(R.id.tv_study_buy_2);
	}

	/**
	 * Requests pack info. On success it stores the response, saves the returned user info,
	 * refreshes the header when logged out and rebuilds the cards.
	 */
	public void reqData() {
		if (isReqUnOpenData) {
			return;
		}
		isReqUnOpenData = true;

		AppContext.instance.getHttpClient().post("https://api.learnpack.example/vip/findVIPStudyPackInfo.do", FindVIPStudyPackInfoRes.class, "",
				new NetWorkListener<FindVIPStudyPackInfoRes>(mContext) {
					@Override
					public void onLoginResponse(FindVIPStudyPackInfoRes res1) {
						// Clearing the flag first lets later triggers request again. closeLoading
						// also hides a spinner started by the payment or refresh paths.
						isReqUnOpenData = false;
						closeLoading();
						res = res1;
						// A null response leaves the page as it was.
						if (res1 != null) {
							if (LoginUtils.isLoggedIn()) {
								if (res1.userInfo != null) {
									// User info is saved only when the response's userid matches
									// the cached user, so data for another account does not
									// overwrite it.
									if (AppContext.instance.getUserInfo() != null && res1.userInfo.userid.equals(AppContext.instance.getUserInfo().userid)) {
										AppContext.instance.saveUserInfo(res1.userInfo, false);
									}
								}
							} else {
								setUser();
							}
							setContent();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						closeLoading();
						isReqUnOpenData = false;
						NetErrorHelper.handleError(mContext, error, mContext);
					}
				});

	}

	StudyPackInfo buyInfo;

	/**
	 * pageType 2 shows the year pack in card 1 and the month pack in card 2. pageType 1 shows only
	 * the year card, and any other value hides both. Each buy button carries its StudyPackInfo as
	 * a tag, which onClick reads.
	 */
	public void setContent() {
		if (res.pageType == 2) {// 显示双选
			ll_buy_pack_1.setVisibility(View.VISIBLE);
			ll_buy_pack_2.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			if (res.yearStudyPackInfo != null) {
				// Example: price 98 gives "￥ 98" followed by four spaces and updateTitle.
				tv_study_buy_1.setText("￥ " + res.yearStudyPackInfo.price + "    " + res.yearStudyPackInfo.updateTitle);
				tv_study_buy_1.setTag(res.yearStudyPackInfo);
				tv_study_buy_1.setOnClickListener(this);
				tv_buy_pack_title1.setText(res.yearStudyPackInfo.title);
				// Old rows are removed first, so repeated fills after login or payment do not
				// duplicate them.
				ll_buy_content1.removeAllViews();
				// Each descArray entry becomes one row holding an image and text; descArray is
				// expected to be non-null.
				for (int i = 0; i < res.yearStudyPackInfo.descArray.size(); i++) {
					StudyDescArrayInfo studyDescArrayInfo = res.yearStudyPackInfo.descArray.get(i);
					View view = View.inflate(mContext, R.layout.item_study_pack_info, null);
					ImageView iv_sdi = (ImageView) view.findViewById(R.id.img);
					TextView tv_sdi = (TextView) view.findViewById(R.id.tv);
					ImageLoader.getInstance().displayImage(studyDescArrayInfo.img, iv_sdi, ImageOptions.middleDefaultOptions(), mContext);
					tv_sdi.setText(studyDescArrayInfo.desc);
					ll_buy_content1.addView(view);
				}
			} else {
				ll_buy_pack_1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
			}
			if (res.monthStudyPackInfo != null) {
				tv_study_buy_2.setText("￥ " + res.monthStudyPackInfo.price + "    " + res.monthStudyPackInfo.updateTitle);
				tv_study_buy_2.setTag(res.monthStudyPackInfo);
				tv_study_buy_2.setOnClickListener(this);
				tv_buy_pack_title2.setText(res.monthStudyPackInfo.title);
				ll_buy_content2.removeAllViews();
				for (int i = 0; i < res.monthStudyPackInfo.descArray.size(); i++) {
					StudyDescArrayInfo studyDescArrayInfo = res.monthStudyPackInfo.descArray.get(i);
					View view = View.inflate(mContext, R.layout.item_study_pack_info, null);
					ImageView iv_sdi = (ImageView) view.findViewById(R.id.img);
					TextView tv_sdi = (TextView) view.findViewById(R.id.tv);
					ImageLoader.getInstance().displayImage(studyDescArrayInfo.img, iv_sdi, ImageOptions.middleDefaultOptions(), mContext);
					tv_sdi.setText(studyDescArrayInfo.desc);
					ll_buy_content2.addView(view);
				}
			} else {
				ll_buy_pack_2.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
			}
		} else if (res.pageType == 1) {// 显示单选
			ll_buy_pack_2.setVisibility(View.GONE);
			ll_buy_pack_1.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			if (res.yearStudyPackInfo != null) {
				tv_study_buy_1.setText("￥ " + res.yearStudyPackInfo.price + "    " + res.yearStudyPackInfo.updateTitle);
				tv_study_buy_1.setTag(res.yearStudyPackInfo);
				tv_buy_pack_title1.setText(res.yearStudyPackInfo.title);
				tv_study_buy_1.setOnClickListener(this);
				ll_buy_content1.removeAllViews();
				for (int i = 0; i < res.yearStudyPackInfo.descArray.size(); i++) {
					StudyDescArrayInfo studyDescArrayInfo = res.yearStudyPackInfo.descArray.get(i);
					View view = View.inflate(mContext, R.layout.item_study_pack_info, null);
					ImageView iv_sdi = (ImageView) view.findViewById(R.id.img);
					TextView tv_sdi = (TextView) view.findViewById(R.id.tv);
					ImageLoader.getInstance().displayImage(studyDescArrayInfo.img, iv_sdi, ImageOptions.middleDefaultOptions(), mContext);
					tv_sdi.setText(studyDescArrayInfo.desc);
					ll_buy_content1.addView(view);
				}
			} else {
				ll_buy_pack_1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
			}
		} else {// 显示空
			ll_buy_pack_1.setVisibility(View.GONE);
			ll_buy_pack_2.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}

		// The scroll happens only on the first fill, so later refreshes keep the user's scroll
		// position.
		if (isInit) {
			isInit = false;
			if (isBottom) {
				scrollToBottom(sv_content, ll_content);
			}
		}
	}

	boolean isInit = true;// 是否是第一次初始化

	/**
	 * Posts the scroll to run after the rows just added have been laid out. new Handler() binds to
	 * the calling thread's looper, so this must be called on the main thread.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}

				// Example: content 2400 px tall in a 1600 px view gives offset 800. Content 1200
				// px tall gives -400, which is clamped to 0 so the view does not scroll past the
				// top.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * isBottom is passed as a string; only "true" triggers the scroll.
	 */
	public static void actionStart(Activity activity, String isBottom) {
		Intent intent = new Intent(activity, BuyStudyCenterActivity.class);
		intent.putExtra("isBottom", isBottom);
		activity.startActivity(intent);
	}

	public static void actionStart(Activity activity) {
		actionStart(activity, "");
	}

	@Override
	public void onClick(View v) {
		// Both buy buttons share one path, and the tag tells which pack was tapped. Logged-out
		// users are sent to login instead.
		switch (v.getId()) {
		case R.id.tv_study_buy_1:
		case R.id.tv_study_buy_2:
			if (!LoginUtils.isLoggedIn()) {
				LoginNavigator.getInstance().login(mContext);
			} else {
				if (v.getTag() != null) {
					buyInfo = (StudyPackInfo) v.getTag();
					showBuyMode();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The payment sheet is built once and reused. Its listeners read the buyInfo field at click
	 * time, so a reused sheet pays for the most recently tapped pack.
	 */
	private void showBuyMode() {
		if (!LoginUtils.isLoggedIn()) {
			LoginNavigator.getInstance().login(mContext);
		} else {
			if (buyInfo != null) {
				if (buy_dlg == null) {
					this.buy_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
					// The dialog is shown before its window is configured, because show creates
					// the dialog's own layout; setContentView afterwards replaces it with the
					// custom sheet.
					buy_dlg.show();
					buy_dlg.setCanceledOnTouchOutside(true);
					Window mWindow = buy_dlg.getWindow();
					android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					lp.gravity = Gravity.BOTTOM;

					mWindow.setAttributes(lp);
					mWindow.setContentView(R.layout.dialog_buy_mode);
					mWindow.setWindowAnimations(R.style.bottomToWindow);
					mWindow.findViewById(R.id.ll_buy_weixin).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openMemder("wx", buyInfo);
							buy_dlg.dismiss();
						}
					});
					mWindow.findViewById(R.id.ll_buy_bao).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							openMemder("alipay", buyInfo);
							buy_dlg.dismiss();
						}
					});
					mWindow.findViewById(R.id.ll_buy_cancel).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							buy_dlg.dismiss();
						}
					});
				}
				// Runs on every call, so a sheet built earlier and dismissed reappears.
				buy_dlg.show();
			}
		}
	}

	/**
	 * Set when a payment is under way or the user asks to recheck it; read by onActivityResult and
	 * the event handler.
	 */
	boolean isGoBuy;

	/**
	 * Builds the order from the pack: amount from price, description from spDescr, goodsId from
	 * spType, a fixed orderType, and payType "wx" or "alipay". recode 0 starts the Pingpp payment,
	 * whose result arrives in onActivityResult; any other code shows restr.
	 */
	private void openMemder(String payType, StudyPackInfo spInfo) {
		if (spInfo != null) {
			showLoading();
			SubmitVIPOrderReq req = new SubmitVIPOrderReq();
			req.amount = spInfo.price;
			req.goodsDescr = spInfo.spDescr;
			req.orderType = "study_pack";
			req.payType = payType;
			req.goodsId = spInfo.spType;
			AppContext.instance.getHttpClient().post("https://api.learnpack.example/vip/submitVIPOrder.do", AddOrderRes.class, req,
					new NetWorkListener<AddOrderRes>(mContext) {
						@Override
						public void onLoginResponse(AddOrderRes res) {
							closeLoading();
							if (res.recode == 0) {
								isGoBuy = true;
								// Captured before payment starts, so the post-payment check can
								// see whether the expiry moved.
								vipExpireTime = AppContext.instance.getUserInfo().vipExpireTime;
								Pingpp.createPayment(mContext, res.chargeInfo);
							} else {
								showToast(res.restr);
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							closeLoading();
							NetErrorHelper.handleError(mContext, error, mContext);
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the loading dialog for every result, including those unrelated to payment.
		closeLoading();
		// Only Pingpp results are handled. On RESULT_OK with a purchase pending, the page
		// refetches pack info, which also returns fresh user info.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (isGoBuy) {
					showLoading();
					reqData();
				}
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
			}
		}
	}

	AlertDialog refresh_dlg;

	/**
	 * A centered dialog, built once, that cannot be closed by touching outside it. Refresh sets
	 * isGoBuy again so the next user-info event repeats the expiry check, shows loading and
	 * refetches. Close dismisses it without retrying.
	 */
	public void showRefreshDialog() {
		if (refresh_dlg == null) {
			refresh_dlg = new AlertDialog.Builder(this, R.style.mydialog).create();
			refresh_dlg.show();
			Window mWindow = refresh_dlg.getWindow();
			android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;

			mWindow.setAttributes(lp);
			mWindow.setContentView(R.layout.dialog_buy_refresh);
			refresh_dlg.setCanceledOnTouchOutside(false);
			mWindow.findViewById(R.id.iv_buy_refresh).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isGoBuy = true;
					showLoading();
					reqData();
					refresh_dlg.dismiss();
				}
			});
			mWindow.findViewById(R.id.iv_buy_close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					refresh_dlg.dismiss();
				}
			});
		}
		refresh_dlg.show();
	}

	Dialog loadingDialog;
	AlertDialog buy_dlg;

	/**
	 * Creates one loading dialog on first use and reuses it afterwards.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
		}
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so callbacks can call it every
	 * time.
	 */
	public void closeLoading() {
		if (this.loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		/** Umeng 日志 **/
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

}
