/*
 * Shows a centred dialog sized to its content, with an action button and a close button. The
 * action logs a reading record, then opens the task URL saved in the "settings" preferences. It
 * sends the user through login first when no one is logged in. The dialog is built through the
 * router or newInstance. The static isShowing flag is set in onCreate and cleared in
 * onDestroyView.
 */
package com.example.modulecommon.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.LogReporter;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

/**
 * @Description: 任务弹窗，未登录时先登录再打开任务页
 */
@Route(path = "/moduleCommon/DtDoneDialogFragment")
public class DtDoneDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so all instances share it; the latest onCreate or onDestroyView of any instance
     * decides its value.
     */
    public static boolean isShowing;
    private TextView getAtOnceView;
    private ImageView closeView;

    /**
     * The router creates the instance from the registered path. The cast requires that path to
     * resolve to this class.
     */
    public static DtDoneDialogFragment getInstance() {
        return (DtDoneDialogFragment) ARouter.getInstance().build("/moduleCommon/DtDoneDialogFragment").navigation();
    }

    /**
     * Any arguments are stored, but this class never reads them.
     */
    public static DtDoneDialogFragment newInstance(Bundle args) {
        DtDoneDialogFragment fragment = new DtDoneDialogFragment();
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
        getAtOnceView = view.findViewById(R.id.get_at_once);
        closeView = view.findViewById(R.id.guanbi_iv);
        // Must run after both findViewById calls, because it sets listeners on both views.
        bindClickListeners();
    }

    private void resizeDialog(int width, int high) {
    }

    private void loadData() {
    }

    private void bindClickListeners() {
        getAtOnceView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dt_done_layout, container);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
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
        // Outside touches do not dismiss the dialog. The key listener returns false, so back-key
        // handling is left to the default.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // With wrap-content in both directions, dt_done_layout alone decides the window size.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        isShowing = false;
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // isDestroyed is checked only above API 16. Any exception from the commit is passed to the
        // shared handler instead of being thrown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (manager.isDestroyed()) return;
        }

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
        if (id == R.id.get_at_once) {
            // The record is logged before the login check, so every tap on the action button
            // counts, whether or not login follows.
            LogReporter.reportReadingRecord("1");
            if (!LoginUtils.isLoggedIn()) {
                // The dialog stays open during login and is dismissed only from loginSuccess, so a
                // failed or cancelled login leaves it showing.
                LoginNavigator.getInstance().startLogin(getActivity(), true, new LoginListener() {
                    @Override
                    public void loginSuccess(int id, OldUserInfo userInfo) {
                        super.loginSuccess(id, userInfo);
                        // The URL is read when login completes. An empty value skips navigation,
                        // but the dialog is still dismissed.
                        String taskUrl = SPUtils.getInstance("settings").getString("taskUrl", "");
                        if (!TextUtils.isEmpty(taskUrl)) {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", taskUrl).navigation(DtDoneDialogFragment.this.getActivity());
                        }
                        DtDoneDialogFragment.this.dismiss();
                    }
                });
            } else {
                // Same as the login path: navigate only if a task URL is stored, then always
                // dismiss.
                String taskUrl = SPUtils.getInstance("settings").getString("taskUrl", "");
                if (!TextUtils.isEmpty(taskUrl)) {
                    ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", taskUrl).navigation(getActivity());
                }
                dismiss();
            }
        } else if (id == R.id.guanbi_iv) {
            // Guards against dismissing when the dialog has already closed.
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
        }
    }
}
