/*
 * Shows a two-page pager of pull-to-refresh lists of questions with answers for one id and type,
 * where page 0 requests "hot" order and page 1 requests "latest". Each page loads lazily the first
 * time the pager instantiates it. reqData posts that page's QAListReq; on success it replaces or
 * appends the adapter's rows and advances pageNum. A praise tap goes through AnsPraise, which
 * allows one request at a time and, on success, posts a PraiseEvent on EventBus. onEventMainThread
 * receives that event and updates the matching answers in both lists. onStart reloads every page
 * if the user logged in after onCreate.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.model.QAListReq;
import cn.com.dorbedor.model.QAListRes;
import cn.com.dorbedor.model.QaListInfo;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.LoginUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;
import com.example.modulecommon.utils.StringUtils;

public class QuestionListActivity  extends BaseActivity implements View.OnClickListener{
		
		/**
		 * Set to this activity in onCreate; used as the Context for inflating, requests and
		 * launching screens, and for the isLogin check in row clicks.
		 */
		QuestionListActivity mContext;
		/**回复自己提出的问题*/
		public ReplyPagerAdapter adapter;
		
		TextView tv_title_tab1;
		TextView tv_title_tab2;
		ViewPager vp;
		/**
		 * Selected tab, 0 or 1. onPageSelected and the tab clicks keep it current, so clicking the
		 * tab already shown does nothing.
		 */
		int index = 0;

		/**
		 * Read from the intent extras; sent in every QAListReq and passed to the ask-question
		 * screen.
		 */
		String id;
		int type;
		/**
		 * Login state captured at onCreate; onStart compares it with the current state.
		 */
		boolean islogin;

		/**不能相互知道，就放在Activity里面监听*/
		public void onEventMainThread(PraiseEvent event) {
			// Each list is scanned for answers whose id equals event.resId. ispraise is copied
			// from the event, and praisenum moves up by one when isPraise is 1 and down by one
			// otherwise; for example, 3 with isPraise 1 becomes 4. A list is notified only if it
			// changed.
			boolean isChanged = false;//有改变，需要通知adapter更改
			// Returns null until that page has received its first successful response, which is
			// why the null checks follow.
			CommonAdapter adapter = pageAdapter.getPagerListAdapter(0);
			if (adapter != null && adapter.getDatas() != null) {
				for (QaListInfo ks : (List<QaListInfo>) adapter.getDatas()) {
					if(ks.answer != null){
						if (event.resId.equals(ks.answer.id)) {
							ks.answer.ispraise = event.isPraise;
							if (event.isPraise == 1) {
								ks.answer.praisenum++;
							} else {
								ks.answer.praisenum--;
							}
							isChanged = true;
						}
					}
					
				}
			}
			
			// 通知adapter数据变化
			if (isChanged)
				adapter.notifyDataSetChanged();

			// Reset so the second list is notified only for its own changes.
			isChanged = false;
			adapter = pageAdapter.getPagerListAdapter(1);
			if (adapter != null && adapter.getDatas() != null) {
				for (QaListInfo ks : (List<QaListInfo>) adapter.getDatas()) {
					if(ks.answer != null){
						if (event.resId.equals(ks.answer.id)) {
							ks.answer.ispraise = event.isPraise;
							if (event.isPraise == 1) {
								ks.answer.praisenum++;
							} else {
								ks.answer.praisenum--;
							}
							isChanged = true;
						}
					}
					
				}
			}
			if (isChanged)
				adapter.notifyDataSetChanged();
		}
		/**是否正在向服务器提交点赞或取消点赞的请求*/
		boolean isReqPraise;
	
		/**
		 * The adapter created in initView; this is the one used for events, refreshes and data
		 * loading.
		 */
		private ReplyPagerAdapter pageAdapter;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = this;
			// Must come before setContentView so the theme applies to the inflated layout.
			setTheme(R.style.AppFullScreenTheme);
			setContentView(R.layout.activity_reply_list);
			ScreenUtils2.adjustStatusBarHeight(this);

			id = getIntent().getStringExtra("id");
			type = getIntent().getIntExtra("type", -1);
			// Builds the pager adapter; no data is requested until the pager instantiates a page.
			initView();
			islogin = LoginUtils.isLoggedIn();
			// Needed for onEventMainThread to receive PraiseEvents; balanced by unregister in
			// onDestroy.
			EventBus.getDefault().register(this);// 注册订阅者
		}

		@Override
		protected void onStart() {
			super.onStart();
			// Reloads only when the user was logged out at onCreate and is logged in now.
			if(!islogin && LoginUtils.isLoggedIn()) {
				if(pageAdapter != null)
					pageAdapter.setRefresh();
			}
		}

		@Override
		protected void onDestroy() {
			EventBus.getDefault().unregister(this);
			super.onDestroy();
		}

		private void initView() {
			findViewById(R.id.back_new).setOnClickListener(this);

			vp = (ViewPager) findViewById(R.id.vp);
			pageAdapter = new ReplyPagerAdapter();
			vp.setAdapter(pageAdapter);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int position) {
					// Keeps index and the tab highlight in step when the user swipes instead of
					// tapping a tab.
					index = position;
					if (position == 0) {
						tv_title_tab1.setSelected(true);
						tv_title_tab2.setSelected(false);
					} else {
						tv_title_tab1.setSelected(false);
						tv_title_tab2.setSelected(true);
					}

				}
			});

			tv_title_tab1 = (TextView) findViewById(R.id.tv_title_tab1);
			tv_title_tab2 = (TextView) findViewById(R.id.tv_title_tab2);

			// Tab 1 starts highlighted to match the pager's initial page 0.
			tv_title_tab1.setSelected(true);
			tv_title_tab1.setOnClickListener(this);
			tv_title_tab2.setOnClickListener(this);
			findViewById(R.id.rl_go_question).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_new:
				onBackPressed();
				break;
			case R.id.tv_title_tab1:
				if (index != 0) {
					index = 0;
					tv_title_tab1.setSelected(true);
					tv_title_tab2.setSelected(false);
					vp.setCurrentItem(0);
				}

				break;
			case R.id.tv_title_tab2:
				if (index != 1) {
					index = 1;
					tv_title_tab1.setSelected(false);
					tv_title_tab2.setSelected(true);
					vp.setCurrentItem(1);

				}

				break;
			case R.id.rl_go_question:
				// Opens the ask-question screen for this id and type.
				SendQAActivity.actionStart(true,mContext, id,"",type);
				break;
			default:
				break;

			}
		}

		/**
		 * Views for one page. adapter stays null until that page's first successful load.
		 */
		public class ViewPagerHolder {
			PullToRefreshListView plv;
			ListView lv;
			CommonAdapter adapter;
		}

		/**回复自己提出的问题*/
		public class ReplyPagerAdapter extends PagerAdapter {
			/**
			 * Both page views are inflated once in the constructor and reused; destroyItem only
			 * detaches them, so their lists and scroll state persist.
			 */
			List<View> pagers = new ArrayList<View>();
			List<ViewPagerHolder> holders = new ArrayList<ViewPagerHolder>();
			
			/**回复自己提出的问题列表服务器访问参数*/
			QAListReq[] req = new QAListReq[2];
			
			/**
			 * Returns null for an index past the pages or a page not yet loaded.
			 */
			public CommonAdapter getPagerListAdapter(int index){
				if (index < pagers.size()) {
					
					return holders.get(index).adapter;
				}
				return null;
			}
			
			public ReplyPagerAdapter() {
				pagers.add(View.inflate(mContext, R.layout.item_view_pager,	null));
				pagers.add(View.inflate(mContext, R.layout.item_view_pager,	null));

				for (View v : pagers) {
					ViewPagerHolder hd = new ViewPagerHolder();
					holders.add(hd);
					hd.plv = (PullToRefreshListView) v.findViewById(R.id.plv_content);
					// BOTH allows pull-down refresh and pull-up load-more; reqData switches to
					// PULL_FROM_START once everything is loaded.
					hd.plv.setMode(PullToRefreshBase.Mode.BOTH);
					hd.lv = hd.plv.getRefreshableView();
					hd.lv.setDivider(new ColorDrawable(Color
							.parseColor("#f3f3f3")));
					hd.lv.setDividerHeight(1);

					hd.plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
							// Uses the pager's current item rather than the loop's page, since
							// only the visible page can be pulled.
							int currentItem = vp.getCurrentItem();
							// Pull-down restarts from page 1. Pull-up instead reuses the pageNum
							// that the last successful load already advanced.
							req[currentItem].pageNum = 1;
							reqData(req[currentItem], currentItem);
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
							int currentItem = vp.getCurrentItem();

							reqData(req[currentItem], currentItem);
						}
					});

				}

			}

			/**
			 * Restarts each page from page 1. req[i] must already exist, which initPager
			 * guarantees for instantiated pages.
			 */
			public void setRefresh() {
				// 所有页面从第一页重新请求
				for(int i=0;i<vp.getChildCount();i++){
					req[i].pageNum = 1;
					reqData(req[i], i);
				}
				
			}

			@Override
			public int getCount() {
				// Fixed at two, matching the two views inflated in the constructor.
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = pagers.get(position);
				// The first instantiation of a page triggers its initial request; later
				// instantiations reuse the loaded adapter.
				if (holders.get(position).adapter == null) {
					initPager(holders.get(position), position);
				}
				container.addView(view);
				return view;
			}

			private void initPager(ViewPagerHolder holder, int pos) {
				// Page 0 asks for "hot" order, page 1 for "latest".
				req[pos] = new QAListReq(id,type,pos==0?"hot":"latest");
				reqData(req[pos], pos);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);

			}

			public void reqData(final QAListReq req, final int pos) {
				final ViewPagerHolder holder = holders.get(pos);

				// The callback closes over this page's holder and req, so the response updates the
				// page that sent the request even if the user has swiped away.
				AppContext.instance.getHttpClient().post("http://api.qa-service.example:8081/qa/findQAList.do", QAListRes.class, req,
						new NetWorkListener<QAListRes>(mContext) {

							@Override
							public void onLoginResponse(QAListRes response) {
								// Stopped before the result is checked, so the indicator also ends
								// on a non-zero recode.
								holder.plv.onRefreshComplete();
								if (response != null && response.recode == 0) {
									if (response.page != null
											&& response.page.datas != null) {
										// pageNum 1 means a fresh load that replaces the rows and
										// re-enables pull-up; any later page is appended.
										if (req.pageNum == 1) {
											holder.plv.setMode(PullToRefreshBase.Mode.BOTH);
											
											setAdapter(holder, response.page.datas,false);										
											
										} else {
											setAdapter(holder, response.page.datas,true);
											
										}
										// 判断是否加载完成
										if (holder.adapter.getCount() == response.page.totalcount) {
											holder.plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										}

										// Advanced only after a successful response with data, so
										// a failed page is requested again by the next pull.
										req.pageNum = req.pageNum + 1;

									}
								}

							}

							@Override
							public void onErrorResponse(VolleyError error) {
								// Only the indicator is stopped; pageNum is unchanged for a retry.
								holder.plv.onRefreshComplete();
							}
						});
			}

		}

		/**点赞 
		 * @param isPraise true点赞  false为取消点赞*/
		final void AnsPraise(final String answerId, boolean isPraise) {
			/**要提交给服务器的值：1为点赞，0为取消点赞 */
			final int praise = isPraise?1:0;
			// While a praise request is pending, further taps are ignored. Both callbacks clear
			// the flag.
			if (!isReqPraise) {
				isReqPraise = true;

				UpdatePraiseReq updatePraiseReq = null;

				updatePraiseReq = new UpdatePraiseReq(4, praise, UserPrefs.getUserId(), answerId);
				
				AppContext.instance.getHttpClient().post("http://api.qa-service.example:8081/myself/updateResPraise.do",UpdatePraiseRes.class, updatePraiseReq,new NetWorkListener<UpdatePraiseRes>(mContext) {

							@Override
							public void onLoginResponse(UpdatePraiseRes response) {
								isReqPraise = false;
								if (response != null && response.recode == 0) {
									// Broadcast instead of editing the lists here; this activity's
									// onEventMainThread and any other subscriber update their own
									// copies.
									EventBus.getDefault().post(new PraiseEvent(4,answerId, praise));
								}

							}

							@Override
							public void onErrorResponse(VolleyError error) {
								isReqPraise = false;
								NetErrorHelper.handleError(mContext, error,mContext);

							}
						});
			}
		}

		/**
		 * The first call creates the page's CommonAdapter on the given list and attaches it to the
		 * ListView. Later calls replace the rows or, when append is set, merge them in.
		 */
		final void setAdapter(final ViewPagerHolder holder,
				List<QaListInfo> ksinfos, final boolean append) {
			if (holder.adapter == null) {
				holder.adapter = new CommonAdapter<QaListInfo>(mContext, ksinfos, R.layout.item_reply_list) {
							@Override
							public void convert(ViewHolder holder, View view, final QaListInfo info,int index) {
									TextView tvQuestion = (TextView) holder.getView(R.id.tv_reply_question);
									TextView tvAnswerContent = (TextView) holder.getView(R.id.tv_reply_answer_content);
									ImageView icvIcon = (ImageView) holder.getView(R.id.icv_answer_icon);
									TextView tvUsername = (TextView) holder.getView(R.id.tv_answer_name);
									TextView tvDate = (TextView) holder.getView(R.id.tv_answer_date);
									TextView tvCount = (TextView) holder.getView(R.id.tv_answer_zan_count);
									ImageView ivPraise = (ImageView) holder.getView(R.id.iv_answer_zan);
									LinearLayout llAnswerLayout = (LinearLayout) holder.getView(R.id.ll_answer_layout);

									tvQuestion.setText((info.qcontent));
									
									// The answer block, praise and avatar handlers are bound only
									// when the question has an answer; otherwise the block is
									// hidden.
									if(info.answer != null){
										llAnswerLayout.setVisibility(View.VISIBLE);
										tvAnswerContent.setText(info.answer.content);
										tvUsername.setText(info.answer.username);
										tvDate.setText(DateUtil.formatTime(info.answer.intime)+"回答");
										tvCount.setText(info.answer.praisenum+"");
										ImageLoader.getInstance().displayImage(info.answer.photourl, icvIcon,ImageOptionsFactory.getPhotoDisplayOptions());
										
										// Icon state mirrors ispraise, so a tap sends the
										// opposite: a selected icon sends an unpraise.
										if(1 == info.answer.ispraise){
											ivPraise.setSelected(true);
										}else{
											ivPraise.setSelected(false);
										}
										ivPraise.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												
												// Praise is sent only when isLogin() returns true.
												if(mContext.isLogin()){
													AnsPraise(info.answer.id,!v.isSelected());	//点赞								
												}
											}
										});
										
										icvIcon.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												UserSpaceActivity.actionStart(mContext, info.answer.userid);
											}
										});
									}else{
										llAnswerLayout.setVisibility(View.GONE);
									}
									
									// Tapping anywhere on the row opens the answer detail for the
									// question's qid.
									view.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														AnswerDetailActivity.actionStart(mContext, info.qid);
														
													}
												});
									
							}
			
			
							
						};

				holder.lv.setAdapter(holder.adapter);
			} else {
				if(append){
					// New items are added to the adapter's own list, skipping any that
					// List.contains already finds by equals.
					List<QaListInfo> datas = holder.adapter.getDatas();
					if(ksinfos!=null && !ksinfos.isEmpty()){
						for(QaListInfo info : ksinfos){
							if(!datas.contains(info))
								datas.add(info);
						}
						
						
						holder.adapter.setDatas(datas);
					}
					
					
				}else{
					// Fresh load: the whole row list is replaced.
					holder.adapter.setDatas(ksinfos);
				}				
			}

			// A single notify covers the create, replace and append paths.
			holder.adapter.notifyDataSetChanged();
		}
		

		public static void actionStart(Activity context, int type, String id) {
			// A blank id starts nothing.
			if(StringUtils.isBlank(id))
				return;
			Intent intent = new Intent(context, QuestionListActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}

}
