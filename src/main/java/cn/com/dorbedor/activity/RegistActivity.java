/*
 * Handles sign-up with a phone number: it checks the form, sends a request for a check code, and
 * submits the new account. Sending a code disables the button and, on success, starts a
 * sixty-second countdown kept in the button's tag, where each handler message lowers the count by
 * one and schedules the next. Registration checks the fields in a fixed order, stopping at the
 * first problem with a toast, then posts a hashed password and the parsed code; on success it
 * stores the phone and opens the login flow. onDestroy sets isFinish and removes pending messages,
 * so the countdown stops touching views.
 */
package cn.com.dorbedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.GetCheckCodeReq;
import cn.com.dorbedor.model.RegistReq;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.EditTextDelete;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.DigestUtil;
import com.example.modulecommon.utils.LoginNavigator;
import com.renrivex.moduletools.weight.ScrollViewEditText;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.example.modulecommon.utils.LoginUtils;
import com.dorbedor.login.main.NewLoginActivity;

/**
 * 手机号注册界面
 */
public class RegistActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Static reference set in onCreate and cleared in onDestroy; onResume passes it to the
     * analytics call.
     */
    static RegistActivity mContext;
    private static final String TAG = "RegistActivity";
    public static final String umengId = "registActivity";
    private Context context;
    private ScrollViewEditText et_phone;
    private EditTextDelete et_pwd;
    private EditTextDelete et_checkCode;
    private EditTextDelete et_nickname;
    private Button regist_btn;
    private String phoneNum;
    private Button sendRecode;
    private View mForget;
    private View mLogin;
    private String phone;
    private String pwd;
    private String nickname;
    private View mNewBack;

    public static void actionStart(Context cxt) {
        Intent intent = new Intent(cxt, RegistActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_regist_2);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        initUI();
    }

    private void initUI() {
        context = this;
        et_phone = (ScrollViewEditText) findViewById(R.id.et_phone);
        et_pwd = (EditTextDelete) findViewById(R.id.et_pwd);
        et_checkCode = (EditTextDelete) findViewById(R.id.et_checkCode);
        et_nickname = (EditTextDelete) findViewById(R.id.et_nickname);

        regist_btn = (Button) findViewById(R.id.regist_btn);
        sendRecode = (Button) findViewById(R.id.sendRecode);

        regist_btn.setOnClickListener(this);
        sendRecode.setOnClickListener(this);
        mLogin = findViewById(R.id.login_tv);
        mLogin.setOnClickListener(this);
        mForget = findViewById(R.id.passwordForget_tv);
        mForget.setOnClickListener(this);
        mNewBack = findViewById(com.renrivex.modulevip.R.id.back_new);
        mNewBack.setOnClickListener(this);

        View lin = findViewById(R.id.container);
        // Keeps the container at an 1100:774 ratio to the screen width; for a width of 1080 the
        // height is 774 * 0.9818, which is 759.9 and truncates to 759.
        lin.getLayoutParams().height = (int) (774 * ((float) AppContext.instance.getScreenWidth() / 1100));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.renrivex.modulevip.R.id.back_new:
                finish();
                break;
            case R.id.regist_btn:
                regist();
                break;
            case R.id.sendRecode:
                sendCheckCode();
                break;
            case R.id.login_tv:
                gotoLogin();
                break;
            case R.id.passwordForget_tv:
                gotoForgetPasswd();
                break;

            default:
                break;
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(getApplicationContext(), NewLoginActivity.class);
        // CLEAR_TOP reuses an existing login screen in the task and drops the screens above it;
        // this screen also finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isHuawei", false);
        startActivity(intent);
        finish();
    }

    private void gotoForgetPasswd() {
        if (context != null)
            FindPwdActivity.actionStart(context);
    }

    /**
     * Checks run in this order and stop at the first failure: empty phone, length not 11, pattern,
     * empty password, password length outside 6 to 20 after trimming, empty code, empty nickname.
     */
    private void regist() {
        phone = et_phone.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        String checkCode = et_checkCode.getText().toString().trim();
        nickname = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        if (phone.length() != 11) {
            showToast("手机号码长度不合法");
            return;
        }
        // The pattern requires 1 followed by exactly ten digits, so "12345678901" passes, while
        // eleven characters containing a letter fail here after passing the length check.
        Pattern p = Pattern.compile("^1\\d\\d{9}$");
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            showToast("手机号码格式不正确");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }

        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast("密码长度应为6-20位");
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            showToast("请输入昵称");
            return;
        }
        // Integer.parseInt is called on the raw code, so the code must be digits within the int
        // range.
        int ckeckCode = Integer.parseInt(checkCode);
        // Only the digest of the password bytes is sent, never the typed text.
        String encryptedPwd = DigestUtil.encode(pwd.getBytes());
        commitData(new RegistReq(phone, ckeckCode, nickname, encryptedPwd, 0));
    }

    private void commitData(RegistReq req) {
        final Dialog loadingDialog = LoginUtils.createLoadingDialog(context, "请稍后...");
        AppContext.instance.getHttpClient().post("https://api.service.example/sys/addUser.do", BaseBean.class, req,
                new NetWorkListener<BaseBean>(this) {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // The dialog is closed in both callbacks, before any error handling or
                        // toast.
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        NetErrorHelper.handleError(RegistActivity.this, arg0, RegistActivity.this);
                    }

                    @Override
                    public void onLoginResponse(BaseBean res) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        if (res.recode == 0) {
                            showToast("注册成功");
                            // The phone is saved before the login flow opens, and this screen then
                            // finishes.
                            UserPrefs.setPhone(phone);
                            LoginNavigator.getInstance().login(context);
                            RegistActivity.this.finish();
                        } else {
                            showToast(res.restr);
                        }
                    }

                });
    }

    private void sendCheckCode() {
        phoneNum = et_phone.getText().toString().trim();
        // Only emptiness and the pattern are checked before sending; the pattern alone fixes the
        // length at 11.
        if (phoneNum == null || "".equals(phoneNum.trim())) {
            showToast("请输入手机号码！");
        } else {

            // 验证手机号码
            String regex = "^1\\d\\d{9}$";
            if (!phoneNum.matches(regex)) {
                showToast("手机号码格式不正确");
                return;
            }

            getCheckCode(new GetCheckCodeReq(phoneNum));
        }
    }

    private void getCheckCode(GetCheckCodeReq req) {
        // The button stays unclickable until an error, a non-zero recode, or the end of the
        // countdown.
        sendRecode.setClickable(false);
        AppContext.instance.getHttpClient().post("https://api.service.example/sys/findCheckCode.do", BaseBean.class, req,
                new NetWorkListener<BaseBean>(this) {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        NetErrorHelper.handleError(RegistActivity.this, arg0, RegistActivity.this);
                        showToast("获取验证码失败");
                        sendRecode.setClickable(true);
                    }

                    @Override
                    public void onLoginResponse(BaseBean res) {
                        if (res.recode == 0) {
                            // The tag holds the seconds left; the handler reads and rewrites it on
                            // each tick.
                            sendRecode.setTag(60);
                            sendRecode.setText(60 + "（秒）");
                            sendRecode.setAlpha(0.5f);
                            timer();
                        } else {
                            showToast(res.restr);
                            sendRecode.setClickable(true);
                        }
                    }
                });
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity. Each
     * message lowers the count, and from 60 the first tick shows 59; when the count reaches 0 the
     * button is restored, otherwise the next tick is scheduled one second later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set in onDestroy, so a message already being handled does not touch views of a
            // finished screen.
            if (isFinish)
                return;

            int count = (Integer) sendRecode.getTag();

            count--;
            if (count <= 0) {
                sendRecode.setAlpha(1.0f);
                sendRecode.setText("点击重新发送");
                sendRecode.setClickable(true);
            } else {
                sendRecode.setText(count + "（秒）");
                sendRecode.setTag(count);
                timer();
            }
        }

        ;
    };
    private boolean isFinish = false;

    @Override
    protected void onDestroy() {
        mContext = null;
        super.onDestroy();
        isFinish = true;
        // Removes every pending tick, which also stops the timer chain.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Schedules one message a second later; each handled message schedules the next one itself.
     */
    private void timer() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }
}
