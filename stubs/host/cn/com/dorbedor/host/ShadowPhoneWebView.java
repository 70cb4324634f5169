// Stand-in for the phone's WebView engine: a device's WebView fetches an http(s) page it is handed, tells the
// WebViewClient it started and finished, and hands the page's <title> to the WebChromeClient. Robolectric's only
// records the url. This one fetches the page on its own thread and reports back on the main thread.
// This machine has no outside network: only loopback pages (the backend stand-in) load, others fail to
// connect. No JavaScript runs: a "javascript:" url leaves the page loaded as it is.
// Enabled in src/test/resources/robolectric.properties.
package cn.com.dorbedor.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowPhoneWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject
    private WebView web;
    private String title;

    /** loadUrl(url) comes here too (Robolectric's shadow hands it on with no headers). */
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (script(url)) return;
        super.loadUrl(url, headers);
        fetch(url, headers);
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }

    /** A "javascript:" url runs in the page shown, which stays the page loaded; no JavaScript runs here. */
    private static boolean script(String url) {
        return url != null && url.startsWith("javascript:");
    }

    private void fetch(final String url, final Map<String, String> headers) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(web, url, null);
        });
        Thread loader = new Thread(() -> {
            String page;
            try {
                page = local(url) ? read(url, headers) : null;
            } catch (IOException e) {
                page = null;
            }
            final String html = page;
            main.post(() -> loaded(url, html));
        }, "webview-loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void loaded(String url, String html) {
        if (!url.equals(getLastLoadedUrl())) return; // another page was asked for meanwhile
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (html == null) {
            if (client != null) client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        } else {
            Matcher m = TITLE.matcher(html);
            title = m.find() ? m.group(1).trim() : url;
        }
        if (chrome != null) {
            chrome.onProgressChanged(web, 100);
            if (title != null) chrome.onReceivedTitle(web, title);
        }
        if (client != null) client.onPageFinished(web, url);
    }

    /** This machine has no outside network: only pages on the loopback (the backend stand-in) are reached. */
    private static boolean local(String url) {
        String host = android.net.Uri.parse(url).getHost();
        return "127.0.0.1".equals(host) || "localhost".equals(host);
    }

    private static String read(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (headers != null) headers.forEach(c::setRequestProperty);
        if (c.getResponseCode() >= 400) throw new IOException("HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
