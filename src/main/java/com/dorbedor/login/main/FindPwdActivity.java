/*
 * Resets a forgotten password in two stages: a code request for the entered phone number, then a
 * reset request carrying the number, the typed code, the message id from the code reply and the
 * encrypted new password. Text validation in initView decides which controls are enabled. The code
 * click checks a one-minute limit kept in AppConstants.lastSyncTime, chains a key request into the
 * code request, and on success stores msgId and starts a countdown on the code label. The reset
 * click reads msgId, which stays 0 until a code reply succeeds, and onDestroy disposes the
 * countdown.
 */
package com.dorbedor.login.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.RsaBean;
import com.example.modulecommon.entity.RsaEntityBody;
import com.example.modulecommon.entity.YzmBean;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.crypto.CryptoUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dorbedor.login.LoginApi;
import com.dorbedor.login.bean.LoginBean;
import com.dorbedor.login.bean.ResetPwdEntityBody;
import com.dorbedor.login.util.PwdEncryptUtils;
import com.dorbedor.login.view.EditTextDelete;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulelogin.R;
import com.renrivex.moduletools.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/moduleLogin/FindPwdActivity")
public class FindPwdActivity extends BaseActivity {

    private EditTextDelete phoneEt;
    private EditText yzmEt,resetPwdEt,affirmPwdEt;
    private Button resetPwdBtn;
    private TextView takeYzmTv;
    private Disposable countDownDisposable;
    private String phone;
    /**
     * Set from yzmBean.data in a successful code reply and sent with the reset request; 0 until
     * then.
     */
    private int msgId;
    private long lastSendTime;

    /**
     * Closes the screen; the View parameter lets it be bound as a click handler.
     */
    public void finish_page(View v) {
        finish();  }
    @Override
    protected int getLayoutId() {return R.layout.login_forget_pwd_activity;  }

    @Override
    protected void initInjector() {}
    @Override
    @SuppressLint("CheckResult")
    protected void initView() {
        phoneEt= findViewById(R.id.phone_et);
        yzmEt = findViewById(R.id.yzm_et);
        resetPwdEt = findViewById(R.id.reset_pwd);
        affirmPwdEt = findViewById(R.id.affirm_pwd);
        takeYzmTv =  findViewById(R.id.take_yzm);

        // Each textChanges stream starts with the field's current text, and skip(1) drops that, so
        // combineLatest emits only after all four fields have each been edited once. Nothing runs
        // during initView, which is why resetPwdBtn can be assigned further down.
        Observable.combineLatest(RxTextView.textChanges(phoneEt).skip(1), RxTextView.textChanges(yzmEt).skip(1), RxTextView.textChanges(resetPwdEt).skip(1), RxTextView.textChanges(affirmPwdEt).skip(1), new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>(){
            @Override
            public Boolean apply(CharSequence phone, CharSequence yzm, CharSequence resetPwd, CharSequence affirmPwd) throws Exception {

                // A number is valid only with exactly 11 characters and a leading '1'; only then
                // is the code label enabled. Example: a 10-character entry disables it and the
                // result is false.
                if(phone.length()==11&&'1'==phone.charAt(0)){
                    takeYzmTv.setEnabled(true);
                    // Reset needs a 4-character code and both passwords from 6 to 19 characters; a
                    // 20-character password fails the < 20 check.
                    if(yzm.length()==4&&resetPwd.length()>=6&&resetPwd.length()<20&&affirmPwd.length()>=6&&affirmPwd.length()<20){
                        return true;
                    }
                }else {
                    takeYzmTv.setEnabled(false);
                }
                return false;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                resetPwdBtn.setEnabled(aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.toString();
            }
        });
        // throttleFirst passes the first click and drops any further clicks for the next 2
        // seconds.
        RxView.clicks(takeYzmTv).throttleFirst(2,TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
               // The number is re-read and trimmed here, while the validation above checks
               // untrimmed text.
               phone=phoneEt.getText().toString().trim();
                if(phone.length()==11&&'1'==phone.charAt(0)) {
                    RsaEntityBody entityBody = new RsaEntityBody();
                    long time=System.currentTimeMillis();
                    // at most one code request per minute
                    if(time-AppConstants.lastSyncTime<60*1000){
                        // The wait is in whole seconds by integer division: a send 45,500 ms ago
                        // gives 60 - 45 = 15.
                        ToastUtils.showLong("请"+(60-(System.currentTimeMillis()-AppConstants.lastSyncTime)/1000)+"秒后再发送");
                        return;
                    }
                    // The time is stored before the request, so a failed or rejected request still
                    // blocks the next try for a minute; the same time value goes into both
                    // requests.
                    AppConstants.lastSyncTime=time;
                    entityBody.str= CryptoUtils.encrypt(2,phone,time);
                    // the first reply carries the key used for the code request
                    ApiClient.createEntityService(ApiService2.class).getRsa(time,entityBody).compose(RxSchedulers.ioToMain()).flatMap(new Function<RsaBean, ObservableSource<YzmBean>>() {
                        @Override
                        public ObservableSource<YzmBean> apply(RsaBean rsaBean) throws Exception {
                            // On code 0 the number is encrypted again with rsaBean.data / 10 as
                            // first argument (integer division, e.g. 37 gives 3) and the same
                            // time. Any other code returns an empty Observable, so the subscriber
                            // below gets nothing and shows no message.
                            if(rsaBean.code==0){
                                RsaEntityBody entityBody=new RsaEntityBody();
                                entityBody.str=CryptoUtils.encrypt(rsaBean.data/10,phone,time);
                                return  ApiClient.createEntityService(ApiService2.class).getYzm(time, entityBody).compose(RxSchedulers.ioToMain());
                            }

                            return Observable.empty();
                        }
                    }).subscribe(new Consumer<YzmBean>() {
                        @Override
                        public void accept(YzmBean yzmBean) throws Exception {
                            switch(yzmBean.code){
                                case 0:
                                    // interval first emits 0 after one second, then 1, 2 and so
                                    // on; take(61) stops after 60. The label shows 60 - aLong, so
                                    // "60秒" at one second, then at tick 60 (61 seconds in) the
                                    // label text is restored and it is re-enabled.
                                    countDownDisposable=Observable.interval(1,TimeUnit.SECONDS).take(61).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            takeYzmTv.setText(60-aLong+"秒");
                                            if(aLong==60){
                                                takeYzmTv.setText("获取验证码");
                                                takeYzmTv.setEnabled(true);
                                                if(!countDownDisposable.isDisposed()){
                                                    countDownDisposable.dispose();
                                                }
                                            }

                                        }
                                    });
                                    msgId=yzmBean.data;
                                    break;
                                // Code 2 shows the server's own message; any other non-zero code
                                // shows a generic failure toast.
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
                            throwable.toString();
                            // Network or parsing errors end with a connectivity toast;
                            // lastSyncTime stays set, so the one-minute wait still applies.
                            ToastUtils.showLong("请检查您的网络");
                        }
                    });

                }else {
                    ToastUtils.showLong("手机号不合法");
                }
            }
        });
        resetPwdBtn= findViewById(R.id.reset_pwd_btn);
        RxView.clicks(resetPwdBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The two password fields are compared untrimmed, while the sent password is the
                // trimmed confirmation text, turned into bytes with the platform default charset
                // before PwdEncryptUtils.encrypt.
                if(resetPwdEt.getText().toString().equals(affirmPwdEt.getText().toString())){
                    ResetPwdEntityBody resetPwdEntityBody = new ResetPwdEntityBody();
                    resetPwdEntityBody.mobile = phoneEt.getText().toString().trim();
                    resetPwdEntityBody.msgCode = yzmEt.getText().toString().trim();
                    resetPwdEntityBody.msgId = msgId;
                    resetPwdEntityBody.pwd= PwdEncryptUtils.encrypt(affirmPwdEt.getText().toString().trim().getBytes());
                    ApiClient.createEntityService(LoginApi.class).resetPassword(resetPwdEntityBody).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<LoginBean>() {
                        @Override
                        public void accept(LoginBean loginBean) throws Exception {
                            // Code 0 closes the screen; otherwise the server message is shown and
                            // the entered values stay.
                            if(loginBean.code==0){
                                finish();
                            }else{
                                ToastUtils.showLong(loginBean.message);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showLong("请检查您的网络");
                        }
                    });

                }else {
                    ToastUtils.showLong("两次密码不一致");
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown callbacks from updating takeYzmTv after the activity is
        // gone.
        if(countDownDisposable!=null&&!countDownDisposable.isDisposed()){
            countDownDisposable.dispose();
            countDownDisposable=null;
        }
    }
    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }


}
