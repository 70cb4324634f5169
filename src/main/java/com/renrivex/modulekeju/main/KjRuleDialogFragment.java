/*
 * A routable full-screen dialog shows the rule page in a transparent WebView, with a close button.
 * onCreate raises the static isShowing flag and sets the style. onViewCreated finds the views,
 * fetches the rule HTML on an IO thread and loads it on the main thread. onStart sizes the window
 * to fill both dimensions, keeps the system bars transparent and blocks cancel on outside touch.
 * The flag drops in onDestroyView. show() skips a destroyed manager and reports show failures to a
 * shared handler.
 */
package com.renrivex.modulekeju.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.api.ApiClient;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.api.QuestionApi;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * Registered under a route path, so it can be built through ARouter as well as through
 * newInstance.
 */
@Route(path = "/moduleKeJu/KjRuleDialogFragment")
public class KjRuleDialogFragment extends DialogFragment implements View.OnClickListener {
    // 弹窗是否正在显示
    public static boolean isShowing = false;
    /**
     * Holds the fetched rule HTML. It gets a transparent background so the dialog's styled
     * backdrop shows through it.
     */
    private WebView ruleWebView;
    private ImageView closeView;

    /**
     * Creates a bare instance with no arguments.
     */
    public static KjRuleDialogFragment newInstance() {
        return new KjRuleDialogFragment();
    }

    private void initListener() {
        closeView.setOnClickListener(this);
    }

    /**
     * On API 21 and later, content is drawn under a transparent status bar. On API 19 and 20 a
     * translucent-status flag is used instead, and lower levels are left unchanged.
     */
    protected void setTransparentBars(Dialog dialog) {
//    状态栏设置为透明色
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void loadData() {
    }

    private void updateSize(int width, int height) {

    }

    private void initData() {
        loadData();
    }

    /**
     * Fetches the rule page again on every view creation. The fields have to be assigned before
     * the subscription, because the success callback writes to ruleWebView.
     */
    private void initView(View view) {
        ruleWebView = (WebView) view.findViewById(R.id.kj_rule_webview);
        ruleWebView.setBackgroundColor(Color.TRANSPARENT);/*设置背景透明*/
        closeView = view.findViewById(R.id.rule_close_iv);
        ApiClient.createEntityService(QuestionApi.class)
                .fetchRule()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String html = responseBody.string();
                        // With a null base URL, WebView resolves relative links in the HTML
                        // against about:blank. The content is decoded as UTF-8.
                        ruleWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    }
                }, new Consumer<Throwable>() {
                    // A failed fetch shows nothing to the user and leaves the WebView blank.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
        // Runs after closeView is found, since initListener uses that field.
        initListener();
    }

    /**
     * Runs after onViewCreated, so the views that initView created exist by the time initData is
     * called.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Only the close button is registered, so other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rule_close_iv) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised before the dialog is shown. The style must be set here, before the dialog is
        // built.
        isShowing = true;
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_kj_rule, container);
    }

    @Override
    public void onDestroyView() {
        isShowing = false;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches do not cancel the dialog. The key listener below returns false, so the
        // back key keeps its default handling.
        getDialog().setCanceledOnTouchOutside(false);
        setTransparentBars(getDialog());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Unlike the health-tip dialog, no gravity is set here; both dimensions match the parent,
        // so the dialog fills the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // On API levels above JELLY_BEAN, a destroyed manager means the dialog is not shown. Older
        // levels skip this check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && manager.isDestroyed()) {
            return;
        }
        // Failures from super.show go to the shared handler when one exists, and show() then
        // returns normally.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            com.vector.update_app.listener.ExceptionHandler listener = com.vector.update_app.listener.ExceptionHandlerHelper.getInstance();
            if (listener != null) {
                listener.onException(ex);
            }
        }
    }
}
