/*
 * Handles the reply to sending one message. A success clears the input box and reloads the thread
 * from page one. A refusal shows the server's restr text, and a network error is reported and
 * followed by a resend hint.
 */
package cn.com.dorbedor.activity;

import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;

import com.android.volley.VolleyError;

class SendMsgRequest extends AsyncGsonRequest<BaseRes> {

	SendMsgRequest(PrivaryMsgActivity privaryMsgActivity, String url, Object req,
			Object context) {
		super(url, req, context);
		this.activity = privaryMsgActivity;
	}

	private final PrivaryMsgActivity activity;

	@Override
	protected void onPostExecute(BaseRes obj) {
		// isSending and the send button, both set by onClick, are reset on every path, including a
		// null reply.
		activity.isSending = false;
		if (obj != null && obj.recode == 0) {
			activity.editText.getText().clear();
			activity.pagenum = 1;
			activity.reqData(false);
			activity.priMsgAdapter.notifyDataSetChanged();
		} else if (obj != null) {
			activity.showToast(obj.restr);
		}
		activity.send.setEnabled(true);
	}

	@Override
	protected void onPostError(VolleyError error) {
		NetErrorHelper.handleError(this.activity, error, this.activity);
		activity.showToast("发送失败，点击发送重发。");
		activity.isSending = false;
		activity.send.setEnabled(true);
	}
}
