/*
 * Shows a centered dialog with no title, holding the integral rule text and a close icon. The text
 * arrives as the "rule" argument set by navigateWithRule through ARouter, and is copied into rule
 * during onCreate, before onViewCreated puts it in the TextView. onStart sizes the window to the
 * screen width minus 30dp and turns off dismissal by touching outside, so the close icon or the
 * back key closes it. The static isDialogShown flag is true from onCreate until onDestroyView.
 */
package com.dorbedor.modulemy.integral;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.api.ApiClient;
import com.renrivex.modulebase.api.RxSchedulers;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moduleMy/RuleDialogFragment")
public class RuleDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it reflects whichever instance last ran onCreate or onDestroyView; with two
     * dialogs open, closing one sets it to false.
     */
    public static boolean isDialogShown = false;


    /**
     * Filled by ARouter.inject from the "rule" argument. It stays null without arguments, and the
     * TextView then shows empty text.
     */
    @Autowired
    String rule;


    private Activity activity;
    private View.OnClickListener closeClickListener;

    private TextView ruleTextView;
    private View closeView;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDialogShown = true;
        // Must be set in onCreate, before the fragment builds its dialog later in the lifecycle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IndexDialog);
        activity = getActivity();
        // Guards injection because the injector reads getArguments() without a null check.
        if (getArguments() != null) {
            ARouter.getInstance().inject(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rule_txt_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View view) {
        ruleTextView = view.findViewById(R.id.rule_txt);
        closeView = view.findViewById(R.id.iv_close);
        // rule is already set here, since onCreate runs before onViewCreated.
        ruleTextView.setText(rule);
        bindClickListener();
    }

    private void bindClickListener() {
        closeView.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        loadData();
    }

    private void loadData() {

    }

    @Override
    public void onDestroyView() {
        isDialogShown = false;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog exists by then, which it does not during onCreate.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key, including back, to the dialog's default
                // handling.
                return false;
            }
        });
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080px-wide screen at density 3 gives 1080 - 90 = 990px, leaving 15dp on
        // each side of the centered window.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(30.0F);
        window.setAttributes(params);
    }

    private void adjustSize(int width, int height) {

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
         if(id == R.id.iv_close) {
            dismiss();
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // isDestroyed exists from API 17, hence the version check; with a destroyed manager the
        // call returns without showing anything.
        if (Build.VERSION.SDK_INT > 16 && manager.isDestroyed()) {
            return;
        }
        // Exceptions from super.show, such as an IllegalStateException when committing after state
        // is saved, go to the ExceptionHandlerHelper handler if one is set, instead of
        // propagating.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            ExceptionHandler listener = ExceptionHandlerHelper.getInstance();
            if (listener != null) {
                listener.onException(e);
            }
        }
    }

    public RuleDialogFragment setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;

        return this;
    }

    /**
     * A null bundle leaves the fragment without arguments, so onCreate skips injection and rule
     * stays null.
     */
    public static RuleDialogFragment newInstance(Bundle extra) {
        RuleDialogFragment fragment = new RuleDialogFragment();
        if (extra != null) {
            fragment.setArguments(extra);
        }
        return fragment;
    }

    public static RuleDialogFragment navigateWithRule(String rule) {
        return (RuleDialogFragment)ARouter.getInstance().build("/moduleMy/RuleDialogFragment")
                .withString("rule", rule).navigation();
    }

    /**
     * Sends one log entry with two key/value pairs: the given string under "pgac" and a fixed
     * "extend" value. The success and error consumers both do nothing.
     */
    private void uploadLog(String logStr) {
        AddLogBody addLogBody = new AddLogBody();
        List<AddLogBody.DataBean> listBody = new ArrayList<>();
        listBody.add(new AddLogBody.DataBean("pgac", logStr));
        listBody.add(new AddLogBody.DataBean("extend", "首页弹窗"));
        addLogBody.list =listBody;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(addLogBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        new Consumer<BaseNewBean>() {
                            @Override
                            public void accept(BaseNewBean bean) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }
}
