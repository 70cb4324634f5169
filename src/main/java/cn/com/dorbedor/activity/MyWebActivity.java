/*
 * Loads the URL passed in the launching intent into a WebView with back, forward and refresh
 * buttons, and exposes a JS bridge to the page. onCreate reads the "url" and "goHome" extras and
 * exits early when the url is blank; otherwise it builds the views, loads the page and registers
 * with EventBus, which onDestroy undoes. Leaving with no web history left opens HomeActivity first
 * when goHome is "true" or HomeActivity.homeActivity is null. Two flags trigger JS calls into the
 * page: isLogin gates a single getId() call after a login event, and isGoBuy, set through the
 * bridge callback, triggers Refresh_start() on the next resume.
 */
package cn.com.dorbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.listener.WebJsBridge;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.net.VolleyHttpClient;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 通用网页页面，带前进、后退、刷新和 JS 接口
 */
@Route(path = "/app/MyWebActivity")
public class MyWebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Delegates with goHome "false", so leaving the page opens HomeActivity only when
	 * HomeActivity.homeActivity is null.
	 */
	public static void actionStart(Activity activity, String url) {
		actionStart(activity, url, "false");
	}

	private WebView myweb;
	private String url;
	private ProgressBar progressBar;
	private MyWebActivity mContext;
	private TextView tv_title;
	private boolean isLogin = false;
	boolean isGoBuy;
	private String goHome;
	/**
	 * Passed to WebJsBridge; the flag it sets is read and cleared in onResume.
	 */
	WebJsBridge.BuyClickListener buglistener = new WebJsBridge.BuyClickListener() {
		@Override
		public void onBuyClick(boolean b) {
			isGoBuy = b;
		}
	};
	/**
	 * Must run after setContentView and after mContext is assigned, because the clients and bridge
	 * built in initWebView use mContext.
	 */
	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(this);
		findViewById(cn.com.dorbedor.R.id.back_web).setOnClickListener(this);
		findViewById(cn.com.dorbedor.R.id.go_web).setOnClickListener(this);
		findViewById(cn.com.dorbedor.R.id.refresh).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(cn.com.dorbedor.R.id.progressBar);
		myweb = (WebView) findViewById(cn.com.dorbedor.R.id.my_webview);
		tv_title = (TextView) findViewById(R.id.tv_title);

		initWebView();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initWebView() {

		myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = myweb.getSettings();

		// The app's own agent string is appended to the WebView default, so requests carry both.
		String ua = webSettings.getUserAgentString();
		String new_ua = ua + VolleyHttpClient.getUserAgent();
		webSettings.setUserAgentString(new_ua);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// Mixed-content mode exists only from API 21; older versions keep their default behaviour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		myweb.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts the load of any page with a certificate error instead of
				// proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Any scheme other than http, https or about:blank, such as a "tel:" link, is
				// handed to the system as an ACTION_VIEW intent. Returning true stops the WebView
				// from loading it, and a failed launch, such as one with no app to handle it, is
				// only printed.
				if (!url.startsWith("http://") && !url.startsWith("https://") && !"about:blank".equals(url)) {
					// 处理其他app的scheme
					try {
						Uri parse = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, parse);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		myweb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Blank titles are ignored, so the header keeps its previous text.
				if (!StringUtils.isBlank(title)) {
					tv_title.setText(title);
				}
			}
		});
		myweb.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads are not handled in-app; the URL goes to whichever app accepts
				// ACTION_VIEW, and unlike the scheme case, a launch failure here is not caught.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}
		});

		// Pages reach the bridge as window.androidWeb; the last argument is left null.
		myweb.addJavascriptInterface(new WebJsBridge(mContext, myweb, buglistener,null), "androidWeb");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the UMeng share SDK so share or login flows started from this
		// screen can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_new:
			if (myweb.canGoBack()) {
				myweb.goBack();
			}else {
				// With no history left, HomeActivity is opened before finishing when goHome is
				// "true" or no HomeActivity instance exists.
				if ("true".equals(goHome) || HomeActivity.homeActivity == null) {
					Intent intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
				}
				finish();
			}
			break;
		case cn.com.dorbedor.R.id.back_web:
			if (null != myweb && myweb.canGoBack()) {
				myweb.goBack();
				// Return and break both end the method here.
				return;
			} else {
				mContext.onBackPressed();
			}
			break;
		case cn.com.dorbedor.R.id.go_web:
			if (null != myweb && myweb.canGoForward()) {
				myweb.goForward();
			}
			break;
		case cn.com.dorbedor.R.id.refresh:
			if (null != myweb) {
				myweb.reload();
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
		setContentView(cn.com.dorbedor.R.layout.activity_my_web);
		ScreenUtils2.adjustStatusBarHeight(this);
		url = getIntent().getStringExtra("url");
		goHome=getIntent().getStringExtra("goHome");
		// Without a url there is nothing to show, so the activity closes at once, using the same
		// HomeActivity rule as the back button.
		if (StringUtils.isBlank(url)) {
			if ("true".equals(goHome) || HomeActivity.homeActivity == null) {
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
			}
			finish();
			return;
		}
		// Records the login state at open, so onMessageEvent reacts only to a login that happens
		// while the page is shown.
		if (LoginUtils.isLoggedIn()) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		
		mContext = this;
		initView();
		myweb.loadUrl(url);
		// Registration happens only on the path that loaded a page.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);

		if (null != myweb) {
			myweb.reload();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key first walks WebView history. With none left, it opens HomeActivity with a
		// page transition when goHome is "true" or no HomeActivity exists. Otherwise it falls
		// through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != myweb && myweb.canGoBack()) {
				myweb.goBack();
				return true; // consume.
			} else {
				if ("true".equals(goHome) || HomeActivity.homeActivity == null) {
					Intent intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(cn.com.dorbedor.R.anim.ui_page_in, cn.com.dorbedor.R.anim.ui_page_out);
					return true; // consume.
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 登录成功后调用网页的 getId()
	 * 
	 * @param event
	 */
	@Subscribe
	public void onMessageEvent(RefreshUserInfoEvent event) {
		// Acts only on the first successful event received while logged out; setting isLogin keeps
		// later events from calling getId() again.
		if (!isLogin && event.isSuccess) {
			myweb.loadUrl("javascript:getId()");
			isLogin = true;
		}
	}

	@Override
	protected void onResume() {
		// Set through buglistener; on returning to this screen, the page's Refresh_start() is
		// called once and the flag is cleared so it does not repeat.
		if (isGoBuy) {
			myweb.loadUrl("javascript:Refresh_start()");
			isGoBuy = false;
		}
		super.onResume();
	}

	/**
	 * Both extras are strings; goHome is later compared with the text "true", so any other value,
	 * including null, counts as false.
	 */
	public static void actionStart(Activity activity, String url, String goHome) {
		Intent intent = new Intent(activity, MyWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("goHome", goHome);
		activity.startActivity(intent);
	}

}
