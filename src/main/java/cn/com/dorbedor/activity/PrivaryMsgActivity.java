/*
 * Shows a private conversation between the signed-in user and one receiver, whose id and name
 * arrive as intent extras set by actionStart. onCreate looks up the views, sets the title and list
 * adapter, then calls reqData to load the first page. reqData uses one endpoint with two request
 * kinds: a one-item request that fills the header card, sent only while the header name is empty,
 * and a ten-item request for the list. Pulling down calls reqData in append mode, and the send
 * button posts the edited text through SendMsgRequest, guarded by isSending.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.model.AddMsgReq;
import cn.com.dorbedor.model.FindPriMsgReq;
import cn.com.dorbedor.model.PriMsg;
import cn.com.dorbedor.widget.TitleView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.UserPrefs;

/**
 * 个人消息界面
 */

public class PrivaryMsgActivity extends BaseActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private static final String TAG="PrivaryMsgActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privarymsg);
		mContext=this;
		receiverid=getIntent().getStringExtra("receiverid");
		receiverid=getIntent().getStringExtra("receiverid");
		oppositeUserName=getIntent().getStringExtra("oppositeUserName");
		
		// initUI must run first, because setPriMsgAdapter and reqData use the views it looks up;
		// reqData also needs titleView, which initTitleView sets.
		initUI();
		initTitleView();
		setPriMsgAdapter();
		reqData(false);
	}
	
	private Context mContext;
	Button right_button;
	LinearLayout progressContent;
	//头部
	private ImageView userPic;
	private TextView userName;
	private TextView inTime;
	private TextView firstMsg;
	private String oppositeUserName;
	
	ListView listView;
	PullToRefreshListView pullToRefreshListView;
	EditText editText;
	TextView send;
	private View mBack;
	private void initUI(){
		progressContent=(LinearLayout) findViewById(R.id.progesss_content);
		//头部
		userPic=(ImageView) findViewById(R.id.msg_userpic);
		userName=(TextView) findViewById(R.id.msg_username);
		inTime=(TextView) findViewById(R.id.msg_intime);
		firstMsg=(TextView) findViewById(R.id.msg_firstmsg);
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.msg_refreshListView);
		editText=(EditText) findViewById(R.id.msg_editText);
		send=(TextView) findViewById(R.id.msg_send);
		
		listView=pullToRefreshListView.getRefreshableView();
		// Starts with the refresh indicator showing, since a load begins as soon as onCreate ends.
		pullToRefreshListView.setRefreshing(true);
		// Only the pull from the top of the list is enabled, so onPullDownToRefresh is the only
		// refresh callback that fires.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The proxy for (start=true, end=false) sets these labels on the top loading layout only,
		// matching the pull mode above.
		ILoadingLayout loadingLayouts = pullToRefreshListView.getLoadingLayoutProxy(true, false);
		loadingLayouts.setPullLabel(getResources().getString(R.string.downpull_loadmore));
		loadingLayouts.setRefreshingLabel(getResources().getString(R.string.uppull_load));
		loadingLayouts.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));
		pullToRefreshListView.setOnRefreshListener(this);
		
		//消息编辑框
		SendButtonWatcher watcher=new SendButtonWatcher(this);
		editText.addTextChangedListener(watcher);
		editText.setOnClickListener(this);
		send.setOnClickListener(this);
		
		mBack=findViewById(R.id.back_new);
		mBack.setOnClickListener(new BackClickListener(this));
	}
	
	private TitleView titleView;
	private String title;
	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		// An empty or missing extra still gives a title, since string concatenation writes null as
		// text.
		title = "私信-"+oppositeUserName;
		titleView.setTitle(title);
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.VISIBLE);
		titleView.setRightBtnBackground(R.drawable.icon_update);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setRightBtnClickListener(titleViewBtnClick);
	}

	int pagenum=1;
	/**
	 * While true, reqData does nothing, so a pull during a load starts no second list request.
	 */
	boolean isReqing=false;
	List<PriMsg> priMsgList =new ArrayList<PriMsg>();
	
	/**
	 * Set to 10 by reqData before each list request.
	 */
	private int pageSize=0;
	CommonAdapter<PriMsg> priMsgAdapter;
	
	private String receiverid;
	/**
	 * Read once when the activity is built, whereas a send reads UserPrefs.getUserId() again at
	 * click time.
	 */
	private String userId=UserPrefs.getUserId();
	boolean isSending=false;
	final void setPriMsgAdapter(){
		// priMsgList is assigned at declaration, so this branch runs unless the field has been set
		// to null.
		if(priMsgList!=null){
			priMsgAdapter=new PriMsgAdapter(this, this, priMsgList, R.layout.item_primsg);
			pullToRefreshListView.setAdapter(priMsgAdapter);
		}else{
			pullToRefreshListView.setAdapter(null);
		}
	}
	public static void actionStart(Context context,String receiverid,String oppositeUserName){
		Intent intent=new Intent(context, PrivaryMsgActivity.class);
		intent.putExtra("receiverid", receiverid);
		intent.putExtra("oppositeUserName", oppositeUserName);
		context.startActivity(intent);
	}
	private void reqHeadData(){
		// Kind "0" with page size 1 asks for a single message, the one shown in the header card.
		FindPriMsgReq priMsgReq=new FindPriMsgReq(userId, receiverid, "0", pagenum, 1);
		new HeadMsgRequest(this,"http://api.appserver.example:8081/msg/findPriMsgs.do", priMsgReq, mContext).execute();
	}
	// intime of the message shown in the header; it is left out of the list
	String fristMsgTime;
	protected void fillHeadView(PriMsg msg) {
		ImageLoader.getInstance().displayImage(msg.photourl,userPic, ImageOptionsFactory.getPhotoDisplayOptions());
		userName.setText(msg.username);
		// Shows the first 16 characters of intime, so intime must have at least 16 characters or
		// subSequence throws StringIndexOutOfBoundsException.
		inTime.setText(msg.intime.subSequence(0, 16));
		firstMsg.setText(msg.content);
		fristMsgTime=msg.intime;
	}
	final void reqData(boolean append){
		if(!isReqing){
			// userName stays empty until fillHeadView runs, so the header is requested on each
			// call until one reply has filled it.
			if(userName.getText().length()==0){
				reqHeadData();
			}
			isReqing=true;
			pageSize=10;
			// Only a non-append load shows the progress tip and spins the title's right button; a
			// pull-down already shows the list's own indicator.
			if(!append){
				AppUtils.showChildrenFrom(progressContent, View.VISIBLE);
				View progressbar = progressContent.findViewById(R.id.progress_bar);

				TextView text = (TextView) progressContent.findViewById(R.id.tv_tip);
				AppUtils.showView(progressbar);
				text.setText("正在加载…");

				Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);
				animation.setInterpolator(new LinearInterpolator());
				if (animation != null) {
					right_button=(Button) titleView.findViewById(R.id.head_right_btn);
					right_button.startAnimation(animation);
				}
			}
			// Kind "1" with the current page and a size of 10 fetches the list; the append flag is
			// passed on to the request.
			FindPriMsgReq priMsgReq=new FindPriMsgReq(userId, receiverid, "1", pagenum, pageSize);
			new PriMsgListRequest(this,"http://api.appserver.example:8081/msg/findPriMsgs.do", priMsgReq, mContext,append).execute();
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends instead of replacing, and skips the full-screen progress tip.
		reqData(true);
	}

	/**
	 * Never called, because the mode set in initUI allows only the pull from the top.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_send:
			// Disabled before any checks, so repeated taps can't start more sends; the empty and
			// over-length paths enable it again.
			send.setEnabled(false);
			if(!isSending&&editText.getText().toString().length()!=0){
				// Counts the untrimmed text, so 101 characters, spaces included, are rejected,
				// while the text is trimmed only when the request is built.
				if(editText.getText().length()>100){
					showToast("您的私信超过了100个字");
					send.setEnabled(true);
					return;
				}
				// Set before the request starts, so a second tap cannot start another send while
				// this flag is true.
				isSending=true;
				AddMsgReq addMsgReq=new AddMsgReq(UserPrefs.getUserId(), receiverid, editText.getText().toString().trim());
				new SendMsgRequest(this, "https://api.appserver.example/msg/addMsg.do", addMsgReq, this).execute();//发送消息
			}else{
				send.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}
	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleBtnClickListener(this);
	
}
