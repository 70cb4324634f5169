/*
 * Shows one system notice in detail. onCreate reads the id that actionStart put in the intent and
 * sends it in a single request. A successful reply fills the title, time and selectable content
 * views.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindSysMsgInfoReq;
import cn.com.dorbedor.model.FindSysMsgInfoRes;
import cn.com.dorbedor.model.MsgDetail;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;

/**
 * 系统通知-详情页面
 * 
 */
public class MsgDetailActivity extends BaseActivity {
	private static final String TAG = MsgDetailActivity.class.getSimpleName();
	private int id;
	boolean isReqing = false; // 是否正在请求系统通知详情
	private Context mContext;

	private TitleView titleView;
	private TextView msgdetailTitle;
	private TextView msgdetailTime;
	private EditText msgdetailContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgdetail);
		// An intent without the id extra falls back to -1, and that value is still sent in the
		// request.
		id = getIntent().getIntExtra("id", -1);
		mContext = this;
		initTitleView();
		msgdetailTitle = (TextView) findViewById(R.id.msgdetail_title);
		msgdetailTime = (TextView) findViewById(R.id.msgdetail_time);
		msgdetailContent = (EditText) findViewById(R.id.msgdetail_content);
		// Making the content selectable lets the user copy text out of it.
		msgdetailContent.setTextIsSelectable(true);
		reqData();

	}

	private void reqData() {
		// isReqing drops a second call while a request is pending; both callbacks clear it.
		if (!isReqing) {
			isReqing = true;
			FindSysMsgInfoReq findSysMsgInfoReq = new FindSysMsgInfoReq(id);
			new AsyncGsonRequest<FindSysMsgInfoRes>(
					"http://api.msgservice.example:8081/msg/findSysMsgInfo.do", findSysMsgInfoReq, mContext) {

				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper.handleError(MsgDetailActivity.this, e, MsgDetailActivity.this);
					isReqing = false;

				}

				@Override
				protected void onPostExecute(FindSysMsgInfoRes res) {
					isReqing = false;
					// A null response, a non-zero recode or a missing msgdto leaves every view
					// unchanged.
					if (res != null && res.recode == 0) {
						if (res.msgdto != null) {
							initData(res.msgdto);
						}
					}
				}

			}.execute();
		}
	}

	protected void initData(MsgDetail msgdto) {
		// Each field is set only when present, so a null field keeps the view's previous text.
		if (msgdto.content!=null) {
			msgdetailContent.setText(msgdto.content);
		}
		if (msgdto.intime!=null) {
			msgdetailTime.setText(msgdto.intime);
		}
		if (msgdto.title!=null) {
			msgdetailTitle.setText(msgdto.title);
		}
		
	}

	/**
	 * The id is stored under the same extra key that onCreate reads back.
	 */
	public static void actionStart(Context context,int id) {
		Intent intent = new Intent(context, MsgDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		// The screen title is a fixed string; the notice's own title goes into msgdetailTitle.
		titleView.setTitle("看鉴活动");
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}

}
