/*
 * Lets the user type or paste a redemption code and submit it to the VIP service. The confirm
 * button rejects blank input, then submint posts the code as JSON while a loading dialog shows.
 * The isReq flag blocks repeat submissions until the response or error arrives. On success the
 * returned message appears in a reusable dialog and the user info is refreshed; otherwise the
 * server's message is shown as a toast.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.example.modulecommon.utils.LoginUtils;

@Route(path = "/app/ExchangeActivity")
public class ExchangeActivity extends BaseActivity {
	/**
	 * Set when a submission starts and cleared in both callbacks, so taps while a request is
	 * pending return at once.
	 */
	boolean isReq;
	/**
	 * 启动兑换Activity
	 */
	public static void actionStart(Activity activity){
		Intent intent = new Intent(activity, ExchangeActivity.class);
		activity.startActivity(intent);
	}
	private TextView tv_exchange_ok;
	private EditText et_exchange_conntent;
	ExchangeActivity mContext;
	private Dialog loadingDialog;
	private void initView(){
		TextView tv_header_title=(TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText("兑换码");
		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		et_exchange_conntent=(EditText) findViewById(cn.com.dorbedor.R.id.et_exchange_conntent);
		ImageView iv_exchange_paste=(ImageView) findViewById(cn.com.dorbedor.R.id.iv_exchange_paste);
		iv_exchange_paste.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//粘贴板粘贴兑换码
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//得到CLIPBOARD_SERVICE
				// Fills the input with the clipboard's current text.
				et_exchange_conntent.setText(clip.getText());
			}
		});
		tv_exchange_ok=(TextView) findViewById(cn.com.dorbedor.R.id.tv_exchange_ok);
		tv_exchange_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String code=et_exchange_conntent.getText().toString();
				if(StringUtils.isBlank(code)){
					showToast("请输入兑换码");
					return;
				}
				submint(code);
			}

		});
		
	}
	/**
	 * 提交兑换码
	 */
	private void submint(String code){
		if(isReq)return;
        isReq=true;
		loadingDialog=LoginUtils.createLoadingDialog(mContext,"正在提交…");
		loadingDialog.show();
		String url="https://api.vipservice.example/vip/checkExchangeCode.do";
		// JSONObject.quote escapes the code into a JSON string, so input such as a"b becomes
		// "a\"b" and the body stays valid JSON.
		String json="{\"exchangeCode\":"+JSONObject.quote(code)+"}";
		AppContext.instance.getHttpClient().post(url, PublishBaseRes.class, json, new NetWorkListener<PublishBaseRes>(mContext) {
			@Override
			public void onErrorResponse(VolleyError detail) {
				// The flag is cleared and the loading dialog dismissed on both paths before the
				// result is handled, so the user can try again.
				isReq=false;
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				NetErrorHelper.handleError(mContext,detail,mContext);
			}
			@Override
			public void onLoginResponse(PublishBaseRes reponse) {
				isReq=false;
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// recode 0 is success and obj carries the message to show; any other code shows
				// restr.
				if(reponse.recode==0){
					showTishi(reponse.obj);
					AppContext.instance.refreshUserInfo();
				}else{
					showToast(reponse.restr);
				}
			}
		});
		}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
		setContentView(cn.com.dorbedor.R.layout.activity_exchange);
		ScreenUtils2.adjustStatusBarAndBackground(this);
		mContext=this;
        initView();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext,"exchangeActivity","pageshow");
	}
	AlertDialog tishi_dlg;
	private TextView dailog_message;
	/**
	 * The dialog is built only on the first call, and only while the activity is not finishing;
	 * later calls reuse it and just replace the message. A width and height of -2 are
	 * WRAP_CONTENT.
	 */
	public void showTishi(String message){
		if(tishi_dlg==null&&!this.isFinishing()){
		tishi_dlg = new AlertDialog.Builder(this,cn.com.dorbedor.R.style.mydialog).create();
		tishi_dlg.show();
		Window window=tishi_dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = -2;
		lp.height =-2;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setContentView(cn.com.dorbedor.R.layout.dialog_exchange_message);
		tishi_dlg.setCanceledOnTouchOutside(false);
		dailog_message=(TextView) window.findViewById(cn.com.dorbedor.R.id.dailog_message);
		window.findViewById(cn.com.dorbedor.R.id.dailog_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tishi_dlg.dismiss();
			}
		});
		}
		// dailog_message is set only once the dialog has been built.
		if(dailog_message!=null){
			dailog_message.setText(message);
		}
		tishi_dlg.show();
	}
}
