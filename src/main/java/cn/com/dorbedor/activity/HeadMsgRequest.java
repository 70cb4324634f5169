/*
 * Handles the reply to the one-message header request. A successful reply with at least one
 * message fills the activity's header with its first entry. A network error goes to
 * NetErrorHelper.
 */
package cn.com.dorbedor.activity;

import cn.com.dorbedor.model.FindPriMsgRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;

import com.android.volley.VolleyError;

class HeadMsgRequest extends AsyncGsonRequest<FindPriMsgRes> {

	HeadMsgRequest(PrivaryMsgActivity privaryMsgActivity, String url, Object req,Object context) {
		super(url, req, context);
		this.activity=privaryMsgActivity;
	}

	private final PrivaryMsgActivity activity;

	@Override
	protected void onPostExecute(FindPriMsgRes obj) {
		if(obj!=null&&obj.msgpage!=null&&obj.recode==0&&obj.msgpage.msgs!=null&&!obj.msgpage.msgs.isEmpty()){
			activity.fillHeadView(obj.msgpage.msgs.get(0));
		}
		// This runs on every reply, even one that filled nothing, so the pull-to-refresh state is
		// always ended.
		activity.pullToRefreshListView.onRefreshComplete();
	}
	

	@Override
	protected void onPostError(VolleyError error) {
		NetErrorHelper.handleError(this.activity, error, this.activity);
		activity.pullToRefreshListView.onRefreshComplete();
	}
}
