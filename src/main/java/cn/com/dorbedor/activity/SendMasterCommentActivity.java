/*
 * Lets a logged-in user write a comment or a reply on a resource and post it to the comments
 * endpoint. actionStart sends users who are not logged in to login; otherwise it packs the
 * resource id, resource type, parent id and parent user into intent extras. onCreate reads those
 * extras back and closes at once if the resource id is blank. initView then wires the send button
 * to build a CommentReq and hand it to submitComment. On success, a CommentEvent carrying rtype is
 * posted on the default EventBus and the screen closes.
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
import cn.com.dorbedor.model.CommentReq;
import cn.com.dorbedor.model.event.CommentEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import com.example.modulecommon.utils.LoginUtils;

public class SendMasterCommentActivity extends BaseActivity {

	public static final String umengId = "SendMasterCommentActivity";
	/**
	 * Default rtype, used when the launching intent carries no "rtype" extra.
	 */
	public static final int TYPE_MASTER = 3;
	SendMasterCommentActivity mContext;

	private EditText et_comment_content;
	private TextView tv_title_right;
	private String rid;
	private int pid;
	private String pusername;
	private String puserid;
	int rtype;
	
    private Dialog loadingDialog;
	
	/**
	 * The extra keys written here must match the keys read in onCreate, or the screen sees null or
	 * default values.
	 */
	public static void actionStart(Activity c, String rid, int rtype, int pid,
			String puserid, String pusername) {
		if (!LoginUtils.isLoggedIn()) {
			LoginNavigator.getInstance().login(c);
			return;
		}
		Intent intent = new Intent(c, SendMasterCommentActivity.class);
		intent.putExtra("rid", rid);
		intent.putExtra("rtype", rtype);
		intent.putExtra("pid", pid);
		intent.putExtra("puserid", puserid);
		intent.putExtra("pusername", pusername);
		c.startActivity(intent);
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
			public void onClick(View v) {
				String content = et_comment_content.getText().toString();
				if (StringUtils.isBlank(content)) {
					showToast("请输入内容");
					return;
				}
				CommentReq clientReq = new CommentReq();
				// The user id comes from the app-wide user info; actionStart only opens this
				// screen when a user is logged in.
				clientReq.userid = AppContext.instance.getUserInfo().userid;
				clientReq.puserid = puserid;
				clientReq.content = content;
				clientReq.pid = pid;
				clientReq.rid = rid;
				// The request holds rtype as a string, so the default type 3 is sent as "3".
				clientReq.rtype = rtype + "";
				submitComment(clientReq);
			}
		});
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		// With no parent user the hint asks for a fresh comment; otherwise it names the user being
		// replied to.
		if (StringUtils.isBlank(pusername)) {
			et_comment_content.setHint("写写你的评论");
		} else {
			et_comment_content.setHint("回复 " + pusername);
		}
	}

	/**
	 * Set before a request starts and cleared in both callbacks, so taps while a request is in
	 * flight are ignored.
	 */
	boolean isReq;

	private void submitComment(CommentReq body) {
		if (isReq) {
			return;
		}
		isReq = true;
        // Built with mContext, which onCreate assigns before initView makes the send button
        // tappable.
        loadingDialog = LoginUtils.createLoadingDialog(mContext, "正在提交…");
        loadingDialog.show();
		AppContext.instance.getHttpClient().post("https://api.media-app.example/comments/addComments.do", BaseBean.class,
				body, new NetWorkListener<BaseBean>(this) {

					@Override
					public void onErrorResponse(VolleyError error) {
				        if (loadingDialog != null && loadingDialog.isShowing()) {
				            loadingDialog.dismiss();
				        }
						isReq = false;
						NetErrorHelper.handleError(mContext, error, mContext);
					}

					@Override
					public void onLoginResponse(BaseBean t) {
						isReq = false;
				        if (loadingDialog != null && loadingDialog.isShowing()) {
				            loadingDialog.dismiss();
				        }
						// Only recode 0 counts as success; any other code shows the server's restr
						// and keeps the screen open.
						if (t.recode == 0) {
							showToast("发布成功");
							EventBus.getDefault().post(
									new CommentEvent(rtype));
							onBackPressed();
						} else {
							showToast(t.restr);
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_send_comment);
		mContext = this;
		ScreenUtils2.adjustStatusBarHeight(this);
		rid = getIntent().getStringExtra("rid");
		// Without a "pid" extra the parent id is 0.
		pid = getIntent().getIntExtra("pid", 0);
		pusername = getIntent().getStringExtra("pusername");
		puserid = getIntent().getStringExtra("puserid");
		rtype = getIntent().getIntExtra("rtype", TYPE_MASTER);
		// A blank resource id leaves nothing to comment on, so the screen closes before any view
		// is wired.
		if (StringUtils.isBlank(rid)) {
			onBackPressed();
			return;
		}
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}
}
