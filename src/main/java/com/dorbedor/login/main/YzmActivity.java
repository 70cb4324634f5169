/*
 * Screen that takes a verification code sent to a phone number and logs in with it. The phone
 * number and a starting message id arrive as route extras. A 60-second countdown starts at once
 * and keeps the resend label disabled until it runs out. Tapping the enabled label first fetches a
 * value from one endpoint and uses it to encrypt the phone number for a code request; on success
 * it stores the new message id and restarts the countdown. When all digits are entered, the code,
 * phone and current message id go to the login endpoint, whose success leads to a user-info fetch
 * and then the shared login callback.
 */
package com.dorbedor.login.main;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.RsaBean;
import com.example.modulecommon.entity.RsaEntityBody;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.entity.YzmBean;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.UserInfoManager;
import com.example.modulecommon.utils.crypto.CryptoUtils;
import com.dorbedor.login.LoginApi;
import com.dorbedor.login.bean.LoginBean;
import com.dorbedor.login.bean.YzmLoginEntityBody;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulelogin.R;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.VerifyCodeView.PhoneCode;
import com.renrivex.moduletools.weight.VerifyCodeView.VerifyCodeCallback;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/moduleLogin/YzmActivity")
public class YzmActivity extends BaseActivity {
    /**
     * Filled by ARouter injection from the route extras; used both for the displayed number and in
     * every encrypted request.
     */
    @Autowired
    String phone;
    /**
     * Starts as the injected value and is replaced by each successful resend, so the login request
     * carries the id of the latest code sent.
     */
    @Autowired
    int msgId;
    private PhoneCode codeView;
    private TextView phoneNumView;
    private TextView countDownView;
    /**
     * Holds whichever countdown is running; it is reassigned on each resend and disposed on the
     * last tick or in onDestroy.
     */
    private Disposable countDownDisposable;

    /**
     * Has the public void (View) shape that an XML onClick handler needs; it only closes the
     * screen.
     */
    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_yzm_activty;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this,findViewById(R.id.root_ll));
        codeView = findViewById(R.id.verify_code_view);
        phoneNumView = findViewById(R.id.phone_num);
        // The string resource is a format pattern, and the phone number fills its placeholder.
        phoneNumView.setText(String.format(getResources().getString(R.string.yzm_phone_num), phone));
        countDownView = findViewById(R.id.count_down_tv);
        // Stays disabled until the first countdown ends, so no resend can be requested right after
        // the screen opens.
        countDownView.setEnabled(false);
        // interval emits 0, 1, 2, ... once a second, starting one second in, and take(61) keeps 0
        // through 60. The label shows 60s at tick 0 and 1s at tick 59. At tick 60 the plain label
        // replaces it and the view is enabled again.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(61)
                .subscribeOn(Schedulers.io())// 改变调度器，线程调度器，为了不在主线程中执行
                .observeOn(AndroidSchedulers.mainThread())  // 观察者的调度器，就是运行在主线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        countDownView.setText("重新获取（" + (60 - aLong) + "s）");
                        if (aLong == 60) {
                            countDownView.setText("重新获取");
                            countDownView.setEnabled(true);
                            // take(61) would complete after this value anyway; disposing here just
                            // releases the subscription early.
                            if (!countDownDisposable.isDisposed()) countDownDisposable.dispose();
                        }
                    }
                });

        // throttleFirst passes the first click and drops any others in the next two seconds. The
        // handler also disables the label at once, so a second request cannot start while one is
        // pending.
        RxView.clicks(countDownView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                countDownView.setEnabled(false);
                RsaEntityBody entityBody = new RsaEntityBody();
                // The same timestamp goes into both encrypt calls and both requests, so the two
                // steps share one value.
                long timestamp = System.currentTimeMillis();
                // The first request encrypts the phone number with the fixed argument 2; the
                // response's data then sets the argument for the second request.
                entityBody.str = CryptoUtils.encrypt(2, phone, timestamp);
                ApiClient.createEntityService(ApiService2.class)
                        .getRsa(timestamp, entityBody)
                        .compose(RxSchedulers.ioToMain())
                        .flatMap(new Function<RsaBean, ObservableSource<YzmBean>>() {
                            @Override
                            public ObservableSource<YzmBean> apply(RsaBean rsaBean) throws Exception {
                                // On code 0, data is integer-divided by 10 before use, so 37 gives
                                // 3. Any other code returns an empty stream, which ends the chain
                                // without reaching the subscriber, so the label must be re-enabled
                                // here.
                                if (rsaBean.code == 0) {
                                    RsaEntityBody entityBody1 = new RsaEntityBody();
                                    entityBody1.str = CryptoUtils.encrypt(rsaBean.data / 10, phone, timestamp);
                                    return ApiClient.createEntityService(ApiService2.class)
                                            .getYzm(timestamp, entityBody1)
                                            .compose(RxSchedulers.ioToMain());
                                } else {
                                    ToastUtils.showShort("获取验证码失败");
                                    countDownView.setEnabled(true);
                                    return Observable.empty();
                                }
                            }
                        })
                        .subscribe(new Consumer<YzmBean>() {
                            @Override
                            public void accept(YzmBean yzmBean) throws Exception {
                                // Only a code of 0 counts as sent. It records the send time in
                                // shared AppConstants, restarts the same 61-tick countdown as
                                // initView, and keeps the returned id for login.
                                if (yzmBean.code == 0) {
                                    AppConstants.lastSyncTime = System.currentTimeMillis();
                                    countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                                            .take(61)
                                            .subscribeOn(Schedulers.io())// 改变调度器，线程调度器，为了不在主线程中执行
                                            .observeOn(AndroidSchedulers.mainThread())  // 观察者的调度器，就是运行在主线程
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    countDownView.setText("重新获取（" + (60 - aLong) + "s）");
                                                    if (aLong == 60) {
                                                        countDownView.setText("重新获取");
                                                        countDownView.setEnabled(true);
                                                        if (!countDownDisposable.isDisposed()) countDownDisposable.dispose();
                                                    }

                                                }
                                            });
                                    msgId = yzmBean.data;
                                } else {
                                    ToastUtils.showShort("获取验证码失败");
                                    countDownView.setEnabled(true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Errors from either request land here, network failures included; the
                            // label is re-enabled so the user can retry.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.toString();
                                ToastUtils.showShort("请检查您的网络");
                                countDownView.setEnabled(true);
                            }
                        });
            }
        });


        // Fires once the view reports a full code; onIncomplete is left empty, so partial input
        // sends nothing.
        codeView.setOnVCodeCompleteListener(new VerifyCodeCallback.OnVCodeCompleteListener() {
            @Override
            public void onComplete(String number) {
                YzmLoginEntityBody yzmLoginEntityBody = new YzmLoginEntityBody();
                yzmLoginEntityBody.mobile = phone;
                yzmLoginEntityBody.msgCode = number;
                yzmLoginEntityBody.msgId = msgId;
                ApiClient.createEntityService(LoginApi.class)
                        .loginByCode(yzmLoginEntityBody)
                        .compose(RxSchedulers.ioToMain())
                        .flatMap(new Function<LoginBean, ObservableSource<UserInfoBean>>() {
                            @Override
                            public ObservableSource<UserInfoBean> apply(LoginBean loginBean) throws Exception {
                                // On success the user entity is saved before the user-info
                                // request, and that request uses oldUserId for both of its first
                                // two fields. On failure the server message is shown, and the
                                // empty stream means neither login callback is called.
                                if(loginBean.code == 0){
                                    UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                                    GetUserInfoBody getUserInfoBody = new GetUserInfoBody(loginBean.data.oldUserId,loginBean.data.oldUserId,null,true);
                                    return ApiClient.createEntityService(ApiService2.class)
                                            .getUserInfo(ApiClient.buildUserAgent(),getUserInfoBody)
                                            .compose(RxSchedulers.ioToMain());
                                }else {
                                    ToastUtils.showShort(loginBean.message);
                                    return Observable.empty();
                                }
                            }
                        })
                        .subscribe(new Consumer<UserInfoBean>() {
                            @Override
                            public void accept(UserInfoBean userInfoBean) throws Exception {
                                // recode 0 reports success with the fetched info and closes the
                                // screen. Any other value reports the server's restr text and
                                // calls setNumber(false) on the code view.
                                if (userInfoBean.recode==0){
                                    LoginNavigator.getInstance().getCallback().loginSuccess(2,userInfoBean.iwUserInfo);
                                    YzmActivity.this.finish();
                                }else {
                                    LoginNavigator.getInstance().getCallback().loginError(2,userInfoBean.restr);
                                    codeView.setNumber(false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from either request use the one-argument loginError, so
                                // no message is passed on.
                                LoginNavigator.getInstance().getCallback().loginError(2);
                                codeView.setNumber(false);
                                throwable.toString();
                            }
                        });
            }

            @Override
            public void onIncomplete(String content) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes the running countdown so its main-thread ticks stop touching views after the
        // screen is gone; the null check covers the case where the field was never set.
        if (null != countDownDisposable) {
            if (!countDownDisposable.isDisposed())
                countDownDisposable.dispose();
        }
        super.onDestroy();
    }
}
