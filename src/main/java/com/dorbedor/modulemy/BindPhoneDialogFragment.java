package com.dorbedor.modulemy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.r_2;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommonDialogFragment;
import com.example.modulecommon.entity.BindPhoneBody;
import com.example.modulecommon.entity.LoginBean;
import com.example.modulecommon.entity.RsaBean;
import com.example.modulecommon.entity.RsaEntityBody;
import com.example.modulecommon.entity.YzmBean;
import com.example.modulecommon.utils.UserInfoManager;
import com.example.modulecommon.utils.crypto.CryptoUtils;
import com.renrivex.modulebase.api.RxSchedulers;

import e.c.a.d.i_2;
import e.c.a.e.b1;

import g.a.b0;
import g.a.g0;
import g.a.u0.c_2;
import g.a.x0.g_2;
import g.a.x0.o_2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

@Route(path = "/moduleMy/BindPhoneDialogFragment")
public class BindPhoneDialogFragment extends DialogFragment implements View.OnClickListener {

    public static BindPhoneDialogFragment createWithSize(int gravity, int width, int high) {
        return (BindPhoneDialogFragment) ARouter.getInstance().build("/moduleMy/BindPhoneDialogFragment").withInt("gravity", gravity).withInt("width", width).withInt("high", high).navigation();
    }

    public static BindPhoneDialogFragment newInstance(Bundle bundle) {
        BindPhoneDialogFragment dialogFragment = new BindPhoneDialogFragment();
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        return dialogFragment;
    }

    private TextView tipView;
    private Button confirmButton;
    private EditText phoneEdit, codeEdit;
    private TextView sendCodeView;
    @Autowired
    String imgUrl;
    private ImageView closeIv;//关闭
    private ImageView backIv;//返回
    @Autowired
    String url;
    @Autowired
    long showDuring = -1;
    @Autowired
    int width = -1;
    @Autowired
    int high = -1;
    @Autowired
    int gravity = -1;

    private Activity activity;
    private View.OnClickListener clickListener;

    //标识Fragment是否在显示中
    public static boolean shown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = true;
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
        activity = getActivity();
        ARouter.getInstance().inject(this);
    }

    /**
     * 这里设置点击事件
     */
    public BindPhoneDialogFragment setClickListener(View.OnClickListener view) {
        clickListener = view;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void dismiss() {
                if (getCurrentFocus() != null) {
                    KeyboardUtils.p(getCurrentFocus());
                }
                super.dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.layout_bind_phone, container);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shown = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        Window window = getDialog().getWindow();
        // 设置Gravity
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = AppConstants.screenWidth;
        window.setAttributes(attributes);
    }

    private void initData() {
        // 加载数据
        loadData();
    }

    private void initView(View view) {
        tipView = view.findViewById(R.id.dialog_txt);
        phoneEdit = view.findViewById(R.id.dialog_edit_phone);
        codeEdit = view.findViewById(R.id.dialog_edit_yzm);
        sendCodeView = view.findViewById(R.id.dialog_btn_yzm);
        confirmButton = view.findViewById(R.id.dialog_btn_confirm);
        tipView.setText("手机号验证成功后将自动绑定到当前账号：" + SPUtils.getInstance("settings").q("username") + "\n绑定将提升账户安全");
        //显示键盘
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =//得到InputMethodManager的实例
                        (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneEdit, InputMethodManager.SHOW_FORCED);
            }

        }, 300);
        setupListeners();
    }

    private void setupListeners() {
        b0.g0(b1.j(phoneEdit).l5(1L), b1.j(codeEdit).l5(1L),
                new g.a.x0.c_2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phone, CharSequence code) throws Exception {
                        if (phone.length() == 11 && '1' == phone.charAt(0)) {
                            sendCodeView.setEnabled(true);
                            if (code.length() == 4) {
                                phoneString = phone.toString().trim();
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            sendCodeView.setEnabled(false);
                            return false;
                        }
                    }
                }).D5(new g_2<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                confirmButton.setEnabled(aBoolean);
            }
        });
        i_2.c(sendCodeView)
                .q6(2, TimeUnit.SECONDS)
                .D5(new g_2<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        phoneString = phoneEdit.getText().toString().trim();
                        if (phoneString.length() == 11 && '1' == phoneString.charAt(0)) {
                            String phNum = phoneEdit.getText().toString();
                            RsaEntityBody entityBody = new RsaEntityBody();
                            long millis = System.currentTimeMillis();
                            if (millis - AppConstants.lastSyncTime < 60000) {
                                ToastUtils.C("请" + (60 - (System.currentTimeMillis() - AppConstants.lastSyncTime) / 1000) + "秒后再发送");
                                return;
                            }
                            AppConstants.lastSyncTime = millis;
                            entityBody.str = CryptoUtils.encrypt(2, phNum, millis);
                            ApiService2 binService = ApiClient.createEntityService(ApiService2.class);
                            binService.getRsaKey(millis, entityBody)
                                    .r0(RxSchedulers.ioToMain())
                                    .k2(new o_2<RsaBean, g0<YzmBean>>() {

                                        @Override
                                        public g0<YzmBean> apply(RsaBean bean) throws Exception {
                                            if (bean.code == 0) {
                                                RsaEntityBody entity = new RsaEntityBody();
                                                entity.str = CryptoUtils.encrypt(bean.data / 10, phNum, millis);
                                                return ApiClient.createEntityService(ApiService2.class).getVerifyCode(millis, entity)
                                                        .r0(RxSchedulers.ioToMain());
                                            }
                                            return b0.d2();
                                        }
                                    }).E5(new g_2<YzmBean>() {
                                @Override
                                public void accept(YzmBean yzmBean) throws Exception {
                                    switch (yzmBean.code) {
                                        case 0:
                                            timerDisposable = b0.f3(1L, TimeUnit.SECONDS)
                                                    .Z5(61)
                                                    .I5(g.a.e1.b_2.d())
                                                    .a4(g.a.s0.d.a_2.c())
                                                    .D5(new g_2<Long>() {
                                                        @Override
                                                        public void accept(Long aLong) throws Exception {
                                                            sendCodeView.setText("重新发送(" + (60 - aLong) + "s)");
                                                            sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                                            sendCodeView.setTextColor(Color.parseColor("#FFA436"));
                                                            if (aLong == 60) {
                                                                sendCodeView.setText("获取验证码");
                                                                sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                                                sendCodeView.setTextColor(Color.parseColor("#000000"));
                                                                if (!timerDisposable.b())
                                                                    timerDisposable.e();
                                                            }
                                                        }
                                                    });
                                            serverValue = yzmBean.data;
                                            break;
                                        case 2:
                                            ToastUtils.C(yzmBean.message);
                                            break;
                                        default:
                                            ToastUtils.C("获取验证码失败");
                                    }
                                }
                            }, new g_2<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.toString();
                                    ToastUtils.C("请检查您的网络");
                                }
                            });
                        } else {
                            ToastUtils.C("手机号不合法");
                        }
                    }
                });
        i_2.c(confirmButton)
                .q6(2, TimeUnit.SECONDS)
                .E5(new g_2<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BindPhoneBody postPhoneBean = new BindPhoneBody(phoneString, serverValue, codeEdit.getText().toString().trim(), 0);
                        ApiService2 apiService = ApiClient.createEntityService(ApiService2.class);
                        apiService.bindPhone(postPhoneBean).r0(RxSchedulers.ioToMain())
                                .E5(new g_2<LoginBean>() {
                                    @Override
                                    public void accept(LoginBean loginBean) throws Exception {
                                        switch (loginBean.code) {
                                            case 1001:
                                                ToastUtils.C("需要账号合并");
                                                ARouter.getInstance().build("/moduleMy/BindAccountActivity")
                                                        .withString("bind_type", "phone")
                                                        .withString("phoneNum", phoneString)
                                                        .withString("avatar", loginBean.data.photoUrl)
                                                        .withString("nickName", loginBean.data.userName)
                                                        .navigation();
                                                if (getDialog() != null && getDialog().isShowing())
                                                    dismiss();
                                                break;
                                            case 0:
                                                ToastUtils.C("手机号绑定成功");
                                                UserInfoManager.getInstance().saveUser(loginBean.data);
                                                break;
                                            case 1004:
                                                CommonDialogFragment.newInstanceByRouter(Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.bangdingshibai) + "/" + getResources().getResourceTypeName(R.mipmap.bangdingshibai) + "/" + getResources().getResourceEntryName(R.mipmap.bangdingshibai)).toString(), null, -1L, r_2.n(215f), r_2.n(255f)).show(getChildFragmentManager(), "dialog");
                                                break;
                                            default:
                                                if (TextUtils.isEmpty(loginBean.message))
                                                    ToastUtils.C("系统错误，请联系客服");
                                                else
                                                    ToastUtils.C(loginBean.message);
                                        }
                                    }
                                }, new g_2<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.toString();
                                        ToastUtils.C("绑定失败");
                                    }
                                });
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    private c_2 timerDisposable;
    private int serverValue;
    private String phoneString;

    // 到达showDuring后自动关闭弹窗
    private void startDismissTimer() {
        if (showDuring == -1) {
            return;
        }
        new CountDownTimer(showDuring, showDuring) {
            @Override
            public void onFinish() {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    private void applySize(int width, int high) {
    }


    private void loadData() {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (Build.VERSION.SDK_INT > 16) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            com.vector.update_app.g.a_2 errorListener = com.vector.update_app.g.b_2.a();
            if (errorListener != null) errorListener.a(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
