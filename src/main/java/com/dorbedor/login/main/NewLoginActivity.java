/*
 * Phone-number login screen: it validates the typed number, requests a verification code and, on
 * success, routes to /moduleLogin/YzmActivity with the number and message id. A send click must
 * pass the canSend flag, cleared for ten seconds after a successful send, and the one-minute
 * AppConstants.lastSyncTime limit also used by FindPwdActivity, before a key request is chained
 * into the code request. The screen also builds a clickable agreement text that fetches document
 * URLs, routes other login types through ARouter, and reports cancellation to LoginNavigator's
 * callback. initView attaches to LoginNavigator and registers with EventBus; onDestroy unregisters
 * and disposes the timer.
 */
package com.dorbedor.login.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.DealBean;
import com.example.modulecommon.entity.RsaBean;
import com.example.modulecommon.entity.RsaEntityBody;
import com.example.modulecommon.entity.YzmBean;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.crypto.CryptoUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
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
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/moduleLogin/NewLoginActivity")
public class NewLoginActivity extends BaseActivity {


    private EditTextDelete phoneEt;
    private Button sendYzmBtn;
    private TextView hintTv, dealTv;
    private ImageView hwLoginIv;
    /**
     * False only from a successful code reply until the ten-second timer fires; while false, send
     * clicks only show a toast.
     */
    private boolean canSend = true;
    private Disposable countDownDisposable;
    /**
     * Last valid number seen in the field (11 characters, leading '1'); invalid edits leave it
     * unchanged.
     */
    private String phone;
    /**
     * Reports cancellation with the value 3 to the LoginNavigator callback before closing, the
     * same as the back key in onKeyDown.
     */
    public void cancelLogin(View view) {
            LoginNavigator.getInstance().getCallback().loginCancel(3);
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }
    public void hwLogin(View view) {
        ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type", "hw").navigation();
    }

    @Override
    protected void initInjector() {
        // mPresenter is inherited from BaseActivity.
        mPresenter = new LoginPresenterImpl();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView() {

        LoginNavigator.getInstance().attach(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.root_rl));
        hwLoginIv = findViewById(R.id.hw_login_iv);
        // Calling equals on the literal tolerates a null channel; otherwise the icon keeps the
        // visibility set in the layout.
        if ("huawei".equals(App.channel)) {
            hwLoginIv.setVisibility(View.VISIBLE);
        }
        dealTv = findViewById(R.id.dorbedor_deal);
        // A highlight color of 0 is fully transparent, so tapping a span shows no selection
        // background.
        dealTv.setHighlightColor(0);
        // Built from four appended pieces: grey lead text, first clickable title, grey joining
        // word, second clickable title; each setForegroundColor, setFontSize and setClickSpan call
        // applies to the piece just appended.
        SpanUtils.with(dealTv).append("若继续，则代表你同意同意并愿意遵守").setForegroundColor((Color.parseColor("#A4A4A4"))).setFontSize(11, true).append("《云阅使用协议》").setForegroundColor((Color.parseColor("#FFFFFF"))).setFontSize(11, true).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Fetches document type 2 and opens the first entry's url in /app/WebActivity; a
                // non-zero code shows the server message, and errors give no feedback.
                ApiClient.createEntityService(ApiService2.class).getDeal(2).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<DealBean>() {
                    @Override
                    public void accept(DealBean dealBean) throws Exception {
                        if (dealBean.code == 0) {
                            ARouter.getInstance().build("/app/WebActivity").withString("web_url", dealBean.data.get(0).url).navigation();
                        } else {
                            ToastUtils.showLong(dealBean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFFFFF"));
            }
        }).append("和").setForegroundColor((Color.parseColor("#A4A4A4"))).setFontSize(12, true).append("《云阅隐私协议》").setForegroundColor((Color.parseColor("#FFFFFF"))).setFontSize(12, true).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same flow as the first span, for document type 9.
                ApiClient.createEntityService(ApiService2.class).getDeal(9).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<DealBean>() {
                    @Override
                    public void accept(DealBean dealBean) throws Exception {
                        if (dealBean.code == 0) {
                            ARouter.getInstance().build("/app/WebActivity").withString("web_url", dealBean.data.get(0).url).navigation();
                        } else {
                            ToastUtils.showLong(dealBean.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFFFFF"));
            }
        }).create();
        phoneEt = findViewById(R.id.login_phone_et);
        sendYzmBtn = findViewById(R.id.btn_send_yzm);
        hintTv = findViewById(R.id.hint_tv);
        // Focusing the field hides the hint that a code 2 reply makes visible.
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hintTv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // textChanges emits the current text on subscribe, so the send button starts disabled for
        // an empty field. The filter updates the enabled state on every change and passes only
        // valid numbers on to be stored in phone.
        RxTextView.textChanges(phoneEt).filter(new Predicate<CharSequence>() {
            @Override
            public boolean test(CharSequence charSequence) throws Exception {

                if (charSequence.length() == 11 && '1' == charSequence.charAt(0)) {
                    sendYzmBtn.setEnabled(true);
                    return true;
                } else {
                    sendYzmBtn.setEnabled(false);
                    return false;
                }

            }
        }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                phone = charSequence.toString();

            }
        });
        // Clicks go through throttleFirst (first click per 2-second window), then the canSend
        // gate. A disabled button gives no clicks, so phone always matches the valid number on
        // screen when this runs.
        RxView.clicks(sendYzmBtn).throttleFirst(2, TimeUnit.SECONDS).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                if (!canSend) {
                    ToastUtils.showLong("操作过于频繁");
                    return false;
                }
                return true;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                RsaEntityBody body = new RsaEntityBody();
                final long time = System.currentTimeMillis();
                // at most one code request per minute
                if (time - AppConstants.lastSyncTime < 60 * 1000) {
                    // The wait is in whole seconds: 12,300 ms since the last send gives 60 - 12 =
                    // 48.
                    ToastUtils.showLong("请" + (60 - (System.currentTimeMillis() - AppConstants.lastSyncTime) / 1000) + "秒后再发送");
                    return;
                }
                // Stored before the network call, so even a failed request blocks another send for
                // a minute, here and in FindPwdActivity.
                AppConstants.lastSyncTime = time;
                body.str = CryptoUtils.encrypt(2, phone, time);
                // the first reply carries the key used for the code request
                ApiClient.createEntityService(ApiService2.class).getRsa(time, body).compose(RxSchedulers.ioToMain()).flatMap(new Function<RsaBean, ObservableSource<YzmBean>>() {
                    @Override
                    public ObservableSource<YzmBean> apply(RsaBean rsaBean) throws Exception {
                        // The key is rsaBean.data by integer division by 10 (e.g. 25 gives 2). A
                        // non-zero code yields an empty Observable, so no toast appears and
                        // canSend stays unchanged.
                        if (rsaBean.code == 0) {
                            RsaEntityBody body = new RsaEntityBody();
                            body.str = CryptoUtils.encrypt(rsaBean.data / 10, phone, time);
                            return ApiClient.createEntityService(ApiService2.class).getYzm(time, body).compose(RxSchedulers.ioToMain());
                        }
                        return Observable.empty();
                    }
                }).subscribe(new Consumer<YzmBean>() {
                    @Override
                    public void accept(YzmBean yzmBean) throws Exception {
                        switch (yzmBean.code) {
                            case 0:
                                // canSend is cleared, and a one-shot timer (10-second initial
                                // delay, take(1)) fires once to restore it, drop focus and hide
                                // the keyboard. Navigation happens at once, with yzmBean.data as
                                // msg_id.
                                canSend = false;
                                // allow sending again after ten seconds
                                countDownDisposable = Observable.interval(10, 1, TimeUnit.SECONDS).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (!countDownDisposable.isDisposed()) {
                                            countDownDisposable.dispose();
                                        }
                                        canSend = true;
                                        phoneEt.clearFocus();
                                        KeyboardUtils.hideSoftInput(phoneEt);
                                    }
                                });
                                ARouter.getInstance().build("/moduleLogin/YzmActivity").withString("phone_num", phone).withInt("msg_id", yzmBean.data).navigation();
                                break;
                            case 2:
                                // Code 2 reveals hintTv instead of a toast; focusing the field
                                // hides it again.
                                hintTv.setVisibility(View.VISIBLE);
                                canSend = true;
                                break;
                            default:
                                ToastUtils.showLong("获取验证码失败");
                                canSend = true;
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.toString();
                        // Network errors only show a toast; canSend is untouched, and lastSyncTime
                        // still blocks retries for a minute.
                        ToastUtils.showLong("请检查您的网络");
                    }
                });

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Disposing stops the timer callback from touching phoneEt after destruction.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is intercepted: it reports cancellation with 3,
        // finishes and consumes the event; every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                LoginNavigator.getInstance().getCallback().loginCancel(3);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Receives LoginEvent posts while registered; only code 0 is acted on, and only by logging.
     */
    @Subscribe
    public void onMessageEvent(LoginEvent event) {


        if(event.code==0){
            Log.i("adfasdfasf","NewLoginActivityonMessageEvent");
        }
    }
    /**
     * Routes to /moduleLogin/PwdLoginActivity with custom enter and exit animations.
     */
    public void otherLogin(View view) {
        ARouter.getInstance().build("/moduleLogin/PwdLoginActivity").withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation();

    }


    /**
     * The qq, wb, wx and hw handlers all route to the same LoginHelper path and differ only in the
     * login_type extra.
     */
    public void qqLogin(View view) {
        ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type", "qq").navigation();
    }


    public void wbLogin(View view) {
        ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type", "wb").navigation();
    }

    public void wxLogin(View view) {
        ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type", "wx").navigation();
    }



}
