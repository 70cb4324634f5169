/*
 * Shows a web page in a WebView under a title, both taken from the launching intent, with a close
 * button as the on-screen way back. initView must run before loadUrl because it finds the WebView
 * and configures it. That setup covers the extended user agent, JavaScript and DOM storage, and a
 * client that hands non-web links to other apps and cancels pages with certificate errors. It also
 * adds a progress bar driven by the chrome client, passes downloads to the system and exposes a
 * WebJsBridge to page scripts as androidWeb.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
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
import cn.com.dorbedor.net.VolleyHttpClient;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;

public class AlbumWebActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;
    AlbumWebActivity mContext;
    String aboutVipUrl = "http://vr.videoapp.example/webapp/vip/about_vip.html";
    String title;
    /**
     * Both extras are read in onCreate; a blank url makes the screen go back.
     */
    public static void actionStart(Activity activity, String url,String title) {
        Intent intent = new Intent(activity, AlbumWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_album_web);
        mContext = this;
        ScreenUtils2.adjustStatusBarHeight(this);
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
        // Checked after initView, so the views are already set up when the screen starts to close.
        if(StringUtils.isBlank(url)){
            onBackPressed();
        }
        webView.loadUrl(url);
    }

    private void initView() {
        // The usual back arrow is hidden, and tv_close closes the screen instead.
        findViewById(R.id.back_new).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        TextView tv_close = (TextView) findViewById(cn.com.dorbedor.R.id.tv_close);

        tv_title.setText(title);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = (ProgressBar) findViewById(cn.com.dorbedor.R.id.progressBar);
        webView = (WebView) findViewById(cn.com.dorbedor.R.id.my_webview);
        initWebView();
    }

    private void initWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        String originalUserAgent = settings.getUserAgentString();
        // The app's user agent is appended to the WebView's own, so requests carry both.
        settings.setUserAgentString(originalUserAgent + VolleyHttpClient.getUserAgent());

        settings.setJavaScriptEnabled(true);    //支持js
        settings.setAllowFileAccess(true); //支持文件访问
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true); //广视角支持
        settings.setDomStorageEnabled(true); //设置支持DOM storage API

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // non-web schemes are handed to other apps
                if (!(url.startsWith("http://") || url.startsWith("https://"))
                        && !"about:blank".equals(url)) {
                    // If no app handles the scheme, startActivity throws
                    // ActivityNotFoundException. The error is printed, and the link is still
                    // consumed by returning true, so the WebView never tries to load it.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent locallyActivity = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(locallyActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // http, https and about:blank fall through to the default handling, which loads
                // them in this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100 and drives the bar directly; visibility is set by
                // the client's page start and finish callbacks.
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app: the URL is opened with ACTION_VIEW,
                // leaving it to whichever app claims it.
                Uri uri = Uri.parse(url);
                Intent locallyActivity = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(locallyActivity);
            }
        });

        // Page scripts reach the bridge through the global name androidWeb.
        webView.addJavascriptInterface(new WebJsBridge(mContext, webView, null, this), "androidWeb");

    }

}
