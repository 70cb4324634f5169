/*
 * Changes the password for the phone number stored in UserPrefs. confirm checks the three fields,
 * digests the current and new passwords with DigestUtil and posts them with that phone number. A
 * successful reply saves the phone and the new password through UserPrefs, logs out through
 * AppUtils and closes the screen; a failed or empty reply only shows a toast.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.ChangePwdReq;
import cn.com.dorbedor.model.NewPwdRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.EditTextDelete;

import com.example.modulecommon.utils.DigestUtil;

import com.android.volley.VolleyError;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initUI and used by the success callback for logout, so initUI has to run before any
     * request is sent.
     */
    private Context context;
    private EditTextDelete et_nowPwd;
    private EditTextDelete et_newPwd;
    private EditTextDelete et_reNewPwd;

    private Button confirm_btn;
    private View mNewBack;
    private String nowStr;
    /**
     * Raw new password from the last confirm; the success callback stores this value.
     */
    private String pwdStr;
    /**
     * Read in confirm and reused by the callback, so the phone saved afterwards is the one that
     * was sent.
     */
    private String phone;


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Success needs a non-null reply with recode 0. A null reply and a rejected one show different
     * toasts, and transport errors go to NetErrorHelper.
     */
    private void changePwdReq(ChangePwdReq req) {
        AppContext.instance.getHttpClient().post("https://api.appservice.example/sys/changepwd.do", NewPwdRes.class, req, new NetWorkListener<NewPwdRes>(this) {
            @Override
            public void onLoginResponse(NewPwdRes res) {
                if (res != null && res.recode == 0) {
                    UserPrefs.setPhone(phone);
                    UserPrefs.setPwd(pwdStr);
                    AppUtils.logout(context);
                    finish();
                } else {
                    String msg = res == null ? "服务异常！" : "重置失败，请确认当前密码。";
                    showToast(msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                NetErrorHelper.handleError(ChangePwdActivity.this, e, ChangePwdActivity.this);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so each tap shows at
     * most one message.
     */
    private void confirm() {
        pwdStr = et_newPwd.getText().toString();
        nowStr = et_nowPwd.getText().toString();

        String et_reNewPwdContent = et_reNewPwd.getText().toString();

        if (TextUtils.isEmpty(nowStr)) {
            showToast("请输入当前密码！");
            return;
        }
        // Length is counted on the untrimmed text: 6 to 20 characters pass, so a 5-character entry
        // fails and a 20-character one passes.
        if (nowStr.length() < 6 || nowStr.length() > 20) {
            showToast("当前密码长度应为6-20位");
            return;
        }
        // Blank means empty after trim: six spaces fail here even though their length would pass
        // the next check.
        if (pwdStr == null || "".equals(pwdStr.trim())) {
            showToast("请输入新密码！");
            return;
        }
        if (pwdStr.length() < 6 || pwdStr.length() > 20) {
            showToast("密码长度应为6-20位");
            return;
        }
        if (et_reNewPwdContent == null || "".equals(et_reNewPwdContent.trim())) {
            showToast("请输入确认密码！");
            return;
        }
        // Compared exactly, so a trailing space in only one of the two fields counts as a
        // mismatch.
        if (!pwdStr.equals(et_reNewPwdContent)) {
            showToast("两次输入密码不一致！");
            return;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android, before the digest
        // is taken.
        String pwdEncode = DigestUtil.encode(pwdStr.getBytes());
        String nowEncode = DigestUtil.encode(nowStr.getBytes());
        phone = UserPrefs.getPhone();
        ChangePwdReq req = new ChangePwdReq(phone, pwdEncode, nowEncode);
        changePwdReq(req);
    }

    private void initUI() {
        context = this;

        et_nowPwd = (EditTextDelete) findViewById(R.id.et_nowPwd);
        et_newPwd = (EditTextDelete) findViewById(R.id.et_newPwd);
        et_reNewPwd = (EditTextDelete) findViewById(R.id.et_reNewPwd);

        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);

        mNewBack = findViewById(com.renrivex.modulevip.R.id.back_new);
        mNewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // back_new comes from the module's resources and confirm_btn from this app's resources, so
        // the two ids are compared against different R classes.
        if (id == com.renrivex.modulevip.R.id.back_new) {
            finish();
        } else if (id == R.id.confirm_btn) { // 确定，提交修改密码
            confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_changepwd2);
        ScreenUtils2.adjustStatusBarHeight(this);
        initUI();
    }

}
