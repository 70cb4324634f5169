/*
 * Lets the user send feedback text and an optional contact string to the server, then closes the
 * screen once the server accepts it. onCreate inflates the layout and calls initUI, which wires
 * the submit and back views to this activity as their click listener. On submit, onClick checks
 * the text and calls addOptinion, whose asynchronous request callbacks show toasts and call finish
 * on success.
 */
package cn.com.dorbedor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.AddOpinionReq;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText opinion_content;
	private EditText mContactUs;
	/**
	 * Sent unchanged as the first request field; nothing in this class reassigns it.
	 */
	private String type = "0";// 传给服务器的反馈类型
	private String content;
	private Button feedback_btn;
	private View mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with it.
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_feedback2);
		ScreenUtils2.adjustStatusBarHeight(this);
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		opinion_content = (EditText) findViewById(R.id.opinion_content);
		TextWatcher t = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		opinion_content.addTextChangedListener(t);
		feedback_btn = (Button) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(this);
		mBack = findViewById(R.id.back_new);
		mBack.setOnClickListener(this);
		mContactUs = (EditText) findViewById(R.id.contact_us);
	}

	/**
	 * 提交反馈信息
	 * 
	 * @param feedBackReq
	 */
	protected void addOptinion(AddOpinionReq feedBackReq) {
		new AsyncGsonRequest<BaseRes>("https://api.service.example/opinion/addOpinion.do", feedBackReq, FeedBackActivity.this) {

			@Override
			protected void onPostExecute(BaseRes response) {
				// A null response shows only the service-error toast. A non-null one shows restr
				// first; when recode is 0 a second toast follows and the screen closes.
				showToast(response==null?"服务异常！":response.restr);
				if (response != null){
					if (response.recode == 0) {
						showToast("反馈" + response.restr);
						FeedBackActivity.this.finish();
					}
				} 
			}

			@Override
			protected void onPostError(VolleyError error) {
				// Failures go to the shared error helper first, then a fixed network-failure toast
				// is shown.
				NetErrorHelper.handleError(FeedBackActivity.this, error, FeedBackActivity.this);
				showToast("反馈失败请检查网络");
			}
		}.execute();
	}

	/**
	 * 初始化TitleView
	 */
	private TitleView titleView;

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);

	}

	/**
	 * TitleView的click事件
	 */
	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_new:
				FeedBackActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_new:
			this.finish();
			break;
		case R.id.feedback_btn:
			// Trimming makes whitespace-only input count as empty, and the 500 limit applies to
			// the trimmed text: 501 characters are rejected, 500 are sent.
			content = opinion_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入反馈的内容！");
			} else {
				if (content.length() > 500) {
					showToast("反馈内容大于500字！");
				} else {
					// The contact text is appended after a semicolon, so an empty contact field
					// sends e.g. "text;".
					String confactUs = mContactUs.getText()==null?"":mContactUs.getText().toString();
					addOptinion(new AddOpinionReq(type, "1", UserPrefs.getUserId(), content + ";"+confactUs));
				}
			}
			break;
		default:
			break;
		}
	}
}
