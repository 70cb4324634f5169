/*
 * Routes to a detail screen and then closes itself, with no layout of its own. onCreate reads id
 * and opetype from the intent, starts the screen for that type and finishes right away, so only
 * the target stays on the back stack. An unknown opetype, including the default 0 when the extra
 * is missing, opens nothing and the screen just closes.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorbedor.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 中转页：按内容类型 opetype（2 音频课程，3 文章，6 视频，7 用户）打开对应详情页，随即关闭自己
 */
public class TempActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra("id");
		switch (getIntent().getIntExtra("opetype", 0)) {
			case 2:
				AudioDetailActivity.actionStart(this, id);
				break;
			case 3:
				ReadDetailActivity.actionStart(this, id);
				break;
			case 6:
				// Video detail opens through an ARouter path with the id under key videoId. The
				// other cases call direct actionStart helpers instead.
				ARouter.getInstance().build("/app/VideoDetailActivity").withString("videoId", id).navigation(this);
				break;
			case 7:
				UserSpaceActivity.actionStart(this, id);
				break;
			default:
				break;
		}
		// Runs after every branch, including the default one.
		finish();
	}

	/**
	 * The extra keys must match the ones onCreate reads: opetype as an int and id as a string.
	 */
	public static void actionStart(Context context, String id, int opetype) {
		Intent intent = new Intent(context, TempActivity.class);
		intent.putExtra("opetype", opetype);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
}
