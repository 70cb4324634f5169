/*
 * Shows the signed-in user's video play history from the server and lets the user select records
 * and delete them. Records are grouped by play date into today, the past seven days and earlier.
 * The seven-day records are the rows of the outer ListView. The today list sits in that list's
 * header view and the earlier list in its footer view, and both nested lists are resized so every
 * row shows. datasReq posts the user id, and initListDatas sorts the records into groups and
 * builds the three adapters. The edit button toggles an edit mode in which a row tap changes one
 * of three per-section selection sets instead of opening the video, and a confirmed deletion trims
 * those same records locally once the server accepts it.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindAppUserInfoByIdReq;
import cn.com.dorbedor.model.MyselfVideoPlayRecordRes;
import cn.com.dorbedor.model.VideoPlayDtos;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import com.example.modulecommon.utils.LoginNavigator;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.DelVideoPlayRecordByUseridReq;
import com.example.modulecommon.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.example.modulecommon.utils.LoginUtils;

/**
 * Also serves as the click listener for the back, edit, go-home, select-all and delete-confirm
 * views, dispatched by view id in onClick.
 */
public class PlayRecordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Event id sent to the analytics SDK each time the page resumes, with the label pageshow.
	 */
	public static final String umengId="playRecordActivity";
	/**
	 * Set to this in onCreate; used as the context for requests, dialogs, adapters and image
	 * loading.
	 */
	PlayRecordActivity mContext;
	/**
	 * Header and footer of the outer list, inflated in initPullToRefreshListView; they hold the
	 * today list and the earlier list.
	 */
	private View mHeader;
	private View mFoot;
	private View mBack;
	private TextView mEditBtn;
	/**
	 * Outer list whose own rows are the seven-day records; the header takes position 0, so its
	 * record positions are shifted by one.
	 */
	private ListView sevenInListView;
	private ListView todayListView;
	private ListView earlyListView;
	private CommonAdapter<VideoPlayDtos> todayAdapter;
	private CommonAdapter<VideoPlayDtos> sevenInAdapter;
	private CommonAdapter<VideoPlayDtos> earlyAdapter;
	private LinearLayout progressContent;
	private RelativeLayout no_playRecord_layout;
	private TextView goMain_tv;
	private RelativeLayout have_playRecord_layout;
	private TextView prHeadTittle;
	private ImageView prHeadImg;
	private LinearLayout headLayout;
	/**
	 * Records grouped by initListDatas. The adapters are built on these same list objects, so the
	 * lists are cleared and refilled rather than replaced.
	 */
	private List<VideoPlayDtos> toDayPlayRecordList = new ArrayList<VideoPlayDtos>();
	private List<VideoPlayDtos> sevenInPlayRecordList = new ArrayList<VideoPlayDtos>();
	private List<VideoPlayDtos> earlierPlayRecordList = new ArrayList<VideoPlayDtos>();
	private ImageView today_selectImg;
	private ImageView seven_selectImg;
	private ImageView early_selectImg;
	private LinearLayout foot_layout;
	private LinearLayout delete_allselect;
	private LinearLayout delete_confrim;
	/**
	 * Records picked in edit mode, one set per section; rows are matched against them by videoid
	 * when toggling and when drawing checkboxes.
	 */
	private HashSet<VideoPlayDtos> todaySelectedItems = new HashSet<VideoPlayDtos>();
	private HashSet<VideoPlayDtos> sevenSelectedItems = new HashSet<VideoPlayDtos>();
	private HashSet<VideoPlayDtos> earlySelectedItems = new HashSet<VideoPlayDtos>();
	private TextView allSelect_tv;
	/**
	 * Play record ids (userplayid) gathered from the three sets when deletion is confirmed; the
	 * list is cleared and reused on each confirmation.
	 */
	private List<String> videosId_delete = new ArrayList<String>();
	/**
	 * Scratch references to the views of the row being bound. initItemUI reassigns them for every
	 * row, and convert reads them right after.
	 */
	private ImageView img_video;
	private TextView vedioName;
	/**
	 * True while edit mode is on: rows show checkboxes, and taps toggle selection instead of
	 * opening the video.
	 */
	private boolean isDelete = false;
	/**
	 * Whether every record in all three sections is selected; it decides what the select-all
	 * button does next and which label it shows.
	 */
	private boolean isAllselect = false;
	private ImageView selectImg;
	private TitleView titleView;
	private boolean isFirst;
	private ImageView iv_audio_entry_way;
	private TextView tv_playToTime;
	 private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	                case R.id.head_right_btn:
	                    if(todayAdapter==null||sevenInAdapter==null||earlyAdapter==null){
	                    	return ;
	                    }
	                    if (isDelete) {
	                        isDelete = false;
	                        today_selectImg.setVisibility(View.GONE);
	                        seven_selectImg.setVisibility(View.GONE);
	                        early_selectImg.setVisibility(View.GONE);
	                        todaySelectedItems.clear();
	                        sevenSelectedItems.clear();
	                        earlySelectedItems.clear();
	                        isAllselect = false;
	                        allSelect_tv.setText("全选");
	                        foot_layout.setVisibility(View.GONE);
	                        titleView.setRightBtnBackground(R.drawable.menu_edit);
	                    } else {
	                        isDelete = true;
	                        today_selectImg.setVisibility(View.INVISIBLE);
	                        seven_selectImg.setVisibility(View.INVISIBLE);
	                        early_selectImg.setVisibility(View.INVISIBLE);
	                        foot_layout.setVisibility(View.VISIBLE);
	                        titleView.setRightBtnBackground(R.drawable.menu_cancel);
	                    }
	                    todayAdapter.notifyDataSetChanged();
	                    sevenInAdapter.notifyDataSetChanged();
	                    earlyAdapter.notifyDataSetChanged();
	                    break;
	            }

	        }
	    };


	    /**
	     * 跳转播放记录页面，先判断是否已登录
	     */
	    public static void actionStart(Activity activity) {
	        // Besides gating on login, records the entry as an analytics event with value 1 before
	        // the page starts.
	        if (LoginUtils.isLoggedIn()) {
	        	 Map<String,String> m = new HashMap<String,String>();
	        	 m.put("type", "history_click");
	        	 MobclickAgent.onEventValue(activity, "history_click",m, 1);
	        	activity.startActivity(new Intent(activity, PlayRecordActivity.class));
	        } else {
	            LoginNavigator.getInstance().login(activity);
	        }
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The theme is applied before setContentView so the inflated layout picks it up.
		 setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_playrecord2);
		ScreenUtils2.adjustStatusBarAndBackground(PlayRecordActivity.this);
		mContext = this;
		// initUI must finish before datasReq, because the response handlers write to the views it
		// looks up.
		initUI();
		datasReq();
	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus state to AppUtils so the audio entry icon's playing animation follows
        // whether this window has focus.
        AppUtils.updatePlayingAnimation(this, iv_audio_entry_way, hasFocus);
    }
	/**
	 * Fetches the user's play records for the id stored in UserPrefs; the retry tip calls it again
	 * after a failure.
	 */
	private void datasReq() {
		FindAppUserInfoByIdReq data = new FindAppUserInfoByIdReq(
				UserPrefs.getUserId());
		AppContext.instance.getHttpClient()
				.post("https://api.videoapp.example/myself/myselfVideoPlayRecord.do", MyselfVideoPlayRecordRes.class, data,
						new NetWorkListener<MyselfVideoPlayRecordRes>(this) {
							@Override
							public void onErrorResponse(VolleyError error) {
								NetErrorHelper.handleError(mContext, error, mContext);
								// reTry turns the loading area into a tap-to-retry tip before the
								// toast shows.
								reTry();
								showToast("请求失败，请检查网络连接");
							}

							@Override
							public void onLoginResponse(
									MyselfVideoPlayRecordRes res) {
								// A null body, a missing record list or a non-zero recode leaves
								// the page unchanged and shows no message.
								if (res == null || res.getVideoPlayDtos() == null
										|| res.recode != 0) {
									return;
								}
								   // A non-empty list is grouped and shown. An empty list shows
								   // the no-record layout, whose link leads back to the home page.
								   if(res.getVideoPlayDtos().size()>0){
										initListDatas(res.getVideoPlayDtos());
										no_playRecord_layout.setVisibility(View.GONE);
										have_playRecord_layout.setVisibility(View.VISIBLE);
									}else{
										no_playRecord_layout.setVisibility(View.VISIBLE);
										have_playRecord_layout.setVisibility(View.GONE);
									}
								

							}

							// Hides the spinner and turns the tip into a retry prompt. A tap shows
							// the spinner again, restores the loading text and repeats the
							// request; each failure sets a fresh listener on the tip.
							private void reTry() {
								final View progressBar = progressContent.findViewById(R.id.progress_bar);
								AppUtils.hideView(progressBar);

								final TextView textView = (TextView) progressContent.findViewById(R.id.tv_tip);
								textView.setText("加载失败，点击重试！");
								textView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppUtils.showView(progressBar);
										textView.setText("正在加载…");
										datasReq();
									}
								});
							}
						});
	}

	/**
	 * Sends the delete request. The local lists are trimmed only after the server answers with
	 * recode 0, so a failed request leaves the rows and selections as they were.
	 */
	private void deleteDatas(DelVideoPlayRecordByUseridReq data) {
		AppContext.instance.getHttpClient()
				.post("https://api.videoapp.example/myself/delVideoPlayRecordByUserid.do", BaseBean.class, data,
						new NetWorkListener<BaseBean>(this) {
							@Override
							public void onErrorResponse(VolleyError error) {
								NetErrorHelper.handleError(mContext, error, mContext);
								showToast("删除失败，请检查网络");
							}
							@Override
							public void onLoginResponse(BaseBean bean) {
								if (null == bean || bean.recode != 0) {
									return;
								}
								{
									// Removes the selected records from the lists the adapters
									// share, then clears the selections so nothing stays checked.
									toDayPlayRecordList.removeAll(todaySelectedItems);
									sevenInPlayRecordList.removeAll(sevenSelectedItems);
									earlierPlayRecordList.removeAll(earlySelectedItems);
									todaySelectedItems.clear();
									sevenSelectedItems.clear();
									earlySelectedItems.clear();
									// When no section has records left, the empty-state layout
									// replaces the list.
									if (toDayPlayRecordList.isEmpty()
											&& sevenInPlayRecordList.isEmpty()
											&& earlierPlayRecordList.isEmpty()) {
										no_playRecord_layout.setVisibility(View.VISIBLE);
										have_playRecord_layout
												.setVisibility(View.GONE);
									}

									// The today and earlier lists are nested in the outer list's
									// header and footer, so their heights are recomputed for the
									// new row count. The seven-day list is the outer list and
									// sizes itself.
									todayAdapter.notifyDataSetChanged();
									setListViewHeightBasedOnChildren(todayListView);
									sevenInAdapter.notifyDataSetChanged();
									earlyAdapter.notifyDataSetChanged();
									setListViewHeightBasedOnChildren(earlyListView);

									showToast("成功删除");
								}

							}
						});
	}

	

	/**
	 * Builds the nested layout: the today list goes in a header and the earlier list in a footer
	 * of the outer seven-day list, both added as non-selectable. It then wires the section title
	 * and all three item click handlers. It must run before seven_selectImg and early_selectImg
	 * are looked up, because they live in the header and footer it inflates.
	 */
	private void initPullToRefreshListView() {
		sevenInListView = (ListView) this.findViewById(R.id.pr_RefreshListView);
		mHeader = LayoutInflater.from(this).inflate(
				R.layout.headview_playrecord, sevenInListView, false);
		todayListView = (ListView) mHeader.findViewById(R.id.today_ListView);
		// The nested lists never scroll themselves, since their height covers all rows, so the
		// over-scroll effect is turned off.
		todayListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// The header and footer are children of a ListView, so they need AbsListView layout
		// params; WRAP_CONTENT lets them grow with the nested list inside.
		mHeader.setLayoutParams(layoutParams);
		sevenInListView.addHeaderView(mHeader, null, false);
		mFoot = LayoutInflater.from(this).inflate(
				R.layout.footview_playrecord, sevenInListView, false);
		earlyListView = (ListView) mFoot.findViewById(R.id.early_ListView);
		earlyListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		earlyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mFoot.setLayoutParams(layoutParams1);
		sevenInListView.addFooterView(mFoot, null, false);
		sevenInListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Picks the section title from the outer list's first visible position. Position 0
				// is the header (today), size+1 is the footer (earlier), and 1 through size are
				// seven-day rows. For example, with 5 seven-day records, position 6 shows the
				// earlier title and position 1 or 5 shows the seven-day title. Positions 2 to 4
				// leave the title as it was. With no seven-day records the footer sits at position
				// 1 and the earlier branch matches first.
				if (sevenInListView.getFirstVisiblePosition() == 0) {
					prHeadTittle.setText("今天");
				} else if (sevenInListView.getFirstVisiblePosition() == (sevenInPlayRecordList
						.size()+1)) {
					prHeadTittle.setText("更早");
				} else if (sevenInListView.getFirstVisiblePosition() == 1
						|| (sevenInListView.getFirstVisiblePosition() == (sevenInPlayRecordList
								.size()) && sevenInPlayRecordList.size() != 0)) {
					prHeadTittle.setText("七天内");
				}

			}
		});
		todayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In edit mode a tap toggles the row. A selected record with the same videoid is
				// removed; otherwise the row's record is added. Select-all turns on once the
				// selected count across all sections equals the record count across all sections:
				// for example, with 2+3+1 records, adding the sixth gives 6 == 6 and the label
				// switches to cancel-all. Outside edit mode the tap opens the video detail page.
				if (isDelete) {
					boolean isSelect = false;
					Iterator<VideoPlayDtos> iterator = todaySelectedItems
							.iterator();
					while (iterator.hasNext()) {
						VideoPlayDtos videoPlayDtos1 = iterator.next();
						String videoId = videoPlayDtos1.videoid;
						VideoPlayDtos videoPlayDtos = toDayPlayRecordList
								.get(position);
						// The loop breaks right after removing from the set it iterates, so the
						// iterator is never advanced after the removal.
						if (videoId.equals(videoPlayDtos.videoid)) {
							todaySelectedItems.remove(videoPlayDtos1);
							isSelect = true;
							break;
						}
					}
					if (!isSelect) {
						todaySelectedItems.add(toDayPlayRecordList.get(position));
						if ((toDayPlayRecordList.size()
								+ sevenInPlayRecordList.size() + earlierPlayRecordList
									.size()) == (todaySelectedItems.size()
								+ sevenSelectedItems.size() + earlySelectedItems.size())) {
								isAllselect = true;
								allSelect_tv.setText("取消全选");
							}
						}else{
						// Deselecting any row means not everything is selected, so the select-all
						// state and its label are reset.
						isAllselect = false;
						allSelect_tv.setText("全选");
					}
					todayAdapter.notifyDataSetChanged();
				} else {
					VideoDetailActivity.actionStart(PlayRecordActivity.this,toDayPlayRecordList.get(position).videoid);
				}
			}
		});
		sevenInListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same toggle as the today list, but the outer list counts its header at position
				// 0, so the record index is position minus one; position 1 is the first seven-day
				// record.
				if (isDelete) {
					boolean isSelect = false;
					Iterator<VideoPlayDtos> iterator = sevenSelectedItems
							.iterator();
					while (iterator.hasNext()) {
						VideoPlayDtos videoPlayDtos1 = iterator.next();
						String videoId = videoPlayDtos1.videoid;
						VideoPlayDtos videoPlayDtos = sevenInPlayRecordList
								.get(position - 1);
						if (videoId.equals(videoPlayDtos.videoid)) {
							sevenSelectedItems.remove(videoPlayDtos1);
							isSelect = true;
							break;
						}
					}
					if (!isSelect) {
						sevenSelectedItems.add(sevenInPlayRecordList
								.get(position - 1));
						if ((toDayPlayRecordList.size()
								+ sevenInPlayRecordList.size() + earlierPlayRecordList
									.size()) == (todaySelectedItems.size()
								+ sevenSelectedItems.size() + earlySelectedItems.size())) {
								isAllselect = true;
								allSelect_tv.setText("取消全选");
							}
						}else{
						isAllselect = false;
						allSelect_tv.setText("全选");
					}
					sevenInAdapter.notifyDataSetChanged();
				} else {
					// Outside edit mode, opens the detail page for the record at position minus
					// one.
					VideoDetailActivity.actionStart(PlayRecordActivity.this,sevenInPlayRecordList.get(position-1).videoid);
				}
			}
		});
		earlyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same toggle on the earlier list. It is a separate ListView inside the footer, so
				// its positions map straight to list indexes.
				if (isDelete) {
					boolean isSelect = false;
					Iterator<VideoPlayDtos> iterator = earlySelectedItems
							.iterator();
					while (iterator.hasNext()) {
						VideoPlayDtos videoPlayDtos1 = iterator.next();
						String videoId = videoPlayDtos1.videoid;
						VideoPlayDtos videoPlayDtos = earlierPlayRecordList
								.get(position);
						if (videoId.equals(videoPlayDtos.videoid)) {
							earlySelectedItems.remove(videoPlayDtos1);
							isSelect = true;
							break;
						}
					}
					if (!isSelect) {
						earlySelectedItems.add(earlierPlayRecordList.get(position));
						if ((toDayPlayRecordList.size()
								+ sevenInPlayRecordList.size() + earlierPlayRecordList
									.size()) == (todaySelectedItems.size()
								+ sevenSelectedItems.size() + earlySelectedItems.size())) {
								isAllselect = true;
								allSelect_tv.setText("取消全选");
							}
						}else{
						isAllselect = false;
						allSelect_tv.setText("全选");
					}
					earlyAdapter.notifyDataSetChanged();
				} else {
					VideoDetailActivity.actionStart(PlayRecordActivity.this,earlierPlayRecordList.get(position).videoid);
				}
			}
		});

	}


	private void initTitleView() {
		titleView = (TitleView) this.findViewById(R.id.titleView);
		titleView.setLeftBtnVisibility(0);
		titleView.setRightBtnVisibility(0);
		titleView.setRightBtnBackground(R.drawable.menu_edit);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setRightBtnClickListener(titleViewBtnClick);
	}
	/**
	 * Looks up the page's views and sets up the title bar with a red edit text button, which this
	 * activity handles in onClick. The audio entry icon is moved left of that button instead of
	 * against the parent's right edge.
	 */
	private void initUI() {
		TextView tv_title_center=(TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText("播放记录");
		iv_audio_entry_way = (ImageView) findViewById(R.id.iv_main_audio);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_audio_entry_way.getLayoutParams();
        lp.addRule(RelativeLayout.LEFT_OF, R.id.tv_title_right);
        // A rule value of 0 removes the right alignment, so the icon and the edit button don't
        // overlap.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        iv_audio_entry_way.setLayoutParams(lp);
		progressContent = (LinearLayout) findViewById(R.id.progesss_content);
		no_playRecord_layout = (RelativeLayout) findViewById(R.id.no_playRecord_layout);
		goMain_tv = (TextView) findViewById(R.id.goMain_tv);
		have_playRecord_layout = (RelativeLayout) findViewById(R.id.have_playRecord_layout);
		prHeadTittle = (TextView) findViewById(R.id.pr_headTitle);
		prHeadImg = (ImageView) findViewById(R.id.pr_headImg);
		headLayout = (LinearLayout) findViewById(R.id.pr_headLayout);
		// Starts the section title bar fully transparent; initListDatas reveals it once the
		// records arrive.
		headLayout.setBackgroundColor(0x00000000);
		today_selectImg = (ImageView) findViewById(R.id.today_selectImg);
		foot_layout = (LinearLayout) findViewById(R.id.foot_layout);
		delete_allselect = (LinearLayout) findViewById(R.id.delete_allselect);
		allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);
		delete_confrim = (LinearLayout) findViewById(R.id.delete_confrim);
		delete_allselect.setOnClickListener(this);
		delete_confrim.setOnClickListener(this);
		// Must run before the next two lookups, since those checkboxes are in the header and
		// footer it inflates.
		initPullToRefreshListView();
		seven_selectImg = (ImageView) mHeader.findViewById(R.id.seven_selectImg);
		early_selectImg = (ImageView) mFoot.findViewById(R.id.early_selectImg);

		goMain_tv.setOnClickListener(this);
		 mBack = this.findViewById(com.renrivex.modulevip.R.id.back_new);
	        mBack.setOnClickListener(this);
			mEditBtn = (TextView)this.findViewById(R.id.tv_title_right);
			mEditBtn.setVisibility(View.VISIBLE);
			mEditBtn.setTextColor(Color.parseColor("#ff5555"));
			mEditBtn.setText("编辑");
			mEditBtn.setOnClickListener(this);
	}
	
	/**
	 * Binds the today list. Each row shows a checked box when a record with the same videoid is in
	 * todaySelectedItems. The list is then sized to hold all its rows, since it is nested in the
	 * outer list's header.
	 */
	private void setTodayAdapter() {
		if (toDayPlayRecordList != null) {
			todayAdapter = new CommonAdapter<VideoPlayDtos>(mContext, toDayPlayRecordList, R.layout.item_playrecord2) {
				@Override
				public void convert(ViewHolder holder, View item, VideoPlayDtos videoPlayDtos, int position) {
					// initItemUI must run first, because it points selectImg at this row's
					// checkbox, which the lines below set.
					initItemUI(holder, videoPlayDtos);
					boolean isSelect = false;
					Iterator<VideoPlayDtos> iterator = todaySelectedItems
							.iterator();
					while (iterator.hasNext()) {
						VideoPlayDtos videoPlayDtos1 = iterator.next();
						String videoId = videoPlayDtos1.videoid;
						VideoPlayDtos videoPlayDtos2 = toDayPlayRecordList.get(position);
						if (videoId.equals(videoPlayDtos2.videoid)) {
							isSelect = true;
							break;
						}
					}
					if (isSelect) {
						selectImg.setImageResource(R.drawable.btn_checkbox_checked);
					} else {
						selectImg.setImageResource(R.drawable.btn_checkbox_normal);
					}
				}
			};
			todayListView.setAdapter(todayAdapter);
		} else {
			todayListView.setAdapter(null);
		}
		setListViewHeightBasedOnChildren(todayListView);
	}

	/**
	 * Same binding for the seven-day records. No height fix follows, because this is the outer
	 * list and it scrolls its own rows.
	 */
	private void setSevenInAdapter() {
		if (sevenInPlayRecordList != null) {
			sevenInAdapter = new CommonAdapter<VideoPlayDtos>(mContext, sevenInPlayRecordList, R.layout.item_playrecord2) {
				@Override
				public void convert(ViewHolder holder, View item, VideoPlayDtos videoPlayDtos, int position) {
					initItemUI(holder, videoPlayDtos);
					boolean isSelect = false;
					Iterator<VideoPlayDtos> iterator = sevenSelectedItems
							.iterator();
					while (iterator.hasNext()) {
						VideoPlayDtos videoPlayDtos1 = iterator.next();
						String videoId = videoPlayDtos1.videoid;
						// position here is the adapter's own index into sevenInPlayRecordList,
						// with no header offset, unlike the click handler.
						VideoPlayDtos videoPlayDtos2 = sevenInPlayRecordList.get(position);
						if (videoId.equals(videoPlayDtos2.videoid)) {
							isSelect = true;
							break;
						}
					}
					if (isSelect) {
						selectImg.setImageResource(R.drawable.btn_checkbox_checked);
					} else {
						selectImg.setImageResource(R.drawable.btn_checkbox_normal);
					}
				}
			};
			sevenInListView.setAdapter(sevenInAdapter);
		} else {
			sevenInListView.setAdapter(null);
		}
	}

	/**
	 * Same binding for the earlier records; the list is sized afterwards because it is nested in
	 * the outer list's footer.
	 */
	private void setEarlyAdapter() {
		if (earlierPlayRecordList != null) {
			earlyAdapter = new CommonAdapter<VideoPlayDtos>(mContext, earlierPlayRecordList,R.layout.item_playrecord2) {
				@Override
				public void convert(ViewHolder holder, View item, VideoPlayDtos videoPlayDtos, int position) {
					initItemUI(holder, videoPlayDtos);
					vedioName.setText(videoPlayDtos.title);
					boolean isSelect = false;
					Iterator<VideoPlayDtos> iterator = earlySelectedItems
							.iterator();
					while (iterator.hasNext()) {
						VideoPlayDtos videoPlayDtos1 = iterator.next();
						String videoId = videoPlayDtos1.videoid;
						VideoPlayDtos videoPlayDtos2 = earlierPlayRecordList.get(position);
						if (videoId.equals(videoPlayDtos2.videoid)) {
							isSelect = true;
							break;
						}
					}
					if (isSelect) {
						selectImg.setImageResource(R.drawable.btn_checkbox_checked);
					} else {
						selectImg.setImageResource(R.drawable.btn_checkbox_normal);
					}
				}
			};
			earlyListView.setAdapter(earlyAdapter);
		} else {
			earlyListView.setAdapter(null);
		}
		setListViewHeightBasedOnChildren(earlyListView);
	}

	/**
	 * Binds one row: the cover image from photov, the title, the play time formatted by DateUtil
	 * from intime, and the play and praise counts through LoginUtils.formatCount. It stores the
	 * row's checkbox, cover and title views in fields for the calling convert, and shows the
	 * checkbox only in edit mode.
	 */
	protected void initItemUI(ViewHolder holder,final VideoPlayDtos videoPlayDtos) {
		selectImg = (ImageView) holder.getView(R.id.select_img);
		img_video =(ImageView) holder.getView(R.id.img_video);
		vedioName=(TextView) holder.getView(R.id.vedioName);
		ImageLoader.getInstance().displayImage(videoPlayDtos.photov, img_video, ImageOptions.middleFallbackOptions(),mContext);
		vedioName.setText(videoPlayDtos.title.toString());
		if(isDelete){
			selectImg.setVisibility(View.VISIBLE);
		}else{
			selectImg.setVisibility(View.GONE);
		}
		TextView timeTv = (TextView) holder.getView(R.id.pv_time);
		timeTv.setText( DateUtil.formatDate(videoPlayDtos.intime));
		
		((TextView) holder.getView(R.id.play_num)).setText( LoginUtils.formatCount(videoPlayDtos.playnum));
		((TextView) holder.getView(R.id.praise_num)).setText(LoginUtils.formatCount(videoPlayDtos.praisenum));

	}

	/**
	 * Groups records by whole days between today's midnight and the date in each record's intime,
	 * then rebuilds all three adapters and reveals the section title bar.
	 */
	protected void initListDatas(List<VideoPlayDtos> dtos) {
		if (toDayPlayRecordList != null) {
			toDayPlayRecordList.clear();
		}
		if (sevenInPlayRecordList != null) {
			sevenInPlayRecordList.clear();
		}
		if (earlierPlayRecordList != null) {
			earlierPlayRecordList.clear();
		}
		// Formatting now and parsing it back with a date-only pattern gives today at 00:00, so the
		// comparison counts whole calendar days.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		String nowTime = myFmt.format(new Date(System.currentTimeMillis()));
		try {
			calendar.setTime(myFmt.parse(nowTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar2 = Calendar.getInstance();
		for (VideoPlayDtos videoPlayDtos : dtos) {
			long days = 0;
			try {
				// parse reads only the leading yyyy-MM-dd of intime. A record whose intime fails
				// to parse is dropped, because the add calls sit in the same try.
				calendar2.setTime(myFmt.parse(videoPlayDtos.intime));
				// For example, a record played three days earlier gives 3 × 86400000 / 86400000 =
				// 3 and goes to the seven-day list. A record from today gives 0, and a later date
				// gives a negative count; both go to today. Counts of 7 or more go to earlier.
				days = (calendar.getTimeInMillis() - calendar2
						.getTimeInMillis()) / (1000 * 60 * 60 * 24);
				if (days <= 0) {// 今天
					toDayPlayRecordList.add(videoPlayDtos);
				} else if (days < 7) {// 七天内
					sevenInPlayRecordList.add(videoPlayDtos);
				} else {// 更早
					earlierPlayRecordList.add(videoPlayDtos);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Adapters are rebuilt only after all three lists are filled, so each one binds to its
		// complete section.
		setTodayAdapter();
		setSevenInAdapter();
		setEarlyAdapter();
		// Hands the loading area to AppUtils.hideChildrenFrom with index 0 and shows the section
		// title bar.
		AppUtils.hideChildrenFrom(progressContent, 0);
		AppUtils.showView(headLayout);
	}

	/**
	 * Dispatches by view id for back, the edit toggle, the go-home link, select-all and delete
	 * confirm.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.renrivex.modulevip.R.id.back_new:
			finish();
			break;
		case R.id.tv_title_right:
			// Edit mode can't be toggled until the first successful response has created all three
			// adapters.
			if(todayAdapter==null||sevenInAdapter==null||earlyAdapter==null){
            	return ;
            }
            // Leaving edit mode hides the section checkboxes and the bottom bar and drops every
            // selection. Entering edit mode makes the section checkboxes take space while staying
            // invisible, and shows the bottom bar. The adapters are then refreshed so row
            // checkboxes follow isDelete.
            if (isDelete) {
                isDelete = false;
                today_selectImg.setVisibility(View.GONE);
                seven_selectImg.setVisibility(View.GONE);
                early_selectImg.setVisibility(View.GONE);
                todaySelectedItems.clear();
                sevenSelectedItems.clear();
                earlySelectedItems.clear();
                isAllselect = false;
                allSelect_tv.setText("全选");
                foot_layout.setVisibility(View.GONE);
                mEditBtn.setText("编辑");
            } else {
                isDelete = true;
                today_selectImg.setVisibility(View.INVISIBLE);
                seven_selectImg.setVisibility(View.INVISIBLE);
                early_selectImg.setVisibility(View.INVISIBLE);
                foot_layout.setVisibility(View.VISIBLE);
                mEditBtn.setText("取消");
            }
            todayAdapter.notifyDataSetChanged();
            sevenInAdapter.notifyDataSetChanged();
            earlyAdapter.notifyDataSetChanged();
            break;
		
		case R.id.goMain_tv:
			// Opens the home page on the tab named tab_kan with the stored identity.
			// REORDER_TO_FRONT brings an existing home instance forward, then this page closes.
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("identity", UserPrefs.getIdentity());
			intent.putExtra("GoToWhere", "tab_kan");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		case R.id.delete_allselect:
			// Each adapter's row count bounds the loop over its backing list. Selecting all adds
			// every record of each section to its set; clearing empties all three sets. The
			// adapters are refreshed either way.
			int todayLenght = todayAdapter.getCount();
			int sevenLenght = sevenInAdapter.getCount();
			int earlyLenght = earlyAdapter.getCount();
			if (isAllselect) {
				isAllselect = false;
				todaySelectedItems.clear();
				sevenSelectedItems.clear();
				earlySelectedItems.clear();
				allSelect_tv.setText("全选");
			} else {
				isAllselect = true;
				for (int i = 0; i < todayLenght; i++) {
					todaySelectedItems.add(toDayPlayRecordList.get(i));
				}
				for (int i = 0; i < sevenLenght; i++) {
					sevenSelectedItems.add(sevenInPlayRecordList.get(i));
				}
				for (int i = 0; i < earlyLenght; i++) {
					earlySelectedItems.add(earlierPlayRecordList.get(i));
				}
				allSelect_tv.setText("取消全选");

			}
			todayAdapter.notifyDataSetChanged();
			sevenInAdapter.notifyDataSetChanged();
			earlyAdapter.notifyDataSetChanged();
			break;
		case R.id.delete_confrim:
			// Collects the userplayid of every selected record. The confirmation dialog opens only
			// when at least one record is selected; otherwise the tap does nothing.
			videosId_delete.clear();
			for (VideoPlayDtos videoPlayDtos : todaySelectedItems) {
				videosId_delete.add(videoPlayDtos.userplayid);
			}
			for (VideoPlayDtos videoPlayDtos : sevenSelectedItems) {
				videosId_delete.add(videoPlayDtos.userplayid);
			}
			for (VideoPlayDtos videoPlayDtos : earlySelectedItems) {
				videosId_delete.add(videoPlayDtos.userplayid);
			}
			if (videosId_delete.size() > 0) {
				final CustomDialog dialog = new CustomDialog(mContext);

				dialog.setContent("是否要删除选中的播放记录？");

				dialog.show();

				dialog.setButtonListener(new CustomDialog.OnDialogListener() {
					@Override
					public void onConfirmClick() {
						// The request carries the stored user id, the gathered record ids and the
						// fixed value 1. The dialog closes right after the request is sent,
						// without waiting for the reply.
						DelVideoPlayRecordByUseridReq data = new DelVideoPlayRecordByUseridReq(UserPrefs.getUserId(), videosId_delete, "1");
						deleteDatas(data);
						dialog.dismiss();
					}

					@Override
					public void onCancelClick() {
						dialog.dismiss();
					}
				});
			}
			break;
		}
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Returns early when the list has no adapter yet. Each row is built without a recycled
		// view and measured, and the heights are summed plus one divider between each pair of
		// rows. For example, 3 rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364. That sum
		// becomes the list's fixed height, so a ListView nested in another shows every row.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for width and height, so each row reports its
			// natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	

}
