/*
 * Handles title-bar clicks. The right button resets the activity to page one and reloads the
 * thread, replacing the current rows; other buttons are ignored.
 */
package cn.com.dorbedor.activity;

import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.widget.TitleView;

class TitleBtnClickListener implements
		TitleView.OnBtnClickListener {

	private final PrivaryMsgActivity activity;

	TitleBtnClickListener(PrivaryMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_right_btn:
			activity.pagenum=1;
			activity.reqData(false);
			activity.priMsgAdapter.notifyDataSetChanged();
			break;
		}
	}

}
