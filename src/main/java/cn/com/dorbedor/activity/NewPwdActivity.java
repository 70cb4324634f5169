/*
 * Lets the user set a new password. confirm checks the two entries, encodes the password with
 * DigestUtil and posts it with the phone number stored in UserPrefs. On success the stored phone
 * and password are updated, the login flow starts and the screen closes. The phone and pwdStr
 * fields carry values from confirm to the response callback.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.NewPwdReq;
import cn.com.dorbedor.model.NewPwdRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.EditTextDelete;
import cn.com.dorbedor.widget.TitleView;

import com.example.modulecommon.utils.DigestUtil;
import com.example.modulecommon.utils.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

/**
 * @Description 设置新密码
 */
public class NewPwdActivity extends BaseActivity implements OnClickListener {
	public static final String umengId = "newPwdActivity";
	public static  void actionStart(Context context){
		Intent intent = new Intent(context, NewPwdActivity.class);
		context.startActivity(intent);
	}
    private TitleView titleView;
    private EditTextDelete et_newPwd;
    private EditTextDelete et_reNewPwd;
    private Button confirm_btn;
    /**
     * Set by confirm and read by the success callback to store the login.
     */
    private String phone;
    private String pwdStr;
    private Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpwd);
        
        initUI();
    }
    
    private void initUI(){
    	context = this;
        titleView = (TitleView)findViewById(R.id.titleView);
        et_newPwd = (EditTextDelete)findViewById(R.id.et_newPwd);
        et_reNewPwd = (EditTextDelete)findViewById(R.id.et_reNewPwd);
        confirm_btn = (Button)findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        titleView.setTitle("输新密码");
    }
    

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.confirm_btn:
				confirm();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, umengId, "pageshow");
	}
	private void confirm(){
		// Checks run in order and stop at the first failure: a blank new password, a length
		// outside 6 to 20, a blank confirmation, then a mismatch.
		pwdStr = et_newPwd.getText().toString();
		String reNewPwd = et_reNewPwd.getText().toString();
		if(pwdStr == null || "".equals(pwdStr.trim())){
			showToast("请输入密码！");
			return;
		}else if(pwdStr.length() < 6 || pwdStr.length() > 20){
			showToast("密码长度应为6-20位");
			return;
		}else if(reNewPwd == null || "".equals(reNewPwd.trim())){
			showToast("请输入确认密码！");
			return;
		}else if(!pwdStr.equals(reNewPwd)){
			showToast("两次输入密码不一致！");
			return;
		}else{
			// getBytes uses the platform default charset. Only the DigestUtil-encoded form goes
			// into the request.
			String encryptedPwd = DigestUtil.encode(pwdStr.getBytes());
			//新密码加密
			phone = UserPrefs.getPhone();
			confirmNewPwd(new NewPwdReq(phone, encryptedPwd));
		}
	}
	/**
	   * 设置新密码
	   */
  private void confirmNewPwd(NewPwdReq newPwdReq){
	  AppContext.instance.getHttpClient().post("https://api.app.example/sys/setnewpwd.do", NewPwdRes.class, newPwdReq,
			  new NetWorkListener<NewPwdRes>(this) {

		@Override
		public void onErrorResponse(VolleyError error) {
			NetErrorHelper.handleError(NewPwdActivity.this, error, NewPwdActivity.this);
		}

		@Override
		public void onLoginResponse(NewPwdRes response) {
			// A null response gets a generic service-error toast. Otherwise the server's restr
			// text is shown whether or not the call succeeded.
			if(response == null){
				showToast("服务异常！");
			}else{
				showToast(response.restr);
			}
			if(response != null && response.recode == 0){
			    // The typed password itself, not the encoded form, is saved with the phone before
			    // the login flow starts and this screen finishes.
			    UserPrefs.setPhone(phone);
	            UserPrefs.setPwd(pwdStr);
	            LoginNavigator.getInstance().login(context);
	            finish();
			}
			
		}
	  });
	  
  }

   
    
}
