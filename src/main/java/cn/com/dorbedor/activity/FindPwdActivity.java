/*
 * Runs password recovery in three steps: it requests an SMS code for a phone number, checks the
 * phone and code with the server, and then posts a digest of the new password. The send-code
 * button also serves as a countdown, because its tag holds the seconds left and a Handler re-posts
 * a delayed message every second until that count runs out. resetPwd stores the trimmed phone in a
 * field that confirm and the final callback both reuse. A successful check calls confirm, which
 * validates both password fields before the last request is posted. On final success the phone and
 * plain password are saved, login navigation starts, and this screen and any open RegistActivity
 * instance are closed.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.GetCheckCodeReq;
import cn.com.dorbedor.model.GetCheckCodeRes;
import cn.com.dorbedor.model.NewPwdReq;
import cn.com.dorbedor.model.NewPwdRes;
import cn.com.dorbedor.model.ResetPwdReq;
import cn.com.dorbedor.model.ResetPwdRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.EditTextDelete;

import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.DigestUtil;
import com.renrivex.moduletools.weight.ScrollViewEditText;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FindPwdActivity";
    private ScrollViewEditText et_phone;
    private EditText et_newPwd, et_reNewPwd;
    private Button next_btn;
    private Context context;
    private String phone;
    private EditTextDelete et_checkCode;
    private Button sendRecode;
    private String pwdStr;
    private View mContainer, mNewBack;
    private boolean isFinish = false;

    /**
     * Each tick reads the remaining count from the button tag and subtracts one. After sendCode
     * sets 60, the first tick shows 59. When the count reaches zero the button becomes fully
     * opaque and clickable again, and no further tick is scheduled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops messages that were already queued when the activity was destroyed from
            // touching its views.
            if (isFinish) {
                return;
            }
            // The tag is the only countdown state, so it must hold an Integer before the first
            // tick; sendCode sets it before calling timer.
            int count = (Integer) sendRecode.getTag();
            int total = count - 1;
            if (total <= 0) {
                sendRecode.setAlpha(1);
                sendRecode.setText("点击重新发送");
                sendRecode.setClickable(true);
            } else {
                sendRecode.setText(total + "（秒）");
                sendRecode.setTag(total);
                // The next tick is scheduled only on this branch, so the chain ends by itself at
                // zero.
                timer();
            }
        }
    };

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        context = this;
        View view = findViewById(R.id.container);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int screenWidth = AppContext.instance.getScreenWidth();
        // Keeps the header at a 1100:774 ratio of the screen width. For example, a width of 1080
        // gives 1080 / 1100 * 774 ≈ 759.9, which becomes 759.
        int hight = (int) (screenWidth / 1100.0F * 774.0F);
        lp.height = hight;

        et_phone = (ScrollViewEditText) findViewById(R.id.et_phone);
        et_checkCode = (EditTextDelete) findViewById(R.id.et_checkCode);
        et_newPwd = (EditText) findViewById(R.id.et_newPwd);
        et_reNewPwd = (EditText) findViewById(R.id.et_reNewPwd);
        mNewBack = findViewById(com.renrivex.modulevip.R.id.back_new);
        mNewBack.setOnClickListener(this);

        sendRecode = (Button) findViewById(R.id.sendRecode);
        next_btn = (Button) findViewById(R.id.next_btn);

        sendRecode.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    //验证用户手机和验证码
    private void resetPwd() {
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        if (phone.length() != 11) {
            showToast("手机号码长度不合法");
            return;
        }
        // Accepts a 1 followed by exactly ten more digits, so any wrong length has already been
        // reported by the length check above.
        Pattern p = Pattern.compile("^1\\d\\d{9}$");
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            showToast("手机号码格式不正确");
            return;
        }

        String checkCodeStr = et_checkCode.getText().toString().trim();
        if (checkCodeStr == null || "".equals(checkCodeStr)) {
            showToast("请输入验证码！");
            return;
        }

        // The code is sent as a number, so a typed "0123" goes out as 123.
        int checkCode = Integer.parseInt(checkCodeStr);
        ResetPwdReq req = new ResetPwdReq(phone, checkCode);
        resetPwd(req);
    }

    /**
     * 发送验证码
     */
    private void sendCheckCode() {

        // This local phone shadows the field, so requesting a code does not change the phone used
        // by the later steps.
        String phone = et_phone.getText().toString().trim();
        if (phone != null && !"".equals(phone.trim())) {
            if (!phone.matches("^1\\d\\d{9}$")) {
                showToast("手机号码格式不正确");
                return;
            }
            GetCheckCodeReq req = new GetCheckCodeReq(phone);
            sendCode(req);
        } else {
            showToast("请输入手机号码！");
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(GetCheckCodeReq req) {
        // Disabled for the whole request so repeated taps send nothing more. It is re-enabled on a
        // network error or a non-zero recode, or later by the countdown.
        sendRecode.setClickable(false);
        AppContext.instance.getHttpClient().post("https://api.appserver.example/sys/findCheckCode.do", GetCheckCodeRes.class, req, new NetWorkListener<GetCheckCodeRes>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHelper.handleError(FindPwdActivity.this, error, FindPwdActivity.this);
                showToast("获取验证码失败");
                sendRecode.setClickable(true);
            }

            @Override
            public void onLoginResponse(GetCheckCodeRes response) {
                if (response != null && response.recode == 0) {
                    // The countdown starts only when recode is 0. The tag is set before the text
                    // so the label and the first tick read the same starting value.
                    sendRecode.setTag(60);//之所以设置这个值为60，是因为循环里面是每隔一秒我这个值减一，当这个值为0的时候，按钮就能点击了。
                    String count = sendRecode.getTag() + "";
                    sendRecode.setText(count + "（秒）");
                    sendRecode.setAlpha(0.5f);
                    timer();
                } else {
                    // With no response a fixed message is shown; otherwise the server's restr text
                    // is shown.
                    showToast(response == null ? "获取短信验证码失败" : response.restr);
                    sendRecode.setClickable(true);
                }
            }
        });
    }

    private void timer() {
        // handleMessage ignores the what value, so only the one-second delay matters here.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendRecode://发送验证码
                sendCheckCode();
                break;
            case R.id.next_btn:
                resetPwd();
                break;
            case com.renrivex.modulevip.R.id.back_new:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_findpwd2);
        ScreenUtils2.adjustStatusBarHeight(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        // Drops every pending countdown message together with the isFinish guard, so no tick runs
        // after teardown.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "findPwdActivity", "pageshow");
    }


    /***
     * 重置密码--- 1.验证手机和验证码
     */
    private void resetPwd(ResetPwdReq req) {
        AppContext.instance.getHttpClient().post("https://api.appserver.example/sys/verifyCheckCode.do", ResetPwdRes.class, req, new NetWorkListener<ResetPwdRes>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHelper.handleError(FindPwdActivity.this, error, FindPwdActivity.this);
            }

            @Override
            public void onLoginResponse(ResetPwdRes response) {
                showToast(response == null ? "服务异常！" : response.restr);
                if (response != null && response.recode == 0) {
                    UserPrefs.setPhone(phone);
                    confirm();
                } else if (response != null && response.recode == 2) {
                    showToast("该手机号未注册");
                } else if (response != null && response.recode == 1) {
                    showToast("验证码输入有误");
                }
            }
        });
    }


    /**
     * Checks run in order: non-blank password, length 6 to 20, non-blank confirmation, exact
     * match. The first failure shows a toast and stops.
     */
    private void confirm() {
        pwdStr = et_newPwd.getText().toString();
        String reNewPwd = et_reNewPwd.getText().toString();

        if (pwdStr == null || "".equals(pwdStr.trim())) {
            showToast("请输入密码！");
            return;
        }

        // Length counts the raw, untrimmed text; for example, "abc123" passes with exactly 6
        // characters.
        if (pwdStr.length() < 6 || pwdStr.length() > 20) {
            showToast("密码长度应为6-20位");
            return;
        }

        if (reNewPwd == null || "".equals(reNewPwd.trim())) {
            showToast("请输入确认密码！");
            return;
        }

        if (!pwdStr.equals(reNewPwd)) {
            showToast("两次输入密码不一致！");
            return;
        }

        // Only the digest is sent. pwdStr keeps the plain text so confirmNewPwd can store it after
        // success.
        String pwd = DigestUtil.encode(pwdStr.getBytes());
        // If the field is empty, the phone falls back to the one saved in prefs. When neither
        // exists, the method returns with no request and no message.
        if (phone == null) {
            phone = UserPrefs.getPhone();
        }
        if (phone == null) {
            return;
        }

        NewPwdReq req = new NewPwdReq(phone, pwd);
        confirmNewPwd(req);
    }

    /***
     * 重置密码--- 2.重置密码
     */
    private void confirmNewPwd(NewPwdReq req) {
        // Sends the final request. Errors only go to the shared error helper, and a non-zero
        // recode leaves the user on this screen with the server text shown.
        AppContext.instance.getHttpClient().post("https://api.appserver.example/sys/setnewpwd.do", NewPwdRes.class, req, new NetWorkListener<NewPwdRes>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHelper.handleError(FindPwdActivity.this, error, FindPwdActivity.this);
            }

            @Override
            public void onLoginResponse(NewPwdRes response) {
                showToast(response == null ? "服务异常！" : response.restr);
                if (response != null && response.recode == 0) {
                    UserPrefs.setPhone(phone);
                    UserPrefs.setPwd(pwdStr);
                    LoginNavigator.getInstance().login(context);
                    // Closes the registration screen through its static reference, but only while
                    // it exists and is not already finishing.
                    if (RegistActivity.mContext != null && !RegistActivity.mContext.isFinishing()) {
                        RegistActivity.mContext.finish();
                    }
                    finish();
                }
            }
        });
    }

}
