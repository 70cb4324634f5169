/*
 * Lets the user revise the text of an existing appraisal and send it to the server. initUI reads
 * the appraisal's identifiers, voice duration, storage key and current text from the launching
 * Intent. It then pre-fills the editor. On submit, onClick checks the length and calls
 * submitIdentify, which posts an update request. While that request is pending, the isSubmit flag
 * blocks repeats. The screen closes only when the server answers with result code 0.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.IdenEditReq;
import cn.com.dorbedor.model.IdenEditRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import cn.com.dorbedor.util.AppUtils;

public class IdentifyEditActivity extends BaseActivity implements View.OnClickListener{
	private String idenContent;
	private TitleView titleView;
	private EditText tv_jianyan;
	private TextView current;
	private Button submit_btn;
	
	/**
	 * Values taken from the launching Intent and the saved login; submitIdentify passes them
	 * unchanged into the update request alongside the edited text.
	 */
	private int identifytype;
	private String identifyid;
	private int voiceduration;
	private String osskey;
	private String userid;
	private int usertype;
	private static final String TAG="IdentifyEditActivity";
	private Context context;
	/**
	 * True while an update request is in flight; both response callbacks reset it, so a second tap
	 * before the reply sends nothing.
	 */
	private boolean isSubmit=false;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianyanedit);
		initTitleView();
		initUI();
	}
	private void initUI() {		
		context=this;
		tv_jianyan = (EditText) findViewById(R.id.tv_jianyan);
		current = (TextView) findViewById(R.id.tv_cur);
		AppUtils.textChangedListener(tv_jianyan, current);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		
		Intent intent=getIntent();
		identifytype=intent.getIntExtra("identifytype", -1);
		identifyid=intent.getStringExtra("identifyid");
		voiceduration=intent.getIntExtra("voiceduration", -1);
		osskey=intent.getStringExtra("osskey");
		idenContent=intent.getStringExtra("IdenContent");
		userid=SharedPreferencesManager.getUserId();
		usertype=SharedPreferencesManager.getIdentity();
		
		tv_jianyan.setText(idenContent);
		// Assumes actionStart supplied a non-null IdenContent, since its length is read to put the
		// cursor after the existing text.
		tv_jianyan.setSelection(idenContent.length());
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * The extra keys written here must match the ones initUI reads back; IdenContent is the text
	 * shown for editing.
	 */
	public static void actionStart(String IdenContent,Context context,int identifytype,String identifyid,int voiceduration,String osskey) {
		Intent intent = new Intent(context, IdentifyEditActivity.class);
		intent.putExtra("identifytype", identifytype);
		intent.putExtra("IdenContent", IdenContent);
		intent.putExtra("identifyid", identifyid);
		intent.putExtra("voiceduration", voiceduration);
		intent.putExtra("osskey", osskey);
		context.startActivity(intent);
	}
	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			content = tv_jianyan.getText().toString();
			// Accepted text is 100 to 500 characters inclusive: 99 or 501 characters shows a toast
			// and sends nothing, 100 or 500 goes through.
			if (content.length() > 500) {
				showToast("鉴言编辑最多500字");
				return;
			}
			if (content.length() < 100) {
				showToast("鉴言编辑最少不低于100字");
				return;
			}
			submitIdentify(userid,usertype,identifyid,content,identifytype,null,voiceduration,osskey);
			break;
			
		default:
			break;
		}
	}
	
	private void submitIdentify(String userid, int usertype,
			String identifyid, String content, int identifytype, String atusers,
			int voiceduration, String osskey) {
		// Drops the call while an earlier submission is pending.
		if (!isSubmit) {
			isSubmit = true;
			IdenEditReq req = new IdenEditReq(userid, usertype, identifyid, content, identifytype, atusers,
					voiceduration, osskey, null);
			AsyncGsonRequest<IdenEditRes> iden = new AsyncGsonRequest<IdenEditRes>(
					"http://203.0.113.10/kjserver/idenword/updIdentifyWord.do", req, context) {
				@Override
				protected void onPostExecute(IdenEditRes t) {
					isSubmit=false;
					// Result code 0 closes the editor; any other code shows the server's message.
					// A null response only clears the flag, with no feedback.
					if (t != null && t.recode == 0) {
						finish();
					}else if (t != null) {
						showToast(t.restr.toString());
					}
				}
				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper.handleError(IdentifyEditActivity.this,e,IdentifyEditActivity.this);
					isSubmit=false;
					LogUtil.errorWithThrowable(TAG, "", e);
				}
			};
			iden.execute();
		}
	}
}
