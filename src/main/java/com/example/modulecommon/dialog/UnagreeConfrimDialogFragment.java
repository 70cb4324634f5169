/*
 * Shows a centered dialog with one button to exit the app and one to agree to the privacy rules.
 * Exiting stores agree_privacy_rule as false, dismisses the dialog and kills the app's processes.
 * Agreeing stores true, calls the optional AgreementListener and dismisses. The static shown flag
 * is true from onCreate until onDestroyView. onStart pins the window size and blocks closing it by
 * touching outside.
 */
package com.example.modulecommon.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.modulecommon.R;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import java.util.List;

@Route(path = "/moduleCommon/UnagreeConfrimDialogFragment")
public class UnagreeConfrimDialogFragment extends DialogFragment implements View.OnClickListener{
    private TextView exitAppTv;
    private TextView agreeRuleTv;
    private ImageView closeIv;
    /**
     * Set only through setAgreeCallback. As a plain field it is null in a fragment the system
     * recreates, and agreeing then only writes the preference.
     */
    private PrivacyRuleDialogFragment.AgreementListener agreeCallback;

    /**
     * Static, so all instances share it: set in onCreate and cleared in onDestroyView.
     */
    public static boolean shown;

    public static UnagreeConfrimDialogFragment navigate() {
        return (UnagreeConfrimDialogFragment)ARouter.getInstance().build("/moduleCommon/UnagreeConfrimDialogFragment").navigation();
    }

    /**
     * A null bundle leaves the arguments unset rather than empty.
     */
    public static UnagreeConfrimDialogFragment newInstance(Bundle bundle) {
        UnagreeConfrimDialogFragment fragment = new UnagreeConfrimDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void adjustSize(int w, int h) {

    }

    private void bindListeners() {
        exitAppTv.setOnClickListener(this);
        agreeRuleTv.setOnClickListener(this);
    }

    private void initData() {
        loadData();
    }

    private void initView(View view) {
        exitAppTv = view.findViewById(R.id.exit_app);
        agreeRuleTv = view.findViewById(R.id.agree_rule);
        bindListeners();
    }

    /**
     * The current pid is skipped inside the loop so that the app's own process is killed last,
     * after every other listed process.
     */
    public void exitApp() {
        // 获取ActivityManager
        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            // 杀掉除当前进程外的进程，最后再杀掉当前进程
            if (proc.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(proc.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public UnagreeConfrimDialogFragment setAgreeCallback(PrivacyRuleDialogFragment.AgreementListener listener) {
        agreeCallback = listener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exit_app) {
            SPUtils.getInstance().put("agree_privacy_rule", false);
            // Dismissing is guarded by isShowing here because exitApp follows either way; the
            // agree branch dismisses unconditionally.
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
            exitApp();
        } else if (id == R.id.agree_rule) {
            SPUtils.getInstance().put("agree_privacy_rule", true);
            // With no callback set, agreeing just stores the preference and closes.
            if (agreeCallback != null) {
                agreeCallback.agreed();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = true;
        // 设置DialogFragment类的样式和主题
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IndexDialog);
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unagree_confrim_layout, container);
        return view;
    }

    @Override
    public void onDestroyView() {
        shown = false;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touching outside never closes the dialog. The key listener returns false, so it consumes
        // no key and leaves back-key handling to the dialog's defaults.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width scales with the screen, and height wraps the content. For example, a
        // 1080-pixel-wide screen gives 1080 * 280 / 375 = 806 pixels after integer division.
        lp.width = ScreenUtils.getScreenWidth() * 280 / 375;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API level 17, so older versions skip this
        // check. A destroyed manager makes show return without showing anything.
        if (Build.VERSION.SDK_INT > 16) {
            if (manager.isDestroyed()) {  // 避免已销毁的activity调用dialogfragment弹窗而报错
                return;
            }
        }
        // An exception from showing goes to the update library's ExceptionHandler when one is
        // registered; otherwise it is dropped.
        try {
            super.show(manager, tag);
        } catch (Exception error) {
            ExceptionHandler listener = ExceptionHandlerHelper.getInstance();
            if (listener != null) listener.onException(error);
        }


    }

    private void loadData() {

    }
}
