/*
 * Shows the search results for one album: the album name and id are read from the launching
 * intent, the name becomes the title bar text, and both values are passed to a
 * SAlbumResultFragment placed in the container. The fragment is created only when the container is
 * empty, so after a recreation the fragment the manager restored is kept rather than added a
 * second time. Resume and pause are reported to the Umeng analytics agent.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.fragment.SAlbumResultFragment;
import cn.com.dorbedor.widget.TitleView;

import com.umeng.analytics.MobclickAgent;

/**
 * 搜索专辑结果Activity
 */
public class SAlbumResultActivity extends BaseActivity {

	private Context mContext = this;
	private TitleView titleView;
	private String albumName;// 专辑名称
	private String albumId;// 专辑id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scategoryresult);
		// Both extras are read before initUI runs because initTitleView uses albumName as the
		// title; a missing extra gives null, which goes unchanged to the title and the fragment.
		albumName = getIntent().getStringExtra("albumName");
		albumId = getIntent().getStringExtra("albumId");

		initUI();

		FragmentManager fm = getSupportFragmentManager();
		Fragment searchvideoFragment = fm.findFragmentById(R.id.fragmentContainer);
		if (searchvideoFragment == null) {
			searchvideoFragment = SAlbumResultFragment.newInstance(albumName, albumId);
			fm.beginTransaction().add(R.id.fragmentContainer, searchvideoFragment).commit();
		}
	}

	private void initUI() {
		initTitleView();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * Only the left button is visible; both right buttons are hidden.
	 */
	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setTitle(albumName);
	}

	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}
	};

}
