/*
 * Shows a web page's full-screen view over the whole activity window and then restores the page.
 * showCustomView forces landscape and turns on keep-screen-on and, from Honeycomb on, hardware
 * acceleration, but only when they were off, recording each flag it set. It then hides the WebView
 * and adds the view to a black container placed on the window's decor view. hideCustomView forces
 * portrait, clears the recorded flags, removes the view, hides the container, notifies the
 * callback and shows the WebView again. handleBackPress sends a back press to hideCustomView while
 * a view is shown.
 */
package cn.com.dorbedor.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FullScreenHelper implements CustomViewHandler, FullScreenChecker{
    private static final String TAG = "d";

    private WebView webView = null;
    private Activity activity = null;
    /**
     * Holds only flags this helper switched on, each as (flag, 0). hideCustomView calls
     * setFlags(0, flag) with each pair, which clears that flag, and then empties the set.
     */
    private Set<Pair<Integer, Integer>> savedWindowFlags = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Non-null exactly while a view is shown; isCustomViewShowing and both early returns rely on
     * it.
     */
    private View customView = null;
    /**
     * VideoView的容器
     */
    private ViewGroup customViewContainer = null;

    public FullScreenHelper(Activity activity, WebView webView){
        this.activity     = activity;
        this.webView      = webView;
        this.savedWindowFlags = new HashSet<Pair<Integer, Integer>>();
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if(activity == null || activity.isFinishing()){
            return;
        }


        // Runs before the existing-view check below, so a request refused there still sets
        // landscape and these flags.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Pair<Integer, Integer> savedFlag  = null;
        Window                 window     = activity.getWindow();

        // A flag that was already on is not recorded, so hiding leaves it on.
        if((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0){
            savedFlag = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            savedWindowFlags.add(savedFlag);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            if((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0){
                savedFlag = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                savedWindowFlags.add(savedFlag);
            }
        }


        // if a view already exists then immediately terminate the new one
        if(this.customView != null){
            // The view already on screen stays in place and keeps its callback.
            callback.onCustomViewHidden();
            return;
        }

        if(this.webView != null) this.webView.setVisibility(View.GONE);

        // Add the custom view to its container.
        if(this.customViewContainer == null){
            // Casting the decor view to FrameLayout lets the container overlay the whole window.
            // It is created on the first show and reused afterwards, only toggled between visible
            // and gone.
            FrameLayout frameLayout = (FrameLayout) this.activity.getWindow().getDecorView();
            this.customViewContainer = new FrameLayout(this.activity);
            this.customViewContainer.setBackgroundColor(Color.BLACK);
            frameLayout.addView(this.customViewContainer);
        }

        this.customViewCallback = callback;
        this.customViewContainer.addView(view);
        this.customView = view;
        this.customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isCustomViewShowing() {
        return this.customView != null;
    }

    @Override
    public boolean handleBackPress(){
        if(isCustomViewShowing()){
            hideCustomView();
            return true;
        }
        return false;
    }
    @Override
    public void hideCustomView() {
        // With nothing shown, nothing happens, so repeated back presses or hide calls don't change
        // the orientation or fire the callback twice.
        if(this.customView == null){
            return;
        }
        // The result is always portrait, whatever the orientation was before showCustomView.
        if(activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  ){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(!savedWindowFlags.isEmpty()){
            Iterator<Pair<Integer, Integer>> iterator = savedWindowFlags.iterator();
            while (iterator.hasNext()){
                Pair<Integer, Integer> savedFlag  = iterator.next();
                this.activity.getWindow().setFlags(savedFlag.second, savedFlag.first);
            }
            savedWindowFlags.clear();
        }
        this.customView.setVisibility(View.GONE);

        // Remove the custom view from its container.
        if(this.customViewContainer != null && this.customView != null) {
          this.customViewContainer.removeView(this.customView);
        }
        if(this.customViewContainer != null){
            this.customViewContainer.setVisibility(View.GONE);
        }

        // Call back
        if(this.customViewCallback != null){
            this.customViewCallback.onCustomViewHidden();
        }

        // Cleared after the callback, so isCustomViewShowing still returns true while the callback
        // runs.
        this.customView = null;
        if(this.webView != null) this.webView.setVisibility(View.VISIBLE);
    }
}
