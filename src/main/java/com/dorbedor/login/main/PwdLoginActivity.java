/*
 * Password login screen opened through the router path in its annotation. initView sets up text
 * watchers that enable the login button only while the phone field holds an 11-character value
 * starting with '1' and the password has at least six characters. It also sets up an eye icon that
 * toggles password masking. loginIn sends the trimmed phone and encrypted password, fetches user
 * info when the login succeeds, and reports the outcome through the callback LoginNavigator holds,
 * which initView attaches to this activity.
 */
package com.dorbedor.login.main;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.UserInfoManager;
import com.dorbedor.login.LoginApi;
import com.dorbedor.login.bean.LoginBean;
import com.dorbedor.login.bean.PwdLoginEntityBody;
import com.dorbedor.login.util.PwdEncryptUtils;
import com.dorbedor.login.view.EditTextDelete;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulelogin.R;
import com.renrivex.moduletools.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@Route(path = "/moduleLogin/PwdLoginActivity")
public class PwdLoginActivity extends BaseActivity {
    private EditTextDelete phoneEdit;
    private EditText pwdEdit;
    private Button loginButton;
    /**
     * Validity flags written by the two text watchers; the login button is enabled only when both
     * are true.
     */
    private boolean phoneValid;
    private boolean pwdValid;
    private ImageView eyeImage;


    /**
     * Hides the soft keyboard for both inputs before closing, so it is not left open over the
     * previous screen.
     */
    public void finish_page(View view) {
        KeyboardUtils.hideSoftInput(phoneEdit);
        KeyboardUtils.hideSoftInput(pwdEdit);
        finish();
    }

    /**
     * Opens the find-password screen with the module's page in/out animations; this activity is
     * not finished, so it stays underneath.
     */
    public void forgetPwd(View view) {
        ARouter.getInstance()
                .build("/moduleLogin/FindPwdActivity")
                .withTransition(R.anim.ui_page_in,R.anim.ui_page_out)
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_pwd_activity;
    }

    @Override
    protected void initInjector() {
    }




    @Override
    protected void initView() {
        // Registers this activity with LoginNavigator, whose callback loginIn later uses to report
        // success or failure.
        LoginNavigator.getInstance().attach(this);
        phoneEdit = findViewById(R.id.pwd_phone);
        pwdEdit = findViewById(R.id.pwd_password);
        // The watchers read loginButton, which is assigned further down; they run only on text
        // changes after initView has returned, so it is set by then.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Valid means exactly 11 characters with a leading '1': "13800000000" passes,
                // while "1380000000" (10 chars) and "23800000000" fail; no other character is
                // checked.
                if ((length == 11) && (s.charAt(0) =='1')){
                    phoneValid = true;
                }else {
                    phoneValid = false;
                }
                // Recomputed on every edit of either field, so the button always follows the
                // latest values of both flags.
                loginButton.setEnabled(phoneValid&&pwdValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Counts raw length, spaces included; loginIn trims before encrypting, so "  abcd
                // " (8 chars) enables the button and sends "abcd".
                if (length>=6){
                    pwdValid =true;
                }else {
                    pwdValid =false;
                }
                loginButton.setEnabled(phoneValid&&pwdValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginButton = findViewById(R.id.btn_login_in);

        eyeImage = findViewById(R.id.cb_eye);
        // Toggles masking by comparing the current transformation with the two singletons; if it
        // matches neither (for example null), the icon and masking stay unchanged and only the
        // cursor is moved to the end.
        eyeImage.setOnClickListener(v -> {
            //获取密码框当前的显示方式
            TransformationMethod method = pwdEdit.getTransformationMethod();
            if (HideReturnsTransformationMethod.getInstance() == method) {
                //当前显示密码，切换为隐藏
                eyeImage.setImageResource(R.mipmap.closed);
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if(PasswordTransformationMethod.getInstance() == method) {
                //当前隐藏密码，切换为显示
                eyeImage.setImageResource(R.mipmap.open);
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            //切换后将EditText光标置于末尾
            pwdEdit.setSelection(pwdEdit.length());
        });
    }

    /**
     * Encrypts the trimmed password's bytes (platform default charset) with PwdEncryptUtils, then
     * chains two requests: password login, then user-info lookup.
     */
    @SuppressLint("CheckResult")
    public void loginIn(View view) {
        PwdLoginEntityBody entityBody = new PwdLoginEntityBody();
        entityBody.mobile = phoneEdit.getText().toString().trim();
        entityBody.pwd = PwdEncryptUtils.encrypt(pwdEdit.getText().toString().trim().getBytes());
        ApiClient.createEntityService(LoginApi.class)
                .loginByPassword(entityBody)
                .compose(RxSchedulers.ioToMain())
                .flatMap(new Function<LoginBean, ObservableSource<UserInfoBean>>() {
                    @Override
                    public ObservableSource<UserInfoBean> apply(LoginBean loginBean) throws Exception {
                        // A code of 0 stores the returned user entity first, then requests user
                        // info with oldUserId for both id arguments; any other code shows the
                        // server message, passes it to loginError, and returns an empty
                        // Observable, so the subscriber below receives no item.
                        if(loginBean.code == 0){
                            UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                            GetUserInfoBody getUserInfoBody = new GetUserInfoBody(loginBean.data.oldUserId,loginBean.data.oldUserId,null,true);
                            return ApiClient.createEntityService(ApiService2.class)
                                    .getUserInfo(ApiClient.buildUserAgent(),getUserInfoBody)
                                    .compose(RxSchedulers.ioToMain());
                        }else {
                            ToastUtils.showShort(loginBean.message);
                            LoginNavigator.getInstance().getCallback().loginError(3,loginBean.message);
                            return Observable.empty();
                        }
                    }
                })
                        .subscribe(new Consumer<UserInfoBean>() {
                            @Override
                            public void accept(UserInfoBean userInfoBean) throws Exception {
                                // recode 0 passes iwUserInfo to loginSuccess and closes the
                                // screen; otherwise restr goes to loginError and the screen stays
                                // open for another attempt.
                                if (userInfoBean.recode==0){
                                    LoginNavigator.getInstance().getCallback().loginSuccess(3,userInfoBean.iwUserInfo);
                                    PwdLoginActivity.this.finish();
                                }else {
                                    LoginNavigator.getInstance().getCallback().loginError(3,userInfoBean.restr);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from either request or the flatMap step end here;
                                // loginError receives only the numeric argument, no message.
                                LoginNavigator.getInstance().getCallback().loginError(3);
                                throwable.toString();
                            }
                        });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
