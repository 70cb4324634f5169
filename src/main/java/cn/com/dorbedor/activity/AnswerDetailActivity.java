/*
 * Shows one question and a paged list of its answers, fetched by posting a QaDetailReq built from
 * the "qid" intent extra. reqData sends the request, and on success setData fills a header with
 * the question and the adapter with answers, then the shared req.pageNum is advanced. Pulling down
 * resets pageNum to 1 and pulling up fetches the next page. The flags isFindQaDetail and
 * isReqPraise keep to one list request and one praise request in flight at a time. Tapping a
 * praise icon posts an update, adjusts that answer's local count and broadcasts a PraiseEvent on
 * EventBus.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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
import cn.com.dorbedor.model.AnswerInfo;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.model.QaDetailReq;
import cn.com.dorbedor.model.QaDetailRes;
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

public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {

	AnswerDetailActivity mContext;
	private TextView tv_title_millde;
	private String qid;
	private ListView lv;
	private View header;
	CommonAdapter<AnswerInfo> adapter;
	PullToRefreshListView plv_content;
	/**
	 * Shared by every list request; pageNum holds the next page to fetch and only moves after a
	 * successful response.
	 */
	QaDetailReq req;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_answer_detail);
		ScreenUtils2.adjustStatusBarHeight(this);
		qid = getIntent().getStringExtra("qid");
		if (StringUtils.isBlank(qid)) {
			showToast("数据传递错误");
			onBackPressed();
		}
		req = new QaDetailReq(qid);
		initView();
		reqData();
		// Records the login state at creation so onStart can tell when a login has happened since
		// then.
		islogin = LoginUtils.isLoggedIn();
	}

	private boolean islogin;

	@Override
	protected void onStart() {
		super.onStart();
		// reload from the first page once the user has logged in since creation
		if (!islogin && LoginUtils.isLoggedIn()) {
			// Shows the refresh indicator, and the reset to page 1 makes setData replace the list
			// rather than append to it.
			plv_content.setRefreshing();
			req.pageNum = 1;
			reqData();
		}
	}

	/**
	 * Page 1 replaces the header and the list, and any other page appends to it. This relies on
	 * req.pageNum still holding the page just fetched, because onLoginResponse increments it only
	 * after this call.
	 */
	public void setData(QaDetailRes qaDetailRes) {
		if (req.pageNum == 1) {
			if (qaDetailRes.qInfo != null) {
				// The header is inflated and added once and then reused on later page-1 refreshes,
				// so the list never gets two question headers; the false argument makes it not
				// selectable.
				if (header == null) {
					header = View.inflate(mContext, R.layout.header_answer_q, null);
					lv.addHeaderView(header, null, false);
				}
				TextView tv_reply_question = (TextView) header.findViewById(R.id.tv_reply_question);
				ImageView icv_question_icon = (ImageView) header.findViewById(R.id.icv_question_icon);
				TextView tv_question_name = (TextView) header.findViewById(R.id.tv_question_name);
				TextView tv_question_date = (TextView) header.findViewById(R.id.tv_question_date);
				tv_reply_question.setText(qaDetailRes.qInfo.content);
				ImageLoader.getInstance().displayImage(qaDetailRes.qInfo.photourl, icv_question_icon, ImageOptionsFactory.getAvatarPhotoDisplayOptions());
				tv_question_name.setText(qaDetailRes.qInfo.username);
				tv_question_date.setText(DateUtil.formatTime(qaDetailRes.qInfo.intime) + "提問");
			}

			if (qaDetailRes.page != null) {
				tv_title_millde.setText(qaDetailRes.page.totalcount + "个回答");
				if (qaDetailRes.page.datas != null) {
					setAdapter(qaDetailRes.page.datas, false);
				}
			} else {
				tv_title_millde.setText("0个回答");
				setAdapter(new ArrayList<AnswerInfo>(), false);
				plv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else {
			if (qaDetailRes.page != null && qaDetailRes.page.datas != null) {
				setAdapter(qaDetailRes.page.datas, true);
				if (adapter != null) {
					// Stops pull-up once every answer is loaded. For example, if totalcount is 25
					// and three pages bring 10, 10 and 5 answers, the count reaches 25 here and
					// only pull-down stays on. getCount counts adapter rows, so the header is not
					// included.
					if (adapter.getCount() == qaDetailRes.page.totalcount) {
						plv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		}
	}

	private void initView() {
		tv_title_millde = (TextView) findViewById(R.id.tv_title_millde);
		findViewById(R.id.back_new).setOnClickListener(this);
		findViewById(R.id.rl_answer).setOnClickListener(this);
		plv_content = (PullToRefreshListView) findViewById(R.id.plv_content);
		lv = plv_content.getRefreshableView();
		// Enables both gestures: pull down to reload page 1, pull up to load the next page.
		plv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setDivider(new ColorDrawable(Color.parseColor("#f3f3f3")));
		lv.setDividerHeight(ScreenUtils2.dpToPx(mContext, 1));
		plv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req.pageNum = 1;
				reqData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No reset here, because pageNum was already advanced past the last page that
				// loaded.
				reqData();
			}

		});

	}

	boolean isFindQaDetail;

	final void reqData() {

		// A call made while a request is pending is ignored, so overlapping pulls can't fetch or
		// append the same page twice.
		if (!isFindQaDetail) {
			isFindQaDetail = true;
			AppContext.instance.getHttpClient().post("http://api.service.example:8081/qa/findQADetail.do", QaDetailRes.class, req, new NetWorkListener<QaDetailRes>(mContext) {

				@Override
				public void onLoginResponse(QaDetailRes response) {
					isFindQaDetail = false;
					plv_content.onRefreshComplete();
					// A recode of 0 is treated as success. pageNum advances only after setData, so
					// a failed response leaves it unchanged and the next pull retries the same
					// page.
					if (response != null && response.recode == 0) {
						setData(response);
						req.pageNum++;
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					plv_content.onRefreshComplete();
					// pageNum is left as it was, so the same page is requested again on the next
					// pull.
					isFindQaDetail = false;
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_new:
			onBackPressed();
			break;
		case R.id.rl_answer:
			// Opens the answer-writing screen for this question's id.
			SendQAActivity.actionStart(false, mContext, "", qid, -1);
			break;
		default:
			break;
		}
	}

	/**
	 * Launches this screen with the "qid" extra that onCreate reads.
	 */
	public static void actionStart(Context mContext, String qid) {
		Intent intent = new Intent(mContext, AnswerDetailActivity.class);
		intent.putExtra("qid", qid);
		mContext.startActivity(intent);
	}

	/**
	 * The first call creates the adapter around the given list. Later calls either replace the
	 * data or, when isAddList is true, append only the answers that contains() does not already
	 * find, so duplicates arriving across pages are skipped.
	 */
	private void setAdapter(List<AnswerInfo> answerList, boolean isAddList) {
		if (adapter == null) {
			adapter = new CommonAdapter<AnswerInfo>(mContext, answerList, R.layout.item_reply_list) {

				@Override
				public void convert(ViewHolder helper, View item, final AnswerInfo answerInfo, int position) {
					TextView tv_reply_question = helper.getView(R.id.tv_reply_question);
					LinearLayout ll_reply_question = helper.getView(R.id.ll_reply_question);
					TextView tv_reply_answer_content = helper.getView(R.id.tv_reply_answer_content);
					ImageView icv_answer_icon = helper.getView(R.id.icv_answer_icon);
					LinearLayout ll_answer_layout = helper.getView(R.id.ll_answer_layout);
					TextView tv_answer_name = helper.getView(R.id.tv_answer_name);
					TextView tv_answer_date = helper.getView(R.id.tv_answer_date);
					TextView tv_answer_zan_count = helper.getView(R.id.tv_answer_zan_count);
					ImageView iv_answer_zan = helper.getView(R.id.iv_answer_zan);
					// The item layout also has a question row, which is hidden here because the
					// question is shown in the header.
					ll_reply_question.setVisibility(View.GONE);
					tv_reply_answer_content.setText(answerInfo.content);
					tv_answer_name.setText(answerInfo.username);
					tv_answer_date.setText(DateUtil.formatTime(answerInfo.intime) + "回答");
					tv_answer_zan_count.setText("" + answerInfo.praisenum);
					ImageLoader.getInstance().displayImage(answerInfo.photourl, icv_answer_icon, ImageOptionsFactory.getAvatarPhotoDisplayOptions());
					int paddingTop = ScreenUtils2.dpToPx(mContext, 16);
					ll_answer_layout.setPadding(0, paddingTop, 0, 0);
					icv_answer_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UserSpaceActivity.actionStart(mContext, answerInfo.userid);
						}
					});
					// An ispraise of 1 marks the answer as already praised; the selected state
					// sets the icon and is what the click handler toggles.
					if (1 == answerInfo.ispraise) {
						iv_answer_zan.setSelected(true);
					} else {
						iv_answer_zan.setSelected(false);
					}
					iv_answer_zan.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The praise request is only sent when isLogin() returns true.
							if (((AnswerDetailActivity) mContext).isLogin()) {
								// Asks for the opposite of the current state: praise if not
								// selected, unpraise if selected.
								AnsPraise(answerInfo, !v.isSelected());
							}
						}
					});
				}
			};

			lv.setAdapter(adapter);
		} else {
			if (isAddList) {
				// Answers are added in place to the adapter's own list before it is set back.
				List<AnswerInfo> laaa = adapter.getDatas();
				if (answerList != null && !answerList.isEmpty()) {
					for (AnswerInfo answerInfo : answerList) {
						if (!laaa.contains(answerInfo)) {
							laaa.add(answerInfo);
						}
					}
					adapter.setDatas(laaa);
				}

			} else {
				adapter.setDatas(answerList);
			}
		}
		adapter.notifyDataSetChanged();
	}

	boolean isReqPraise;

	/**
	 * Local state changes only after the server confirms, so a failed request leaves the icon and
	 * count as they were.
	 */
	final void AnsPraise(final AnswerInfo ansInfo, boolean ispraise) {
		if (!isReqPraise) {
			isReqPraise = true;
			final int praise = ispraise ? 1 : 0;
			UpdatePraiseReq req = new UpdatePraiseReq(4, praise, UserPrefs.getUserId(), ansInfo.id);
			AppContext.instance.getHttpClient().post("http://api.service.example:8081/myself/updateResPraise.do", UpdatePraiseRes.class, req, new NetWorkListener<UpdatePraiseRes>(mContext) {

				@Override
				public void onLoginResponse(UpdatePraiseRes response) {
					isReqPraise = false;
					if (response != null && response.recode == 0) {
						// For example, with praisenum 7, a confirmed praise shows 8 and a
						// confirmed unpraise shows 6.
						ansInfo.ispraise = praise;
						if (praise == 1) {
							ansInfo.praisenum++;
						} else {
							ansInfo.praisenum--;
						}
						adapter.notifyDataSetChanged();
						// Lets other subscribers update their copy of this answer's praise state.
						EventBus.getDefault().post(new PraiseEvent(4, ansInfo.id, praise));
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					isReqPraise = false;
					NetErrorHelper.handleError(mContext, error, mContext);
				}
			});
		}

	}
}
