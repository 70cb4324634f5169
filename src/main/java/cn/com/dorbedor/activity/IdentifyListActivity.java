/*
 * Shows a paged, pull-to-refresh list of appraisals for one video. A separate header row shows the
 * featured appraisal when the server returns one. reqIdentifyList fetches a page by videoId and
 * pagenum; its callback passes the rows to initJiankeList, which builds the adapter or replaces or
 * extends its data. Pulling down resets pagenum to 1 and replaces the rows; pulling up appends the
 * next page. Voice rows share one player, and playingPos marks the row that is playing. Taps open
 * detail pages, the appraisal editor for users with identity 1, or a prompt for everyone else.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.PlayAudioManager;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.GetIdenListReq;
import cn.com.dorbedor.model.GetIdenListRes;
import cn.com.dorbedor.model.IdentifyWordDtos;
import cn.com.dorbedor.model.Iwdtos;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import com.example.modulecommon.utils.DateUtil;

public class IdentifyListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	private static final String TAG="IdentifyListActivity";
	private PullToRefreshListView pullToRefreshListView;
	private ILoadingLayout endLabels;
	private TitleView titleView;
	private RelativeLayout relative_idlist;
	private ListView listView;
	private LayoutInflater layoutInflater;
	private Context mContext;
	private EditText et_idlistidentify;
	
	private CommonAdapter<Iwdtos> adapter;
	
	/**
	 * Video whose appraisals are listed; it comes from the launching Intent and is reused for
	 * every page request and for writing a new appraisal.
	 */
	private String videoId;
	private boolean isReqList=false;
	/**
	 * Next page to request; it grows only after a non-empty page arrives and is reset to 1 by
	 * pull-down.
	 */
	private int pagenum = 1;
	private ImageView iv_idlistpic,iv_idlistrank;
	private TextView tv_idlistname,tv_idlistintime,tv_idlistpraise,tv_idlistcontent;
	private View headView;
	/**
	 * Ids of the featured appraisal shown in the header, used when the header is tapped.
	 */
	private String xbidentifyid,xbvideoid;
	private static final int REQ_JIANYAN=0x1111;
	private String title;
	/**
	 * Set once a featured appraisal has arrived; it decides whether the header is kept and how
	 * list positions map to adapter rows.
	 */
	private boolean hasXBIden=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identifylist);
		mContext=this;
		videoId=getIntent().getStringExtra("videoId");
		title=getIntent().getStringExtra("title");
		
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.ptrlv_identify);
		// Both directions are enabled: pulling down reloads from the first page, pulling up loads
		// the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);
		endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.uppull_loadmore));
		endLabels.setRefreshingLabel(getResources().getString(R.string.uppull_load));
		endLabels.setReleaseLabel(getResources().getString(R.string.uppull_letitgo));
		
		titleView = (TitleView) findViewById(R.id.titleView);
		initTitleView();
		
		listView=pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		
		layoutInflater=getLayoutInflater();
		// The header starts hidden and becomes visible only when a response carries a featured
		// appraisal.
		headView = layoutInflater.inflate(R.layout.headview_identifylist, null);	
		headView.setVisibility(View.GONE);
		
		et_idlistidentify = (EditText) findViewById(R.id.et_idlistidentify);
		et_idlistidentify.setOnClickListener(this);
		
		iv_idlistpic = (ImageView) headView.findViewById(R.id.iv_idlistpic);
		iv_idlistrank = (ImageView) headView.findViewById(R.id.iv_idlistrank);
		tv_idlistname = (TextView) headView.findViewById(R.id.tv_idlistname);
		tv_idlistintime = (TextView) headView.findViewById(R.id.tv_idlistintime);
		tv_idlistpraise = (TextView) headView.findViewById(R.id.tv_idlistpraise);
		tv_idlistcontent = (TextView) headView.findViewById(R.id.tv_idlistcontent);
		relative_idlist = (RelativeLayout) headView.findViewById(R.id.relative_idlist);
		relative_idlist.setOnClickListener(this);
		listView.addHeaderView(headView);
		reqIdentifyList(videoId,false);
		
		initPlayAudioListner();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Fetches one page of 15 appraisals for the current pagenum; isAppend decides whether the rows
	 * extend the list or replace it. The isReqList flag drops calls made while a request is
	 * pending, and both callbacks clear it and end the refresh animation.
	 */
	private void reqIdentifyList(String videoid,final boolean isAppend){
		if (!isReqList) {
			isReqList=true;
			GetIdenListReq req=new GetIdenListReq(videoid, pagenum, 15);
			AsyncGsonRequest<GetIdenListRes> ident = new AsyncGsonRequest<GetIdenListRes>(
					"http://203.0.113.10/kjserver/watch/findIdentifyWordDtosPageByVideoId.do", req, mContext) {
				@Override
				protected void onPostExecute(GetIdenListRes t) {
					isReqList=false;
					pullToRefreshListView.onRefreshComplete();
					if (t != null && t.recode == 0) {
						// An empty or missing page shows a "no more data" toast and leaves pagenum
						// unchanged, so the next pull-up asks for the same page again.
						if (t.iwdtopage!=null&&t.iwdtopage.iwdtos!=null&&!t.iwdtopage.iwdtos.isEmpty()) {
							initJiankeList(t.iwdtopage.iwdtos,isAppend);
							pagenum++;
						}else {
							showToast("没有更多数据");
						}
						// A featured appraisal shows and fills the header. If none has ever
						// arrived, the header view is removed from the list.
						if (t.identifyWordDto!=null) {
							hasXBIden=true;
							headView.setVisibility(View.VISIBLE);
							initXiaobianList(t.identifyWordDto);
						}else {
							if (!hasXBIden) {
								hasXBIden=false;
								listView.removeHeaderView(headView);
							}
							
						}
					} 
				}
				
				@Override
				protected void onPostError(VolleyError e) {
					NetErrorHelper.handleError(IdentifyListActivity.this,e,IdentifyListActivity.this);
					isReqList=false;
					pullToRefreshListView.onRefreshComplete();
					LogUtil.errorWithThrowable(TAG, "", e);
				}
			};
			ident.execute();
		}
	
	}
	private void initXiaobianList(IdentifyWordDtos identifyWordDto) {
		ImageLoader.getInstance().displayImage(identifyWordDto.photourl, iv_idlistpic,ImageOptionsFactory.getPhotoDisplayOptions());
		iv_idlistpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The rank badge comes from the author's usertype: 1 selects level_1, and 2 selects
		// level_0.
		switch (identifyWordDto.usertype) {
		case 1:
			iv_idlistrank.setImageResource(R.drawable.level_1);
			break;
		case 2:
			iv_idlistrank.setImageResource(R.drawable.level_0);
			
		default:
			break;
		}
		xbidentifyid=identifyWordDto.identifyid;
		xbvideoid=identifyWordDto.videoid;
		tv_idlistcontent.setText(identifyWordDto.content);
		tv_idlistintime.setText(DateUtil.formatTime(identifyWordDto.intime));
		tv_idlistname.setText(identifyWordDto.username);
		tv_idlistpraise.setText("赞："+identifyWordDto.praisenum+"  评论："+identifyWordDto.commentnum);
	}
	/**
	 * On the first call it creates the adapter around the given list, even for an append, and
	 * attaches it. Later calls either append rows the adapter does not already contain, using the
	 * list's contains check, or swap in the new list. Every path ends with a redraw.
	 */
	private void initJiankeList(List<Iwdtos> iwdtos,boolean isAppend) {
		if (adapter==null) {
			adapter=new CommonAdapter<Iwdtos>(mContext, iwdtos, R.layout.item_jianyan) {
				@Override
				public void convert(final ViewHolder holder, View convertView, final Iwdtos iwdto,final int position) {
										holder.setImageUrl(R.id.ijy_pic, iwdto.photourl,ImageOptionsFactory.getPhotoDisplayOptions());
					holder.getView(R.id.ijy_pic).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserDetailActivity.actionStart(mContext, iwdto.userid);
						}
					});
							if (iwdto.usertype==1) {
								holder.setImageResource(R.id.ijy_identify, R.drawable.level_1);
							}
							holder.setText(R.id.ijy_name, iwdto.username);
							holder.setText(R.id.ijy_intime, DateUtil.formatTime(iwdto.intime));
							holder.setText(R.id.ijy_zan_ping, "赞："+iwdto.praisenum+"  评论："+iwdto.commentnum);
							// The speaker icon is animated only on the row whose position equals
							// playingPos, so a redraw after playback changes updates every visible
							// row.
							holder.setImageResource(R.id.ijy_laba, playingPos==position? R.drawable.icon_labaing:R.drawable.icon_laba);
							// identifytype 0 is a text appraisal shown as its content. Any other
							// value is a voice appraisal, shown as its duration with a
							// tap-to-listen bar.
							if (iwdto.identifytype==0) {
								holder.hide(R.id.ijy_ll).show(R.id.ijy_content).setText(R.id.ijy_content, iwdto.content);
							}else {
								holder.show(R.id.ijy_ll).hide(R.id.ijy_content).setText(R.id.ijy_listen, iwdto.voiceduration+"'   点击听听鉴言");
								holder.getView(R.id.ijy_ll).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Tapping the row that is playing stops the player and
										// clears playingPos. Tapping another row makes it the
										// playing row and starts playback. Either way, the redraw
										// refreshes the speaker icons.
										if (position==playingPos) {
											iwdto.isPlaying=false;
											PlayAudioManager.stop(muiscUtils);
											playingPos=-1;
											adapter.notifyDataSetChanged();
										}else {
											iwdto.isPlaying=true;
											holder.setImageResource(R.id.ijy_laba, R.drawable.icon_labaing);
											playingPos=position;
											playAudio(iwdto);
											adapter.notifyDataSetChanged();	
										}
									}
								});
							}
				}
			};
			listView.setAdapter(adapter);
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			pullToRefreshListView.setOnRefreshListener(this);
		}else {
			// Only entries not already present are added, so a page fetched twice leaves no
			// repeated rows.
			if (isAppend) {//加载更多
				List<Iwdtos> datas = adapter.getDatas();
				if (iwdtos!=null&&!iwdtos.isEmpty()) {
					for (Iwdtos iwdto : iwdtos) {
						if (!datas.contains(iwdto)) {
							datas.add(iwdto);
						}
					}
					adapter.setDatas(datas);
				}
			}else {//非加载更多
				adapter.setDatas(iwdtos);
			}
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayAudioManager.stopAndRemove(muiscUtils);
	}
	
	private PlayMuiscUtils muiscUtils;
	/**
	 * Adapter position of the voice row being played, or -1 when nothing plays. The player
	 * listener resets it when playback finishes, fails or pauses.
	 */
	private int playingPos = -1;
	public void initPlayAudioListner() {
		muiscUtils=PlayAudioManager.create();
		muiscUtils.setOnPlayAudioStateListener(new PlayMuiscUtils.PlayAudioStateListener() {

			@Override
			public void onPrepared() {

			}
			
			@Override
			public void onPlayFinished() {
				reset();
			}

			@Override
			public void onPlayError() {
				reset();
			}

			private void reset() {
				// Checks the position against the adapter's count before clearing the row's
				// isPlaying flag, because a refresh may have shortened the list since playback
				// began.
				if (playingPos > -1) {
					if (playingPos < adapter.getCount()) {
						((Iwdtos) adapter.getItem(playingPos)).isPlaying=false;
					}
					playingPos = -1;
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onBufferingUpdate(int percent) {
				
			}

			@Override
			public void onPause() {
				reset();
			}
		});
	}
	private void playAudio(Iwdtos iwdto) {
		// For voice entries the content field is what gets handed to the player.
		PlayAudioManager.play(muiscUtils, iwdto.content);
	}
	private void initTitleView() {
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}
	public static void actionStart(Context context,String videoId,String title) {
		Intent intent=new Intent(context, IdentifyListActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_idlist://点击最新鉴言，查看详情页面
			// Opens the featured appraisal's detail page, using the ids saved when the header was
			// filled.
			IdentifyDetailActivity.actionStart(mContext,SharedPreferencesManager.getIdentity(),xbvideoid, xbidentifyid, title);
			break;
		case R.id.et_idlistidentify:
			int identity=SharedPreferencesManager.getIdentity();
			LogUtil.debug(TAG, "-----鉴客or看客identity-----"+identity);
			// Only identity 1 may write an appraisal, and the editor's result comes back under
			// REQ_JIANYAN. Other users get a dialog whose confirm button opens the rules page in a
			// web view through the router.
			if (identity==1) {
				AddIdentifyActivity.actionStart2(IdentifyListActivity.this, REQ_JIANYAN, videoId, 2);
			}else {
				final CustomDialog dialog = new CustomDialog(IdentifyListActivity.this);
				dialog.setButton("您还不是鉴客，不能发表鉴言！", "查看修炼秘笈", "取消", new CustomDialog.OnDialogListener() {
					@Override
					public void onConfirmClick() {
						dialog.dismiss();
						ARouter.getInstance().build("/app/WebActivity").withString("web_url", "http://203.0.113.10/kjserver/cheat/showrule.do").navigation(IdentifyListActivity.this);
					}
					@Override
					public void onCancelClick() {
						dialog.dismiss();						
					}
				});
				dialog.show();
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_JIANYAN:
			if (resultCode==RESULT_OK) {//动态写鉴言成功
				// After a new appraisal is written, the list is put into refreshing state and
				// scrolled to the top.
				pullToRefreshListView.setRefreshing(true);
				listView.setSelection(0);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击单个鉴言，进入鉴言详情页面
		// List positions count header rows ahead of the adapter rows: two are subtracted while the
		// featured header is present, one otherwise. For example, position 3 maps to adapter row 1
		// with the header and row 2 without it.
		if (hasXBIden) {//点击某条鉴言--新进入一个鉴言详情页面
			IdentifyDetailActivity.actionStart(mContext,SharedPreferencesManager.getIdentity(),adapter.getItem(position-2).videoid, adapter.getItem(position-2).identifyid, title);
		}else {//点击某条鉴言--新进入一个鉴言详情页面
			IdentifyDetailActivity.actionStart(mContext,SharedPreferencesManager.getIdentity(),adapter.getItem(position-1).videoid, adapter.getItem(position-1).identifyid, title);
		}
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts from the first page so the response replaces, rather than extends, the shown
		// rows.
		pagenum=1;
		reqIdentifyList(videoId,false);
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		reqIdentifyList(videoId,true);		
	}
}
