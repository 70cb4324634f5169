/*
 * Shows an article. A WebView loads the article page, whose URL is built from the article id, user
 * id and version name. A separate detail request fills the praise (favourite) tab, the share info,
 * the Q&A items and the related-content view. onCreate sets up the layout and calls initUI, which
 * parses the id, wires the tab, content view and WebView, and calls request(). request() either
 * shows the network-error panel or starts the detail request and the page load. isReqing and
 * isReqPraise allow only one request of each kind at a time. onStart calls request() again once
 * the user logs in, and finish() reopens HomeActivity when isGoHome was passed.
 */
package cn.com.dorbedor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.db.ArticleOperateDB;
import cn.com.dorbedor.listener.WebJsBridge;
import cn.com.dorbedor.model.FindArticleDetailReq;
import cn.com.dorbedor.model.FindArticleDetailRes;
import cn.com.dorbedor.model.QaListInfo;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ApiUrls;
import cn.com.dorbedor.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.DetailContentView2;
import cn.com.dorbedor.widget.DetailTabView2;

import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.utils.LoginNavigator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import com.android.volley.VolleyError;

import java.util.List;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 文章详情
 */
public class ReadDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final String umengId = "readDetailActivity";

	public static final int REQ_CODE_COMMENT = 17;

	/**
	 * The id travels as a String extra; initUI parses it.
	 */
	public static void actionStart(Context context, String articleid) {
		Intent intent = new Intent(context, ReadDetailActivity.class);
		intent.putExtra("articleid", articleid);
		context.startActivity(intent);
	}

	private int articleId;

	private RelativeLayout netErrorRelayout;

	private DetailTabView2 dtv_tab;

	private DetailContentView2 dtv_content;
	private TextView no_comment;

	private ScrollView sv_content;
	/**
	 * Set while the detail request is in flight; both callbacks clear it.
	 */
	private boolean isReqing = false;

	// 数据库操作
	private ArticleOperateDB db;

	private boolean find;

	private boolean find1;

	private boolean find2;

	private boolean isReqOperate = false;

	private WebView webView;

	private View mBack;
	private TextView mTitle;
	private ReadDetailActivity mContext;

	// 标示是否可以点击了，数据回来后可以点击
	private boolean canClick = false;
	/**
	 * Null until the detail arrives or when the server sends none; the share tab does nothing
	 * while it is null.
	 */
	ShareInfo shareInfo;
	/**
	 * Comes from the detail response; when null or empty, the all-Q&A button opens SendQAActivity
	 * instead.
	 */
	List<QaListInfo> qaItems;
	boolean isReqPraise;
	private ImageView iv_audio_entry_way;
	/**
	 * Login state captured at creation; onStart compares against it to detect a login that
	 * happened elsewhere.
	 */
	boolean islogin;
	/**
	 * Read from the "isGoHome" extra; finish() uses it to reopen HomeActivity.
	 */
	boolean isGoHome;

	private void initData() {
		// 文章内容webview
		String url = ApiUrls.articleUrlWithUser(articleId, UserPrefs.getUserId(), AppUtils.getVersionName(mContext));
		webView.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		iv_audio_entry_way = (ImageView) findViewById(R.id.iv_audio_entry_way);
		// actionStart stores the id as a String, but callers that put an int leave this null.
		// Integer.parseInt then throws NumberFormatException, and the int extra (default -1) is
		// used instead. For example, "42" parses to 42, while an int extra of 42 reaches the catch
		// and still yields 42.
		String id = getIntent().getStringExtra("articleid");
		try {
			articleId = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			articleId = getIntent().getIntExtra("articleid", -1);
		}

		netErrorRelayout = (RelativeLayout) findViewById(R.id.rl_neterror);

		// Tapping the network-error panel retries the whole load.
		netErrorRelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});

		sv_content = (ScrollView) findViewById(R.id.sv_content);

		dtv_tab = (DetailTabView2) findViewById(R.id.dtv_tab);
		dtv_tab.setDownVisibility(View.GONE);

		dtv_content = (DetailContentView2) findViewById(R.id.dtv_content);
		dtv_content.setUmengId(umengId);
		dtv_content.setOnDetaiContentClickListener(new DetailContentView2.onDetaiContentClickListener() {

			@Override
			public void onAllQaBtn() {
				// The question screen opens only when the article has no Q&A items.
				if (qaItems == null || qaItems.size() <= 0) {
					SendQAActivity.actionStart(true, mContext, articleId + "", "", 2);
				}
			}
		});

		dtv_tab.setTabListener(new DetailTabView2.OnTabClickListener() {

			@Override
			public void onTabShare() {
				if (shareInfo != null) {
					MobclickAgent.onEvent(mContext, umengId, "share_click");
					ShareHelper.showFourPlatformSharePanel(null, ReadDetailActivity.this, shareInfo);
				}
			}

			@Override
			public void onTabPraise() {
				// Not yet praised sends 1 to add the favourite, otherwise 0 to remove it;
				// logged-out users are sent to login instead.
				if (LoginUtils.isLoggedIn()) {
					if (!dtv_tab.isPraise()) {
						reqNetPraise(1);
					} else {
						reqNetPraise(0);
					}
				} else {
					LoginNavigator.getInstance().login(mContext);
				}
			}

			@Override
			public void onTabDown() {

			}

			@Override
			public void onTabVipShare() {

			}
		});

		webView = (WebView) findViewById(R.id.article_web);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				ReadDetailActivity.this.setProgress(500 * newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the same host as the article page stay in this WebView; any other host
				// goes to an external app. Returning true every time means the WebView never loads
				// a URL on its own.
				String host = Uri.parse(url).getHost();
				String articleHost = Uri.parse(ApiUrls.articleUrlWithUser(articleId, UserPrefs.getUserId(), AppUtils.getVersionName(mContext))).getHost();
				if (host != null && host.equalsIgnoreCase(articleHost)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有可打开该链接的应用
					}
				}
				return true;
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// The activity itself is passed as the bridge's last argument; pages reach the bridge as
		// window.androidWeb.
		webView.addJavascriptInterface(new WebJsBridge(mContext, webView, null, this), "androidWeb");
		mBack = findViewById(com.renrivex.modulevip.R.id.back_new);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		mTitle = (TextView) findViewById(R.id.title);

		request();

	}

	private void reqArticleDetail() {
		// A second call while a request is pending is ignored.
		if (isReqing) {
			return;
		}
		isReqing = true;
		FindArticleDetailReq requestBean = new FindArticleDetailReq(UserPrefs.getUserId(), articleId);
		AppContext.instance.getHttpClient().post("https://api.videoapp.example/articles/findArticleDetail.do", FindArticleDetailRes.class, requestBean, new NetWorkListener<FindArticleDetailRes>(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				isReqing = false;
				NetErrorHelper.handleError(ReadDetailActivity.this, error, ReadDetailActivity.this);
			}

			@Override
			public void onLoginResponse(FindArticleDetailRes result) {
				isReqing = false;
				if (result == null) {
					return;
				}
				// Only recode 0 fills the screen. Recode 4 shows a non-cancelable dialog whose
				// button finishes the activity. Any other code is ignored.
				if (result.recode == 0) {// 请求成功
					ReadDetailActivity.this.mContext.qaItems = result.qaItems;
					initArticleDetail(result);
				} else if (result != null && result.recode == 4) {// 文章已删除
					new AlertDialog.Builder(ReadDetailActivity.this).setMessage("文章已经删除了！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							ReadDetailActivity.this.finish();
						}
					}).setCancelable(false).show();
				}
			}
		});
	}

	private void reqNetPraise(final int isDel) {// 收藏和取消收藏
		if (isReqPraise) {
			return;
		}
		isReqPraise = true;
		// The int passed by onTabPraise is forwarded unchanged as the request's flag.
		UpdatePraiseReq requestBean = new UpdatePraiseReq(2, isDel, UserPrefs.getUserId(), articleId + "");
		AppContext.instance.getHttpClient().post("https://api.videoapp.example/myself/updateResPraise.do", UpdatePraiseRes.class, requestBean, new NetWorkListener<UpdatePraiseRes>(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the flag is cleared and the tab's praise state stays as it
				// was.
				isReqPraise = false;
			}

			@Override
			public void onLoginResponse(UpdatePraiseRes response) {
				isReqPraise = false;
				if (response == null) {
					return;
				}
				if (response != null && response.recode == 0) {// 请求成功
					if (isDel == 1) {// 1：收藏,0：取消收藏
						Toast.makeText(getApplicationContext(), "已添加收藏", Toast.LENGTH_SHORT).show();
						// The tab is updated only after the server confirms with recode 0.
						dtv_tab.setPraise(true);
					} else {
						Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
						dtv_tab.setPraise(false);
					}
				}
			}
		});
	}

	private void request() {
		// When offline, the error panel replaces the scroll content and no request is made.
		if (!NetworkUtils.isConnected()) {
			netErrorRelayout.setVisibility(View.VISIBLE);
			sv_content.setVisibility(View.GONE);
		} else {
			reqArticleDetail();
			initData();
			netErrorRelayout.setVisibility(View.GONE);
			sv_content.setVisibility(View.VISIBLE);
			// The WebView becomes visible one second after the load starts.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					webView.setVisibility(View.VISIBLE);
				}
			}, 1000);
		}
	}

	/**
	 * Every path that closes the screen goes through here, including the back view and the
	 * deleted-article dialog. When isGoHome is set, each of them opens HomeActivity first.
	 */
	public void finish() {
		if (isGoHome) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}
		super.finish();
	}

	protected void initArticleDetail(FindArticleDetailRes ad) {

		// Only praise values 0 and 1 change the tab; any other value leaves it as it was.
		if (ad.praise == 0) {
			dtv_tab.setPraise(false);
		} else if (ad.praise == 1) {
			dtv_tab.setPraise(true);
		}

		dtv_content.setData(articleId + "", 2, ad.commentPage, null, ad.relateDtos, ad.albumInfo, ad.goodsInfo);

		shareInfo = ad.shareInfo;
		if (shareInfo != null) {
			dtv_tab.setShareVisibility(true);
		} else {
			dtv_tab.setShareVisibility(false);
		}

		// From here on onClick reacts to back_new.
		canClick = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Acts only once detail data has arrived and only for the back_new id.
		if (canClick && v.getId() == com.renrivex.modulevip.R.id.back_new) finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		// requestWindowFeature has to be called before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_readdetail);
		ScreenUtils2.adjustStatusBarHeight(this);
		isGoHome = getIntent().getBooleanExtra("isGoHome", false);
		mContext = this;

		initUI();
		initData();
		// Captured after initUI has already started the first request, so onStart re-requests only
		// on a later login.
		islogin = LoginUtils.isLoggedIn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A login made since the last check triggers one reload, so the praise state and page
		// reflect the user.
		if (!islogin && LoginUtils.isLoggedIn()) {
			islogin = true;
			request();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Passes the focus change to AppUtils.updatePlayingAnimation together with the audio entry
		// icon.
		AppUtils.updatePlayingAnimation(this, iv_audio_entry_way, hasFocus);
	}

}
