/*
 * Handles the reply to a list-page request for PrivaryMsgActivity. On success it fills or extends
 * the activity's priMsgList and rebinds the adapter. On failure it turns the progress overlay into
 * a tap-to-retry prompt. Both paths stop the title button animation, clear isReqing and end the
 * pull-to-refresh state.
 */
package cn.com.dorbedor.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.FindPriMsgRes;
import cn.com.dorbedor.model.PriMsg;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;

import com.android.volley.VolleyError;
import cn.com.dorbedor.util.AppUtils;

class PriMsgListRequest extends AsyncGsonRequest<FindPriMsgRes> {
	private final boolean append;
	final PrivaryMsgActivity activity;

	PriMsgListRequest(PrivaryMsgActivity privaryMsgActivity, String url,
			Object req, Object context, boolean append) {
		super(url, req, context);
		this.activity = privaryMsgActivity;
		this.append = append;
	}

	@Override
	protected void onPostExecute(FindPriMsgRes obj) {
		this.activity.right_button.clearAnimation();
		activity.isReqing = false;
		if (obj != null && obj.msgpage != null && obj.recode == 0
				&& obj.msgpage.msgs != null) {
			if (!obj.msgpage.msgs.isEmpty()) {
				if (!this.append) {
					this.activity.priMsgList.clear();
					AppUtils.hideChildrenFrom(this.activity.progressContent, 0);
				}
				// Each message is inserted at index 0, so the batch lands above the existing rows
				// in reverse of the order received: [a, b, c] onto [x] gives [c, b, a, x].
				for (PriMsg priMsg : obj.msgpage.msgs) {
					if (this.activity.fristMsgTime != null) {
						if (!this.activity.fristMsgTime.equals(priMsg.intime)) {
							this.activity.priMsgList.add(0, priMsg);
						}
					} else {
						this.activity.priMsgList.add(0, priMsg);
					}
				}
				this.activity.setPriMsgAdapter();
				// pagenum advances only on a non-empty page. An empty reply just shows the toast,
				// and the same page is asked for next time.
				this.activity.pagenum++;
			} else {
				this.activity.showToast("没有更多数据");
			}
		}
		this.activity.pullToRefreshListView.onRefreshComplete();
		if (obj != null && obj.msgpage != null && obj.msgpage.msgs != null) {
			// Selects the position equal to the number of items received, e.g. 10 for a 10-item
			// page, which is about where the earlier rows now begin.
			this.activity.listView.setSelection(obj.msgpage.msgs.size());
		}
	}

	@Override
	protected void onPostError(VolleyError error) {
		NetErrorHelper.handleError(this.activity, error, this.activity);
		this.activity.pullToRefreshListView.onRefreshComplete();
		this.activity.right_button.clearAnimation();
		this.activity.isReqing = false;
		reTry();
	}

	private void reTry() {
		// show retry
		View progressbar = this.activity.progressContent
				.findViewById(R.id.progress_bar);
		AppUtils.hideView(progressbar);

		TextView text = (TextView) this.activity.progressContent
				.findViewById(R.id.tv_tip);
		text.setText("加载失败，点击重试！");

		text.setOnClickListener(new RetryClickListener(this, progressbar, text));
	}
}
