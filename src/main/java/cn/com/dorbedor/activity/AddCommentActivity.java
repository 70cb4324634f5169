/*
 * Shows one comment box that posts either a regular comment or, when origin is 111, an
 * identify-word comment, and hands the created comment back to the caller as the activity result.
 * Callers open it through the static actionStart methods, which pack the target ids into intent
 * extras that onCreate reads back into fields. Unsent text is kept as a draft in UserPrefs:
 * onCreate restores it and onDestroy saves it, under a key built from origin, pid or pcommentid,
 * and type. A send click goes to addIdenComm or addComment, and isReq keeps only one request in
 * flight at a time.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.AddCommentReq;
import cn.com.dorbedor.model.AddCommentRes;
import cn.com.dorbedor.model.AddIdenCommReq;
import cn.com.dorbedor.model.AddIdenCommRes;
import cn.com.dorbedor.model.ArticleComment;
import cn.com.dorbedor.model.Iwcomms;
import cn.com.dorbedor.model.User;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.UserPrefs;

public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
	EditText editText;
	TextView send;
	String videoId;
	String pid;
	/**
	 * Set once a request is sent and cleared in both of its callbacks; while it is true, further
	 * send clicks do nothing.
	 */
	boolean isReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_comment);
		editText = (EditText) findViewById(R.id.editText);
		send = (TextView) findViewById(R.id.send);
		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoId");
		pid = intent.getStringExtra("pid");
		// Only actionStart2 puts these extras; on the other paths pcommentid, replyid and osskey
		// stay null, usertype and voiceduration become -1, and origin becomes 0.
		pcommentid=intent.getStringExtra("pcommentid");
		replyid=intent.getStringExtra("replyid");
		usertype=intent.getIntExtra("usertype", -1);
		origin=intent.getIntExtra("origin", 0);
		voiceduration=intent.getIntExtra("voiceduration", -1);
		osskey=intent.getStringExtra("osskey");
		
		// Type falls back to video and pid to "0", so draft keys and requests always have both
		// values; a pid of "0" picks the top-level branch instead of the reply branch.
		type=intent.getStringExtra("type");
		if(type==null){
			type="video";
		}
		if (TextUtils.isEmpty(pid)) {
			pid = "0";
		}
		atStr = intent.getStringExtra("atStr");
		// Only switches the send button between its active and idle look as the text becomes
		// non-empty or empty; the empty check on send is done separately.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					send.setTextColor(0xFFffffff);
					send.setBackgroundResource(R.drawable.sendable_btn);
				} else {
					send.setTextColor(Color.parseColor("#606060"));
					send.setBackgroundResource(R.drawable.send_normal_btn);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		if (!TextUtils.isEmpty(atStr)) {
			editText.setHint(atStr);
		} else{
			editText.setHint("添加我的评论…");
		}
		send.setOnClickListener(this);
		// Restore any unsent draft text for this comment target
		if(origin==111){
			    // For identify-word comments the draft key is pid for a top-level comment
			    // (pcommentid null or "0") and replyid otherwise; drafts longer than 500
			    // characters are not restored, and the cursor is placed after restored text.
			    if(pcommentid==null||pcommentid.equals("0")){
			    	String text = UserPrefs.getIwdCommContent(pid);
			    	if (text != null && text.length() >= 0 && text.length()<=500) {
						editText.setText(text);
						editText.setSelection(text.length());
					}
			    }else{
			    	String text = UserPrefs.getIwdCommResContent(replyid);
			    	if (text != null && text.length() >= 0 && text.length()<=500) {
						editText.setText(text);
						editText.setSelection(text.length());
					}
			    }
		}else{
		    if(pid==null||pid.equals("0")){
		    	// Keys join the id, a tab and the type, e.g. videoId "42" with type "video" gives
		    	// "42\tvideo", so the same id under different types keeps separate drafts.
		    	String text = UserPrefs.getCommContent(videoId+"\t"+type);
		    	if (text != null && text.length() >= 0 && text.length()<=500) {
					editText.setText(text);
					editText.setSelection(text.length());
				}
		    }else{
		    	String text = UserPrefs.getVideoCommResContent(pid+"\t"+type);
		    	if (text != null && text.length() >= 0 && text.length()<=500) {
					editText.setText(text);
					editText.setSelection(text.length());
				}
		    }
		}
	}

	/**
	 * Used as the input hint when non-empty, and sent with identify-word requests.
	 */
	private String atStr;
	
	/**
	 * Casts context to Activity, so the caller must pass an Activity; the (0, 0) transition turns
	 * off the opening animation.
	 */
	public static void actionStart3(Context context, int requestCode,
			String videoId, String pid, String atStr,String type) {
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, AddCommentActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("pid", pid);
		intent.putExtra("atStr", atStr);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(0, 0);
	}
	
	/**
	 * Puts the same extras and behaves the same as actionStart3.
	 */
	public static void actionStart(Context context, int requestCode,
			String videoId, String pid, String atStr,String type) {
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, AddCommentActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("pid", pid);
		intent.putExtra("atStr", atStr);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(0, 0);
	}
	/**
	 * The value 111 selects identify-word mode in onCreate, onDestroy and onClick.
	 */
	private int origin;
	String pcommentid;
	String type;
	String replyid;
	int usertype;
	private int voiceduration;
	private String osskey;
	/**
	 * Carries every extra that onCreate reads, including the reply ids and voice fields that only
	 * addIdenComm uses, and slides the screen in from the bottom.
	 */
	public static void actionStart2(int origin,Context context, int requestCode,
			String videoId,int usertype, String atStr, String pid,String pcommentid,String replyid,String osskey,int voiceduration,String type) {
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, AddCommentActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("origin", origin);
		intent.putExtra("usertype", usertype);
		intent.putExtra("voiceduration", voiceduration);
		intent.putExtra("osskey", osskey);
		intent.putExtra("atStr", atStr);
		intent.putExtra("pid", pid);
		intent.putExtra("pcommentid", pcommentid);
		intent.putExtra("replyid", replyid);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_bootom_in, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the trimmed text under the same key that onCreate reads, so reopening the same
		// target brings it back; text over 500 characters is stored as an empty draft.
		String text = editText.getText().toString().trim();
		Intent data = new Intent();
		data.putExtra("text", text);
		setResult(RESULT_OK, data);
		if(origin==111){
			 String content = editText.getText().toString().trim();
			 if(content==null||content.length()<0||content.length()>500){
				 if(pcommentid==null||pcommentid.equals("0")){
						UserPrefs.setIwdCommContent(pid, "");
				 }else{
				        UserPrefs.setIwdCommResContent(replyid, "");
				 }
			 }else{
				    if(pcommentid==null||pcommentid.equals("0")){
						UserPrefs.setIwdCommContent(pid, content);
				    }else{
				        UserPrefs.setIwdCommResContent(replyid, content);
				    }
			 }
		}else{
		 String content = editText.getText().toString().trim();
		 if(content==null||content.length()<0||content.length()>500){
			 if(pid==null||pid.equals("0")){
					UserPrefs.setCommContent(videoId+"\t"+type, "");
			 }else{
			        UserPrefs.setVideoCommResContent(pid+"\t"+type, "");
			 }
		 }else{
			    if(pid==null||pid.equals("0")){
					UserPrefs.setCommContent(videoId+"\t"+type, content);
			    }else{
			        UserPrefs.setVideoCommResContent(pid+"\t"+type, content);
			    }
		 }
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes with the bottom slide-out animation before the key is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_bootom_out, 0);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself, rather than being consumed by a child view,
		// closes the screen.
		finish();
		overridePendingTransition(R.anim.activity_bootom_out, 0);
		return super.onTouchEvent(event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// The origin given at launch decides which endpoint and request model are used.
			if(origin==111){
				addIdenComm();
			}else{
				addComment();
			}
			break;
		}
	}

	private void addIdenComm(){
		if (!isReq) {
			// Content is checked untrimmed, so text made only of spaces passes the empty check;
			// the limit here is 100 characters against 500 in addComment.
			String content = editText.getText().toString();
			if (content.length() <= 0) {
				showToast("请输入评论");
				return;
			}
			if (content.length() > 100) {
				showToast("评论最多只能输入100字");
				return;
			}
			// Set only after validation, so rejected input leaves sending enabled.
			isReq = true;
			User user = UserPrefs.getCurrentUser();
			AddIdenCommReq info = new AddIdenCommReq(videoId, user.getUserid(), content, atStr, pid, osskey, replyid,
					 voiceduration,0,usertype);
			info.pcommentid=pcommentid;
			info.type=type;
			new AsyncGsonRequest<AddIdenCommRes>("http://server.example:8081/kjserver_1.3.0/idenword/addIdentifyWord.do", info,
					this) {
				@Override
				protected void onPostExecute(AddIdenCommRes response) {
					// Cleared first so that the user can retry after any response.
					isReq = false;
					if (response != null && response.recode == 0) {
						showToast("评论成功！");
						// The Valid_User event is reported just once, because the first successful
						// comment clears the flag.
						if (UserPrefs.isValid()) {
							UserPrefs.setValid(false);
							MobclickAgent.onEventValue(AddCommentActivity.this, "Valid_User", null,
									1);
						}
						 if(pcommentid==null||pcommentid.equals("0")){
								UserPrefs.delIwdCommContent(replyid+"\t"+type);
						 }else{
						        UserPrefs.delIwdCommResContent(pid+"\t"+type);
						 }
						// Clearing the box before finish makes onDestroy store an empty draft for
						// this target.
						editText.setText(null);
						Intent intent = new Intent();
							
						// Built locally from the sent content and the current time, with the
						// server's pcommentid; a reply quote is attached only when pid differs
						// from replyid and the server returned one.
						Iwcomms info = new Iwcomms(content, user.getUsername(),
								user.getUserid(), videoId, user.getPhotourl(),
								DateUtil.now(), replyid,0,usertype);
						info.pcommentid=response.pcommentid;
						if(!pid.equals(replyid)){
							if(response.reply!=null){
							   info.reply=new Iwcomms.Reply(response.reply.username,response.reply.content);
							}
						}
						intent.putExtra("comment", info);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// Shows the server's restr message, or a generic failure text when no
						// response was parsed.
						showToast(response==null?"评论失败！":response.restr);
					}
				}

				@Override
				protected void onPostError(VolleyError error) {
					// Shows the network error and a failure toast, then re-enables sending.
					NetErrorHelper.handleError(AddCommentActivity.this,
							error, AddCommentActivity.this);
					showToast("评论失败！");
					isReq = false;
				}
			}.execute();
		}
	}
	
	private void addComment() {
		if (!isReq) {
			String content = editText.getText().toString();
			if (content.length() <= 0) {
				showToast("请输入评论");
				return;
			}
			// Regular comments allow up to 500 characters, matching the draft length limit.
			if (content.length() > 500) {
				showToast("评论最多只能输入500字");
				return;
			}
			isReq = true;
			AddCommentReq info = new AddCommentReq();
			User user = UserPrefs.getCurrentUser();
			info.userid = user.getUserid();
			info.content = content;
			info.videoid = videoId;
			info.pid = pid;
			info.type=type;
			new AsyncGsonRequest<AddCommentRes>("http://server.example:8081/kjserver_1.3.0/comment/addComment.do", info,
					this) {
				@Override
				protected void onPostExecute(AddCommentRes response) {
					isReq = false;
					if (response != null && response.recode == 0) {
						showToast("评论成功！");
						if (UserPrefs.isValid()) {
							UserPrefs.setValid(false);
							MobclickAgent.onEventValue(AddCommentActivity.this, "Valid_User", null,
									1);
						}
						// Deletes the draft under the same key that onCreate and onDestroy use for
						// this target.
						if(pid!=null&&!pid.equals("0")){
							UserPrefs.delVideoCommResContent(pid+"\t"+type);
						}else{
							UserPrefs.delCommContent(videoId+"\t"+type);
						}
						// As in addIdenComm, this leaves an empty draft behind when onDestroy
						// runs.
						editText.setText(null);
						Intent intent = new Intent();
						// Video, audio and article all build the same ArticleComment; any other
						// type returns an intent with no comment extra.
						if("video".equals(info.type)||"audio".equals(info.type)){
						    	ArticleComment info2 = new ArticleComment(response.commentId,
									videoId, user.getUserid(), user.getUsername(),
									user.getPhotourl(), content, pid,
									DateUtil.now());
							    if(response.reply!=null){
									info2.reply=new ArticleComment.Reply(response.reply.username,response.reply.content);
								}
							    intent.putExtra("comment", info2);
							
						}else if("article".equals(info.type)){
						    	ArticleComment info2 = new ArticleComment(response.commentId,
									videoId, user.getUserid(), user.getUsername(),
									user.getPhotourl(), content, pid,
									DateUtil.now());
							    if(response.reply!=null){
									info2.reply=new ArticleComment.Reply(response.reply.username,response.reply.content);
								}
							    intent.putExtra("comment", info2);
						}
						
						setResult(RESULT_OK, intent);
						finish();
					} else {
						showToast(response==null?"评论失败！":response.restr);
					}
				}

				@Override
				protected void onPostError(VolleyError error) {
					NetErrorHelper.handleError(AddCommentActivity.this,
							error, AddCommentActivity.this);
					// Unlike addIdenComm, only NetErrorHelper reports the failure before sending
					// is re-enabled.
					isReq = false;
				}
			}.execute();
		}
	}
}
