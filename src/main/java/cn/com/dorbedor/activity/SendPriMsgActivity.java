/*
 * Screen where the user writes a private message of up to 100 characters to the user whose id
 * arrives as the "iwuserid" extra, then posts it to the server. actionStart opens it for a result.
 * Typing restyles the send button. A tap disables the button and calls sendPriMsg, which checks
 * the text and posts it asynchronously. Leaving with unsent text returns that text as the result,
 * while a successful send clears the field first so nothing is returned.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.AddCommentRes;
import cn.com.dorbedor.model.AddMsgReq;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.SharedPreferencesManager;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

/**
 * 发送私信Activity
 */
public class SendPriMsgActivity extends BaseActivity implements View.OnClickListener {

	private EditText editText;
	private TextView send;
	private String iwuserid;
	/**
	 * Set while a post is in flight and cleared in both callbacks; sendPriMsg does nothing while
	 * it is set.
	 */
	private boolean isReqing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_comment);

		editText = (EditText) findViewById(R.id.editText);
		// Typed input stops at 100 characters, the same limit sendPriMsg checks.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		send = (TextView) findViewById(R.id.send);
		iwuserid = getIntent().getStringExtra("iwuserid");

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text, even only spaces, gets the active style; empty text reverts
				// to gray.
				if (s.toString().length() > 0) {
					send.setTextColor(Color.WHITE);
					send.setBackgroundResource(R.drawable.sendable_btn);
				} else {
					send.setTextColor(Color.parseColor("#606060"));
					send.setBackgroundResource(R.drawable.send_normal_btn);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		send.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * context is cast to Activity, so a non-Activity context throws.
	 */
	public static void actionStart(Context context, int requestCode, String iwuserid) {
		Activity activity = ((Activity) context);
		Intent intent = new Intent(activity, SendPriMsgActivity.class);
		intent.putExtra("iwuserid", iwuserid);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_bootom_in, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		overridePendingTransition(R.anim.activity_bootom_out, 0);
	}

	@Override
	public void finish() {
		// Empty text gives RESULT_CANCELED; otherwise the draft is returned under "text" with
		// RESULT_OK.
		String editTextContent = editText.getText().toString();
		if (TextUtils.isEmpty(editTextContent)) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("text", editTextContent);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes on back-key release, then still passes the event to super.
			finish();
		}
		return super.onKeyUp(keyCode, e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the screen.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// Disabled before sending so repeat taps cannot post twice; every path in sendPriMsg
			// re-enables it, except when a request is already running.
			send.setEnabled(false);
			sendPriMsg(editText.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 发送私信(不用回调了，直接关闭这个页面)
	 */
	private void sendPriMsg(String priMsg) {
		if (!isReqing) {
			if (priMsg.length() <= 0) {// 不得为空
				showToast("请输入私信的内容");
				send.setEnabled(true);
			} else if (priMsg.length() > 100) {// 字数不能大于100
				showToast("私信最多100个字");
				send.setEnabled(true);
			} else {// 符合规则
				isReqing = true;
				// The sender is the stored user id and the receiver is iwuserid.
				AddMsgReq req = new AddMsgReq(SharedPreferencesManager.getUserId(), iwuserid, priMsg);
				new AsyncGsonRequest<AddCommentRes>("https://203.0.113.1/kjserver/msg/addMsg.do", req, this) {

					@Override
					protected void onPostExecute(AddCommentRes result) {
						isReqing = false;
						// recode 0 means success. Another code shows the server's restr, and a
						// null result shows nothing.
						if (result != null && result.recode == 0) {
							showToast("成功发送");
							// Clearing before finish makes the result RESULT_CANCELED, so the sent
							// text is not returned as a draft.
							editText.setText(null);
							finish();
						} else if (result != null) {
							showToast(result.restr);
						}
						send.setEnabled(true);
					}

					@Override
					protected void onPostError(VolleyError e) {
						NetErrorHelper.handleError(SendPriMsgActivity.this, e, SendPriMsgActivity.this);
						showToast("发送失败！");
						isReqing = false;
						send.setEnabled(true);
					}
				}.execute();
			}
		}
	}

}
