/*
 * Shows a centred image dialog, with an optional text tip above it, that can dismiss itself after
 * a set time and reacts when the image is tapped. Arguments travel in a Bundle under img_url, url,
 * showDuring, dialog_tip, width and high, put there by the static factories or the router.
 * onCreate injects them, and initView reads the strings and duration again before it lays out the
 * views. onStart sizes the window, starts the optional countdown and posts a show log. Tapping the
 * image posts a click log, then runs the confirm listener or opens url.
 */
package com.example.modulecommon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.renrivex.modulebase.api.RxSchedulers;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 图片弹窗fragment
 */
@Route(path = "/moduleCommon/CommonDialogFragment")
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so all instances share one flag: it is set in any instance's onCreate and cleared in
     * any instance's onDestroyView.
     */
    public static boolean isShowing;
    private ImageView imageView;
    private ImageView closeView;
    @Autowired
    String imgUrl;
    @Autowired
    String url;
    @Autowired
    String tip;
    /**
     * -1 means startCountdown does nothing. Both inject and initView read this with getLong, which
     * gives 0 when the key is absent, so only an explicit -1 in the arguments turns the timer off.
     */
    @Autowired
    long showDuring = -1;
    private View.OnClickListener clickListener;
    /**
     * Image size in pixels. It is used only when both width and high are non-zero; otherwise
     * initView derives a size from the screen width. Only inject writes these two fields.
     */
    @Autowired
    int width = 0;
    @Autowired
    int high = 0;
    private Activity activity;

    /**
     * Leaves width and high out of the arguments, so the image gets the size derived from the
     * screen.
     */
    public static CommonDialogFragment newInstanceWithImage(String imgUrl, String url, long showDuring) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("img_url", imgUrl);
        bundle.putString("url", url);
        bundle.putLong("showDuring", showDuring);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Same as newInstanceWithImage plus dialog_tip; a non-empty tip makes initView show the tip
     * TextView.
     */
    public static CommonDialogFragment newInstanceWithTip(String imgUrl, String url,String tip, long showDuring) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("img_url", imgUrl);
        bundle.putString("url", url);
        bundle.putLong("showDuring", showDuring);
        bundle.putString("dialog_tip", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posts a log entry whose pgac is the page code ("0" from onStart, "1" from an image tap)
     * together with a fixed extend label. The response and any error are both discarded, and the
     * subscription is not kept.
     */
    private void reportLog(String pageCode) {
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> list = new ArrayList<>();
        list.add(new AddLogBody.DataBean("pgac", pageCode));
        list.add(new AddLogBody.DataBean("extend", "首页弹窗"));
        addLogBody.list = list;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(addLogBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean verifyBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Gets the instance from the router's fragment route, which sets these extras as its
     * arguments. The cast needs the path to resolve to this class. This is the only factory that
     * passes width and high.
     */
    public static CommonDialogFragment newInstanceByRouter(String imgUrl, String url, long showDuring, int width, int high) {
        return (CommonDialogFragment) ARouter.getInstance().build("/moduleCommon/CommonDialogFragment")
                .withString("img_url", imgUrl)
                .withString("url", url)
                .withLong("showDuring", showDuring)
                .withInt("width", width)
                .withInt("high", high)
                .navigation();
    }

    /**
     * Arguments are optional here, but inject and initView both read getArguments(), so callers
     * should pass a Bundle.
     */
    public static CommonDialogFragment newInstance(Bundle args) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        loadData();
    }


    private void initView(View view) {
        // Overwrites the injected string and duration values with fresh reads from the same
        // Bundle; width and high keep their injected values.
        imgUrl = getArguments().getString("img_url");
        url = getArguments().getString("url");
        showDuring = getArguments().getLong("showDuring");
        showDuring = getArguments().getLong("showDuring");
        tip = getArguments().getString("dialog_tip");
        TextView tv_tip = view.findViewById(R.id.dialog_tip);
        if (TextUtils.isEmpty(tip)) {
            tv_tip.setVisibility(View.GONE);
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(tip);
        }
        imageView = view.findViewById(R.id.dialog_iv);
        // The cast requires the image's parent in img_dialog to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Example: on a 1080-pixel-wide screen where 80dp is 240 pixels, the width is 840 and the
        // height is 840*4/3 = 1120, a 3:4 portrait box.
        if (width != 0 && high != 0) {
            params.width = width;
            params.height = high;
        } else {
            params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80.0F);
            params.height = params.width * 4 / 3;
        }
        ImageLoaderFactory.Companion.create(this).loadDefault(imgUrl, imageView);
        closeView = view.findViewById(R.id.iv_close);
        // Must run after both views are found, because it dereferences imageView and closeView.
        bindClickListeners();
    }

    private void resizeDialog(int width, int high) {
    }

    /**
     * When a listener is set, an image tap calls it and then dismisses, and url is ignored.
     * Returns this so it can be chained.
     */
    public CommonDialogFragment setConfirmListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    private void loadData() {
    }

    private void bindClickListeners() {
        imageView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.img_dialog, container);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised before the dialog is actually displayed.
        isShowing = true;
        // Called in onCreate so the style applies when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
        activity = getActivity();

        // Fills the @Autowired fields from the arguments before any view is created.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches do not close the dialog. The key listener returns false, so the back key
        // keeps its default handling.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 2000-pixel-tall display gives a window 1600 pixels high.
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setAttributes(params);
        // onStart runs again on every restart of the fragment, so each restart starts another
        // timer and posts another "0" log.
        startCountdown();
        reportLog("0");
    }

    /**
     * Passes showDuring as both the total and the tick interval, so onTick has no work and
     * onFinish fires once. For example, 5000 dismisses the dialog after five seconds. With 0 it
     * finishes at once.
     */
    private void startCountdown() {
        if (showDuring == -1) {
            return;
        }

        new CountDownTimer(showDuring, showDuring) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The dialog may already be closed, or the fragment's dialog gone, by the time the
                // timer ends.
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cleared even if another instance is still showing, because the flag is static.
        isShowing = false;
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // isDestroyed is checked only above API 16; on a destroyed manager the call returns
        // without showing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (manager.isDestroyed()) return;
        }

        // Errors from the commit, such as showing after the host's state is saved, go to the
        // shared exception handler instead of being thrown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            ExceptionHandler errorListener = ExceptionHandlerHelper.getInstance();
            if (null != errorListener) {
                errorListener.onException(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The "1" log is sent on every image tap. If there is no listener and url is empty, the
        // tap leaves the dialog open. Otherwise url goes to the push-URI activity as uriStr.
        if (id == R.id.dialog_iv) {
            reportLog("1");
            if (clickListener != null) {
                clickListener.onClick(v);
                dismiss();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/moduleCommon/UmPushUriActivity")
                            .withString("uriStr", url)
                            .navigation();
                    dismiss();
                }
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
