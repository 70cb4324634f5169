/*
 * Shows video results for a single category whose name arrives as the "categoryName" intent extra
 * and serves both as the title and as the argument to SearchVideoFragment.newInstance. The
 * fragment is added only when the container holds none, which keeps a fragment restored after
 * recreation instead of stacking a second one. Analytics are resumed and paused together with the
 * activity.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.fragment.SearchVideoFragment;
import cn.com.dorbedor.widget.TitleView;

import com.umeng.analytics.MobclickAgent;

/**
 * 搜索视频结果Activity
 */
public class SCategoryResultActivity extends BaseActivity {

	private Context mContext = this;
	private TitleView titleView;
	private String categoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scategoryresult);
		// Read before initUI, since initTitleView sets this value as the title; a missing extra
		// yields null.
		categoryName = getIntent().getStringExtra("categoryName");

		initUI();

		FragmentManager fm = getSupportFragmentManager();
		Fragment searchvideoFragment = fm.findFragmentById(R.id.fragmentContainer);
		if (searchvideoFragment == null) {
			searchvideoFragment = SearchVideoFragment.newInstance(categoryName);
			fm.beginTransaction().add(R.id.fragmentContainer, searchvideoFragment).commit();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	private void initUI() {
		initTitleView();
	}

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setTitle(categoryName);
	}

	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}
	};

}
