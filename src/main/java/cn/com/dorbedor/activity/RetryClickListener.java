/*
 * Retry handler installed by PriMsgListRequest after a failed load. A tap shows the progress bar
 * and loading text again, then asks the activity for a full reload.
 */
package cn.com.dorbedor.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.dorbedor.util.AppUtils;

class RetryClickListener implements View.OnClickListener {

	private final PriMsgListRequest request;

	RetryClickListener(PriMsgListRequest priMsgListRequest,
			View progressbar, TextView text) {
		this.request = priMsgListRequest;
		this.progressbar = progressbar;
		this.text = text;
	}

	private final View progressbar;
	private final TextView text;

	@Override
	public void onClick(View v) {
		AppUtils.showView(this.progressbar);
		this.text.setText("正在加载…");
		this.request.activity.reqData(false);
	}
}
