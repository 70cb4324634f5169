/*
 * Binds each PriMsg in the activity's priMsgList to an item_primsg row showing the sender name,
 * the formatted time and the content.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.PriMsg;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;

class PriMsgAdapter extends CommonAdapter<PriMsg> {

	private final PrivaryMsgActivity activity;

	PriMsgAdapter(PrivaryMsgActivity privaryMsgActivity, Context context,
			List<PriMsg> datas, int layoutResId) {
		super(context, datas, layoutResId);
		this.activity = privaryMsgActivity;
	}

	@Override
	public void convert(ViewHolder holder, View convertView,
			final PriMsg priMsg, int position) {
		holder.setText(R.id.item_primsgname, priMsg.username);
		// Only the displayed time goes through DateUtil.formatTime. PrivaryMsgActivity compares
		// the raw intime strings when it leaves the header message out of the list.
		holder.setText(R.id.item_primsgtime, DateUtil.formatTime(priMsg.intime));
		holder.setText(R.id.item_primsgcontent, priMsg.content);
	}
}
