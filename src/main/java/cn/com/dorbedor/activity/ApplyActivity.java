/*
 * Shows the state of an application, chosen once in onCreate from the "applyState" int extra,
 * which defaults to not applied. initUI looks up three layouts and sets which of them and which
 * feedback widgets are visible for four states: not applied, under review, passed and rejected.
 * Any other value leaves the layout as inflated.
 */
package cn.com.dorbedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.widget.TitleView;

public class ApplyActivity extends BaseActivity {

	private TitleView titleView;
	private Button unpass_btn, reapply_btn;
	private RelativeLayout apply_layout, reapply_layout, feedback_layout;
	/**
	 * State codes expected in the "applyState" extra.
	 */
	private static final int APPLY_UN = 0;
	private static final int APPLYING = 1;
	private static final int APPLIED = 2;
	private static final int APPLY_BE_REJECT = 3;
	private int applyState;
	private TextView applyback_tv;
	private ImageView applyPass_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to APPLY_UN, so the apply form is shown.
		applyState = this.getIntent().getIntExtra("applyState", APPLY_UN);
		setContentView(R.layout.activity_applied);
		initData();
		initUI();
	}

	private void initData() {

	}

	private void initUI() {
		apply_layout = (RelativeLayout) findViewById(R.id.apply_layout);
		reapply_layout = (RelativeLayout) findViewById(R.id.reapply_layout);
		feedback_layout = (RelativeLayout) findViewById(R.id.feedback_layout);
		// These widgets are looked up inside feedback_layout, so their ids must exist within that
		// layout.
		unpass_btn = (Button)  feedback_layout.findViewById(R.id.unpass_btn);
		reapply_btn = (Button)  feedback_layout.findViewById(R.id.reapply_btn);
		applyback_tv = (TextView) feedback_layout.findViewById(R.id.applyback_tv);
		applyPass_img = (ImageView) feedback_layout.findViewById(R.id.applyPass_img);
		initTitleView();
		// Only the apply form is shown, and reapply_layout keeps its inflated visibility.
		if (applyState == APPLY_UN) {
			apply_layout.setVisibility(View.VISIBLE);
			feedback_layout.setVisibility(View.GONE);
		} else if(applyState == APPLYING){
			apply_layout.setVisibility(View.GONE);
			reapply_layout.setVisibility(View.VISIBLE);
			feedback_layout.setVisibility(View.VISIBLE);
			applyPass_img.setVisibility(View.GONE);
			// While under review, unpass_btn is reused as a status label and the reapply button is
			// hidden.
			unpass_btn.setText("申请审核中");
			reapply_btn.setVisibility(View.GONE);
			applyback_tv.setText("    您的申请正在审核中，请耐心等待......");
		} else if( applyState == APPLIED) {
			apply_layout.setVisibility(View.GONE);
			reapply_layout.setVisibility(View.VISIBLE);
			feedback_layout.setVisibility(View.VISIBLE);
			applyPass_img.setVisibility(View.VISIBLE);
			reapply_btn.setVisibility(View.GONE);
			unpass_btn.setVisibility(View.GONE);
			applyback_tv.setText("    感谢您对看鉴的支持，从今天起，您就成为了一名光荣的鉴客了！！！");
		} else if (applyState == APPLY_BE_REJECT) {
			apply_layout.setVisibility(View.GONE);
			applyPass_img.setVisibility(View.GONE);
			reapply_layout.setVisibility(View.VISIBLE);
			feedback_layout.setVisibility(View.VISIBLE);
			applyback_tv.setText("    非常抱歉，您发表的鉴言数量还未达到鉴客的级别，请继续对看鉴视频进行精彩鉴言哦~~谢谢您对看鉴的支持！");
		}
	}
	
	/**
	 * Shows the left title button and hides both right ones.
	 */
	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}

	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	


	
}
