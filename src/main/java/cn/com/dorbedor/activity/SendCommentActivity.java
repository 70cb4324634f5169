/*
 * Lets a logged-in user write a comment, or a reply, on a resource and posts it. Both static
 * starters open the screen only when the user is logged in and send the user to login otherwise.
 * onCreate reads the resource id, parent id, replied-to name and type from the intent, and closes
 * at once if the resource id is blank. On submit, the discussion type builds a topic-comment
 * request and every other type builds a general comment request; submitComment sends it while a
 * loading dialog is shown and closes the screen on success.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.PublishTopicCommentReq;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 发送评论界面
 *
 */
public class SendCommentActivity extends BaseActivity {

	public static void actionStart(Activity context,String rid,int type,String pid,String pusername){

		if(!LoginUtils.isLoggedIn()) {
			LoginNavigator.getInstance().login(context);
		} else {
			Intent intent = new Intent(context, SendCommentActivity.class);
			intent.putExtra("rid", rid);
			intent.putExtra("pid", pid);
			intent.putExtra("type",type);
			intent.putExtra("pusername", pusername);
			context.startActivity(intent);
		}
	}

	/**
	 * Puts no type extra in the intent, so onCreate falls back to 3, which equals TYPE_DISC and
	 * routes the submit to the topic-comment endpoint.
	 */
	public static void actionStart(Activity context,String rid,String pid,String pusername){

		if(!LoginUtils.isLoggedIn()) {
			LoginNavigator.getInstance().login(context);
		} else {
			Intent intent = new Intent(context, SendCommentActivity.class);
			intent.putExtra("rid", rid);
			intent.putExtra("pid", pid);
			intent.putExtra("pusername", pusername);
			context.startActivity(intent);
		}
	}

	private String rid;
	private String pid;
	private String pusername;


	private TextView tv_title_right;
	private EditText et_comment_content;
	SendCommentActivity mContext;

	/**
	 * Selects the kind of request to build; for the non-discussion types it is also sent as the
	 * rtype string, so TYPE_AUDIO becomes "4".
	 */
	int type;
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_AUDIO = 4;
	public static final int TYPE_READ = 2;
	public static final int TYPE_DISC = 3;

	public static final String umengId = "sendCommentActivity";
	/**
	 * 是否请求中
	 */
	boolean isReq;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSwipeBackEnable(false);
		setContentView(R.layout.activity_send_comment);
		mContext = this;
		rid = getIntent().getStringExtra("rid");
		pid = getIntent().getStringExtra("pid");
		pusername = getIntent().getStringExtra("pusername");
		type = getIntent().getIntExtra("type",3);

		// Without a resource id there is nothing to comment on; returning here skips initView.
		if (StringUtils.isBlank(rid)) {
			onBackPressed();
			return;
		}
		initView();

	}

	private void initView() {
		findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String content = et_comment_content.getText().toString();
				if (StringUtils.isBlank(content)) {
					showToast("请输入内容");
					return;
				}
				// For discussion comments the resource id is sent as the topic id rather than as
				// rid.
				if(type == TYPE_DISC) {
					PublishTopicCommentReq publishTopicCommentReq = new PublishTopicCommentReq();
					publishTopicCommentReq.content = content;
					publishTopicCommentReq.pid = pid;
					publishTopicCommentReq.topicid = rid;

					submitComment("https://api.comments.example/community/publishTopicComment.do", publishTopicCommentReq);
				}else {
					PublishCommentReq publishCommentReq = new PublishCommentReq();
					publishCommentReq.content = content;
					publishCommentReq.pid = pid;
					publishCommentReq.rid = rid;
					publishCommentReq.rtype = type + "";
					submitComment("https://api.comments.example/comment/publishComment.do", publishCommentReq);
				}
			}
		});

		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		// A reply shows the replied-to name in the hint, after "回复 "; a top-level comment shows a
		// generic prompt.
		if (StringUtils.isBlank(pusername)) {
			et_comment_content.setHint("写写你的评论");
		} else {
			et_comment_content.setHint("回复 " + pusername);
		}
	}

	private void submitComment(String url, Object req) {

		// Guards against double submission: a second tap while a request is pending is ignored,
		// and both callbacks clear the flag.
		if (isReq) return;
		isReq = true;
		loadingDialog = LoginUtils.createLoadingDialog(mContext, "正在提交…");
		loadingDialog.show();
		AppContext.instance.getHttpClient().post(url, PublishBaseRes.class, req, new NetWorkListener<PublishBaseRes>(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				isReq = false;
				NetErrorHelper.handleError(mContext, error, mContext);
			}

			@Override
			public void onLoginResponse(PublishBaseRes response) {
				isReq = false;
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				// recode 0 shows a success toast and closes the screen; any other code shows the
				// server's restr and keeps the input.
				if (response.recode == 0) {
					showToast("发布成功");
					onBackPressed();
				} else {
					showToast(response.restr);
				}
			}
		});
	}

	/**
	 * note: MobileAgent analytics setting
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page-show event under umengId whenever the screen resumes.
		MobclickAgent.onEvent(mContext, umengId, "pageshow");

	}

}
