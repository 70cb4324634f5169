/*
 * Closes the private-message screen when its back view is tapped, by finishing the activity.
 */
package cn.com.dorbedor.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	private final PrivaryMsgActivity activity;

	BackClickListener(PrivaryMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
