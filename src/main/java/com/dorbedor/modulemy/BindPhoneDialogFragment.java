/*
 * A bottom-anchored dialog that binds a phone number to the signed-in account. When both fields
 * have been edited, typing enables the send-code button once the number is 11 characters starting
 * with '1', and enables confirm once the code also has 4 characters. Tapping send-code makes two
 * chained encrypted requests. On success it starts a 60-second countdown and stores a server
 * value. Confirm posts the phone, that value and the code, then branches on the result code: it
 * can route to an account-merge screen, save the returned user, show a failure image, or show a
 * toast. Arguments are injected by ARouter in onCreate, and the static flag shown is true from
 * onCreate until onDestroyView.
 */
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
import com.blankj.utilcode.util.ConvertUtils;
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

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The same route path is used by createWithSize, so both ways of creating the fragment resolve to
 * this class.
 */
@Route(path = "/moduleMy/BindPhoneDialogFragment")
public class BindPhoneDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * For a fragment route, ARouter's navigation returns a new instance with these extras as its
     * arguments. Only gravity, width and high are set, so after injection imgUrl and url are null
     * and showDuring is 0.
     */
    public static BindPhoneDialogFragment createWithSize(int gravity, int width, int high) {
        return (BindPhoneDialogFragment) ARouter.getInstance().build("/moduleMy/BindPhoneDialogFragment").withInt("gravity", gravity).withInt("width", width).withInt("high", high).navigation();
    }

    /**
     * The bundle is attached as it is, so its keys must match the ones the injector reads
     * (img_url, url, showDuring, width, high, gravity). Passing null leaves the fragment with no
     * arguments.
     */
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
        // The flag is static, so it shows the latest create or destroy of any instance, not of
        // this one alone.
        shown = true;
        setStyle(STYLE_NO_TITLE, R.style.IndexDialog);
        activity = getActivity();
        // Injection runs here, before onCreateView and onViewCreated, so the injected fields are
        // already set when the views are built.
        ARouter.getInstance().inject(this);
    }

    /**
     * 这里设置点击事件
     */
    public BindPhoneDialogFragment setClickListener(View.OnClickListener view) {
        // Returns this so it can be chained after a factory call.
        clickListener = view;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This anonymous Dialog hides the soft keyboard from whichever view has focus before the
        // window closes. It is needed because initView forces the keyboard open for the phone
        // field.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void dismiss() {
                if (getCurrentFocus() != null) {
                    KeyboardUtils.hideSoftInput(getCurrentFocus());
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
        // initData runs after the view exists, and only calls loadData.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touching outside the dialog cancels it. The key listener returns false for every key, so
        // Back still follows the default dismiss.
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
        // Width comes from AppConstants.screenWidth and the window sits at the bottom. The
        // injected width, high and gravity are not used for the layout here.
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
        // The account name is read from the "settings" SharedPreferences file under the key
        // username.
        tipView.setText("手机号验证成功后将自动绑定到当前账号：" + SPUtils.getInstance("settings").getString("username") + "\n绑定将提升账户安全");
        //显示键盘
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        // The Timer runs its task on its own background thread after 300 ms, so the keyboard
        // request is made once the edit text is in a shown window.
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
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first emission. So combineLatest emits nothing until each field has been edited at least
        // once; until then both buttons keep the state set in the layout.
        Observable.combineLatest(RxTextView.textChanges(phoneEdit).skip(1L), RxTextView.textChanges(codeEdit).skip(1L),
                new io.reactivex.functions.BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence phone, CharSequence code) throws Exception {
                        // Worked example: "13812345678" with "1234" enables send-code, stores
                        // phoneString and enables confirm. With "13812345678" and "123", send-code
                        // is enabled but confirm is not. With "23812345678", both are disabled.
                        // Only the length and the first character are checked here.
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
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                confirmButton.setEnabled(aBoolean);
            }
        });
        // throttleFirst lets one tap through, then ignores taps for the next 2 seconds. This stops
        // double requests.
        RxView.clicks(sendCodeView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        phoneString = phoneEdit.getText().toString().trim();
                        if (phoneString.length() == 11 && '1' == phoneString.charAt(0)) {
                            String phNum = phoneEdit.getText().toString();
                            RsaEntityBody entityBody = new RsaEntityBody();
                            long millis = System.currentTimeMillis();
                            // The cooldown uses the static AppConstants.lastSyncTime, so it is
                            // shared with anything else that writes it. Worked example: a send
                            // 45,900 ms ago gives 45,900 / 1000 = 45 with integer division, so the
                            // toast asks the user to wait 60 - 45 = 15 seconds.
                            if (millis - AppConstants.lastSyncTime < 60000) {
                                ToastUtils.showLong("请" + (60 - (System.currentTimeMillis() - AppConstants.lastSyncTime) / 1000) + "秒后再发送");
                                return;
                            }
                            // The time is recorded before the request goes out, so a request that
                            // fails still starts the 60-second cooldown.
                            AppConstants.lastSyncTime = millis;
                            // The same millis value is passed as the request timestamp and as the
                            // encryption input for both chained requests.
                            entityBody.str = CryptoUtils.encrypt(2, phNum, millis);
                            ApiService2 binService = ApiClient.createEntityService(ApiService2.class);
                            binService.getRsa(millis, entityBody)
                                    .compose(RxSchedulers.ioToMain())
                                    .flatMap(new Function<RsaBean, ObservableSource<YzmBean>>() {

                                        @Override
                                        public ObservableSource<YzmBean> apply(RsaBean bean) throws Exception {
                                            // Only a code of 0 leads to the second request, whose
                                            // first encrypt argument is bean.data / 10 using
                                            // integer division (for example, 37 gives 3). Any
                                            // other code returns empty, so the subscriber gets
                                            // nothing and no toast appears.
                                            if (bean.code == 0) {
                                                RsaEntityBody entity = new RsaEntityBody();
                                                entity.str = CryptoUtils.encrypt(bean.data / 10, phNum, millis);
                                                return ApiClient.createEntityService(ApiService2.class).getYzm(millis, entity)
                                                        .compose(RxSchedulers.ioToMain());
                                            }
                                            return Observable.empty();
                                        }
                                    }).subscribe(new Consumer<YzmBean>() {
                                @Override
                                public void accept(YzmBean yzmBean) throws Exception {
                                    // Code 0 starts the countdown and keeps the returned data.
                                    // Code 2 shows the server's message. Every other code shows a
                                    // generic failure toast.
                                    switch (yzmBean.code) {
                                        case 0:
                                            // interval emits 0, 1, 2, and so on, one per second,
                                            // and take(61) stops after 60. The label shows 60 -
                                            // tick, from "60s" down to "1s". At tick 60 the "0s"
                                            // text is immediately replaced by the original label
                                            // and style.
                                            timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                                                    .take(61)
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(Long aLong) throws Exception {
                                                            sendCodeView.setText("重新发送(" + (60 - aLong) + "s)");
                                                            sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                                            sendCodeView.setTextColor(Color.parseColor("#FFA436"));
                                                            if (aLong == 60) {
                                                                sendCodeView.setText("获取验证码");
                                                                sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                                                sendCodeView.setTextColor(Color.parseColor("#000000"));
                                                                if (!timerDisposable.isDisposed())
                                                                    timerDisposable.dispose();
                                                            }
                                                        }
                                                    });
                                            // serverValue stays 0 until a code request succeeds.
                                            // The confirm request sends whatever value it holds at
                                            // that moment.
                                            serverValue = yzmBean.data;
                                            break;
                                        case 2:
                                            ToastUtils.showLong(yzmBean.message);
                                            break;
                                        default:
                                            ToastUtils.showLong("获取验证码失败");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors from either chained request end up here, including
                                    // network and parsing failures.
                                    throwable.toString();
                                    ToastUtils.showLong("请检查您的网络");
                                }
                            });
                        } else {
                            ToastUtils.showLong("手机号不合法");
                        }
                    }
                });
        // The phone comes from phoneString, which is set either by the last accepted send tap or
        // by the last valid combination of both fields.
        RxView.clicks(confirmButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BindPhoneBody postPhoneBean = new BindPhoneBody(phoneString, serverValue, codeEdit.getText().toString().trim(), 0);
                        ApiService2 apiService = ApiClient.createEntityService(ApiService2.class);
                        apiService.bindPhone(postPhoneBean).compose(RxSchedulers.ioToMain())
                                .subscribe(new Consumer<LoginBean>() {
                                    @Override
                                    public void accept(LoginBean loginBean) throws Exception {
                                        switch (loginBean.code) {
                                            case 1001:
                                                ToastUtils.showLong("需要账号合并");
                                                // Code 1001 opens the account-merge screen with the
                                                // phone, plus the avatar and name from the response.
                                                // It then dismisses this dialog only if it is still
                                                // showing.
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
                                                ToastUtils.showLong("手机号绑定成功");
                                                // Code 0 saves the returned user data but leaves
                                                // this dialog open.
                                                UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                                                break;
                                            case 1004:
                                                // The android.resource URI is built from the image's
                                                // package, type and entry names. It is shown inside
                                                // a 215 × 255 dp child dialog, with no second
                                                // argument and a duration of -1.
                                                CommonDialogFragment.newInstanceByRouter(Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.bangdingshibai) + "/" + getResources().getResourceTypeName(R.mipmap.bangdingshibai) + "/" + getResources().getResourceEntryName(R.mipmap.bangdingshibai)).toString(), null, -1L, ConvertUtils.dp2px(215f), ConvertUtils.dp2px(255f)).show(getChildFragmentManager(), "dialog");
                                                break;
                                            default:
                                                // An empty or null server message falls back to a
                                                // fixed support-contact text.
                                                if (TextUtils.isEmpty(loginBean.message))
                                                    ToastUtils.showLong("系统错误，请联系客服");
                                                else
                                                    ToastUtils.showLong(loginBean.message);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.toString();
                                        ToastUtils.showLong("绑定失败");
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    // An error reaching this consumer ends the click subscription, so later
                    // confirm taps no longer trigger anything.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
    }

    /**
     * This is reassigned on each successful code request and disposed by the countdown itself when
     * it reaches tick 60.
     */
    private Disposable timerDisposable;
    private int serverValue;
    private String phoneString;

    // 到达showDuring后自动关闭弹窗
    private void startDismissTimer() {
        // -1 means the dialog never closes by itself. A CountDownTimer whose tick interval equals
        // its total length fires onFinish once, after showDuring ms. Note that an injected value
        // of 0 (a missing key) does not take this early return.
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
        // isDestroyed is only checked on API 17 and later. On a destroyed manager the show is
        // skipped silently. An exception thrown by super.show goes to the registered handler if
        // there is one, and is otherwise swallowed.
        if (Build.VERSION.SDK_INT > 16) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            com.vector.update_app.listener.ExceptionHandler errorListener = com.vector.update_app.listener.ExceptionHandlerHelper.getInstance();
            if (errorListener != null) errorListener.onException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Every id falls to the default case; the send-code and confirm buttons are wired through
        // RxView instead.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
