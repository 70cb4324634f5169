/*
 * Restyles the send button as the message text changes: grey text on the normal background while
 * the box is empty, and white text on the sendable background otherwise.
 */
package cn.com.dorbedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.com.dorbedor.R;

class SendButtonWatcher implements TextWatcher {

	private final PrivaryMsgActivity activity;

	SendButtonWatcher(PrivaryMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the look changes here and the button stays clickable. Empty text is rejected later,
		// in PrivaryMsgActivity.onClick.
		if (TextUtils.isEmpty(s) || s.toString().length() == 0) {
			activity.send.setTextColor(Color.parseColor("#606060"));
			activity.send.setBackgroundResource(R.drawable.send_normal_btn);
		} else {
			activity.send.setTextColor(Color.WHITE);
			activity.send.setBackgroundResource(R.drawable.sendable_btn);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
