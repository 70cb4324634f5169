/*
 * Shows a centred gift dialog with a get-gift button and a close button. Tapping get-gift opens
 * the integral task screen, through login first when no one is logged in, and always closes the
 * dialog right away. It is built through the router or newInstance and reads no arguments. The
 * static isShowing flag is set in onCreate and cleared in onDestroyView.
 */
package com.example.modulecommon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.analytics.MobclickAgent;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 新手福利fragment
 */
@Route(path = "/moduleCommon/ImgDialogFragment")
public class ImgDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so all instances share one flag; whichever instance last ran onCreate or
     * onDestroyView sets its value.
     */
    public static boolean isShowing;
    private ImageView imageView;
    private TextView closeView;
    private TextView getGiftView;
    private View.OnClickListener confirmListener;
    private Activity activity;

    /**
     * The router creates the instance from the registered path. The cast requires that path to
     * resolve to this class.
     */
    public static ImgDialogFragment getInstance() {
        return (ImgDialogFragment) ARouter.getInstance().build("/moduleCommon/ImgDialogFragment").navigation();
    }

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
     * Any arguments are stored, but this class does not read them.
     */
    public static ImgDialogFragment newInstance(Bundle args) {
        ImgDialogFragment fragment = new ImgDialogFragment();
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
        imageView = view.findViewById(R.id.dialog_iv);
        closeView = view.findViewById(R.id.dialog_close);
        getGiftView = view.findViewById(R.id.to_get_gift);
        bindClickListeners();
    }

    private void resizeDialog(int width, int high) {
    }

    public ImgDialogFragment setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    private void loadData() {
    }

    /**
     * Only the close and get-gift views get listeners; the image is not clickable.
     */
    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        getGiftView.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xs_img_dialog, container);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        // Applied in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
        activity = getActivity();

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
        // keeps its default behaviour.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Only gravity is set; the window size comes from the style and the xs_img_dialog layout.
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        isShowing = false;
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // isDestroyed is checked only above API 16. Any exception from the commit goes to the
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
        // dismiss runs right after either branch. On the login path, the dialog therefore closes
        // before login finishes, and the callback works without it.
        if (id == R.id.to_get_gift) {
            if (LoginUtils.isLoggedIn()) {
                ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
            } else {
                // Only after a successful login does the callback open the task screen and send
                // the MobclickAgent "click_Integral_window" event. A tap by a user who is already
                // logged in sends no event.
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int id, OldUserInfo userInfo) {
                        super.loginSuccess(id, userInfo);
                        ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
                        MobclickAgent.onEvent(ImgDialogFragment.this.getActivity(), "click_Integral_window", "Integral_window");
                    }
                });
            }
            dismiss();
        } else if (id == R.id.dialog_close) {
            dismiss();
        }
    }
}
