/*
 * Shows one album's detail page: a scrolling header with cover, title, rating and a collapsible
 * description, a paged track list fed by VipAlbumDetailAdapter, and a bottom bar for buying the
 * album or a membership. onCreate reads the album id, builds the request and calls reqData. The
 * response caches the result and drives setHeaderAndFoot, which sets the share button, the
 * description state and the bottom bar. A purchase takes one of three paths, chosen from the
 * user's membership fields: a free exchange request, a confirmation dialog for members with free
 * buys left, or a paid order handed to Ping++, after which refreshBuy re-checks ownership.
 * EventBus events, some posted by this class itself, reset paging to page 1 and reload; the
 * isLoading flag is shared by reqData and refreshBuy, so only one detail request runs at a time.
 */
package cn.com.dorbedor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.VipAlbumDetailAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.listener.ShareWebClickListener;
import com.example.modulecommon.entity.AddOrderRes;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.FindAlbumDetailReq;
import com.example.modulecommon.entity.FindAlbumDetailRes;
import cn.com.dorbedor.model.FreePurchaseAlbumReq;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import com.example.modulecommon.entity.ShareInfo;
import cn.com.dorbedor.model.SubmitVIPOrderReq;
import cn.com.dorbedor.model.UploadVipEvent;
import cn.com.dorbedor.model.event.AudioChangeEvent;
import cn.com.dorbedor.model.event.BuyAlbumEvent;
import cn.com.dorbedor.model.event.RefreshAlbumEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.widget.BugAlbumDialog;
import cn.com.dorbedor.widget.StarLevelView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.constants.AppConstants;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import com.example.modulecommon.utils.LoginNavigator;

public class AlbumDetailVipActivity extends BaseActivity {

	/**
	 * Umeng event id under which every analytics event of this page is logged; the label tells
	 * page views, share, buy and membership clicks apart.
	 */
	public static final String umengId = "albumDetailVipActivity";
	/**
	 * Request reused for every page of the track list; its pageNum is the next page to fetch, set
	 * to 1 for a reload and incremented after each successful response.
	 */
	FindAlbumDetailReq req;
	private String id;
	private XRecyclerView xrv_content;
	private ImageView iv_album_img, iv_album_share;
	private View rl_album_share_out;
	private TextView tv_album_name, tv_album_buy_price, tv_album_desc, tv_desc_ctrl;

	private TextView tv_album_open_vip1, tv_album_open_vip2;
	TextView tv_vip_album_level_word;

	private View title_bg, header;
	View ll_album_level_comment;
	private View iv_come_go;
	StarLevelView slv_album_level;
	private ImageView iv_audio_entry_way;
	private View v_share_new_filter;

	private LinearLayoutManager linearLayoutManager;
	VipAlbumDetailAdapter adapter;

	private Gson gson;
	/**
	 * Same object as this, kept so anonymous listeners can pass the activity as a Context.
	 */
	AlbumDetailVipActivity mContext;
	/**
	 * Dialogs built on first use and kept, so later calls only show them again.
	 */
	AlertDialog buy_dlg, month_dlg, refresh_dlg;
	private TextView tv_buy_num, tv_title;
	Dialog loadingDialog;
	/**
	 * Login state seen at creation or at the last successful RefreshUserInfoEvent; it lets that
	 * event reload only when the user has just logged in.
	 */
	private boolean isLogined;
	/**
	 * Last detail response applied to the header; onStart re-applies it and the purchase buttons
	 * read its userInfo.
	 */
	FindAlbumDetailRes res;
	private SharedPreferences sp_config, sp_share, sp;

	/**
	 * Set when a paid order is handed to Ping++ so that the next payment result triggers exactly
	 * one ownership check.
	 */
	boolean isGoBuy = false;
	/**
	 * True between onResume and onStop; together with isMobclick it decides whether the page-view
	 * event still has to be logged for this visit.
	 */
	boolean isOnResume = false;
	/**
	 * Records that the page-view event for the current visit was logged; onStart clears it.
	 */
	boolean isMobclick = false;
	AlbumDetailInfo detailInfo;
	/**
	 * share_h is the share bar height scaled from screen width; dp600 is 600dp in pixels, compared
	 * with the scrolled distance for the back-to-top button.
	 */
	private int share_h, dp600;
	/**
	 * Set by pull-to-refresh so the next successful load shows a success toast once.
	 */
	boolean isRef = false;
	/**
	 * Whether this album was opened before, read in onCreate before onResume records the visit; it
	 * decides whether the description starts expanded.
	 */
	private boolean isOpenAlbum;

	/**
	 * Guards reqData and refreshBuy; set before a request and cleared in both response callbacks,
	 * so a call made while a request runs is dropped.
	 */
	boolean isLoading = false;
	private LinearLayout ll_desc_ctrl, ll_album_open_vip;
	private RelativeLayout rl_album_open_vip_2;
	private ImageView iv_desc_ctrl;
	/**
	 * Scroll distances, 150dp and 250dp, over which the title background and the title text fade
	 * in.
	 */
	private int top_h, top_h2;
	/**
	 * Whether the description is expanded; the animations set it at their start, so it holds the
	 * state being moved to.
	 */
	boolean isDescOpen = true;

	private View status_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		gson = new Gson();
		// app_config holds the cached app share config; ShareAlbum holds one opened flag per
		// album.
		sp_config = getSharedPreferences("app_config", Context.MODE_PRIVATE);
		sp_share = getSharedPreferences("ShareAlbum", Context.MODE_PRIVATE);
		sp = getSharedPreferences("AlbumID", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_album_detail_vip);

		// Album id passed by actionStart; a blank id makes the activity go back.
		id = getIntent().getStringExtra("id");
		if (StringUtils.isBlank(id)) {
			onBackPressed();
		}

		// The share config falls back to the bundled JSON in AppConstants when the stored string
		// is blank or is not valid JSON.
		String shareApp = sp_config.getString("shareApp", "");
		if (!StringUtils.isBlank(shareApp)) {
			try {
				app_shareInfo = gson.fromJson(shareApp, ShareInfo.class);
			} catch (JsonSyntaxException ex) {
				app_shareInfo = gson.fromJson(AppConstants.shareConfigJson, ShareInfo.class);
			}
		} else {
			app_shareInfo = gson.fromJson(AppConstants.shareConfigJson, ShareInfo.class);
		}

		isLogined = LoginUtils.isLoggedIn();

		req = new FindAlbumDetailReq();
		req.albumid = id;
		mContext = this;

		// The key is openAlbum plus the album id, for example openAlbum42, so each album has its
		// own flag.
		isOpenAlbum = sp_share.getBoolean("openAlbum" + id, false);

		// initStatus must run before initView, which sets the alpha of the status_bar view found
		// there.
		initStatus();

		initView();
		reqData();
		// Registers the onEventMainThread handlers below; onDestroy unregisters them.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	/**
	 * Playback changed elsewhere; all rows are redrawn so the adapter can reflect the current
	 * track.
	 */
	public void onEventMainThread(AudioChangeEvent song) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads from page 1 only for events about this album. reqExChangeAlbum posts this event
	 * after a successful free exchange, so that path ends here.
	 */
	public void onEventMainThread(RefreshAlbumEvent event) {
		if (event.albumid.equals(id)) {
			linearLayoutManager.scrollToPosition(0);
			req.pageNum = 1;
			reqData();
		}
	}

	/**
	 * A membership change for a logged-in user reloads from page 1, which refreshes prices and the
	 * bottom bar.
	 */
	public void onEventMainThread(UploadVipEvent event) {
		if (event != null && LoginUtils.isLoggedIn()) {
			linearLayoutManager.scrollToPosition(0);
			req.pageNum = 1;
			reqData();
		}
	}

	/**
	 * Reacts only to the change from logged out to logged in: it closes the buy dialog that led to
	 * the login and reloads page 1 for the new user.
	 */
	public void onEventMainThread(RefreshUserInfoEvent event) {
		if (!isLogined && event.isSuccess) {
			if (buyAlbumDailog != null && buyAlbumDailog.isShowing()) {
				buyAlbumDailog.dismiss();
			}
			isLogined = true;
			req.pageNum = 1;
			reqData();
		}

	}

	@Override
	protected void onDestroy() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing the flag lets onResume log the page view again on each return to the
		// foreground; the cached response is re-applied so that login state changed in another
		// screen shows in the bottom bar.
		isMobclick = false;
		if (res != null) {
			setHeaderAndFoot(res);
		}
	}

	/**
	 * Starts or stops the playing animation with window focus, and applies an adapter refresh
	 * deferred until focus returns.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppUtils.updatePlayingAnimation(this, iv_audio_entry_way, hasFocus);
		if (hasFocus && adapter != null && adapter.needRefresh) {
			adapter.notifyDataSetChanged();
			adapter.needRefresh = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the page view at most once per visit; if the detail is not loaded yet
		// MobclickAgentPageShow does nothing, and the reqData response logs it instead.
		if (!isOnResume && !isMobclick) {
			MobclickAgentPageShow();
		}

		// Marks the album as opened for later visits; the current visit keeps the value read in
		// onCreate.
		if (!isOpenAlbum) {
			sp_share.edit().putBoolean("openAlbum" + id, true).commit();
		}
		isOnResume = true;
		// Logged on every resume, separately from the once-per-visit event above.
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

	@Override
	protected void onStop() {
		isOnResume = false;
		super.onStop();
	}

	/**
	 * Needs a loaded detailInfo and no running request. VIP albums log pageshow_ plus the id,
	 * others plain pageshow; any other isAlbumVIP value logs nothing and leaves isMobclick false.
	 */
	public void MobclickAgentPageShow() {
		if (!isLoading && detailInfo != null && detailInfo.isAlbumVIP == 1) {
			isMobclick = true;
			MobclickAgent.onEvent(mContext, umengId, "pageshow_" + id);
		} else if (!isLoading && detailInfo != null && detailInfo.isAlbumVIP == 0) {
			isMobclick = true;
			MobclickAgent.onEvent(mContext, umengId, "pageshow");
		}
	}

	/**
	 * Fetches page req.pageNum of the album detail. On success it may update the stored user,
	 * applies the header, creates the adapter or replaces or appends its rows, and moves
	 * req.pageNum forward; on error it only clears the flags and reports. A call made while
	 * isLoading is set is ignored.
	 */
	private void reqData() {
		if (!isLoading) {
			isLoading = true;
			AppContext.instance.getHttpClient().post("https://api.service.example/album/findVIPAlbumDetail.do", FindAlbumDetailRes.class, req,
					new NetWorkListener<FindAlbumDetailRes>(mContext) {

						@Override
						public void onLoginResponse(FindAlbumDetailRes res) {
							closeLoading();
							xrv_content.refreshComplete();
							isLoading = false;
							// A non-zero recode leaves pageNum unchanged, so the next load more
							// asks for the same page again.
							if (res != null && res.recode == 0) {
								// The stored user is replaced only when the response's user has
								// the same userid as the stored one.
								if (res.userInfo != null && AppContext.instance.getUserInfo() != null) {
									if (res.userInfo.userid.equals(AppContext.instance.getUserInfo().userid)) {
										AppContext.instance.saveUserInfo(res.userInfo, false);
									}
								}

								if (res.albuminfo != null) {
									// Share content comes from this response, not from
									// app_shareInfo; setShareButton hides the button when it is
									// null.
									mContext.shareInfo = res.shareInfo;
									setHeaderAndFoot(res);
									if (!isMobclick && isOnResume) {
										MobclickAgentPageShow();
									}

								}
								if (res.page != null && res.page.page != null) {
									// The first response builds the adapter; its buy callback
									// opens a purchase dialog that is built once from that
									// response's album info.
									if (adapter == null) {
										adapter = new VipAlbumDetailAdapter(mContext, res.page.page, res, new VipAlbumDetailAdapter.OnBuyClickListener() {

											@Override
											public void OnClick() {
												if (buyAlbumDailog == null) {
													buyAlbumDailog = new BugAlbumDialog(mContext, res.albuminfo);
													buyAlbumDailog.setListener(new BugAlbumDialog.DialogAlbumBuyListener() {

														@Override
														public void OnBuyClick() {
															buyAlbumDailog.dismiss();
															// Same branching as the price button, except that
															// viptype 10 requests the free exchange without a
															// confirmation dialog.
															if (LoginUtils.isLoggedIn()) {
																if (AppContext.instance.getUserInfo().isVIP == 1) {
																	if (AppContext.instance.getUserInfo().viptype == 10) {
																		reqExChangeAlbum();
																	} else if (AppContext.instance.getUserInfo().viptype == 11) {
																		if (AppContext.instance.getUserInfo().vipcount > 0) {
																			showBuyMonthStudyOK();
																		} else {
																			showBuyMode();
																		}
																	} else {
																		showBuyMode();
																	}

																} else {
																	showBuyMode();
																}
															} else {
																LoginNavigator.getInstance().login(mContext);
															}

														}
													});
													buyAlbumDailog.show();
												} else {
													buyAlbumDailog.show();
												}

											}
										});
										xrv_content.setAdapter(adapter);
									} else {
										// pageNum 1 means a reload, so rows are replaced; any
										// later page is appended.
										if (req.pageNum == 1) {
											adapter.setAlbumRes(res);
											adapter.setDatas(res.page.page);
										} else {
											adapter.AppendDatas(res.page.page);
										}

									}
									// Compared before the increment below: with totalpagecount 3,
									// the response for page 3 adds the documents and advisers
									// footer and turns load more off.
									if (req.pageNum == res.page.totalpagecount) {
										adapter.setFooter(res.documents, res.advisers);
										xrv_content.setLoadingMoreEnabled(false);
									} else {
										xrv_content.setLoadingMoreEnabled(true);
									}
								}
								if (isRef) {
									isRef = false;
									showToast("刷新成功");
								}

								// Advances to the next page only after a successful response.
								req.pageNum++;
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							// An error keeps pageNum, so a retry fetches the same page.
							closeLoading();
							isLoading = false;
							xrv_content.refreshComplete();
							NetErrorHelper.handleError(mContext, error, mContext);
						}

					});
		}
	}

	/**
	 * Caches the response and its detail, fills the header views, then refreshes the share button
	 * and bottom bar. A null response or one without albuminfo is ignored, so the previous state
	 * stays.
	 */
	public void setHeaderAndFoot(FindAlbumDetailRes res) {
		if (res != null && res.albuminfo != null) {
			this.res = res;
			detailInfo = res.albuminfo;
			ImageLoader.getInstance().displayImage(res.albuminfo.photo_detail_top, iv_album_img, ImageOptions.homeOptions(), mContext);
			tv_album_name.setText(res.albuminfo.albumname);
			tv_title.setText(res.albuminfo.albumname);
			ScreenUtils2.measureViewWithLayoutParams(tv_album_desc);
			tv_album_desc.setText(res.albuminfo.summary);
			// Measure the description once it is laid out, then apply its open/closed state
			tv_album_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// A height of 0 means the view is not laid out yet; the listener stays until a
					// real height appears, then removes itself so desc_h is captured once per
					// call.
					int h = tv_album_desc.getHeight();
					if (h != 0) {
						tv_album_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						desc_h = h;
						setDescStatus();
					}
				}
			});

			// VIP album titles are left-aligned, all others centred.
			if (res.albuminfo.isAlbumVIP != null && res.albuminfo.isAlbumVIP == 1) {
				tv_album_name.setGravity(Gravity.LEFT);
			} else {
				tv_album_name.setGravity(Gravity.CENTER);
			}

			subscribeType = res.albuminfo.issubscribe;

			// Default price label; setVipBottomContent may replace it with a zero price for
			// members.
			tv_album_buy_price.setText("购买 ￥" + StringUtils.formatDoubleSmart(res.albuminfo.price));

			// Only VIP albums show the rating row, which opens feedback for logged-in users and
			// the login screen otherwise.
			if (res.albuminfo.isAlbumVIP == 1) {
				ll_album_level_comment.setVisibility(View.VISIBLE);
				ll_album_level_comment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!LoginUtils.isLoggedIn()) {
							LoginNavigator.getInstance().login(mContext);
						} else {
							if (mContext.res != null) {
								ARouter.getInstance().build("/app/FeedbackActivity").navigation(mContext);
							}
						}
					}
				});
				slv_album_level.setLevel(res.albuminfo.star);
				tv_vip_album_level_word.setText(res.albuminfo.star_words);
			} else {
				ll_album_level_comment.setVisibility(View.GONE);
			}
			// An adapter created later receives the response in its constructor; an existing one
			// gets it here.
			if (adapter != null) {
				adapter.setAlbumRes(res);
			}
			// Both read res and detailInfo, so they must run after those fields are set above.
			setShareButton();
			setVipBottom();
		}

	}


	/**
	 * VIP users and buyers start with the description collapsed; other users see it expanded only
	 * on their first visit to this album. Text and arrow are set to match, so the toggle starts
	 * the right animation.
	 */
	private void setDescStatus() {
		if (res != null && (res.isVIPUser == 1 || detailInfo.isBuy == 1)) {
			isDescOpen = false;
			tv_album_desc.setVisibility(View.GONE);
			tv_desc_ctrl.setText("专辑详情介绍");
			iv_desc_ctrl.setImageResource(R.drawable.album_arrow_down);
		} else {
			if (!isOpenAlbum) {
				isDescOpen = true;
				tv_album_desc.setVisibility(View.VISIBLE);
				tv_desc_ctrl.setText("收起介绍");
				iv_desc_ctrl.setImageResource(R.drawable.album_arrow_up);
			} else {
				isDescOpen = false;
				tv_album_desc.setVisibility(View.GONE);
				tv_desc_ctrl.setText("专辑详情介绍");
				iv_desc_ctrl.setImageResource(R.drawable.album_arrow_down);
			}
		}
	}

	/**
	 * Visible only when the response carried share info, the album is VIP and the user bought it;
	 * the height is re-applied from share_h on each call.
	 */
	public void setShareButton() {
		iv_album_share.getLayoutParams().height = share_h;

		if (shareInfo != null) {
			if (detailInfo.isAlbumVIP == 1) {
				if (res != null && detailInfo.isBuy == 1) {
					iv_album_share.setVisibility(View.VISIBLE);
				} else {
					iv_album_share.setVisibility(View.GONE);
				}
			} else {
				iv_album_share.setVisibility(View.GONE);
			}

		} else {
			iv_album_share.setVisibility(View.GONE);
		}

	}

	/**
	 * Called only when res is set. Members get a status row instead of the open-membership row.
	 * viptype 10, and viptype 11 with a positive vipcount, show a zero price. For viptype 11 the
	 * span colours the count: vipcount 3 puts the digit at index 8, so the span is [8, 9).
	 */
	private void setVipBottomContent() {
		if (LoginUtils.isLoggedIn() && res.userInfo != null) {
			if (res.userInfo.isVIP == 1) {
				rl_album_open_vip_2.setVisibility(View.VISIBLE);
				ll_album_open_vip.setVisibility(View.GONE);
				if (res.userInfo.viptype == 10) {
					tv_album_open_vip1.setText("已开通全年学习包");
					tv_album_open_vip2.setVisibility(View.GONE);
					tv_album_buy_price.setText("购买 ￥0.00");
				} else if (res.userInfo.viptype == 11) {
					tv_album_open_vip1.setText("已开通全月学习包");
					tv_album_open_vip2.setVisibility(View.VISIBLE);
					String num = res.userInfo.vipcount + "";
					String tip = "0元购买权益剩余" + num + "次";
					SpannableString spannableString = new SpannableString(tip);
					ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e85959"));
					spannableString.setSpan(span, 8, 8 + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_album_open_vip2.setText(spannableString);

					if (res.userInfo.vipcount > 0) {
						tv_album_buy_price.setText("购买 ￥0.00");
					} else {
						tv_album_buy_price.setText("购买 ￥" + StringUtils.formatDoubleSmart(res.albuminfo.price));
					}
				}

			} else {
				rl_album_open_vip_2.setVisibility(View.GONE);
				ll_album_open_vip.setVisibility(View.VISIBLE);
			}

		} else {
			rl_album_open_vip_2.setVisibility(View.GONE);
			ll_album_open_vip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hidden when nothing is loaded, for non-VIP albums, and once the album is bought; otherwise
	 * its content depends on the user.
	 */
	private void setVipBottom() {
		if (res != null && detailInfo != null) {
			if (detailInfo.isAlbumVIP == 1) {
				if (detailInfo.isBuy == 1) {
					ll_vip_botom.setVisibility(View.GONE);
				} else {
					ll_vip_botom.setVisibility(View.VISIBLE);
					setVipBottomContent();
				}
			} else {
				ll_vip_botom.setVisibility(View.GONE);
			}

		} else {
			ll_vip_botom.setVisibility(View.GONE);
		}

	}

	/**
	 * Finds views and wires listeners. The header layout is inflated separately and added to the
	 * list so it scrolls with the rows, which is why header views are looked up through header.
	 */
	private void initView() {
		dp600 = ScreenUtils2.dpToPx(mContext, 600f);
		iv_come_go = findViewById(R.id.iv_come_go);
		iv_come_go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linearLayoutManager.scrollToPosition(0);
			}
		});

		// The share bar keeps a 51:377 ratio to screen width; a 1080px screen gives 1080 / 377 *
		// 51 ≈ 146px.
		share_h = (int) (AppContext.instance.getScreenWidth() / 377d * 51d);
		iv_audio_entry_way = (ImageView) findViewById(R.id.iv_audio_entry_way);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_audio_entry_way.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		top_h = ScreenUtils2.dpToPx(mContext, 150f);
		top_h2 = ScreenUtils2.dpToPx(mContext, 250f);
		header = View.inflate(mContext, R.layout.headview_album_detail_vip, null);
		iv_album_img = (ImageView) header.findViewById(R.id.iv_album_img);
		// The cover keeps 188:375 of the screen width, for example 541px on a 1080px screen.
		iv_album_img.getLayoutParams().height = (int) (AppContext.instance.getScreenWidth() / 375d * 188d);

		v_share_new_filter = findViewById(R.id.v_share_new_filter);
		v_share_new_filter.setVisibility(View.GONE);

		tv_album_name = (TextView) header.findViewById(R.id.tv_album_name);
		tv_album_desc = (TextView) header.findViewById(R.id.tv_album_desc);

		ll_album_level_comment = header.findViewById(R.id.ll_album_level_comment);
		slv_album_level = (StarLevelView) header.findViewById(R.id.slv_album_level);
		tv_vip_album_level_word = (TextView) header.findViewById(R.id.tv_vip_album_level_word);

		tv_desc_ctrl = (TextView) header.findViewById(R.id.tv_desc_ctrl);
		iv_desc_ctrl = (ImageView) header.findViewById(R.id.iv_desc_ctrl);
		ll_desc_ctrl = (LinearLayout) header.findViewById(R.id.ll_desc_ctrl);
		// Toggles the description; isDescOpen holds the state the last animation moved to.
		ll_desc_ctrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDescOpen) {
					animateClose();
				} else {
					animateOpen();
				}

			}
		});
		ll_vip_botom = findViewById(R.id.ll_vip_botom);

		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);

		rl_album_open_vip_2 = (RelativeLayout) findViewById(R.id.rl_album_open_vip_2);
		tv_album_open_vip1 = (TextView) findViewById(R.id.tv_album_open_vip1);
		tv_album_open_vip2 = (TextView) findViewById(R.id.tv_album_open_vip2);
		rl_album_open_vip_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyStudyCenterActivity.actionStart(mContext);
			}
		});

		iv_album_share = (ImageView) findViewById(R.id.iv_album_share);
		rl_album_share_out = findViewById(R.id.rl_album_share_out);
		rl_album_share_out.getLayoutParams().height = share_h;
		iv_album_share.getLayoutParams().height = share_h;
		iv_album_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, umengId, "share_click_" + id);
				showShareDialog();
			}
		});

		// Price button width, 142:375 of the screen width, for example 408px at 1080px.
		int w = (int) (AppContext.instance.getScreenWidth() / 375d * 142d);

		tv_album_buy_price = (TextView) findViewById(R.id.tv_album_buy_price);
		tv_album_buy_price.getLayoutParams().width = w;
		tv_album_buy_price.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, umengId, "buy_click_" + id);

				// With no login, or no user in the response, this goes to login. viptype 10 asks
				// to confirm a free exchange, viptype 11 with a positive vipcount opens
				// showBuyMonthStudyOK, and every other member or non-member gets the payment
				// choice.
				if (LoginUtils.isLoggedIn() && res.userInfo != null) {
					if (res.userInfo.isVIP == 1) {
						if (res.userInfo.viptype == 10) {
							showExChangeAlbum();
						} else if (res.userInfo.viptype == 11) {
							if (res.userInfo.vipcount > 0) {
								showBuyMonthStudyOK();
							} else {
								showBuyMode();
							}
						} else {
							showBuyMode();
						}
					} else {
						showBuyMode();
					}
				} else {
					LoginNavigator.getInstance().login(mContext);
				}

			}
		});
		ll_album_open_vip = (LinearLayout) findViewById(R.id.ll_album_open_vip);
		ll_album_open_vip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, umengId, "open_member_ckick" + id);

				BuyStudyCenterActivity.actionStart(mContext);
			}
		});

		title_bg = findViewById(R.id.title_bg);
		// Both start at alpha 0, fully transparent, until scrolling raises it.
		title_bg.setAlpha(alpha);

		status_bar.setAlpha(alpha);

		xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);

		linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		xrv_content.setLayoutManager(linearLayoutManager);
		// The header is added before the adapter is set, so it sits above the rows.
		xrv_content.addHeaderView(header);

		// Pull-to-refresh restarts at page 1 and flags a success toast; load more requests the
		// page already stored in req.pageNum.
		xrv_content.setLoadingListener(new com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				isRef = true;
				req.pageNum = 1;
				reqData();

			}

			@Override
			public void onLoadMore() {
				reqData();

			}
		});
		onScroll = new OnRecyclerViewScrollListener();
		xrv_content.addOnScrollListener(onScroll);
	}

	private ShareInfo shareInfo;
	private ShareInfo app_shareInfo;
	private AlertDialog share_dialog;
	BugAlbumDialog buyAlbumDailog;

	/**
	 * Bottom sheet built on the first call and reused. show() runs before the window is
	 * configured, so AlertDialog installs its own content first and setContentView then replaces
	 * it.
	 */
	public void showShareDialog() {
		if (share_dialog == null) {
			share_dialog = new AlertDialog.Builder(this, R.style.mydialog).create();
			share_dialog.show();
			share_dialog.setCanceledOnTouchOutside(true);
			Window window = share_dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = ScreenUtils2.dpToPx(this, 215f);
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
			window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
			window.setContentView(R.layout.dialog_album_share);
			window.setWindowAnimations(R.style.bottomToWindow);

			TextView tv_share_vip_title = (TextView) window.findViewById(R.id.tv_share_vip_title);
			if (detailInfo != null) {
				// The title uses the album's text only when it is not blank; otherwise the
				// layout's own text stays.
				if (!StringUtils.isBlank(detailInfo.shareMaxFreeCount)) {
					tv_share_vip_title.setText(detailInfo.shareMaxFreeCount);
				}
			}

			// Both buttons share through ShareWebClickListener with this page's shareInfo and
			// differ only in the target platform.
			window.findViewById(R.id.rl_share_weixin).setOnClickListener(
					new ShareWebClickListener(null, "",
							"", share_dialog, mContext, SHARE_MEDIA.WEIXIN, shareInfo, new ShareCallback(mContext)));
			window.findViewById(R.id.rl_share_quan).setOnClickListener(
					new ShareWebClickListener(null, "",
							"", share_dialog, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo, new ShareCallback(mContext)));

			window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					share_dialog.dismiss();
				}
			});

		}
		share_dialog.show();

	}

	/**
	 * Full height of the expanded description, captured by the layout listener in setHeaderAndFoot
	 * and used as the target of animateOpen; 0 until measured.
	 */
	int desc_h;

	/**
	 * Sizes a placeholder view to the system status bar from KitKat on and hides it on older
	 * versions; a non-positive reported height keeps the layout's own height.
	 */
	private void initStatus() {
		status_bar = findViewById(R.id.status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			status_bar.setVisibility(View.VISIBLE);
			int statusHeight = AppContext.instance.getStatusBarHeight(mContext);
			if (statusHeight > 0) {
				status_bar.getLayoutParams().height = statusHeight;
			}
		} else {
			status_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Entry point; puts the album id under the id extra that onCreate reads.
	 */
	public static void actionStart(Context context, String id) {
		Intent intent = new Intent(context, AlbumDetailVipActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * Payment choice sheet; each option starts an order with its channel code, wx or alipay, and
	 * closes the sheet.
	 */
	private void showBuyMode() {
		if (buy_dlg == null) {
			buy_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
			buy_dlg.show();
			buy_dlg.setCanceledOnTouchOutside(true);
			Window window = buy_dlg.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
			window.setContentView(R.layout.dialog_buy_mode);
			window.setWindowAnimations(R.style.bottomToWindow);
			window.findViewById(R.id.ll_buy_weixin).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buyAlbum("wx");
					buy_dlg.dismiss();
				}
			});
			window.findViewById(R.id.ll_buy_bao).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buyAlbum("alipay");
					buy_dlg.dismiss();

				}
			});
			window.findViewById(R.id.ll_buy_cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buy_dlg.dismiss();
				}
			});
		}
		buy_dlg.show();
	}

	/**
	 * Single loading dialog reused by every request in this class.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
		}
		loadingDialog.show();
	}

	public void closeLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Posts an album order for the album's price and id; on success the charge goes to Ping++,
	 * whose result comes back through onActivityResult. Does nothing before the detail is loaded.
	 */
	private void buyAlbum(String type) {
		if (detailInfo != null) {
			showLoading();
			SubmitVIPOrderReq req = new SubmitVIPOrderReq();
			req.amount = detailInfo.price;
			req.goodsDescr = detailInfo.albumname;
			req.orderType = "album";
			req.payType = type;
			req.goodsId = detailInfo.albumid;
			AppContext.instance.getHttpClient().post("https://api.service.example/vip/submitVIPOrder.do", AddOrderRes.class, req,
					new NetWorkListener<AddOrderRes>(mContext) {

						@Override
						public void onLoginResponse(AddOrderRes res) {
							closeLoading();
							if (res.recode == 0) {
								// Set before payment starts so onActivityResult knows the result
								// belongs to this order.
								isGoBuy = true;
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
		// Share results are forwarded to Umeng, and the loading dialog is closed for any result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		closeLoading();
		// Only a successful return with the Ping++ request code is handled; isGoBuy makes it
		// trigger a single refreshBuy, which asks the server whether the album is now bought.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			if (isGoBuy) {
				refreshBuy();
				isGoBuy = false;
			}
			String errorMsg = data.getExtras().getString("error_msg");
			String extraMsg = data.getExtras().getString("extra_msg");

		}
	}

	/**
	 * Shown when the server does not yet report the album as bought; the retry button runs
	 * refreshBuy again, and touching outside does not close it.
	 */
	public void showRefreshDialog() {
		if (refresh_dlg == null) {
			refresh_dlg = new AlertDialog.Builder(this, R.style.mydialog).create();
			refresh_dlg.show();
			Window window = refresh_dlg.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			window.setContentView(R.layout.dialog_buy_refresh);
			refresh_dlg.setCanceledOnTouchOutside(false);
			window.findViewById(R.id.iv_buy_refresh).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					refreshBuy();
					refresh_dlg.dismiss();

				}
			});
			window.findViewById(R.id.iv_buy_close).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					refresh_dlg.dismiss();
				}
			});
		}
		refresh_dlg.show();
	}

	/**
	 * Re-fetches page 1 with its own request object, so req.pageNum of the list is untouched. If
	 * the album is now bought, it announces the purchase, refreshes the user and redraws the
	 * header; otherwise it offers a retry.
	 */
	private void refreshBuy() {
		if (!isLoading) {
			isLoading = true;
			FindAlbumDetailReq req = new FindAlbumDetailReq();
			req.albumid = id;
			req.pageNum = 1;
			showLoading();
			AppContext.instance.getHttpClient().post("https://api.service.example/album/findAlbumDetail.do",
					FindAlbumDetailRes.class, req,
					new NetWorkListener<FindAlbumDetailRes>(mContext) {

						@Override
						public void onLoginResponse(FindAlbumDetailRes res) {
							isLoading = false;
							closeLoading();
							xrv_content.refreshComplete();
							if (res.recode == 0) {
								if (res.albuminfo != null) {
									detailInfo = res.albuminfo;
									if (detailInfo.isBuy == 1) {
										showToast("购买成功");
										// BuyAlbumEvent tells other screens that this album id is
										// bought.
										de.greenrobot.event.EventBus
												.getDefault().post(
														new BuyAlbumEvent(
																detailInfo.albumid,
																true));
										AppContext.instance.refreshUserInfo();
										setHeaderAndFoot(res);
									} else {
										showRefreshDialog();
									}
									if (adapter.getItemCount() == res.page.totalcount) {

									}
								}
							} else {
								showToast(res.restr);
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							isLoading = false;
							closeLoading();
							xrv_content.refreshComplete();
							NetErrorHelper.handleError(mContext, error, mContext);
						}
					});
		}
	}

	/**
	 * Current fade values from 0 to 1, for the title background with the status bar, and for the
	 * title text.
	 */
	float alpha = 0;
	float alpha2 = 0;
	private OnRecyclerViewScrollListener onScroll;
	private View ll_vip_botom;

	// Fades in the title bar and slides the share bar as the header scrolls away
	class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

		/**
		 * header.getTop() turns negative as the header scrolls off. With top_h 150dp and top_h2
		 * 250dp, a top of -75dp gives alpha 0.5 and alpha2 0.3; past 150dp and 250dp they clamp to
		 * 1.
		 */
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int top = header.getTop();

			if (top < 0) {
				alpha = -header.getTop() / (float) top_h;
				alpha2 = -header.getTop() / (float) top_h2;
				if (alpha < 0) {
					alpha = 0;
				} else if (alpha > 1) {
					alpha = 1;
				}
				if (alpha2 < 0) {
					alpha2 = 0;
				} else if (alpha2 > 1) {
					alpha2 = 1;
				}
			} else {
				alpha = 0;
				alpha2 = 0;
			}
			title_bg.setAlpha(alpha);

			float base = alpha * 255;

			status_bar.setAlpha(alpha);
			tv_title.setAlpha(alpha2);

			// Scrolled distance clamped to 0..share_h and used as the top padding of the share
			// bar's container; scrolling 200px with share_h 146 gives padding 146.
			int iTop = -header.getTop();

			if (iTop >= share_h) {
				iTop = share_h;
			}
			if (iTop < 0) {
				iTop = 0;
			}
			rl_album_share_out.setPadding(0, iTop, 0, 0);

			if (iTop > dp600) {
				iv_come_go.setVisibility(View.VISIBLE);
			} else {
				iv_come_go.setVisibility(View.GONE);
			}

		}
	}

	int subscribeType;


	boolean isReqExChangeAlbum;

	/**
	 * Asks the server for the album at no charge; isReqExChangeAlbum drops repeat taps while a
	 * request runs. On success the loading dialog stays open: the RefreshAlbumEvent posted here
	 * reaches this activity's own handler, whose reqData response closes it.
	 */
	public void reqExChangeAlbum() {
		if (!isReqExChangeAlbum) {
			showLoading();
			isReqExChangeAlbum = true;
			FreePurchaseAlbumReq req = new FreePurchaseAlbumReq();
			req.id = id;
			AppContext.instance.getHttpClient().post("https://api.service.example/vip/freePurchaseAlbum.do", BaseBean.class, req,
					new NetWorkListener<BaseBean>(this) {

						@Override
						public void onLoginResponse(BaseBean response) {
							isReqExChangeAlbum = false;
							if (response.recode == 0) {
								de.greenrobot.event.EventBus.getDefault().post(new RefreshAlbumEvent(id));
							} else {
								closeLoading();
								showToast(response.restr);
							}

						}

						@Override
						public void onErrorResponse(VolleyError error) {
							closeLoading();
							isReqExChangeAlbum = false;
							NetErrorHelper.handleError(mContext, error, mContext);
						}

					});
		}
	}

	/**
	 * Confirmation for members with free buys left. It is built once, but the count text is
	 * rebuilt on each show so it follows the latest res: with vipcount 12 the prefix has 10
	 * characters, so the span covers [10, 12).
	 */
	public void showBuyMonthStudyOK() {
		if (month_dlg == null) {
			month_dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
			month_dlg.show();
			month_dlg.setCanceledOnTouchOutside(false);
			Window window = month_dlg.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 62f);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
			window.setContentView(R.layout.dialog_album_buy_month);
			tv_buy_num = (TextView) window.findViewById(R.id.tv_buy_num);
			String num = res.userInfo.vipcount + "";
			String tip = "本月0元购买权益剩余" + num + "次";
			SpannableString spannableString = new SpannableString(tip);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e85959"));
			spannableString.setSpan(span, 10, 10 + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_buy_num.setText(spannableString);

			window.findViewById(R.id.tv_album_buy_cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					month_dlg.dismiss();
				}
			});
			window.findViewById(R.id.tv_album_buy_ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming closes the dialog and runs the free exchange.
					month_dlg.dismiss();
					reqExChangeAlbum();
				}
			});
		} else {
			if (tv_buy_num != null) {
				String num = res.userInfo.vipcount + "";
				String tip = "本月0元购买权益剩余" + num + "次";
				SpannableString spannableString = new SpannableString(tip);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e85959"));
				spannableString.setSpan(span, 10, 10 + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_buy_num.setText(spannableString);
			}
			month_dlg.show();
		}
	}

	/**
	 * A new dialog each time; confirming runs the free exchange.
	 */
	public void showExChangeAlbum() {
		new AlertDialog.Builder(mContext)
				.setMessage("确认 " + "￥0.00" + " 购买此专辑？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						reqExChangeAlbum();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Makes the view visible before animating its height from 0 to desc_h, so the growth is seen;
	 * if desc_h is still 0 the view stays at height 0.
	 */
	private void animateOpen() {

		isDescOpen = true;
		tv_album_desc.setVisibility(View.VISIBLE);
		ValueAnimator animator = createDropAnimator(tv_album_desc, 0, desc_h);
		animator.setDuration(200);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				ll_desc_ctrl.setClickable(true);
				tv_desc_ctrl.setText("收起介绍");
				iv_desc_ctrl.setImageResource(R.drawable.album_arrow_up);

			}
		});
		animator.start();
	}

	/**
	 * Writes each animated int into the view's layout height and re-applies the params, which
	 * requests a new layout, so the list reflows on every frame.
	 */
	private ValueAnimator createDropAnimator(final View v, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = value;
				v.setLayoutParams(params);
			}
		});
		return animator;
	}

	/**
	 * Starts from the current laid-out height and hides the view only when the animation ends, so
	 * it shrinks visibly. Its layout height is left at 0, which is why animateOpen grows it from
	 * 0.
	 */
	private void animateClose() {

		isDescOpen = false;
		int h = tv_album_desc.getHeight();
		ValueAnimator animator = createDropAnimator(tv_album_desc, h, 0);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				tv_album_desc.setVisibility(View.GONE);
				ll_desc_ctrl.setClickable(true);
				tv_desc_ctrl.setText("专辑详情介绍");
				iv_desc_ctrl.setImageResource(R.drawable.album_arrow_down);

			}
		});
		animator.setDuration(200);
		animator.start();
	}
}
