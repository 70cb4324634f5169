/*
 * A routable dialog shows a health tip with a share button and a close button. onCreate raises the
 * static isShowing flag and sets the style. onViewCreated finds both buttons and wires them to
 * onClick. onStart centers the window at full width and content height, with transparent system
 * bars and no cancel on outside touch. Share dismisses the dialog and routes to a share activity,
 * while close only dismisses. The flag stays true until onDestroyView, and because it is static it
 * is shared by every instance. show() skips a destroyed manager and passes show failures to a
 * shared exception handler.
 */
package com.renrivex.modulekeju.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.view.font.FontTextView;
import com.renrivex.modulekeju.R;

@Route(path = "/moduleKeJu/KjHealthTipFragment")
public class KjHealthTipFragment extends DialogFragment implements View.OnClickListener {
    // 弹窗是否正在显示
    public static boolean isShowing = false;

    /**
     * Share button; clicking it dismisses the dialog before routing to the share screen.
     */
    private FontTextView shareView;
    private ImageView closeView;

    /**
     * Plain constructor with no arguments bundle, so the fragment carries no parameters.
     */
    public static KjHealthTipFragment newInstance() {
        return new KjHealthTipFragment();
    }

    private void loadData() {
    }

    private void initListener() {
        shareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void updateSize(int width, int height) {

    }

    private void initData() {
        loadData();
    }

    /**
     * The lookups must come before initListener, because initListener dereferences both fields and
     * would throw on null.
     */
    private void initView(View view) {
        shareView = view.findViewById(R.id.tip_heart_tv);
        closeView = view.findViewById(R.id.hearth_close_iv);
        initListener();
    }

    /**
     * On API 21 and later, content is laid out behind the status bar and that bar is painted
     * transparent. On API 19 and 20 only the translucent-status flag is available. Below 19 the
     * window is left unchanged.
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

    /**
     * onActivityCreated runs after onViewCreated, so the views that initView set up already exist
     * when initData runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Share dismisses first and then routes, passing the
        // media group as its enum ordinal, so the receiving screen has to map the int back by
        // ordinal.
        int id = v.getId();
        if (id == R.id.hearth_close_iv) {
            this.dismiss();
        } else if (id == R.id.tip_heart_tv) {
            this.dismiss();
            ARouter.getInstance().build("/moduleCommon/UmShareActivity")
                    .withInt("share_media_group", ShareMediaGroup.DEFAULT_TWO_SHARE_MEDIA_GROUP.ordinal())
                    .withBoolean("shareCode", true)
                    .navigation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag goes up before the dialog is visible. setStyle has to run here, before
        // DialogFragment builds its dialog, or the style is not applied.
        isShowing = true;
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_kj_health_tip, container);
    }

    @Override
    public void onDestroyView() {
        // Cleared when the view is torn down, which also follows a dismiss, so the static flag
        // reads false once no view exists.
        isShowing = false;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because getDialog() returns the built dialog at
        // this point. The key listener returns false and so consumes no key, which leaves the
        // default back handling in place.
        getDialog().setCanceledOnTouchOutside(false);
        setTransparentBars(getDialog());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // The window is centered, spans the full width and wraps its content's height;
        // setAttributes applies the edited parameters.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
        // Returns without showing when the API level is above JELLY_BEAN and the manager is
        // destroyed. On older levels this check is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && manager.isDestroyed()) {
            return;
        }
        // Exceptions from super.show, such as a commit after the state was saved, go to the shared
        // handler when one is registered, and then show() returns normally.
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
