/*
 * Passes the web view's requests to show or hide a full-screen custom view straight to a
 * CustomViewHandler; if the handler given to the constructor is null, both requests do nothing.
 */
package cn.com.dorbedor.web;

import android.view.View;
import android.webkit.WebChromeClient;

public class CustomViewChromeClient extends WebChromeClient {
    private CustomViewHandler handler;
    public CustomViewChromeClient(CustomViewHandler handler){
        this.handler = handler;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if(handler != null)handler.showCustomView(view,callback);
    }

    @Override
    public void onHideCustomView() {
        if(handler != null)handler.hideCustomView();

    }
}
