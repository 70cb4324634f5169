/*
 * Shows a web page in a JS-bridge WebView and connects it to native features: login, payment,
 * sharing, calendar entries, likes and collects, and image saving. initView finds the toolbar
 * views and calls initWebView, which builds the view, sets its clients and settings, appends the
 * user id to pageUrl, registers the bridge handlers and then loads the page. Bridge handlers store
 * what the page sends (share info, callbacks, like, collect and comment changes) in fields. The
 * share button, the EventBus subscribers and finish() read those fields later. finish() posts the
 * totals gathered during the session as one PraiseSyncEvent.
 */
package cn.com.dorbedor.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.dorbedor.R;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.util.ShareHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.PayDialogFragment;
import com.example.modulecommon.dialog.PayResultDialogFragment;
import com.example.modulecommon.entity.BaseShareInfo;
import com.example.modulecommon.entity.CalendarEntity;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.ImgShareInfo;
import com.example.modulecommon.entity.MyPendingPaymentOrderInfo;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.ShareAddLogBean;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.event.ImageChosenEvent;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.event.PaySuccessEvent;
import com.example.modulecommon.event.PraiseSyncEvent;
import com.example.modulecommon.event.ShareEvent;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.pay.PayListener;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.utils.CalendarUtils;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.ImageSaver;
import com.example.modulecommon.utils.LogReporter;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.utils.tip_layout.TipLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.AndPermission;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/WebActivity")
public class WebActivity extends BaseActivity implements View.OnClickListener {


    BridgeWebView webView;
    FrameLayout frameLayout;
    ProgressBar progressBar;
    ImageView backButton;
    TextView titleText;
    ImageView shareButton;
    RelativeLayout contentLayout;
    /**
     * Parsed from the page's "share" bridge call. The share button is made visible only by that
     * handler, so onClick can read this field once the button is showing.
     */
    private BaseShareInfo shareInfo;

    private boolean pageLoading;
    private TipLayout tipLayout;
    /**
     * Last title that did not contain "error". onProgressChanged compares it with the
     * page-load-failure text to choose between the error view and the content view.
     */
    private String pageTitle;
    private boolean titleError;
    CustomViewChromeClient chromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Reply channel of the latest nativePay bridge call. showSuccessDialog answers through it, so
     * a newer payment request replaces the older one.
     */
    private CallBackFunction payCallback;
    private PayDialogFragment payDialog;

    /**
     * Entry address given to the route. initWebView appends the user id and login parameters
     * before loading. Its host then serves as the reference for isTrustedPage and for the Referer
     * header sent with payment URLs. It must be non-null by then, because it is used without a
     * check.
     */
    @Autowired
    String pageUrl;

    @Autowired
    boolean autoLogin;

    /**
     * Like and collect flags as last reported by the page, either from the getpraisestatus reply
     * or from praiseresult. They are forwarded to the share screen as its initial toggle states.
     */
    private boolean starStatus = false;
    private boolean likeStatus = false;
    /**
     * Comment count text from the "refreshcomment" bridge call. It stays null until the page sends
     * one and is passed as-is in the PraiseSyncEvent on finish.
     */
    private String commentCount;
    /**
     * Set once the page calls "choose". Only when it is set does finish() post an
     * ImageChosenEvent.
     */
    private boolean imageChosen = false;
    private String loginParam;
    private CallBackFunction loginCallback;  //H5调登录
    /**
     * Net change in likes during this session, not an absolute count. For example, a like followed
     * by an unlike gives +1 then -1, so 0 is posted on finish.
     */
    private int praiseCount = 0;
    private int collectState = 0; //0未操作 1收藏 -1取消收藏


    private String shareJson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_old;
    }

    @Override
    protected void initInjector() {
    }

    /**
     * Requires both payDialog and payCallback, which only the nativePay handler assigns. The page
     * receives {"isPaySuccess":"true"}, where the value is a quoted string, not a JSON boolean.
     */
    private void showSuccessDialog() {
        payDialog.dismiss();
        StringBuilder builder = new StringBuilder();
        builder.append("{\"isPaySuccess\":\"").append(true).append("\"}");
        payCallback.onCallBack(builder.toString());
    }

    /**
     * 显示失败dialog
     */
    private void showFailDialog() {

        StringBuilder builder = new StringBuilder();
        builder.append("{\"isPaySuccess\":\"").append(false).append("\"}");
        payCallback.onCallBack(builder.toString());
        PayResultDialogFragment.showResult("fail", "").show(getSupportFragmentManager(), "dialog");

    }

    /**
     * Both exit paths (the back button with no history and the close button) reach this method.
     * The sync event is posted every time, even when nothing changed, so listeners always get the
     * session's final like, collect and comment values.
     */
    @Override
    public void finish() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        EventBus.getDefault().post(new PraiseSyncEvent(commentCount, praiseCount, collectState));

        if (imageChosen) {
            EventBus.getDefault().post(new ImageChosenEvent(imageChosen));
        }
        super.finish();
    }

    /**
     * Reports the outcome of the image shares started by the "imgShare" bridge handler as long
     * toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(WebActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(WebActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            Toast.makeText(WebActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Order matters here. The clients and settings are applied and the bridge handlers registered
     * before loadUrl, so the first page can already call native handlers.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built in code with the application context rather than taken from the layout, then
        // placed inside frame_layout.
        webView = new BridgeWebView(getApplicationContext());

        tipLayout = new TipLayout(this, webView);
        frameLayout.addView(webView);
        // Downloads are not handled in the app. The download URL is handed to whichever external
        // app handles ACTION_VIEW, and an empty URL is ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Log.i("sdfaadsaf", s);
                if (TextUtils.isEmpty(s))
                    return;
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoading = false;
                Log.d("sdfadffaf", "onPageFinished");
            }

            // Any certificate error cancels the load, so the page is not shown for that request.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base bridge client sees every URL first, but its return value is discarded.
                // The branches below decide whether the WebView handles the URL itself.
                super.shouldOverrideUrlLoading(view, url);

                // Checked before the generic http branch, because these URLs are usually http(s).
                // Without this branch they would load without the Referer header built below.
                if (url.contains("wx.tenpay")) {
                    // On Android releases 4.4.3 and 4.4.4 the target is reached through an inline
                    // script redirect loaded with loadDataWithBaseURL, instead of a loadUrl call
                    // with headers.
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        view.loadDataWithBaseURL("商户申请H5时提交的授权域名",
                                "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        // 设置referer给微信
                        try {
                            extraHeaders.put("Referer", pageUrl.substring(0, pageUrl.indexOf(':') + 3) + new URL(pageUrl).getHost());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;
                }
                // App-scheme links are handed to the system. If starting the activity throws, a
                // dialog offers an install link instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // Ordinary web links stay inside this WebView. Returning true stops the default
                // handling, which would load the URL a second time.
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                    return true;
                }
                // URLs with this prefix return false, so the WebView handles them itself.
                if (url.startsWith("ixdfu7")) {
                    return false;
                }
                // Any other scheme goes to an external app in a new task. If no app can handle it,
                // the error is only printed and the click has no visible effect.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        // Fixes text at 100% so the page layout does not follow the system font-size setting.
        webSettings.setTextZoom(100);
        // Application cache limited to 1024 * 1024 bytes (1 MiB) and stored in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        // setMixedContentMode exists only from API 21. Compatibility mode lets some http resources
        // load on https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setDefaultHandler(new DefaultHandler());
        chromeClient = new CustomViewChromeClient(new FullScreenHelper(this, webView)) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this);
                b.setTitle("温馨提示");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Runs once loading reaches 100. The progress bar is hidden in both cases, and the
                // error view is chosen only when the stored title equals the failure text.
                if (newProgress >= 100) {
                    if ("网页无法打开".equals(pageTitle)) {
                        tipLayout.showError();
                    } else {
                        if (tipLayout != null)
                            tipLayout.showContent();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Titles containing "error" in any letter case set titleError and leave pageTitle
                // and the toolbar text unchanged. Empty titles and titles containing "http" blank
                // the toolbar, but they are still stored in pageTitle.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    titleError = true;
                } else {
                    pageTitle = title;
                    if (TextUtils.isEmpty(title) || title.contains("http")) {
                        titleText.setText("");
                    } else {
                        titleText.setText(title);
                    }
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openChooser(valueCallback);
            }

            public void openChooser(ValueCallback<Uri> valueCallback) {

            }
        };
        webView.setWebChromeClient(chromeClient);

        // Adds the stored user id with '?' or '&', depending on whether a query is already
        // present. For example, "p?a=1" becomes "p?a=1&userid=<id>" and "p" becomes
        // "p?userid=<id>".
        if (pageUrl.contains("?"))
            pageUrl += "&userid=" + SPUtils.getInstance("settings").getString("userid");
        else
            pageUrl += "?userid=" + SPUtils.getInstance("settings").getString("userid");
        pageUrl = LoginUtils.appendUserParams(pageUrl);
        registerJsHandlers();
        webView.loadUrl(pageUrl);
        Log.i("sajhfks", pageUrl);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        // Registers for ShareEvent and PaySuccessEvent. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        frameLayout = findViewById(R.id.frame_layout);
        progressBar = findViewById(R.id.progressbar);
        backButton = findViewById(R.id.back_finish);
        titleText = findViewById(R.id.web_title_tv);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share_iv);
        shareButton.setOnClickListener(this);
        findViewById(R.id.close_page).setOnClickListener(this);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_finish:
                // Moves back through the page history first. The page visit is reported and the
                // activity closed only when no history is left.
                if (webView.canGoBack()) {
                    if (tipLayout != null)
                        tipLayout.showContent();
                    webView.goBack();
                } else {
                    LogReporter.reportPageVisit("index_h5_page", AppConstants.documentHomeTab);
                    finish();
                }
                break;
            case R.id.share_iv:
                // Logging data for the share callback. The field values are passed through
                // unchanged.
                ShareAddLogBean shareAddLogBean = new ShareAddLogBean();
                shareAddLogBean.pgac = "15";
                shareAddLogBean.tid = shareInfo.id;
                shareAddLogBean.tid_title = shareInfo.title;
                shareAddLogBean.cur = shareInfo.pgac;
                // This local ShareInfo hides the shareInfo field, so the field is reached through
                // this.shareInfo below.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.content = this.shareInfo.desc;
                shareInfo.title = this.shareInfo.title;
                shareInfo.url = this.shareInfo.href;
                shareInfo.imageUrl = this.shareInfo.img;

                if ("share".equals(this.shareInfo.icontype)) {
                    ShareHelper.showWeChatSharePanel(this, shareInfo, new ShareCallback(WebActivity.this, shareAddLogBean));
                } else if ("dots".equals(this.shareInfo.icontype)) {
                    // Asks the page for its current collect and like state, then opens the share
                    // screen with those flags. routePath ties the resulting ShareEvent back to
                    // onMessageEvent in this activity. If the reply is not valid JSON or lacks
                    // either key, the share screen is not opened.
                    webView.callHandler("getpraisestatus", "3", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("dkajlf", data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                starStatus = jsonObject.getBoolean("starStatus");
                                likeStatus = jsonObject.getBoolean("likeStatus");

                                ARouter.getInstance().build("/moduleCommon/UmShareActivity").
                                        withInt("share_media_group", ShareMediaGroup.DEFAULT_JIANWEN_SHARE_MEDIA_GROUP.ordinal())
                                        .withString("shareTitle", WebActivity.this.shareInfo.title)
                                        .withString("shareDes", WebActivity.this.shareInfo.desc)
                                        .withString("shareUrl", WebActivity.this.shareInfo.href)
                                        .withString("routePath", "/app/WebActivity")
                                        .withBoolean("isShoucang", starStatus)
                                        .withBoolean("isDianzan", likeStatus)
                                        .withString("thumb", WebActivity.this.shareInfo.img).navigation();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                }
                break;
            case R.id.close_page: {
                LogReporter.reportPageVisit("index_h5_page", AppConstants.documentHomeTab);
                finish();
            }
            break;
        }
    }

    private void hideLoadingDialog() {
    }

    private void initPayListener() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://当前为横屏
            {
                // The opposite flag is cleared before the new one is added, so FULLSCREEN and
                // FORCE_NOT_FULLSCREEN are never both set on the window.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT://当前为竖屏
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); //取消全屏设定

            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // webView is set to null after destroy, which is why onPause and onResume check it for
        // null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) navigates the page history. Held or repeated
        // presses, and back with no history, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                if (tipLayout != null)
                    tipLayout.showContent();
                webView.goBack();
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Subscribe
    public void onMessageEvent(ShareEvent event) {
        // Handles only events with empty content that are addressed to "/app/WebActivity", which
        // is the routePath sent by the "dots" share flow. The argument passed to the page's
        // "praise" handler matches the type values checked in the praiseresult handler: "3" for
        // the collect branch and "1" for the like branch.
        if (!TextUtils.isEmpty(event.content) || !"/app/WebActivity".equals(event.routePath))
            return;
        if ("SHOUCANG".equals(event.action)) {
            webView.callHandler("praise", "3", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.i("dkajlf", data);
                }
            });
        } else if ("DIANZAN".equals(event.action)) {
            webView.callHandler("praise", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.i("dkajlf", data);
                }
            });
        }

    }

    /**
     * Each handler name is what page scripts call through the bridge. Handlers that answer use the
     * given CallBackFunction, and several of them also update fields that finish() or the share
     * button read later.
     */
    public void registerJsHandlers() {
        webView.registerHandler("addCalendar", new BridgeHandler() {          //将参数添加到日历
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // The calendar write happens only after both calendar permissions are granted. The
                // page gets {"success":"1"} or {"success":"0"} from CalendarUtils, or a fixed
                // error code object if permission is denied.
                AndPermission.with(WebActivity.this)
                        .runtime()
                        .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                CalendarEntity calendarEntity = GsonUtils.fromJson(data, CalendarEntity.class);
                                // allDay is true only when the field is exactly "1". Dates go
                                // through DateUtil.parseDate before the event is added.
                                boolean result = CalendarUtils.addCalendarEvent(WebActivity.this, DateUtil.parseDate(calendarEntity.startDate), DateUtil.parseDate(calendarEntity.endDate), calendarEntity.title, calendarEntity.location,
                                        calendarEntity.remindOfset, calendarEntity.repeatDay, TextUtils.equals("1", calendarEntity.allDay));
                                StringBuilder builder = new StringBuilder();
                                builder.append("{\"success\":\"").append(result ? "1" : "0").append("\"}");
                                function.onCallBack(builder.toString());
                            }
                        })
                        .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("{\"code\":\"").append("10086").append("\"}");
                                function.onCallBack(builder.toString());
                            }
                        })
                        .start();

            }
        });
        //手机返回回调
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // String.valueOf accepts any JSON type for "url". A missing key throws
                    // JSONException, which is caught, and nothing is opened.
                    String url = String.valueOf(jsonObject.get("url"));
                    // Any address containing this member-purchase path is replaced as a whole, so
                    // whatever query it carried becomes prePage=1.
                    if (url.contains("kjopenurl://KJMeModule/KJBuyMemberClass"))         //如果是买会员界面，将prepage修改成1
                        url = "kjopenurl://KJMeModule/KJBuyMemberClass?prePage=1";
                    ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", url).navigation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("login", new BridgeHandler() {     //h5登陆
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The request data and reply channel are kept in fields because the login result
                // arrives later through the listener. A second login call before the first one
                // finishes replaces both.
                loginParam = data;
                loginCallback = function;
                AppConstants.sessionName = "index_h5_page";
                LoginNavigator.getInstance().login(WebActivity.this, new LoginListener() {
                    @Override
                    public void loginCancel(int requestCode) {
                        super.loginCancel(requestCode);
                        // The retry prompt appears only if the page sent "submit:1" and no user id
                        // is stored. Position 0 is the single extra button, and it restarts login
                        // without a listener, so that attempt sends no reply to the page.
                        if ("submit:1".equals(loginParam) && TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid"))) {           //下单未登陆状态
                            //弹出一个Dialog
                            AlertView alertView = new AlertView.Builder().setCancelText("放弃吧")
                                    .setOthers(new String[]{"继续"})
                                    .setContext(WebActivity.this)
                                    .setTitle("亲亲，差一步就完成了呢，真的要放弃吗")
                                    .setStyle(AlertView.Style.Alert)
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            if (position == 0) {
                                                LoginNavigator.getInstance().login(WebActivity.this);
                                            }
                                        }
                                    })
                                    .build();
                            ImageView imageView = new ImageView(WebActivity.this);
                            imageView.setImageResource(R.mipmap.default_cry_icon);
                            imageView.setPadding(0, SizeUtils.dp2px(20), 0, SizeUtils.dp2px(30));
                            alertView.addExtView(imageView);
                            alertView.show();
                        }
                    }

                    @Override
                    public void loginSuccess(int requestCode, OldUserInfo userInfo) {
                        super.loginSuccess(requestCode, userInfo);

                        ToastUtils.showShort("登录成功");
                        String userid = SPUtils.getInstance("settings").getString("userid");
                        String accessToken = SPUtils.getInstance("settings").getString("new_accessToken");
                        // The user id and token are sent back only when the page currently shown
                        // has the same host as the starting pageUrl. On any other host the page
                        // gets no reply.
                        if (isTrustedPage())
                            loginCallback.onCallBack("{\"userid\":\"" + userid + "\",\"X-Token\":\"" + accessToken + "\"}");

                    }
                });
            }
        });

        webView.registerHandler("share", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the icon types "share" and "dots" make the button visible. "dots" also
                // swaps its image, and any other type leaves the button as it was.
                shareInfo = GsonUtils.fromJson(data, BaseShareInfo.class);
                if ("share".equals(shareInfo.icontype)) {
                    shareButton.setVisibility(View.VISIBLE);
                } else if ("dots".equals(shareInfo.icontype)) {
                    shareButton.setImageResource(R.mipmap.web_share_gengduo);
                    shareButton.setVisibility(View.VISIBLE);
                }
                shareJson = data;
            }
        });
        webView.registerHandler("directshare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the share screen directly on the target the page names in type, with no
                // button involved and no reply to the page.
                BaseShareInfo baseShareInfo = GsonUtils.fromJson(data, BaseShareInfo.class);
                ARouter.getInstance().build("/moduleCommon/UmShareActivity")
                        .withString("share_media_str", baseShareInfo.type)
                        .withString("shareTitle", baseShareInfo.title)
                        .withString("shareDes", baseShareInfo.desc)
                        .withString("shareUrl", baseShareInfo.href)
                        .withString("thumb", baseShareInfo.img).navigation();
            }
        });
        webView.registerHandler("praiseresult", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("lskajfdsdf", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Values are read with String.valueOf, so JSON true and the string "true"
                    // match equally. If any key is missing, JSONException is caught and no state
                    // changes.
                    String type = String.valueOf(jsonObject.get("type"));
                    String success = String.valueOf(jsonObject.get("success"));
                    String status = String.valueOf(jsonObject.get("status"));
                    if ("1".equals(type)) {
                        if ("true".equals(success)) {
                            if ("true".equals(status)) {
                                // praiseCount moves by one for each like or unlike reported, and a
                                // failed request leaves it unchanged. For collects only the last
                                // result is kept in collectState.
                                praiseCount++;
                                likeStatus = true;
                                ToastUtils.showShort("已点赞");
                            } else {
                                likeStatus = false;
                                praiseCount--;
                                ToastUtils.showShort("取消点赞");

                            }
                        } else {
                            ToastUtils.showShort("点赞失败");
                        }
                    } else if ("3".equals(type)) {
                        if ("true".equals(success)) {
                            if ("true".equals(status)) {
                                collectState = 1;
                                ToastUtils.showShort("已收藏");
                            } else {
                                collectState = -1;
                                ToastUtils.showShort("取消收藏");
                            }
                        } else {
                            ToastUtils.showShort("收藏失败");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("imgShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ImgShareInfo imgShareInfo = GsonUtils.fromJson(data, ImgShareInfo.class);
                if (TextUtils.isEmpty(imgShareInfo.imgSrc))
                    return;
                // Decodes the text after the first comma of imgSrc as Base64, which is the payload
                // part of a data URL. The same bytes serve as both the image and its thumbnail.
                byte[] decode = Base64.decode(imgShareInfo.imgSrc.split(",")[1], Base64.DEFAULT);
                UMImage image = new UMImage(WebActivity.this, decode);
                UMImage thumb = new UMImage(WebActivity.this, decode);
                image.setThumb(thumb);
                if ("friend".equals(imgShareInfo.type)) {
                    new ShareAction(WebActivity.this).withMedia(image)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } else if ("circle".equals(imgShareInfo.type)) {
                    new ShareAction(WebActivity.this).withMedia(image)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                } else if ("local".equals(imgShareInfo.type)) {
                    // Saving to the device needs storage permission first. If it is denied, only a
                    // toast is shown.
                    AndPermission.with(WebActivity.this)
                            .runtime()
                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    ImageSaver.getInstance().saveBytes(decode);
                                }
                            })
                            .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(@NonNull List<String> permissions) {
                                    Toast.makeText(WebActivity.this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .start();
                }
            }
        });
        webView.registerHandler("refreshcomment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Stored as text without any numeric check and reported unchanged in the
                    // PraiseSyncEvent.
                    commentCount = String.valueOf(jsonObject.get("length"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("choose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                imageChosen = true;
            }
        });
        webView.registerHandler("getalbum", new BridgeHandler() {       //更新用户基本信息
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reloads the current user's profile from the server and saves it through
                // UserInfoManager on the main thread. Errors have no effect, and the page gets no
                // reply either way.
                String userid = SPUtils.getInstance("settings").getString("userid");
                GetUserInfoBody getUserInfoBody = new GetUserInfoBody(userid, userid, null, true);
                ApiClient.createEntityService(ApiService2.class).getUserInfo(ApiClient.buildUserAgent(), getUserInfoBody)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<UserInfoBean>() {
                            @Override
                            public void accept(UserInfoBean userInfoBean) throws Exception {
                                UserInfoManager.getInstance().saveUserInfo(userInfoBean.iwUserInfo);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.toString();
                            }
                        });
            }
        });
        webView.registerHandler("nativePay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stored before parsing, so later success paths (this listener or a
                // PaySuccessEvent) answer this request. A JSONException from a missing key is
                // caught, and then no dialog is shown.
                payCallback = function;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    MyPendingPaymentOrderInfo pendingPaymentOrderInfo = new MyPendingPaymentOrderInfo();
                    pendingPaymentOrderInfo.albumid = String.valueOf(jsonObject.get("productId"));
                    pendingPaymentOrderInfo.descr = String.valueOf(jsonObject.get("productDesc"));
                    // amount may arrive as a JSON number or a string, because both become text
                    // through String.valueOf before parseDouble.
                    pendingPaymentOrderInfo.currentPrice = Double.parseDouble(String.valueOf(jsonObject.get("amount")));
                    pendingPaymentOrderInfo.ordertype = String.valueOf(jsonObject.get("orderType"));
                    payDialog = PayDialogFragment.newInstanceFromOrder(GsonUtils.toJson(pendingPaymentOrderInfo)).setPayListener(new PayListener() {
                        @Override
                        public void paySuccess(String string) {
                            showSuccessDialog();
                            ToastUtils.showShort("支付成功");
                        }

                        @Override
                        public void payCancel() {

                        }

                        @Override
                        public void payFailed(String paramErrors) {

                        }
                    });
                    payDialog.show(getSupportFragmentManager(), "dialog");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void showLoadingDialog() {
    }

    /**
     * Returns false when the view is gone or either URL is null. Otherwise it compares only the
     * hosts, ignoring case, so a page on host A.B matches a pageUrl on a.b whatever the paths and
     * schemes are.
     */
    private boolean isTrustedPage() {
        String current = webView == null ? null : webView.getUrl();
        if (current == null || pageUrl == null)
            return false;
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    /**
     * A second route to the same success handling as PayListener.paySuccess. It also requires that
     * a nativePay call has already set payDialog and payCallback.
     */
    @Subscribe
    public void onMessageEvent(PaySuccessEvent paySuccessEvent) {
        if (paySuccessEvent != null)
            showSuccessDialog();
    }

    private class WebViewLogClient extends BridgeWebViewClient {
        public WebViewLogClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("asdfasf", "---url: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
