/*
 * Shows the activity_album_detail_new layout. actionStart passes the album id as the "id" extra,
 * which this onCreate does not read.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;

public class AlbumDetailNewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_detail_new);
	}

	public static void actionStart(Activity activity, String id) {
		Intent intent = new Intent(activity, AlbumDetailNewActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
}
