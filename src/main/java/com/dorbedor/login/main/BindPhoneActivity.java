/*
 * Screen that binds a phone number to a third-party login and then finishes that login. Two text
 * streams enable the code button once the number has 11 characters starting with 1, and enable the
 * bind button once the code also has 4 characters. Requesting a code makes two encrypted calls
 * that share one timestamp, then starts a 60-second countdown and keeps the returned msgId.
 * Binding sends the injected profile, the phone, the code and that msgId, saves the returned user,
 * fetches the full user info and reports the result through LoginNavigator's callback. onDestroy
 * stops the countdown.
 */
package com.dorbedor.login.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.RsaBean;
import com.example.modulecommon.entity.RsaEntityBody;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.entity.YzmBean;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.UserInfoManager;
import com.example.modulecommon.utils.crypto.CryptoUtils;
import com.dorbedor.login.LoginApi;
import com.dorbedor.login.bean.LoginBean;
import com.dorbedor.login.bean.ThirdEntityBean;
import com.dorbedor.login.view.EditTextDelete;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulelogin.R;
import com.renrivex.moduletools.utils.StatusBarUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

@Route(path = "/moduleLogin/BindPhoneActivity")
public class BindPhoneActivity extends BaseActivity {
    private EditTextDelete phoneEdit;
    private EditText yzmEdit;
    private TextView takeYzmView;
    private Button bindButton;
    /**
     * Kept so the countdown can dispose itself on its final tick and onDestroy can stop it early.
     */
    private Disposable countDownDisposable;
    /**
     * Set from the trimmed phone field on each code request; the encrypt calls inside that request
     * read it.
     */
    private String mobile;
    /**
     * Id returned by a successful code request; it stays 0 until then, and that 0 is what gets
     * sent if binding happens first.
     */
    private int msgId;
    private TextView bindStateView;

    /**
     * These four fields are declared for ARouter injection from the route's extras; they are
     * copied into the bind request, and origin also tags every result sent to LoginNavigator.
     */
    @Autowired
    String avatar;
    @Autowired
    String nickName;
    @Autowired
    String identifier;
    @Autowired
    int origin;

    /**
     * Takes a View so it can act as a layout onClick handler.
     */
    public void finish_page(View view){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_bind_activity;
    }

    @Override
    protected void initInjector() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // Hands this activity to the shared navigator before any request whose result is reported
        // through the navigator's callback.
        LoginNavigator.getInstance().attach(this);
        StatusBarUtils.setStatusBarColor(this,Color.WHITE);
        phoneEdit = findViewById(R.id.phone_et);
        yzmEdit = findViewById(R.id.yzm_et);
        takeYzmView = findViewById(R.id.take_yzm);
        bindStateView = findViewById(R.id.bind_state_tv);
        bindStateView.setText("说明:\n1.使用QQ、微信、微博登录的用户，需绑定手机号提高账号安全性，享受更多服务。\n" +
                "2.依据国家法律规定，未完成手机号绑定的用户，评论功能将受到限制。");

        // textChanges emits the current text on subscribe and skip(1) drops that value;
        // combineLatest also waits for both streams, so neither button changes until both fields
        // have been edited.
        Observable.combineLatest(RxTextView.textChanges(phoneEdit).skip(1), RxTextView.textChanges(yzmEdit).skip(1),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence phone, CharSequence yzm) throws Exception {
                // Rule: exactly 11 characters, the first being '1'. For example, an 11-digit
                // number starting with 1 enables the code button and returns true once the code
                // has 4 characters; "12345" disables the button and returns false whatever the
                // code is.
                if(phone.length() == 11 && '1'==(phone.charAt(0))){
                    takeYzmView.setEnabled(true);
                    if(yzm.length() == 4){
                        return true;
                    }
                }else{
                    takeYzmView.setEnabled(false);
                }
                return false;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // bindButton is assigned later in initView, but this runs only on user edits,
                // which come after initView has returned.
                bindButton.setEnabled(aBoolean);
            }
        });

        // throttleFirst drops repeat taps within 2 seconds of a handled one, which limits
        // duplicate code requests.
        RxView.clicks(takeYzmView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mobile = phoneEdit.getText().toString().trim();
                        // Applies the same rule again to the trimmed text at tap time; if it
                        // fails, a toast is shown and no request is sent.
                        if(mobile.length()==11&&'1'==(mobile.charAt(0))){
                            RsaEntityBody rsaEntityBody = new RsaEntityBody();
                            // One timestamp is captured here and reused for both encrypt calls and
                            // both requests, so all four carry the same value.
                            final long timestamp = System.currentTimeMillis();
                            // The first encryption uses the fixed first argument 2; the server's
                            // reply then supplies the argument for the second encryption.
                            rsaEntityBody.str = CryptoUtils.encrypt(2, mobile, timestamp);
                            ApiClient.createEntityService(ApiService2.class)
                                    .getRsa(timestamp, rsaEntityBody)
                                    .compose(RxSchedulers.<RsaBean>ioToMain())
                                    .flatMap(new Function<RsaBean, ObservableSource<YzmBean>>() {
                                        @Override
                                        public ObservableSource<YzmBean> apply(RsaBean rsaBean) throws Exception {
                                            // Only code 0 continues; any other code returns an
                                            // empty observable, so the chain completes without a
                                            // toast.
                                            if(rsaBean.code==0){
                                                RsaEntityBody rsaEntityBody = new RsaEntityBody();
                                                // This is integer division: data 37 gives 3 as the
                                                // first argument.
                                                rsaEntityBody.str = CryptoUtils.encrypt(rsaBean.data/10, mobile, timestamp);
                                                return ApiClient.createEntityService(ApiService2.class)
                                                        .getYzm(timestamp,rsaEntityBody)
                                                        .compose(RxSchedulers.<YzmBean>ioToMain());
                                            }
                                            return Observable.empty();
                                        }
                                    })
                                    .subscribe(new Consumer<YzmBean>() {
                                        @Override
                                        public void accept(YzmBean yzmBean) throws Exception {
                                            // Code 0 starts the countdown, code 2 shows the
                                            // server's message, and any other code shows a generic
                                            // failure toast.
                                            if(yzmBean.code == 0){
                                                // interval emits 0, 1, 2 and so on, and take(61)
                                                // keeps 0 through 60, so the label reads 60 seconds
                                                // down to 1 and is reset to the prompt on tick 60.
                                                countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                                                        .take(61)//循环的次数
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Consumer<Long>() {
                                                            @Override
                                                            public void accept(Long aLong) throws Exception {
                                                                takeYzmView.setText((60 - aLong) + "秒");
                                                                if (aLong == 60) {
                                                                    takeYzmView.setText("获取验证码");
                                                                    // Guarded so the subscription is not disposed again
                                                                    // if onDestroy has already disposed it.
                                                                    if (!countDownDisposable.isDisposed())
                                                                        countDownDisposable.dispose();
                                                                }
                                                            }
                                                        });
                                                // Stored for the bind request, which reads it when
                                                // the bind button is tapped.
                                                msgId = yzmBean.data;
                                            }else if(yzmBean.code == 2){
                                                ToastUtils.showShort(yzmBean.message);
                                            }else {
                                                ToastUtils.showShort("获取验证码失败");
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.toString();
                                            // Errors from either request end up here, including an
                                            // exception thrown inside the flatMap.
                                            ToastUtils.showShort("请检查您的网络");
                                        }
                                    });
                        }else {
                            ToastUtils.showShort("手机号不合法");
                        }
                    }
                });

        bindButton = findViewById(R.id.bind_btn);
        RxView.clicks(bindButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Bind request: profile from the injected fields, bindingType from origin,
                        // type fixed at 9, plus the typed code and the last stored msgId.
                        ThirdEntityBean bean = new ThirdEntityBean();
                        bean.avatar = avatar;
                        bean.nickName = nickName;
                        bean.identifier = identifier;
                        bean.type = 9;
                        bean.bindingType = origin;
                        bean.msgCode = yzmEdit.getText().toString().trim();
                        bean.msgId = msgId;
                        bean.bindingMobile = phoneEdit.getText().toString();
                        ApiClient.createEntityService(LoginApi.class)
                                .loginByThird(bean)
                                .compose(RxSchedulers.<LoginBean>ioToMain())
                                .flatMap(new Function<LoginBean, ObservableSource<UserInfoBean>>() {
                                    @Override
                                    public ObservableSource<UserInfoBean> apply(LoginBean loginBean) throws Exception {
                                        // On code 0 the user entity is saved before the info
                                        // request, so it stays stored even if that request fails
                                        // later.
                                        if(loginBean.code==0){
                                            UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                                            // oldUserId fills both of the first two constructor
                                            // arguments.
                                            GetUserInfoBody getUserInfoBody = new GetUserInfoBody(loginBean.data.oldUserId, loginBean.data.oldUserId,
                                                    null, true);
                                            return ApiClient.createEntityService(ApiService2.class)
                                                    .getUserInfo(ApiClient.buildUserAgent(), getUserInfoBody)
                                                    .compose(RxSchedulers.<UserInfoBean>ioToMain());
                                        }else {
                                            // A null server message falls back to a fixed failure
                                            // text; returning empty ends the chain, so no second
                                            // callback follows.
                                            LoginNavigator.getInstance().getCallback().loginError(origin,loginBean.message==null?"绑定手机号失败":loginBean.message);
                                            return Observable.empty();
                                        }
                                    }
                                })
                                .subscribe(new Consumer<UserInfoBean>() {
                                    @Override
                                    public void accept(UserInfoBean userInfoBean) throws Exception {
                                        // recode 0 reports success with iwUserInfo and closes the
                                        // screen; any other value reports restr and leaves the
                                        // screen open so the user can retry.
                                        if(userInfoBean.recode == 0){
                                            LoginNavigator.getInstance().getCallback().loginSuccess(origin,userInfoBean.iwUserInfo);
                                            finish();
                                        }else {
                                            LoginNavigator.getInstance().getCallback().loginError(origin,userInfoBean.restr);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A network or processing error in either request reports
                                        // a fixed bind-failure message to the callback.
                                        LoginNavigator.getInstance().getCallback().loginError(origin,"绑定失败");
                                        throwable.toString();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick updates the label after the activity is destroyed; the
        // field stays null until a code request succeeds.
        if(countDownDisposable!=null&&!countDownDisposable.isDisposed())
            countDownDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
