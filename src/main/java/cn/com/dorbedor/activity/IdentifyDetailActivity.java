/*
 * Shows the detail screen for one appraisal post, identified by the "tabid" extra, with a header
 * for the post and a paged, pull-to-refresh list of its comments below. Each time the screen
 * resumes, and on each pull-down, it fetches the post detail and the first comment page, while
 * each pull-up appends the next page. Three boolean flags stop a second detail, comment or follow
 * request from starting while one of the same kind is still in flight. Detail data fills the
 * header and sets the shared state (post type, author, follow state, user type) that the title
 * button, follow button and audio playback later read. Text posts get an expand and collapse
 * toggle, and voice posts play through a shared player whose icon state is cleared by reset().
 */
package cn.com.dorbedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.IdentifyDetailCommsAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.base.PraiseCollectAttentManager;
import cn.com.dorbedor.model.FindIdentifyDetailReq;
import cn.com.dorbedor.model.FindIdentifyDetailRes;
import cn.com.dorbedor.model.IdenCommsReq;
import cn.com.dorbedor.model.IdenCommsRes;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.model.Identifyword;
import cn.com.dorbedor.model.Iwcommpage;
import cn.com.dorbedor.model.Iwcomms;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.Constants;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.util.Utils;
import cn.com.dorbedor.widget.CommentPopupWindow;
import cn.com.dorbedor.widget.MyLayout;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

@SuppressLint("NewApi")
public class IdentifyDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Request code for the edit screen; its result triggers a refresh whatever the result code is.
	 */
	public static final int REQ_CODE_JIANYAN = 0x0110;
	/**
	 * Request code for adding a comment; only a RESULT_OK result is handled, by inserting the
	 * returned comment.
	 */
	public static final int REQ_CODE_COMMENT = 0x0112;
	private static final String TAG = "CommentDetailActivity";
	private PullToRefreshListView pullToRefreshListView;
	private View headView;
	private Button btn_focus;
	private TextView tv_jdhv_des;
	private ImageView btn_more,ijy_laba;
	/**
	 * Whether the text body is expanded; it starts collapsed.
	 */
	private boolean open = false;
	private TextView tv_jdhv_title, praise_count;
	private Context mContext;
	private ListView listView;
	private String tabid;
	private TitleView titleView;
	private String content;
	private RelativeLayout relative;
	private String videoid;
	private String title;
	private int userlevel;
	private ImageView iv_jdhv_userpic;
	private ImageView iv_jdhv_useridentify,share;
	private TextView tv_jdjv_name;
	private MyLayout mMyLayout_jdhv;
	private LayoutInflater inflater;
	private CommentPopupWindow pw;
	private ILoadingLayout endLabels;
	private String osskey;
	private View allView;
	private boolean isPlaying;
	private PlayMuiscUtils muiscUtils;
	private int usertype;
	private IdentifyDetailCommsAdapter adapter;
	private PraiseCollectAttentManager attentManager;
	/**
	 * True while a detail request is in flight; set by reqIdentifyDetail and cleared in both of
	 * its callbacks.
	 */
	private boolean isReqComm = false;// 鉴言标识
	/**
	 * The next comment page to request, starting at 1. It advances only when a non-empty page
	 * arrives and is reset to 1 on resume and on pull-down.
	 */
	private int pagenum = 1;
	private boolean isReqIden=false;//评论标识
	private String fbUserId;
	/**
	 * The current user's follow state toward the author, seeded from the detail response and
	 * updated only after a successful follow call.
	 */
	private boolean follower;
	/**
	 * True while a follow or unfollow call is in flight, so repeated taps are ignored.
	 */
	private boolean isReqFocus=false;
	

	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			// The right button only becomes visible once the detail shows the current user is the
			// author. A user type of 1 opens the text editor with the current body, duration and
			// key when identifytype is 0, and the voice editor otherwise. Any other user type gets
			// a toast instead.
			switch (v.getId()) {
			case R.id.head_right_btn:
				if (usertype == 1) {
					if (identifytype == 0) {
						IdentifyEditActivity.actionStart(content, mContext, identifytype, tabid,voiceduration,osskey);
					}else {
						EditVoiceIdentifyActivity.actionStart(mContext, REQ_CODE_JIANYAN, tabid);
					}
				} else {
					showToast("成为鉴客后才能发表鉴言哦！");
				}
				break;
			}
		}

	};
	private UMSocialService mController;
	/**
	 * Stays at -1 until a detail response arrives; 0 means a text post and any other value a voice
	 * post.
	 */
	private int identifytype = -1;
	private int voiceduration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		allView = inflater.inflate(R.layout.activitiy_jiandetail, null);
		setContentView(allView);
		
		mContext = this;
		
		praise_count=(TextView) allView.findViewById(R.id.praise_count);

		// The extras read here match those written by actionStart.
		Intent intent = getIntent();
		tabid = intent.getStringExtra("tabid");
		videoid = intent.getStringExtra("videoid");
		userlevel = intent.getIntExtra("userlevel", -1);
		title = intent.getStringExtra("title");
		
		initTitleView();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.jd_refreshListView);
		listView = pullToRefreshListView.getRefreshableView();
		// BOTH allows pulling down to reload and pulling up to load more; the labels below apply
		// only to the pull-up end.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));
		endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));
		endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));

		headView = inflater.inflate(R.layout.headview_jiandetail, null);

		relative = (RelativeLayout) headView.findViewById(R.id.relative);
		relative.setOnClickListener(this);
		btn_more = (ImageView) headView.findViewById(R.id.btn_more);
		
		btn_focus = (Button) headView.findViewById(R.id.btn_jdfocus);
		btn_focus.setOnClickListener(this);
		tv_jdhv_des = (TextView) headView.findViewById(R.id.tv_jdhv_des);

		tv_jdjv_name=(TextView) headView.findViewById(R.id.tv_jdjv_name);
		iv_jdhv_userpic=(ImageView) headView.findViewById(R.id.iv_jdhv_userpic);
		iv_jdhv_useridentify=(ImageView) headView.findViewById(R.id.iv_jdhv_useridentify);
		mMyLayout_jdhv = (MyLayout) headView.findViewById(R.id.tv_content_area);
		tv_jdhv_title=(TextView) headView.findViewById(R.id.tv_jdhv_title);
		
		ijy_ll = (LinearLayout) headView.findViewById(R.id.ijy_ll);
		ijy_laba = (ImageView) headView.findViewById(R.id.ijy_laba);
		ijy_listen = (TextView) headView.findViewById(R.id.ijy_listen);
		
		share = (ImageView) allView.findViewById(R.id.share);
		
		// This must run after headView is inflated, because initDatas adds it as the list header.
		initDatas();

		listView.setOnItemClickListener(this);
		pullToRefreshListView.setRefreshing(true);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The listener is attached after setRefreshing(true), so the first load comes from
		// onResume rather than from this call.
		pullToRefreshListView.setOnRefreshListener(this);
		initPlayAudioListner();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Coming back from another screen reloads from the first page, so any comments added or
		// removed elsewhere show up.
		pagenum=1;
		reqIdentifyDetail(tabid, userlevel);
		reqIdenCommsDatas(tabid, false);
	}
	
	private void initPlayAudioListner() {
		// Playback events from this player all end in reset(), apart from prepare and buffering
		// updates, so the speaker icon returns to idle on error, pause or finish.
		muiscUtils = PlayAudioManager.create();
		muiscUtils.setOnPlayAudioStateListener(new PlayMuiscUtils.PlayAudioStateListener() {

			@Override
			public void onPrepared() {

			}

			@Override
			public void onPlayError() {
				showToast("播放声音出错");
				reset();

			}

			@Override
			public void onPause() {
				reset();

			}

			@Override
			public void onPlayFinished() {
				reset();

			}

			@Override
			public void onBufferingUpdate(int percent) {

			}
		});
	}

	/**
	 * 恢复喇叭图标并重置播放状态
	 */
	public void reset() {
		// The icon reference is cleared after it is restored, so later callbacks do nothing; the
		// voice click handler looks the view up again before each play.
		if (ijy_laba != null) {
			ijy_laba.setImageResource(R.drawable.icon_laba);
			ijy_laba = null;
			isPlaying = false;
		}
	}
	
	/**
	 * 获取评论的数据
	 */
	private void reqIdenCommsDatas(String tabId, final boolean isAppend) {
		// A call made while one is pending is dropped, not queued, so pagenum cannot advance twice
		// for the same page.
		if (isReqIden) {
			return;
		}
		isReqIden = true;
		
		// Requests 15 comments per page for the current user.
		IdenCommsReq req = new IdenCommsReq(SharedPreferencesManager.getUserId(), tabId, pagenum, 15);
		
		new AsyncGsonRequest<IdenCommsRes>("http://203.0.113.10/kjserver/idenword/findCommsByIWIdNew.do", req, this) {

			@Override
			protected void onPostExecute(IdenCommsRes res) {
				isReqIden = false;
				pullToRefreshListView.onRefreshComplete();
				if (res != null) {
					if (res.recode == 0) {
						Iwcommpage iwcommpage = res.iwcommpage;
						// An empty or missing page does not advance pagenum. With pagenum at 3
						// after two loaded pages, an empty reply to a pull-up shows the
						// no-more-data toast, and the next pull-up asks for page 3 again.
						if (iwcommpage == null || iwcommpage.iwcomms == null || iwcommpage.iwcomms.isEmpty()) {
							if (pagenum != 1) {
								showToast(getResources().getString(R.string.msg_nomoredata));
							}
							// When appending, passing null leaves the current list unchanged; when
							// replacing, the list is set to null.
							initIdenComms(null, isAppend);
						} else {
							initIdenComms(iwcommpage.iwcomms, isAppend);
							pagenum++;
						}
					}
				}
			}

			@Override
			protected void onPostError(VolleyError e) {
				NetErrorHelper.handleError(IdentifyDetailActivity.this, e,
						IdentifyDetailActivity.this);

				isReqIden = false;
				LogUtil.errorWithThrowable(TAG, "", e);
				pullToRefreshListView.onRefreshComplete();
			}
		}.execute();

	}

	/**
	 * 初始化评论的列表
	 */
	private void initIdenComms(List<Iwcomms> iwdtos, boolean isAppend) {
		// The adapter is created lazily on the first comment response; the header view was already
		// added in initDatas.
		if (adapter == null) {
			adapter = new IdentifyDetailCommsAdapter(mContext, videoid, tabid);
			adapter.setFirstView(R.layout.firstitem_addcomm, new Iwcomms());
			listView.setAdapter(adapter);
		}
		if (isAppend) {
			List<Iwcomms> datas = adapter.getComms();
			if (iwdtos != null && !iwdtos.isEmpty()) {
				for(Iwcomms com : iwdtos){
					// Duplicates are skipped by equals, so a comment that shifted onto the next
					// page after a new insert is not listed twice.
					if(!datas.contains(com)){
						datas.add(com);
					}
				}
				adapter.setComms(datas);
			}
		} else {
			// A full reload replaces the list and re-registers the first-item view with a fresh
			// placeholder.
			adapter.setComms(iwdtos);
			adapter.setFirstView(R.layout.firstitem_addcomm, new Iwcomms());
		}
		adapter.notifyDataSetChanged();
	}


	/**
	 * 从网络上获取鉴言的详细内容
	 */
	private void reqIdentifyDetail(String tabid, int userlevel) {

		if (isReqComm) {
			return;
		}
		isReqComm = true;

		FindIdentifyDetailReq req = new FindIdentifyDetailReq(SharedPreferencesManager.getUserId(), userlevel, tabid);

		new AsyncGsonRequest<FindIdentifyDetailRes>("http://203.0.113.10/kjserver/idenword/findIdentifyWordById.do", req, this) {

			@Override
			protected void onPostExecute(FindIdentifyDetailRes res) {
				isReqComm = false;
				
				if (res != null) {
					// The refresh spinner is stopped here only when a response object arrives; the
					// comment request also stops it when it finishes.
					pullToRefreshListView.onRefreshComplete();
					if (res.recode == 0 && res.identifyword != null) {
						initCommDetailDatas(res.identifyword);
					} else if (res.recode == 4) {
						new AlertDialog.Builder(IdentifyDetailActivity.this).setMessage("鉴言已经删除了！")
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).setCancelable(false).show();

					}
				}
			}

			@Override
			protected void onPostError(VolleyError e) {
				NetErrorHelper.handleError(IdentifyDetailActivity.this, e,
						IdentifyDetailActivity.this);

				isReqComm = false;
				pullToRefreshListView.onRefreshComplete();
				LogUtil.errorWithThrowable(TAG, "获取鉴言详情失败", e);
			}
		}.execute();
	}

	private void initCommDetailDatas(final Identifyword iden) {
		
        String shareWebUrl = Constants.shareWebUrl(iden.identifyid, 1);
        LogUtil.debug(TAG, "shareWebUrl:" + shareWebUrl);
        // The share controller is kept because onActivityResult forwards unknown request codes to
        // its sign-on handler.
        mController=Utils.initShareSDK(this, share, iden.photos, iden.title, shareWebUrl, iden.identifyid, 1);
		
		titleView.setTitle(iden.title);
		voiceduration=iden.voiceduration;
		fbUserId=iden.userid;
		identifytype=iden.identifytype;
		// The author sees the edit button and no follow button; everyone else sees the reverse. A
		// user type of 2 further down hides the follow button again.
		if (SharedPreferencesManager.getUserId().equals(fbUserId)) {
			titleView.setRightBtnVisibility(View.VISIBLE);
			btn_focus.setVisibility(View.GONE);
		}else {
			titleView.setRightBtnVisibility(View.GONE);
			btn_focus.setVisibility(View.VISIBLE);
		}
		follower=iden.follower;
		if (follower) {
			btn_focus.setText("已关注");
			btn_focus.setBackgroundResource(R.drawable.isfocus_btn);
		}else {
			btn_focus.setText("关注Ta");
			btn_focus.setBackgroundResource(R.drawable.focus_btn);
		}
		
		osskey=iden.osskey;
		
		// A negative praise count from the server is shown as 0.
		if (iden.praisenum < 0) {
			iden.praisenum = 0;
		}
		praise_count.setText(iden.praisenum + "");

		// 0 为文字鉴言，其余为语音鉴言
		if(identifytype == 0){
			ijy_ll.setVisibility(View.GONE);
			tv_jdhv_des.setVisibility(View.VISIBLE);
			content = iden.content;
			tv_jdhv_des.setText(content);
			if (content != null && !"".equals(content)) {
				// The line count is only known after layout, so the check waits for a layout pass.
				// It removes itself once the count is positive, then shows the expand toggle only
				// when the text takes 4 or more lines; with 3 lines the toggle stays hidden.
				tv_jdhv_des.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (tv_jdhv_des.getLineCount() > 0) {
							tv_jdhv_des.getViewTreeObserver().removeOnGlobalLayoutListener(this);

							if (tv_jdhv_des.getLineCount() < 4) {
								relative.setVisibility(View.GONE);
							} else {
								relative.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
		}else {
			ijy_ll.setVisibility(View.VISIBLE);
			tv_jdhv_des.setVisibility(View.GONE);
			ijy_listen.setText(iden.voiceduration+"'"+"   点击听听鉴言");
			// Each tap first restores the icon of any earlier play, then marks this speaker as
			// playing and toggles playback.
			ijy_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ijy_laba != null){
						ijy_laba.setImageResource(R.drawable.icon_laba);
					}
					ijy_laba = (ImageView) headView.findViewById(R.id.ijy_laba);
					ijy_laba.setImageResource(R.drawable.icon_labaing);
					playAudio(iden);
				}
			});
		}
		tv_jdjv_name.setText(iden.username);
		tv_jdhv_title.setText(iden.title);
		 
		ImageLoader.getInstance().displayImage(iden.photourl, iv_jdhv_userpic,ImageOptionsFactory.getPhotoDisplayOptions());
		
		iv_jdhv_userpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Avatars of type 2 users do not open a profile.
				if (iden.usertype!=2) {
					UserDetailActivity.actionStart(mContext, iden.userid);
				}
			}
		});
		final String photob;
		// Falls back to photos when photob is null or empty; the loaded bitmap goes to the custom
		// content area, not to an ImageView.
		if (TextUtils.isEmpty(iden.photob)) {
			photob=iden.photos;
		}else {
			photob=iden.photob;
		}
		ImageLoader.getInstance().loadImage(photob,ImageOptionsFactory.getMiddleDisplayOptions(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						LogUtil.debug(TAG, "--------------onLoadingComplete------------------");
						mMyLayout_jdhv.setBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});
	
		usertype=iden.usertype;
		switch (usertype) {
		case 1:
			iv_jdhv_useridentify.setImageResource(R.drawable.level_1);
			break;
		case 2:
			btn_focus.setVisibility(View.GONE);
			iv_jdhv_useridentify.setImageResource(R.drawable.level_0);
			break;
		}
		
		// The praise, attention and collect states are copied into the shared manager that owns
		// those buttons in the main layout.
		if (iden.praised) {
			attentManager.changePraiseState(true);
		}else {
			attentManager.changePraiseState(false);
		}
		
		if (iden.atteed) {
			attentManager.changeAttentionState(true);
		}else {
			attentManager.changeAttentionState(false);
		}
		if (iden.colled) {
			attentManager.changeCollectState(true);
		}else {
			attentManager.changeCollectState(false);
		}
	
	
	}
	
	private void playAudio(final Identifyword iwdto) {
		if (!isPlaying) {
			// For voice posts the content field is handed to the player as the audio source.
			PlayAudioManager.play(muiscUtils, iwdto.content);
			isPlaying = true;
		} else {
			// A tap during playback resets the icon and stops the player, not starting a new play.
			reset();
			PlayAudioManager.stop(muiscUtils);
		}
	}
	
	public static void actionStart(Context context,int userlevel,String videoid,String tabid,String title){
		Intent intent=new Intent(context,IdentifyDetailActivity.class);
		intent.putExtra("userlevel", userlevel);
		intent.putExtra("videoid", videoid);
		intent.putExtra("tabid", tabid);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_CODE_JIANYAN:
			// Triggers the pull-down refresh, so detail and comments reload, then jumps back to
			// the top.
			pullToRefreshListView.setRefreshing();
			listView.setSelection(0);
			break;
		case REQ_CODE_COMMENT:
			if (resultCode == Activity.RESULT_OK) {
				successAddComment(data);
			}
			break;
		
		default:
			// Any other request code is taken to come from the share sign-on flow.
			UMSsoHandler ssoHandler = mController
					.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			
			break;
		}
	}

	private void successAddComment(Intent data) {
		Iwcomms comm = (Iwcomms) data.getSerializableExtra("comment");
		List<Iwcomms> comms = adapter.getComms();
		// The new comment goes in at index 1, so index 0 keeps its place. It is skipped if already
		// present.
		if (comms != null && !comms.contains(comm)) {
			comms.add(1, comm);
		}
		adapter.setComms(comms);
		adapter.notifyDataSetChanged();
	}

	private void initDatas() {
		// The id supplier returns the current tabid whenever the manager asks, not a copy taken at
		// creation.
		attentManager = new PraiseCollectAttentManager(allView, this, new PraiseCollectAttentManager.OnPraiseCollectAttentId() {
			@Override
			public String id() {
				return tabid;
			}
		}, 1);
		
		// Added before any adapter is set in initIdenComms, since older platform versions reject
		// addHeaderView after setAdapter.
		listView.addHeaderView(headView);

	}

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(title);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		// Hidden until the detail response shows the current user is the author.
		titleView.setRightBtnVisibility(View.GONE);

		titleView.setRightBtnBackground(R.drawable.icon_edit);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setRightBtnClickListener(titleViewBtnClick);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases the shared player, so playback does not outlive the screen.
		PlayAudioManager.stopAndRemove(muiscUtils);
	}

	private LinearLayout ijy_ll;
	private TextView ijy_listen;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jdfocus:
		
			// Asks for the opposite of the current follow state; the button only changes after the
			// server confirms.
			if (follower) {
				reqFocus(false);
			}else {
				reqFocus(true);
			}
			break;
		case R.id.relative:
			// Expanding removes the line limit; collapsing goes back to 4 lines with an end
			// ellipsis, the same threshold that decides whether this toggle is shown.
			if (open == false) {
				tv_jdhv_des.setMaxLines(Integer.MAX_VALUE);
				btn_more.setImageResource(R.drawable.open_up);
				open = true;
			} else if (open == true) {
				tv_jdhv_des.setMaxLines(4);
				tv_jdhv_des.setEllipsize(TextUtils.TruncateAt.END);
				btn_more.setImageResource(R.drawable.open);
				open = false;
			}

			break;
		}
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**关注或取消关注 */
	private void reqFocus(final boolean isFocus) {
		if (isReqFocus) {
			return;
		}
		isReqFocus = true;
		IdenFocusReq req = new IdenFocusReq(SharedPreferencesManager.getUserId(), fbUserId, isFocus);
		new AsyncGsonRequest<IdenFocusRes>("http://203.0.113.10/kjserver/au/followUser.do", req, this) {

			@Override
			protected void onPostExecute(IdenFocusRes res) {

				isReqFocus = false;
				// A null or non-zero result leaves the button and follower unchanged, so the next
				// tap repeats the same request.
				if (res == null || res.recode != 0) {
					return;
				}
				if (isFocus) {
					btn_focus.setText("已关注");
					btn_focus.setBackgroundResource(R.drawable.isfocus_btn);
					follower = true;

				} else {
					btn_focus.setText("关注Ta");
					btn_focus.setBackgroundResource(R.drawable.focus_btn);
					follower = false;
				}
			}

			@Override
			protected void onPostError(VolleyError e) {
				NetErrorHelper.handleError(IdentifyDetailActivity.this, e,
						IdentifyDetailActivity.this);

				isReqFocus = false;
				LogUtil.errorWithThrowable(TAG, "", e);
			}
		}.execute();

	}

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging so the reloaded first page replaces the list instead of being appended.
		pagenum = 1;
		reqIdentifyDetail(tabid, userlevel);
		reqIdenCommsDatas(tabid, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only comments are fetched here; the post detail is not reloaded on pull-up.
		reqIdenCommsDatas(tabid, true);
	}


}
