/*
 * Edits the user's signature: onCreate loads the current user info and fills the text box, and the
 * save button posts the whole profile with the new signature. Signatures longer than 10 characters
 * after trimming are refused locally. When the server returns recode 0, the new text is sent over
 * EventBus and the screen closes; a server or network failure shows a toast and leaves the screen
 * open.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.UpdateUserInfoReq;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.event.SignatureEvent;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import com.example.modulecommon.utils.LoginUtils;

@Route(path = "/app/SignatureActivity")
public class SignatureActivity extends BaseActivity implements
		View.OnClickListener {

	private SignatureActivity mContext;
    public static String umengId = "signatureActivity";

    private View mBack;

    /**
     * Plain starter for callers that do not route through the path given above.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, SignatureActivity.class));
    }

    private EditText signature_content;
    private TextView mStorageBtn;

    /**
     * Records whether the last save succeeded; it is written in the callbacks but not read in this
     * class.
     */
    private boolean isSuccess = false;
    private OldUserInfo appUserInfo;
    /**
     * The signature as loaded from the cached user info, used only to prefill the input.
     */
    private String orginSignature;

    private void initUI() {
        signature_content = (EditText) findViewById(R.id.signature_content);
        ((TextView) findViewById(R.id.tv_title)).setText("介绍自己");
        mBack = findViewById(com.renrivex.modulevip.R.id.back_new);
        mStorageBtn = (TextView) findViewById(R.id.tv_title_right);
        mStorageBtn.setVisibility(View.VISIBLE);
        mStorageBtn.setText("保存");
        mStorageBtn.setTextColor(Color.parseColor("#ff5555"));
        mStorageBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        this.setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_signature2);
        ScreenUtils2.adjustStatusBarAndBackground(this);
        // mContext is set before it is used by the page event in onResume.
        mContext = this;
        initUI();
        // appUserInfo is read here and its fields are reused when the save request is built.
        appUserInfo = AppContext.instance.getUserInfo();
        orginSignature = appUserInfo.signature;
        // A blank stored signature leaves the field empty, showing the layout's hint.
        if (!StringUtils.isBlank(orginSignature)) {
            signature_content.setText(orginSignature);
        }
        // Puts the cursor after the last character so the user can keep typing at the end.
        signature_content.setSelection(signature_content.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");// 签名
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == mBack) {
            finish();
        } else if (arg0 == mStorageBtn) {
            // The limit counts Java chars of the trimmed text: 10 Chinese characters pass, 11 are
            // refused, and surrounding spaces do not count.
            if (signature_content.getText().toString().trim().length() > 10) {
                showToast("个性签名超过了10个字，保存失败");

            } else {
                // All other profile fields are copied from the cached user info, with empty
                // strings in the unused slots, so only the signature changes.
                UpdateUserInfoReq req = new UpdateUserInfoReq(appUserInfo.userid, appUserInfo.photourl,appUserInfo.osskey, appUserInfo.username, "",appUserInfo.gender, "", signature_content.getText().toString().trim(), "");
                // The dialog is closed in both callbacks, so it does not stay open after success
                // or failure.
                final Dialog loadingDialog = LoginUtils.createLoadingDialog(SignatureActivity.this, "正在保存数据…");
                AppContext.instance.getHttpClient().post("https://api.app.example/au/updAppuserInfo.do", BaseBean.class, req, new NetWorkListener<BaseBean>(SignatureActivity.this) {

                    @Override
                    public void onLoginResponse(BaseBean response) {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Only recode 0 counts as success; a null response or any other code shows
                        // the failure toast and keeps the screen open.
                        if (response != null && response.recode == 0){// 保存成功
                            showToast("保存成功");
                            isSuccess = true;
							// The trimmed text is posted before finish so listeners get the saved
							// value.
							EventBus.getDefault().post(new SignatureEvent(signature_content.getText().toString().trim()));
                            finish();
                        } else {
                            showToast("保存失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // NetErrorHelper handles the error first, then the generic failure toast
                        // is shown and the screen stays open for another try.
                        NetErrorHelper.handleError(SignatureActivity.this, error, SignatureActivity.this);
                        showToast("保存失败");
                        isSuccess = false;
                    }
                });
            }
        }
    }
}
